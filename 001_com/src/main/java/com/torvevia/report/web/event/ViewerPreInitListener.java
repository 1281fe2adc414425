/*
 * Applies the settings carried by pre-initialization events, each to one of two targets: the
 * container's ViewerState for resolution, print mode, one-click PDF, time zone, refresh prompting,
 * report mode and hyperlink target, or the viewer components for visibility, refresh button and
 * logo. The component-targeted handlers first check that the component exists and do nothing when
 * it is null. Only setComponentVisiblity checks the container itself for null; the other handlers
 * call the container directly.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;

public class ViewerPreInitListener 
implements IComponentVisiblityChangeListener,
        IScreenResolutionChangeListener,
        IPrintModeChangeListener,
        IPdfOneClickPrintChangeListener,
        ITimeZoneChangeListener,
        IHasRefreshButtonChangeListener,
        IPromptOnRefreshChangeListener,
        IReportModeChangeListener,
        IHyperlinkTargetChangeListener,
        IHasLogoChangeListener,
        ILogoChangeListener
{

    /**
     * Shows or hides the one component named by the event; any component value other than the four
     * cases matched here changes nothing.
     */
    public void setComponentVisiblity(SetComponentVisibilityEvent visibilityEvent, ViewerContainer viewerContainer) 
    {
    	if( viewerContainer == null )
    		return;

        switch( visibilityEvent.getComponent() )
        {
            case Toolbar:
                if( viewerContainer.getTopToolbar() != null )
                    viewerContainer.getTopToolbar().setVisible(visibilityEvent.isDisplay());
                break;
                
			case LeftPanel:
				if( viewerContainer.getLeftPanelComponent() != null )
					viewerContainer.getLeftPanelComponent().setVisible(visibilityEvent.isDisplay());
				break;

			// Breadcrumb visibility needs both the report album and its breadcrumb component to
			// exist.
			case Breadcrumb:
				if( viewerContainer.getReportAlbum() != null &&
					viewerContainer.getReportAlbum().getBreadcrumbComponent() != null )
				{
					viewerContainer.getReportAlbum().getBreadcrumbComponent().setVisible(visibilityEvent.isDisplay());
				}
				break;
				
            case Statusbar:
                if( viewerContainer.getStatusbarComponent() != null )
                    viewerContainer.getStatusbarComponent().setVisible(visibilityEvent.isDisplay());
                break;
                
        }
    }

    public void setScreenResolution(SetScreenResolutionEvent resolutionEvent, ViewerContainer viewerContainer) 
    {
        ViewerState state = viewerContainer.getStateObject();
        state.setScreenResolution(resolutionEvent.getDPI());
    }


    public void setPrintMode(SetPrintModeEvent printModeEvent, ViewerContainer viewerContainer) 
    {
        ViewerState state = viewerContainer.getStateObject();
        state.setPrintMode(printModeEvent.getPrintMode());
    }
    
    public void setPdfOneClickPrint(SetPdfOneClickPrintEvent PdfOneClickPrintEvent, ViewerContainer viewerContainer) 
    {
        ViewerState state = viewerContainer.getStateObject();
        state.setPdfOneClickPrint(PdfOneClickPrintEvent.isPdfOneClick());
    }


    public void setTimeZone(SetTimeZoneEvent timeZoneEvent, ViewerContainer viewerContainer)
    {
        ViewerState state = viewerContainer.getStateObject();
        state.setTimeZone(timeZoneEvent.getTimeZone());
    }

	/**
	 * The refresh button is a toolbar setting, so without a top toolbar the event has no effect.
	 */
	public void setHasRefreshButton(SetHasRefreshButtonEvent refreshEvent,
			ViewerContainer viewerContainer) 
	{
		if( viewerContainer.getTopToolbar() != null )
			viewerContainer.getTopToolbar().setHasRefreshButton(refreshEvent.isVisible());
	}

	/**
	 * The flag is stored inverted: prompting on refresh means parameter values are not reused, and
	 * refresh in ViewerCommonListener then clears the stored parameter fields.
	 */
	public void setPromptOnRefresh(SetPromptOnRefreshEvent promptOnRefreshEvent,
			ViewerContainer viewerContainer) 
	{
        ViewerState state = viewerContainer.getStateObject();
        state.setReuseParameterValuesOnRefresh(!promptOnRefreshEvent.promptOnRefresh());
	}

	public void setReportMode(SetReportModeEvent reportModeEvent, ViewerContainer viewerContainer) 
	{
        ViewerState state = viewerContainer.getStateObject();
        state.setDocumentView(reportModeEvent.getReportMode());
	}

	public void setHyperlinkTarget(SetHyperlinkTargetEvent hyperlinkTargetEvent,
			ViewerContainer viewerContainer) 
	{
		ViewerState state = viewerContainer.getStateObject();
        state.setHyperlinkTarget(hyperlinkTargetEvent.getHyperlinkTarget());
	}

	/**
	 * All three logo settings (URI, link and tooltip) are copied together, and only when a top
	 * toolbar exists.
	 */
	public void setLogo(SetLogoEvent setLogoEvent,
			ViewerContainer viewerContainer) 
	{
        if( viewerContainer.getTopToolbar() != null )
        {
            viewerContainer.getTopToolbar().setLogoURI(setLogoEvent.getLogoURI());
            viewerContainer.getTopToolbar().setLogoLink(setLogoEvent.getLogoLink());
            viewerContainer.getTopToolbar().setLogoToolTip(setLogoEvent.getLogoToolTip());
        }
	}

	public void setHasLogo(SetHasLogoEvent hasLogoEvent,
			ViewerContainer viewerContainer) 
	{
        if( viewerContainer.getTopToolbar() != null )
        {
            viewerContainer.getTopToolbar().setHasLogo(hasLogoEvent.getHasLogo());
        }
	}

}
