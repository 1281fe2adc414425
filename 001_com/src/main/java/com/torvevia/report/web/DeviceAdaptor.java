/*
 * Base for adaptors that render a viewer's output for one kind of device. It holds the viewer
 * container, device info and request wrapper, which subclasses read directly. It declares the
 * writer hooks each subclass fills in for the page, body, view state, postback script, errors and
 * comments. It also supplies shared helpers for the postback command text and for turning a
 * Hashtable view state into a URL-encoded string and back.
 */
package com.torvevia.report.web;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.CrystalRequestWrapper;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.HashtableUtility;
import com.torvevia.report.web.shared.URLEncodingUtility;
import com.torvevia.report.web.shared.WebReportingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Hashtable;

import javax.servlet.http.HttpServletResponse;

abstract public class DeviceAdaptor
{
    /**
     * Package-private so subclasses use them without accessors; the constructor sets them once.
     */
    ViewerContainer container = null;
    DeviceInfo device = null;
    CrystalRequestWrapper request = null;
	
	DeviceAdaptor( ViewerContainer inContainer, DeviceInfo inDevice, CrystalRequestWrapper inRequest )
	{
		container = inContainer;
		device = inDevice;
        request = inRequest;
	}
	
	/**
	 * Null by default; the smart-tag adaptor overrides it to return a prefix relative to the
	 * request URI.
	 */
	String getImagePrefix()
	{
		return null;
	}
	
	abstract JSONObject getViewState() throws UnsupportedEncodingException, WebReportingException;

	/**
	 * The script that a command of a renderer without a command builder starts with: it posts the
	 * command's arguments back to the viewer; the arguments and the command suffix follow.
	 */
	public String getCommandPrefix()
	{
		// The state object's name becomes the second argument, and an opening quote is left open
		// for the arguments. For a viewer named v1 with arguments a=1, prefix + arguments + suffix
		// reads javascript:bobj.event.publish('postBack', 'v1', 'a=1').
		return "javascript:bobj.event.publish('postBack', '" + container.getStateObject().getName() + "', '";
	}

	/** The script text that ends a command of a renderer without a command builder. */
	public String getCommandSuffix()
	{
		// Closes the quote and the call that getCommandPrefix leaves open, so the two must be used
		// as a pair.
		return "')";
	}
	
	/**
	 * A null string yields null without decoding; otherwise the text is URL-decoded first and only
	 * then parsed into a Hashtable, reversing encodeViewState.
	 */
	Hashtable decodeViewState( String viewStateString ) throws UnsupportedEncodingException
	{
        Hashtable viewState = null;

        if ( viewStateString != null )
        {
            String decodedString = URLEncodingUtility.urlDecode(viewStateString);

            viewState = HashtableUtility.stringToHashtable(decodedString);
        }

        return viewState;
	}

	/**
	 * A null Hashtable, or one that serializes to null, yields null; otherwise the serialized text
	 * is URL-encoded in the non-JavaScript mode, the form decodeViewState reads back.
	 */
	String encodeViewState( Hashtable viewState )
	{
        String encodedViewStateString = null;

        if (viewState != null)
        {
            String viewStateString = HashtableUtility.hashtableToString( viewState );
            if ( viewStateString != null )
            {
                encodedViewStateString = URLEncodingUtility.urlEncode(viewStateString, false);
            }
        }

		return encodedViewStateString;
	}
	
	public abstract void writeError( Writer writer, String errString, boolean showDetail )
		throws IOException;

    public abstract void writeJavaScript( Writer writer, String javaScriptCode )
    throws IOException;

	abstract String saveViewState( JSONObject viewState )
		throws WebReportingException;

	abstract void setContentType( HttpServletResponse response, String charset );

	abstract void writeBodyFooter( Writer writer )
		throws IOException;

	abstract void writeBodyHeader( Writer writer )
		throws IOException, WebReportingException;

	abstract void writeHiddenViewState( Writer writer, String viewState )
		throws IOException;

	abstract void writePageFooter( Writer writer )
		throws IOException;

	abstract void writePageHeader( Writer writer )
		throws IOException;

	abstract void writePostBackScript( Writer writer )
		throws IOException;

    public abstract void writeComments( Writer writer, String comments )
	throws IOException;
}
