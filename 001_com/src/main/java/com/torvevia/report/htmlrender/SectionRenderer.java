/*
 * Writes one report section as an empty, absolutely positioned div and then renders each visible
 * report object in that section. render calls preRender, fires optional before and after events on
 * the top renderer, and queues the id, class, position, size, background color and background
 * picture on the writer before the div is begun. It then calls renderContent, which hands each
 * visible object to a renderer created by the top renderer. The section div and its objects both
 * use the section's Y minus m_lOffsetAdjustY, which subclasses set through setOffsetAdjustY,
 * possibly from preRender.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.DrawingImage;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Renders a section and the visible report objects inside it.
 * The vertical offset of the section can be adjusted through m_lOffsetAdjustY.
 */
class SectionRenderer {

	/**
	 * Twips subtracted from the section's Y for both the section div and its objects; the default
	 * of 0 leaves positions unchanged.
	 */
	private int m_lOffsetAdjustY = 0;

	/** Returns offset y (used by inherited class) */
	int getOffsetAdjustY() {
		return m_lOffsetAdjustY;
	}

	/**
	 * Called before any real rendering is done.
	 * It is overriden by inherited class.
	 */
	void preRender(com.dranetor.sdk.occa.report.formatteddefinition.model.Section section,
		ReportContentRenderer topRender) {
	}

	/**
	 * Renders the given {@link Section}.
	 * @throws ReportSDKExceptionBase
	 */
	void render(
		Section section,
		ReportContentRenderer topRender,
		CrystalHtmlTextWriter writer,
		CrystalHtmlTextActualPosition actualPagePosition,
		boolean isLastSection) throws IOException, ReportSDKExceptionBase {
			
		// Runs before any offset is read, so a subclass can set the Y adjustment here and have it
		// apply to this whole call.
		preRender(section, topRender);

		BeforeRenderObjectEvent bev = null;
		// The event is built only when a listener is registered; otherwise bev stays null and no
		// user attribute is written further down.
		if (topRender.hasListener(BeforeRenderObjectEventListener.class)) {
			// generate event
			bev = new BeforeRenderObjectEvent(this);
			// set object
			bev.setObject(section);

			// Generate the event
			topRender.onBeforeRenderObject(bev);
		}

		// Do we have a style sheet
		boolean bHasStyleSheet = ReportObjectRenderer.isValid(section.getStyleSheet());

		// Is color valid
		boolean bHasBackgroundColor = ReportObjectRenderer.hasColor(section.getBackColor());

		// write html id to section
		String sectionId = section.getName();
		// A null or empty section name writes no id attribute.
		if (sectionId != null && sectionId.length() > 0) {
			writer.addAttribute(HtmlPrintWriterProperty.id, sectionId);
		}

		writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, "3");
		if (bHasStyleSheet) {
			//	Style definition.
			writer.addAttribute(HtmlPrintWriterProperty.classAttr, section.getStyleSheet());
		}

		if (bev != null) {
			// write user attribute.
			ReportObjectRenderer.writeUserAttribute(bev, writer);
		}

		// Example: section Y of 1440 twips with an adjustment of 720 gives offsetY 720; X is never
		// adjusted.
		int offsetX = section.getX();
		int offsetY = section.getY();
		offsetY -= getOffsetAdjustY();

		// Converts the section's twip size and offset into a pixel rectangle that is used for the
		// div's size and position.
		CrystalHtmlTextActualPosition actualSectionPixelPosition =
			writer.getActualPixelPositionSize(section.getWidth(), section.getHeight(), offsetX, offsetY);

		// Set the actual position and size
		int preferredSectionHeightInPixels = actualSectionPixelPosition.height;
		// The cast requires topRender to be a ReportPageRenderer, or a ClassCastException is
		// thrown here. The last section is stretched only when the page section is not rendered:
		// with a page height of 1000 px and a section top of 800 px, the height becomes 200 px
		// whatever the section's own height.
		if (!((ReportPageRenderer)topRender).getNeedRenderPageSection() && isLastSection) {
			// stretch the last section down to the bottom of the page
			preferredSectionHeightInPixels = actualPagePosition.height - actualSectionPixelPosition.top;
		}
		writer.writeActualPixelPositionSize(
			actualSectionPixelPosition.width,
			preferredSectionHeightInPixels,
			actualSectionPixelPosition.left,
			actualSectionPixelPosition.top);

