/*
 * Extends the SDK subreport request context with one extra field, the tab text for the drilled
 * subreport, readable and writable through a plain getter and setter.
 */
package com.torvevia.report.web.event;

/**
 * An IRequestContext impelementation for a drill requeset on a subreport.  This object
 * also keeps track of the tabid associated with this subreport drill.
 * 
 *
 */
public class SubreportRequestContext extends com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext
{
    /**
     * Null until setTabText is called.
     */
    private String tabText;

    /**
     * Returns the tabText value for this subreport request context.  The tabText
     * value is the label of the detail record of the tab recrod which represents the
     * subreport in the main report. 
     * @return Returns the tabText.
     */
    public String getTabText()
    {
    	return tabText;
    }

    /**
     * Sets the tab text which is the label of the detail record of the tab 
     * for this subreport.
     * @param tabText The tabText to set.
     */
    public void setTabText( String tabText )
    {
    	this.tabText = tabText;
    }
}
