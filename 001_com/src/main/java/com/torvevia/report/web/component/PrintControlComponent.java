/*
 * Print control component that only stores the request URI, base URL and view-state string set by
 * its callers, and hands out a print renderer. Saving or restoring state and queueing model events
 * do nothing.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.PrintControlComponentRenderer;
import com.torvevia.report.web.state.ViewerState;

public class PrintControlComponent extends ViewerComponentBase
{
   public PrintControlComponent()
   {
   }

   /**
    * These fields stay null until their setters are called.
    */
   private String m_requestURI;
   private String m_baseURL;
   private String m_viewState;
   
   public void restoreState(ViewerState viewState)
   {
      
   }
   public void queueModelEvents( IEventQueue eventQueue )
   {
   }
   public void saveState(ViewerState viewState)
   {
      
   }
   
   public String getRequestURI()
   {
      return m_requestURI;
   }
   public void setRequestURI( String requestURI )
   {
      m_requestURI = requestURI;
   }
   public String getBaseURL()
   {
      return m_baseURL;
   }
   public void setBaseURL( String baseURL )
   {
      m_baseURL = baseURL;
   }
   public String getViewState()
   {
      return m_viewState;
   }
   public void setViewState( String viewState )
   {
      m_viewState = viewState;
   }
   /**
    * Each call creates a new renderer instance.
    */
   public IComponentRenderer getRenderer()
   {
      return new PrintControlComponentRenderer();
   }
}
