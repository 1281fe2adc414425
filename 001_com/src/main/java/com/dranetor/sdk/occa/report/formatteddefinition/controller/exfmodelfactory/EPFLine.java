package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;

/**
 * This class represents the structures of Line records in the EPF(embedded page format).
 * 
 */
class EPFLine
{
    /** Position of start of the line */
    protected int topLeftX = 0;
    /** Position of start of the line */
    protected int topLeftY = 0;
    /** Position of end of the line */
    protected int bottomRightX = 0;
    /** Position of end of the line */
    protected int bottomRightY = 0;
    /** The report object base record */
    protected EPFReportObjectBase reportObject = null;
    /** The format record */
    protected EPFObjectFormat objectFormat = null;
    /** The adornment reccord */
    protected EPFAdornment adornment = null;

    /**
    * Returns a line object from this EPFLine instance.
    * 
    * @return line
    * @throws Exception
    */
    Line getLine() throws Exception
    {
        Line line = new Line();
        if (line == null)
        {
            String errMsg = "Error in EPFLine.getLine: null line ---- [CRWEB00000027]";
            throw new Exception(errMsg);
        }

        line.setX(topLeftX);
        line.setY(topLeftY);
        line.setWidth(bottomRightX - topLeftX);
        line.setHeight(bottomRightY - topLeftY);

        if (adornment != null)
        {
            line.setColor(adornment.getForeColor());
            EPFLineObject lineObject = (EPFLineObject)reportObject;
            //The image has not been rendered as HTML yet and the line 
            //may be small. Draw the line from the larger border edge.
            if (lineObject.isHorizontal())
            {
                // horizontal, use top.
                line.setLineStyle(adornment.getTopEdgeStyle());
            }
            else
            {
                // vertical, use left.
                line.setLineStyle(adornment.getLeftEdgeStyle());
            }
            line.setLineWidth(adornment.getLineWidth());
        }

        if (reportObject != null)
        {
            line.setName(reportObject.getObjectName());
        }

        if (objectFormat != null)
        {
            line.setStyleSheet(objectFormat.getStyleSheetName());
        }

        return line;
    }

    /**
     * Loads the line data from the TSLVReadertin into the class fields.
     * @param pageFactory 
     * @param tin: it is used to achieve that.
     * 
     * @return true if the end of the stream is reached while loading; false else wise. 
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tin)
    {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;

        topLeftX = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        topLeftY = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        bottomRightX = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        bottomRightY = tin.read16_32(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }

        short index = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }
        // get the report object from the current report
        EPFReport report = pageFactory.getCurReport();
        reportObject = report.getNthReportObject(index);

        index = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }
        objectFormat = pageFactory.getNthObjectFormat(index);
        index = tin.read8_16(isEnd);
        if (isEnd[0])
        {
            return isEnd[0];
        }
        adornment = pageFactory.getNthAdornment(index);

        return isEnd[0];
    }

    /**
     * Print out the class fields for debugging.
     */
    void printInfo()
    {
        System.out.println("EPFLine.topLeftX: " + topLeftX);
        System.out.println("EPFLine.topLeftY: " + topLeftY);
        System.out.println("EPFLine.bottomRightX: " + bottomRightX);
        System.out.println("EPFLine.bottomRightY: " + bottomRightY);
        System.out.println("EPFLine.reportObject: " + reportObject);
        System.out.println("EPFLine.objectFormat: " + objectFormat);
        System.out.println("EPFLine.adornment: " + adornment);
    }
}
