/*
 * Opens a report source for one transient report instance, named when the factory is built. The
 * constructor hands logon details to BaseReportSourceFactory and rejects a null or empty name
 * through a coded WebReportingException. openReportSource creates an enterprise session from the
 * base class, looks up the "PSReportFactory" service and asks it for the instance's source. The
 * call is wrapped in a begin/end trace, and SDK failures are logged and rethrown with their own
 * error codes.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IInstanceReportSourceFactory;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.Locale;

public class TransientInstanceReportSourceFactory extends BaseReportSourceFactory
{
    private static final WebReportLogger logger = new WebReportLogger(TransientInstanceReportSourceFactory.class);
    
	private String instancename = null;
	
	public TransientInstanceReportSourceFactory (String instancename, BOELogonTypeEnum boeLogonType, String boeLogonString, String forwardURLUponLogonFailure, Locale productLocale)
		throws WebReportingException
	{
		super(boeLogonType, boeLogonString, forwardURLUponLogonFailure, productLocale);

		if (instancename == null || instancename.length() == 0) 
		{
			logger.error("transient instance name is null or empty");
			// The message text is looked up for the product locale, so it is shown in the viewer's
			// language.
			WebReportingException.throwWebReportingException("CRWEB00000140", 0, CrystalReportViewerResourceManager.getString("Error_CouldNotGetTransientName", productLocale));			
		}
		this.instancename = instancename;
	}

	   
	   public IReportSource openReportSource() throws WebReportingException 
	   {
            IReportSource result = null;
	   	   
	   	   try 
	   	   { 
	       	RequestTracer.beginTrace(this.getClass(), "openReportSource", instancename);
	           
	      	IEnterpriseSession session = this.createEnterpriseSession();
	      	
	      	IInstanceReportSourceFactory reportService = (IInstanceReportSourceFactory) session.getService("PSReportFactory");
	           
	           // With no service, null is returned with no exception; the finally block still ends
	           // the trace.
	           if ( reportService == null )
                    return null;
				
				result = reportService.createReportSourceForTransientInstance(instancename);                   
	   	   }
	   	   catch(ReportSDKException rse)
	   	   {
	   	   	logger.error("Unable to create report source", rse);
	   	   	// ReportSDKException gets code CRWEB00000136, which keeps it apart from the
	   	   	// CRWEB00000137 used for other SDKException failures.
	   	   	throw new WebReportingException("CRWEB00000136", 0, rse.getMessage(), rse);
	   	   }
	   	   catch(SDKException e)
	   	   {
	   	   	logger.error("Unable to create report source", e);
	   	   	throw new WebReportingException("CRWEB00000137", 0,e.getMessage(), e);
	   	   }
	   	   finally
	   	   {
	   	   	// Runs on every exit, including the null return and both rethrows, so every begun
	   	   	// trace is ended.
	   	   	RequestTracer.endTrace(this.getClass(), "openReportSource", null);
	   	   }
	   	   
	   	   return result;	      
	   }
}
