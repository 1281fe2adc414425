package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.DatabaseLogonRenderer;
import com.dranetor.report.htmlrender.HtmlOutputSchema;
import com.dranetor.report.htmlrender.ParameterFieldsRenderer;
import com.dranetor.report.web.MobileDeviceAdaptor;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.SetParametersHelper;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.TokenIterator;
import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKEnterpriseLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.torvevia.report.web.shared.SerializationUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.AbstractMap;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.servlet.ServletRequest;

import org.xml.sax.SAXException;

public class ReportServerControl extends ServerControl
{

	// ViewState keys
	private static final String viewStateKey = "RptVwSt";
	private static final String parameterFieldsKey = "ParameterFields";
	private static final String selectionFormulaKey = "SelectionFormula";
	private static final String viewTimeSelectionFormulaKey = "VTSelectionFormula";
	private static final String databaseLogonInfoKey = "DatabaseLogonInfo";
	protected static final String actionParamsKey = "ActionParams";
	private static final String reportSourceChangedKey = "RptSrc_Chgd";
	private static final String actionNavigateToKey = "ActionNavigateTo";
	private static final String uriKey = "uri";
	private static final String dataContextKey = "DataContext";
	private static final String objectNameKey = "ObjectName";


	private static final String userParamsKey = "UserParams";
	private static final String userLogonsKey = "UserLogons";

	private boolean enableParameterPrompt = false;
	private boolean enableLogonPrompt = false;
	private boolean logonPromptActive = false;
	private boolean parameterPromptActive = false;
	private ReportAgentBase reportAgent = null;
	protected static final double defaultServerVersion = 9.0;
	private static double serverVersion = 0.0;
	private Hashtable listeners = new Hashtable();
	private static Object reportSourceChangeListenerKey = new Object();
	private String styleSheetFileName = "default.css";
	private Hashtable actionQueue = new Hashtable();
	private Hashtable pendingValues = new Hashtable();
	private boolean reportSourceChanged = false;
	
	// Arguments to keep track of request state
	private String uri2 = "";
	private String dataContext = "";
	private String objectName = "";
	
	// User params state variables
	private boolean reuseParameterValuesOnRefresh = false;
	private Fields parameterFields = null;
	private ConnectionInfos databaseLogonInfos = null;

	private boolean reportSourceLoaded = false;

	// Flags to prevent an infinite loop in onPreRender
	private boolean logonRetried = false;
	private boolean parameterPromptRetried = false;

	
	protected void enqueueAction(String action, Object actionParams)
	{
		if (getActionQueue() == null)
			return;

		Hashtable actionHash = new Hashtable();
		if (actionHash != null)
		{
			actionHash.put("crAction", action);
			actionHash.put("ActionParams", actionParams);
		}

		// Update the actionQueue
		getActionQueue().put("crAction" + getActionQueue().size(), actionHash);

		return;
	}


	protected void setPendingValue(String key, Object value)
	{
		if (getPendingValues() == null)
			return;
		if (value == null)
			return;
		if (getPendingValues().containsKey(key))
			getPendingValues().remove(key);
		getPendingValues().put(key, value);

		return;
	}


	public void addReportPartBookmarkNavigationEventListener(IReportPartBookmarkNavigationEventListener listener) throws TooManyListenersException
	{
		// Check to see whether an event has already been registered. If so,
		// throw an exception.
		if (getListeners().get(IReportPartBookmarkNavigationEventListener.class) == null)
		{
			getListeners().put(IReportPartBookmarkNavigationEventListener.class, listener);
		}
		else
		{
			throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillDownSubreportEvent", getLocale2()));
		}
	} // end addReportPartBookmarkNavigationEventListener(IReportPartBookmarkNavigationEventListener listener)


	public void addReportSourceChangeEventListener(ReportSourceChangeEventListener listener)
	{
		getListeners().put(reportSourceChangeListenerKey, listener);
	} // end addReportSourceChangeEventListener()


	private ConnectionInfos mergeConnectionInfo(IConnectionInfo srcConnectionInfo, ConnectionInfos destConnectionInfos, boolean copyToFirstOnly)
	{
		// For each connection info in the array
		int count = destConnectionInfos.size();
		
		AbstractMap refAttr = srcConnectionInfo.getAttributes();
		for (int i = 0; i < count; i++)
		{
			IConnectionInfo connInfo = destConnectionInfos.getConnectionInfo(i);

			// Do the attributes match
			PropertyBag compAttr = connInfo.getAttributes();

			
			if (copyToFirstOnly || (refAttr != null && compAttr != null && refAttr.equals(compAttr)))
			// Replace UserName and Password values
			{
				connInfo.setUserName(srcConnectionInfo.getUserName());
				connInfo.setPassword(srcConnectionInfo.getPassword());

				if (!copyToFirstOnly)
					return destConnectionInfos;
			}
		}

		return destConnectionInfos;

	} // end mergeConnectionInfo()


	private Fields mergeParameterField(IParameterField srcParameterField, Fields destParameterFields)
	{
		// For each parameter field in the array
		int count = destParameterFields.size();
		String refName = ((IField)srcParameterField).getName();
		if ((refName == null) || (refName.length() <= 0))
			return destParameterFields;
		String refReportName = ((IParameterField)srcParameterField).getReportName();
		for (int i = 0; i < count; i++)
		{
			IField searchField = destParameterFields.getField(i);
			if (!(searchField instanceof IParameterField))
				return destParameterFields;
			IParameterField compParameterField = (IParameterField)searchField;

			// Do the names match
			String compName = ((IField)compParameterField).getName();
			if ((compName == null) || !refName.equalsIgnoreCase(compName))
				continue;

			String compReportName = compParameterField.getReportName();
			if (!((refReportName == null) && (compReportName == null) ||
				  (refReportName != null) && (compReportName != null) &&
				  refReportName.equalsIgnoreCase(compReportName)))
				continue;

			// Replace the current values
			compParameterField.setCurrentValues(srcParameterField.getCurrentValues());
			return destParameterFields;				
		}

		return destParameterFields;

	} // end mergeParameterField()


	private void clearParameterValues(Fields fields)
	{
		if (fields == null)
			return;
		int count = fields.size();
		for (int i = 0; i < count; i++)
		{
			IField curField = fields.getField(i);
			if (!(curField instanceof IParameterField))
				break;
			IParameterField curParameterField = (IParameterField)curField;
			curParameterField.setCurrentValues(null);
		}
		
		return;
	}


