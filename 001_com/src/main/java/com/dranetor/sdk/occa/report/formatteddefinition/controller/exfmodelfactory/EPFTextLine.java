/*
 * Holds one text line's baseline, ascent and descent, read from a TSLV record, together with
 * vectors of paragraph elements and tab units, and turns them into a model TextLine. load fills
 * only the three metrics. The two vectors start empty and are filled by callers through their
 * getters. getTextLine then copies the metrics and converts every stored element and tab unit into
 * the new line.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnits;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;

import java.util.Vector;

class EPFTextLine
{
    private int baseLine;
    private int ascent;
    private int descent;
    private Vector<EPFParagraphElementBase> paragraphElements;
    private Vector<EPFTabUnit> tabUnits;

    EPFTextLine() {
		this.baseLine = 0;
		this.ascent = 0;
		this.descent = 0;
		this.paragraphElements = new Vector<EPFParagraphElementBase>();
		this.tabUnits = new Vector<EPFTabUnit>();

    }

    int getBaseLine() {
        return baseLine;
    }
    Vector<EPFParagraphElementBase> getParagraphElements() {
        return paragraphElements;
    }
    Vector<EPFTabUnit> getTabUnits() {
        return tabUnits;
    }
    
    /**
     * Copies the three metrics into a new TextLine, then appends the model object that each stored
     * paragraph element and tab unit converts itself to, walking each vector from index 0, so
     * output order matches insertion order here.
     */
    TextLine getTextLine() throws Exception
    {
        TextLine textLine = new TextLine();
        if (textLine == null)
        {
            return null;
        }
        textLine.setBaseLine(baseLine);
        textLine.setAscent(ascent);
        textLine.setDescent(descent);

        ParagraphElements rtParagraphElements = textLine.getParagraphElements();
        for (int i = 0; i < paragraphElements.size(); i++)
        {
            ParagraphElement rtParagraphElement = 
            		paragraphElements.elementAt(i).getParagraphElement();
            if (rtParagraphElements == null)
            {
                throw new Exception("Error in EPFTextLine.getTextLine: getParagraphElement() returns null Paragraph Element" +
						" ---- [CRWEB00000040]");
            }
            rtParagraphElements.addElement(rtParagraphElement);
        }

        TabUnits rtTabUnits = textLine.getTabUnits();
        for (int i = 0; i < tabUnits.size(); i++)
        {
            TabUnit rtTabUnit = 
            		tabUnits.elementAt(i).getTabUnit();
            if (rtTabUnits == null)
            {
                throw new Exception("Error in EPFTextLine.getTextLine: getTabUnit() returns null TabUnit" +
							" ---- [CRWEB00000041]");
            }
            rtTabUnits.addElement(rtTabUnit);
        }
        
        return textLine;
    }

    /**
     * Each metric is read only while the current record still has unread bytes, so a record
     * holding just the baseline leaves ascent and descent at zero. The one-element array lets
     * read16_32 report end of data, and that flag is what the method returns.
     */
    boolean load(TSLVReader tslvReader)
    {
        boolean[] isEnd = {false};

        if (tslvReader.unreadBytesForCurRec() > 0)
            baseLine = tslvReader.read16_32(isEnd);
        if (tslvReader.unreadBytesForCurRec() > 0)
            ascent = tslvReader.read16_32(isEnd);
        if (tslvReader.unreadBytesForCurRec() > 0)
            descent = tslvReader.read16_32(isEnd);

        return isEnd[0];
    }

    void printInfo()
    {
        System.out.println("EPFTextLine.baseLine: " + baseLine);
        System.out.println("EPFTextLine.paragraphElements: " + paragraphElements);
        System.out.println("EPFTextLine.tabUnits: " + tabUnits);
    }

}
