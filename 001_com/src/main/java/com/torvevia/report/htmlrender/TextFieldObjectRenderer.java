package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * Summary description for TextField Object
 */
class TextFieldObjectRenderer
      extends TextObjectRenderer
{

   @Override
   protected boolean renderLink(Text textObject, FontColor fontColor
                                , ReportContentRenderer topRenderer
                                , CrystalHtmlTextWriter writer)
                                throws ReportSDKExceptionBase
      {
      if(renderHyperLink(textObject, fontColor, topRenderer, writer))
         {
         // Already render the hyperlink,no need to render anchor again based on drill down.
         return true;
      }
      if (!(textObject instanceof TextField)) {
         return false;
      }
      TextField textField = (TextField)textObject;

      String url = getDrillDownUrl(textField, topRenderer);
      if (url != null) {
         writer.addAttribute(HtmlPrintWriterProperty.classAttr, "drill_cursor");
         return renderAnchorLink(url, textField, fontColor, topRenderer, writer);
      }
      else
         {
         // don't render the anchor tag as no drill down
         return false;
      }
   }

   /**
    * Given a field and a topRenderer object, compute the required Url. Return null if no Url required
    * or valid.
    * @param fieldObject
    * @param topRenderer
    *
    * @return
    */
private String getDrillDownUrl(TextField fieldObject, ReportContentRenderer topRenderer)
      {
      // Render hyperlink for the field object.
      if (!topRenderer.getEnableDrilldown() || !fieldObject.canDrilldown() || !isValid(fieldObject.getDataContext()) || isCurrentDataContext(fieldObject, topRenderer)) {
         // Necessary conditions : drill down flag is set to true, can drill down,
         // data context is valid and is not the current one.
         return null;
      }
      
 
      String strDrilldownValue = buildDrilldownValueForJavascript(fieldObject, topRenderer.getCommandBuilder());
      BeforeRenderDrilldownEvent bev = new BeforeRenderDrilldownEvent(this);
      bev.setValue(strDrilldownValue);
      topRenderer.onBeforeRenderDrilldown(bev);
      
      ICrystalCommandBuilder commandBuilder = topRenderer.getCommandBuilder();
      commandBuilder.setCommandName("drilldown");
      commandBuilder.addUnmatchedCommand(bev.getValue());
      return commandBuilder.getCommandString();
   
      }

@Override
   protected void renderObjectType(ReportObject reportObject, CrystalHtmlTextWriter writer)
      {
      super.renderObjectType(reportObject, writer);
      if(reportObject instanceof TextField 
            && ((TextField)reportObject).getFieldType() == FieldType.database)
      {
         TextField textfield = (TextField) reportObject;

         writer.addAttribute(HtmlPrintWriterProperty.fieldtype, textfield.getFieldType().toString());
      }
      
  }
}
