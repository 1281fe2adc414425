/*
 * Reads a text or field instance placed in a cross-tab cell and builds a grid-aware TextInGrid or
 * TextFieldInGrid. load reuses EPFText's section loaders but inserts the row and column numbers
 * after the text base and does not read a field value context index. getTextInGridObjectInstance
 * picks the model type from the shared report object, fills the type-specific fields and then the
 * common text properties, and rewrites the position relative to the containing grid instance. When
 * the instance has no name, it builds one from the grid's name, the cell and the relative offsets,
 * so that cells without names can still be told apart.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;

/**
 * <code>EPFTextInCrossTab</code> contains the functionality needed to extract data 
 * from a report into a TextInGrid or TextFieldInGrid instance.
 * 
 */
class EPFTextInCrossTab extends EPFText
 {
    /**
     * <code>rowNumber</code> details which row the text instance or text instance field
     * is in.
     */
    private short rowNumber = 0;

    /**
     * <code>columnNumber</code> details which column the text instance or text instance field
     * is in.
     */
    private short columnNumber = 0;

    /**
     * Constructor
     */
    EPFTextInCrossTab()
     {
        // This replaces the text kind set by the EPFText constructor, which runs first.
        kind = ReportObjectInstanceKind.textInGrid;
     }

    /**
     * <code>getTextFieldInGridProperties</code> loads the text field instance 
     * properties into the run time TextFieldInGrid object.
     *
     * @param textFieldInGrid  A TextFieldInGrid instance object
     */
    void getTextFieldInGridProperties(TextFieldInGrid textFieldInGrid)
     { 
        // The cast requires a field object; the only caller reaches this in the branch where the
        // object type is field.
        EPFFieldObject fieldObject = (EPFFieldObject)super.reportObject;
        textFieldInGrid.setDescription(fieldObject.getFieldName());
        textFieldInGrid.setValueType(fieldObject.getValueType());
        textFieldInGrid.setFieldType(fieldObject.getFieldType());
        textFieldInGrid.setConstant(fieldObject.isConstant());
        textFieldInGrid.setPrintTimeField(fieldObject.isPrintTime());
     }

    /**
     * <code>getTextInGridObjectInstance</code> Instantiates the type of object required. Since there is both a 
     * TextInGrid and TextFieldInGrid object, we must instantiate based on the type of the
     * underlying report object. It then calls the getInstanceProperties 
     * method of the parent class to get this object's instance properties.
     *
     * @param epfGridInstance the grid instance that contains this text
     * @return the TextInGrid or TextFieldInGrid instance
     * @exception Exception
     */
    ReportObject getTextInGridObjectInstance(EPFReportObjectInstanceBase epfGridInstance) throws Exception
     {
        Text textInGridInstance;
        // instantiate the proper type of object
        if (super.reportObject.getObjectType() == EPFReportObjectType.field)
         {
            // The two model types carry their own row and column setters, so each branch sets them
            // after creating its object.
            textInGridInstance = new TextFieldInGrid();
            // add specific members of TextFieldInGrid object
            getTextFieldInGridProperties((TextFieldInGrid)textInGridInstance);
            // Add members specific to a TextFieldInGrid
            ((TextFieldInGrid)textInGridInstance).setRowNumber(rowNumber);
            ((TextFieldInGrid)textInGridInstance).setColumnNumber(columnNumber);
         }
        else
         {
            // Plain text cells get only the cell position here; description and value-type data
            // apply only to field cells.
            textInGridInstance = new TextInGrid();
            // Add members specific to a TextInGrid
            ((TextInGrid)textInGridInstance).setRowNumber(rowNumber);
            ((TextInGrid)textInGridInstance).setColumnNumber(columnNumber);
         }
        // build text instance members that are common to all types of text objects
        getInstanceProperties(textInGridInstance);
        // the text object holds absolute values for the x and y offsets, but the 
        // model expects them relative to the grid container, so do the 
        // conversion.
        int x = this.getXOffsetInSection() - epfGridInstance.getXOffsetInSection();
        // Offsets are converted to grid-relative values: a text at section y 900 in a grid at y
        // 600 gets y 300.
        int y = this.getYOffsetInSection() - epfGridInstance.getYOffsetInSection();
        // These are assigned after getInstanceProperties, so the grid-relative values replace
        // whatever position it set.
        textInGridInstance.setX(x);
        textInGridInstance.setY(y);
        // Only an empty name is replaced; a name taken from the text object is kept.
        if (textInGridInstance.getName().equals(""))
         {
            // text object has no name, so grab the grid's object name and 
            // append the row, col and offsets to make this object distinct 
            // from all others
            String textName = epfGridInstance.getReportObject().getObjectName();
            // With grid name CrossTab1, row 2, column 3, x 440 and y 300, this builds
            // CrossTab1-2-3-440-300.
            textName = textName + "-" + this.rowNumber;
            textName = textName + "-" + this.columnNumber;
            textName = textName + "-" + x;
            textName = textName + "-" + y;
            textInGridInstance.setName(textName);
         }
        return textInGridInstance;
     }

    /**
     * <code>load</code> loads the data from a report for this TextInGrid
     * into proper classes located on the form.
     *
     * @param pageFactory  A PageFactory object
     * @param tslvReader A TSLVReader object with data to extract
     * @return isEnd A boolean indicating whether the end of this list was reached.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
     {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // call super's loadTextBase to get the base info for all text objects
        isEnd[0] = super.loadTextBase(pageFactory, tslvReader);
        // This load differs from EPFText.load by reading the cell coordinates right after the text
        // base.
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // get the rowNumber for this object
        rowNumber = tslvReader.read8_16(isEnd);
        // The row and column are required fields with no remaining-bytes guard, so a record that
        // ends here stops the load.
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // get the columnNumber for this object
        columnNumber = tslvReader.read8_16(isEnd);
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
        isEnd[0] = super.loadYOffset(tslvReader);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // complexFlags
        isEnd[0] = super.loadComplexFlags(tslvReader);
        // The complex flags decide whether a raw value follows, so they must be read before the
        // raw-value step.
        if (isEnd[0] == true)
         {
            return isEnd[0];
         }
        // raw value of this field
        if (hasRawValue == true)
         {
            // The raw value is only read past, which keeps the reader aligned for the optional
            // bookmark.
            isEnd[0] = super.loadRawData(tslvReader);
            if (isEnd[0])
             {
                return isEnd[0];
             }
         }
        // The bookmark is read only when the inherited flags request it and bytes remain.
        if ((hasBookmark || hasPartsDrilldown) && tslvReader.unreadBytesForCurRec() > 0)
         {
            isEnd[0] = super.loadReportPartBookmark(tslvReader);
         }
        // No field value context index is read for grid cells, so fieldValueDataContextIndex keeps
        // whatever value it already had.
        return isEnd[0];
     }

    /**
     * Method printInfo.
     */
    void printInfo()
     {
        super.printInfo();
        System.out.println("EPFTextInCrossTab.rowNumber: " + rowNumber);
        System.out.println("EPFTextInCrossTab.columnNumber: " + columnNumber);
     }
 }
