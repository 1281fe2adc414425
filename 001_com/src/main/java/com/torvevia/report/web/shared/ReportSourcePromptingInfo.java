package com.torvevia.report.web.shared;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.reports.crprompting.PromptingUtils;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A <code>ReportSourcePromptingInfo</code> contains useful information for doing prompting.
 */
public class ReportSourcePromptingInfo implements IFlexPromptingInfo
{
	private List promptUnits = null;

	/**
	 * Constructs an <code>ReportSourcePromptingInfo</code> for a <code>IReportSource</code>.
	 * @param reportSource A <code>IReportSource</code> which supports doing on-demand prompting.
	 * @param promptingRequestInfo A <code>IPromptingRequestInfo</code> describes the details about the request.
	 * @return An <code>ReportSourcePromptingInfo</code> which contains useful information for doing prompting.
	 * @throws ReportSDKException if there is a problem retrieving prompting information from report source 
	 */
	private static ReportSourcePromptingInfo create(IReportSource reportSource, 
            IPromptingRequestInfo promptingRequestInfo) 
    	throws ReportSDKException
    {
        if (reportSource != null 
            && promptingRequestInfo != null)
        {
            List units = PromptingUtils.getPromptUnits(reportSource, promptingRequestInfo);
            return new ReportSourcePromptingInfo(units);
        }                     

        return null;    
    }
    
    /**
	 * Factory method to construct an instance of <code>ReportSourcePromptingInfo</code> for a <code>IReportSource</code>
	 * indicating that only prompts without current values should be included.
	 * @param reportSource A <code>IReportSource</code> which supports doing on-demand prompting.
	 * @param reportStateInfo A <code>IReportStateInfo</code> in which the report is running.
	 * @param usePreviousResult A <code>usePreviousResult</code> which indicates whether to use the previous prompting result.
	 * @return An instance of <code>ReportSourcePromptingInfo</code>.
	 * @throws ReportSDKException if there is a problem creating the <code>ReportSourcePromptingInfo</code> from <code>IReportSource</code>.
	 */
	public static ReportSourcePromptingInfo createWithoutCurrentValues(IReportSource reportSource, IReportStateInfo reportStateInfo, boolean usePreviousResult) 
            throws ReportSDKException
    {
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
	    promptingRequestInfo.setWithoutCurrentValueOnly(true);
	    promptingRequestInfo.setReportStateInfo(reportStateInfo);
	    promptingRequestInfo.setFetchFromServer(!usePreviousResult);
	    return create(reportSource, promptingRequestInfo);	    
    }
    
   /**
	* Factory method to construct an instance of <code>ReportSourcePromptingInfo</code> for a <code>IReportSource</code>
	* indicating that only editable prompts that need to be shown on the prompting panel should be included.
	* @param reportSource A <code>IReportSource</code> which supports doing on-demand prompting.
	* @param reportStateInfo A <code>IReportStateInfo</code> in which the report is running.
	* @param usePreviousResult A <code>usePreviousResult</code> which indicates whether to use the previous prompting result.
	* @return An instance of <code>ReportSourcePromptingInfo</code>.
	* @throws ReportSDKException if there is a problem creating the <code>ReportSourcePromptingInfo</code> from <code>IReportSource</code>.
	*/
    public static ReportSourcePromptingInfo createEditableOnPanel(IReportSource reportSource, IReportStateInfo reportStateInfo, boolean usePreviousResult) 
            throws ReportSDKException
    {
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
        promptingRequestInfo.setShowOnPanelOnly(true);
        promptingRequestInfo.setReportStateInfo(reportStateInfo);
        promptingRequestInfo.setFetchFromServer(!usePreviousResult);
        return create(reportSource, promptingRequestInfo);
    }
    
   /**
    * Factory method to construct an instance of <code>ReportSourcePromptingInfo</code> for a <code>IReportSource</code>
    * indicating that all the prompts should be included.
	* @param reportSource A <code>IReportSource</code> which supports doing on-demand prompting.
	* @param reportStateInfo A <code>IReportStateInfo</code> in which the report is running.
	* @param usePreviousResult A <code>usePreviousResult</code> which indicates whether to use the previous prompting result.
	* @return An instance of <code>ReportSourcePromptingInfo</code>.
	* @throws ReportSDKException if there is a problem creating the <code>ReportSourcePromptingInfo</code> from <code>IReportSource</code>.
	*/
    public static ReportSourcePromptingInfo createAll(IReportSource reportSource, IReportStateInfo reportStateInfo, boolean usePreviousResult) 
            throws ReportSDKException
    {
        IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
        promptingRequestInfo.setAll(true);
        promptingRequestInfo.setReportStateInfo(reportStateInfo);
        promptingRequestInfo.setFetchFromServer(!usePreviousResult);
        return create(reportSource, promptingRequestInfo);
    }
    
	/**
	 * Filters the prompting info with specific subreport name and parameter name.
	 * It keeps only the first prompt unit containing a prompt
	 *  with the specific subreport name and parameter name in the prompting info.
	 * @param reportName The subreport name the prompts should have.
	 * @param parameterName The parameter name the prompts should have.
	 */
    public void filter(String reportName, String parameterName) 
    {
        if (reportName == null || parameterName == null)
            return;
        
        for (int j = 0; j < this.promptUnits.size(); j++)
        {
            IPromptInfo.IPromptUnit promptUnit = (IPromptInfo.IPromptUnit) this.promptUnits.get(j);
            List prompts = promptUnit.getPrompts();

            for (int k = 0; k < prompts.size(); k++)
            {
                IPromptInfo.IParameterPromptInfo prompt = (IPromptInfo.IParameterPromptInfo)prompts.get(k);

                if (prompt != null)
                {
                    if (parameterName.equals(prompt.getParameterName())
                       	&& reportName.equals(prompt.getReportName()))
                    {
                        this.promptUnits = new ArrayList(); // clear the other units.
                        this.promptUnits.add(promptUnit); // keep this one only.
                        return;
                    }
                }
            } // k
        } // j
    }    
    
    private ReportSourcePromptingInfo(List promptUnits)    
    {
        this.promptUnits = promptUnits;
    }
    
    public List getPromptUnits()
    {
		return (this.promptUnits);
    }
}
