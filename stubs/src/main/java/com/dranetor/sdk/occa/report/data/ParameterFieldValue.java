/* Stand-in for the report engine SDK (outside library, not available here): base of the parameter values. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public abstract class ParameterFieldValue implements IParameterFieldValue, IXMLSerializable, Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * @return a copy of the value, for the deep copy of a parameter
     */
    /** @return a value as a user reads it: dates and numbers formatted for the locale, "" for null */
    static String format(Object value, java.util.Locale locale)
    {
        if (value == null)
            return "";
        java.util.Locale l = locale == null ? java.util.Locale.getDefault() : locale;
        if (value instanceof java.util.Date)
            return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM, l).format((java.util.Date) value);
        if (value instanceof Number)
            return java.text.NumberFormat.getInstance(l).format(value);
        return String.valueOf(value);
    }

    ParameterFieldValue copy()
    {
        try
        {
            return (ParameterFieldValue) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
