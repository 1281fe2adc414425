/*
 * Reads one field record of a formatted page from a TSLV stream and turns it into a model Field or
 * NumericField. load, or loadFieldBase, which the cross-tab subclass reuses, fills this object's
 * fields from the record: layout, format and font indices, a flag byte, optional numeric
 * decoration strings, text lines and an optional typed raw value. getReportObjectInstance then
 * copies those fields onto a new model object. How the raw value is decoded depends on the value
 * type held by the EPFFieldObject in reportObject, and dates are built on one static GMT calendar
 * shared under a lock.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericField;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Class EPFField represents a field object in the formatted definition.
 * 
 */
class EPFField extends EPFReportObjectInstanceBase {
    /**
     * Format looked up in the page factory by the index read in loadFieldBase; when it is null, no
     * format is set on the model field.
     */
    protected EPFFieldFormat fieldFormat = null;

    /**
     * Font color looked up in the page factory by index; when it is null, the model field keeps
     * its own font color.
     */
    protected EPFFontColor fontColor = null;

    /**
     * Count of text-line strings that follow in the record. It is read as unsigned 16-bit and
     * narrowed to short, so counts above 32767 become negative and no lines are read.
     */
    protected short nLines;

    /**
     * Set from bit 0x01 of the flag byte; the true default survives only if loading stops before
     * that byte.
     */
    protected boolean leftAlignFixedLeft = true;

    /**
     * Set from bit 0x02 of the flag byte.
     */
    protected boolean rightAlignFixedRight = false;

    /**
     * Set from bit 0x04; when set, the numeric strings are read and getReportObjectInstance builds
     * a NumericField instead of a Field.
     */
    protected boolean isNumeric = false;

    /**
     * Set from bit 0x08; when set, load reads a typed raw value after the hyperlink.
     */
    protected boolean hasRawValue = false;

    /**
     * Set from bit 0x10 and passed to the model field as its clipping setting.
     */
    protected boolean allowClipping = false;

    // the following fields are for numeric field only
    protected String prefix = null;

    protected String prefixReserve = null;

    protected String suffix = null;

    protected String suffixReserve = null;

    protected String fixedLeft = null;

    protected String fixedLeftReserve = null;

    protected String fixedRight = null;

    protected String fixedRightReserve = null;

    protected String leftFill = null;

    protected String rightFill = null;

    /**
     * Non-empty text lines in record order. Null or empty strings are consumed from the stream but
     * not stored, so its size can be smaller than nLines.
     */
    protected Vector<String> linesOfText = new Vector<>(); // for strings that have more than 1 line of text


    /**
     * Sets kind to field; the cross-tab subclass constructor replaces it with fieldInGrid.
     */
    EPFField() {
        kind = ReportObjectInstanceKind.field;
    }


    /**
     * Fills an already created model Field from loaded state. The base class sets the common
     * properties first. Name, value type, field type and the constant and print-time flags come
     * from the EPFFieldObject in reportObject; the flags, text lines, format, font color and raw
     * value come from this instance. After the base call, a null instance raises an exception, and
     * reportObject must be an EPFFieldObject or the cast fails.
     */
    @Override
    void getInstanceProperties(ReportObject instance) throws Exception {
        /*
         * does not instantiate a object here. does instance set only.
         */

        super.getInstanceProperties(instance);
        Field fieldInstance = (Field) instance;
        if (fieldInstance == null) {
            throw new Exception("Error in EPFField.getInstanceProperties: null fieldInstance ---- [CRWEB00000025]");
        }

        EPFFieldObject fieldObject = (EPFFieldObject) reportObject;
        fieldInstance.setDescription(fieldObject.getFieldName());
        fieldInstance.setValueType(fieldObject.getValueType());
        fieldInstance.setFieldType(fieldObject.getFieldType());
        fieldInstance.setConstant(fieldObject.isConstant());
        fieldInstance.setPrintTimeField(fieldObject.isPrintTime());
        fieldInstance.setLeftAlignFixedLeft(leftAlignFixedLeft);
        fieldInstance.setRightAlignFixedRight(rightAlignFixedRight);
        fieldInstance.setNumeric(isNumeric);
        fieldInstance.setHasRawValue(hasRawValue);
        fieldInstance.setEnableClipping(allowClipping);

        fieldInstance.setLinesOfText(linesOfText);
        
        if (fontColor != null) {
            fieldInstance.setFontColor(fontColor.getFontColor());
        }
        if (fieldFormat != null) {
            fieldInstance.setFieldFormat(fieldFormat.getFieldFormat());
        }
        // Set in every case; stays null when no raw value was loaded or when reading it reached
        // the end.
        fieldInstance.setRawValue(rawValue);
    }


