/*
 * Holds a validated logon string and its type and turns them into an enterprise session on demand
 * for subclasses. The constructor rejects a null or empty string, so createEnterpriseSession never
 * sends one to the session manager. createEnterpriseSession picks token logon or session lookup
 * from the stored type. It converts a null session or an SDKException into the viewer's own
 * exceptions and always closes its trace.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.report.lib.RequestTracer;

import java.util.Locale;

abstract class BaseReportSourceFactory implements IInternalReportSourceFactory
{
	private final BOELogonTypeEnum boeLogonType;
	private final String boeLogonString;
	private final String forwardURLUponLogonFailure;	

	private final static WebReportLogger logger = new WebReportLogger(BaseReportSourceFactory.class);

	public BaseReportSourceFactory(BOELogonTypeEnum boeLogonType, String boeLogonString, String forwardURLUponLogonFailure, Locale productLocale) throws WebReportingException
	{
		// A null or empty logon string is reported through throwWebReportingException with a
		// localized message, before any field is assigned.
		if (boeLogonString == null || boeLogonString.length() == 0)
		{
			logger.error("logon string is null or empty");
			WebReportingException.throwWebReportingException(
					"CRWEB00000138", 0,
					CrystalReportViewerResourceManager.getString("Error_CouldNotGetLogonToken", productLocale)); 		
		}

		this.forwardURLUponLogonFailure = forwardURLUponLogonFailure;
		this.boeLogonString = boeLogonString;
		this.boeLogonType = boeLogonType;
	}
	
	protected IEnterpriseSession createEnterpriseSession() throws WebReportingException
	{
		IEnterpriseSession enterpriseSession = null;
		try
		{
			// The logon string is a credential, so it is kept out of the trace
			RequestTracer.beginTrace(this.getClass(), "createEnterpriseSession", null);				
			ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
			// Only LogonToken goes through logonWithToken; any other value, including
			// SerializedSession, is treated as a session string for getSession.
			if(boeLogonType == BOELogonTypeEnum.LogonToken)
				enterpriseSession = mgr.logonWithToken(boeLogonString);
			else
				enterpriseSession = mgr.getSession(boeLogonString);
			
			// A null session becomes EnterpriseSessionLogonFailureException carrying
			// forwardURLUponLogonFailure, so the caller gets the failure URL along with the error.
			if (enterpriseSession == null)
				throw new EnterpriseSessionLogonFailureException("CRWEB00000141", 0, null, forwardURLUponLogonFailure);
			else
				return enterpriseSession;
		}
		catch (SDKException ex)
		{
			logger.error("Unable to create session", ex);
			// The SDK failure is wrapped with its message and kept as the cause.
			throw new WebReportingException("CRWEB00000135", 0, ex.getMessage(), ex);
		}
		finally
		{
			// endTrace in finally pairs with beginTrace on every exit, whether by return or by
			// either exception.
			RequestTracer.endTrace(this.getClass(), "createEnterpriseSession", null);		
		}		
		
	}
}
