/*
 * Renders the viewer as a full HTML page: a head with a localized title, a plain white body, and
 * script blocks that register the viewer's saved state and create its listener and servlet
 * adapter. View state is kept as JSON text, and writeHiddenViewState hands that text straight to
 * the client state manager. Errors go out through the shared error renderer, and comments go out
 * as HTML comments.
 */
package com.torvevia.report.web;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.StaticStrings;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class HtmlDeviceAdaptor extends ViewStateDeviceAdaptor
{
    /**
     * The title is looked up on the first writePageHeader and reused for every later page this
     * adaptor writes, even if the locale changes.
     */
    private String sTitle = null;

    HtmlDeviceAdaptor( ViewerContainer inContainer, DeviceInfo inDevice, CrystalRequestWrapper inRequest )
    {
        super(inContainer,inDevice,inRequest);
    }

    @Override
    public void writeError( Writer writer, String errString, boolean showDetail )
        throws IOException
    {
        // Delegates the markup to StaticStrings, passing the viewer's resource prefix and product
        // locale.
        StaticStrings.writeError( writer, errString, showDetail, container.getStateObject().getResourcePrefix(), container.getStateObject().getProductLocale() );
    }

    @Override
    public void writeJavaScript( Writer writer, String javaScriptCode )
        throws IOException
    {
        // The HTML comment markers wrap the code inside the script element, and the closing marker
        // is preceded by // so the script engine reads it as a comment.
        writer.write("\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n");
        writer.write(javaScriptCode);
        writer.write("\r\n//-->\r\n</script>\r\n");
    }

    @Override
    String saveViewState( JSONObject viewState )
    {
        // The JSON object's text form is the saved state; a null state gives null, and
        // writeHiddenViewState then writes nothing.
        if (null != viewState)
            return viewState.toString();
        else
            return null;
    }

    @Override
    void setContentType( HttpServletResponse response, String charset )
    {
        response.setContentType( "text/html; charset=" + charset );
    }

    @Override
    void writeBodyFooter( Writer writer )
        throws IOException
    {
        writer.write( "</BODY>\r\n" );
    }

    @Override
    void writeBodyHeader( Writer writer )
        throws IOException
    {
        writer.write( "<BODY BGCOLOR=\"#FFFFFF\" style=\"overflow:hidden\">\r\n" );
    }

    @Override
    void writeHiddenViewState( Writer writer, String viewState )
        throws IOException
    {
        if(null != viewState)
        {
            writer.write( "\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n" );
            // The viewer name is escaped because it sits inside a single-quoted script string. The
            // view state goes in raw as a JSON literal, so the call reads
            // setComponentState('v1',{...});.
            writer.write("bobj.crv.stateManager.setComponentState('");
            writer.write(escapeJavaScriptString(container.getStateObject().getName()));
            writer.write("',");
            writer.write(viewState);
            writer.write(");");
            writer.write( "\r\n//-->\r\n</script>\r\n" );
        }
    }

    @Override
    void writePageFooter( Writer writer )
        throws IOException
    {
        writer.write( "</HTML>" );
    }

    @Override
    void writePageHeader( Writer writer )
        throws IOException
    {
        // With no container or writer, nothing is written, not even the HTML tag.
        if(container == null || writer == null)
            return;
        
        StringBuffer buf = new StringBuffer();
        // The meta element is written ahead of the HTML tag, so it comes first in the output.
        buf.append("<meta http-equiv=\"Page-Enter\" content=\"Alpha(opacity=100)\">");
        // Write the HTML header.
        buf.append( "<HTML>\r\n" );

        buf.append( "<HEAD>\r\n" );
    
        // Write the title.
        buf.append("<TITLE>");
        if ( sTitle == null )
            sTitle = CrystalReportViewerResourceManager.getString("Str_BrowserTitle", container.getStateObject().getProductLocale());
        buf.append(sTitle);
        buf.append("</TITLE>\r\n");

        buf.append( "</HEAD>\r\n" );
        
        writer.write(buf.toString());
    }

    @Override
    void writePostBackScript( Writer writer )
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "\r\n<script type=\"text/javascript\" language=\"JavaScript\">\r\n<!--\r\n" );
        sb.append( "new bobj.crv.ViewerListener('" );
        sb.append( escapeJavaScriptString( container.getStateObject().getName() ) );
        String uri = container.getStateObject().getURI();
        // A known URI is quoted as a string literal. Without one, the unquoted window.location
        // expression is passed, so the adapter gets the page's current location when the script
        // runs.
        if (uri != null)
           uri = "'" + uri + "'";
        else
           uri = "window.location";
        sb.append( "', new bobj.crv.ServletAdapter(" );
        sb.append( uri );
        sb.append( ",'" );
        sb.append( container.getStateObject().getServletURI() );
        sb.append( "'));" );
        sb.append( "\r\n//-->\r\n</script>\r\n" );
        writer.write( sb.toString() );
    }
    
    private static String escapeJavaScriptString( String value )
    {
        if (value == null)
            return value;
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
                out.append(String.format("\\u%04x", (int) c));
            else
                out.append(c);
        }
        return out.toString();
    }

    @Override
    public void writeComments( Writer writer, String comments )
            throws IOException
    {
        // The comment text is written between the markers without escaping.
        writer.write("<!--\n");
        writer.write(comments);
        writer.write("\n--!>");
    }
}
