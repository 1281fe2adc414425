/*
 * Describes one placed box on a formatted page: its corner coordinates, references to a shared
 * report object, object format and adornment, and top and bottom closed flags. load reads all of
 * these from a TSLV record and resolves the references by index through the page factory and
 * current report, so it must run before getBox. getBox converts the corners to position and size,
 * then copies line, fill and corner settings from the box's adjusted adornment.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;

class EPFBox {
    protected int topLeftX= 0;
    protected int topLeftY= 0;
    protected int bottomRightX= 0;
    protected int bottomRightY= 0;
    protected EPFReportObjectBase reportObject= null;
    protected EPFObjectFormat objectFormat= null;
    protected EPFAdornment adornment= null;
    private boolean isTopClosed= false;
    private boolean isBottomClosed= false;
    
    /**
     * This width replaces a zero line width or a zero single line breadth.
     */
    private static final int HAIRLINE_BORDER_WIDTH = 5;
       
    EPFBox() {
    }

    Box getBox() throws Exception {
        Box box= new Box();

        if (box == null) {
            throw new Exception("Error in EPFBox.getBox: null box ---- [CRWEB00000019]");
        }

        box.setX(topLeftX);
        box.setY(topLeftY);
        // Width and height are corner differences. For example, corners (100, 200) and (400, 260)
        // give width 300 and height 60.
        box.setWidth(bottomRightX - topLeftX);
        box.setHeight(bottomRightY - topLeftY);
        box.setTopClosed(isTopClosed);
        box.setBottomClosed(isBottomClosed);

        Adornment boxAdornment= getAdornment();

        if (boxAdornment != null) {
            box.setColor(boxAdornment.getBorderColor());
            box.setFillColor(boxAdornment.getBackColor());
            // The box takes its single line style from the left edge style.
            box.setLineStyle(boxAdornment.getLeftEdgeStyle());
            box.setLineWidth(boxAdornment.getLineWidth());
            box.setHasDropShadow(boxAdornment.hasDropShadow());
            box.setCornerEllipseWidth(boxAdornment.getCornerEllipseWidth());
            box.setCornerEllipseHeight(boxAdornment.getCornerEllipseHeight());
            box.setFillStyle(boxAdornment.getFillStyle());
            box.setAdornment(boxAdornment);
        }

        if (reportObject != null) {
            box.setName(reportObject.getObjectName());
        }

        if (objectFormat != null) {
            box.setStyleSheet(objectFormat.getStyleSheetName());
        }

        return box;
    }

    Adornment getAdornment() throws Exception {
    	// Each call builds a new model Adornment from the shared EPFAdornment, so the edits below
    	// change only this copy.
    	Adornment adorn = adornment.getAdornment();
    	
    	// Use the top-level closed/not closed flags to control
    	// the top and bottom edge styles. 
		if (!isTopClosed) {
			adorn.setTopEdgeStyle(LineStyle.noLine);
		}
		if (!isBottomClosed) {
			adorn.setBottomEdgeStyle(LineStyle.noLine);
		}
		
		// set default border width for hairline
		if( adorn.getSingleLineBreadth() == 0 ) {
			// Only exact zeros are replaced. A breadth or width of 0 becomes 5, while any other
			// value is kept.
			adorn.setSingleLineBreadth(HAIRLINE_BORDER_WIDTH);
		}
		
		// set default line width for hairline
		if( adorn.getLineWidth() == 0 ) {
			adorn.setLineWidth( HAIRLINE_BORDER_WIDTH );
		}
		return(adorn);
    }

    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader) {
        boolean[] isEnd= new boolean[1];
        isEnd[0]= false;
        topLeftX= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        topLeftY= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        bottomRightX= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        bottomRightY= tslvReader.read16_32(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        // Three 8/16-bit indexes follow the corners, in this order: report object within the
        // current report, object format, and adornment. Each is resolved right after it is read,
        // and the same variable is reused for all three.
        short index= tslvReader.read8_16(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        EPFReport report= pageFactory.getCurReport();
        reportObject= report.getNthReportObject(index);
        index= tslvReader.read8_16(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        objectFormat= pageFactory.getNthObjectFormat(index);
        index= tslvReader.read8_16(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        adornment= pageFactory.getNthAdornment(index);

        byte flags= (byte) tslvReader.readByte(isEnd);

        if (isEnd[0]) {
            return isEnd[0];
        }

        // Bit 0 closes the top and bit 1 the bottom. For example, flags 2 leaves the top open, so
        // getAdornment removes the top edge.
        isTopClosed=(flags &1) != 0;
        isBottomClosed=(flags &2) != 0;
        return isEnd[0];
    }

    void printInfo() {
        System.out.println("EPFBox.topLeftX: " + topLeftX);
        System.out.println("EPFBox.topLeftY: " + topLeftY);
        System.out.println("EPFBox.bottomRightX: " + bottomRightX);
        System.out.println("EPFBox.bottomRightY: " + bottomRightY);
        System.out.println("EPFBox.reportObject: " + reportObject);
        System.out.println("EPFBox.objectFormat: " + objectFormat);
        System.out.println("EPFBox.adornment: " + adornment);
        System.out.println("EPFBox.isTopClosed: " + isTopClosed);
        System.out.println("EPFBox.isBottomClosed: " + isBottomClosed);
    }
}
