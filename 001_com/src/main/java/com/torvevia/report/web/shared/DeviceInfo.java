/*
 * Detects client capabilities from the User-Agent and Accept headers: browser type, IE and PDA
 * flags, JSON support, MIME type and image support. The header constructors store the raw headers
 * and call generateClientCapability. That method sets the JSON flag and lower-cases the agent. It
 * then classifies the browser and version, marks PDA agents, and looks up a MIME type in the
 * inherited tbConfig from agent tokens, falling back to Accept tokens. The getters only read the
 * results, and encodeURL delegates to the stored response when there is one.
 */
package com.torvevia.report.web.shared;

import com.torvevia.report.htmlrender.ReportHTMLRendererOptions.BrowserType;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used to detect the features related to the client browser
 * at the server.
 */
public class DeviceInfo extends DeviceInfoBase
{

	// browser name:
	private BrowserType browserType = BrowserType.Undefined;

	// mime type:
	private String mimeType = "text/html";

	/**
	 * Set only by the request constructor; the other constructors leave it null, so encodeURL
	 * returns URLs unchanged for them.
	 */
	private HttpServletResponse response = null;

	private static final WebReportLogger logger = new WebReportLogger(DeviceInfo.class);
	
	// is IE;
	private boolean isIE = true;

	// for a formal HTML client (Third Generation Browser)
	private boolean htmlUpLevel = true;

	// for a PDA client.
	private boolean PDAClient = false;

	// support Cookie;
	private boolean supportCookie = true;
		
	/**
	 * Becomes true only in the BrowserType constructor or when the Accept header mentions
	 * application/json.
	 */
	private boolean isJSONClient = false;
	
	/**
	 * These image flags are set only when a tbConfig lookup yields text/html.
	 */
	private boolean supportsBMPImage = false;
	private boolean supportsJPEGImage = false;
	private boolean supportsGIFImage = false;
	private String m_acceptHeader = null;
    private String m_userAgentHeader = null;


	/** Constructor for a known browser type.
	 *
	 * @param browserType
	 */
	public	DeviceInfo(BrowserType browserType)
	{
		// No header parsing here: isIE follows IE6 to IE8, and JSON support is assumed.
		this.browserType = browserType;
		if (browserType == BrowserType.IE6 || browserType == BrowserType.IE7 || browserType == BrowserType.IE8)
		{
			isIE = true;
		}
		else
		{
			isIE = false;
		}

		mimeType = "text/html";

		htmlUpLevel  = true;

		PDAClient = false;
		
		isJSONClient = true;
	}

	public DeviceInfo(HttpServletRequest request, HttpServletResponse response)
	{
		super();

		// With a null request every default stays: isIE true, mimeType text/html, null headers, no
		// response.
		if (request == null)
		{
			return;
		}
		
		this.response = response;
		String userAgent = request.getHeader("User-Agent");
		String accept = request.getHeader("Accept"); 
		m_userAgentHeader = userAgent;  
		m_acceptHeader = accept;
		// The headers are stored unmodified, so getUserAgentHeader keeps the original case.
		generateClientCapability(userAgent, accept);
	}

	public DeviceInfo(String userAgentHeader, String acceptHeader)
	{
		super();

		this.response = null;
		m_userAgentHeader = userAgentHeader;
		m_acceptHeader = acceptHeader;
		generateClientCapability(userAgentHeader, acceptHeader);			
	}

