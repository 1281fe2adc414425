/*
 * Abstract base for prompt components: one logger shared by every subclass, plus a protected
 * manager reference. The manager starts null here, and the empty save and restore methods let
 * subclasses override only what they need.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;

public abstract class PromptComponentBase extends ViewerComponentBase
{
   /**
    * The manager object is used by the default components to store and retrieve prompting information.
    */
   protected PromptComponentManager m_manager = null;
   protected static final WebReportLogger logger = new WebReportLogger( PromptComponentBase.class );
   
   protected final PromptComponentManager getManager()
   {
      return m_manager;
   }
   
   public void restoreState(ViewerState state) throws WebReportingException
   {
   
   }
   
   public void saveState(ViewerState state) throws WebReportingException
   {
      
   }
}
