/*
 * Defines a fixed set of unit kinds as shared instances, each tagged with an int code from 1 to 9
 * that mirrors the public underscore constants. Unit compares these instances by reference, while
 * equals and hashCode here go by the code alone. from_int turns a code back into its shared
 * instance.
 */
package com.torvevia.report.htmlrender;

final class UnitType
{

    // Fields
    public static final int _Pixel = 1;
    public static final int _Point = 2;
    public static final int _Pica = 3;
    public static final int _Inch = 4;
    public static final int _Mm = 5;
    public static final int _Cm = 6;
    public static final int _Percentage = 7;
    public static final int _Em = 8;
    public static final int _Ex = 9;
    /**
     * Stays 0 for instances made with the no-argument constructor; from_int maps 0 to null, not to
     * such an instance.
     */
    private int _value = 0;

    /* predefined instances. */
    public static final UnitType pixel = new UnitType(1);
    public static final UnitType point = new UnitType(2);
    public static final UnitType pica = new UnitType(3);
    public static final UnitType inch = new UnitType(4);
    public static final UnitType mm = new UnitType(5);
    public static final UnitType cm = new UnitType(6);
    public static final UnitType percentage = new UnitType(7);
    public static final UnitType em = new UnitType(8);
    public static final UnitType ex = new UnitType(9);

    // Constructors
    UnitType()
    {
    }

    /**
     * Only the predefined instances above get a nonzero code through this constructor.
     */
    private UnitType(int value)
    {
        _value = value;
    }

    public int hashCode()
    {
        int hash = 17;
        hash = hash * 37 + _value;
        return hash;
    }

    /**
     * Two UnitType objects are equal when their codes match, even when they are distinct
     * instances.
     */
    public boolean equals(Object src) throws ClassCastException
    {
        if(src == null)
            return false;
        if(!(src instanceof UnitType))
            return false;
        UnitType srcObj = (UnitType) src;
        if(srcObj.value() != value())
        {
            return false;
        }
        return true;
    }

    /**
     * Maps a code to its shared instance; 0 gives null, the type of an empty Unit, and any value
     * outside 0 to 9 throws IndexOutOfBoundsException.
     */
    static final UnitType from_int(int i) throws IndexOutOfBoundsException
    {
        switch(i)
        {
        case 0:
            return null;
        case 1:
            return pixel;
        case 2:
            return point;
        case 3:
            return pica;
        case 4:
            return inch;
        case 5:
            return mm;
        case 6:
            return cm;
        case 7:
            return percentage;
        case 8:
            return em;
        case 9:
            return ex;
        }
        throw new IndexOutOfBoundsException("Error in UnitType.from_int: Invalid index ---- [" + "CRWEB00000112" + "]");
    }

    // Returns the numeric value of this type.
    int value()
    {
        return _value;
    }
}
