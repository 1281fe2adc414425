/*
 * Defines a closed set of report object kinds in the typesafe-enum style: each kind has an int
 * code constant and a shared instance built from that same code. from_int maps a code read
 * elsewhere to its shared instance, while toString and value map an instance back to a name or
 * code. Instances come only from the private constructor behind the static members or from the
 * copy constructor, which makes a new object with the same code, so two equal kinds are only sure
 * to match by value(), not by ==.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

//! Type of report object 
final class EPFReportObjectType {

    /**
     * Codes run from 0 to 13 with no gaps; they are switch case labels in from_int and toString,
     * so each must stay a unique compile-time constant.
     */
    static final int _defaultType = 0;

    static final int _field = 1;

    static final int _text = 2;

    static final int _subreport = 3;

    static final int _ole = 4;

    static final int _chart = 5;

    static final int _blobField = 6;

    static final int _map = 7;

    static final int _crossTab = 8;

    static final int _olapSectionHead = 9;

    static final int _line = 10;

    static final int _box = 11;

    static final int _graphic = 12;

    static final int _flash = 13;

    /*
     * This is the value of this instance of an <code>EPFReportObjectType</code>
     */
    private int _value = 0;

    /**
     * Each shared instance is built with the literal equal to its int code; if one changes without
     * the other, from_int and toString disagree.
     */
    static final EPFReportObjectType defaultType = new EPFReportObjectType(0);

    static final EPFReportObjectType field = new EPFReportObjectType(1);

    static final EPFReportObjectType text = new EPFReportObjectType(2);

    static final EPFReportObjectType subreport = new EPFReportObjectType(3);

    static final EPFReportObjectType ole = new EPFReportObjectType(4);

    static final EPFReportObjectType chart = new EPFReportObjectType(5);

    static final EPFReportObjectType blobField = new EPFReportObjectType(6);

    static final EPFReportObjectType map = new EPFReportObjectType(7);

    static final EPFReportObjectType crossTab = new EPFReportObjectType(8);

    static final EPFReportObjectType olapSectionHead = new EPFReportObjectType(9);

    static final EPFReportObjectType line = new EPFReportObjectType(10);

    static final EPFReportObjectType box = new EPFReportObjectType(11);

    static final EPFReportObjectType graphic = new EPFReportObjectType(12);

    static final EPFReportObjectType flash = new EPFReportObjectType(13);

    
    // private constructor managed by <i>static final </i> members
    private EPFReportObjectType(int value) {
        this._value = value;
    }

    // Creates an EPFReportObjectType from another EPFReportObjectType
    EPFReportObjectType(EPFReportObjectType that) {
        // The copy carries the same code but is a distinct object, so comparing it with a shared
        // constant by == gives false.
        this._value = that.value();
    }

    /**
     * Method from_int.
     * 
     * @param i
     */
    static final EPFReportObjectType from_int(int i) 
        throws IndexOutOfBoundsException 
    {
        // For example, from_int(5) returns the shared chart instance; any value outside 0 to 13
        // throws IndexOutOfBoundsException, so callers passing codes read from a file must expect
        // it.
        switch (i) {
            case _defaultType:
                return defaultType;

            case _field:
                return field;

            case _text:
                return text;

            case _subreport:
                return subreport;

            case _ole:
                return ole;

            case _chart:
                return chart;

            case _blobField:
                return blobField;

            case _map:
                return map;

            case _crossTab:
                return crossTab;

            case _olapSectionHead:
                return olapSectionHead;

            case _line:
                return line;

            case _box:
                return box;

            case _graphic:
                return graphic;

            case _flash:
                return flash;

            default:
                throw (new IndexOutOfBoundsException(
                    "Error in EPFReportObjectType.from_int: Invalid int ---- [CRWEB00000034]"));
        }
    }

    /**
     * Method toString.
     * 
     * @return String
     */
    @Override
    public String toString() {
        // Chooses the name from the stored code, for example a code of 10 gives "line".
        switch (this._value) {
            case _defaultType:
                return new String("defaultType");

            case _field:
                return new String("field");

            case _text:
                return new String("text");

            case _subreport:
                return new String("subreport");

            case _ole:
                return new String("ole");

            case _chart:
                return new String("chart");

            case _blobField:
                return new String("blobField");

            case _map:
                return new String("map");

            case _crossTab:
                return new String("crossTab");

            case _olapSectionHead:
                return new String("olapSectionHead");

            case _line:
                return new String("line");

            case _box:
                return new String("box");

            case _graphic:
                return new String("graphic");

            case _flash:
                return new String("flash");

            default:
                // Every constructor path yields a code from 0 to 13, so instances created by this
                // class do not reach this branch.
                return null; // error case; want to throw an exception but not
                             // allowed by the interface
        }
    }

    /**
     * Method value.
     * 
     * @return int
     */
    int value() {
        // The raw code equals the matching underscore constant, for example chart.value() is 5.
        return this._value;
    }
}
