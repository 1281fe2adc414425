/*
 * Export dialog component that holds an export type string, starting as "exportdlg", and is drawn
 * by ExportDialogComponentRenderer. Its restoreState, saveState and queueModelEvents do nothing,
 * so the type is not kept in ViewerState.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.render.ExportDialogComponentRenderer;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.state.ViewerState;

public class ExportDialogComponent extends ViewerComponentBase
{
    private String exportType = "exportdlg";
    
    public ExportDialogComponent()
    {
        super();
    }

    public void restoreState(ViewerState viewState)
    {
    	
    }
    
    public void queueModelEvents(IEventQueue eventQueue)
    {

    }
    
    public void saveState(ViewerState viewState)
    {    	
    	
    }
    
    public String getExportType()
    {
    	return exportType;
    }
    
    public void setExportType(String type)
    {
    	// A null argument keeps the previous value, so the type is never null.
    	if (type != null)
    		exportType = type;
    }
    
    public IComponentRenderer getRenderer()
    {
        return new ExportDialogComponentRenderer();
    }
}
