/* Stand-in for the prompting engine (outside library, not available here): the prompt values of report parameters: discrete values (a Java value of the prompt's type), ranges and the null value. */
package com.torvevia.reports.crprompting;

import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.reports.common.value.RangeValue;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The Java value of a discrete value is, by type: number and currency a Double, bool a Boolean,
 * date a java.sql.Date, time a java.sql.Time, dateTime a java.sql.Timestamp, string a String.
 */
public abstract class CRPromptValue implements IPromptValue
{
    /** The null value: a parameter explicitly given no value. */
    public static final IPromptValue NULL = new Discrete(null, null);

    CRPromptValue()
    {
    }

    /** @return the prompt value of a formula value (a RangeValue gives a range); NULL for null */
    public static IPromptValue fromFormulaValue(FormulaValue value)
    {
        if (value == null)
        {
            return NULL;
        }
        if (value instanceof RangeValue)
        {
            RangeValue range = (RangeValue) value;
            return new Range(discrete(range.getStartValue()), discrete(range.getEndValue()),
                             range.getIncludeStart(), range.getIncludeEnd());
        }
        return discrete(value);
    }

    private static Discrete discrete(FormulaValue value)
    {
        if (value == null || value.getValue() == null)
        {
            return null;
        }
        Object javaValue = value.getValue();
        return new Discrete(typeOf(javaValue), ValueConverter.toJavaValue(typeOf(javaValue), javaValue));
    }

    /** The prompt value type of a Java value (a number is taken as a number, not a currency). */
    static PromptValueType typeOf(Object value)
    {
        if (value instanceof Boolean)
        {
            return PromptValueType.bool;
        }
        if (value instanceof Number)
        {
            return PromptValueType.number;
        }
        if (value instanceof java.sql.Time)
        {
            return PromptValueType.time;
        }
        if (value instanceof java.sql.Date)
        {
            return PromptValueType.date;
        }
        if (value instanceof Date)
        {
            return PromptValueType.dateTime;
        }
        return PromptValueType.string;
    }

    /** A discrete value, with its description, its ancestors and the row it was picked from. */
    public static final class Discrete extends CRPromptValue implements IPromptValue.IDiscrete
    {
        private final PromptValueType type;
        private final Object value;
        private String description;
        private List ancestors;
        private ILOVInfo.IRow lovRow;

        /**
         * @param value the Java value, of the class that the type takes
         */
        Discrete(PromptValueType type, Object value)
        {
            this.type = type;
            this.value = value;
        }

        public boolean isNull()
        {
            return value == null;
        }

        public PromptValueType getValueType()
        {
            return type;
        }

        /** @return the Java value, or null for the null value */
        public Object getValue()
        {
            return value;
        }

        /** @return the text that describes the value, or null */
        public String getDescription()
        {
            return description;
        }

        void setDescription(String description)
        {
            this.description = description;
        }

        public List getAncestors()
        {
            return ancestors;
        }

        void setAncestors(List ancestors)
        {
            this.ancestors = ancestors;
        }

        public ILOVInfo.IRow getLOVRow()
        {
            return lovRow;
        }

        void setLOVRow(ILOVInfo.IRow lovRow)
        {
            this.lovRow = lovRow;
        }

        /** Equal when both are null or the values are equal (numbers by value, dates by time). */
        public boolean equals(Object other)
        {
            if (!(other instanceof Discrete))
            {
                return false;
            }
            Object otherValue = ((Discrete) other).value;
            if (value == null || otherValue == null)
            {
                return value == otherValue;
            }
            if (value instanceof Number && otherValue instanceof Number)
            {
                return new BigDecimal(value.toString()).compareTo(new BigDecimal(otherValue.toString())) == 0;
            }
            if (value instanceof Date && otherValue instanceof Date)
            {
                return ((Date) value).getTime() == ((Date) otherValue).getTime();
            }
            return value.equals(otherValue);
        }

        public int hashCode()
        {
            if (value instanceof Number)
            {
                return Double.valueOf(((Number) value).doubleValue()).hashCode();
            }
            if (value instanceof Date)
            {
                return Long.valueOf(((Date) value).getTime()).hashCode();
            }
            return value == null ? 0 : value.hashCode();
        }

        public String toString()
        {
            return ValueConverter.getIValueString(this);
        }
    }

    /** A range; a missing start or end leaves that side open. */
    public static final class Range extends CRPromptValue implements IPromptValue.IRange
    {
        private final Discrete startValue;
        private final Discrete endValue;
        private final boolean includeStart;
        private final boolean includeEnd;

        Range(Discrete startValue, Discrete endValue, boolean includeStart, boolean includeEnd)
        {
            this.startValue = startValue;
            this.endValue = endValue;
            this.includeStart = includeStart;
            this.includeEnd = includeEnd;
        }

        public boolean isNull()
        {
            return false;
        }

        public IPromptValue.IDiscrete getStartValue()
        {
            return startValue;
        }

        public IPromptValue.IDiscrete getEndValue()
        {
            return endValue;
        }

        public boolean includeStart()
        {
            return includeStart;
        }

        public boolean includeEnd()
        {
            return includeEnd;
        }

        public boolean equals(Object other)
        {
            if (!(other instanceof Range))
            {
                return false;
            }
            Range range = (Range) other;
            return includeStart == range.includeStart && includeEnd == range.includeEnd
                && (startValue == null ? range.startValue == null : startValue.equals(range.startValue))
                && (endValue == null ? range.endValue == null : endValue.equals(range.endValue));
        }

        public int hashCode()
        {
            return (startValue == null ? 0 : startValue.hashCode()) * 31 + (endValue == null ? 0 : endValue.hashCode());
        }

        public String toString()
        {
            return (startValue == null ? "" : (includeStart ? "[" : "(") + startValue) + " to "
                + (endValue == null ? "" : endValue + (includeEnd ? "]" : ")"));
        }
    }
}
