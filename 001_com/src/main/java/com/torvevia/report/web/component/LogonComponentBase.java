/*
 * Builds the database logon list a report viewer prompts for and keeps it in the viewer state's
 * request context. Logons are fetched from the report source with their passwords cleared. After a
 * failed logon they are appended to the request context's logons; otherwise they are merged with
 * the user-defined logons held by m_manager. handleLogonException uses the resulting list to
 * decide whether to render the prompt, or to rerun the pending event once when every logon already
 * has a password. applyUserDefinedLogons pushes newly entered logons into the request context and
 * then clears them from m_manager.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.UpdateLogonsEvent;
import com.torvevia.report.web.event.ViewerActionEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.shared.SetLogonsHelper;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;

import java.util.EventListener;

/***
 *   <P><B><I>Summary:</I></B>
 *   This is the base class for LogonComponent.
 *
 * 
 */
public abstract class LogonComponentBase extends PromptComponentBase 
{
	/***
	 
	 *   @summary Queue the UpdateLogonsEvent.
	 
	 *   @param eventQueue Represents the event queue.
	 
	 *
     */
	public void queueModelEvents(IEventQueue eventQueue)
    {
        // A new UpdateLogonsEvent tied to this component is queued on every call; nothing here
        // checks for one already queued.
        eventQueue.queueEvent(new UpdateLogonsEvent(this));
    }

 
    /***
     
     *   @summary Return an IConnectionInfo collection, which was used for logon
     
     *   previously.  If no logons were used, this function
     
     *   returns null.   
     
     *   @return The IConnectionInfos object, which contains logon information.    
     
     *
     */  
    public static ConnectionInfos getLogonsFromRequestContext(ViewerState state)
    {
        ConnectionInfos connInfos = null;
       
        // getRequestContext() is dereferenced without a null check, so the state must carry a
        // request context; a missing report state info yields null.
        if(state.getRequestContext().getReportStateInfo() != null)
       {
           connInfos = state.getRequestContext().getReportStateInfo().getDatabaseLogOnInfos();
       }
       return connInfos;
    }

    /***
     
     *   @summary Return an IConnectionInfo collection by using getPromptDatabaseLogOnInfos() API.
     
     *   If the logon failed, the logons are appended to the request context; otherwise they are
     *   merged with the user-defined logons, which take priority.   
	 
	 *   @param state Represents the viewer state.
	 
	 *   @param isLogonFailed Represents whether it is an Logon Failed exception.
	 
	 *   @param usePreviousResult Represents whether to avoid fetching the logons from the server again.
	 
	 *
     */       
    public ConnectionInfos getLogonsFromRptSource(ViewerState state, boolean isLogonFailed, boolean usePreviousResult) throws ReportSDKExceptionBase
    {
         ConnectionInfos connInfos = null;

        String rptName = getSubreportName(state);
        
        // usePreviousResult only affects a main-report fetch, because the subreport branch of the
        // internal fetch never reads it.
        connInfos = getLogonsFromRptSourceInternal(state, rptName, usePreviousResult);
		// After a failed logon, the fetched logons are folded into the request context's list.
		// That list is returned, so it can also hold earlier logons.
		if(isLogonFailed)
		{
               connInfos = appendLogonInfosToRequestContext(state, connInfos);
		}
		else		
		{   
			// Without a failure, the user-defined logons overlay the fetched ones, but a null
			// fetch result stays null even when user logons exist.
			ConnectionInfos userDefinedInfos = m_manager.getUserDefinedLogonInfos();
		   connInfos = mergeUserDefinedLogons(state, userDefinedInfos, connInfos);
          
		}
        
        return connInfos;
    }

