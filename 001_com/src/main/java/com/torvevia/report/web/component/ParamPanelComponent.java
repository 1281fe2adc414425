/*
 * Parameter panel component that queues an interactive-parameter update event and saves JSON
 * formatting options into the viewer state. applyParameters matches each submitted JSON parameter
 * to a report parameter field and sets its current values. It then commits the fields through the
 * state and resets the report album, the group tree, this panel and the view state.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.SetParamsEvent;
import com.torvevia.report.web.event.UpdateIactParamsEvent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONFormatOptions;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.ParamPanelComponentRenderer;
import com.torvevia.report.web.shared.JSONParameter;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.Iterator;

public class ParamPanelComponent extends ParamComponentBase
{
   /**
    * Starts false and becomes true only through reset(); no shown code sets it back to false.
    */
   private boolean m_isResetParameters = false;

   public ParamPanelComponent()
   {
   }

   public IComponentRenderer getRenderer()
   {
      return new ParamPanelComponentRenderer();
   }

   public void reset()
   {
      m_isResetParameters = true;
   }

   public boolean isResetParameters()
   {
      return m_isResetParameters;
   }

   public void queueModelEvents( IEventQueue eventQueue )
   {
      eventQueue.queueEvent(new UpdateIactParamsEvent(this));
   }

   public void saveState(ViewerState viewState) throws WebReportingException
   {
      if (viewState != null)
      {
         // The options combine the state's content locale, its limit on parameter default values
         // and its Ajax setting.
         JSONFormatOptions options = JSONFormatOptions.Create(viewState.getContentLocale(), viewState.getMaxParameterDefaultValues(), viewState.isAjaxEnabled());
         viewState.setParamOptions(options);
      }
   }
   
   public void applyParameters( SetParamsEvent event, ViewerContainer container ) throws ReportSDKExceptionBase
   {
	      // With a null container or event, nothing is applied and none of the resets below run.
	      if ((container == null) || (event == null))
	         return;

	      JSONArray paramsList = event.getParamList();
	      ViewerState state = container.getStateObject();
	      // If either the list or the state is null, field updates are skipped, but the album,
	      // group tree and panel resets still run.
	      if ((paramsList != null) && (state != null))
	      {
	         Fields parameterFields = state.fetchParameterFields();
	         Iterator listIter = paramsList.iterator();
	         while (listIter.hasNext())
	         {
	            // Each list element is cast to JSONObject, so any element of another type throws
	            // ClassCastException here.
	            JSONParameter jsonParam = new JSONParameter( (JSONObject)(listIter.next()) );
	            String paramName = ParametersHelper.extractParamName( jsonParam.getName(), jsonParam.getReportName() );
	            // The name is looked up together with the report name, so a parameter is matched
	            // within its own report; entries with no matching field are skipped.
	            IParameterField parameterField = ParametersHelper.findFieldInCollection(paramName, jsonParam.getReportName(), parameterFields);
	            if (parameterField != null)
	            {
	               parameterField.setCurrentValues(jsonParam.getValues());
	            }
	         }
	         // Called once after the loop, so every matched field's new values are committed in
	         // one step.
	         state.applyParameterFields();
	      }

	      ReportAlbumComponent album = container.getReportAlbum();
	      if (album != null)
	      {
	         album.reset();
	      }

	      GroupTreeComponent groupTree = container.getGroupTreeComponent();
	      if (groupTree != null)
	      {
	      	groupTree.reset();
	      }

	      reset();

	      if (state != null)
	      {
	      	state.resetViewState();
	      }
   }
}
