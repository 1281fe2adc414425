/*
 * Handles toolbar-update and zoom events against the shared ViewerContainer and its ViewerState.
 * On update, it disables export and print when the report source cannot be persisted, and disables
 * export when no export format is allowed. It removes page navigation when pages are not separate,
 * and sets export and refresh rights from a cached rights bitmask. On zoom, it stores the new
 * factor, clears cached pages in continuous scrolling, and reapplies the current group or search
 * highlight to the active page.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ToolbarComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class provides a generic implementation to update the toolbar from the viewer state
 * and to apply zoom changes.
 */

public class ToolbarListener
  implements IUpdateToolbarListener, IZoomEventListener, Serializable
{
  private static final long serialVersionUID = 28800888049400758L;

  public void updateToolbar(UpdateToolbarEvent event, ViewerContainer components)
    throws ReportSDKExceptionBase
  {
    if (null != components)
    {
      ToolbarComponent toolbar = components.getTopToolbar();
      if (null != toolbar)
        updateTopToolbar(toolbar, components);
    }
  }

  private void updateTopToolbar(ToolbarComponent toolbarComponent, ViewerContainer components)
    throws ReportSDKExceptionBase
  {
    if (null == toolbarComponent || null == components)
      return;

    ViewerState state = components.getStateObject();
    if (null == state)
      return;


    // Buttons are only ever disabled here and never re-enabled, so any state the toolbar already
    // has stays when the source can persist.
    if (!components.getStateObject().canPersistReportSource())
    {
      toolbarComponent.setIsDisabledExportButton(true);
      toolbarComponent.setIsDisabledPrintButton(true);
    }

    // Disable "Export" if there are no available Export formats
    ArrayList exportFormats = state.getAllowedExportFormats();
    if (exportFormats.size() == 0)
      toolbarComponent.setIsDisabledExportButton(true);

    // If page navigation buttons are enabled in configuration settings, then hide first/prev/next/last buttons
    // if we are not using separate page settings anyway
    if (!state.isSeparatePages())
    {
      toolbarComponent.setHasPageNavigationButtons(false);
      toolbarComponent.setHasGotoPageButton(false);
    }

    // User rights are fetched from the report source once and cached in the state
		int userRights = state.getUserRights();
    // A value of 0 means the rights have not been fetched yet. The first update reads them from
    // the report source and stores them in the state, so later updates skip that call. With no
    // report source, the rights stay 0.
    if(userRights == 0) {
    	IReportSource reportSource = state.getReportSource();
    	if(reportSource != null) {
    		userRights = reportSource.getUserRights();
    		state.setUserRights(userRights);
    	}
    }
		
    // Rights are a bitmask where 0x10 grants export and 0x20 grants refresh. For example, 0x30
    // allows both and 0x10 allows only export. At 0, neither setter is called and the toolbar
    // keeps its own defaults.
    if(userRights > 0) {
			toolbarComponent.setUserHasRightToExport((userRights & 0x10) > 0);
			toolbarComponent.setUserHasRightToRefresh((userRights & 0x20) > 0);
    }
  }


  /* (non-Javadoc)
   * @see com.torvevia.report.web.event.IZoomEventListener#zoom(com.torvevia.report.web.event.ZoomEvent)
   */
  public void zoom(ZoomEvent e, ViewerContainer container)
  {
    ViewerState state = container.getStateObject();
    if (state != null)
    {
      state.setZoomFactor(e.getZoomFactor(), true);
      if ((null != container.getReportAlbum()) && (null != container.getReportAlbum().getActiveView()))
      {
    	  // If we are in the continous scrolling mode, then refresh all the  pages with the new zoom factor since all of the
    	  // pages in the report will have to be regenerated
				if (state.isUseContinuousScrolling()) {
				  // Continuous scrolling shows every page at once, so all cached pages must be
				  // rebuilt at the new zoom.
				  container.getReportAlbum().getActiveView().setClearCachedPages(true);
				}


        PageComponent pageComponent = container.getReportAlbum().getActiveView().getPageComponent();

        if (null != pageComponent)
        {
          String groupPath = state.getHighlightedGroupPath();
          String nodeName = state.getHighlightedGroupNodeName();
          String searchPath = state.getHighlightedSearchPath();

          // A new highlight is built each time. A group highlight wins when both group path and
          // node name are non-empty. Otherwise any non-null search path is used, even an empty
          // one. If neither applies, an empty HighLightContent is set.
          HighLightContent highlight = new HighLightContent();

          if (groupPath != null && nodeName != null && groupPath.length() > 0 && nodeName.length() > 0)
          {
            highlight.setDataContext(groupPath);
            highlight.setValue(nodeName);
          }
          else if (searchPath != null)
            highlight.setPath(searchPath);

          pageComponent.setHighLightContent(highlight);
        }
      }
    }
  }
}
