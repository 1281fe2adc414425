/*
 * Describes a font size as either a named CSS size kind or a measured Unit, pairing a FontSize
 * type with a Unit value. Constructors and parse turn ints, FontSize kinds, Units or strings into
 * that pair, isEmpty reports the notSet kind, and toString turns the pair back into text. Named
 * sizes carry Unit.empty, while measured sizes carry the asUnit kind.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.Locale;

final class FontUnit
{
    /**
     * Built from the notSet kind, so isEmpty is true and value is Unit.empty.
     */
    public static final FontUnit empty = new FontUnit(FontSize.notSet);

    public static final FontUnit smaller = new FontUnit(FontSize.smaller);

    public static final FontUnit larger = new FontUnit(FontSize.larger);

    public static final FontUnit xXSmall = new FontUnit(FontSize.xXSmall);

    public static final FontUnit sSmall = new FontUnit(FontSize.xSmall);

    public static final FontUnit small = new FontUnit(FontSize.small);

    public static final FontUnit large = new FontUnit(FontSize.large);

    public static final FontUnit xLarge = new FontUnit(FontSize.xLarge);

    public static final FontUnit xXLarge = new FontUnit(FontSize.xXLarge);

    private FontSize type;

    private Unit value;

    FontUnit()
    {
    }

    FontUnit(int value)
    {
        type = FontSize.asUnit;
        // An int is read as points, so point(12) makes an asUnit size of 12 points.
        this.value = Unit.point(value);
    }

    FontUnit(FontSize type)
    {
        this.type = type;
        // Identity comparison works because FontSize kinds are shared constants; asUnit with no
        // measure defaults to 10 points.
        if (this.type == FontSize.asUnit)
            this.value = Unit.point(10);
        else
            this.value = Unit.empty;
    }

    FontUnit(Unit value)
    {
        this.type = FontSize.notSet;
        // An empty Unit leaves the kind notSet, so isEmpty becomes true; any other Unit makes the
        // kind asUnit.
        if (!value.isEmpty())
        {
            this.type = FontSize.asUnit;
            this.value = value;
        }
        else
        {
            this.value = Unit.empty;
        }
    }

    FontUnit(String value) throws ReportSDKExceptionBase
    {
        this(value, Locale.getDefault());
    }

    FontUnit(String value, Locale culture) throws ReportSDKExceptionBase
    {
        this.type = FontSize.notSet;
        this.value = Unit.empty;

        // Null or empty text keeps notSet and Unit.empty.
        if ((value != null) && (value.length() > 0))
        {
            // The first letter picks which named sizes to test, and only the whole lowercased
            // string is compared, so X-Large and x-large both give xLarge.
            char firstChar = Character.toLowerCase(value.charAt(0));
            String lcaseValue;
            if (firstChar == 'x')
            {
                lcaseValue = value.toLowerCase(culture);
                if (lcaseValue.equals("xx-small"))
                {
                    this.type = FontSize.xXSmall;
                    return;
                }
                if (lcaseValue.equals("x-small"))
                {
                    this.type = FontSize.xSmall;
                    return;
                }
                if (lcaseValue.equals("x-large"))
                {
                    this.type = FontSize.xLarge;
                    return;
                }
                if (lcaseValue.equals("xx-large"))
                {
                    this.type = FontSize.xXLarge;
                    return;
                }
            }
            else if (firstChar == 's')
            {
                lcaseValue = value.toLowerCase(culture);
                if (lcaseValue.equals("small"))
                {
                    this.type = FontSize.small;
                    return;
                }
                if (lcaseValue.equals("smaller"))
                {
                    this.type = FontSize.smaller;
                    return;
                }
            }
            else if (firstChar == 'l')
            {
                lcaseValue = value.toLowerCase(culture);
                if (lcaseValue.equals("large"))
                {
                    this.type = FontSize.large;
                    return;
                }
                if (lcaseValue.equals("larger"))
                {
                    this.type = FontSize.larger;
                    return;
                }
            }
            else if (firstChar == 'm')
            {
                if (value.toLowerCase(culture).equals("medium"))
                {
                    this.type = FontSize.medium;
                    return;
                }
            }

            // not a named size: parse it as a unit in points
            this.value = new Unit(value, culture, UnitType.point);
            this.type = FontSize.asUnit;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        int hash = 17;
        // A null type or value hashes as 0, so instances built by the no-argument constructor
        // still hash.
        hash = hash * 37 + (type != null ? type.hashCode() : 0);
        hash = hash * 37 + (value != null ? value.hashCode() : 0);
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof FontUnit)
        {
            FontUnit f = (FontUnit) obj;
            if (f.type == this.type && (f.value == this.value || (f.value != null && f.value.equals(this.value))))
                return true;
            return false;
        }
        return false;
    }

    FontSize getType()
    {
        return type;
    }

    Unit getUnit()
    {
        return value;
    }

    boolean isEmpty()
    {
        // Only the notSet kind counts as empty, which the Unit and String constructors set for
        // empty input.
        return type == FontSize.notSet;
    }

    static FontUnit parse(String s) throws ReportSDKExceptionBase
    {
        // Without a culture, parsing uses the default locale through the one-argument constructor.
        return new FontUnit(s);
    }

    static FontUnit parse(String s, Locale culture) throws ReportSDKExceptionBase
    {
        return new FontUnit(s, culture);
    }

    static FontUnit point(int n)
    {
        return new FontUnit(n);
    }

    public String toString()
    {
        // Passes a null culture down to Unit.toString.
        return toString(null);
    }

    String toString(Locale culture)
    {
        String s = new String();
        // An empty size prints as an empty string.
        if (isEmpty())
            return s;
        switch (type.value())
        {
        case FontSize._AsUnit: {
            // Measured sizes defer to the Unit's own text, while the four X sizes print fixed
            // names such as X-Large.
            s = value.toString(culture);
            break;
        }
        case FontSize._XXSmall: {
            s = "XX-Small";
            break;
        }
        case FontSize._XSmall: {
            s = "X-Small";
            break;
        }
        case FontSize._XLarge: {
            s = "X-Large";
            break;
        }
        case FontSize._XXLarge: {
            s = "XX-Large";
            break;
        }
        default: {
            if (type == FontSize.small)
                s = "Small";
            else if (type == FontSize.medium)
                s = "Medium";
            else if (type == FontSize.large)
                s = "Large";
            else if (type == FontSize.smaller)
                s = "Smaller";
            else if (type == FontSize.larger)
                s = "Larger";
            else
                s = Integer.toString(type.value());
            break;
        }
        }
        return s;
    }
}
