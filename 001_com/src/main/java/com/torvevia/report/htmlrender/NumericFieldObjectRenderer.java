/*
 * Renders numeric fields, which are right-aligned by default. getNthTextLine builds one line of
 * text and wraps only the first line in the prefix and suffix, each padded to its reserve string.
 * renderNthTextLine handles the first line itself when fixed left or right text exists. It lays
 * out a one-row table with the fixed text in side cells and the line text in a full-width middle
 * cell. All other lines go to the inherited renderer. getFixedStringWithReserve pads the fixed
 * strings for both paths.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericField;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class NumericFieldObjectRenderer extends com.torvevia.report.htmlrender.FieldObjectRenderer
{
	protected Alignment getDefaultHAlignment()
	{
		return Alignment.right;
	}

	String getNthTextLine(Field fieldObject, int nLineN)
	{
		if (!(fieldObject instanceof NumericField))
			throw new IllegalArgumentException("Invalid report object ---- [CRWEB00000077]");

		NumericField numericFieldObject = (NumericField)fieldObject;
		StringBuffer sb = new StringBuffer();
		String strTextLine = null;

		if (nLineN == 0)
		{
			String strPrefix = getFixedStringWithReserve(numericFieldObject.getPrefix(), numericFieldObject.getPrefixReserve());
			sb.append(strPrefix);
		}
		strTextLine = numericFieldObject.getLinesOfText().get(nLineN);
		sb.append(strTextLine);
		if (nLineN == 0)
		{
			String strSuffix = getFixedStringWithReserve(numericFieldObject.getSuffix(), numericFieldObject.getSuffixReserve());
			sb.append(strSuffix);
		}
		strTextLine = sb.toString();
		return strTextLine;
	}

	void renderNthTextLine(Field fieldObject, int nLineN, com.torvevia.report.htmlrender.ReportContentRenderer topRenderer, com.torvevia.report.htmlrender.CrystalHtmlTextWriter writer)
		throws IOException, ReportSDKExceptionBase
	{
		if (!(fieldObject instanceof NumericField))
			throw new IllegalArgumentException("Invalid report object ---- [CRWEB00000078]");

		NumericField numField = (NumericField)fieldObject;
		String textLine = null;

		if (nLineN == 0 && 
           ((numField.getFixedLeft() != null && numField.getFixedLeft().length() > 0) ||
            (numField.getFixedRight() != null && numField.getFixedRight().length() > 0)))
		{
			FontColor fontColor = fieldObject.getFontColor();
            
            boolean bHasLink = false;

			boolean bHasStyleSheet = isValid(fieldObject.getStyleSheet());
		    // The font class is queued before the table tag, so it lands on the table rather than
		    // on a cell.
		    addFontClassAttribute(fontColor, fieldObject.getStyleSheet(), topRenderer.getFontColorManager(), writer);

			// Zero padding and spacing keep the cells edge to edge.
			writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "0");
			writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
			writer.renderBeginTag(HtmlPrintWriterTag.table);
			writer.renderBeginTag(HtmlPrintWriterTag.tr);

			if (numField.getFixedLeft() != null && numField.getFixedLeft().length() > 0)
			{
				writer.addAttribute(HtmlPrintWriterProperty.align, "left");
				writer.addAttribute(HtmlPrintWriterProperty.nowrap, "");
				writer.renderBeginTag(HtmlPrintWriterTag.td);

     			// Each cell repeats the same nesting: optional link, optional font tag, then text.
     			// The end tags close the font, then the link, then the td, the reverse of opening.
     			bHasLink = renderLink(fieldObject, fontColor, topRenderer, writer);

            	boolean bNeedFontTag = writeOverrideFontAttributes(fontColor, bHasStyleSheet, writer);

				if(bNeedFontTag)
					writer.renderBeginTag(HtmlPrintWriterTag.font);

				String fixedLeft = getFixedStringWithReserve(numField.getFixedLeft(), numField.getFixedLeftReserve());

				// Encoding runs after padding, on the padded string.
				if (topRenderer.getEncodeHTMLForFields())
					fixedLeft = RenderingHelper.encodeHTML(fixedLeft, true);

				writer.write(fixedLeft);

                if(bNeedFontTag)
				    writer.renderEndTag();

                if(bHasLink)
                    writer.renderEndTag();

				writer.renderEndTag();
			}

			// The middle cell takes 100% width so the fixed cells shrink to their content at the
			// table edges; the field's own alignment applies only here.
			writer.addAttribute(HtmlPrintWriterProperty.width, "100%");
			addHAlignmentAttribute(fieldObject, bHasStyleSheet, writer);
			writer.addAttribute(HtmlPrintWriterProperty.nowrap, "");
			writer.renderBeginTag(HtmlPrintWriterTag.td);

			bHasLink = renderLink(fieldObject, fontColor, topRenderer, writer);

   			boolean bNeedFontTag = writeOverrideFontAttributes(fontColor, bHasStyleSheet, writer);

			if(bNeedFontTag)
  				writer.renderBeginTag(HtmlPrintWriterTag.font);

			textLine = getNthTextLine(fieldObject, nLineN);

			if (topRenderer.getEncodeHTMLForFields())
				textLine = RenderingHelper.encodeHTML(textLine, true);

			writer.write(textLine);

			if(bNeedFontTag)
				writer.renderEndTag();

            if(bHasLink)
                writer.renderEndTag();

			writer.renderEndTag();

			if (numField.getFixedRight() != null && numField.getFixedRight().length() > 0)
			{
				writer.addAttribute(HtmlPrintWriterProperty.align, "right");
				writer.addAttribute(HtmlPrintWriterProperty.nowrap, "");
				writer.renderBeginTag(HtmlPrintWriterTag.td);

     			bHasLink = renderLink(fieldObject, fontColor, topRenderer, writer);

            	bNeedFontTag = writeOverrideFontAttributes(fontColor, bHasStyleSheet, writer);

				if(bNeedFontTag)
					writer.renderBeginTag(HtmlPrintWriterTag.font);

				String fixedRight = getFixedStringWithReserve(numField.getFixedRight(), numField.getFixedRightReserve());

				if (topRenderer.getEncodeHTMLForFields())
					fixedRight = RenderingHelper.encodeHTML(fixedRight, true);

				writer.write(fixedRight);

                if(bNeedFontTag)
				    writer.renderEndTag();

                if(bHasLink)
                    writer.renderEndTag();

				writer.renderEndTag();
			}

			// These close the tr and then the table.
			writer.renderEndTag();
			writer.renderEndTag();
		}
		else
			super.renderNthTextLine(fieldObject, nLineN, topRenderer, writer);

	}

	/**
	 * Pads fixed to the length of fixedReserve with &nbsp; entities, keeping fixed at the position
	 * it holds inside the reserve. A null fixed becomes empty, and a null, empty or no-longer
	 * reserve returns fixed unchanged.
	 */
	private String getFixedStringWithReserve(String fixed, String fixedReserve)
	{
		if (fixed == null)
			fixed = "";

		if (fixedReserve == null ||
			fixedReserve.length() <= 0 ||
			fixedReserve.length() <= fixed.length())
		{
			return fixed;
		}
		else
		{
			StringBuffer reserved = new StringBuffer();
			int i = 0;
			// Example: fixed "$" and reserve "  $ " give index 2. That yields two entities, then
			// "$", then reserveLeft 4 - (2 + 1) = 1 more entity, for "&nbsp;&nbsp;$&nbsp;".
			int index = fixedReserve.indexOf(fixed);
			for (i = 0; i < index; i++) {
				reserved.append("&nbsp;");
			}
			reserved.append(fixed);
			int reserveLeft = fixedReserve.length() - (index + fixed.length());
			for (i = 0; i < reserveLeft; i++) {
				reserved.append("&nbsp;");
			}
			return reserved.toString();
		} 
	}

	// Overrides base class
	protected boolean isOverflowHiddenNeeded(ReportObject reportObject, com.torvevia.report.htmlrender.ReportContentRenderer topRenderer)
	{
		// Always false for numeric fields.
		return false;
	}
}
