/*
 * Holds one paragraph's formatting read from a single record, plus the text lines and tab stops
 * that callers append. `load` reads alignment and three indents, then up to four optional fields,
 * each guarded by the bytes left in the current record. `getParagraph` builds a model `Paragraph`
 * from these values and converts every text line and tab stop in order. It throws on the first one
 * that converts to null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.LineSpacingType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabStop;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabStops;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLines;

import java.util.Vector;

class EPFParagraph
{
  /**
   * Defaults here survive only when `load` is never called. A successful load always overwrites
   * alignment and the three indents, but the optional fields keep these defaults when the record
   * is short.
   */
  private Alignment alignment = Alignment.left;
  private int firstLineIndent_old = 0;
  private int leftIndent = 0;
  private int rightIndent = 0;
  private LineSpacingType lineSpacingType = LineSpacingType.multipleSpacing;
  private int lineSpacing = 0;
  private int firstLineIndent = 0;
  private boolean isRTLReadingOrder = false;
  //cleared once the record supplies the newer first line indent
  private boolean useFirstLineIndent_old = true;
  private Vector<EPFTextLine> textLines = new Vector<EPFTextLine>();
  private Vector<EPFTabStop> tabStops = new Vector<EPFTabStop>();

  Alignment getAlignment()
  {
    return alignment;
  }

  int getFirstLineIndent()
  {
    return firstLineIndent;
  }

  int getFirstLineIndent_old()
  {
    return firstLineIndent_old;
  }

  /**
   * Uses `Vector.lastElement`, so calling this before any text line has been added throws
   * `NoSuchElementException`.
   */
  EPFTextLine getLastLine()
  {
    return textLines.lastElement();
  }

  int getLeftIndent()
  {
    return leftIndent;
  }

  int getLineSpacing()
  {
    return lineSpacing;
  }

  LineSpacingType getLineSpacingType()
  {
    return lineSpacingType;
  }

  Paragraph getParagraph() throws Exception
  {
    Paragraph paragraph = new Paragraph();
    paragraph.setAlignment(alignment);

    // Picks the newer indent only when the record carried it. For example, with an old value of
    // 100 and a newer field of 250 present, the result is 250; without the newer field it is 100.
    if (useFirstLineIndent_old)
    {
      paragraph.setFirstLineIndent(firstLineIndent_old);
    }
    else
    {
      paragraph.setFirstLineIndent(firstLineIndent);
    }

    paragraph.setLeftIndent(leftIndent);
    paragraph.setRightIndent(rightIndent);
    paragraph.setLineSpacingType(lineSpacingType);
    paragraph.setLineSpacing(lineSpacing);
    paragraph.setRightToLeft(isRTLReadingOrder);

    TextLines rtTextLines = paragraph.getTextLines();
    EPFTextLine epfTextLine = null;
    TextLine rtTextLine = null;
    for (int i = 0; i < textLines.size(); i++)
    {
      epfTextLine = textLines.elementAt(i);
      rtTextLine = epfTextLine.getTextLine();
      if (rtTextLine == null)
      {
        throw new Exception("Error in EPFParagraph.getParagraph: getTextLine() returns null text line ---- [CRWEB00000032]");
      }
      rtTextLines.addElement(rtTextLine);
    }

    TabStops rtTabStops = paragraph.getTabStops();
    EPFTabStop epfTabStop = null;
    TabStop rtTabStop = null;
    for (int i = 0; i < tabStops.size(); i++)
    {
      epfTabStop = tabStops.elementAt(i);
      rtTabStop = epfTabStop.getTabStop();
      if (rtTabStop == null)
      {
        throw new Exception("Error in EPFParagraph.getParagraph: getTabStop() returns null tab stop ---- [CRWEB00000033]");
      }
      rtTabStops.addElement(rtTabStop);
    }

    return paragraph;
  }

  int getRightIndent()
  {
    return rightIndent;
  }

  /**
   * Returns the live vector, so entries a caller adds here are the ones `getParagraph` later
   * converts.
   */
  Vector<EPFTabStop> getTabStops()
  {
    return tabStops;
  }

  /**
   * Returns the live vector; callers append text lines here before calling `getParagraph`.
   */
  Vector<EPFTextLine> getTextLines()
  {
    return textLines;
  }

  boolean isRTLReadingOrder()
  {
    return isRTLReadingOrder;
  }

  /**
   * Returns true once the reader reports the end of the stream. Alignment and line spacing type
   * are read with `read8_16` and mapped through their enum's `from_int`; line spacing and the
   * newer first line indent are read as 32-bit integers.
   */
  boolean load(TSLVReader tslvReader)
  {
    boolean[] isEnd = new boolean[1];
    isEnd[0] = false;
    byte flags = 0;

    alignment = Alignment.from_int(tslvReader.read8_16(isEnd));
    if (isEnd[0])
    {
      return isEnd[0];
    }

    firstLineIndent_old = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    leftIndent = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    rightIndent = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      lineSpacingType = LineSpacingType.from_int(tslvReader.read8_16(isEnd));
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      lineSpacing = tslvReader.readInt32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      firstLineIndent = tslvReader.readInt32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      // Cleared only after the newer indent was read without reaching the end, so `getParagraph`
      // never prefers a value that was not read.
      useFirstLineIndent_old = false;
    }
    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      // Bit value 1 marks right-to-left reading order. This is the last read, so its end state
      // reaches the caller through the returned `isEnd` value.
      flags = (byte)tslvReader.readByte(isEnd);
      isRTLReadingOrder = ((flags & 1) != 0);
    }
    return isEnd[0];
  }

  void printInfo()
  {
    System.out.println("EPFParagraph.alignment: " + alignment.toString());
    System.out.println("EPFParagraph.firstLineIndent_old: " + firstLineIndent_old);
    System.out.println("EPFParagraph.leftIndent: " + leftIndent);
    System.out.println("EPFParagraph.rightIndent: " + rightIndent);
    System.out.println("EPFParagraph.lineSpacingType: " + lineSpacingType.toString());
    System.out.println("EPFParagraph.lineSpacing: " + lineSpacing);
    System.out.println("EPFParagraph.firstLineIndent: " + firstLineIndent);
    System.out.println("EPFParagraph.isRTLReadingOrder: " + isRTLReadingOrder);
    System.out.println("EPFParagraph.textLines: " + textLines);
    System.out.println("EPFParagraph.tabStops: " + tabStops);
  }
}
