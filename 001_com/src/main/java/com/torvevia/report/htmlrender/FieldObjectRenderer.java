/*
 * Renders a report field as HTML, one relatively positioned div per line of text, each holding a
 * span with that line. renderContent drives the loop and raises the before and after detail-tag
 * events around it. renderNthTextLine writes one line: it first opens a hyperlink or drilldown
 * anchor through renderLink, then the font class, an optional font override tag and the text, and
 * it closes the tags in reverse order. getDrillDownUrl builds the drilldown command through the
 * top renderer's command builder, after giving listeners a chance to change the value.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.Vector;

/**
 * Helper class to render the report field objects to HTML. This class is
 * derived from ReportObjectRenderer and renders the lines of text of
 * field objects.
 */
class FieldObjectRenderer extends ReportObjectRenderer {
	/**
	 * Returns the n'th line of text of the field
	 */
	String getNthTextLine(Field fieldObject, int nLineN) {
		// Assumes nLineN is within the field's lines; renderContent only passes indices from 0 to
		// size minus 1.
		return fieldObject.getLinesOfText().get(nLineN);
	}

	/**
	 * Render the lines of text for the field object
	 */
	protected void renderContent(ReportObject reportObject,
			ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		// Any other kind of report object is rejected with a localised message carrying the code
		// CRWEB00000064.
		if (!(reportObject instanceof Field)) {
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", topRender.getProductLocale())
					+ " ---- [" + "CRWEB00000064" + "]");
		}
		Field fieldObject = (Field) reportObject;
		Vector lines = fieldObject.getLinesOfText();
		int nLines = lines.size();
		// With no lines the loop below emits no div, so this single space is the field's only
		// content.
		if (nLines == 0) {
			// writes a space if there's no text lines
			writer.write(" ");
		}

	    boolean bHasSomeBorders = hasSomeBorders(fieldObject.getAdornment());
	    boolean bHasStyleSheet = isValid(fieldObject.getStyleSheet());
	    int nWidth = fieldObject.getWidth();
	    // we should take border style in account
	    if(bHasSomeBorders)		
	    	nWidth -= 75;
	    
		// raise the BeforeRenderDetailTagEvent event
		if (hasListener(eventBeforeRenderDetailTag)) {
			RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(this,
					writer, true);
			onBeforeRenderDetailTag(beforeEvent);
		}

		// for each text line
		for (int i = 0; i < nLines; i++) {
			// relatively position the div so that absolutely positioned spans are placed inside it
			writer.addStyleAttribute(HtmlPrintWriterStyle.position, "relative");

			// The alignment attribute and the position style go on the div opened next, so they
			// must be added before renderBeginTag.
			addHAlignmentAttribute(fieldObject, bHasStyleSheet, writer);
			writer.renderBeginTag(HtmlPrintWriterTag.div);

			// The index i picks the text, and the div is closed right after it so each line is its
			// own block.
			renderNthTextLine(fieldObject, i, topRender, writer);
			writer.renderEndTag();
		}
		