    /**
     * Copies the ten numeric decoration strings onto a numeric model field; each stays null when
     * the numeric flag was off or loading stopped early. Used here and by the cross-tab subclass
     * before the common properties are applied.
     */
    void getNumericFieldInstanceProperties(NumericField numericInstance) {
        numericInstance.setFixedLeft(fixedLeft);
        numericInstance.setFixedLeftReserve(fixedLeftReserve);
        numericInstance.setFixedRight(fixedRight);
        numericInstance.setFixedRightReserve(fixedRightReserve);
        numericInstance.setLeftFill(leftFill);
        numericInstance.setRightFill(rightFill);
        numericInstance.setPrefix(prefix);
        numericInstance.setPrefixReserve(prefixReserve);
        numericInstance.setSuffix(suffix);
        numericInstance.setSuffixReserve(suffixReserve);
    }


    /**
     * Picks the model class from the numeric flag: a NumericField gets the numeric strings first,
     * then either kind receives the common properties.
     */
    @Override
    ReportObject getReportObjectInstance() throws Exception {
        Field fieldInstance;
        if (isNumeric) {
            fieldInstance = new NumericField();
            getNumericFieldInstanceProperties((NumericField) fieldInstance);
        } else {
            fieldInstance = new Field();
        }

        getInstanceProperties(fieldInstance);

        return fieldInstance;
    }