	private void resetRequestState()
	{
		// Reset the state variables that correspond to a request
		// NOTE: username, pwd and parameter values are not reset
		setUri("");
		setDataContext("");
		setObjectName("");

		return;

	}


	private void clearLastPasswords(ConnectionInfos infos)
	{
		if (infos == null)
			return;

		int unsureCount = getReportAgent().getUnsureConnectionCount();
		int arraySize = infos.size();
		if (unsureCount > arraySize)
			return;

		for (int i = arraySize; i > arraySize - unsureCount; i--)
		{
			IConnectionInfo connInfo = infos.getConnectionInfo(i - 1);
			connInfo.setPassword(null);
		}
		
		return;
	}


	// Protected functions

	// Overridden by descendants to supply their own report agent
	protected ReportAgentBase createReportAgent()
	{
		return null;
	} // end createReportAgent();


	/// <summary>
	/// Perform cleanup when object is being disposed of
	/// </summary>
	public void dispose()
	{
		getReportAgent().disposeReportSource();
	} // end dispose()


	/// <summary>
	///	Cause a subreport to be navigated to by
	/// activating the registered event handler.
	/// </summary>
	void notifyBookmarkNavigation(ReportPartBookmarkNavigationEventArgs args)
	{
		IReportPartBookmarkNavigationEventListener rc = (IReportPartBookmarkNavigationEventListener)getListeners().get(IReportPartBookmarkNavigationEventListener.class);
		if (rc != null)
			rc.navigateTo(args);
	} // end notifyBookmarkNavigation()


	protected Hashtable getActionQueue()
	{
		return actionQueue;
	} // end getActionQueue()



	// Properties

	public ConnectionInfos getDatabaseLogonInfos() throws ReportSDKExceptionBase
	{
		if (!isReportSourceLoaded())
		{
			Object[] params = {"getDatabaseLogonInfos", "processHttpRequest", "getHtmlContent"};
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_Access_Property_Before_RptSrc_LoadState", getLocale2(), params));
		}

		if (getPendingValues().containsKey(databaseLogonInfoKey))
			return (ConnectionInfos)getPendingValues().get(databaseLogonInfoKey);
		
		return getReportAgent().getLogOnInfos();
	} // end getDatabaseLogonInfos()


	public Object getEnterpriseLogon()
	{
		return getReportAgent().getAttachedData();
	} // end getEnterpriseLogon


	protected String buildErrorHtml(Exception ex)
	{
		String className = "";
		String rightDisplayErr = "";
		String errWidth = "width: ;";
		String leftDisplayErr = "";

		return "<table cellpadding=4 cellspacing=0 style=\"\"" + errWidth + "height: ;" +
			"font-family:Tahoma;font-size:8pt;color:red;background-color:infobackground;border:solid;border-width:1px;border-top-color:"+ "buttonhighlight;border-left-color:"+ "buttonhighlight;border-bottom-color:"+ "buttonshadow;border-right-color:"+ "buttonshadow\"\">" +
			"<tr><td><span style=\"\"" + leftDisplayErr + "font-weight:bold\"" + "\"" + ">CrystalReportViewer</span> - " + className + "</td></tr>" +
			"<tr><td>Error: " + ex.getMessage() + "</td></tr>" +
			rightDisplayErr +
			"</table>";

	} // end buildErrorHtml()


	// Retrieve the listeners map
	protected Hashtable getListeners()
	{
		return listeners;
	} // end getListeners()


	protected String buildNoReportSourceHtml()
	{
		String className = "";
		String rightDisplayErr = "";
		String errWidth = "width: ;";
		String leftDisplayErr = "";

		return "<table cellpadding=4 cellspacing=0 style=\"\"" + errWidth + "height: ;" +
			"font-family:Tahoma;font-size:8pt;color:buttontext;background-color:buttonface;border:solid;border-width:1px;border-top-color:"+ "buttonhighlight;border-left-color:"+ "buttonhighlight;border-bottom-color:"+ "buttonshadow;border-right-color:"+ "buttonshadow\"\">" +
			"<tr><td><span style=\"\"" + leftDisplayErr + "font-weight:bold\"" + "\"" + ">CrystalReportViewer</span> - " + className + "</td></tr>" +
			"<tr><td>ID_NoReportSource</td></tr>" +
			rightDisplayErr +
			"</table>";

	} // end buildNoReportSourceHtml()


	public Fields getParameterFields() throws ReportSDKExceptionBase
	{
		if (!isReportSourceLoaded())
		{
			Object[] params = {"getParameterFields", "processHttpRequest", "getHtmlContent"};
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_Access_Property_Before_RptSrc_LoadState", getLocale2(), params));
		}

		if (getPendingValues().containsKey(parameterFieldsKey))
			return (Fields)getPendingValues().get(parameterFieldsKey);
		
		return getReportAgent().getParameterFields2();
	} // end getParameterFields()


	/// <summary>
	/// Set in LoadViewState()
	/// </summary>
	private String getDataContext() throws ReportSDKExceptionBase
	{
		return dataContext;
	} // end getDataContext()


	/// <summary>
	/// Set in LoadViewState()
	/// </summary>
	private String getObjectName() throws ReportSDKExceptionBase
	{
		return objectName;
	} // end getObjectName()


	private String getUri() throws ReportSDKExceptionBase
	{
		return uri2;
	} // end getUri()


	// Retrieve the pendingValues map
	protected Hashtable getPendingValues()
	{
		return pendingValues;
	} // end getPendingValues()



	protected ReportAgentBase getReportAgent()
	{
		if (reportAgent == null)
			reportAgent = createReportAgent();

		if (reportAgent == null)
		{
			reportAgent = new ReportAgentBase();
			reportAgent.setUnsureConnectionCount(getLocale2());
		}

		return reportAgent;
	} // end getReportAgent()


	/// <summary>
	/// Returns a reference to the in-memory report agent that represents the report source.
	/// </summary>
	public IReportSource getReportSource() throws ReportSDKExceptionBase
	{
		return getReportAgent().getReportSource();
	} // end getReportSource


	public String getReportSourceClassFactoryName()
	{
		return getReportAgent().getReportSourceFactoryClassName();
	} // end getReportSourceClassFactoryName()