    /***
	 
	 *   @summary Return an IConnectionInfo collection by using getPromptDatabaseLogOnInfos() API.
	 
	 *   The passwords of the returned logons are cleared.
	 
	 *   @param state Represents the viewer state.
	 
	 *   @param subrptName Represents the subreport name.
	 
	 *   @param usePreviousResult Represents whether to avoid fetching the logons from the server again.
	 
     *
	 */
    private ConnectionInfos getLogonsFromRptSourceInternal(ViewerState state, String subrptName, boolean usePreviousResult) 
        throws ReportSDKExceptionBase
    {
        ConnectionInfos connInfos = null;  
        
        if (state.getReportSource() != null)
        {
			// Both branches use setAll(false). A named subreport asks for its own logons including
			// on-demand subreports, while the main report excludes them and may reuse a previous
			// server result.
			IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
            if (subrptName != null && subrptName.length() != 0)
            {
				promptingRequestInfo.setAll(false);
				promptingRequestInfo.setReportName(subrptName);
                promptingRequestInfo.setIncludeOndemandSubreport(true);
            }
            else
            {
				promptingRequestInfo.setAll(false); 
                promptingRequestInfo.setIncludeOndemandSubreport(false);
                promptingRequestInfo.setFetchFromServer(!usePreviousResult);    
            }  
			
			// Logons and parameter values already in the request context are copied into a fresh
			// ReportStateInfo sent with the request. A new object is built only when at least one
			// of the two is present.
			if(state.getRequestContext() != null && state.getRequestContext().getReportStateInfo() != null)
            {
				ConnectionInfos logonsInStateInfo = state.getRequestContext().getReportStateInfo().getDatabaseLogOnInfos(); 
				Fields fieldsInStateInfo = state.getRequestContext().getReportStateInfo().getParameterFields();
				if (logonsInStateInfo != null || fieldsInStateInfo != null)
				{
					ReportStateInfo newStateInfo = new ReportStateInfo();

					if (logonsInStateInfo != null)
					{
						newStateInfo.setDatabaseLogOnInfos(logonsInStateInfo);
					}
					
					if (fieldsInStateInfo != null)
					{
						newStateInfo.setParameterFields(fieldsInStateInfo);
					}

                    promptingRequestInfo.setReportStateInfo(newStateInfo);
				}
            }

            connInfos = state.getReportSource().getPromptDatabaseLogOnInfos(promptingRequestInfo);
            
            //clear the passwords of the returned logons
            if (connInfos != null)
            {
                // Every returned logon loses its password, so needPromptLogons sees each as
                // needing a prompt unless a later merge copies a password in. For example, with
                // two logons returned and only one matched by a user logon, one null password
                // remains.
                for(int i=0; i < connInfos.size(); i++)
                {
                    ConnectionInfo conn = (ConnectionInfo)connInfos.getConnectionInfo(i);
                    if (conn != null)
                    {
                        conn.setPassword(null);
                    }
                }
            }
         }
        return connInfos;   
	}

	/***
	 
	 *   @summary Merges the user-defined logons into the logons from the report source.
	 
	 *
	 */
	private ConnectionInfos mergeUserDefinedLogons(ViewerState state, ConnectionInfos userDefinedLogons, ConnectionInfos logonsFromRptSrc)
	{
		// With no user logons, the report logons come back unchanged; with no report logons, the
		// result is null and the user logons are dropped.
		if (null == userDefinedLogons)
		{
			return logonsFromRptSrc;
		}
		
		if(null == logonsFromRptSrc)
		{
			return null;
		}

		//---- a single user-defined logon without attributes, or a single one matching a single report logon
		//		while the request context has at most one logon, is applied to all logons

			int userLogonCount = userDefinedLogons.size();
			// A single user logon goes to SetLogonsHelper.applyLogonToAll when its attribute bag
			// is null or empty, or when the report has exactly one logon and the request context
			// holds at most one. For example, one user logon with attributes and two report logons
			// fails both tests and falls through to the loop.
			if (userLogonCount ==1)
			{
				IConnectionInfo firstLogon = userDefinedLogons.getConnectionInfo(0);
				PropertyBag userBag = firstLogon.getAttributes();
				if(null == userBag
					|| userBag.isEmpty() 
                    || ((logonsFromRptSrc.size() == 1) 
                        && (null != state.getRequestContext())
                        && (null != state.getRequestContext().getReportStateInfo())
                        && (null != state.getRequestContext().getReportStateInfo().getDatabaseLogOnInfos())
                        && (state.getRequestContext().getReportStateInfo().getDatabaseLogOnInfos().size() <= 1)))
                {
                    return SetLogonsHelper.applyLogonToAll(firstLogon, logonsFromRptSrc);                
                }
			}
						
			// findLogonInCollection gives -1 when there is no match. The report collection is
			// changed in place and then returned, so the argument and the result are the same
			// object.
			for (int i = 0; i < userLogonCount; i++)
			{
				IConnectionInfo userLogon = userDefinedLogons.getConnectionInfo(i);
				//--- if the userLogon is found in the collection, copy its user name and password,
				//		otherwise add it to the collection
                int index = SetLogonsHelper.findLogonInCollection(userLogon, logonsFromRptSrc, false);

				
				if (index != -1)
				{
					IConnectionInfo myLogon = logonsFromRptSrc.getConnectionInfo(index);
					
					myLogon.setUserName(userLogon.getUserName());
					myLogon.setPassword(userLogon.getPassword());
				}
				else
				{
                    logonsFromRptSrc.add(userLogon);
				}
			}
			
			return logonsFromRptSrc;
	    
	}
			
