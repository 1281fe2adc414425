/*
 * Produces clipboard-format HTML for a smart tag. The output has a header block with offset
 * fields, then an html element declaring the namespaces that the st: prefix and the smart-tag type
 * use. The body fragment holds one st:CrystalReports element whose attributes are copied from
 * request parameters. There is no postback or view state, so those hooks return null or write
 * nothing, as do the script, error and comment writers; image paths are made relative to the
 * request URI.
 */
package com.torvevia.report.web;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.RelativeURIUtility;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportingException;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class SmartTagDeviceAdaptor extends DeviceAdaptor
{
	//parameter names
	private static final String serverNameParaName = "servername";
	/**
	 * Each of these names is both read as a request parameter and written as the matching
	 * attribute name in writeBodyHeader, so changing one changes both sides.
	 */
	private static final String virtualDirParaName = "virtualdir";
	private static final String viewingPageParaName = "viewingpage";
	private static final String reportSourceParaName = "reportsource";
	private static final String isManagedReportParaName = "ismanagedreport";
	private static final String pageParaName = "page";
	private static final String viewcontextParaName = "viewcontext";
	private static final String datacontextParaName = "datacontext";
	private static final String nameParaName = "name";
	private static final String canRefreshParaName = "canrefresh";
	private static final String databaseInfoParaName = "databaseinfo";
	private static final String promptInfoParaName = "promptinfo";

	SmartTagDeviceAdaptor( ViewerContainer inContainer, DeviceInfo inDevice, CrystalRequestWrapper inRequest )
	{
		super(inContainer,inDevice,inRequest);
	}

	@Override
    String getImagePrefix()
	{
		// The prefix is derived from the request URI, so image references resolve relative to the
		// page that was requested.
		return RelativeURIUtility.relURIPrefix( request.getRequestURI() );
	}

	@Override
    void setContentType( HttpServletResponse response, String charset )
	{
		response.setContentType( "text/html; charset=" + charset );
	}

	@Override
    void writeBodyFooter( Writer writer ) throws IOException
	{
		// Closes the st:CrystalReports element opened in writeBodyHeader and marks the end of the
		// fragment before the body closes.
		writer.write( "</st:CrystalReports>\r\n" );
        writer.write( "<!--EndFragment-->\r\n" );
        writer.write( "</body>\r\n" );
	}

	@Override
    void writeBodyHeader( Writer writer )
		throws IOException, WebReportingException
	{
		//Get the parameters
		String serverName = request.getParameterFromRequest(serverNameParaName);
		String virtualDir = request.getParameterFromRequest(virtualDirParaName);
		String viewingPage = request.getParameterFromRequest(viewingPageParaName);
		String reportSource = request.getParameterFromRequest(reportSourceParaName);
		String isManagedReport = request.getParameterFromRequest(isManagedReportParaName);
		String page = request.getParameterFromRequest(pageParaName);
		String viewcontext = request.getParameterFromRequest(viewcontextParaName);
		String datacontext = request.getParameterFromRequest(datacontextParaName);
		String name = request.getParameterFromRequest(nameParaName);
		String canRefresh = request.getParameterFromRequest(canRefreshParaName);
		String databaseInfo = request.getParameterFromRequest(databaseInfoParaName);
		String promptInfo = request.getParameterFromRequest(promptInfoParaName);
		
		//Trim every string
		if(serverName!=null)
			serverName = serverName.trim();
		if(virtualDir!=null)
			virtualDir = virtualDir.trim();
		if(viewingPage!=null)
			viewingPage = viewingPage.trim();
		if(reportSource!=null)
			reportSource = reportSource.trim();
		if(viewcontext!=null)
			viewcontext = viewcontext.trim();
		if(datacontext!=null)
			datacontext = datacontext.trim();
		if(name!=null)
			name = name.trim();
		if(databaseInfo!=null)
			databaseInfo = databaseInfo.trim();
		if(promptInfo!=null)
			promptInfo = promptInfo.trim();

		// The StartFragment marker and the EndFragment marker written in writeBodyFooter bound the
		// element written between them.
		writer.write( "<body>\r\n" );
		writer.write( "<!--StartFragment-->\r\n" );
		
		//write the required attributes to the client
		writer.write("<st:CrystalReports "+serverNameParaName+"=\""+(serverName!=null?StaticStrings.encodeXMLEntityString(serverName.trim()):"")+"\"\r\n");
		writer.write(" "+virtualDirParaName+"=\""+(virtualDir!=null?StaticStrings.encodeXMLEntityString(virtualDir.trim()):"")+"\"\r\n");
		writer.write(" "+viewingPageParaName+"=\""+(viewingPage!=null?StaticStrings.encodeXMLEntityString(viewingPage.trim()):"")+"\"\r\n");
		writer.write(" "+reportSourceParaName+"=\""+(reportSource!=null?StaticStrings.encodeXMLEntityString(reportSource.trim()):"")+"\"\r\n");
		writer.write(" "+isManagedReportParaName+"=\""+(isManagedReport!=null?StaticStrings.encodeXMLEntityString(isManagedReport.trim()):"")+"\"\r\n");
		writer.write(" "+pageParaName+"=\""+(page!=null?StaticStrings.encodeXMLEntityString(page.trim()):"")+"\"\r\n");
		writer.write(" "+viewcontextParaName+"=\""+(viewcontext!=null?StaticStrings.encodeXMLEntityString(viewcontext.trim()):"")+"\"\r\n");
		writer.write(" "+datacontextParaName+"=\""+(datacontext!=null?StaticStrings.encodeXMLEntityString(datacontext.trim()):"")+"\"\r\n");
		writer.write(" "+nameParaName+"=\""+(name!=null?StaticStrings.encodeXMLEntityString(name.trim()):"")+"\"\r\n");
		writer.write(" "+canRefreshParaName+"=\""+(canRefresh!=null?StaticStrings.encodeXMLEntityString(canRefresh.trim()):"")+"\"\r\n");
		writer.write(" "+databaseInfoParaName+"=\""+(databaseInfo!=null?StaticStrings.encodeXMLEntityString(databaseInfo.trim()):"")+"\"\r\n");
		// Only this last attribute closes the start tag with >, so a new attribute added after it
		// must take over that closing character.
		writer.write(" "+promptInfoParaName+"=\""+(promptInfo!=null?StaticStrings.encodeXMLEntityString(promptInfo.trim()):"")+"\">\r\n");
	}

	//no such concept in the smart tag
    boolean isPostBack()
	{
		// Always false, because this adaptor has no postback handling.
		return false;
	}

	@Override
    JSONObject getViewState()
	{
		// No view state is read from the request for this device.
		return null;
	}

	@Override
    String saveViewState( JSONObject viewState )
		throws WebReportingException
	{
		// Nothing is saved, which matches the empty writeHiddenViewState.
		return null;
	}

	@Override
	void writeHiddenViewState( Writer writer, String viewState ) throws IOException
	{
	}

    @Override
    void writePageFooter( Writer writer )
		throws IOException
	{
		// Lower-case to match the html element opened in writePageHeader.
		writer.write( "</html>" );
	}

	@Override
    void writePageHeader( Writer writer )
	throws IOException
	{
  		// The version line precedes the offset fields. Every header line ends in CRLF, and a blank
  		// line separates the header from the html element.
  		writer.write( "Version:1.0\r\n" );
  		// Offset placeholders of the clipboard HTML header
  		writer.write( "StartHTML:00000000\r\n" );
  		writer.write( "EndHTML:00000000\r\n" );
  		writer.write( "StartFragment:00000000\r\n" );
  		writer.write( "EndFragment:00000000\r\n\r\n" );
		// The st namespace declared here must match the namespaceuri of the SmartTagType element
		// below and the st: prefix used in the body.
		writer.write( "<html xmlns:v=\"urn:schemas-microsoft-com:vml\"\r\n" );
	    writer.write( "xmlns:o=\"urn:schemas-microsoft-com:office:office\"\r\n" );
	    writer.write( "xmlns:w=\"urn:schemas-microsoft-com:office:word\"\r\n" );
	    writer.write( "xmlns:st=\"urn:schemas-dranetor-com:crystalreports\"\r\n" );
	    writer.write( "xmlns=\"http://www.w3.org/TR/REC-html40\">\r\n\r\n" );
	    writer.write( "<head>\r\n" );
	    writer.write( "<o:SmartTagType\r\n" );
	    writer.write( "namespaceuri=\"urn:schemas-dranetor-com:crystalreports\"\r\n" );
	    writer.write( "name=\"CrystalReports\"/>\r\n\r\n" );
	    // This element's id is what the style rule's url(#ieooui) refers to, attaching that
	    // behavior to every st: element, so renaming either side breaks the link.
	    writer.write( "<object classid=\"clsid:38481807-CA0E-42D2-BF39-B33AF135CC4D\" id=ieooui>\r\n" );
	    writer.write( "</object>\r\n\r\n" );
	    writer.write( "<style>\r\n" );
	    writer.write( "st\\:*{behavior:url(#ieooui) }\r\n" );
	    writer.write( "</style>\r\n\r\n" );
		writer.write( "</head>\r\n" );
	}

	@Override
	void writePostBackScript( Writer writer )
		throws IOException
	{
	}
	
    @Override
    public void writeComments( Writer writer, String comments )
		throws IOException
	{
		
	}
    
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
}
