/*
 * Renders a report line as an empty, positioned div. render shifts the line's twip coordinates by
 * the parent offsets and drops lines that start past the clip. It then picks horizontal or
 * vertical by the larger extent and trims the far end to the clip. Finally it writes the id,
 * stacking, position and either a style sheet class or inline border styles, sets the long side in
 * pixels at the writer's zoom, and fires listener events before and after.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class LineObjectRenderer extends com.torvevia.report.htmlrender.ReportObjectRenderer
{
	LineObjectRenderer()
	{
		// render writes the stacking value only when it differs from 25, so this 15 is written
		// unless a caller changes it.
		setZ_Index(15);
	}

	void preRender(Line lineObject, com.torvevia.report.htmlrender.ReportContentRenderer topRender, com.torvevia.report.htmlrender.CrystalHtmlTextWriter writer)
	{
	}

	protected boolean isTransparentBgNeeded(Adornment adornment, com.torvevia.report.htmlrender.ReportContentRenderer topRender)
	{
		return false;
	}

	void render(Line lineObject, com.torvevia.report.htmlrender.ReportContentRenderer topRender, com.torvevia.report.htmlrender.CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{

		// Support for Listeners
		com.torvevia.report.htmlrender.BeforeRenderObjectEvent bev = null;

		// The event exists only when a before-listener is registered; a null bev later also skips
		// writeUserAttribute.
		if (topRender.hasListener(com.torvevia.report.htmlrender.BeforeRenderObjectEventListener.class))
		{
			bev = new com.torvevia.report.htmlrender.BeforeRenderObjectEvent(this);
            bev.setObject(lineObject);

			topRender.onBeforeRenderObject(bev);
		}

		preRender(lineObject, topRender, writer);

		boolean bIsVerticalLine = false;
		String styleSheetName = lineObject.getStyleSheet();
		boolean bHasStyleSheet = isValid(styleSheetName);

		int lineThick = lineObject.getLineWidth();
		int lineStartX = lineObject.getX() + getParentOffsetXInTwips();
		int lineStartY = lineObject.getY() + getParentOffsetYInTwips();
		int lineEndX = lineStartX + lineObject.getWidth();
		int lineEndY = lineStartY + lineObject.getHeight();

		// A line that starts at or past either clip edge produces no output, and this return also
		// skips the after-render event even though the before-render event already fired.
		if (lineStartX >= getRightClipInTwips() ||
			lineStartY >= getBottomClipInTwips())
			return;

		int nLineWidth = Math.abs(lineEndX - lineStartX);
		int nLineHeight = Math.abs(lineEndY - lineStartY);

		// Equal width and height count as vertical. Example: width 1440 and height 20 twips is
		// horizontal; with start X 300 and right clip 1000, end X 1740 is cut to 1000.
		if (nLineWidth > nLineHeight)
		{
			if (lineEndX > getRightClipInTwips())
				lineEndX = getRightClipInTwips();

			// A thickness of 1 is replaced by the short extent, so height 20 gives lineThick 20;
			// zero or negative thickness falls back to 5 below.
			if (lineThick == 1 && nLineHeight > 0)
				lineThick = nLineHeight;
		}
		else
		{
			if (lineEndY > getBottomClipInTwips())
				lineEndY = getBottomClipInTwips();

			if (lineThick == 1 && nLineWidth > 0)
				lineThick = nLineWidth;

			bIsVerticalLine = true;
		}

		if (lineThick <= 0)
			lineThick = 5;

        String lineId = lineObject.getName();
        if(lineId != null && lineId.length()>0)
        {
            writer.addAttribute(com.torvevia.report.htmlrender.HtmlPrintWriterProperty.id, lineId);
        }

        if(getZ_Index() != 25)
            writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, Integer.toString(getZ_Index()));

		if (bev != null)
			writeUserAttribute(bev, writer);

		writer.writeTwipsPosition(lineStartY, lineStartX);

		// With a class, the color, border style and thickness come from it, and no inline border
		// styles are written.
		if (bHasStyleSheet)
		{
			writer.addAttribute(com.torvevia.report.htmlrender.HtmlPrintWriterProperty.classAttr, styleSheetName);
		}
		else
		{
			if (hasColor(lineObject.getColor()))
				writer.addStyleAttribute(com.torvevia.report.htmlrender.HtmlPrintWriterStyle.borderColor, lineObject.getColor().toHtml());

			addBorderStyleAttribute(lineObject.getLineStyle(), com.torvevia.report.htmlrender.HtmlPrintWriterStyle.borderStyle, false, writer);

			writer.addStyleAttribute(com.torvevia.report.htmlrender.HtmlPrintWriterStyle.borderWidth, "0px");

			// The thickness goes under style key 512 for vertical lines and 513 for horizontal
			// ones.
			if(bIsVerticalLine)
				writer.writeStyleInPixels(CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT_WIDTH, lineThick);
			else
				writer.writeStyleInPixels(CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP_WIDTH, lineThick);

		}

		// Size the line explicitly in pixels at the current zoom
		double zoomFactor = writer.getZoomFactor();
		int screenHRes = writer.getScreenHRes();
		int widthInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)((lineEndX - lineStartX) * zoomFactor), screenHRes);
		int leftInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)(lineStartX * zoomFactor), screenHRes);
		int rightInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)(lineEndX * zoomFactor), screenHRes);
        // Size and endpoints are converted separately and the larger result is kept. Both the
        // size and the endpoints reflect any clipping above.
        int actualWidthInPixels = Math.max(widthInPixels, rightInPixels - leftInPixels);
		int heightInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)((lineEndY - lineStartY) * zoomFactor), screenHRes);
		int topInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)(lineStartY * zoomFactor), screenHRes);
		int bottomInPixels = com.torvevia.report.htmlrender.CrystalHtmlTextWriter.twipsToPixels(
			(int)(lineEndY * zoomFactor), screenHRes);
		int actualHeightInPixels = Math.max(heightInPixels, bottomInPixels - topInPixels);

		// Only the long side is sized here; the cross side comes from the thickness style or the
		// class.
		if(bIsVerticalLine)
			writer.addStyleAttribute(HtmlPrintWriterStyle.height, actualHeightInPixels + "px");
		else
			writer.addStyleAttribute(HtmlPrintWriterStyle.width, actualWidthInPixels + "px");

		// The div is emitted empty, carrying the attributes and styles queued above.
		writer.renderBeginTag(HtmlPrintWriterTag.div);
		writer.renderEndTag();
		writer.writeLine();

		if (topRender.hasListener(AfterRenderObjectEventListener.class))
		{
			AfterRenderObjectEvent aev = new AfterRenderObjectEvent(this);
            aev.setObject(lineObject);

			topRender.onAfterRenderObject(aev);
		}
	}
}