    /**
     * Reads a complete field record in stream order: field base, tooltip, hyperlink, raw value
     * when flagged, report-part bookmark, then data context index. Each step returns as soon as
     * the reader reports the end, and the returned value is that end flag.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        // A one-element array so that reader calls can report the end of data through it as an out
        // parameter.
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        isEnd[0] = loadFieldBase(pageFactory, tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        isEnd[0] = super.loadHyperLink(tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        if (hasRawValue) {
            isEnd[0] = loadRawData(tslvReader);
            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        // The bookmark block is read only when the base flags ask for it and the current record
        // still has unread bytes.
        if ((hasBookmark || hasPartsDrilldown) && (tslvReader.unreadBytesForCurRec() > 0)) {
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
        }
        // The trailing data context index is read only when bytes remain, so a record that ends
        // here leaves the index unchanged.
        if (tslvReader.unreadBytesForCurRec() > 0) {
            fieldValueDataContextIndex = tslvReader.read8_16(isEnd);
        }

        return isEnd[0];
    }


    /**
     * fills all fields except those introduced by EPFFieldInCrossTab.
     * 
     * @param pageFactory
     * @param tslvReader
     * @return isEnd
     */
    boolean loadFieldBase(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        isEnd[0] = super.loadBase(pageFactory, tslvReader);
        if (isEnd[0]) {
            return isEnd[0];
        }

        // Index into the page factory's field format table, resolved right away.
        short index = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fieldFormat = pageFactory.getNthFieldFormat(index);

        index = tslvReader.read8_16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fontColor = pageFactory.getNthFontColor(index);

        nLines = (short) tslvReader.readUInt16(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        // Example: flags 0x0C sets isNumeric and hasRawValue and clears the other three; bits
        // above 0x10 are ignored.
        byte flags = (byte) tslvReader.readByte(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        leftAlignFixedLeft = ((flags & 0x01) != 0);
        rightAlignFixedRight = ((flags & 0x02) != 0);
        isNumeric = ((flags & 0x04) != 0);
        hasRawValue = ((flags & 0x08) != 0);

        allowClipping = ((flags & 0x10) != 0);

        // The numeric strings lie between the flag byte and the text lines, so they must be read
        // here for the later reads to line up.
        if (isNumeric) {
            isEnd[0] = loadNumeric(tslvReader);
            if (isEnd[0]) {
                return isEnd[0];
            }
        }

        if (nLines > 0) {
            String text = null;
            for (int i = 0; i < nLines; i++) {
                text = tslvReader.readUTF8String(isEnd);
                if (isEnd[0]) {
                    return isEnd[0];
                }

                if ((text != null) && (text.length() > 0)) // skip null and empty
                                                           // strings
                    linesOfText.addElement(text);
            }
        }

        return isEnd[0];
    }


    /**
     * Reads ten UTF-8 strings in fixed order: prefix, prefix reserve, suffix, suffix reserve,
     * fixed left, its reserve, fixed right, its reserve, left fill and right fill. On reaching the
     * end it stops and leaves the remaining fields as they were.
     */
    boolean loadNumeric(TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        prefix = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        prefixReserve = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        suffix = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        suffixReserve = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fixedLeft = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fixedLeftReserve = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fixedRight = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        fixedRightReserve = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        leftFill = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }
        rightFill = tslvReader.readUTF8String(isEnd);
        if (isEnd[0]) {
            return isEnd[0];
        }

        return isEnd[0];
    }


    /**
     * Decodes the raw value with a width and type chosen by the value type of the EPFFieldObject
     * in reportObject, so that object must be set and loaded first. Value types not listed read
     * nothing and leave rawValue unchanged. If any read reaches the end, rawValue is reset to null
     * and true is returned.
     */
    boolean loadRawData(TSLVReader tslvReader) {
        boolean[] isEnd = new boolean[1];
        isEnd[0] = false;

        EPFFieldObject epfField = (EPFFieldObject) reportObject;
        FieldValueType valueType = epfField.getValueType();

        switch (valueType.value()) {
        // signed 8-bit
        case FieldValueType._int8sField: {
            rawValue = new Integer(tslvReader.readSignedByte(isEnd));
            break;
        }
        // unsigned 8-bit
        case FieldValueType._int8uField: {
            rawValue = new Integer(tslvReader.readByte(isEnd));
            break;
        }
        // 16-bit
        case FieldValueType._int16sField:
        // Signed and unsigned 16-bit values both go through readInt16 and are boxed as Integer.
        case FieldValueType._int16uField: {
            rawValue = new Integer(tslvReader.readInt16(isEnd));
            break;
        }
        // 32-bit
        case FieldValueType._int32sField: {
            rawValue = new Integer(tslvReader.readInt32(isEnd));
            break;
        }
        // 32-bit, read as int
        case FieldValueType._int32uField: {
            // Read through readInt32 into an int, the same as the signed case.
            rawValue = new Integer(tslvReader.readInt32(isEnd));
            break;
        }
        // floating point
        case FieldValueType._numberField:
        case FieldValueType._currencyField: {
            rawValue = new Double(tslvReader.readDouble(isEnd));
            break;
        }
        // boolean
        case FieldValueType._booleanField: {
            // Any nonzero 16-bit value becomes true and zero becomes false.
            rawValue = new Boolean(0 != tslvReader.readInt16(isEnd));
            break;
        }
        // date
        case FieldValueType._dateField: {
            int CRDate = tslvReader.readInt32(isEnd);
            rawValue = getDate(CRDate);
            break;
        }
        // time
        case FieldValueType._timeField: {
            int CRTime = tslvReader.readInt32(isEnd);
            rawValue = getTime(CRTime);
            break;
        }
        // a string value
        case FieldValueType._stringField: {
            rawValue = tslvReader.readUTF8String(isEnd);
            break;
        }
        // dateTime
        case FieldValueType._dateTimeField: {
            int CRDate = tslvReader.readInt32(isEnd);
            // The time part is read only if the date read succeeded; otherwise rawValue is cleared
            // below.
            if (!isEnd[0]) {
                int CRTime = tslvReader.readInt32(isEnd);
                rawValue = getDateTime(CRDate, CRTime);
            }
            break;
        }

        default:
            break;
        }

        if (isEnd[0]) {
            rawValue = null;
        }
        return isEnd[0];
    }


    /**
     * print class members for test purpose only
     */
    @Override
    void printInfo() {
        // Dumps the state to standard output. The numeric strings appear only for numeric fields,
        // and only the first text line is printed.
        super.printInfo();

        System.out.println("EPFField.fieldFormat: " + fieldFormat);
        System.out.println("EPFField.fontColor: " + fontColor);
        System.out.println("EPFField.nLines: " + nLines);

        System.out.println("EPFField.leftAlignFixedLeft: " + leftAlignFixedLeft);
        System.out.println("EPFField.rightAlignFixedRight: " + rightAlignFixedRight);
        System.out.println("EPFField.isNumeric: " + isNumeric);
        System.out.println("EPFField.hasRawValue: " + hasRawValue);
        System.out.println("EPFField.allowClipping: " + allowClipping);

        if (isNumeric) {
            System.out.println("EPFField.prefix: " + prefix);
            System.out.println("EPFField.prefixReserve: " + prefixReserve);
            System.out.println("EPFField.suffix: " + suffix);
            System.out.println("EPFField.suffixReserve: " + suffixReserve);
            System.out.println("EPFField.fixedLeft: " + fixedLeft);
            System.out.println("EPFField.fixedLeftReserve: " + fixedLeftReserve);
            System.out.println("EPFField.fixedRight: " + fixedRight);
            System.out.println("EPFField.fixedRightReserve: " + fixedRightReserve);
            System.out.println("EPFField.leftFill: " + leftFill);
            System.out.println("EPFField.rightFill: " + rightFill);
        }

        System.out.println("EPFField.linesOfText: " + linesOfText.size());
        if (linesOfText.size() > 0) {
            System.out.println("  First Element in linesOfText:" + linesOfText.firstElement());
        }
    }

    /**
     * Shared by all instances, so every use locks it. It is fixed to GMT so that converted dates
     * do not follow the JVM default zone.
     */
    private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
    /**
     * Value decoded by loadRawData as an Integer, Double, Boolean, String, Date, Time or
     * Timestamp, or null when there is none.
     */
    private Object rawValue;

    /**
     * Converts the day number to year, month and day and builds a Date at midnight GMT. clear()
     * resets every calendar field, including the milliseconds that set() leaves alone. The month
     * is reduced by one because Calendar months start at zero.
     */
    private Date getDate(int CRDate) {
        int[] ymd = CRDateToYMD(CRDate);

        synchronized (calendar) {
            calendar.clear();
            calendar.set(ymd[0], ymd[1] - 1, ymd[2], 0, 0, 0);
            return new Date(calendar.getTimeInMillis());
        }
    }

    /**
     * Treats the value as seconds and scales it to milliseconds. Multiplying by the long constant
     * widens the int first, so large counts do not overflow; for example, 3661 gives 3661000 ms.
     * Unlike getDate, it does not use the shared calendar.
     */
    private Time getTime(int CRTime) {
        // cr time: hh*3600+mm*60+ss
        long milisecondsPerSecond = 1000;
        return new Time(CRTime * milisecondsPerSecond);
    }

    /**
     * Combines the converted date and time parts into one Timestamp on the shared GMT calendar,
     * clearing it first for the same reasons as getDate.
     */
    private Timestamp getDateTime(int CRDate, int CRTime) {
        int[] ymd = CRDateToYMD(CRDate);
        int[] hms = CRTimeToHMS(CRTime);

        synchronized (calendar) {
            calendar.clear();
            calendar.set(ymd[0], ymd[1] - 1, ymd[2], hms[0], hms[1], hms[2]);
            return new Timestamp(calendar.getTimeInMillis());
        }

    }

    // this codes are for Crystal number to year/month/day conversion
    private int[] CRDateToYMD(int CRDate) {
        // Integer-only arithmetic: every division truncates, and the constants are scaled by 100
        // or 10000 to avoid floating point. Worked example for 0: z=1, a=1, b=1159, c=2, d=730,
        // e=14, day=1, month=1, year=-4713.
        int z = CRDate + 1;
        int a;
        // Values below this threshold skip the alpha correction; at or above it, alpha adjusts a
        // before the common steps.
        if (z < 2299161) {
            a = z;
        } else {
            int alpha = ((z * 100) - 186721625) / 3652425;
            a = z + 1 + alpha - alpha / 4;
        }
        int b = (a > 1721423) ? (a + 1524) : (a + 1158);
        int c = ((b * 100) - 12210) / 36525;
        int d = (36525 * c) / 100;
        int e = ((b - d) * 10000) / 306001;
        int day = b - d - (306001 * e) / 10000;
        // e of 14 or 15 maps to month 1 or 2, and smaller e maps to e - 1; months 1 and 2 then
        // take a year one higher than the others.
        int month = ((e * 10) < 135) ? (e - 1) : (e - 13);
        int year = ((month * 10) > 25) ? (c - 4716) : (c - 4715);

        return new int[] { year, month, day };
    }

    // this codes are for Crystal number to hour/minute/second
    // conversion
    private int[] CRTimeToHMS(int CRTime) {
        // Splits a seconds count into parts; 3661 gives 1, 1, 1. Hours are not wrapped at 24.
        int hour = CRTime / 3600;
        int minute = (CRTime / 60) % 60;
        int second = CRTime % 60;

        return new int[] { hour, minute, second };
    }

}
