/* Stand-in for the report engine SDK (outside library, not available here): an export format; toString gives the name that from_string reads. */
package com.dranetor.sdk.occa.report.exportoptions;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class ReportExportFormat implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _crystalReports = 0;
    public static final int _MSWord = 1;
    public static final int _MSExcel = 2;
    public static final int _RTF = 3;
    public static final int _text = 4;
    public static final int _PDF = 5;
    public static final int _recordToMSExcel = 6;
    public static final int _tabSeparatedText = 7;
    public static final int _characterSeparatedValues = 8;
    public static final int _editableRTF = 10;
    public static final int _XML = 11;
    public static final int _recordToMSExcel2007 = 16;
    public static final int _RPTR = 17;

    public static final ReportExportFormat crystalReports = new ReportExportFormat(_crystalReports);
    public static final ReportExportFormat MSWord = new ReportExportFormat(_MSWord);
    public static final ReportExportFormat MSExcel = new ReportExportFormat(_MSExcel);
    public static final ReportExportFormat RTF = new ReportExportFormat(_RTF);
    public static final ReportExportFormat text = new ReportExportFormat(_text);
    public static final ReportExportFormat PDF = new ReportExportFormat(_PDF);
    public static final ReportExportFormat recordToMSExcel = new ReportExportFormat(_recordToMSExcel);
    public static final ReportExportFormat tabSeparatedText = new ReportExportFormat(_tabSeparatedText);
    public static final ReportExportFormat characterSeparatedValues = new ReportExportFormat(_characterSeparatedValues);
    public static final ReportExportFormat editableRTF = new ReportExportFormat(_editableRTF);
    public static final ReportExportFormat XML = new ReportExportFormat(_XML);
    public static final ReportExportFormat recordToMSExcel2007 = new ReportExportFormat(_recordToMSExcel2007);
    public static final ReportExportFormat RPTR = new ReportExportFormat(_RPTR);

    private final int _value;

    private ReportExportFormat(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ReportExportFormat from_int(int value)
    {
        switch (value)
        {
        case _crystalReports:
            return crystalReports;
        case _MSWord:
            return MSWord;
        case _MSExcel:
            return MSExcel;
        case _RTF:
            return RTF;
        case _text:
            return text;
        case _PDF:
            return PDF;
        case _recordToMSExcel:
            return recordToMSExcel;
        case _tabSeparatedText:
            return tabSeparatedText;
        case _characterSeparatedValues:
            return characterSeparatedValues;
        case _editableRTF:
            return editableRTF;
        case _XML:
            return XML;
        case _recordToMSExcel2007:
            return recordToMSExcel2007;
        case _RPTR:
            return RPTR;
        default:
            throw new IndexOutOfBoundsException("ReportExportFormat: no value " + value);
        }
    }

    /**
     * @return the format of the given name, as toString gives it
     */
    public static ReportExportFormat from_string(String name)
    {
        if ("crystalReports".equals(name))
        {
            return crystalReports;
        }
        if ("MSWord".equals(name))
        {
            return MSWord;
        }
        if ("MSExcel".equals(name))
        {
            return MSExcel;
        }
        if ("RTF".equals(name))
        {
            return RTF;
        }
        if ("text".equals(name))
        {
            return text;
        }
        if ("PDF".equals(name))
        {
            return PDF;
        }
        if ("recordToMSExcel".equals(name))
        {
            return recordToMSExcel;
        }
        if ("tabSeparatedText".equals(name))
        {
            return tabSeparatedText;
        }
        if ("characterSeparatedValues".equals(name))
        {
            return characterSeparatedValues;
        }
        if ("editableRTF".equals(name))
        {
            return editableRTF;
        }
        if ("XML".equals(name))
        {
            return XML;
        }
        if ("recordToMSExcel2007".equals(name))
        {
            return recordToMSExcel2007;
        }
        if ("RPTR".equals(name))
        {
            return RPTR;
        }
        throw new IllegalArgumentException("ReportExportFormat: no value " + name);
    }

    public String toString()
    {
        switch (_value)
        {
        case _crystalReports:
            return "crystalReports";
        case _MSWord:
            return "MSWord";
        case _MSExcel:
            return "MSExcel";
        case _RTF:
            return "RTF";
        case _text:
            return "text";
        case _PDF:
            return "PDF";
        case _recordToMSExcel:
            return "recordToMSExcel";
        case _tabSeparatedText:
            return "tabSeparatedText";
        case _characterSeparatedValues:
            return "characterSeparatedValues";
        case _editableRTF:
            return "editableRTF";
        case _XML:
            return "XML";
        case _recordToMSExcel2007:
            return "recordToMSExcel2007";
        case _RPTR:
            return "RPTR";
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
