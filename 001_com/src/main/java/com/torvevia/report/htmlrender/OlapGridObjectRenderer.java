/*
 * Renders an OLAP grid by handing each part to its own renderer. The section head comes first,
 * then each object inside it in index order, then the grid body, so the HTML follows that order.
 * Each part's renderer keeps this renderer's clip limits and has its parent offset shifted by the
 * grid's position.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class OlapGridObjectRenderer extends com.torvevia.report.htmlrender.ReportObjectRenderer
{

	/**
	 * Returns tag code 501, and needRenderEndTag reports that no end tag is needed.
	 */
	protected int getReportObjectTag(ReportObject reportObject)
	{
		return CrystalHtmlTextWriter.CRYSTAL_TAG_CONTAINER_OBJECT;
	}

	protected boolean needRenderEndTag(ReportObject reportObject)
	{
		return false;
	}

	protected boolean isTransparentBgNeeded(Adornment adornment, com.torvevia.report.htmlrender.ReportContentRenderer topRender)
	{
		return false;
	}

	protected void renderContent(ReportObject reportObject, com.torvevia.report.htmlrender.ReportContentRenderer topRenderer, com.torvevia.report.htmlrender.CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{

		// Any object other than an OlapGrid throws IllegalArgumentException with a localized
		// message.
		if (!(reportObject instanceof OlapGrid))
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", topRenderer.getProductLocale()) + " ---- [CRWEB00000079]");

		OlapGrid olapObject = (OlapGrid)reportObject;
		OlapGridSectionHead olapSectHead = olapObject.getOlapGridSectionHead();

		renderObjectInOlapGrid(olapSectHead, olapObject, topRenderer, writer);

		for(int nObj = 0; nObj < olapSectHead.getInSectHeadObjects().getCount(); nObj++)
		{
			ReportObject reportObjectInOlapSectHead = olapSectHead.getInSectHeadObjects().getReportObject(nObj);

			renderObjectInOlapGrid(reportObjectInOlapSectHead, olapObject, topRenderer, writer);
		}
			
		renderObjectInOlapGrid(olapObject.getGrid(), olapObject, topRenderer, writer);
	}


	/**
	 * Clips and offsets must be set before render, which places the child from them. Example:
	 * parent offset X 720 and grid X 1440 give the child an offset of 2160 twips.
	 */
	void renderObjectInOlapGrid(ReportObject reportObject, OlapGrid olapGrid, com.torvevia.report.htmlrender.ReportContentRenderer topRenderer,
						                   com.torvevia.report.htmlrender.CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		final ReportObjectRenderer objectRenderer =topRenderer.createObjectRenderer(reportObject, topRenderer);
		objectRenderer.setRightClipInTwips(getRightClipInTwips());
		objectRenderer.setBottomClipInTwips(getBottomClipInTwips());
		objectRenderer.setParentOffsetXInTwips(getParentOffsetXInTwips() + olapGrid.getX());
		objectRenderer.setParentOffsetYInTwips(getParentOffsetYInTwips() + olapGrid.getY());
		objectRenderer.render(reportObject, topRenderer, writer);			
	}	
}
