/*
 * Holds one page of a formatted report as read from a record stream. `load` reads the fixed header
 * fields in order. It reads optional trailing fields only while the current record still has
 * unread bytes, and it resolves an adornment by index through the page factory. Callers add
 * sections, lines, boxes and placeholders through the add methods. `getPage` then turns each one
 * into its model object inside a new `Page`, keeping insertion order. So `load` and every add call
 * must come before `getPage`, which reflects only the state present when it runs.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Boxes;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Lines;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;

import java.util.Vector;

class EPFPage
{
  private Vector<EPFBox> boxes = new Vector<EPFBox>();
  /**
   * Set from bit value 8 of the flags byte in `load`. `getPage` does not pass it on to the model
   * page.
   */
  private boolean containPlaceHolders = false;
  private int height = 0;
  private boolean isLastPage = false;
  private boolean isLastPageKnown = false;
  private boolean isMissingTotalPageCount = false;
  private boolean isSubreport = false;
  private int lastPageNumber = 0;
  private Vector<EPFLine> lines = new Vector<EPFLine>();
  private PageMargins margins = new PageMargins(0,0,0,0);
  /**
   * Read from the record right after the flags byte. Nothing in this class adds subreport
   * instances based on it.
   */
  private short nSubreportInstances = 0;
  private int pageNumber = 0;
  private int physHeight = 0;
  private int physWidth = 0;
  private Vector<EPFPlaceHolder> placeHolders = new Vector<EPFPlaceHolder>();
  private Vector<EPFSection> sections = new Vector<EPFSection>();
  private int width = 0;
  
  /**
   * Stays null unless the record's last optional field holds a non-negative index. `getPage` sets
   * an adornment on the model page only when this is non-null.
   */
  private EPFAdornment adornment = null;
  @SuppressWarnings({ "unused", "deprecation" })
