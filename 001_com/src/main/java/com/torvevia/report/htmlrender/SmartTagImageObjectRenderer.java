/*
 * Writes an image object as an outer element sized to the image's width and height in pixels,
 * holding an inner element whose source is the given image name and which carries the object's
 * name, surrounded by optional before and after detail-tag events.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class SmartTagImageObjectRenderer extends AbstractImageObjectRenderer {

	@Override
	protected void renderContent(
		Image imageObject,
		ReportContentRenderer topRenderer,
		CrystalHtmlTextWriter writer,
		String imageName,
		int imageIndex)
		throws IOException, ReportSDKExceptionBase {

		if (hasListener(eventBeforeRenderDetailTag)) {
			RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(this, writer, false);

			onBeforeRenderDetailTag(beforeEvent);
		}

		writer.writeStyleInPixels(HtmlPrintWriterStyle.width, imageObject.getWidth());
		writer.writeStyleInPixels(HtmlPrintWriterStyle.height, imageObject.getHeight());
		// The width and height styles are queued before this outer tag so they apply to it; the
		// src and name attributes then go on the inner tag, which is closed before the outer one.
		writer.renderBeginTag(CrystalHtmlTextWriter.CRYSTAL_TAG_SMARTTAG_SHAPE);

		// image tag
		writer.addAttribute(HtmlPrintWriterProperty.src, imageName);

		writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_SMARTTAG_TITLE, imageObject.getName());

		writer.renderBeginTag(CrystalHtmlTextWriter.CRYSTAL_TAG_SMARTTAG_IMAGEDATA);
		writer.renderEndTag();

		writer.renderEndTag();

		if (hasListener(eventAfterRenderDetailTag)) {
			RenderDetailTagEvent afterEvent = new RenderDetailTagEvent(this, writer, false);

			onAfterRenderDetailTag(afterEvent);
		}
	}

}
