/* Stand-in for the report engine common library (outside library, not available here): a value of the report formula language (a number, currency, boolean, date, time, date-time or string), held as the Java value. */
package com.dranetor.reports.common.value;

import java.io.Serializable;

public class FormulaValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Object value;

    /**
     * @param value the Java value (a Number, Boolean, java.util.Date or String)
     */
    public FormulaValue(Object value)
    {
        this.value = value;
    }

    /**
     * @return the Java value; null for a range
     */
    public Object getValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
