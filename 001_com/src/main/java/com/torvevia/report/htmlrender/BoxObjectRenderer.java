/*
 * Renders a box of the page as an empty positioned div. Its borders, fill and drop shadow come
 * from the box's adornment through ReportObjectRenderer; a box with round corners also gets a
 * border radius of half its corner ellipse.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class BoxObjectRenderer extends ReportObjectRenderer
{
    BoxObjectRenderer()
    {
        // boxes lie beneath the objects of the sections, like lines
        setZ_Index(15);
    }

    protected boolean isTransparentBgNeeded(Adornment adornment, ReportContentRenderer topRender)
    {
        return false;
    }

    protected void renderStyle(ReportObject reportObject, ReportContentRenderer topRender, boolean bNeedPosSizeAttribute,
        CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException
    {
        super.renderStyle(reportObject, topRender, bNeedPosSizeAttribute, writer);

        if (reportObject instanceof Box && ((Box) reportObject).isRoundCorner())
        {
            Box box = (Box) reportObject;
            double zoomFactor = writer.getZoomFactor();
            int radiusX = CrystalHtmlTextWriter.twipsToPixels(box.getCornerEllipseWidth() / 2 * zoomFactor, writer.getScreenHRes());
            int radiusY = CrystalHtmlTextWriter.twipsToPixels(box.getCornerEllipseHeight() / 2 * zoomFactor, writer.getScreenHRes());
            writer.addStyleAttribute("border-radius", radiusX + "px / " + radiusY + "px");
        }
    }
}
