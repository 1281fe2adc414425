package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.PageMargins;
import com.dranetor.sdk.occa.report.search.ISearchStrategy;
import com.dranetor.sdk.occa.report.search.SearchChildrenStrategy;

import java.util.ArrayList;
import java.util.List;

public class Page implements IDebugInfo, IHasChildren, ISearchableElement
{
    private int pageNumber = 1;

    private int lastPageNumber = 1;

    private boolean isLastPage = false;

    private boolean isLastPageKnown = false;

    // if last page total pages is indefinite
    private boolean isMissingTotalPageCount = false;

    private int width = 0;

    private int height = 0;

    private boolean isSubreportPage = false;

    private PageMargins pageMargins;

    private PrinterInfo printerInfo = new PrinterInfo();

    private PageInfo pageInfo = new PageInfo();

    private ViewOptions viewOptions = new ViewOptions();

    private Sections sections = new Sections();

    private Boxes boxes = new Boxes();

    private Lines lines = new Lines();

    private Adornment adornment;

    /**
     * Contains view information for this page.
     */
    private ViewContext m_ViewContext = new ViewContext();

    /** Client debug information for this page. */
    private DebugInformation m_DebugInformation = new DebugInformation();

    /**
     * Container for the groups that affected the FieldValueDataContext of this page.
     */
    private List<String> m_FieldValueDataContextList = new ArrayList<String>();

    public Boxes getBoxes ()
    {
        return boxes;
    }

    /** Gets the debug information for this page. */
    public DebugInformation getDebugInformation()
    {
        return m_DebugInformation;
    }

    public int getHeight ()
    {
        return height;
    }

    public int getLastPageNumber ()
    {
        return lastPageNumber;
    }

    public Lines getLines ()
    {
        return lines;
    }

    public PageInfo getPageInfo ()
    {
        return pageInfo;
    }

    public PageMargins getPageMargins ()
    {
        return pageMargins;
    }

    public int getPageNumber ()
    {
        return pageNumber;
    }

    public PrinterInfo getPrinterInfo ()
    {
        return printerInfo;
    }

    public Sections getSections ()
    {
        return sections;
    }

    /**
     * Gets the view context for this page.
     */
    public ViewContext getViewContext()
    {
        return m_ViewContext;
    }

    public ViewOptions getViewOptions ()
    {
        return viewOptions;
    }

    public int getWidth ()
    {
        return width;
    }

    public boolean isLastPage ()
    {
        return isLastPage;
    }

    public boolean isLastPageKnown ()
    {
        return isLastPageKnown;
    }

    public boolean isSubreportPage ()
    {
        return isSubreportPage;
    }

    public Adornment getAdornment ()
    {
        return adornment;
    }

    public void setBoxes (Boxes newBoxes)
    {
        boxes = newBoxes;
    }

    /** Sets the debug information for this page. */
    public void setDebugInformation( DebugInformation newM_DebugInformation )
    {
        m_DebugInformation = newM_DebugInformation;
    }

    public void setHeight (int newHeight)
    {
        height = newHeight;
    }

    public void setLastPage (boolean newIsLastPage)
    {
        isLastPage = newIsLastPage;
    }

    public void setLastPageKnown (boolean newIsLastPageKnown)
    {
        isLastPageKnown = newIsLastPageKnown;
    }

    public void setLastPageNumber (int newLastPageNumber)
    {
        lastPageNumber = newLastPageNumber;
    }

    public void setLines (Lines newLines)
    {
        lines = newLines;
    }

    public void setPageInfo (PageInfo newPageInfo)
    {
        pageInfo = newPageInfo;
    }

    public void setPageMargins (PageMargins newPageMargins)
    {
        pageMargins = newPageMargins;
    }

    public void setPageNumber (int newPageNumber)
    {
        pageNumber = newPageNumber;
    }

    /** If true, that means the last page could not be determined (has "of ? Pages"). */
    public void setMissingTotalPageCount(boolean isMissing)
    {
        this.isMissingTotalPageCount = isMissing;
    }

    /** Returns true if the last page could not be determined (has "of ? Pages"). */
    public boolean isMissingTotalPageCount()
    {
        return isMissingTotalPageCount;
    }

    public void setPrinterInfo (PrinterInfo newPrinterInfo)
    {
        printerInfo = newPrinterInfo;
    }

    public void setSections (Sections newSections)
    {
        sections = newSections;
    }

    public void setSubreportPage (boolean newIsSubreportPage)
    {
        isSubreportPage = newIsSubreportPage;
    }

    /**
     * Sets the view context for this page.
     */
    public void setViewContext(ViewContext newViewContext)
    {
        m_ViewContext = newViewContext;
    }

    public void setViewOptions (ViewOptions newViewOptions)
    {
        viewOptions = newViewOptions;
    }

    public void setWidth (int newWidth)
    {
        width = newWidth;
    }

    public void setAdornment (Adornment newAdornment)
    {
        adornment = newAdornment;
    }

    public String toString()
    {
        return super.toString();
    }

    /**
     * Returns an array of child element. The elements need not implement
     * <code>IHasChildren</code> or <code>ISearchableElement</code> but
     * should.
     */
    public ArrayList getChildren()
    {
        ArrayList children = new ArrayList();
        children.addAll(boxes);
        children.addAll(lines);
        children.addAll(sections);
        return children;
    }

    /**
     * Returns the default search strategy for this type.
     */
    public ISearchStrategy getSearchStrategy()
    {
        return new SearchChildrenStrategy(this);
    }

    /**
     * Gets the nth field value data context.
     */
    public String getNthFieldValueDataContext(int iPos)
    {
        String strFieldValueDataContext = null;
        if ((iPos >= 0) && (iPos < m_FieldValueDataContextList.size()))
        {
            strFieldValueDataContext = m_FieldValueDataContextList.get(iPos);
        }
        return strFieldValueDataContext;
    }

    /**
     * Gets the size of the field value data context list.
     */
    public int getFieldValueDataContextListSize()
    {
        return m_FieldValueDataContextList.size();
    }

    /**
     * Sets the field value data context list.
     */
    public void setFieldValueDataContextList(List<String> fieldValueDataContextLst)
    {
        m_FieldValueDataContextList.clear();
        m_FieldValueDataContextList.addAll(fieldValueDataContextLst);
    }

}