	/***
     
     *   @summary This API will merge the logon info source with a list of logon info.
     
     *   @param state Represents the viewer state.
     
     *   @param newConnInfos Represents a list of logon info.
     
     *   @return The updated logon info after the merge.
     
     *
     */
    static ConnectionInfos appendLogonInfosToRequestContext(ViewerState state, ConnectionInfos newConnInfos)
    {
        // Without a request context nothing is stored and null is returned, so the caller gets no
        // logons back.
        IRequestContext requestContext = state.getRequestContext();
        if(requestContext == null)
        {
            return null;
        }
        
        IReportStateInfo info = requestContext.getReportStateInfo();
        if(info == null)
        {
            // A missing state info is replaced by a new one, which setReportStateInfo below
            // attaches to the request context.
            info = new ReportStateInfo();
        }
        
        ConnectionInfos reqCtxConnInfos = info.getDatabaseLogOnInfos();
        if (reqCtxConnInfos == null)
        {
            // When the context holds no logons, the new collection is stored as its list; if that
            // is null, the list stays null.
            info.setDatabaseLogOnInfos(newConnInfos);
        }
        else 
        {
			if (newConnInfos != null)
			{
                 //------- append all newly added logons to the request context logons list------     
                int connsFromRptSrcCount = newConnInfos.size();
                   
                   for (int i = 0; i < connsFromRptSrcCount; i++)
                   	{
                       IConnectionInfo logon = newConnInfos.getConnectionInfo(i);
                       // A matched logon takes the new user name and password, and an unmatched
                       // one is appended, so the context list only grows here.
                       int index = SetLogonsHelper.findLogonInCollection(logon, reqCtxConnInfos, false);
                       //--- if the logon is found in the collection, copy its user name and password,
                       //		otherwise add it to the collection
                       if (index != -1)
                       {
						   IConnectionInfo reqCtxLogon = reqCtxConnInfos.getConnectionInfo(index);
						   reqCtxLogon.setUserName(logon.getUserName());
						   reqCtxLogon.setPassword(logon.getPassword());
                     }
                     else
                     {
                        reqCtxConnInfos.add(logon);
                     }

                    }
                   
			}   
                    
        }
        //------- update the logon collection in the request context -----   	
       
        requestContext.setReportStateInfo(info);

        // The context's list after the merge is returned, not the argument, so existing logons
        // come back along with the new ones.
        return info.getDatabaseLogOnInfos();       
    }
    
     
    /***
     
     *   Returns the name of the requested subreport, or null if the request context
     
     *   has no subreport request context.
     
     *
     */
    private String getSubreportName(ViewerState state)
    {
        String rptName = null;
		SubreportRequestContext subrptRequestContext = null;
		
		// A missing request context or subreport context gives null, which the fetch treats like
		// an empty name and so requests main-report logons.
		if (state.getRequestContext() != null)
			subrptRequestContext =  (SubreportRequestContext)state.getRequestContext().getSubreportRequestContext();

        if (subrptRequestContext != null)
            rptName = subrptRequestContext.getSubreportName();
     
        return rptName;
    }