		// raise the AfterRenderDetailTagEvent event 
		if (hasListener(eventAfterRenderDetailTag)) {
			RenderDetailTagEvent	afterEvent = new RenderDetailTagEvent(this, writer, true);
			onAfterRenderDetailTag(afterEvent);
		}
	}

	/**
	 * Render the n'th line of text in an HTML span
	 */
	void renderNthTextLine(Field fieldObject, int nLineN,
			ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {

		// True when renderLink has opened an anchor; that anchor is closed last, after the span,
		// so the link encloses the whole line.
		boolean bHasLink = renderLink(fieldObject, fieldObject.getFontColor(),
				topRenderer, writer);

		// Right aligned text: absolutely positions each span at the right edge
		// so its position is left unaffected by previous spans.
		if (!(topRenderer instanceof ReportPartsRenderer)
				&& (fieldObject.getHorizontalAlignment().equals(Alignment.right)
						|| (fieldObject.getHorizontalAlignment().equals(
								Alignment.useDefault) && getDefaultHAlignment()
								.equals(Alignment.right)))) {
			// Applies when the alignment is right, or is useDefault while the default is right,
			// and never under a ReportPartsRenderer.
			writer.addStyleAttribute(HtmlPrintWriterStyle.position, "absolute");
			writer.writeStyleInPixels(HtmlPrintWriterStyle.right, 0);
		}

		// add class attribute
		addFontClassAttribute(fieldObject.getFontColor(), fieldObject
				.getStyleSheet(), topRenderer.getFontColorManager(), writer);

		// begin text span
		writer.renderBeginTag(HtmlPrintWriterTag.span);
		
		// add fixed font size and weight if necessary
		boolean bHasStyleSheet = isValid(fieldObject.getStyleSheet());
		// True only when the override attributes need a nested font element, which is then opened
		// inside the span and closed before it.
		boolean bNeedFontTag = writeOverrideFontAttributes(fieldObject
				.getFontColor(), bHasStyleSheet, writer);
		
		if (bNeedFontTag) {
			writer.renderBeginTag(HtmlPrintWriterTag.font);
		}
		// output the nth text line
		String strTextLine = getNthTextLine(fieldObject, nLineN);
		// When the top renderer asks for it, the text is HTML-encoded with the field's alignment
		// passed along; otherwise it is written as it stands.
		if (topRenderer.getEncodeHTMLForFields())
			strTextLine = encodeHTML(strTextLine, fieldObject
					.getHorizontalAlignment());
		writer.write(strTextLine);

		if (bNeedFontTag) {
			writer.renderEndTag();
		}
		
		// end text span
		writer.renderEndTag();

		// end anchor tag
		if (bHasLink) {
			writer.renderEndTag();
		}
	}

	
	/**
	 * Render HyperLink around field
	 * @throws ReportSDKExceptionBase 
	 */
	protected boolean renderLink(Field fieldObject, FontColor fontColor, 
			ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase {
		// *** get the Hyperlink and write it ***
		if (renderHyperLink(fieldObject, fontColor, topRenderer , writer ))
			return true;

		// Reached only when no hyperlink was rendered, so a hyperlink takes precedence over
		// drilldown.
		String url = this.getDrillDownUrl(fieldObject, topRenderer);

		if (url != null) {
			// Add the class="drill_cursor" attribute to indicate 
			// to Viewer that the mouse cursor should be hand instead of normal cursor when hovering
			writer.addAttribute(HtmlPrintWriterProperty.classAttr, "drill_cursor");
		
			// render Anchor
			return renderAnchorLink(url, fieldObject, fontColor, topRenderer, writer);
		}

		// No hyperlink and no drilldown URL means no anchor is open, so the caller must not close
		// one.
		return false;
	}


	
	/**
	 * Returns url of drill down for the field
	 */	
	private String getDrillDownUrl(Field fieldObject, ReportContentRenderer topRenderer) {
		// *** generate Drill Down information for this Field and
		//     set up Anchor Tag and Javascript Method ***
		if (topRenderer.getEnableDrilldown()
				&& fieldObject.canDrilldown()
				&& isValid(fieldObject.getDataContext()) 
				&& !isCurrentDataContext(fieldObject, topRenderer)) {
			// Reached only when drilldown is enabled, the field can drill, its data context is
			// valid and that context is not the current one; otherwise the method returns null.
			String strDrilldownValue = buildDrilldownValueForJavascript(fieldObject, topRenderer.getCommandBuilder());

			// raise event - pass in the drilldown value 
			BeforeRenderDrilldownEvent bev = new BeforeRenderDrilldownEvent(this);
			bev.setValue(strDrilldownValue);			
			// Listeners may replace the value through the event, so bev.getValue(), not
			// strDrilldownValue, goes into the command.
			topRenderer.onBeforeRenderDrilldown(bev);
			
		    // build the drilldown command string
			ICrystalCommandBuilder commandBuilder = topRenderer.getCommandBuilder();
		    commandBuilder.setCommandName("drilldown");
		    commandBuilder.addUnmatchedCommand(bev.getValue());
		    // The result is the builder's command string for the drilldown command, with the
		    // event's value appended as an unmatched command.
		    return commandBuilder.getCommandString();
		}
		
		return null;
	}

	/**
	 * Renders the optimized HTML content of the Text Object Add a <br>
	 * tag at the end of the HTML for the text object
	 */
	void renderOptimizeContent(Field fieldObject,
			ReportContentRenderer topRender, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		// The flag holds whether the field has a valid style sheet; without one, the first line is
		// wrapped in an extra span and followed by a <br>.
		boolean bHasHyperlink = isValid(fieldObject.getStyleSheet());
		if (!bHasHyperlink) {
			writer.renderBeginTag(HtmlPrintWriterTag.span);
		}
		renderNthTextLine(fieldObject, 0, topRender, writer);
		if (!bHasHyperlink) {
			writer.renderEndTag();
			writer.write("<br>");
		}
	}

	/**
	 * Should overflow:hidden style attribute be applied to this object?
	 */
	protected boolean isOverflowHiddenNeeded(ReportObject reportObject, ReportContentRenderer topRenderer) {		
		// Clipping depends only on the top renderer's setting, not on the object itself.
		return topRenderer.isEnableTextClipping();
	}
	
	/**
	 * Adds object-specific attributes. Calls into the base class and then adds fieldtype attribute
	 * (database fields only)
	 */
	protected void renderObjectType(ReportObject reportObject, CrystalHtmlTextWriter writer) {
		super.renderObjectType(reportObject, writer);
		// add the fieldtype attribute (database field only)
		if( reportObject instanceof Field && ((Field)reportObject).getFieldType() == FieldType.database) {
			Field field = (Field)reportObject;  
			// Only database fields get the fieldtype attribute, holding the FieldType's string
			// form; other fields keep just the base class attributes.
			writer.addAttribute(HtmlPrintWriterProperty.fieldtype, field.getFieldType().toString());
		}		
	}
}
