/*
 * Adds a hyperlinkTarget attribute for viewer tags: a null target raises JspException, otherwise
 * it is forwarded to the control that the subclass's createControl builds.
 */
package com.dranetor.report.web.viewer.taglib;

import com.dranetor.report.web.viewer.CrystalReportViewerBase;

import javax.servlet.jsp.JspException;

abstract class ViewerBaseTag extends ReportServerControlTag {   
    private CrystalReportViewerBase getViewerBase()
    {
        // The cast holds only if createControl made a CrystalReportViewerBase.
        return (CrystalReportViewerBase)getControl();    
    }
    
    public void setHyperlinkTarget(String hyperlinkTarget) throws JspException
    {
        if ( hyperlinkTarget == null)
        {
            throw new JspException(new IllegalArgumentException());
        }
        getViewerBase().setHyperlinkTarget(hyperlinkTarget);
    }
}
