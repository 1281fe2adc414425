package com.torvevia.report.web.shared;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

/**
 * Utility class to handle encoding-related helper functions
 */
public class CharacterEncodingUtility
{
	// Member variables
	private ServletContext m_context = null;
	private Locale m_locale = null;
	private String m_encodingCharset = null;
	private final static WebReportLogger logger = new WebReportLogger(CharacterEncodingUtility.class);	

	// Constants
	public static final String UTF8			  = "UTF-8";
	public static final String LATIN1   	= "ISO-8859-1";
	public static final String SHIFTJIS 	= "Shift_JIS";
	public static final String GB2312		= "GB2312";
	public static final String DEFAULT_INPUT_CHARSET = "ISO-8859-1";

	/**
	 * Check if the given encoding is UTF-8
	 * @param charset The encoding charset to check
	 * @return true if the charset is any of the valid UTF-8 encodings; false otherwise
	 */
	public static final boolean isUTF8Encoding(String charset)
	{
		if ((charset == null) || (charset.length() == 0))
		{
			return false;
		}
		if ((charset.equalsIgnoreCase(UTF8)) ||
		    (charset.equalsIgnoreCase("UTF8")) ||
		    (charset.equalsIgnoreCase("UTF_8")))
		{
			return true;
		}
		return false;
	}

	/**
	 * Check if the given encoding is LATIN1
	 * @param charset The encoding charset to check
	 * @return true if the charset is any of the valid LATIN1 encodings; false otherwise
	 */
	public static final boolean isLATIN1Encoding(String charset)
	{
		if ((charset == null) || (charset.length() == 0))
		{
			return false;
		}
		if ((charset.equalsIgnoreCase(LATIN1)) ||
		    (charset.equalsIgnoreCase("ISO8859-1")) ||
		    (charset.equalsIgnoreCase("ISO_8859-1")))
		{
			return true;
		}
		return false;
	}

	/**
	 * Check if the given encoding is SHIFT-JIS
	 * @param charset The encoding charset to check
	 * @return true if the charset is any of the valid SHIFT-JIS encodings; false otherwise
	 */
	public static final boolean isSHIFTJISEncoding(String charset)
	{
		if ((charset == null) || (charset.length() == 0))
		{
			return false;
		}
		if ((charset.equalsIgnoreCase("SJIS")) ||
			(charset.equalsIgnoreCase("SHIFT_JIS")) ||
			(charset.equalsIgnoreCase("SHIFTJIS")) ||
			(charset.equalsIgnoreCase("SHIFT-JIS")))
		{
			return true;
		}
		return false;
	}

	/**
	 * Check if the given encoding is GB2312
	 * @param charset The encoding charset to check
	 * @return true if the charset is any of the valid GB2312 encodings; false otherwise
	 */
	public static final boolean isGB2312Encoding(String charset)
	{
		if ((charset == null) || (charset.length() == 0))
		{
			return false;
		}
		if ((charset.equalsIgnoreCase(GB2312)) ||
			(charset.equalsIgnoreCase("GB-2312")) ||
			(charset.equalsIgnoreCase("GB_2312")))
		{
			return true;
		}
		return false;
	}

	// Constructor
	public CharacterEncodingUtility(ServletContext context, Locale userLocale)
	{
		m_context = context;
		m_locale = userLocale;
	}

	public CharacterEncodingUtility( String encodingCharset, Locale userLocale)
	{
		m_encodingCharset = encodingCharset;
		m_locale = userLocale;

	}

	/**
	 * Re-decode a string received in the server's encoding charset as ISO-8859-1
	 *   - based on user environment, convert encoded string, as necessary
	 * @param externalEncodedString String to convert
	 * @return Converted String
	 * @exception UnsupportedEncodingException Encoding parameter is unsupported
	 */
	public String convertToInternal(String externalEncodedString)
		throws UnsupportedEncodingException,
		WebReportingException
	{
		// Minimal error-checking
		String decodedString = externalEncodedString;

		if ((externalEncodedString != null) && (externalEncodedString.length() > 0))
		{
			// Get current server encoding, based on server environment
			String serverEncodingCharset = getServerEncodingCharset();

			// Convert the string
			if(!serverEncodingCharset.equalsIgnoreCase("ISO-8859-1"))
			{
				// Encoding of external encoded string (based on server)
				byte[] sourceEncodedByteArray = externalEncodedString.getBytes(serverEncodingCharset);
				// converted Encoding charset: ISO-8859-1
				decodedString = new String(sourceEncodedByteArray, "ISO-8859-1");
			}
		}
		return decodedString;
	}


	/**
	 * Get the server encoding charset, based on the current server environment
	 * @return server encoding charset, based on the current server environment
	 */
	private String getServerEncodingCharset() throws WebReportingException