	public String getSelectionFormula() throws ReportSDKExceptionBase
	{
		if (!isReportSourceLoaded())
		{
			Object[] params = {"getSelectionFormula", "processHttpRequest", "getHtmlContent"};
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_Access_Property_Before_RptSrc_LoadState", getLocale2(), params));
		}

		if (getPendingValues().containsKey(selectionFormulaKey))
			return (String)getPendingValues().get(selectionFormulaKey);
		
		return getReportAgent().getSelectionFormula2();
	} // end getSelectionFormula()


	/// <summary>
	/// Retrieve the version of Crystal Web server running.
	/// </summary>
	double getServerVersion()
	{
		return serverVersion;
	} // end getServerVersion()


	private synchronized void initServerVersion()
	{
		if (serverVersion == 0)
		{
			// Get the version of the Crystal Web Server
			String strVersion = getServletContext().getInitParameter("crystal_server_version");
			if (strVersion == null)
			{
				strVersion = (String)getServletContext().getAttribute("crystal_server_version");
			}
				

			if (strVersion == null)
			{	
				// Fall back to the default version
				serverVersion = defaultServerVersion;
			}
			else
			{
				// Parse the version number
				try
				{
					serverVersion = Double.valueOf(strVersion).doubleValue();
				} // end try
				catch (NumberFormatException ex)
				{
					// Fall back to the default version
					serverVersion = defaultServerVersion;
				} // end catch ()
			} // end if

			return;
		} // end if

		return;
	} // end initServerVersion


	public String getStyleSheetFileName()
	{
		return styleSheetFileName;
	} // end getStyleSheetFileName()


	protected String getViewTimeSelectionFormula()
	{
		if (getPendingValues().containsKey(viewTimeSelectionFormulaKey))
			return (String)getPendingValues().get(viewTimeSelectionFormulaKey);
		
		return getReportAgent().getViewTimeSelectionFormula2();
	} // end getViewTimeSelectionFormula()


