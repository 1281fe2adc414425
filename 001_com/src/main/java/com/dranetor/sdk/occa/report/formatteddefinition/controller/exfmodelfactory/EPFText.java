/*
 * Reads one text or field instance from a TSLV record and builds the matching runtime Text or
 * TextField object. load reads a fixed sequence: base data and line numbers, tooltip, hyperlink,
 * then the optional yOffset, complex flags, raw value, bookmark and field value context, with the
 * optional parts guarded by the bytes left in the record. The complex flags decide whether a raw
 * value follows and set the sort status. getReportObjectInstance picks the model type from the
 * type of the shared report object, and getInstanceProperties copies the instance state plus the
 * paragraphs, taken from this instance or else from the text object. EPFTextInCrossTab reuses
 * these pieces in its own read order.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.SortStatusType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraphs;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;

import java.util.Vector;

/**
 * <code>EPFText</code> contains the functionality needed to extract text
 * instance (<code>Text</code>) and text instance field (<code>TextField</code>)
 * properties from a binary report file.
 */
class EPFText extends EPFReportObjectInstanceBase
 {
    /**
     * <code>startLineNumber</code> specifies the first line of the
     * paragraph on the page on which this text object started.
     */
    protected short startLineNumber = 0;

    /**
     * <code>endLineNumber</code> specifies the last line of the
     * paragraph on the page on which this text object ends.
     */
    protected short endLineNumber = 0;

    /**
     * <code>yOffset</code> specifies the y offset which was used to
     * position this text instance on the page.
     */
    protected int yOffset = 0;

    /**
     * <code>hasRawValue</code> will be <code>true</code> if the record
     * of this text instance carries the raw value of the underlying field,
     * <code>false</code> otherwise.
     */
    protected boolean hasRawValue = false;

    /**
     * <code>paragraphs</code> contains all paragraphs for this
     * text instance.
     */
    protected Vector paragraphs = new Vector();

    /**
     * <code>sortStatus</code> specifies the sort status of the field.
     */
    protected SortStatusType sortStatus = SortStatusType.notSortable;

    /**
     * Used only by loadComplexFlags, to record a sort-status flag that cannot be mapped without
     * stopping the load.
     */
    private static final WebReportLogger logger = new WebReportLogger(EPFText.class);

    /**
     * Конструктор
     */
    EPFText()
     {
        // Set here so code that checks the inherited kind sees a text instance; subclasses change
        // it in their own constructors.
        kind = ReportObjectInstanceKind.text;
     }

    /**
     * <code>getInstanceProperties</code> loads the text instance properties into the 
     * run time text instance object.
     *
     * @param instance  An object of type <code>ReportObject</code> or any of its subclasses for which the properties are to be fetched.
     * @exception Exception  An error occurred loading the properties.
     */
    void getInstanceProperties(ReportObject instance) throws Exception
     {
        // Base-class properties are filled first, and the text-specific values below are then
        // added to the same object.
        super.getInstanceProperties(instance);
        Text textInstance = (Text)instance;
        if (textInstance == null)
         {
            throw new Exception("Error in EPFText.getInstanceProperties: null textInstance ---- [CRWEB00000058]");
         }
        textInstance.setStartLineNumber(startLineNumber);
        textInstance.setEndLineNumber(endLineNumber);
        textInstance.setYOffset(yOffset);
        textInstance.setSortStatus(sortStatus);
        // get paragraphs from textObject
        Vector epfParagraphs = new Vector();
        // Paragraphs stored on this instance take precedence; when there are none and the report
        // object is a text object, that object's paragraphs are used, and for any other object
        // type the list stays empty.
        if (paragraphs.size() > 0)
         {
            // This shares the instance's own vector rather than copying it; the loop below only
            // reads from it.
            epfParagraphs = paragraphs;
         }
        else if (super.reportObject.getObjectType() == EPFReportObjectType.text)
         {
            // The cast is safe only because the object type was just checked to be text.
            EPFTextObject stext = (EPFTextObject)super.reportObject;
            epfParagraphs = stext.getEpfParagraphs();
         }
        // get sortField information from textObject
        if (super.reportObject.getObjectType() == EPFReportObjectType.text)
         {
            // Sort field name and group number come only from text objects, so field instances
            // keep the model's defaults for them.
            EPFTextObject stext = (EPFTextObject)super.reportObject;
            textInstance.setSortFieldFormulaName(stext.getSortFieldFormulaName());
            textInstance.setSortGroupNumber(stext.getSortGroupNumber());
         }
        Paragraphs rtParagraphs = textInstance.getParagraphs();
        // Each cached paragraph is turned into a new runtime paragraph in order; a null result
        // aborts the whole conversion with an exception.
        for (int i = 0; i < epfParagraphs.size(); i++)
         {
            EPFParagraph epfParagraph = (EPFParagraph)epfParagraphs.elementAt(i);
            Paragraph rtParagraph = epfParagraph.getParagraph();
            if (rtParagraph == null)
             {
                throw new Exception("Error in EPFText.getInstanceProperties: getParagraph() returns null paragraph ---- [CRWEB00000059]");
             }
            rtParagraphs.addElement(rtParagraph);
         }
     }

    /**
     * Получить paragraphs
     * 
     * @return the paragraphs
     */
    Vector getParagraphs()
     {
        // Returns the live vector, which stays empty unless callers fill it; getInstanceProperties
        // then falls back to the text object's paragraphs.
        return paragraphs;
     }

    /**
     * <code>getReportObjectInstance</code> creates a report object of 
     * type text instance object and initializes the text instance properties 
     * by calling the getInstanceProperties method of this class.
     *
     * @return A <code>ReportObject</code> object of type text instance.
     * @exception Exception An error occurred getting the instance properties.
     */
    ReportObject getReportObjectInstance() throws Exception
     {
        Text textInstance;
        // Field objects get the TextField subtype, so the field-only description and type data can
        // be attached before the common text properties.
        if (super.reportObject.getObjectType() == EPFReportObjectType.field)
         {
            textInstance = new TextField();
            // Field data is copied before getInstanceProperties, which then adds the shared text
            // properties to the same object.
            getTextFieldInstanceProperties((TextField)textInstance);
         }
        else
         {
            textInstance = new Text();
         }
        // The common properties are applied to both branches, so a TextField receives everything a
        // plain Text gets.
        getInstanceProperties(textInstance);
        return (ReportObject)textInstance;
     }

    /**
     * <code>getTextFieldInstanceProperties</code> loads the text field instance properties into the 
     * run time text field object.
     *
     * @param textFieldInstance  A TextField object
     */
    void getTextFieldInstanceProperties(TextField textFieldInstance)
     {
        EPFFieldObject fieldObject = (EPFFieldObject)super.reportObject;
        textFieldInstance.setDescription(fieldObject.getFieldName());
        textFieldInstance.setValueType(fieldObject.getValueType());
        textFieldInstance.setFieldType(fieldObject.getFieldType());
        textFieldInstance.setConstant(fieldObject.isConstant());
        textFieldInstance.setPrintTimeField(fieldObject.isPrintTime());
     }

    /**
     * This method loads and places the data in the EPFText object from a
     * TSLVReader object.
     *
     * @param pageFactory  A pageFactory object
     * @param tslvReader A TSLVReader object for the data to be loaded
     * @return         A boolean indicating whether the end of the list is reached.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
     {
        // The out-parameter array lets the final read report end-of-data just as the helper
        // methods do through their return values.
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // text base
        isEnd[0] = loadTextBase(pageFactory, tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // tool tip
        isEnd[0] = super.loadToolTip(tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // hyper link
        isEnd[0] = super.loadHyperLink(tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // yOffset
        isEnd[0] = loadYOffset(tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // complexFlags
        isEnd[0] = loadComplexFlags(tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // raw value of this field
        if (hasRawValue)
         {
            // The raw value is only read past, so the stream stays aligned for the fields that
            // follow it.
            isEnd[0] = loadRawData(tslvReader);
            if (isEnd[0])
             {
                return isEnd[0];
             }
         }
        // The bookmark is read only when the inherited bookmark or drilldown flags are set and the
        // record still has bytes.
        if ((hasBookmark || hasPartsDrilldown) && tslvReader.unreadBytesForCurRec() > 0)
         {
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
         }
        // field value context
        // make sure there are stream left to read
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            // The field value context index is the last optional field and is read only when the
            // record still has bytes after all the earlier sections.
            fieldValueDataContextIndex = tslvReader.read8_16(isEnd);
         }
        return isEnd[0];
     }

    /**
     * <code>loadComplexFlags</code> loads the attribute flags for the 
     * text instance or text instance field
     * into the proper run time objects.
     *
     * @param tslvReader  A TSLVReader object which contains the data to be loaded
     * @return boolean    indicating whether the end of the list is reached.
     */
    boolean loadComplexFlags(TSLVReader tslvReader)
     {
        // When the record has no bytes left, nothing is read, and hasRawValue and sortStatus keep
        // their current values.
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        byte complexFlags = 0;
        // make sure there are stream left to read
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            // The flag byte packs a raw-value bit in bit 0 and a two-bit sort status in bits 1 and
            // 2.
            complexFlags = (byte)tslvReader.readByte(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
            // Flags 0x05 (binary 101) set bit 0, so hasRawValue becomes true.
            hasRawValue = (complexFlags & 1) != 0;
            // set the sort status of the field
            int sortStatusFlag = (complexFlags & 6) >> 1;
            try
             {
                // Mapping is done inside a try block, so an unknown status code is logged while
                // sortStatus keeps its earlier value, notSortable by default.
                this.sortStatus = SortStatusType.from_int(sortStatusFlag);
             }
            catch (Exception e)
             {
                logger.error("Unable to get SortStatusType from flag", e);
             }
         }
        return isEnd[0];
     }

    /**
     * <code>loadRawData</code> loads the raw data of the 
     * text instance or text instance field.
     *
     * @param tslvReader  A TSLVReader object which contains the data to be loaded 
     * @return     A boolean indicating whether the end of the list is reached.
     */
    boolean loadRawData(TSLVReader tslvReader)
     {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // The cast assumes the report object is a field object, since only field instances carry a
        // raw value; the value type decides how many bytes to skip.
        FieldValueType valueType = ((EPFFieldObject)super.reportObject).getValueType();
        // the raw value is read past and not kept
        switch (valueType.value())
         {
            // Each case calls the reader method whose width matches the stored value, for example
            // a single signed byte for type 0.
            case FieldValueType._int8sField :
             {
                tslvReader.readSignedByte(isEnd);
             }
                break;
            case FieldValueType._int8uField :
             {
                tslvReader.readByte(isEnd);
             }
                break;
            case FieldValueType._int16sField :
             {
                tslvReader.readInt16(isEnd);
             }
                break;
            case FieldValueType._int16uField :
             {
                tslvReader.readInt16(isEnd);
             }
                break;
            case FieldValueType._int32sField :
             {
                tslvReader.readInt32(isEnd);
             }
                break;
            case FieldValueType._int32uField :
             {
                tslvReader.readInt32(isEnd);
             }
                break;
            // Types 6 and 7 share one 8-byte double read.
            case FieldValueType._numberField :
            case FieldValueType._currencyField :
             {
                tslvReader.readDouble(isEnd);
             }
                break;
            case FieldValueType._booleanField :
             {
                tslvReader.readInt16(isEnd);
             }
                break;
            case FieldValueType._dateField :
            case FieldValueType._timeField :
             {
                tslvReader.readInt32(isEnd);
             }
                break;
            case FieldValueType._stringField :
             {
                tslvReader.readUTF8String(isEnd);
             }
                break;
            // Type 15 is stored as two consecutive 32-bit integers, both read past.
            case FieldValueType._dateTimeField :
             {
                tslvReader.readInt32(isEnd);
                tslvReader.readInt32(isEnd);
             }
                break;
            // Type codes not listed consume nothing, so no bytes are skipped for them.
            default :
                break;
         }
        return isEnd[0];
     }

    /**
     * <code>loadTextBase</code> loads the text class-specific attributes of a 
     * text object instance.
     *
     * @param pageFactory  A pageFactory object
     * @param tslvReader A TSLVReader object for the data to be loaded
     * @return A boolean indicating whether the end of the list is reached.
     */
    boolean loadTextBase(EPFPageFactory pageFactory, TSLVReader tslvReader)
     {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // The base loader runs first because the line numbers follow its data in the stream.
        isEnd[0] = super.loadBase(pageFactory, tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // The start and end line numbers are the last two fields of the text base, read only when
        // the base read did not reach the end.
        startLineNumber = tslvReader.read8_16(isEnd);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        endLineNumber = tslvReader.read8_16(isEnd);
        return isEnd[0];
     }

    /**
     * <code>loadYOffset</code> loads the yOffset of the instance or instance
     * field, if applicable.
     *
     * @param tslvReader  A TSLVReader object which contains the data to be loaded
     * @return boolean indicating whether the end of the list is reached.
     */
    boolean loadYOffset(TSLVReader tslvReader)
     {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // make sure there are stream left to read
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            // yOffset is read only when bytes remain, which lets records that lack it still load.
            yOffset = tslvReader.read16_32(isEnd);
         }
        return isEnd[0];
     }

    /**
     * Method printInfo.
     */
    void printInfo()
     {
        // Output starts with the base fields, and paragraphs prints only a count.
        super.printInfo();
        System.out.println("EPFText.startLineNumber: " + startLineNumber);
        System.out.println("EPFText.endLineNumber: " + endLineNumber);
        System.out.println("EPFText.yOffset: " + yOffset);
        System.out.println("EPFText.paragraphs: " + paragraphs.size());
     }
 }
