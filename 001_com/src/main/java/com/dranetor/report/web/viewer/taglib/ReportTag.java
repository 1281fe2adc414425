package com.dranetor.report.web.viewer.taglib;

import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *  This class implements the Report web viewer tag library
 */

public class ReportTag extends BodyTagSupport
{
    private String m_reportName = null; 
    private Fields m_parameterFields = null;
    private ConnectionInfos m_connectionInfos = null;
    
    /**
     *  Default constructor
     */
    public ReportTag()
    {
    }
    
    /*
     * Finish processing
     */
    public int doEndTag() throws JspException
    {
        ReportServerControlTag rsct = (ReportServerControlTag) findAncestorWithClass(this, ReportServerControlTag.class);
        
        if(rsct != null)
        {
            if ( m_reportName != null && m_reportName.length() > 0) {
                rsct.setReport(m_reportName);
            }
            
            // set connection information
            rsct.setConnectionInfos(m_connectionInfos);
            // set parameter information
            rsct.setParameterFields(m_parameterFields);
        }
        
        
        // clean up 
        resetState();

        return EVAL_PAGE;
    }
    
    /*
     *  Reset state
     */
    private void resetState() {
        m_reportName = null;
        m_parameterFields = null;
        m_connectionInfos = null;
    }
   
    
    /*
     * Sets the reportName attribute of the Report tag.
     * 
     * <br>String value specifying the path and name of the report file to be opened
     * 
     * <br>Data type: String
     */  
    public void setReportName(final String reportName) throws JspException
    {
        if ( reportName == null)
        {
            throw new JspException(new IllegalArgumentException());
        }
        m_reportName = reportName; 
    }


    /**
     *  Add a parameter field to the Report tag
     *  
     * @param parameterField
     */
    void addParameterField(ParameterField parameterField)
    {
        if ( m_parameterFields == null ) 
        {
            m_parameterFields = new Fields();
        }
        m_parameterFields.add(parameterField);
    }
    
    /**
     *  Add a connection info  to the Report tag
     * @param connectionInfo  Connection information
     */
    void addConnectionInfo(ConnectionInfo connectionInfo)
    {
        if ( m_connectionInfos == null)
        {
            m_connectionInfos = new ConnectionInfos(); 
        }
        m_connectionInfos.add( connectionInfo);
    }
}
