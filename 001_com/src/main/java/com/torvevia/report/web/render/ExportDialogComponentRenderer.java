/*
 * Renders the export dialog as the JSON description of a bobj.crv.newExportUI call. Its arguments
 * are a viewer-specific id and the export formats the state allows, each with a localized display
 * name and the format's string value. Full renders and updates produce the same output. A null
 * state, or a component that is null or not an ExportDialogComponent, yields null. The format list
 * is built by mapping each allowed format's numeric value to a resource key and a
 * ReportExportFormat constant.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.ExportDialogComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * <pre>
 * Renders the export dialog component of the viewer as a JSON script component.
 * </pre>
 */
public class ExportDialogComponentRenderer implements IComponentRenderer
{
   /**
    * Constructor
    */
   public ExportDialogComponentRenderer()
   {
      super();
   }

   /**
    * @see com.torvevia.report.web.render.IComponentRenderer#renderComponent(com.torvevia.report.web.render.IScriptComponentRenderer, com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
    */
   public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state)
   {
      // This path declares no checked exceptions, because nothing in the JSON building below
      // throws them.
      return renderJSONResponse(component, state); 
   }
   
   /**
    * @see com.torvevia.report.web.render.IComponentRenderer#renderUpdate(com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
    */
   public JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
   {
      return renderJSONResponse(component, state);   
   }
      
   /**
    * js enabled component
    * 
    * @param component
    * @param state
    * @return the script component as JSON, or null if the component is not an export dialog
    */
   private JSONObject renderJSONResponse(final IViewerComponent component, final ViewerState state)
   {
      // Returns null for a missing state too, since the formats, the locale and the id below are
      // all read from it.
      if (component == null || !(component instanceof ExportDialogComponent) || state == null) return null;
      
      ScriptComponent scriptComponent = new ScriptComponent("bobj.crv.newExportUI");      
      scriptComponent.addArgument("availableFormats", getJSONExportFormats(state.getAllowedExportFormats(), state.getProductLocale()));
      // Example: a viewer named CRV1 gets the id CRV1_exportUI.
      scriptComponent.addArgument("id", state.getName() + "_exportUI");

      return scriptComponent.toJSON();
   }

   /**
    * build the output for json rendering
    * 
    * @param exportFormatsList
    * @param productLocale
    * @return the supported export formats with their localized names
    */
   protected JSONArray getJSONExportFormats(ArrayList<ReportExportFormat> exportFormatsList, Locale productLocale)
   {
      // Always returns an array, which is empty when the list is null or holds no recognised
      // formats.
      JSONArray exportFormats = new JSONArray();
      
      if(exportFormatsList != null)
      {
         int formatValue = 0;
         // Formats are visited in list order, so the dialog shows them in the order held by the
         // state; a repeated format produces two entries.
         for (int i=0;i < exportFormatsList.size();i++)
         {
            ReportExportFormat exportFormat = exportFormatsList.get(i);
            // A new JSONObject is made for each format, so entries never share fields.
            JSONObject format = new JSONObject();
   
            formatValue = exportFormat.value();
            // Only the listed values produce an entry; a format whose value matches no case, such
            // as 4 or 7, is dropped without error and is never offered to the client. Each case
            // stores a localized label and the toString of the matching ReportExportFormat
            // constant.
            switch ( formatValue )
             {
                case 0:
                   // Labels use the locale passed in; for example, the Word entry reads the
                   // Str_WordFormat resource in that locale.
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_CrystalReportsFormat",productLocale ));                                      
                   format.put("value", ReportExportFormat.crystalReports.toString());
                   exportFormats.add(format);
                   break;
                                      
                case 1:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_WordFormat",productLocale ));                                                         
                   format.put("value", ReportExportFormat.MSWord.toString());
                   exportFormats.add(format);
                   break;
   
                case 2:
                   format.put("name",  CrystalReportViewerResourceManager.getString("Str_ExcelFormat",productLocale ));
                   format.put("value", ReportExportFormat.MSExcel.toString());
                   exportFormats.add(format);
                   break;
                   
                case 3:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_RTFFormat",productLocale ));
                   format.put("value", ReportExportFormat.RTF.toString());
                   exportFormats.add(format);
                   break;
                                      
                case 5:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_AcrobatFormat",productLocale ));
                   format.put("value", ReportExportFormat.PDF.toString());
                   exportFormats.add(format);
                   break;
                                      
                case 6:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_ExcelRecordFormat",productLocale ));
                   format.put("value", ReportExportFormat.recordToMSExcel.toString());
                   exportFormats.add(format);   
                   break;
                   
                case 8:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_CSVFormat",productLocale ));
                   format.put("value", ReportExportFormat.characterSeparatedValues.toString());
                   exportFormats.add(format);
                   break;
                   
                case 10:
                   format.put("name", CrystalReportViewerResourceManager.getString("Str_EditableRTFFormat",productLocale ));
                  format.put("value", ReportExportFormat.editableRTF.toString());
                   exportFormats.add(format);
                   break;
   
                case 11:
                   format.put("name",CrystalReportViewerResourceManager.getString("Str_XMLFormat",productLocale ));
                   format.put("value", ReportExportFormat.XML.toString());
                   exportFormats.add(format);
                   break;
                   
                 // Values 6 and 16 give two separate Excel record entries, each with its own
                 // resource key and constant.
                 case 16:
                    format.put("name", CrystalReportViewerResourceManager.getString("Str_ExcelRecordFormat2007", productLocale));  
                    format.put("value", ReportExportFormat.recordToMSExcel2007.toString());
                    exportFormats.add(format);
                   break;
                   
                 case 17:
                    format.put("name", CrystalReportViewerResourceManager.getString("Str_RPTRFormat",productLocale ));
                    format.put("value", ReportExportFormat.RPTR.toString());
                    exportFormats.add(format);
                    break;
             }
         }
      }
      return exportFormats;
   }
}
