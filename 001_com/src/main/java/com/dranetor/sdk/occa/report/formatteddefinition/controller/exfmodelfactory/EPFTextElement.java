/*
 * Reads one text run of a paragraph from a TSLV record and converts it into a runtime TextElement.
 * load first lets the base class read the shared element data, then reads the text, followed by
 * optional parts in order: character spacing, a flags block with the reading direction and two
 * per-character bit vectors (join-to-next and whitespace), and an embedded hyperlink. Each
 * optional part is read only while the record has bytes left, so fields missing from short records
 * keep their defaults. getParagraphElement copies the base properties and then these values into a
 * new TextElement.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;

/**
 * Provides methods that allow a TextElement Object to be built from the 
 * reportDocument. It also provides methods to initialize a TextElement
 * Object instance.
 * 
 */
class EPFTextElement extends EPFParagraphElementBase
 {
    /**
     * <code>text</code> contains the text within the TextElement.
     */
    private String text;

    /**
     * <code>characterSpacing</code> contains the character spacing value.
     */
    private int characterSpacing = 0;

    /**
     * <code>isRTLReadingOrder</code> Whether the text is in a right to left 
     * reading order set.
     */
    private boolean isRTLReadingOrder = false;

    /**
     * <code>nBitsInVector</code> The number of bits in
     * the soft hyphen info.
     */
    private short nBitsInVector;

    /**
     * <code>needsToJoinNext</code> The soft hyphen info for this text element.
     */
    private boolean[] needsToJoinNext;

    /**
     * <code>isWhiteSpace</code> The white space info for this text element.
     */
    private boolean[] isWhiteSpace;

    /**
     * <code>embeddedHyperlink</code> This element's embedded hyperlink, if any.
     */
    private String embeddedHyperlink;

    /**
     * Constructor
     */
    EPFTextElement()
     {
        // Sets the inherited element kind so generic paragraph-element code can tell text runs
        // apart from other kinds.
        elementKind = ParagraphElementKind.text;
     }

    /**
     * Получить characterSpacing
     *
     * @return the characterSpacing
     */
    int getCharacterSpacing()
     {
        return characterSpacing;
     }

    /**
     * Получить isWhiteSpace
     * @return the isWhiteSpace
     */
    boolean[] getIsWhiteSpace()
     {
        // Returns the stored array itself; it stays null when the record has no flags block.
        return this.isWhiteSpace;
     }

    /**
     * Получить nBitsInVector
     * @return the nbits in vector
     */
    short getNBitsInVector()
     {
        return this.nBitsInVector;
     }

    /**
     * Получить needsToJoinNext
     * @return the needsToJoinNext
     */
    boolean[] getNeedsToJoinNext()
     {
        return this.needsToJoinNext;
     }

    /**
     * <code>getParagraphElement</code> returns a ParagraphElement instance of type 
     * TextElement initialized with the values stored in the EPFTextElement instance.
     *
     * @return the TextElement instance
     * @exception Exception
     */
    ParagraphElement getParagraphElement() throws Exception
     {
        // A new model object is created on each call, and the base properties are applied to it
        // before the local ones.
        TextElement textElementInstance = new TextElement();
        // handle the values from the parent class
        super.getParagraphElementProperties(textElementInstance);
        // handle the local values
        textElementInstance.setText(this.text);
        // Character spacing is 0 when the record did not include it.
        textElementInstance.setCharacterSpacing(this.characterSpacing);
        textElementInstance.setRightToLeft(this.isRTLReadingOrder);
        // The per-character arrays are handed over as held here and are null when the flags block
        // was absent.
        textElementInstance.setNeedsToJoinNext(this.needsToJoinNext);
        textElementInstance.setIsWhiteSpace(this.isWhiteSpace);
        textElementInstance.setEmbeddedHyperlink(this.embeddedHyperlink);
        return textElementInstance;
     }

    /**
     * Получить text
     *
     * @return the text
     */
    String getText()
     {
        return text;
     }

    /**
     * Получить isRTLReadingOrder
     * @return the isRTLReadingOrder
     */
    boolean isRTLReadingOrder()
     {
        return isRTLReadingOrder;
     }

    /**
     * <code>load</code> populates the contents of the TextElement object with
     * values extracted from the report file.
     *
     * @param pageFactory A pageFactory object
     * @param tslvReader  Contains a TextElements's data to be extracted.
     * @return isEnd indicates if the end of this object has been reached.
     */
    boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
     {
        boolean isEnd[] = new boolean[1];
        isEnd[0] = false;
        // let the superclass load its data
        super.load(pageFactory, tslvReader);
        // handle the local values
        text = tslvReader.readUTF8String(isEnd);
        // The text is required; if reading it reaches the end, the optional parts below are not
        // attempted.
        if (isEnd[0])
         {
            return isEnd[0];
         }
        // Each optional part checks the remaining bytes first, so a shorter record ends cleanly
        // with defaults instead of reading into the next record.
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            characterSpacing = tslvReader.read16_32(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
         }
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            byte complexFlags = (byte)tslvReader.readByte(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
            isRTLReadingOrder = (complexFlags & 1) != 0;
            nBitsInVector = tslvReader.read8_16(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
            // now to break things up
            int nBytesInVector = (nBitsInVector + 7) / 8;
            // The two bit vectors each take (n + 7) / 8 bytes; for nBitsInVector 10 that is 2
            // bytes, with the second byte holding only bits 8 and 9.
            boolean[] needJoin = new boolean[nBitsInVector];
            // Bits are taken least significant first, so bit k of byte i belongs to character i *
            // 8 + k.
            for (int i = 0; i < nBytesInVector; i++)
             {
                byte nextByte = (byte)tslvReader.readByte(isEnd);
                if (isEnd[0])
                 {
                    return isEnd[0];
                 }
                // 	grab the bits
                int base = i * 8;
                // The range is cut back to nBitsInVector on the last byte, so its unused high bits
                // are ignored; with 10 bits, the second byte covers only indices 8 and 9.
                int maxInWord = base + 8;
                // When base + 8 equals nBitsInVector, the clamp gives the same bound, so the
                // result does not change.
                if (base + 8 >= nBitsInVector)
                 {
                    maxInWord = nBitsInVector;
                 }
                for (int j = base; j < maxInWord; j++)
                 {
                    // If the bit is off, this implies that this character
                    // needs to join to the next character.
                    int bit = (int)Math.pow(2, j - base);
                    // A cleared bit means the character joins the next one; for bit 7, Math.pow
                    // gives 128, whose byte cast is -128, and the sign-extended AND still tests
                    // exactly bit 7.
                    needJoin[j] = ((nextByte & (byte)(bit)) == 0);
                 }
             }
            // The array is stored only once every byte has been read; an early end leaves
            // needsToJoinNext unchanged.
            needsToJoinNext = needJoin;
            // now to break things up
            boolean[] wspace = new boolean[nBitsInVector];
            // The whitespace vector follows directly after the join vector and uses the same byte
            // count and bit layout.
            for (int i = 0; i < nBytesInVector; i++)
             {
                byte nextByte = (byte)tslvReader.readByte(isEnd);
                if (isEnd[0])
                 {
                    return isEnd[0];
                 }
                // 	grab the bits
                int base = i * 8;
                int maxInWord = base + 8;
                if (base + 8 >= nBitsInVector)
                 {
                    maxInWord = nBitsInVector;
                 }
                for (int j = base; j < maxInWord; j++)
                 {
                    int bit = (int)Math.pow(2, j - base);
                    // Unlike the join vector, a set bit here means the character is whitespace.
                    wspace[j] = ((nextByte & (byte)(bit)) != 0);
                 }
             }
            // As with the join vector, this field is assigned only after all of its bytes have
            // been read.
            isWhiteSpace = wspace;
         }
        // The embedded hyperlink is the last optional field, and it stays null when the record
        // ends before it.
        if (tslvReader.unreadBytesForCurRec() > 0)
         {
            embeddedHyperlink = tslvReader.readUTF8String(isEnd);
            if (isEnd[0])
             {
                return isEnd[0];
             }
         }
        return isEnd[0];
     }

    /**
     * Method printInfo.
     */
    void printInfo()
     {
        super.printInfo();
        System.out.println("EPFTextElement.text: " + text);
        System.out.println("EPFTextElement.characterSpacing: " + characterSpacing);
        System.out.println("EPFTextElement.isRTLReadingOrder: " + isRTLReadingOrder);
        System.out.println("EPFTextElement.nBitsInVector: " + nBitsInVector);
        System.out.println("EPFTextElement.needsToJoinNext: " + needsToJoinNext);
        System.out.println("EPFTextElement.isWhiteSpace: " + isWhiteSpace);
     }
 }
