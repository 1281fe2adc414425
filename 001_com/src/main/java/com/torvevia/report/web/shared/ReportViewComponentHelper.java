package com.torvevia.report.web.shared;

import com.torvevia.report.web.event.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.util.Locale;

/**
 * Helper class for the view component in Report Viewer.
 */
public class ReportViewComponentHelper  {

	/**
	 * Get the name of the view to display in the view menu. This is done using the paging request context and totaller nodeid to tell
	 * us which page of a subreport is to be displayed
	 * @param req RequestContext
	 * @param locale Locale for local strings
	 * @return the name of the view to display in the UI
	 */
	public static String getViewName(RequestContext req, Locale locale)
	{
		TotallerNodeID id = (TotallerNodeID) req.getTotallerNodeID();
		ISubreportRequestContext subContext = req.getSubreportRequestContext();

		String name = null;
		// null-safe code
		if(( id == null || id.getGroupPath() == null || id.getGroupPath().size() == 0 ) && 
			( subContext == null ))
		{
			name = CrystalReportViewerResourceManager.getString( "Str_MainReport", locale );
		}
		else
		{
			String tabText = null;

			if (subContext instanceof SubreportRequestContext)
			{
				tabText = ((SubreportRequestContext)subContext).getTabText();

				if (tabText != null && tabText.length() > 0 && id == null)
				{
					name = tabText;
					return name;
				}
			}

			String subrptName = null;
			String nodeIdName = null;
			if (subContext != null)
				subrptName = subContext.getSubreportName();
			if (id != null)
			{				
				nodeIdName = GroupTreeHelper.getNodeIdName(id);
			}
			if (subrptName != null && subrptName.length() > 0)
			{
				name = subrptName;
				if (nodeIdName != null && nodeIdName.length() > 0)
				{
					name += ".";
					name += nodeIdName;
				}
			}
			else
			{
				if (nodeIdName != null && nodeIdName.length() > 0)
				{
					name = nodeIdName;
				}
			}
		}
	
		return name;
	}

}
