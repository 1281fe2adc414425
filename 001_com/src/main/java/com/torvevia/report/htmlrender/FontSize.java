/*
 * Enum-like set of CSS font size kinds, each a shared constant wrapping an int code from _NotSet 0
 * to _XXLarge 10; FontUnit compares these constants by reference and switches on value().
 */
package com.torvevia.report.htmlrender;

final class FontSize
{
    /**
     * These codes are what value() returns and what switch statements use as case labels.
     */
    public static final int _NotSet = 0;
    public static final int _AsUnit = 1;
    public static final int _Smaller = 2;
    public static final int _Larger = 3;
    public static final int _XXSmall = 4;
    public static final int _XSmall = 5;
    public static final int _Small = 6;
    public static final int _Medium = 7;
    public static final int _Large = 8;
    public static final int _XLarge = 9;
    public static final int _XXLarge = 10;

    public static final FontSize notSet = new FontSize(FontSize._NotSet);

    public static final FontSize asUnit = new FontSize(FontSize._AsUnit);

    public static final FontSize smaller = new FontSize(FontSize._Smaller);

    public static final FontSize larger = new FontSize(FontSize._Larger);

    public static final FontSize xXSmall = new FontSize(FontSize._XXSmall);

    public static final FontSize xSmall = new FontSize(FontSize._XSmall);

    public static final FontSize small = new FontSize(FontSize._Small);

    public static final FontSize medium = new FontSize(FontSize._Medium);

    public static final FontSize large = new FontSize(FontSize._Large);

    public static final FontSize xLarge = new FontSize(FontSize._XLarge);

    public static final FontSize xXLarge = new FontSize(FontSize._XXLarge);

    /**
     * The package-private no-argument constructor leaves this at _NotSet.
     */
    private int _value = _NotSet;

    FontSize()
    {
    }

    private FontSize(int v)
    {
        _value = v;
    }

    public int hashCode()
    {
        int hash = 17;
        // The hash depends only on the code; for example, _Medium 7 gives 17 * 37 + 7 = 636.
        hash = hash * 37 + _value;
        return hash;
    }

    public boolean equals(Object src) throws ClassCastException
    {
        if (src == null)
            return false;

        if (!(src instanceof FontSize))
            return false;

        FontSize srcObj = (FontSize) src;

        // Two instances are equal when their codes match, even if they are different objects.
        if (srcObj.value() != value())
            return false;

        return true;
    }

    int value()
    {
        return _value;
    }
}
