/*
 * Builds the client status bar, bobj.crv.newStatusbar, with a breadcrumb child and a version
 * indicator child, always in that order. Initial and update rendering share
 * getScriptComponentAsJSON, so they give identical output and the top renderer is ignored. Its
 * element id comes from the viewer name in the state. Any other component type, or a null state,
 * gives null.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.component.StatusbarComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.List;

/**
 * Renders script component for StatusbarComponent
 */
public class StatusbarComponentRenderer implements IComponentRenderer {

	/**
	 * These are the client-side constructor names for the status bar and its two children.
	 */
	private static final String CONS_STATUSBAR = "bobj.crv.newStatusbar";
	private static final String CONS_BREADCRUMB = "bobj.crv.newStatusbarBreadcrumb";
	private static final String CONS_VERSION_INDICATOR = "bobj.crv.newStatusbarVersionIndicator";
	
	/**
	 * These are the argument keys shared by the bar and its children.
	 */
	private static final String ARGS_ID = "id";
	private static final String ARGS_VALUES = "values";
	private static final String ARGS_VALUE = "value";
	
	

	/**
	 * Renders script component for StatusbarComponent
	 */
	public JSONObject renderComponent(
			IScriptComponentRenderer top,
			IViewerComponent component,
			ViewerState state)
			throws ReportSDKExceptionBase, IOException {

		// The top renderer is not forwarded because the status bar's children are built here
		// directly.
		return getScriptComponentAsJSON( component, state );
	}

	/**
	 * Renders script component for StatusbarComponent
	 */
	public JSONObject renderUpdate( IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {
		
		return getScriptComponentAsJSON( component, state );
	}
	
	
	/**
	 * Renders script component for StatusbarComponent
	 */
	private JSONObject getScriptComponentAsJSON( IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase {
		
		// Returns null for a wrong type or a null state, and builds nothing in that case.
		if ( component instanceof StatusbarComponent && state != null )
		{
	        StatusbarComponent statusbarComp = (StatusbarComponent)component;
			
			//Top-level statusbar component
			ScriptComponent scriptComp = new ScriptComponent( CONS_STATUSBAR );
	        // The id is the viewer name with a fixed suffix. For example, the name viewer1 gives
	        // viewer1_statusbar.
	        String statusbarID = state.getName() + "_statusbar";
			scriptComp.addArgument( ARGS_ID, statusbarID );
			
	        // The bar is visible only when the component is visible and the state displays a page.
	        scriptComp.addArgument("isVisible",
	                statusbarComp.isVisible() && state.isDisplayPage());						
			
	        //Breadcrumb component
			List values = statusbarComp.getBreadcrumbValues();
			// The breadcrumb child is always added, even when the value list is empty.
			scriptComp.addChild( createStatusbarBreadcrumbs(values) );

	        //Version indicator component
	        String refreshedDate = statusbarComp.getLastRefreshed();
			// The version indicator is always added, carrying whatever last-refreshed text the
			// component holds.
			scriptComp.addChild( createStatusbarVersionIndicator(refreshedDate) );

			return scriptComp.toJSON();
		}
		
		return null;
	}

	
	/**
	 * @param values list of strings to be displayed into breadcrumb
	 * @return top breadcrumb component
	 */
	private ScriptComponent createStatusbarBreadcrumbs(List values)
	{
		ScriptComponent comp = new ScriptComponent( CONS_BREADCRUMB );
		
		// The breadcrumb values are wrapped in a JSON array, keeping their list order.
		JSONArray array = new JSONArray( values );
		
		comp.addArgument( ARGS_VALUES, array );
		
		return comp;
	}

	/**
	 * @param text value to be displayed in the version indicator
	 */
	private ScriptComponent createStatusbarVersionIndicator( String text )
	{
		ScriptComponent comp = new ScriptComponent( CONS_VERSION_INDICATOR );
		
        // The text is passed through unchanged as the indicator's value.
        comp.addArgument(ARGS_VALUE, text);
		
		return comp;
	}
	
}