	protected void handleCrystalEvent(String eventArgument) throws ReportSDKExceptionBase
	{
		// Check input parameters
		if (eventArgument==null) return;
		
		// Pass it along to parent
		super.handleCrystalEvent(eventArgument);

		// Is it an event we recognize
		try
		{
			// Convert to key->value form
			Hashtable locArgValues = StaticStrings.parseArgument(eventArgument);

			// Check for common arguments
			if (locArgValues.containsKey("crprompt"))
			{
				// Retrieve the arguments we care about
				String promptVal = (String)locArgValues.get("crprompt");

				if (promptVal.equals("logon"))
					loadDatabaseLogonFromRequest();

				else if (promptVal.equals("param"))
					loadParameterFieldsFromRequest();

				loadReportSourceFromUri();
			}

			else if (locArgValues.containsKey("navbookmark"))
				navigateToBookmark(locArgValues);
			
			return;
		} // end try
		catch(ReportSDKExceptionBase ex)
		{
			throw ex;
		}
		
		catch(Exception ex)
		{
			Object[] params = {eventArgument};
			ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale2(), params), ex);
		} // end catch

	} // end handleCrystalEvent()


	private boolean prepareParameterPrompt() throws ReportSDKExceptionBase
	{
		// Make a copy and clear the parameter fields args
		Fields fields = getParameterFields();
		if (fields == null)
			return false;

		// Clone the parameter fields from the document
		// so we don't alter the array
		fields = (Fields)fields.clone(true);

		// Clear parameter field values - including user params and report definition values
		clearParameterValues(fields);

		// Now merge with user passed parameter fields, if any
		fields = mergeParameterFields(parameterFields, fields);
		passParameterFields(fields);

		// Check the distribution field for parameters that require values
		if (hasMissingParameterValues(fields))
		{
			// Activate prompt state
			setParameterPromptActive(true);
		}
		else
		{
			// Perform a non-recursive retry 
			if (parameterPromptRetried)
				return false;

			parameterPromptRetried = true;		// Prevent infinite loop

			onPreRender();
		}

		return true;

	} // end prepareParameterPrompt()


	private void loadReportSourceFromUri() throws ReportSDKExceptionBase
	{
		String reportSource = getObjectName();
		if (reportSource == null || reportSource.equals("") || reportSource.length() <= 0)
			return;

		loadReportSourceWithState(getUri(), getDataContext(), reportSource);
		
		return;
	} // end loadReportSourceFromUri


	protected void handlePromptException(ReportSDKException ex) throws ReportSDKExceptionBase
	{
		// Turn off prompt state
		setLogonPromptActive(false);
		setParameterPromptActive(false);

		// Check to see if we can handle this error
		if (isOwnForm() == false)
			throw ex;
		
		// Logon prompt done at this level, but could be sent up to desktop
		if (ex instanceof ReportSDKLogonException && isEnableLogonPrompt())
		{
			// Retrieve all the logon infos that were used for that request
			ConnectionInfos arInfos = null;
			
			arInfos = getReportAgent().getLogOnInfos(true);

			if (arInfos == null)
				throw ex;

			// Clear the password of the infos used for logon
			clearLastPasswords(arInfos);
			
			// Replace missing logon infos with user set values
			ConnectionInfos tempConnInfos = mergeConnectionInfos(databaseLogonInfos, arInfos);

			// Now link infos to request in case user cancels prompt
			passDatabaseLogonInfos(tempConnInfos);

			// Check for unsure entries in the infos
			int arraySize = arInfos.size();

			// Check for missing logon data among the unsure infos at the end of the array
			boolean missingLogonInfo = false;
			int unsureCount = getReportAgent().getUnsureConnectionCount();
			for (int i = arraySize; i > arraySize - unsureCount && i > 0; i--)
			{
				IConnectionInfo connInfo = arInfos.getConnectionInfo(i - 1);
				if (connInfo.getPassword() == null)				
				{
					missingLogonInfo = true;
					break;
				}
			}
			if (missingLogonInfo)
			{
				// Toggle prompting state
				setLogonPromptActive(true);
				return;
			}
			
			// Retry only once. If it fails again, rethrow
			// the exception.
			if (logonRetried)
				throw ex;

			logonRetried = true;	// Prevent infinite loop
			onPreRender();				
			return;
		}

		// Parameter prompt done at this level, but could be sent up to desktop
		else if (ex instanceof ReportSDKParameterFieldException && isEnableParameterPrompt())
		{
			// Raise the exception if there's nothing to prompt
			if (prepareParameterPrompt() == false)
				throw ex;

			return;
		}

		// Parameter prompt done at this level, but could be sent up to desktop
		else if (ex instanceof ReportSDKServerException)
		{		
			// Check for specific exception codes that need intervention
			switch(((ReportSDKServerException)ex).errorCode())
			{
				case -2147217394:
					if (isEnableParameterPrompt())
					{
						// Raise the exception if there's nothing to prompt
						if (!prepareParameterPrompt())
							throw ex;
						return;
					}
					break;
				default:
					break;
			} // end switch()
		}

		// Rethrow the exception since we didn't deal with it above
		throw ex;

	} // end handlePromptException

		 
	public boolean isEnableLogonPrompt()
	{
		return enableLogonPrompt;
	} // end isEnableLogonPrompt()


	public boolean isEnableParameterPrompt()
	{
		return enableParameterPrompt;
	} // end isEnableParameterPrompt()


	/// <summary>
	/// Set once loadViewState() has run
	/// </summary>
	private boolean isReportSourceLoaded()
	{
		return reportSourceLoaded;
	} // end isReportSourceLoaded()


	protected boolean isLogonPromptActive()
	{
		return logonPromptActive;
	} // end isLogonPromptActive()


	protected boolean isParameterPromptActive()
	{
		return parameterPromptActive;
	} // end isParameterPromptActive()


	boolean isReportSourceChanged()
	{
		return reportSourceChanged;
	} // end isReportSourceChanged()


	public boolean isReuseParameterValuesOnRefresh()
	{
		return reuseParameterValuesOnRefresh;
	} // end isReuseParameterValuesOnRefresh()


	protected void loadViewState(Object state) throws ReportSDKExceptionBase
	{
		super.loadViewState(state);

		if (state != null)
		{
			try
			{
				Hashtable local_savedState = (Hashtable)state;
				if (local_savedState.containsKey(reportSourceChangedKey))
				{
					reportSourceChanged = ((Boolean)local_savedState.get(reportSourceChangedKey)).booleanValue();

					// Remove all pending values
					if (getPendingValues().containsKey(databaseLogonInfoKey))
						getPendingValues().remove(databaseLogonInfoKey);
					if (getPendingValues().containsKey(selectionFormulaKey))
						getPendingValues().remove(selectionFormulaKey);
					if (getPendingValues().containsKey(parameterFieldsKey))					
						getPendingValues().remove(parameterFieldsKey);
					if (getPendingValues().containsKey(viewTimeSelectionFormulaKey))
						getPendingValues().remove(viewTimeSelectionFormulaKey);
				}

				getReportAgent().restoreViewState(local_savedState.get(viewStateKey));

				if (local_savedState.containsKey(uriKey))
				{
					String str = (String)local_savedState.get(uriKey);
					str = URLUtility.viewStateArgDecode(str);
					setUri(str);
				}

				if (local_savedState.containsKey(dataContextKey))
				{
					String str = (String)local_savedState.get(dataContextKey);
					str = URLUtility.viewStateArgDecode(str);
					setDataContext(str);
				}

				if (local_savedState.containsKey(objectNameKey))
				{
					String str = (String)local_savedState.get(objectNameKey);
					str = URLUtility.viewStateArgDecode(str);
					setObjectName(str);
				}
				

				// Restore the user parameter fields if the client has requested
				// for these to be reused.
				if (reuseParameterValuesOnRefresh && local_savedState.containsKey(userParamsKey))
				{
					Object paramData = local_savedState.get(userParamsKey);
					if (paramData != null)
					{
						try
						{
							String str = (String)paramData;
							str = URLUtility.viewStateArgDecode(str);
							Object obFields = StaticStrings.getObjectFromXML(str);
							if (obFields != null)
								parameterFields = (Fields)obFields;
						} // end try
						catch(IOException ex)
						{
							WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", getLocale2()), ex);
						} // end catch()
						catch(SAXException ex)
						{
							WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", getLocale2()), ex);
						} // end catch()
					} // end if()
				} // end if()

				
				// Restore the user logon information on every postback
				if (local_savedState.containsKey(userLogonsKey))
				{
					Object logonData = local_savedState.get(userLogonsKey);
					if (logonData != null)
					{
						try
						{
							String str = (String)logonData;
							str = URLUtility.viewStateArgDecode(str);
							Object obLogons = SerializationUtility.deserializeAndDecryptObject(str);
							if (obLogons != null)
								databaseLogonInfos = (ConnectionInfos)obLogons;
						} // end try
						catch(IOException ex)
						{
							WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", getLocale2()), ex);
						} // end catch()
						catch(SAXException ex)
						{
							WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", getLocale2()), ex);
						} // end catch()
					} // end if()
				} // end if()
			}
			catch(ReportSDKEnterpriseLogonException ex)
			{
				throw ex;
			}

			catch(UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
		}


		setReportSourceLoaded(true);

		return;

	} // end loadViewState()


	private ConnectionInfos mergeConnectionInfos(ConnectionInfos scrInfoArray, ConnectionInfos destInfoArray)
	{
		// In case either of the arrays are empty
		if (scrInfoArray == null)
			return destInfoArray;
		if (destInfoArray == null)
			return null;

		boolean applyLoginToFirstOnly = false;

		// A single source info without attributes, or a single source
		// and destination info, applies to every destination entry
		if (scrInfoArray.size() == 1)
		{
			HashMap attr = scrInfoArray.getConnectionInfo(0).getAttributes();
			if ( attr == null ||  attr.isEmpty())
				applyLoginToFirstOnly = true;
			else
				if (destInfoArray.size() == 1)
					applyLoginToFirstOnly = true;

		}

		// Now loop through the dest array and overwrite
		// with source values where there's a match
		int arraySize = scrInfoArray.size();
		for (int i = 0; i < arraySize; i++)
		{
			destInfoArray = mergeConnectionInfo(scrInfoArray.getConnectionInfo(i), destInfoArray, applyLoginToFirstOnly);
		}

		return destInfoArray;
		
	} // end mergeConnectionInfos()


	private Fields mergeParameterFields(Fields scrFields, Fields destFields)
	{
		// In case either of the arrays are empty
		if (scrFields == null)
			return destFields;
		if (destFields == null)
			return null;

		// Now loop through the dest array and overwrite
		// with source values where there's a match
		int scrCount = scrFields.size();
		for (int i = 0; i < scrCount; i++)
		{
			IField curField = scrFields.getField(i);
			if (!(curField instanceof IParameterField))
				break;
			IParameterField curParameterField = (IParameterField)curField;
			destFields = mergeParameterField(curParameterField, destFields);
		}

		return destFields;
		
	} // end mergeParameterFields()


	public void navigateTo(String sbDataContext, String sbObjectName)
	{
		Hashtable actionParams = new Hashtable();
		actionParams.put("DataContext", sbDataContext);
		actionParams.put("ObjectName", sbObjectName);

		enqueueAction(actionNavigateToKey, actionParams);
	} // end navigateTo()

	private void loadReportSourceWithState(String sbUri, String sbDataContext, String sbObjectName) throws ReportSDKExceptionBase
	{
		IReportSource saveReport = null;
		RequestContextBase saveState = null;

		if (sbUri != null && sbUri.length() > 0)
		{
			saveReport = getReportAgent().getReportSource();
			saveState = getReportAgent().getRequestContext();
			setReportSource(sbUri);
			reportSourceChanged = true;
		}

		boolean saveUpdateOccurred[] = new boolean[1];
		saveUpdateOccurred[0] = false;
		onReportSourceLoading(sbUri, sbDataContext, sbObjectName, saveUpdateOccurred);

		// Restore the saved report source if requested
		if (isReportSourceChanged() && saveUpdateOccurred[0])
		{
			reportSourceChanged = false;
			setReportSource(saveReport);
			getReportAgent().saveRequestContext(saveState);
		}

		
	}
	
	
	protected void onReportSourceLoading(String sbUri,  String sbDataContext, String sbObjectName, boolean saveUpdateOccurred[]) throws ReportSDKExceptionBase
	{
	} // end onReportSourceLoading()


	private boolean hasMissingParameterValues(Fields mainParameters)
	{
		if (mainParameters==null) return false;
		
		int count = mainParameters.size();
		for (int i = 0; i < count; i++)
		{
			IField curField = mainParameters.getField(i);
			if (!(curField instanceof IParameterField))
				break;
			IParameterField curParameterField = (IParameterField)curField;
			if (curParameterField.getCurrentValues() == null || curParameterField.getCurrentValues().size() == 0)
			{						
				return true;
			}
		}

		return false;
	} // end hasMissingParameterValues()

	/// <summary>
	/// Prepare for the request
	/// </summary>
	protected void initRequestLogging() throws UnsupportedEncodingException
	{
		// Access the corresponding request properties for this class
		super.initRequestLogging();

		// Run the init for the agent
		getReportAgent().setUnsureConnectionCount(getLocale2());	

		initServerVersion();
		
		return;

	} // initRequestLogging()		
			

	/// <summary>
	/// Perform any cleanup at the end of a request
	/// </summary>
	protected void endRequest()
	{
		// Clean up variables for subsequent requests
		super.endRequest();


		// Reset the toggles
		logonPromptActive = false;
		parameterPromptActive = false;
		reportSourceChanged = false;
		getReportAgent().reset();
		
		// Clear Request State - i.e. values that the client passed up
		// NOTE: username and param values are retained
		resetRequestState();
		
		// Clear stored info
		databaseLogonInfos = null;		
		parameterFields = null;


		logonRetried = false;
		parameterPromptRetried = false;

	} // end endRequest()


	private void navigateToBookmark(Hashtable params) throws ReportSDKExceptionBase
	{
		// The bookmark arg takes the form 'navbookmark=data context':
		String sbDataContext = (String)params.get("navbookmark");

		// The bookmark arg takes the form 'name=object name':
		String sbObjectName = (String)params.get("name");

		// The bookmark arg takes the form 'uri=uri':
		String sbUri = (String)params.get("uri");

		// Fire the event on the page
		setUri(sbUri);
		setDataContext(sbDataContext);
		setObjectName(sbObjectName);
		loadReportSourceWithState(sbUri, sbDataContext, sbObjectName);
		
		return;

	} // end navigateToBookmark()


	private void loadDatabaseLogonFromRequest() throws ReportSDKExceptionBase, UnsupportedEncodingException
	{
		ConnectionInfos scrInfoArray = getDatabaseLogonInfos();

		if (scrInfoArray == null)
			return;

		String sbUserValue = "";
		String sbPwdValue = "";

		int arraySize = scrInfoArray.size();
		for (int i = 0; i < arraySize; i++)
		{
			IConnectionInfo curInfo = scrInfoArray.getConnectionInfo(i);

			// Only import infos whose password has not been set yet
			if (curInfo.getPassword() != null)
			{
				continue;
			}
			// end if()

			HashMap attr;

			attr = curInfo.getAttributes();

			String serverName = null;
			String databaseName = null;
			String reportName = "";

			if (curInfo.getKind().value() == 1)
			{
				serverName = (String)attr.get("Server Name");
				databaseName = (String)attr.get("Database Name");
				
			}
			else
			{
				serverName = (String)attr.get("QE_ServerDescription");
				databaseName = (String)attr.get("QE_DatabaseType");
			}
			
			if (attr.containsKey("ReportName"))
				reportName = (String)attr.get("ReportName");

			StringBuffer str = new StringBuffer();

			if (serverName != null)
				str.append(serverName);

			if (databaseName != null)
				str.append(databaseName);
	
			if (reportName != null)
				str.append(reportName);

			String strValue = StaticStrings.removeSpecialCharacters(str.toString());
	
			String user = null;
			String pwd = null;
			
			str = new StringBuffer("User");
			str.append("-");
			str.append(strValue);

			// Retrieve current user and pwd values
			user = ((ServletRequest)getRequest()).getParameter(str.toString());

			if (user != null)
			{	
				user = URLUtility.urlDecode(URLUtility.urlEncodeOnly(user));
			} // end if()
		
			
			str.setLength(0);
			str.append("Password");
			str.append("-");
			str.append(strValue);
			
			pwd = ((ServletRequest)getRequest()).getParameter(str.toString());

			if (pwd != null)
			{
				pwd = URLUtility.urlDecode(URLUtility.urlEncodeOnly(pwd));
			} // end if()
			
			curInfo.setUserName(user);
			curInfo.setPassword(pwd);
		} // end for()

		// Pass the infos to the agent
		passDatabaseLogonInfos(scrInfoArray);

		return;

	} // end loadDatabaseLogonFromRequest()


	private void loadParameterFieldsFromRequest() throws ReportSDKExceptionBase, UnsupportedEncodingException
	{
		// First retrieve all the values using the control names
		Fields scrFields = getParameterFields();
		if (scrFields == null)
			return;

		String sbName = "promptex-";
		int arraySize = scrFields.size();

		// Retrieve current user settings
		Values newValues = null;
		String inputName = null;
		String inputValue = null;

		// For each parameter field in the distribution info
		StringBuffer sbTemp = null;
		for (int i = 0; i < arraySize; i++)
		{
			IParameterField item = (IParameterField)scrFields.getField(i);
			String templateName = ((IField)item).getName();
			String promptingText = item.getReportName();

			if (promptingText == null)
				promptingText = "";

			templateName = promptingText + templateName;
	
			
			// Retrieve the input name
			sbTemp = new StringBuffer();
			sbTemp.append(sbName);
			sbTemp.append(StaticStrings.removeSpecialCharacters(templateName));
			sbTemp.append(i);
			
			inputName = sbTemp.toString();

			// Retrieve the input value
			inputValue = ((ServletRequest)getRequest()).getParameter(inputName);

			if (inputValue != null)
			{
				inputValue = URLUtility.urlDecode(URLUtility.urlEncodeOnly(inputValue));
			}

			// Skip missing values and the special empty value
			if (inputValue == null || inputValue.compareTo("_crEMPTY_") == 0)
			{
				continue;
			} // end if()
			

			// Clear the existing values from the current array
			newValues = item.getCurrentValues();
			if (newValues == null)
				newValues = new Values();
			else
				newValues.removeAll(newValues);

			// Re-populate the current values array with values from the request
			if (item.getAllowMultiValue())
			{
				TokenIterator st = new TokenIterator(inputValue, "_crMULT_");
				
				// For each field populate the current values and name
				while (st.hasMoreTokens())
				{
					inputValue = st.nextToken();
					
					try
					{
						SetParametersHelper.setParameterFieldValue(item, newValues, inputValue, getLocale2());
					}
					catch(ReportSDKException ex)
					{
						// Clear up to this point
						newValues = null;
						break;
					} // end catch()
				} // end while()

			} // end if()
			else
			{
				try
				{
					SetParametersHelper.setParameterFieldValue(item, newValues, inputValue, getLocale2());
				} // end try()
				catch(ReportSDKException ex)
				{
					// Clear up to this point
					newValues = null;
				} // end catch()
			} // end if()

			if (newValues != null && newValues.size() > 0)
				item.setCurrentValues(newValues);
		} // end for()		

		// Now check the distribution field for parameters that require values
		// and if there are any activate prompt state
		if (hasMissingParameterValues(scrFields))
			setParameterPromptActive(true);
		else
			// Not prompting anymore so pass the fields into the request
			passParameterFields(scrFields);

		return;

	} // end loadParameterFieldsFromRequest()


	protected void onPreRender() throws ReportSDKExceptionBase
	{
		// Turn off prompt state
		setLogonPromptActive(false);
		setParameterPromptActive(false);

		// Logon prompt done at this level, but could be sent up to desktop
		if (isEnableLogonPrompt())
		{
			// Retrieve all the logon infos that were used for that request
			ConnectionInfos arInfos = null;
			
			arInfos = getReportAgent().getLogOnInfos(true);

			if (arInfos == null)
				throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", getLocale2()));

			// Clear the password of the infos used for logon
			clearLastPasswords(arInfos);
			
			// Replace missing logon infos with user set values
			arInfos = mergeConnectionInfos(databaseLogonInfos, arInfos);

			// Now link infos to request in case user cancels prompt
			passDatabaseLogonInfos(arInfos);

			setLogonPromptActive(true);


		} // end if()

		// Parameter prompt done at this level, but could be sent up to desktop
		else if (isEnableParameterPrompt())
		{
			// Make a copy and clear the parameter fields args
			ReportSDKVector vector = getParameterFields();
			if (vector == null)
				throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", getLocale2()));

			// Clear parameter field values - including user params and report definition values
			Fields fields = (Fields)(vector.clone(true));
			clearParameterValues(fields);

			// Now merge with user passed parameter fields, if any
			fields = mergeParameterFields(parameterFields, fields);
			passParameterFields(fields);

			setParameterPromptActive(true);
		}
	} // end onPreRender()


	public void refresh()
	{
		enqueueAction("refresh", (new Object()));
	} // end refresh()


	protected void refreshParameters() throws ReportSDKExceptionBase
	{
		// Only update the report defs parameter fields if the reuse
		// flag is turned off
		if (reuseParameterValuesOnRefresh == false)
		{
			RequestContextBase reqState = getReportAgent().getRequestContext();
			if (reqState != null && reqState.getReportStateInfo() != null)
			{
				// Clear the parameter fields kept in the report state
				reqState.getReportStateInfo().setParameterFields(null);
			} // end if()

			// Make a copy and clear the parameter fields args
			Fields fields = (Fields)getParameterFields().clone(true);

			// Clear parameter field values - including user params and report definition values
			clearParameterValues(fields);


			// Now merge with user passed parameter fields, if any
			fields = mergeParameterFields(parameterFields, fields);
			passParameterFields(fields);
		} // end if()

		getReportAgent().refreshReport();

		return;
	} // end refreshParameters()


	public void removeReportPartBookmarkNavigationEventListener()
	{
		getListeners().remove(IReportPartBookmarkNavigationEventListener.class);
	} // end removeReportPartBookmarkNavigationEventListener()
	
	public void removeReportPartBookmarkNavigationEventListenerr()
	{
			
		removeReportPartBookmarkNavigationEventListener();
	}
	

	public void removeReportSourceChangeEventListener()
	{
		getListeners().remove(reportSourceChangeListenerKey);
	} // end removeReportSourceChangeEventListener()

	/// <summary>
	/// Render the active logon or parameter prompt.
	/// </summary>
	protected void onRender(Writer output) throws IOException, ReportSDKExceptionBase
	{
		if (output==null) return;

		if (isLogonPromptActive())
			renderDatabaseLogonPrompt(output);
		
		else if (isParameterPromptActive())
			renderParameterFieldsPrompt(output);

		return;

	} // end onRender()


	protected void renderDatabaseLogonPrompt(Writer writer) throws IOException, ReportSDKExceptionBase
	{
		ConnectionInfos arInfos = getDatabaseLogonInfos();

		if (getDeviceAdaptor() instanceof MobileDeviceAdaptor)		

		{
			String mess = CrystalReportViewerResourceManager.getString("Error_LogonPromptNotSupported", getLocale2());

			writer.write(mess);
		}
		else
		{
			DatabaseLogonRenderer _dLogon = new DatabaseLogonRenderer();
			_dLogon.setOutputSchema(HtmlOutputSchema.html40 );
			_dLogon.setControlName(getName());
			_dLogon.setCommandPrefix(getDeviceAdaptor().getCommandPrefix());
			_dLogon.setCommandSuffix(getDeviceAdaptor().getCommandSuffix());
			_dLogon.setEventArgument("crprompt=logon");
			_dLogon.setStyleSheetFileName(getStyleSheetFileName());
			_dLogon.setLocale(getLocale2());
			_dLogon.setResourcePrefix(getImageUri());

			_dLogon.render(arInfos, writer);
			
			// Turn off the prompt state once it has been rendered
			setLogonPromptActive(false);
		}

	} // end renderDatabaseLogonPrompt()


	protected void renderParameterFieldsPrompt(Writer writer) throws IOException, ReportSDKExceptionBase
	{
		Fields fields = getParameterFields();
		
		if (getDeviceAdaptor() instanceof MobileDeviceAdaptor)		
		{
			String mess = CrystalReportViewerResourceManager.getString("Error_ParamPromptNotSupported", getLocale2());
			writer.write(mess);
		}
		else
		{
			ParameterFieldsRenderer _pLogon = new ParameterFieldsRenderer();
			
			_pLogon.setOutputSchema(HtmlOutputSchema.html40);
			_pLogon.setControlName(getName());
			_pLogon.setCommandPrefix(getDeviceAdaptor().getCommandPrefix());
			_pLogon.setCommandSuffix(getDeviceAdaptor().getCommandSuffix());
			_pLogon.setEventArgument("crprompt=param");
			_pLogon.setStyleSheetFileName(getStyleSheetFileName());
			_pLogon.setIsNetscape6((getDeviceInfo().getBrowserType() == 6) || (getDeviceInfo().getBrowserType() == 7) || (getDeviceInfo().getBrowserType() == 8));
			_pLogon.setLocale(getLocale2());
			_pLogon.setResourcePrefix(getImageUri());

			_pLogon.render(fields, writer);

			// Turn off the prompt state once it has been rendered
			setParameterPromptActive(false);
		}

	} // end renderParameterFieldsPrompt()


	protected Object getViewStateData() throws ReportSDKExceptionBase
	{
		super.getViewStateData();

		Hashtable local_savedState = new Hashtable();
		
		Object reportAgentViewState = getReportAgent().saveViewState();

		local_savedState.put(viewStateKey, reportAgentViewState);
		String str;
		
		// Keep track of when a change has occured to the report source
		if (reportSourceChanged)
			local_savedState.put(reportSourceChangedKey, new Boolean(reportSourceChanged));
		
		// Persist the request state only if we're prompting
		if (isLogonPromptActive() || isParameterPromptActive())
		{		
			// Save prompt info
			str = getUri();

			if (str != null && str.equals("") == false)
			{
				str = URLUtility.viewStateArgEncode(str);

				local_savedState.put(uriKey, str);
			} // end if()
			
			str = getDataContext();
			if (str != null && str.equals("") == false)
			{
				str = URLUtility.viewStateArgEncode(str);

				local_savedState.put(dataContextKey, str);
			} // end if()
			
			str = getObjectName();

			if (str != null && str.equals("") == false)
			{
				str = URLUtility.viewStateArgEncode(str);

				local_savedState.put(objectNameKey, str);
			} // end if()
		} // end if()

		if (parameterFields != null)
		{
			try
			{
				str = StaticStrings.getXMLFromObject(parameterFields);

				if (str != null && str.equals("") == false)
				{
					str = URLUtility.viewStateArgEncode(str);

					local_savedState.put(userParamsKey, str);
				} // end if()
			} // end try
			catch(IOException ex)
			{
				WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", getLocale2()), ex);
			} // end catch()
		} // end if()
		

		if (databaseLogonInfos != null)
		{
			try
			{
				str = SerializationUtility.serializeAndEncryptObject(databaseLogonInfos);

				if (str != null && str.equals("") == false)
				{
					str = URLUtility.viewStateArgEncode(str);

					local_savedState.put(userLogonsKey, str);
				} // end if()
			} // end try
			catch(IOException ex)
			{
				WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", getLocale2()), ex);
			} // end catch()
		} // end if()
		

		return local_savedState;

	} // end getViewStateData()


	void setActionQueue(Hashtable value)
	{
		actionQueue = value;
		return;
	} // end setActionQueue()

	/// <summary>
	/// Ignored when the report source has been changed.
	/// </summary>
	public void setDatabaseLogonInfos(ConnectionInfos value)
	{
		// Check to see if the report source has changed
		if (isReportSourceChanged())
			return;
		// end if

		if (value != null)
		{
			databaseLogonInfos = value;
			setPendingValue(databaseLogonInfoKey, databaseLogonInfos);
		} // end if()

		return;

	} // end setDatabaseLogonInfos()


	// Pass the logon infos to the agent
	protected void passDatabaseLogonInfos(ConnectionInfos infos)
	{
		if (infos != null)
			getReportAgent().setLogOnInfos(infos);

	} // end passDatabaseLogonInfos()


	/// <summary>
	/// To display the user prompt page that lets the user enter
	/// or override the logon info that was passed
	/// </summary>
	public void setEnableLogonPrompt(boolean value)
	{
		enableLogonPrompt = value;
	} // end setEnableLogonPrompt()

	
	/// <summary>
	/// To display the user prompt page that lets the user enter
	/// the parameter values.
	/// </summary>
	public void setEnableParameterPrompt(boolean value)
	{
		enableParameterPrompt = value;
	} // end setEnableParameterPrompt()


	public void setEnterpriseLogon(Object value)
	{
		if (value != null)
			if (getReportAgent() != null)
				getReportAgent().setAttachedData(value);

		return;
	} // end setEnterpriseLogon


	private void setReportSourceLoaded(boolean value)
	{
		reportSourceLoaded = value;
	} // setReportSourceLoaded()

	/// <summary>
	/// Ignored when the report source has been changed.
	/// </summary>
	public void setParameterFields(Fields value)
	{
		// Check to see if the report source has changed
		if (isReportSourceChanged())
			return;
		// end if

		if (value == null)
			return;

		parameterFields = value;
		setPendingValue(parameterFieldsKey, parameterFields);

		
		return;

	} // end setParameterFields()


	protected void passParameterFields(Fields fields)
	{
		if (fields != null)
			getReportAgent().setParameterFields2(fields);

		return;

	} // end passParameterFields()


	private void setDataContext(String newDataContext)
	{
		dataContext = newDataContext;
	} // end setDataContext()


	private void setObjectName(String newName)
	{
		objectName = newName;
	} // end setObjectName()


	private void setUri(String newUri)
	{
		uri2 = newUri;
	} // end setUri()


	private void setLogonPromptActive(boolean value)
	{
		logonPromptActive = value;
	} // end setLogonPromptActive()


	private void setParameterPromptActive(boolean value)
	{
		parameterPromptActive = value;
	} // end setParameterPromptActive()


	protected void setReportAgent(ReportAgentBase value)
	{
		if (value instanceof ReportAgentBase)
			reportAgent = value;
	} // end setReportAgent()


	/// <summary>
	/// Ignored when the report source has been changed.
	/// </summary>
	public void setReportSource(Object source) throws ReportSDKExceptionBase
	{
		// Check to see if the report source has changed
		if (isReportSourceChanged())
			return;
		// end if

		getReportAgent().setReportSource(source);

		// Raise the event on the page to allow the user to co-ordinate the change
		ReportSourceChangeEventListener rc = (ReportSourceChangeEventListener)getListeners().get(reportSourceChangeListenerKey);
		if (rc != null)
			rc.reportSourceChange(new EventObject(this));

		return;

	} // end setReportSource()


	public void setReportSourceClassFactoryName(String value)
	{
		getReportAgent().setReportSourceFactoryClassName(value);
	} // end setReportSourceClassFactoryName()


	public void setReuseParameterValuesOnRefresh(boolean value)
	{
		reuseParameterValuesOnRefresh = value;
	} // end setReuseParameterValuesOnRefresh()


	/// <summary>
	/// Ignored when the report source has been changed.
	/// </summary>
	public void setSelectionFormula(String value)
	{
		// Check to see if the report source has changed
		if (isReportSourceChanged())
			return;
		// end if

		setPendingValue(selectionFormulaKey, value);
		
		return;

	} // end setSelectionFormula()


	protected void applySelectionFormula(String value)
	{
		getReportAgent().setSelectionFormula2(value);
		
		return;
	} // end applySelectionFormula()


	public void setStyleSheetFileName(String value)
	{
		styleSheetFileName = value;
	} // end setStyleSheetFileName()


	public void setURI(String propValue)
	{
		super.setURI(propValue);
		getReportAgent().setQueryString(propValue);

		return;

	} // end setURI()


	public	void setViewTimeSelectionFormula(String value)
	{
		// Check to see if the report source has changed
		if (isReportSourceChanged())
			return;

		setPendingValue(viewTimeSelectionFormulaKey, value);
		
		return;
	} // end setViewTimeSelectionFormula()


	
	protected void applyViewTimeSelectionFormula(String value)
	{
		getReportAgent().setViewTimeSelectionFormula2(value);
		
		return;
	} // end applyViewTimeSelectionFormula()


	protected void processLoadedState() throws ReportSDKExceptionBase
	{
		// Run the actions queued for this request
		if (getActionQueue() != null && getActionQueue().size() != 0)
		{
			Hashtable actionHash = null;
			Hashtable actionParams;
			String curAction = null;
			for (int i = 0; i < getActionQueue().size(); i++)
			{
				actionParams = null;
				String key = "crAction" + i;

				if (getActionQueue().containsKey(key))
					actionParams = (Hashtable)getActionQueue().get(key);

				if (actionParams != null)
				{
					// First retrieve current action information
					curAction = (String)actionParams.get("crAction");
					if (curAction == "refresh")
						refreshParameters();

					else if (curAction == actionNavigateToKey)
					{
						actionHash = (Hashtable)actionParams.get(actionParamsKey);
		
						if (actionHash != null)
						{
							String sbObjectName = null;
							String sbDataContext = null;
							String sbUri = null;
			
							if (actionHash.containsKey(uriKey))
								sbUri = (String)actionHash.get(uriKey);

							if (actionHash.containsKey(dataContextKey))
								sbDataContext = (String)actionHash.get(dataContextKey);
				
							if (actionHash.containsKey(objectNameKey))
								sbObjectName = (String)actionHash.get(objectNameKey);

							if (sbUri != null && sbUri.equals("") == false)
							{
								getReportAgent().setReportSource(sbUri);
								reportSourceChanged = true;
							}

							setUri(sbUri);
							setDataContext(sbDataContext);
							setObjectName(sbObjectName);

							loadReportSourceWithState(sbUri, sbDataContext, sbObjectName);
						}
					} // end if()

				} // end if()
			} // end for()
		} // end if()

		// Apply the pending values
		if (getPendingValues() != null && getPendingValues().size() != 0)
		{					
			if (getPendingValues().containsKey(selectionFormulaKey))
				applySelectionFormula((String)getPendingValues().get(selectionFormulaKey));

			if (getPendingValues().containsKey(viewTimeSelectionFormulaKey))
				applyViewTimeSelectionFormula((String)getPendingValues().get(viewTimeSelectionFormulaKey));
			if (getPendingValues().containsKey(parameterFieldsKey))
			{
				parameterFields = (Fields)getPendingValues().get(parameterFieldsKey);

				// Copy the user parameter values into the request parameter values before
				// applying
				passParameterFields(mergeParameterFields(parameterFields, getReportAgent().getParameterFields2()));		
			}
			if (getPendingValues().containsKey(databaseLogonInfoKey))
			{
				databaseLogonInfos = (ConnectionInfos)getPendingValues().get(databaseLogonInfoKey);

				// Copy the user logon values into the request logon values before
				// applying
				ConnectionInfos infos = mergeConnectionInfos(databaseLogonInfos, getReportAgent().getLogOnInfos());
				passDatabaseLogonInfos(infos);
			}
		}

		getPendingValues().clear();
		getActionQueue().clear();

		return;
		
	} // end processLoadedState()
	
} // end class ReportServerControl
