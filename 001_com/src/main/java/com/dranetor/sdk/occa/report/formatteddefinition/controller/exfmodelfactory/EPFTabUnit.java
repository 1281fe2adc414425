/*
 * Holds one tab-delimited segment of a paragraph as read from a TSLV record, and turns it into a
 * runtime TabUnit. load reads the alignment, position, align indices, run count and
 * visual-to-logical run order in a fixed sequence and stops at the first read that reports the
 * end. The paragraph elements are not read here: callers append them to the vector returned by
 * getParagraphElements. getTabUnit then copies the scalar fields and converts each stored element
 * through its getParagraphElement, so it should run after both load and that filling.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;

import java.util.Vector;

/**
 * The EPFTabUnit represents a segment of text in a paragraph. The text segment
 * is that part of the paragraph between either the beginning of the paragraph
 * or the last tab stop and the next tab stop.
 */
class EPFTabUnit
 {
    /**
     * The alignment specified for this tabUnit.
     */
    private Alignment alignment = Alignment.left;

    /**
     * The x position of this tab stop in the parent paragraph.
     */
    private int position = 0;

    /**
     * The index of the first paragraph element that is aligned to this tab stop.
     */
    private short alignRunIndex = 0;

    /**
     * The index of the character within this element that aligns to the tab stop.
     */
    private int alignCharIndex = 0;

    /**
     * The number of runs in this tab stop.
     */
    private short runCount = 0;

    /**
     * The visual to logical mapping tells us how the logical runs in the tabUnit
     * map to visual runs, i.e. the 0th entry in this array is the index of the
     * first logical run to draw; the next entry is the index of the logical run
     * visually next to the first; etc.
     */
    private short[] visualToLogical = null;

    /**
     * <code>paragraphElements</code> contains the list of paragraph elements
     * in this tabUnit.
     */
    private Vector<EPFParagraphElementBase> paragraphElements = new Vector<EPFParagraphElementBase>();

    /**
     * Получить alignCharIndex
     * 
     * @return the alignCharIndex
     */
    int getAlignCharIndex()
     {
        return alignCharIndex;
     }

    /**
     * Получить alignment
     * 
     * @return the alignment
     */
    Alignment getAlignment()
     {
        return alignment;
     }

    /**
     * Получить alignRunIndex
     * 
     * @return the alignRunIndex
     */
    short getAlignRunIndex()
     {
        return alignRunIndex;
     }

    /**
     * Получить paragraphElements
     * 
     * @return the paragraphElements
     */
    Vector<EPFParagraphElementBase> getParagraphElements()
     {
        // Returns the live vector, not a copy, so elements that callers add here are the ones
        // getTabUnit converts later.
        return paragraphElements;
     }

    /**
     * Получить position
     * 
     * @return the position
     */
    int getPosition()
     {
        return position;
     }

    /**
     * Получить runCount
     * 
     * @return the runCount
     */
    short getRunCount()
     {
        return runCount;
     }

    /**
     * Получить tabUnit
     * 
     * @return the tabUnit
     * @exception Exception
     */
    TabUnit getTabUnit() throws Exception
     {
        // A new TabUnit is built on every call, so repeated calls yield independent model objects
        // holding the same values.
        TabUnit tabUnit = new TabUnit();
        tabUnit.setAlignment(this.alignment);
        tabUnit.setPosition(this.position);
        tabUnit.setAlignRunIndex(this.alignRunIndex);
        tabUnit.setAlignCharIndex(this.alignCharIndex);
        tabUnit.setRunCount(this.runCount);
        tabUnit.setVisualToLogical(this.visualToLogical);
        // now load the paragraph elements model from the cached value
        // collection
        ParagraphElements rtParagraphElements = tabUnit.getParagraphElements();
        // Elements are appended in their stored order, so the runtime list keeps the logical run
        // order that visualToLogical indexes into.
        for (int i = 0; i < this.paragraphElements.size(); i++)
         {
            EPFParagraphElementBase epfParagraphElements = this.paragraphElements.elementAt(i);
            // now create the run time paragraph element for the cached paragraph
            // element
            ParagraphElement rtParagraphElement = epfParagraphElements.getParagraphElement();
            if (rtParagraphElements == null)
             {
                throw new Exception("Error in EPFTabUnit.getTabUnit: getParagraphElement() returns null Paragraph Element ---- [CRWEB00000039]");
             }
            // add the run time paragraph element instance to the run time
            // tabunit object
            rtParagraphElements.addElement(rtParagraphElement);
         }
        return tabUnit;
     }

    /**
     * Получить visualToLogical
     * @return the visualToLogical
     */
    short[] getVisualToLogical()
     {
        return visualToLogical;
     }

    /**
     * This function loads a EPFTabUnit from a TSLVReader.
     * 
     * @param tslvReader
     * @return isEnd
     */
    boolean load(TSLVReader tslvReader)
     {
        // The reader reports end-of-data through this one-element array, which serves as an
        // out-parameter; every read below checks it before going on.
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // alignment
        alignment = Alignment.from_int(tslvReader.read8_16(isEnd));
        if (isEnd[0])
         {
            // Returning early leaves every later field at its earlier value; on a fresh instance
            // these are the defaults (left, 0, null).
            return isEnd[0];
         }
        // position
        position = tslvReader.read16_32(isEnd);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // alignRunIndex
        alignRunIndex = tslvReader.read8_16(isEnd);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // alignCharIndex
        alignCharIndex = tslvReader.read16_32(isEnd);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // runCount
        runCount = tslvReader.read8_16(isEnd);
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // A runCount of 0 gives an empty array and skips the loop, so the mapping becomes empty
        // rather than null.
        short visual[] = new short[runCount];
        for (int i = 0; i < runCount; i++)
         {
            // Entry i holds the logical run drawn at visual slot i; for runs drawn in reverse with
            // runCount 3 the array would read {2, 1, 0}.
            visual[i] = tslvReader.read8_16(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
         }
        // The array is assigned only after every entry has been read, so an end hit partway
        // through leaves visualToLogical unchanged instead of partly filled.
        visualToLogical = visual;
        // On a complete read this is false, which tells the caller the record held all the
        // tab-unit fields.
        return isEnd[0];
     }

    /**
     * Method printInfo.
     */
    void printInfo()
     {
        System.out.println("EPFTabUnit.alignment: " + alignment.toString());
        System.out.println("EPFTabUnit.position: " + position);
        System.out.println("EPFTabUnit.alignRunIndex: " + alignRunIndex);
        System.out.println("EPFTabUnit.alignCharIndex: " + alignCharIndex);
        System.out.println("EPFTabUnit.runCount: " + runCount);
        // Concatenating an array prints its type and identity hash, not its entries.
        System.out.println("EPFTabUnit.visualToLogical: " + visualToLogical);
        System.out.println("EPFTabUnit.paragraphElements: " + paragraphElements);
     }
 }
