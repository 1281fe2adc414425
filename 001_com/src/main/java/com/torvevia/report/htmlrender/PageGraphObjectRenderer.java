/*
 * Builds the javascript onclick value for a graph image on a report page. The value publishes a
 * "drilldownGraph" event carrying the control id, image name, drill path, click offsets, page
 * number, object name and a twips-per-pixel ratio. The values are filled into the ONCLICK pattern
 * with MessageFormat.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.formatteddefinition.model.PageInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;

import java.text.MessageFormat;

/**
 * Convert the graph to a string of html.
 */
class PageGraphObjectRenderer extends GraphObjectRenderer
{
    /**
     * The doubled single quotes are MessageFormat's escape for a literal quote, so each argument
     * comes out quoted; {8} is the event name, passed last.
     */
    private final static String ONCLICK = "bobj.event.publish(''{8}'',''{0}'',event,''{1}'',''{2}'',''{3}'',''{4}'',''{5}'',''{6}'',''{7}'')";
    /**
     * Get the value for the onclick function
     */
    String getOnClickValue(Image imageObject, ReportContentRenderer topRenderer)
	{
		String drillBranches = "";
        // The cast requires topRenderer to be a ReportPageRenderer; any other renderer fails with
        // a ClassCastException.
        PageInfo pageInfo = ((ReportPageRenderer)topRenderer).getPageInfo();
        
		if (pageInfo != null)
        {
			GroupInfo nodeID = pageInfo.getGroupInfo();
			if (nodeID != null && nodeID.getGroupPath() != null)
            {
				// The page's group path is preferred as the drill path; the image's data context
				// is used only when no group path exists.
				drillBranches = convertIntArrayToString(nodeID.getGroupPath());
            }
			else
            {
				drillBranches = imageObject.getDataContext();
            }
    		String sOffsetX, sOffsetY;
			// For a normal page the offsets add the section's position in the page to the image's
			// position; report parts always send 0, 0.
			if(!((ReportPageRenderer)topRenderer).isForReportPart())
            {  			
    			sOffsetX = Integer.toString(imageObject.getX() + this.getSectionOffsetXInPage());
    			sOffsetY = Integer.toString(imageObject.getY() + this.getSectionOffsetYInPage());
			}
			else
            {			
                sOffsetX = "0";
                sOffsetY = "0";
			}

			ReportPartBookmark bookmark = imageObject.getReportPartBookmark();
			String sObjectName = "";
			if (bookmark != null)
            {
				sObjectName = bookmark.getObjectName();
				if (sObjectName == null)
                    sObjectName = "";
			}

			// Ratio of twips to pixels at the screen resolution, rounded
			int nPixelsPerTwip = (int) (10000.0 / CrystalHtmlTextWriter.twipsToPixels(10000, topRenderer.getScreenResolution()) + 0.5);
        
			String method = "javascript:";
			// Inside an iframe the call goes to the parent page, where the publish function is
			// reached.
			if(topRenderer.isRenderInIFrame())
				method += "parent.";
			method += ONCLICK;		
			return MessageFormat.format(
            method,
			topRenderer.getPostBackControlID(),
			imageObject.getName(),
			drillBranches,
			sOffsetX,
			sOffsetY,
            Integer.toString(((ReportPageRenderer)topRenderer).getPageNumber()),
            sObjectName,
			Integer.toString(nPixelsPerTwip),
            "drilldownGraph");
		}
		else
        {
		    // With no page info, no onclick script is produced and an empty string is returned.
		    return new String();
		}
	}
}
