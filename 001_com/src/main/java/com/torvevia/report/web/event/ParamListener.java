package com.torvevia.report.web.event;

import com.torvevia.report.web.component.AdvancedParamComponent;
import com.torvevia.report.web.component.ParamComponentBase;
import com.torvevia.report.web.component.ParamPanelComponent;
import com.torvevia.report.web.component.ReportAlbumComponent;
import com.torvevia.report.web.component.SearchComponent;
import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.ParametersHelper;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.Serializable;

/**
 * Listens for parameter events and processes via the ParamComponent.
 */
public class ParamListener implements ISetParamsListener, IShowPromptListener, IUpdateIactParamsListener, Serializable
{

	public void setParams( SetParamsEvent event, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		if ( event == null || container == null )
			return;

		//
		// Set flags to force the updating of loaded components.
		//

		ReportAlbumComponent album = container.getReportAlbum();

		if ( album != null )
			album.clearLastPageNumbers();
	
		SearchComponent searchComp = container.getSearchComponent();

		if ( searchComp != null )
			searchComp.reset();

		//
		// Pass the setParams event to the Param component.
		//

		ParamComponentBase promptComp = null;


		if ( "paramPanel".equals(event.getPromptType()) )
		{
			promptComp = container.getParamPanelComponent();
		}
		else
		{
			promptComp = container.getParamComponent();
		}

		if ( promptComp != null )
			promptComp.applyParameters( event, container );
	}

	
	/**
	 * Stops rendering the parameter panel when the report has no interactive parameters.
	 */
	public void updateIactParams(UpdateIactParamsEvent event,
			ViewerContainer container) throws ReportSDKExceptionBase 
	{	
		if ( container == null )
			return;

		ViewerState state = container.getStateObject();
		
		if ( state == null )
			return;

		ParamPanelComponent paramPanel = container.getParamPanelComponent();
		if(paramPanel == null) return;
		

		//
		// Get the interactive parameters from the parameter list.
		//

		Fields allParameters = state.fetchParameterFields();
		Fields interactiveParameters = ParametersHelper.findInteractiveParams(allParameters);
		if(interactiveParameters == null || interactiveParameters.size() == 0)
		{
			paramPanel.setNeedsRendering(false);
			return;
		}
		
		

	}
	
	/**
	 * Shows the interactive prompt for the event's parameter.
	 */
	public void showPrompt(ShowPromptEvent event,
			ViewerContainer container) throws ReportSDKExceptionBase 
	{
		
		if ( container == null )
			return;
		
		AdvancedParamComponent advancedParamComp = container.getParamComponent();
		advancedParamComp.showInteractivePrompt(event.getParameter(), container);
	}


}
