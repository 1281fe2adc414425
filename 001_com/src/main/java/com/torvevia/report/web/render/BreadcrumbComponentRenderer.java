/*
 * Turns a breadcrumb component into the JSON description of a call to
 * bobj.crv.newReportBreadcrumb, carrying the bar's id, its visibility and its list of breadcrumb
 * items. Full renders and updates produce the same output. Any component that is not a
 * BreadcrumbComponent yields null, so the caller gets nothing to emit for it.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.BreadcrumbComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <pre>
 * Handles the generation of breadcrumb as json object.
 * </pre>
 */
public class BreadcrumbComponentRenderer implements IComponentRenderer
{
   /**
    * Constructor
    */
   public BreadcrumbComponentRenderer()
   {
      super();
   }

   /**
    * The newScript entry to call back to unpack the native script components to JSON objects
    */
   private static final String CONS_BREADCRUMB = "bobj.crv.newReportBreadcrumb";

   /**
    * Argument name for the breadcrumb id
    */
   private static final String ARGS_ID = "id";
   
   /**
    * Argument name for the breadcrumb values
    */
   private static final String ARGS_VALUES = "values";
   
   /**
    * @see com.torvevia.report.web.render.IComponentRenderer#renderComponent(com.torvevia.report.web.render.IScriptComponentRenderer, com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
    */
   public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
   {
     // topRenderer is not needed; the output depends only on the component and the state.
     return getScriptComponentAsJSON(component, state);
   }

   /**
    * @see com.torvevia.report.web.render.IComponentRenderer#renderUpdate(com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
    */
   public JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
   {
      return getScriptComponentAsJSON(component, state);   
   }

   /**
    * Follow the lifecycle to write the breadcrumb component
    */
   private JSONObject getScriptComponentAsJSON(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase
   {
      //check try cast our component
      if( !(component instanceof BreadcrumbComponent ) ) return null;
      
      //setup the script component
      BreadcrumbComponent breadcrumbComp = (BreadcrumbComponent) component;
      ScriptComponent scriptComp = new ScriptComponent(CONS_BREADCRUMB);
      // The id is derived from the viewer name; for example, a viewer named CRV1 gets
      // CRV1rptbreadcrumb, so bars of different viewers keep distinct ids.
      String breadcrumbID = state.getName() + "rptbreadcrumb"; //id for the breadcrumb bar
      scriptComp.addArgument(ARGS_ID, breadcrumbID);
      // Visibility is sent as an argument rather than leaving the component out, so a hidden
      // breadcrumb is still built on the client.
      scriptComp.addArgument("isVisible",  breadcrumbComp.isVisible() );
      
      //grab the breadcrumb values from the component
      ArrayList<BreadcrumbComponent.BreadcrumbItem> values = breadcrumbComp.getBreadcrumbValues();
      JSONArray jsonValues = new JSONArray();
      // A null list gives an empty values array and null items are skipped, so the client always
      // receives an array holding only converted items.
      if( values != null ){
         for(int i = 0; i < values.size(); i++){
            BreadcrumbComponent.BreadcrumbItem item = values.get(i);
            if( item != null){
               jsonValues.add(item.toJSON());
            }   
         }
      }

      //add the breadcrumb values to the script component and return it
      scriptComp.addArgument(ARGS_VALUES, jsonValues);
      return scriptComp.toJSON();
   }
}
