package com.dranetor.report.web.viewer.taglib;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.web.viewer.ReportServerControl;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

/**
 *  This class wrap around ReportServerControl for JSP tag library
 */

class ReportServerControlTag extends ServerControlTag  {
    
    public static final String JPE_REPORT_TYPE = "reportingComponent";
    public static final String RAS_REPORT_TYPE = "reportApplicationServer";
    public static final String PS_REPORT_TYPE = "pageServer";
    static final String REPORT_SOURCE_VAR = "crystalReportSource";
    
    
    private Fields m_parameterFields = null;
    private ConnectionInfos m_connectionInfos = null;
    private String m_report = null;
    private String m_reportSourceVar = REPORT_SOURCE_VAR;
    
    private static final WebReportLogger logger = new WebReportLogger(ReportServerControlTag.class);
        
    protected ReportServerControlTag() {
    }
        
    /*
     * Clean off member variables; called by end tag
     */
    protected void resetState() {
        m_parameterFields = null;
        m_connectionInfos = null;
        m_report = null;
        m_reportSourceVar = REPORT_SOURCE_VAR;
        super.resetState();
    }
    
    /**
     *  Override ServerControlTag.doEndTag.
     *  
     *  This function set all properties to the control.
     */
    public int doEndTag() throws JspException {
        try {            
            
            if (m_parameterFields != null) {
                getReportServerControl().setParameterFields(m_parameterFields);
            }
            
            if (m_connectionInfos != null) {
                getReportServerControl().setDatabaseLogonInfos(m_connectionInfos);
            }
            
            getReportServerControl().setReportSource(getReportSource());
            
            int returnValue = super.doEndTag();
            
            // cache report source 
            cacheReportSource();
            
            resetState();
            
            return returnValue;
        } catch (ReportSDKExceptionBase reportSDKExceptionBase) {
            logger.error("Unable to do end tag" , reportSDKExceptionBase);
            throw new JspException(reportSDKExceptionBase);
        }
    }

     /*
     *  Create report server control
     */
    protected void createControl() {
        setControl(new ReportServerControl());
    }
    
    /*
     * cache report source if session is enabled
     */
    private void cacheReportSource() throws ReportSDKExceptionBase {
        if (m_reportSourceVar != null && m_reportSourceVar.length() > 0) {
            HttpSession session = pageContext.getSession();
            if (session != null) {
                session.setAttribute(m_reportSourceVar, getReportServerControl().getReportSource());
            }
            
        }
    }
    
    /**
     * Get cached report source if it exists. Otherwise, use report specified in the page
     * 
     * @return the report source cached in the session if there is one, otherwise m_report
     * @throws ReportSDKExceptionBase
     * 
     * m_report and m_reportSourceVar are from jsp tag library.
     */
    private Object getReportSource() throws ReportSDKExceptionBase {
        if (m_reportSourceVar != null && m_reportSourceVar.length() > 0) {
            HttpSession session = pageContext.getSession();
            if (session != null) {
                IReportSource cachedReportSource = (IReportSource) session.getAttribute(m_reportSourceVar);
                if (cachedReportSource != null) {
                    return cachedReportSource;
                }
            }
        }
        return m_report;
    }
    
    /*
     * Return ReportServerControl object
     */
    private ReportServerControl getReportServerControl() {
        return (ReportServerControl)getControl();
    }
    
    /**
     * Sets the allowDatabaseLogonPrompting attribute
     * 
     * <br>Boolean value indicating if a logon prompt is displayed when the report is refreshed.
     * 
     * <br>Data type: Boolean
     */    
        
    public void setAllowDatabaseLogonPrompting(boolean allowDatabaseLogonPrompting)
    {
        getReportServerControl().setEnableLogonPrompt(allowDatabaseLogonPrompting);
    }
        
    /*
     * Sets the allowParameterPrompting attribute
     * 
     * <br>Boolean value indicating if a parameter prompt is displayed when the report is refreshed.
     * 
     * <br>Data type: Boolean
     */
    public void setAllowParameterPrompting(boolean allowParameterPrompting) 
    {
        getReportServerControl().setEnableParameterPrompt(allowParameterPrompting);
    }

    
    /**
     * Sets report for the report server control 
     * 
     * <p> It is called by child tag.
     * 
     * @param report
     */
    void setReport(String report) 
    {
        m_report = report;
    }
    
    /*
    * Sets the selectionFormula attribute of the ReportServerControl tag.
    * 
    * <br>String value specifying a filter for the report
    * 
    * <br>Data type: String
    */  
    void setSelectionFormula(String selectionFormula)
    {
        getReportServerControl().setSelectionFormula(selectionFormula);
    }
    
    /**
     * Sets connection information
     * 
     * It is called by child tag to setup ConnectionInfos
     * 
     * @param connectionInfos
     */    
    void setConnectionInfos(ConnectionInfos connectionInfos) 
    {
        getReportServerControl().setDatabaseLogonInfos(connectionInfos);
    }
    
    /**
     * Sets parameter fields for the report server control.
     * 
     * It is called by child tag.
     * 
     * @param parameterFields
     */
    void setParameterFields(Fields parameterFields) 
    {
        getReportServerControl().setParameterFields(parameterFields);
    }
    
    
    /**
     * 
     * Sets a value indicating whether or not default parameter field values are deleted from the system repository.
     * 
     * @param enableClear
     */
    void setEnableClearDefaultValues(boolean enableClear)
    {
        /**
         * this feature is not supported. 
         */
    }
    
    /*
    * Sets the enableReuseParameterValues attribute of the ReportServerControl tag.
    * <br>Boolean value indicating whether current parameter values are retained when the report is refreshed.
    * <br>Data type: Boolean
    */
    void setEnableReuseParameterValues(boolean reuseValues)
    {
        getReportServerControl().setReuseParameterValuesOnRefresh(reuseValues);    
    }
    
    /*
     * Sets the reportSourceType attribute of the ReportServerControl tag.
     * <br>String value indicating report source type.
     */
    public void setReportSourceType(String type) throws JspException
    {
        if ( type == null )
        {
            throw new JspException(new IllegalArgumentException());
        }
        
        if ( type.equalsIgnoreCase(JPE_REPORT_TYPE)) 
        {
            getReportServerControl().setReportSourceClassFactoryName("com.dranetor.reports.reportengineinterface.JPEReportSourceFactory");
        }
        else if ( type.equalsIgnoreCase(PS_REPORT_TYPE)) 
        {
            getReportServerControl().setReportSourceClassFactoryName("com.dranetor.sdk.occa.managedreports.ps.internal.PSReportSourceFactory");
        }
        else if ( type.equalsIgnoreCase(RAS_REPORT_TYPE)) 
        {
            getReportServerControl().setReportSourceClassFactoryName("com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory");
        }
        else {
            throw new JspException(new IllegalArgumentException());
        }
    }
    
    /*
     * Sets the styleSheet attribute of the ReportServerControl tag.
     * <br>String value specifying the name of the style sheet file.
     */
    public void setStyleSheet(String styleSheet) throws JspException
    {
        if ( styleSheet == null )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getReportServerControl().setStyleSheetFileName(styleSheet);
    }
    
    /**
     * Sets report source variable
     * 
     * @param reportSourceVar
     * @throws JspException
     */
    public void setReportSourceVar(String reportSourceVar) throws JspException
    {
        m_reportSourceVar = reportSourceVar;
    }
}
