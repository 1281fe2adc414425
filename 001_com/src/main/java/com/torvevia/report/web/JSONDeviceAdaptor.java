/*
 * Adaptor for JSON responses: it sets an application/json content type and makes every page, body,
 * script, error and comment writer a no-op. As a result, only what the caller writes itself
 * reaches the output. It saves no view state of its own, though the inherited getViewState still
 * reads state posted with a POST request.
 */
package com.torvevia.report.web;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.WebReportingException;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class JSONDeviceAdaptor extends ViewStateDeviceAdaptor
{
    JSONDeviceAdaptor( ViewerContainer inContainer, DeviceInfo inDevice,
            CrystalRequestWrapper inRequest )
    {
        super( inContainer, inDevice, inRequest );
    }

    /**
     * Returning null means no state is carried to the next request for this device.
     */
    @Override
    String saveViewState( JSONObject viewState ) throws WebReportingException
    {
        // There should be no state for this output device
        return null;
    }

    @Override
    void setContentType( HttpServletResponse response, String charset )
    {
        // The charset is appended exactly as the caller passes it.
        response.setContentType( "application/json; charset=" + charset );
    }

    @Override
    void writeBodyFooter( Writer writer ) throws IOException
    {

    }

    @Override
    void writeBodyHeader( Writer writer ) throws IOException,
            WebReportingException
    {

    }

    /**
     * Errors produce no output for this device.
     */
    @Override
    public void writeError( Writer writer, String errString, boolean showDetail )
            throws IOException
    {

    }

    @Override
    public void writeJavaScript( Writer writer, String javaScriptCode )
            throws IOException
    {

    }

    @Override
    void writeHiddenViewState( Writer writer, String viewState )
            throws IOException
    {

    }

    @Override
    void writePageFooter( Writer writer ) throws IOException
    {

    }

    @Override
    void writePageHeader( Writer writer ) throws IOException
    {

    }

    @Override
    void writePostBackScript( Writer writer ) throws IOException
    {

    }
    
    @Override
    public void writeComments( Writer writer, String comments )
        throws IOException
    {       
    }

}
