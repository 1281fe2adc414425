/*
 * Records where a subreport drill-down starts and where it goes. The constructor copies the name,
 * page number and X/Y offsets from the old context into the current-* fields and from the new
 * context into the new-* fields. The getters only read these back, and with no setters the values
 * stay fixed after construction.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;

public class DrillDownSubreportEventArgs extends ViewerEventArgs {

    /**
     * These defaults stay in place when the matching context is null.
     */
    private String m_newSubreportName = null;
    private int m_newSubreportPageN = 0;
    private int m_newXOffset = 0;
    private int m_newYOffset = 0;
    private String m_curSubreportName = null;
    private int m_curSubreportPageN = 0;
    private int m_curXOffset = 0;
    private int m_curYOffset = 0;

    /**
     * Either context may be null. That side then keeps a null name and a zero page number and
     * offsets, so a page number of 0 may mean no context was given.
     */
    public DrillDownSubreportEventArgs(Object source, SubreportRequestContext oldSubreportContext, SubreportRequestContext newSubreportContext)
    {
        super(source);
        if (newSubreportContext != null)
        {
            m_newSubreportName = newSubreportContext.getSubreportName();
            m_newSubreportPageN = newSubreportContext.getPageNumber();

            m_newXOffset = newSubreportContext.getXOffset();
            m_newYOffset = newSubreportContext.getYOffset();
        }

        if (oldSubreportContext != null)
        {
            m_curSubreportName = oldSubreportContext.getSubreportName();
            m_curSubreportPageN = oldSubreportContext.getPageNumber();

            m_curXOffset = oldSubreportContext.getXOffset();
            m_curYOffset = oldSubreportContext.getYOffset();
        }
    }

    public String getCurrentSubreportName() { return m_curSubreportName; }

    public int getCurrentSubreportPageNumber() { return m_curSubreportPageN; }

    public int getCurrentXOffset() { return m_curXOffset; }

    public int getCurrentYOffset() { return m_curYOffset; }

    public String getNewSubreportName() { return m_newSubreportName; }

    public int getNewSubreportPageNumber() { return m_newSubreportPageN; }

    public int getNewXOffset() { return m_newXOffset; }

    public int getNewYOffset() { return m_newYOffset; }

}
