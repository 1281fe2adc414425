/* Stand-in for the report engine SDK (outside library, not available here): the value type of a field; the values are the type codes that the page records carry. */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Shared instances stand for the codes 0 to 20 and 255, and toString gives the name of each one.
 * from_int maps a code to its instance and throws IndexOutOfBoundsException for any other code,
 * such as 21 or -1. Deserialization goes through readResolve, which hands back the shared instance
 * for the stored code. Because of that, instances can still be compared with == after a round
 * trip, and a stored code outside the set makes the lookup throw.
 */
public final class FieldValueType implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _int8sField = 0;
    public static final int _int8uField = 1;
    public static final int _int16sField = 2;
    public static final int _int16uField = 3;
    public static final int _int32sField = 4;
    public static final int _int32uField = 5;
    public static final int _numberField = 6;
    public static final int _currencyField = 7;
    public static final int _booleanField = 8;
    public static final int _dateField = 9;
    public static final int _timeField = 10;
    public static final int _stringField = 11;
    public static final int _transientMemoField = 12;
    public static final int _persistentMemoField = 13;
    public static final int _blobField = 14;
    public static final int _dateTimeField = 15;
    public static final int _bitmapField = 16;
    public static final int _iconField = 17;
    public static final int _pictureField = 18;
    public static final int _oleField = 19;
    public static final int _chartField = 20;
    public static final int _unknownField = 255;

    public static final FieldValueType int8sField = new FieldValueType(_int8sField);
    public static final FieldValueType int8uField = new FieldValueType(_int8uField);
    public static final FieldValueType int16sField = new FieldValueType(_int16sField);
    public static final FieldValueType int16uField = new FieldValueType(_int16uField);
    public static final FieldValueType int32sField = new FieldValueType(_int32sField);
    public static final FieldValueType int32uField = new FieldValueType(_int32uField);
    public static final FieldValueType numberField = new FieldValueType(_numberField);
    public static final FieldValueType currencyField = new FieldValueType(_currencyField);
    public static final FieldValueType booleanField = new FieldValueType(_booleanField);
    public static final FieldValueType dateField = new FieldValueType(_dateField);
    public static final FieldValueType timeField = new FieldValueType(_timeField);
    public static final FieldValueType stringField = new FieldValueType(_stringField);
    public static final FieldValueType transientMemoField = new FieldValueType(_transientMemoField);
    public static final FieldValueType persistentMemoField = new FieldValueType(_persistentMemoField);
    public static final FieldValueType blobField = new FieldValueType(_blobField);
    public static final FieldValueType dateTimeField = new FieldValueType(_dateTimeField);
    public static final FieldValueType bitmapField = new FieldValueType(_bitmapField);
    public static final FieldValueType iconField = new FieldValueType(_iconField);
    public static final FieldValueType pictureField = new FieldValueType(_pictureField);
    public static final FieldValueType oleField = new FieldValueType(_oleField);
    public static final FieldValueType chartField = new FieldValueType(_chartField);
    public static final FieldValueType unknownField = new FieldValueType(_unknownField);

    private final int _value;

    private FieldValueType(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static FieldValueType from_int(int value)
    {
        switch (value)
        {
        case _int8sField:
            return int8sField;
        case _int8uField:
            return int8uField;
        case _int16sField:
            return int16sField;
        case _int16uField:
            return int16uField;
        case _int32sField:
            return int32sField;
        case _int32uField:
            return int32uField;
        case _numberField:
            return numberField;
        case _currencyField:
            return currencyField;
        case _booleanField:
            return booleanField;
        case _dateField:
            return dateField;
        case _timeField:
            return timeField;
        case _stringField:
            return stringField;
        case _transientMemoField:
            return transientMemoField;
        case _persistentMemoField:
            return persistentMemoField;
        case _blobField:
            return blobField;
        case _dateTimeField:
            return dateTimeField;
        case _bitmapField:
            return bitmapField;
        case _iconField:
            return iconField;
        case _pictureField:
            return pictureField;
        case _oleField:
            return oleField;
        case _chartField:
            return chartField;
        case _unknownField:
            return unknownField;
        default:
            throw new IndexOutOfBoundsException("FieldValueType: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _int8sField:
            return "int8sField";
        case _int8uField:
            return "int8uField";
        case _int16sField:
            return "int16sField";
        case _int16uField:
            return "int16uField";
        case _int32sField:
            return "int32sField";
        case _int32uField:
            return "int32uField";
        case _numberField:
            return "numberField";
        case _currencyField:
            return "currencyField";
        case _booleanField:
            return "booleanField";
        case _dateField:
            return "dateField";
        case _timeField:
            return "timeField";
        case _stringField:
            return "stringField";
        case _transientMemoField:
            return "transientMemoField";
        case _persistentMemoField:
            return "persistentMemoField";
        case _blobField:
            return "blobField";
        case _dateTimeField:
            return "dateTimeField";
        case _bitmapField:
            return "bitmapField";
        case _iconField:
            return "iconField";
        case _pictureField:
            return "pictureField";
        case _oleField:
            return "oleField";
        case _chartField:
            return "chartField";
        case _unknownField:
            return "unknownField";
        default:
            return String.valueOf(_value);
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