static private final WebReportLogger logger = new WebReportLogger(EPFPage.class);

  void addBox(EPFBox boxInstance)
  {
    boxes.addElement(boxInstance);
  }

  void addLine(EPFLine lineInstance)
  {
    lines.addElement(lineInstance);
  }

  void addPlaceHolder(EPFPlaceHolder placeHolder)
  {
    placeHolders.addElement(placeHolder);
  }

  void addSection(EPFSection sectionInstance)
  {
    sections.addElement(sectionInstance);
  }

  Vector<EPFBox> getBoxes()
  {
    return boxes;
  }

  int getHeight()
  {
    return height;
  }

  int getLastPageNumber()
  {
    return lastPageNumber;
  }

  Vector<EPFLine> getLines()
  {
    return lines;
  }

  PageMargins getMargins()
  {
    return margins;
  }

  short getNSubreportInstances()
  {
    return nSubreportInstances;
  }

  /**
   * Builds a new model `Page` from the header fields, then converts sections, then lines, then
   * boxes, each in the order they were added. The first child that converts to null throws, so no
   * partial page is returned to the caller.
   */
  Page getPage() throws Exception
  {
    Page page = new Page();
    if (page == null)
    {
      throw new Exception("Error in EPFPage.getPage: null page! ---- [CRWEB00000052]");
    }

    page.setWidth(width);
    page.setHeight(height);
    page.setPageMargins(margins);
    page.setPageNumber(pageNumber);
    page.setLastPageNumber(lastPageNumber);
    page.setLastPage(isLastPage);
    page.setLastPageKnown(isLastPageKnown);
    page.setSubreportPage(isSubreport);
    page.setMissingTotalPageCount(isMissingTotalPageCount);

    if (adornment != null)
    {
      page.setAdornment(adornment.getAdornment());
    }

    Sections rtSections = page.getSections();
    Section rtSection = null;
    for (int i = 0; i < sections.size(); i++)
    {
      rtSection = sections.elementAt(i).getSection();
      if (rtSection == null)
      {
        throw new Exception("Error in EPFPage.getPage: getSection() returns null section ---- [CRWEB00000053]");
      }
      rtSections.addElement(rtSection);
    }

    Lines rtLines = page.getLines();
    Line rtLine = null;
    for (int i = 0; i < lines.size(); i++)
    {
      rtLine = lines.elementAt(i).getLine();
      if (rtLine == null)
      {
        throw new Exception("Error in EPFPage.getPage: getLine() returns null line ---- [CRWEB00000054]");
      }
      rtLines.addElement(rtLine);
    }

    Boxes rtBoxes = page.getBoxes();
    Box rtBox = null;
    for (int i = 0; i < boxes.size(); i++)
    {
      rtBox = boxes.elementAt(i).getBox();
      if (rtBox == null)
      {
        throw new Exception("Error in EPFPage.getPage: getBox() returns null box ---- [CRWEB00000055]");
      }
      rtBoxes.addElement(rtBox);
    }

    return page;
  }

  int getPageNumber()
  {
    return pageNumber;
  }

  int getPhysHeight()
  {
    return physHeight;
  }

  int getPhysWidth()
  {
    return physWidth;
  }

  Vector<EPFPlaceHolder> getPlaceHolders()
  {
    return placeHolders;
  }

  Vector<EPFSection> getSections()
  {
    return sections;
  }

  int getWidth()
  {
    return width;
  }

  boolean isContainPlaceHolders()
  {
    return containPlaceHolders;
  }

  boolean isLastPage()
  {
    return isLastPage;
  }

  boolean isLastPageKnown()
  {
    return isLastPageKnown;
  }

  boolean isMissingTotalPageCount()
  {
    return isMissingTotalPageCount;
  }

  boolean isSubreport()
  {
    return isSubreport;
  }

  /**
   * Returns true once the reader reports the end of the stream; a caller should treat that as a
   * failed or truncated page. Fields read before the end keep their new values, and the rest keep
   * their previous or default values. The fixed fields are width, height, the four margins, page
   * number, last page number, a flags byte and the subreport instance count, always in that order.
   */
  boolean load(EPFPageFactory pageFactory, TSLVReader tslvReader)
  {
    boolean[] isEnd = new boolean[1];
    isEnd[0] = false;
    int flags = 0;
    int index = 0;

    width = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    height = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    margins.leftMargin = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    margins.topMargin = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    margins.rightMargin = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    margins.bottomMargin = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    pageNumber = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    lastPageNumber = tslvReader.read16_32(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    flags = tslvReader.readByte(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    // Each bit of the flags byte is one boolean. For example, flags = 5 (bits 1 and 4) gives
    // `isLastPage` true, `isLastPageKnown` false, `isMissingTotalPageCount` true and
    // `containPlaceHolders` false.
    isLastPage = ((flags & 1) != 0);
    isLastPageKnown = ((flags & 2) != 0);
    isMissingTotalPageCount = ((flags & 4) != 0);
    containPlaceHolders = ((flags & 8) != 0);

    nSubreportInstances = tslvReader.read8_16(isEnd);
    if (isEnd[0])
    {
      return isEnd[0];
    }

    // Records without this trailing group leave `physWidth` and `physHeight` at their previous
    // values, which are 0 on a fresh instance.
    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      physWidth = tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      physHeight = tslvReader.read16_32(isEnd);
    }

    // The following optional fields are read and skipped.
    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      tslvReader.readInt32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    // Each skipped group must still be consumed in this exact order and size so the reader sits on
    // the adornment index when the last group is read.
    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      tslvReader.read16_32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      tslvReader.readByte(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
    }

    if (tslvReader.unreadBytesForCurRec() > 0)
    {
      // A negative index means the page has no adornment, so `adornment` is left as it was.
      index = tslvReader.readInt32(isEnd);
      if (isEnd[0])
      {
        return isEnd[0];
      }
      if (index >= 0)
      {
        adornment = pageFactory.getNthAdornment(index);
      }
    }

    // Every load resets this to false. A caller marking a subreport page must call
    // `setIsSubreport(true)` after `load`, or the mark is lost.
    isSubreport = false;

    return isEnd[0];
  }

  /**
   * Writes each scalar field and the size of each child vector to standard output. Any exception
   * is logged and echoed to standard error instead of propagating.
   */
  void printInfo()
  {
    try {
      System.out.println("EPFPage.width: " + width);
      System.out.println("EPFPage.height: " + height);
      System.out.println("EPFPage.margins: " + margins);
      System.out.println("EPFPage.pageNumber: " + pageNumber);
      System.out.println("EPFPage.lastPageNumber: " + lastPageNumber);
      System.out.println("EPFPage.isLastPage: " + isLastPage);
      System.out.println("EPFPage.isLastPageKnown: " + isLastPageKnown);
      System.out.println("EPFPage.isMissingTotalPageCount: " + isMissingTotalPageCount);
      System.out.println("EPFPage.containPlaceHolders: " + containPlaceHolders);
      System.out.println("EPFPage.isSubreport: " + isSubreport);
      System.out.println("EPFPage.nSubreportInstances: " + nSubreportInstances);
      System.out.println("EPFPage.physWidth: " + physWidth);
      System.out.println("EPFPage.physHeight: " + physHeight);
      System.out.println("EPFPage.sections: " + sections.size());
      System.out.println("EPFPage.lines: " + lines.size());
      System.out.println("EPFPage.boxes: " + boxes.size());
      System.out.println("EPFPage.placeHolders: " + placeHolders.size());

    } catch (Exception e) {
      logger.error("Unable to print EPF Page info", e);
      System.err.println("Exception at print page info: " + e);
    }
  }

  void setIsSubreport(boolean newIsSubreport)
  {
    isSubreport = newIsSubreport;
  }
}
