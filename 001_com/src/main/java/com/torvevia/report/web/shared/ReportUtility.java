package com.torvevia.report.web.shared;

import com.torvevia.sdk.plugin.desktop.crconfig.ICRConfig;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * Essential set of functions used by businessobjects viewers
 */
public  class ReportUtility
{
	
	private static final WebReportLogger LOG = new WebReportLogger(ReportUtility.class);
	
	 /**
	 * Retrieves the CR configuration InfoObject.
	 * @param es Enterprise session
	 * @param selection Properties to select in the query
	 * @return the CR configuration object
	 */
	public static ICRConfig getCRConfigObject (IEnterpriseSession es, String selection) throws SDKException
	{
		StringBuilder query = new StringBuilder();
		query.append("SELECT ").append(selection).append(" ")
			.append("FROM CI_APPOBJECTS ")
			.append("WHERE SI_KIND LIKE 'CRConfig' AND SI_PARENTID = ").append(99);
		if (LOG.isDebugEnabled())
			LOG.debug("CR Configuration Query: " + query.toString());
	
		IInfoStore infoStore = (IInfoStore)es.getService("", "InfoStore");
		IInfoObjects crConfigObjs = infoStore.query(query.toString());
		if (null == crConfigObjs || crConfigObjs.size() != 1)
		{
			LOG.error("Retrieved 0 or more than 1 info object for CR configuration");
		}
		IInfoObject crConfigObj = crConfigObjs.get(0);
		if (!(crConfigObj instanceof ICRConfig))
		{
			LOG.error("Object retrieved does not implement CRConfig interface");
		}		
		
		return (ICRConfig)crConfigObj;
	}
	
	
	/**
	 * Returns true if in the launch pad, the LATEST view of SmartView is selected
	 * @param es
	 * @throws SDKException 
	 */
	public static boolean isSmartViewLatestInstance( IEnterpriseSession es) throws SDKException
	{
		ICRConfig crConfig = ReportUtility.getCRConfigObject(es, "SI_CRCONFIG_BI_LAUNCH_PAD");
		return crConfig.isSmartViewLatestInstance();
	}
	
}
