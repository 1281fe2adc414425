/*
 * A WebReportingException that also holds a URL, set at construction and returned unchanged by
 * getForwardURL.
 */
package com.torvevia.report.web.shared;

public class EnterpriseSessionLogonFailureException extends WebReportingException {
	// Constructor
	public EnterpriseSessionLogonFailureException(String RCI, int errorCode,
			String errorMsg, String fwdURL) {
		super(RCI, errorCode, errorMsg);
		m_forwardURL = fwdURL;
	}
	
	// 1st property
    public String getForwardURL()
    {
        return m_forwardURL;
    }
    
    // Data members
    private String m_forwardURL;
	
}
