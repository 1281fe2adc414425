/*
 * Models the kinds of report object instance as a fixed set of shared objects, each wrapping one
 * int code from 0 to 18. A number read from elsewhere becomes its shared instance through
 * from_int, and an instance goes back to its number through value() or to its constant's name
 * through toString. The int codes are public compile-time constants, so callers can use them as
 * switch labels, as both switches here do. The class overrides neither equals nor hashCode, so a
 * kind made with the public copy constructor is a separate object that matches a shared constant
 * only when compared through value().
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Type of the instances of objects that can appear in a Crystal Report.
 */
public final class ReportObjectInstanceKind
{
    /**
     * Default kind
     */
    public static final int _defaultKind = 0;
    /**
     * Simple field
     */
    public static final int _field = 1;
    /**
     * Field in grid control
     */
    public static final int _fieldInGrid = 2;
    /**
     * Number field
     */
    public static final int _numberField = 3;
    /**
     * Number field in grid control
     */
    public static final int _numberFieldInGrid = 4;
    /**
     * Text
     */
    public static final int _text = 5;
    /**
     * Text in grid control
     */
    public static final int _textInGrid = 6;
    /**
     * Text field
     */
    public static final int _textfield = 7;
    /**
     * Text field in grid control
     */
    public static final int _textfieldInGrid = 8;
    /**
     * Subreport
     */
    public static final int _subreport = 9;
    /**
     * OLE blob
     */
    public static final int _ole = 10;
    /**
     * Chart
     */
    public static final int _chart = 11;
    /**
     * Blob
     */
    public static final int _blobField = 12;
    /**
     * Map
     */
    public static final int _map = 13;
    /**
     * Place holder
     */
    public static final int _placeHolder = 14;
    /**
     * Grid
     */
    public static final int _grid = 15;
    /**
     * OLAP grid
     */
    public static final int _olapGrid = 16;
    /**
     * OLAP grid section head
     */
    public static final int _olapGridSectionHead = 17;
    /**
     * Flash
     */
    public static final int _flash = 18;
    /**
     * Holds the kind's int code. The initial 0 is always replaced, because both constructors
     * assign it.
     */
    private int _value = 0;
    /**
     * Default kind
     */
    public static final ReportObjectInstanceKind defaultKind = new ReportObjectInstanceKind(_defaultKind);
    /**
     * Simple field
     */
    public static final ReportObjectInstanceKind field = new ReportObjectInstanceKind(_field);
    /**
     * Field in grid
     */
    public static final ReportObjectInstanceKind fieldInGrid = new ReportObjectInstanceKind(_fieldInGrid);
    /**
     * Number field
     */
    public static final ReportObjectInstanceKind numberField = new ReportObjectInstanceKind(_numberField);
    /**
     * Number field in grid control
     */
    public static final ReportObjectInstanceKind numberFieldInGrid = new ReportObjectInstanceKind(_numberFieldInGrid);
    /**
     * Text
     */
    public static final ReportObjectInstanceKind text = new ReportObjectInstanceKind(_text);
    /**
     * Text in grid
     */
    public static final ReportObjectInstanceKind textInGrid = new ReportObjectInstanceKind(_textInGrid);
    /**
     * Text field
     */
    public static final ReportObjectInstanceKind textfield = new ReportObjectInstanceKind(_textfield);
    /**
     * Text field in grid control
     */
    public static final ReportObjectInstanceKind textfieldInGrid = new ReportObjectInstanceKind(_textfieldInGrid);
    /**
     * Subreport
     */
    public static final ReportObjectInstanceKind subreport = new ReportObjectInstanceKind(_subreport);
    /**
     * OLE blob
     */
    public static final ReportObjectInstanceKind ole = new ReportObjectInstanceKind(_ole);
    /**
     * Chart
     */
    public static final ReportObjectInstanceKind chart = new ReportObjectInstanceKind(_chart);
    /**
     * Blob
     */
    public static final ReportObjectInstanceKind blobField = new ReportObjectInstanceKind(_blobField);
    /**
     * Map
     */
    public static final ReportObjectInstanceKind map = new ReportObjectInstanceKind(_map);
    /**
     * Place holder of any type of report object
     */
    public static final ReportObjectInstanceKind placeHolder = new ReportObjectInstanceKind(_placeHolder);
    /**
     * grid control
     */
    public static final ReportObjectInstanceKind grid = new ReportObjectInstanceKind(_grid);
    /**
     * OlapGrid control
     */
    public static final ReportObjectInstanceKind olapGrid = new ReportObjectInstanceKind(_olapGrid);
    /**
     * OlapGrid section head
     */
    public static final ReportObjectInstanceKind olapGridSectionHead = new ReportObjectInstanceKind(_olapGridSectionHead);
    /**
     * Flash
     */
    public static final ReportObjectInstanceKind flash = new ReportObjectInstanceKind(_flash);
    /**
     * Constructor
     */
    private ReportObjectInstanceKind( int v )
    {
        // Called only by the shared constants below, each with one of the codes 0 to 18, so every
        // instance starts from a listed code.
        this._value = v;
    }
    /**
     * Constructor
     */
    public ReportObjectInstanceKind( ReportObjectInstanceKind src )
    {
        // Copies only the code, so the new object is not == to src or to the shared constant; a
        // null src throws NullPointerException here.
        this._value = src.value();
    }
    /**
     * Converts an int to an enum.
     * @param i the integer value
     * @return the matching kind
     */
    public final static ReportObjectInstanceKind from_int( int i )
        throws IndexOutOfBoundsException
    {
        // Each valid code returns the shared instance rather than a new one, so from_int(11) gives
        // the same chart object every time and can be compared with ==.
        switch ( i )
        {
            case _defaultKind:
                return defaultKind;
            case _field:
                return field;
            case _fieldInGrid:
                return fieldInGrid;
            case _numberField:
                return numberField;
            case _numberFieldInGrid:
                return numberFieldInGrid;
            case _text:
                return text;
            case _textInGrid:
                return textInGrid;
            case _textfield:
                return textfield;
            case _textfieldInGrid:
                return textfieldInGrid;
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
            case _placeHolder:
                return placeHolder;
            case _grid:
                return grid;
            case _olapGrid:
                return olapGrid;
            case _olapGridSectionHead:
                return olapGridSectionHead;
            case _flash:
                return flash;
        }
        // Reached for any code outside 0 to 18, for example -1 or 19, because no case returned for
        // it.
        throw new IndexOutOfBoundsException(
            "Error in ReportObjectInstanceKind.from_int: Invalid index ---- [CRWEB00000050]" );
    }
    public String toString()
    {
        // Stays null only if no case matches. Every instance takes its code from a listed
        // constant, either directly or by copying, so one case always matches.
        String n = null;
        // Gives the constant's field name, so the kind with code 9 prints as "subreport".
        switch ( _value )
        {
            case _defaultKind:
                n = new String( "defaultKind" );
            break;
            case _field:
                n = new String( "field" );
            break;
            case _fieldInGrid:
                n = new String( "fieldInGrid" );
            break;
            case _numberField:
                n = new String( "numberField" );
            break;
            case _numberFieldInGrid:
                n = new String( "numberFieldInGrid" );
            break;
            case _text:
                n = new String( "text" );
            break;
            case _textInGrid:
                n = new String( "textInGrid" );
            break;
            case _textfield:
                n = new String( "textfield" );
            break;
            case _textfieldInGrid:
                n = new String( "textfieldInGrid" );
            break;
            case _subreport:
                n = new String( "subreport" );
            break;
            case _ole:
                n = new String( "ole" );
            break;
            case _chart:
                n = new String( "chart" );
            break;
            case _blobField:
                n = new String( "blobField" );
            break;
            case _map:
                n = new String( "map" );
            break;
            case _placeHolder:
                n = new String( "placeHolder" );
            break;
            case _grid:
                n = new String( "grid" );
            break;
            case _olapGrid:
                n = new String( "olapGrid" );
            break;
            case _olapGridSectionHead:
                n = new String( "olapGridSectionHead" );
            break;
            case _flash:
                n = new String( "flash" );
            break;
        }
        // Each call returns a newly built String, so compare results with equals rather than ==.
        return n;
    }

    /**
     * Gives the same int that from_int accepts, so from_int(k.value()) returns the shared constant
     * for k, even when k is a copy.
     */
    public int value()
    {
        return _value;
    }

}
