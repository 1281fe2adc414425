/* Stand-in for the prompting engine (outside library, not available here): converts between the text, Java and prompt forms of parameter values and between the prompt values and the SDK's parameter values. */
package com.torvevia.reports.crprompting;

import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text form of a value (getIValueString, getPromptValue) is: numbers as plain decimals with a
 * dot, booleans as true or false, strings as they are, dates as Date(y,m,d), times as Time(h,m,s),
 * date-times as DateTime(y,m,d,h,m,s). Dates, times and date-times are also read as yyyy-MM-dd,
 * HH:mm[:ss] and yyyy-MM-dd HH:mm[:ss] (or with a T between date and time).
 */
public final class ValueConverter
{
    private static final Pattern FORMULA_DATE = Pattern.compile(
        "(?i)\\s*Date\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");
    private static final Pattern FORMULA_TIME = Pattern.compile(
        "(?i)\\s*Time\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");
    private static final Pattern FORMULA_DATE_TIME = Pattern.compile(
        "(?i)\\s*DateTime\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");
    private static final Pattern ISO_DATE = Pattern.compile("\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s*");
    private static final Pattern ISO_TIME = Pattern.compile("\\s*(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*");
    private static final Pattern ISO_DATE_TIME = Pattern.compile(
        "\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T]+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?\\s*");

    private ValueConverter()
    {
    }

    /** @return the text form of the value; empty for the null value */
    public static String getIValueString(IPromptValue.IDiscrete value)
    {
        if (value == null || value.isNull())
        {
            return "";
        }
        if (!(value instanceof CRPromptValue.Discrete))
        {
            return value.toString();
        }
        CRPromptValue.Discrete discrete = (CRPromptValue.Discrete) value;
        return toText(discrete.getValueType(), discrete.getValue());
    }

    /** @return the discrete value of the given type that the text stands for */
    public static IPromptValue getPromptValue(PromptValueType type, String text)
    {
        return getPromptValue(type, text, null);
    }

    /**
     * @param ancestors the values above this one in a hierarchical list of values, or null
     * @return the discrete value of the given type that the text stands for
     * @throws IllegalArgumentException if the text is not a value of the type
     */
    public static IPromptValue getPromptValue(PromptValueType type, String text, IPromptValue.IPromptValueList ancestors)
    {
        CRPromptValue.Discrete value = new CRPromptValue.Discrete(type, parse(type, text));
        value.setAncestors(ancestors);
        return value;
    }

    /**
     * @return the formula value of the given type that the text stands for
     * @throws IllegalArgumentException if the text is not a value of the type
     */
    public static FormulaValue getFormulaValue(PromptValueType type, String text)
    {
        return new FormulaValue(parse(type, text));
    }

    /**
     * @return the current values of the parameter as prompt values; null if it has none given
     */
    public static IPromptValue.IPromptValueList getPromptValues(IParameterField field)
    {
        Values values = field.getCurrentValues();
        if (values == null)
        {
            return null;
        }
        PromptValueType type = getPromptValueType(field.getType());
        PromptValueList list = new PromptValueList();
        for (IValue value : values)
        {
            IPromptValue promptValue = toPromptValue(type, value);
            if (promptValue != null)
            {
                list.add(promptValue);
            }
        }
        return list;
    }

    /** @return the prompt value type of a field value type (whole numbers are numbers, memos strings) */
    public static PromptValueType getPromptValueType(FieldValueType type)
    {
        if (type == null)
        {
            return PromptValueType.string;
        }
        switch (type.value())
        {
        case FieldValueType._int8sField:
        case FieldValueType._int8uField:
        case FieldValueType._int16sField:
        case FieldValueType._int16uField:
        case FieldValueType._int32sField:
        case FieldValueType._int32uField:
        case FieldValueType._numberField:
            return PromptValueType.number;
        case FieldValueType._currencyField:
            return PromptValueType.currency;
        case FieldValueType._booleanField:
            return PromptValueType.bool;
        case FieldValueType._dateField:
            return PromptValueType.date;
        case FieldValueType._timeField:
            return PromptValueType.time;
        case FieldValueType._dateTimeField:
            return PromptValueType.dateTime;
        default:
            return PromptValueType.string;
        }
    }

