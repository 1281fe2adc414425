/*
 * Carries the three values of an interactive sort request (direction, field formula name and group
 * number) and hands them to an IInteractiveSortListener. isAppropriateListener picks out that
 * listener type, and processListener casts without checking, so a listener that fails the first
 * test would raise ClassCastException in the second.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class InteractiveSortEvent extends ViewerActionEvent
{
    /**
     * The three initial values are replaced by the single constructor's arguments; none is
     * range-checked, so the meaning of each int is left to the listener.
     */
    private int m_sortDirection = 0;
    private String m_sortFieldFormulaName = null;
    private int m_sortGroupNumber = -1;

    public InteractiveSortEvent(Object source, int sortDirection,
                                String sortFieldFormulaName,
                                int sortGroupNumber)
    {
        super(source);
        m_sortDirection = sortDirection;
        m_sortFieldFormulaName = sortFieldFormulaName;
        m_sortGroupNumber = sortGroupNumber;
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }

    public String getSortFieldFormulaName()
    {
        return m_sortFieldFormulaName;
    }

    public int getSortGroupNumber()
    {
        return m_sortGroupNumber;
    }

    /**
     * @return an empty string; this event carries no POST data
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }

    /**
     * Returns false for null, since instanceof is false for a null reference.
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof IInteractiveSortListener;
    }

    /**
     * The event passes itself, so the listener reads the sort values through the three getters.
     */
    public void processListener(EventListener listener, ViewerContainer state)
        throws ReportSDKExceptionBase
    {
        ((IInteractiveSortListener)listener).interactiveSort(this, state);
    }

}
