package com.torvevia.report.web.component;

import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * Manager for logon and param prompt components.  Also stores any information related to 
 * client side prompting (e.g. logon and param info).  The default components use this
 * class to retrieve and store prompting information.
 * 
 */
public class PromptComponentManager
{
   private AdvancedParamComponent advancedParamComponent = null;
   private LogonComponentBase logonComponent = null;
   private ConnectionInfos userDefinedLogonInfos = null;
   private boolean hasSkippedLogon = false;
   private boolean hasSkippedPrompting = false;
   
   public PromptComponentManager() { }

   public void reset()
   {
      this.advancedParamComponent = null;
      this.logonComponent = null;
      this.userDefinedLogonInfos = null;
      this.hasSkippedLogon = false;
      this.hasSkippedPrompting = false;
   }

   public void saveState(ViewerState state)
   {
      // Only the ConnectionInfos object is saved.
      state.setUserDefinedLogonInfos(this.userDefinedLogonInfos);
   }

   public void restoreState(ViewerState state)
   {
      // Only the ConnectionInfos object is restored.
      setUserDefinedLogonInfos(state.getUserDefinedLogonInfos());
   }

   public AdvancedParamComponent getAdvancedParamComponent(ViewerState state)
   {
      if (this.advancedParamComponent == null)
      {
         if (!state.hasReportSource())
            return null;

         if (useFlexPromptingComponents(state))
            this.advancedParamComponent = new FlexParamComponent(this);
         else
            this.advancedParamComponent = new ParamComponent(this);
      }
      return this.advancedParamComponent;
   }


   public LogonComponentBase getLogonComponent(ViewerState state)
   {
      if (this.logonComponent == null)
      {
         if (!state.hasReportSource())
            return null;

         if (useFlexPromptingComponents(state))
            this.logonComponent = new FlexLogonComponent(this);
         else
            this.logonComponent = new LogonComponent(this);
      }
      return this.logonComponent;
   }

   private boolean useFlexPromptingComponents(ViewerState state)
   {
      try
      {
         return state.isJRCReport();
      }
      catch (ReportSDKExceptionBase e)
      {
         // If there is a problem determining if this is a JRC report or not, then use the non-Flex components
         return false;
      }
   }
   
   public void setUserDefinedLogonInfos(ConnectionInfos newDatabaseLogonInfos)
   {
      this.userDefinedLogonInfos = newDatabaseLogonInfos;
   }
   
   public ConnectionInfos getUserDefinedLogonInfos()
   {
      return this.userDefinedLogonInfos;
   }
   
   public boolean getHasSkippedLogon()
   {
      return this.hasSkippedLogon;
   }

   public void setHasSkippedLogon(boolean hasSkippedLogon)
   {
      this.hasSkippedLogon = hasSkippedLogon;
   }

   public boolean getHasSkippedPrompting()
   {
      return this.hasSkippedPrompting;
   }

   public void setHasSkippedPrompting(boolean hasSkippedPrompting)
   {
      this.hasSkippedPrompting = hasSkippedPrompting;
   }

}
