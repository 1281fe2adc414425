/*
 * Renders a report text object as HTML, writing one borderless table per paragraph that overlaps
 * the object's start-to-end line window and one cell per line inside that window. Each cell's
 * content is produced by the renderTabUnits or renderParagraphElements helpers. Before and after
 * the output, detail-tag events go to any registered listeners. A running line counter turns
 * paragraph-local line indexes into object-wide line numbers, so that only lines in the window are
 * written.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

//inherited from TextObjectRenderer
class TextObjectNetscape4Renderer extends TextObjectRenderer
{



  /**
   * Only a Text object is accepted; anything else raises an IllegalArgumentException with a
   * localized message. Every tag opened here is closed here, so the writer's tag nesting is the
   * same after the call as before it.
   */
  protected void renderContent(ReportObject reportObject, ReportContentRenderer topRender, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase, IOException
  {
    if ( !(reportObject instanceof Text) )
      throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", topRender.getProductLocale()) + " ---- [" + "CRWEB00000104" + "]");

    Text textObject = (Text)reportObject;
    boolean bHasSomeBorders = hasSomeBorders ( textObject.getAdornment() );

    int nWidth = textObject.getWidth();

    if (bHasSomeBorders)
    {
      // When any border is present, each paragraph table is made narrower than the object by a
      // fixed 75.
      nWidth -= 75;
    }

   if (hasListener(eventBeforeRenderDetailTag))
    {
        RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent (reportObject, writer);
        // Listeners are told that adornment is supported only when the object has zero or one
        // paragraph.
        beforeEvent.setCanSupportAdornment(textObject.getParagraphs().getCount() <=1);
        onBeforeRenderDetailTag (beforeEvent);
    }

    int paragraphCount = textObject.getParagraphs().getCount();
	  // One-based number of the current paragraph's first line; both branches below add the
	  // paragraph's line count, so it stays at 1 plus the lines of all earlier paragraphs.
	  int nNextLineN = 1;  		//current Line Number
    for (int i = 0 ; i < paragraphCount; i++)
    {
      Paragraph paragraph = textObject.getParagraphs().getParagraph(i);
      int textlineCount = paragraph.getTextLines().getCount();
	  int endLineNumber = textObject.getEndLineNumber();

	  // A paragraph is drawn when its lines can reach the start line and it begins at or before
	  // the end line. For example, with start 2, end 3 and a first paragraph of 3 lines, 1+3 >= 2
	  // and 1 <= 3, so it is drawn.
	  if(nNextLineN + textlineCount >= textObject.getStartLineNumber() && nNextLineN <= endLineNumber )
	  {
        writer.writeAttributeInPixels(CrystalHtmlTextWriter.CRYSTAL_ATTR_WIDTH , nWidth);
		    writer.addAttribute(HtmlPrintWriterProperty.border , "0");
        writer.addAttribute(HtmlPrintWriterProperty.cellpadding , "0");
        writer.addAttribute(HtmlPrintWriterProperty.cellspacing , "0");
        writer.renderBeginTag (HtmlPrintWriterTag.table);

        Alignment paraAlignment = paragraph.getAlignment();
		int nStart = 0;
		int startLineNumber = textObject.getStartLineNumber();
		if(startLineNumber > nNextLineN)
		{
			nStart = startLineNumber - nNextLineN;
		}
        for (int j = nStart; j < textlineCount && j + nNextLineN <= endLineNumber; j++)
        {
          // A single-line paragraph puts its cell straight into the table with no row tag; the
          // matching end tag below uses the same test, so tags stay balanced.
          if (textlineCount > 1)
            writer.renderBeginTag (HtmlPrintWriterTag.tr);
    
          // The alignment attribute is added before the td tag opens so that the writer attaches
          // it to this cell.
          addHAlignmentAttribute(paraAlignment, writer);
          writer.renderBeginTag (HtmlPrintWriterTag.td);
    
          TextLine textLine = paragraph.getTextLines().getTextLine(j);
          FontColor defaultFontColor = getDefaultFontColor(textLine);
    
          // A line that has tab units is rendered through the tab path; otherwise its paragraph
          // elements are rendered directly.
          if ( textLine.getTabUnits().getCount() != 0 ) // tab units
          {
            renderTabUnits (textObject, defaultFontColor, textLine.getTabUnits(), topRender, writer, paragraph);
          }
          else
          {
            renderParagraphElements (textObject, 0, defaultFontColor, textLine.getParagraphElements(), topRender, writer, paragraph);
          }
    
          writer.renderEndTag(); // td
          if (textlineCount > 1)
          {
            writer.renderEndTag(); // tr
          }
        } // end of textlines for

        writer.renderEndTag(); // table
		  
		nNextLineN += paragraph.getTextLines().getCount();
      }
	  else
	  {
		nNextLineN += textlineCount;
	  }
    } // end of paragraphs for

    if (hasListener(eventAfterRenderDetailTag))
    {
        RenderDetailTagEvent afterEvent = new RenderDetailTagEvent (reportObject, writer);
        afterEvent.setCanSupportAdornment(textObject.getParagraphs().getCount() <= 1);
        onAfterRenderDetailTag (afterEvent);
    }

  }
}
