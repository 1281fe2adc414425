package com.torvevia.report.web;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportingException;

import java.io.UnsupportedEncodingException;

abstract class ViewStateDeviceAdaptor extends DeviceAdaptor
{
	ViewStateDeviceAdaptor( ViewerContainer inContainer, DeviceInfo inDevice, CrystalRequestWrapper inRequest )
	{
		super(inContainer,inDevice,inRequest);
	}

    /**
     * Returns the previous saved view state of the component
     * @return the view state of this control, or null if there is none
     * @throws WebReportingException
     * @throws UnsupportedEncodingException
     */
	@Override
    public JSONObject getViewState() throws WebReportingException, UnsupportedEncodingException
	{
	    // This is only used for postbacks.
	    if (!request.getMethod().equals("POST"))
	        return null;
	    
        // If the viewer still has the default name, take the name from the event target
       if(container.getStateObject().getName().equals("comBusinessObjectsReportWebViewerExportServletViewerName"))
       {
    	   container.getStateObject().setName(request.getParameterFromRequest("CRVEventTarget"));
       }
        

        String viewStates = request.getParameterFromRequest("CRVCompositeViewState");
        if (viewStates == null || viewStates.equals(""))
            viewStates = request.getParameterFromRequest("CrystalViewState");
        if (viewStates == null)
            return null;
        Object jsonState = JSONObject.parse(viewStates);

        if(jsonState instanceof JSONObject)
            return getControlViewState((JSONObject)jsonState);

        return null;
	}
	private JSONObject getControlViewState(JSONObject viewStates)
    {
        if(null == viewStates)
            return null;

        String name = container.getStateObject().getName();
        if(null != name && viewStates.containsKey(name))
        {
            Object controlState = viewStates.get(name);
            if(controlState instanceof JSONObject)
                return (JSONObject)controlState;
        }
        return null;
    }
}