    /** @return a parameter value as a prompt value; null for a value of another kind */
    static IPromptValue toPromptValue(PromptValueType type, IValue value)
    {
        if (value instanceof IParameterFieldRangeValue)
        {
            IParameterFieldRangeValue range = (IParameterFieldRangeValue) value;
            CRPromptValue.Discrete start = range.getLowerBoundType() == RangeValueBoundType.noBound || range.getBeginValue() == null
                ? null : new CRPromptValue.Discrete(type, toJavaValue(type, range.getBeginValue()));
            CRPromptValue.Discrete end = range.getUpperBoundType() == RangeValueBoundType.noBound || range.getEndValue() == null
                ? null : new CRPromptValue.Discrete(type, toJavaValue(type, range.getEndValue()));
            return new CRPromptValue.Range(start, end,
                                           range.getLowerBoundType() == RangeValueBoundType.inclusive,
                                           range.getUpperBoundType() == RangeValueBoundType.inclusive);
        }
        if (value instanceof IParameterFieldDiscreteValue)
        {
            IParameterFieldDiscreteValue discrete = (IParameterFieldDiscreteValue) value;
            if (discrete.getValue() == null)
            {
                return CRPromptValue.NULL;
            }
            CRPromptValue.Discrete promptValue = new CRPromptValue.Discrete(type, toJavaValue(type, discrete.getValue()));
            promptValue.setDescription(discrete.getDescription());
            if (discrete.getAncestors() != null)
            {
                PromptValueList ancestors = new PromptValueList();
                for (Object ancestor : discrete.getAncestors())
                {
                    if (ancestor instanceof IValue)
                    {
                        ancestors.add(toPromptValue(type, (IValue) ancestor));
                    }
                }
                promptValue.setAncestors(ancestors);
            }
            return promptValue;
        }
        return null;
    }

    /**
     * @return the prompt values as the SDK's parameter values; an empty list says "no value"
     */
    static Values toParameterValues(IPromptValue.IPromptValueList promptValues)
    {
        Values values = new Values();
        for (Object item : promptValues)
        {
            if (item instanceof IPromptValue.IRange)
            {
                IPromptValue.IRange range = (IPromptValue.IRange) item;
                ParameterFieldRangeValue value = new ParameterFieldRangeValue();
                value.setBeginValue(javaValueOf(range.getStartValue()));
                value.setEndValue(javaValueOf(range.getEndValue()));
                value.setLowerBoundType(value.getBeginValue() == null ? RangeValueBoundType.noBound
                    : range.includeStart() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);
                value.setUpperBoundType(value.getEndValue() == null ? RangeValueBoundType.noBound
                    : range.includeEnd() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);
                values.add(value);
            }
            else if (item instanceof IPromptValue.IDiscrete)
            {
                values.add(toDiscreteValue((IPromptValue.IDiscrete) item));
            }
        }
        values.setIsNoValue(values.isEmpty());
        return values;
    }

    private static ParameterFieldDiscreteValue toDiscreteValue(IPromptValue.IDiscrete promptValue)
    {
        ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
        value.setValue(javaValueOf(promptValue));
        if (promptValue instanceof CRPromptValue.Discrete)
        {
            value.setDescription(((CRPromptValue.Discrete) promptValue).getDescription());
        }
        if (promptValue.getAncestors() != null)
        {
            List ancestors = new ArrayList();
            for (Object ancestor : promptValue.getAncestors())
            {
                if (ancestor instanceof IPromptValue.IDiscrete)
                {
                    ancestors.add(toDiscreteValue((IPromptValue.IDiscrete) ancestor));
                }
            }
            value.setAncestors(ancestors);
        }
        return value;
    }

    private static Object javaValueOf(IPromptValue.IDiscrete value)
    {
        return value instanceof CRPromptValue.Discrete ? ((CRPromptValue.Discrete) value).getValue() : null;
    }