    /***
	 	 
	 *   @summary Check if need prompt for logons.
     
     *   @param container Represents the viewer container.
     
	 *   @param pendingEvent the pending event
	 
	 *   @param pendingListener the listener to process the pending event
	 
	 *   @returns Represents whether the logon exception was handled.
	 
	 *
     */
	public boolean handleLogonException(ViewerContainer container, ViewerEvent pendingEvent, EventListener pendingListener) 
        throws ReportSDKExceptionBase
	{     		
        // Rendering starts off and is switched on only when a prompt will be shown.
        setNeedsRendering(false);

		ConnectionInfos userDefinedInfos = m_manager.getUserDefinedLogonInfos();
		// Having no user-defined logons is treated as a failed logon, so the fetched logons are
		// appended to the request context instead of merged.
		boolean isLogonFailed = (null == userDefinedInfos);    
        
        ViewerState state = container.getStateObject();

		// usePreviousResult is true, so a main-report fetch may reuse an earlier server result.
		// Null logons mean the exception is reported as unhandled.
		ConnectionInfos connInfos = getLogonsFromRptSource(state, isLogonFailed, true);
		if(connInfos == null)
		{
			return false;
		}
		

		
		if (needPromptLogons(connInfos))
		{

			boolean isEnableLogonPrompt = true;
			
			// Logon prompting defaults to enabled; when the state disables it, the exception is
			// reported as unhandled.
			if (container != null && state != null)
			{          
				isEnableLogonPrompt = state.isEnableLogonPrompt();
			}
            if (isEnableLogonPrompt)
            {
                setNeedsRendering(true);
                           
                // Only ViewerActionEvent instances are kept, as their toString() text in the
                // state's pending events; other events are not recorded.
                if (pendingEvent instanceof ViewerActionEvent)
                {
                    state.addPendingEvents(((ViewerActionEvent)pendingEvent).toString());
                }
            }
            else
                return false;
		}
		else
		{
			// When every logon has a password, the pending event is retried, but only once per
			// manager. The flag is set before the retry, so a second pass returns false instead of
			// looping.
			if(m_manager.getHasSkippedLogon())
				return false;
			
			m_manager.setHasSkippedLogon(true);
            
			try
            {
                if (pendingEvent.isAppropriateListener(pendingListener))
                {
                    pendingEvent.processListener(pendingListener, container);
                }
            }
            catch (ReportSDKExceptionBase ex)
            {
                // A failure in the retried listener is logged and passed to the container's
                // handler instead of being thrown, and the method still returns true.
                logger.error("Unable to process listener", ex);
                container.handleException(ex, pendingEvent, pendingListener);
            }
		}
		
		return true;

	}
	
	/***
	 
	 *   @summary Check if the logon infos passed in contains null password.
	 
	 *
     */    
    public boolean needPromptLogons(ConnectionInfos connInfos)
    {
        // A null or empty collection needs no prompt, and the first logon with a null password
        // makes the result true.
        if (connInfos == null)
        {
            return false;
        }
                
        int connInfosCount = connInfos.size();
        
        for(int i=0; i<connInfosCount; i++)
        {
            IConnectionInfo connInfo = connInfos.getConnectionInfo(i);
            
            if (connInfo.getPassword() == null)
            {
                // a logon without a password has to be prompted for
                return true;
            }    
        }
        
        return false;
    }
	
	/***
	 
	 *   @summary Applies new user-defined logons to the request context, then clears them.
	 
	 *
	 */
	void applyUserDefinedLogons(ViewerState state) throws ReportSDKExceptionBase
	{
		ConnectionInfos userDefinedInfos = m_manager.getUserDefinedLogonInfos();
		
		// Nothing is applied unless some user logon is missing from the request context. If the
		// fetch returns no logons, the method returns early and skips the clear at the end,
		// leaving the user logons in place.
		if (userDefinedInfos != null && hasNewLogons(state, userDefinedInfos))
		{
			String rptName = getSubreportName(state);
			
			// usePreviousResult is false here, so a main-report fetch goes to the server again.
			ConnectionInfos connInfos = getLogonsFromRptSourceInternal(state, rptName, false);
			
			if (connInfos == null || connInfos.size() == 0)
			{
				//--- return instantly
				return;
			}
			
			
			connInfos = mergeUserDefinedLogons(state, userDefinedInfos, connInfos);
			

			// The merged list is stored in the request context; the value returned is not read
			// afterwards.
			connInfos = appendLogonInfosToRequestContext(state, connInfos);			
			
			
		}
		
		m_manager.setUserDefinedLogonInfos(null);
		
	}
	
	/***
	 
	 *   @summary Checks whether the given logons contain a logon not found in the request context.
	 
	 *
	 */
    private boolean hasNewLogons(ViewerState state, ConnectionInfos newDatabaseLogons)
    {
		// Two nulls mean nothing is new, and exactly one null counts as new.
		ConnectionInfos logonsFromState = getLogonsFromRequestContext(state);
		if (logonsFromState == null && newDatabaseLogons == null)
			return false;
		
		if ((logonsFromState == null && newDatabaseLogons != null) ||
			(logonsFromState != null && newDatabaseLogons == null))
			return true;
		
        // Equal collections short-circuit. Otherwise the first new logon that
        // findLogonInCollection cannot match returns true, so logons found only in the request
        // context never count as new.
        if (logonsFromState.equals(newDatabaseLogons))
            return false;
        
        
        //the logons are new if any of them is not found in the request context logons
        
        int iNewLogonsCount = newDatabaseLogons.size();
        
        for (int i =0; i<iNewLogonsCount; i++)
        {
			ConnectionInfo newLogon = (ConnectionInfo) newDatabaseLogons.get(i);

            int index = SetLogonsHelper.findLogonInCollection(newLogon, logonsFromState, false);

            if (index ==-1)
                return true;
        }
        
        return false;
    }
}
