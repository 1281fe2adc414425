/*
 * Renders a subreport report object as HTML. An on-demand subreport becomes a one-cell table
 * holding its display text, or its subreport name as a fallback, wrapped in a drilldown anchor
 * when drilldown is enabled. An embedded subreport has its page resized after the adornment
 * adjustment and, only under the html40 schema, is rendered by a SubreportPageRenderer, inside a
 * clickable div when drilldown is enabled. Drilldown values pass through the top renderer's
 * before-drilldown event before the shared command builder formats them. The page-render hooks and
 * buildDrilldownValue do nothing here; subclasses can override them.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OnDemandSubreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Subreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.SubreportBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Summary description for Subreport Object
 */
class SubreportObjectRenderer
      extends ReportObjectRenderer
{

   protected void afterSubreportPageRender(SubreportBase subreportObject, ReportContentRenderer topRenderer)
      {
   }

   protected void beforeSubreportPageRender(SubreportBase subreportObject, ReportContentRenderer topRenderer)
      {
   }

   /**
    * Returns an empty string, so the drilldown command carries an empty value unless an override
    * or a before-drilldown listener supplies one.
    */
   String buildDrilldownValue(SubreportBase subreport, ReportContentRenderer topRenderer, boolean forInJavascript)
      {
      return new String();
   }

   private void fireAfterRenderDetailTagEvent(CrystalHtmlTextWriter writer)
         throws IOException, ReportSDKExceptionBase
      {
      // The event object is built only when a listener exists, so unhooked renders pay nothing.
      if (hasListener(eventAfterRenderDetailTag)) //If someone hooks this event then only trigger it
         {
         RenderDetailTagEvent afterEvent = new RenderDetailTagEvent(this, writer, true);
         onAfterRenderDetailTag(afterEvent);
      }
   }

   private void fireBeforeRenderDetailTagEvent(CrystalHtmlTextWriter writer)
         throws IOException, ReportSDKExceptionBase
      {
      if (hasListener(eventBeforeRenderDetailTag)) //If someone hooks this event then only trigger it
         {
         RenderDetailTagEvent beforeEvent = new RenderDetailTagEvent(this, writer, true);
         onBeforeRenderDetailTag(beforeEvent);
      }
   }

   private String getDrilldownString(SubreportBase subreport, ReportContentRenderer topRenderer, boolean forInJavascript)
      {
      // The built value is only a starting point: the command uses bev.getValue(), which any
      // before-drilldown listener may have replaced.
      String strDrilldownValue = buildDrilldownValue(subreport, topRenderer, forInJavascript);
      // Trigger the event before generating the hooked href
      BeforeRenderDrilldownEvent bev = new BeforeRenderDrilldownEvent(this);
      bev.setValue(strDrilldownValue);
      topRenderer.onBeforeRenderDrilldown(bev);
      ICrystalCommandBuilder commandBuilder = topRenderer.getCommandBuilder();
      // The command builder belongs to topRenderer and is reconfigured with this name on every
      // call, so the returned string reflects only this subreport's value.
      commandBuilder.setCommandName("drilldownSubreport");
      commandBuilder.addUnmatchedCommand(bev.getValue());
      return commandBuilder.getCommandString();
   }

   @Override
   protected int getReportObjectTag(ReportObject reportObject)
      {
      // On-demand subreports are tagged as plain report objects and embedded ones as containers;
      // needRenderEndTag below asks for an end tag only in the on-demand case, matching this
      // choice.
      int nTag = CrystalHtmlTextWriter.CRYSTAL_TAG_CONTAINER_OBJECT;

      if (reportObject instanceof OnDemandSubreport) {
         nTag = CrystalHtmlTextWriter.CRYSTAL_TAG_REPORT_OBJECT;
      }
      return nTag;
   }
   
   @Override
   protected boolean needRenderEndTag(ReportObject reportObject)
   {
      if (reportObject instanceof OnDemandSubreport) {
         return true;
      }
      return false;
   }

   @Override
   protected boolean isTransparentBgNeeded(Adornment adornment, ReportContentRenderer topRender)
   {
      // The transparent image is disabled for subreports.
      return false;
   }

   @Override
   protected void preRender(ReportObject reportObject, ReportContentRenderer topRenderer, CrystalHtmlTextWriter writer)
   {
   }

   @Override
   protected void renderContent(ReportObject reportObject, ReportContentRenderer topRenderer
         , CrystalHtmlTextWriter writer)
         throws IOException, ReportSDKExceptionBase
      {
      // Any object that is not a SubreportBase is rejected with a localized message carrying a
      // fixed error code.
      if (!(reportObject instanceof SubreportBase)) {
         throw new IllegalArgumentException(
               CrystalReportViewerResourceManager.getString(
               "Error_InvalidReportObject",
                                topRenderer.getProductLocale())
                                + " ---- [" + "CRWEB00000100" + "]");
      }
      SubreportBase subreportObject = (SubreportBase)reportObject;

      if (subreportObject instanceof OnDemandSubreport) {
         OnDemandSubreport onDemandSubreport = (OnDemandSubreport)subreportObject;
         boolean bHasStyleSheet = isValid(onDemandSubreport.getStyleSheet());
      
         int nWidth = onDemandSubreport.getWidth();
         // With any border, the width shrinks by 75 before being written in pixels; for example a
         // width of 1500 becomes 1425.
         if (hasSomeBorders(onDemandSubreport.getAdornment()))
                  nWidth = nWidth - 75;
         
         fireBeforeRenderDetailTagEvent(writer);
         // These attributes are queued before renderBeginTag, so they land on the table element.
         writer.writeAttributeInPixels(CrystalHtmlTextWriter.CRYSTAL_ATTR_WIDTH, nWidth);             // width
         writer.addAttribute(CrystalHtmlTextWriter.CRYSTAL_ATTR_BORDER, "0");                          // border
         writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "0");
         writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
         writer.renderBeginTag(HtmlPrintWriterTag.table);
         writer.renderBeginTag(HtmlPrintWriterTag.tr);
         // Add font style passed from above 
         addFontClassAttribute(onDemandSubreport.getFontColor(), onDemandSubreport.getStyleSheet(), topRenderer.getFontColorManager(), writer);
         addHAlignmentAttribute(onDemandSubreport,bHasStyleSheet, writer);
         writer.renderBeginTag(HtmlPrintWriterTag.td);
         if (topRenderer.getEnableDrilldown()) {
            // The href gets the drilldown string built for use inside JavaScript, unlike the
            // onclick path below.
            writer.addAttribute(HtmlPrintWriterProperty.href, getDrilldownString(onDemandSubreport, topRenderer, true));
            // Add field CSS class
            addFontClassAttribute(onDemandSubreport.getFontColor(), onDemandSubreport.getStyleSheet(), topRenderer.getFontColorManager(), writer);
            writer.addAttribute(HtmlPrintWriterProperty.classAttr, "drill_cursor");
            writer.renderBeginTag(HtmlPrintWriterTag.a);
         }
         String displayString = onDemandSubreport.getDisplayText();
         // If the display text is not valid, the subreport name is shown instead.
         if (!isValid(displayString)) {
            displayString = onDemandSubreport.getSubreportName();
         }
         writer.write(HttpUtility.htmlEncode(displayString));
         // The flag is checked again so the anchor is closed only when it was opened, keeping end
         // tags in step with begin tags.
         if (topRenderer.getEnableDrilldown()) {
            writer.renderEndTag();                                 // </a>
         }
         writer.renderEndTag();                                    // </td>
         writer.renderEndTag();                                    // </tr>
         writer.renderEndTag();                                    // </table>
         fireAfterRenderDetailTagEvent(writer);
      } else {
         // Not OnDemand Subreport
         Subreport subreport = (Subreport)subreportObject;

         // Single-element arrays let adjustOffsetAndSizeForAdornments hand back adjusted values by
         // writing into them.
         int[] offsetX = {0};
         int[] offsetY = {0};
         int[] width = {subreport.getWidth()};
         int[] height = {subreport.getHeight()};
         adjustOffsetAndSizeForAdornments(subreportObject, topRenderer, offsetX, offsetY, width, height);

               // PageRenderer to render the subreport
               subreport.getSubreportPage().setWidth(width[0]);
               // The adjusted size is written onto the subreport page so the page renderer lays it
               // out within the space left by the adornments.
               subreport.getSubreportPage().setHeight(height[0]);

         HtmlOutputSchema schema = topRenderer.getOutputSchema();
         // Only the html40 schema renders the embedded page; any other schema emits no body for an
         // embedded subreport.
         if (schema == HtmlOutputSchema.html40) {
            PageRenderer pageRenderer = new SubreportPageRenderer();

            beforeSubreportPageRender(subreport, topRenderer);

            boolean enableDrilldown = topRenderer.getEnableDrilldown();
            if (enableDrilldown) {
               fireBeforeRenderDetailTagEvent(writer);
               // The onclick value is built with forInJavascript set to false, unlike the
               // on-demand href.
               writer.addAttribute(HtmlPrintWriterProperty.onclick, getDrilldownString(subreport, topRenderer,
                                false));
               writer.addAttribute(HtmlPrintWriterProperty.classAttr, "drill_cursor");
               writer.renderBeginTag(HtmlPrintWriterTag.div);
            }
                           // disable the drill down while the subreport page is rendered,
               // then restore it
               topRenderer.setEnableDrilldown(false);
               pageRenderer.render(subreport.getSubreportPage(), topRenderer, writer);
               topRenderer.setEnableDrilldown(enableDrilldown);
               if (enableDrilldown) {
                  // Closes the div opened above, so the inner page's markup sits inside the
                  // clickable area.
                  writer.renderEndTag();
                  fireAfterRenderDetailTagEvent(writer);
               }
               afterSubreportPageRender(subreport, topRenderer);
            }
         }
   }
}