	private void generateClientCapability(String userAgent, String accept)
	{

		
		setIsJSONClient(accept);
		if (userAgent != null)
		{
			// Lower-casing with Locale.ENGLISH keeps the substring checks independent of the
			// server's default locale.
			userAgent = userAgent.toLowerCase( Locale.ENGLISH );

			if (userAgent.indexOf("msie") > -1)
			{
				isIE = true;
				// Adding 5 skips "msie" and the following character. For example, "mozilla/4.0
				// (compatible; msie 7.0; windows nt 5.1)" yields "7.0", which parses to 7 and
				// gives IE7.
				int startIndex = userAgent.indexOf( "msie" ) + 5;
				int endIndex = userAgent.indexOf( ";", startIndex );
				if ( endIndex < 0 )
				{
					endIndex = userAgent.length();
				}
				// If "msie" ends the agent, startIndex can pass the end; endIndex is then the
				// length, and taking the minimum keeps substring valid.
				startIndex = Math.min( startIndex, endIndex );
				String versionString = userAgent.substring( startIndex, endIndex );
				DecimalFormat format = new DecimalFormat();

				ParsePosition pos = new ParsePosition( 0 );
				Number versionNumber = format.parse( versionString, pos );
				// An unparseable version maps to Double.MAX_VALUE and therefore to IE8.
				double version = versionNumber == null ? Double.MAX_VALUE : versionNumber.doubleValue();
				// Internet explorer 6.0 and below
				if ( version < 7 )
				{
				    browserType = BrowserType.IE6;
				}
				// 7 to below 8
				else if ( version < 8 )
                {
                    browserType = BrowserType.IE7;
                }
				else 
				{
				    browserType = BrowserType.IE8;
				}

			}
			else
			{
				isIE = false;

				if ( userAgent.indexOf( "netscape" ) > -1 )
				{
				    //TODO: Change this to non 'Firefox2' when possible.
					browserType = BrowserType.Firefox2;
				}
				else if ( userAgent.indexOf( "applewebkit" ) > -1 )
				{
					// Any "version" substring in the agent selects Safari3; without it the result
					// is Safari2.
					int versionIndex = userAgent.indexOf( "version" );
					if ( versionIndex == -1 )
					{
						// if version string is not available, then this is going to be safari2.
						browserType = BrowserType.Safari2;
					}
					else
					// if version string is available, then this is going to be Safari 3
					{
						browserType = BrowserType.Safari3;
					}
				}
				else if ( userAgent.indexOf( "gecko" ) > -1 )
				{
					double version = 2; // assume it to be FF2 by default

					int startIndex = userAgent.indexOf( "firefox/" );

					if ( startIndex > -1 )
					{
						startIndex += "firefox/".length();
						// The cut stops at the first dot, so only the major part is passed on. For
						// example, "firefox/3.6.13" gives "3", which becomes 3.0 and selects
						// Firefox3.
						int endIndex = userAgent.indexOf( ".", startIndex );
						if ( endIndex < 0 )
						{
							endIndex = userAgent.length();
						}

						String ver = userAgent.substring( startIndex, endIndex );
						version = getMajorAndMinorVersion( ver );
					}
					
					if (version < 3) 
					{
						browserType = BrowserType.Firefox2;
					}
					else
					{
						browserType = BrowserType.Firefox3;
					}

				}

				// An avantgo agent overrides any type chosen above with Undefined and marks a PDA.
				if (userAgent.indexOf("avantgo") > -1 )
				{
					browserType = BrowserType.Undefined;
					setPDAClient(true);
				}
			}
			// These PDA checks run for IE agents too, since they sit outside the non-IE branch.
			if (userAgent.indexOf("rim") > -1 || userAgent.indexOf("palm") > -1
				 || userAgent.indexOf("blackberry") > -1)
			{
				setPDAClient(true);
			}
			if (( userAgent.indexOf("ppc") > -1) && ( userAgent.indexOf("mac") <= -1))
			{
				setPDAClient(true);
			}

			// Each space-separated token containing a slash is split so that tokens[1] holds the
			// product name before the slash. tokens[0] keeps the whole token.
			StringTokenizer tokenizer = new StringTokenizer(userAgent, " ");
			String[] tokens = new String[2];
			String type = "";
			String version = null;

			while (tokenizer.hasMoreTokens())
			{
				tokens[0] = tokenizer.nextToken();

				int j = tokens[0].indexOf('/');

				if (j >= 0)
				{
					tokens[1] = tokens[0].substring(0, j);
					version = tokens[0].substring(j + 1, tokens[0].length());
					StringTokenizer tokenizer1 = new StringTokenizer(version, ".");
					if (tokenizer1.hasMoreTokens())
					{
						String ver = tokenizer1.nextToken();
						int iVer = 0;
						try
						{
							iVer = Integer.parseInt(ver);
						}
						catch (NumberFormatException e)
						{
							iVer = 0;
						}
						// The major version is the text before the first dot, and non-numeric text
						// counts as 0.
						if (iVer >= 3 )
						{
							if (tokens[1].equalsIgnoreCase("mozilla"))
								htmlUpLevel = true;
						}
					}
				}
				else
				{
					tokens[1] = null;
					version = null;
				}

				// tbConfig is tried with the whole token first, then the product name. The first
				// hit ends the scan, and a text/html hit also sets the image flags and skips the
				// Accept step.
				for (int i = 0; i < tokens.length; i++)
				{
					if (tokens[i] != null)
					{
						type += tokens[i];
						// Each lookup overwrites mimeType, so when no token matches it ends up
						// null, which is what lets the Accept fallback run.
						mimeType = tbConfig.get(tokens[i]);
						if (mimeType != null)
						{
							if (mimeType == "text/html")
							{
								supportsBMPImage = true;
								supportsJPEGImage = true;
								supportsGIFImage = true;
								return;
							}
							break;
						}

					}
					else
					{
						break;
					}
				}
				if (mimeType != null)
					break;
			}
		}
		// Accept is consulted only while mimeType is still null. With a null agent, mimeType keeps
		// its text/html default and nothing here is looked up. Parameters are dropped, so
		// "text/html;q=0.9" is looked up as "text/html".
		if ( accept != null )
		{
			StringTokenizer tokenizer = new StringTokenizer(accept, ",");
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				int j = token.indexOf(";");
				token = j >= 0 ? token.substring( 0,j) : token;
				token = token.trim();
				if ( mimeType == null )
				{
					mimeType = tbConfig.get( token );
					if (mimeType == "text/html")
					{
						supportsBMPImage = true;
						supportsJPEGImage = true;
						supportsGIFImage = true;
						return;
					}
				}
			}
		}

	}

	public BrowserType getBrowserType()
	{
		return browserType;
	}

	/**
	 * This can be null when neither header produced a tbConfig match.
	 */
	public String getMIMEType()
	{
		return mimeType;
	}

	public boolean isCHTMLClient()
	{
		return (getMIMEType() == "text/chtml");
	}

	public boolean isHTMLClient()
	{
		if (getMIMEType() == "text/html")
			return true;
		else
			return false;

	}
	/**
	 * Method to return the flag htmlUpLevel<br>
	 * The Flag htmlUpLevel indicates whether HTML client is a third generation HTML, ie, Netscape 3.0.
	 */
	public boolean isHtmlUpLevel()
	{
		return this.htmlUpLevel;
	}

	public boolean isIE()
	{
		return this.isIE;
	}

	/**
	 * Method to return the flag PDAClient
	 *
	 */
	public boolean isPDAClient()
	{
			return PDAClient;
	}

	public boolean isSmartTagClient()
	{
		if (getMIMEType() == "text/crsmarttag")
			return true;
		else
			return false;

	}

	public boolean isSupportCookie()
	{
		return supportCookie;
	}

	public boolean isWMLClient()
	{
		if (getMIMEType() == "text/vnd.wap.wml")
			return true;
		else
			return false;
	}

	/**
	 * Method to set the flag PDAClient
	 *
	 * @param newPDAClient boolean
	 */
	public void setPDAClient(boolean newPDAClient)
	{
		PDAClient = newPDAClient;
	}

	public void setSupportCookie(boolean newSupportCookie)
	{
		supportCookie = newSupportCookie;
	}

	//
	// This method detects both the major and minor version and returns it together.
	// If it is not able to find the minor version, it gives only the major version.
	// If it is not able to find either, it returns -1.
	//
	private double getMajorAndMinorVersion(String strVersion)
	{
		// Text up to the second dot is kept, so "3.6.13" gives 3.6. Unparseable text is logged and
		// returns -1, which the Firefox check treats as below 3.
		double version = -1;

		if (strVersion != null && strVersion.length() > 0)
		{
			int firstDot = -1;
			int secondDot = -1;

			firstDot = strVersion.indexOf(".");

			if (firstDot > -1)
			{
				secondDot = strVersion.indexOf(".", firstDot + 1);
			}

			if (secondDot > -1)
			{
				strVersion = strVersion.substring(0, secondDot);
			}
			
			try
			{
				version = Double.valueOf(strVersion).doubleValue();
			}
			catch (NumberFormatException e)
			{
				logger.error("Unable to convert strVersion to double", e);
			}
		}
		return version;
	}
	
	public boolean isSafari()
	{
		return browserType == BrowserType.Safari2 || browserType == BrowserType.Safari3;
	}
	
	String getAcceptHeader()
	{
	    return m_acceptHeader;
	}
	
	String getUserAgentHeader()
	{
	    return m_userAgentHeader;
	}

	public boolean isSupportsBMPImage() {
		return supportsBMPImage;
	}

	public boolean isSupportsJPEGImage() {
		return supportsJPEGImage;
	}

	public boolean isSupportsGIFImage() {
		return supportsGIFImage;
	}
	
	public boolean isJSONClient()
	{
		return isJSONClient;
	}
	
	private void setIsJSONClient( String accept)
	{
		// This is a case-insensitive substring test that only ever sets the flag and never clears
		// it.
		if (accept != null && accept.toLowerCase( Locale.ENGLISH ).indexOf("application/json") >= 0)
		{
			isJSONClient = true;
		}
		
	}
	
	public String encodeURL(String url) {
		// Without a response, or for a null url, the url is returned as given.
		if (url != null && response != null)
			return response.encodeURL(url);
		else
			return url;
	}

}