	{
		if (m_encodingCharset != null)
		{
			return m_encodingCharset;
		}

		String  charset = DEFAULT_INPUT_CHARSET;

		// Get the servlet container type, and retrieve the URL encoding parameters
		int serverType = ServerInfo.getServerType(m_context);

		switch (serverType)
		{
			case 2:
			case 4:
			case 7:
				// These servers offer no input charset setting
				WebReportingException.throwWebReportingException(
					"CRSDK00000987", 0,
					CrystalReportViewerResourceManager.getString("Error_Servlets23NoCharset", m_locale)); 		
				break;
			case 3:
				// Internationalization:
				//   Get the init parameter to retrieve the URL input character encoded charset
				//     weblogic.httpd.inputCharset.<URIpattern>
				charset = getWebLogicEncodingCharset();

				break;
			case 5:
				// WebSphere 3.5
				charset = getWebSphere35EncodingCharset();
				break;
			case 6:
				// WebSphere 4.0
				charset = getWebSphere40EncodingCharset();
				break;
			default:
				break;
		}

		// save encoding charset
		m_encodingCharset = charset;

		return charset;
	}

	//
	// Default for WebLogic
	private String getWebLogicEncodingCharset()
	{
		// Assume default url charset to be ISO-8859-1
		String encodingCharset = DEFAULT_INPUT_CHARSET;

		// WebLogic supports setting encoding Charset based on URI
		//   > Get the URL-wildcard based setting; the init parameter to retrieve the URL
		//   input character encoded charset is:
		//     weblogic.httpd.inputCharset.<URIpattern>
		java.util.Enumeration initParamNames = m_context.getInitParameterNames();
		while (initParamNames.hasMoreElements())
		{
			Object name = initParamNames.nextElement();
			String paramName = name.toString();
			if (paramName.indexOf("weblogic.httpd.inputCharset") != -1)
			{
				// HTTP servlet container: get potential wild-carded parameter for set character encoding method
				encodingCharset = m_context.getInitParameter(paramName);
				break;
			}
		}
		return encodingCharset;
	}

	//
	// Default for WebSphere 3.5
	private String getWebSphere35EncodingCharset()
	{
		// Use default.client.encoding, else assume default url charset to be UTF-8
		String encodingCharset = System.getProperty("default.client.encoding");
		if (encodingCharset == null)
		{
			encodingCharset = UTF8;
		}

		return encodingCharset;
	}

	private String getWebSphere40EncodingCharset()
	{
		// Precedence: client.encoding.override, then the charset listed for the locale's
		// language in <server.root>/properties/encoding.properties, then
		// default.client.encoding, then LATIN-1.

		// Get the client.encoding.override server property, set by the system administrator
		String encodingCharset = System.getProperty("client.encoding.override");

		if (encodingCharset == null)
		{
			String serverRoot = System.getProperty("server.root");
			String fileSeparator = System.getProperty("file.separator");

			// Make sure we have our locale and necessary server properties
			if ((serverRoot != null) && (fileSeparator != null) && (m_locale != null))
			{
				try
				{
					StringBuffer sb = new StringBuffer();

					sb.append(serverRoot);
					sb.append(fileSeparator);
					sb.append("properties");
					sb.append(fileSeparator);
					sb.append("encoding.properties");

					// Open the encoding.properties file
					FileReader encodingDotProperties = new FileReader(sb.toString());
					try
					{
						// List the properties set-up by the user...
						HashMap languageEncodings = parseEncodingPropertiesFile(encodingDotProperties);

						// We can now derive the appropriate encoding
						encodingCharset = (String)languageEncodings.get(m_locale.getLanguage());
					}
					finally
					{
						encodingDotProperties.close();
					}
				}
				catch (FileNotFoundException ex)
				{
					logger.error("Unable to create FileReader for encoding dot properties", ex);
				}
				catch (IOException ex)
				{
					logger.error("Unable to parse encoding properties file", ex);
				}
			}
		}

		if (encodingCharset == null)
		{
			// If the administrator provided no such override, fall back on default.client.encoding
			encodingCharset = System.getProperty("default.client.encoding");
		}

		// If all else fails, our lowest common denominator is LATIN-1.
		if (encodingCharset == null)
		{
			encodingCharset = LATIN1;
		}

		return encodingCharset;
	}


	/**
	 * Parses the specified Java encoding properties file.
	 * @param encodingPropertiesFile The Java encoding properties file to parse.
	 * @return a HashMap mapping each of the locales found in the encoding properties file to its corresponding encoding charset
	 */
	private HashMap parseEncodingPropertiesFile(FileReader encodingPropertiesFile) throws IOException
	{
		// Reads "key=value" lines by hand; lines that do not split into exactly two tokens are skipped

		BufferedReader file = new BufferedReader(encodingPropertiesFile);

		HashMap charsets = new HashMap();

		String nextLine = file.readLine();

		while (nextLine != null)
		{
			StringTokenizer tokens = new StringTokenizer(nextLine, "=");

			if (tokens.countTokens() == 2)
			{
				charsets.put(tokens.nextToken(), tokens.nextToken());
			}

			nextLine = file.readLine();
		}

		return charsets;
	}
}
