/*
 * Opens a report source for a fixed report id. openReportSource creates an enterprise session
 * through the inherited createEnterpriseSession and looks up the "PSReportFactory" service. It
 * then asks that service for the report, using the product and document locales stored at
 * construction. Each call creates a new session and is wrapped in a begin/end trace pair keyed by
 * the report id.
 */
package com.torvevia.report.web.shared;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.lib.RequestTracer;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.Locale;

/**
 * 
 *  InternalReportSourceFactory is responsible for creating the enterprise session and then using it to get the 
 *  internal report source.
 * 
 */
public class InternalReportSourceFactory extends BaseReportSourceFactory
{
	/**
     * Creates a new instance of InternalReportSourceFactory.
     * @param reportId
     * @param boeLogonType
     * @param boeLogonString
     * @param forwardURLUponLogonFailure
     * @param productLocale
     * @param docLocale
     */
	public InternalReportSourceFactory( String reportId, BOELogonTypeEnum boeLogonType,
			String boeLogonString, String forwardURLUponLogonFailure, 
            Locale productLocale, Locale docLocale ) 
        throws WebReportingException
	{
		// Java requires the superclass call first, so the logon settings are stored before the
		// report id is validated.
		super( boeLogonType,boeLogonString,forwardURLUponLogonFailure, productLocale );

		// A null or empty id is logged and reported with code CRWEB00000139 and a message
		// localized with productLocale.
		if( reportId == null || reportId.length() == 0 )
		{
			logger.error( "report id is null" );
			WebReportingException.throwWebReportingException(
					"CRWEB00000139", 
					0, 
					CrystalReportViewerResourceManager.getString( "Error_CouldNotGetReportId", productLocale) );
		}

		this.reportId = reportId;
        
        this.productLocale = productLocale;
        this.docLocale = docLocale;
	}

    private final Locale productLocale;
    private final Locale docLocale;

	public IReportSource openReportSource()
		throws WebReportingException
	{
		try
        {
            RequestTracer.beginTrace( this.getClass(),
                                      "openReportSource",
                                      reportId );
            
			IEnterpriseSession session = createEnterpriseSession();
			IReportSourceFactory reportService = (IReportSourceFactory)session.getService("PSReportFactory" ); //get the service from the session            
			// A missing service yields null rather than an exception, so callers must check for
			// null.
			if (reportService == null)
			{
				return null;
			}            
			return (IReportSource) reportService.openReportSource( reportId,
                                                                   productLocale, 
                                                                   docLocale );
		}
		catch( SDKException e )      
		{
			logger.error( "Unable to create report source", e );
			throw new WebReportingException( "CRWEB00000142", 0, e.getMessage(), e );
		}	
        finally
        {
            // The finally block ends the trace on every path, including the null return and the
            // rethrow.
            RequestTracer.endTrace( this.getClass(), 
                                    "openReportSource",
                                    null );
        }
	}

    private static final WebReportLogger logger = new WebReportLogger( InternalReportSourceFactory.class );
    
	final private String reportId;

}