    /**
     * @return the value as the Java class that the type takes (see CRPromptValue); null for null
     * @throws IllegalArgumentException if the value is not of the type
     */
    static Object toJavaValue(PromptValueType type, Object value)
    {
        if (value == null)
        {
            return null;
        }
        if (value instanceof String && type != PromptValueType.string)
        {
            return parse(type, (String) value);
        }
        switch (type.value())
        {
        case PromptValueType._number:
        case PromptValueType._currency:
            if (value instanceof Number)
            {
                return Double.valueOf(((Number) value).doubleValue());
            }
            break;
        case PromptValueType._bool:
            if (value instanceof Boolean)
            {
                return value;
            }
            break;
        case PromptValueType._date:
            if (value instanceof Date)
            {
                Calendar calendar = calendarOf((Date) value);
                return new java.sql.Date(time(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                              calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0));
            }
            break;
        case PromptValueType._time:
            if (value instanceof Date)
            {
                Calendar calendar = calendarOf((Date) value);
                return new java.sql.Time(time(1970, 1, 1, calendar.get(Calendar.HOUR_OF_DAY),
                                              calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
            }
            break;
        case PromptValueType._dateTime:
            if (value instanceof Date)
            {
                return new java.sql.Timestamp(((Date) value).getTime());
            }
            break;
        default:
            return value.toString();
        }
        throw new IllegalArgumentException("Not a " + type + " value: " + value);
    }

    /**
     * @return the Java value that the text stands for (see the class comment)
     * @throws IllegalArgumentException if the text is not a value of the type
     */
    static Object parse(PromptValueType type, String text)
    {
        if (text == null)
        {
            throw new IllegalArgumentException("No " + type + " value given");
        }
        Matcher m;
        try
        {
            switch (type.value())
            {
            case PromptValueType._number:
            case PromptValueType._currency:
                return Double.valueOf(new BigDecimal(text.trim()).doubleValue());
            case PromptValueType._bool:
                if (text.trim().equalsIgnoreCase("true"))
                {
                    return Boolean.TRUE;
                }
                if (text.trim().equalsIgnoreCase("false"))
                {
                    return Boolean.FALSE;
                }
                break;
            case PromptValueType._date:
                if ((m = FORMULA_DATE.matcher(text)).matches() || (m = ISO_DATE.matcher(text)).matches())
                {
                    return new java.sql.Date(time(number(m, 1), number(m, 2), number(m, 3), 0, 0, 0));
                }
                break;
            case PromptValueType._time:
                if ((m = FORMULA_TIME.matcher(text)).matches() || (m = ISO_TIME.matcher(text)).matches())
                {
                    return new java.sql.Time(time(1970, 1, 1, number(m, 1), number(m, 2), number(m, 3)));
                }
                break;
            case PromptValueType._dateTime:
                if ((m = FORMULA_DATE_TIME.matcher(text)).matches() || (m = ISO_DATE_TIME.matcher(text)).matches())
                {
                    return new java.sql.Timestamp(time(number(m, 1), number(m, 2), number(m, 3),
                                                       number(m, 4), number(m, 5), number(m, 6)));
                }
                break;
            default:
                return text;
            }
        }
        catch (IllegalArgumentException e)
        {
            // a number that doesn't parse, or a date field out of its range
        }
        throw new IllegalArgumentException("Not a " + type + " value: " + text);
    }

    /** The text form of a Java value of the type. */
    static String toText(PromptValueType type, Object value)
    {
        if (value == null)
        {
            return "";
        }
        switch (type.value())
        {
        case PromptValueType._number:
        case PromptValueType._currency:
            if (value instanceof Number)
            {
                BigDecimal number = new BigDecimal(value.toString()).stripTrailingZeros();
                return number.signum() == 0 ? "0" : number.toPlainString();
            }
            break;
        case PromptValueType._date:
            if (value instanceof Date)
            {
                Calendar c = calendarOf((Date) value);
                return "Date(" + c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DAY_OF_MONTH) + ")";
            }
            break;
        case PromptValueType._time:
            if (value instanceof Date)
            {
                Calendar c = calendarOf((Date) value);
                return "Time(" + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE) + "," + c.get(Calendar.SECOND) + ")";
            }
            break;
        case PromptValueType._dateTime:
            if (value instanceof Date)
            {
                Calendar c = calendarOf((Date) value);
                return "DateTime(" + c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DAY_OF_MONTH)
                    + "," + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE) + "," + c.get(Calendar.SECOND) + ")";
            }
            break;
        default:
            break;
        }
        return value.toString();
    }

    private static int number(Matcher m, int group)
    {
        return group <= m.groupCount() && m.group(group) != null ? Integer.parseInt(m.group(group)) : 0;
    }

    private static Calendar calendarOf(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The time (in the JVM's time zone) of the given fields; IllegalArgumentException if one is out of range. */
    private static long time(int year, int month, int day, int hour, int minute, int second)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }
}