		// Is there background color.
		boolean bOverriddenBackColor = section.isOverridden(OverriddenProperty.section_BackgroundColor);
		// A back color is written only if it is valid and there is either no style sheet or an
		// overridden back color; otherwise the style sheet class supplies it.
		if ((!bHasStyleSheet || bOverriddenBackColor)
			&& bHasBackgroundColor) {
			writer.addStyleAttribute(HtmlPrintWriterStyle.backgroundColor, section.getBackColor().toHtml());
			writer.addStyleAttribute(CrystalHtmlTextWriter.CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR, section.getBackColor().toHtml());
		}
		// Queued with the other attributes so that it applies to the div begun next.
		addBackgroundPictureAttribute(section, topRender, writer);
		// render the (empty) div of the section itself
		writer.renderBeginTag(HtmlPrintWriterTag.div);
		writer.renderEndTag();
		writer.writeLine();
		renderContent(section, topRender, writer);
		if (topRender.hasListener(AfterRenderObjectEventListener.class)) {
			// Generate the event
			AfterRenderObjectEvent aev = new AfterRenderObjectEvent(this);
			// Set the section
			aev.setObject(section);

			// Generate the event
			topRender.onAfterRenderObject(aev);
		}
	}

	/**
	* Add background picture to section. */
	private void addBackgroundPictureAttribute(com.dranetor.sdk.occa.report.formatteddefinition.model.Section section,
	 ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
	 {
		// The picture is sized to the section's twip width and height and uses the adornment's
		// back color, not the section's.
		Adornment adornment = section.getAdornment();
		if (adornment != null && adornment.getBackgroundPicture() != null) {

			DrawingImage drawingImage = adornment.getBackgroundPicture();

			int twipWidth = section.getWidth();
			int twipHeight = section.getHeight();
			CrColor backgroundColor = adornment.getBackColor();

			ImageRenderer imageRenderer =
				new ImageRenderer(drawingImage, twipWidth, twipHeight, backgroundColor, true);

            imageRenderer.addBackgroundPictureAttribute(
                    topRenderer, 
                    writer);
		}
	}


	/**
	 * Renders the contents of a section
	 * @throws ReportSDKExceptionBase
	 */
	void renderContent(
		Section section,
		ReportContentRenderer topRenderer,
		CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase {
			
		ReportObjects reportObjects = section.getReportObjects();

		// Get the count of report objects
		int n = reportObjects.getCount();
		// Objects are rendered in collection order; invisible ones produce no output.
		for (int i = 0; i < n; i++) {
			// Get the report object
			ReportObject reportObject = reportObjects.getReportObject(i);
             
			// Is the report object visible
			boolean isVisible = reportObject.isVisible();
			if (isVisible) {
				renderObjectInSection(section, topRenderer, writer, reportObject);
			}
		}
	}

	/**
	 * Renders the given object which is expected to be inside the given section.
	 */
	private void renderObjectInSection(
		Section section,
		ReportContentRenderer topRenderer,
		CrystalHtmlTextWriter writer,
		ReportObject reportObject)
		throws IOException, ReportSDKExceptionBase {
			
		// Get the report object renderer for this report object
		ReportObjectRenderer objectRenderer = topRenderer.createObjectRenderer(reportObject, topRenderer);
		// Same adjusted offset as render uses, so objects line up with the section div.
		int offsetX = section.getX();
		int offsetY = section.getY();
		offsetY -= getOffsetAdjustY();

		// Set the parent offset
		objectRenderer.setParentOffsetXInTwips(offsetX);
		// The parent offset carries the adjusted Y, while the section-in-page offset below keeps
		// the raw Y.
		objectRenderer.setParentOffsetYInTwips(offsetY);
		objectRenderer.setSectionOffsetXInPage(section.getX());
		objectRenderer.setSectionOffsetYInPage(section.getY());

		objectRenderer.setSectionBackColor(section.getBackColor());

		// Set the clipping rectangle
		objectRenderer.setRightClipInTwips(offsetX + section.getWidth());
		// Example: Y 1440, adjustment 720 and height 500 give a bottom clip of 1220 twips.
		objectRenderer.setBottomClipInTwips(offsetY + section.getHeight());

		// Render the report object
		objectRenderer.render(reportObject, topRenderer, writer);
	}

	/**
	 * Used by the inherited class since it may need to override the offset y
	 */
	void setOffsetAdjustY(int value) {
		// To take effect it must be set before render reads the offset, for example in preRender.
		m_lOffsetAdjustY = value;
	}

}
