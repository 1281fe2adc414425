package com.dranetor.report.web;

import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.ErrorManager;
import com.dranetor.report.web.shared.FileErrorProcessor;
import com.dranetor.report.web.shared.HtmlErrorProcessor;
import com.dranetor.report.web.shared.Logger;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Render viewer control HTML code.</p>
 * 
 */
public abstract class ServerControl 
{
	private Locale locale=Locale.getDefault();

  private boolean ownPage=false;
  private boolean ownForm=true;

  private boolean renderSkipped=false;
  private String name="CrystalViewer";
  private String viewState=null;
  private String pendingViewState=null;

  private DeviceInfo deviceInfo=null;
  private HttpServletRequest request=null;
  private HttpServletResponse response=null;
  private ServletContext servletContext=null;
  private DeviceAdaptor deviceAdaptor=null;

  private int width=0;
  private int height=0;
  private int top=0;
  private int left=0;

  private static String STRING_TAG="=S:";
  private static String INT_TAG="=I:";
  private static String DOUBLE_TAG="=D:";
  private static String BOOLEAN_TAG="=B:";
  private static String HASHTABLE_TAG="=H:";
  private static String END_TAG="=E:";

  // Possible values of the crystal_exception_info parameter.
  private static final String DISABLE_VALUE = "disable";
  private static final String SHORT_VALUE = "short";
  private static final String LONG_VALUE = "long";

  private String imageDir = null;
  private String imageUri = null;

  private String uri = null;

  private boolean ignoreViewStateOnLoad = false;

  private Logger logger = null;
  private boolean loggingEnabled = false;
  private StringBuffer logBuffer = null;

  /**
   * Processes the request and renders the control.
   **/
  private void renderPage(HttpServletRequest httpReq, HttpServletResponse httpRes, ServletContext servCtx,Writer writer)
			  throws ReportSDKExceptionBase
  {
	  Writer out=writer;
    if(httpReq == null || httpRes == null || servCtx == null)
      return;

    request = httpReq;
    response = httpRes;
    servletContext = servCtx;

    URLUtility.setServletContext( servCtx );

    try
    {
      // Locale parameter is set at server level (applies for every user)

      Locale configuredLocale = readLocaleParameter();

      if(configuredLocale != null)
        locale = configuredLocale;
      else
        locale = getRequest().getLocale();

      deviceInfo = createDeviceInfo(this);
      deviceAdaptor = createDeviceAdaptor(deviceInfo);

      // Device is not supported.
      if(deviceAdaptor == null)
        return;

      if ((out == null) && (isOwnPage()))
        deviceAdaptor.initResponse(httpRes);

      initRequestLogging();

      // Load view state information
      if(!isIgnoreViewStateOnLoad())
      {
        Object viewStateObj = null;

        String viewStateString;

        if(pendingViewState != null)
        {
          viewStateString = pendingViewState;

          pendingViewState = null;
        }
        else
          viewStateString = deviceAdaptor.getViewStateParameter();

        if(isLoggingEnabled())
          logMessage("loadViewState...");

        loadViewState( deviceAdaptor.convertLoadedViewState(decodeViewState(viewStateString)) );
      }
      else
        loadViewState(null);

      initialize();

      // Event handling
      if(deviceAdaptor.isEventTarget(getEventTarget()))
      {
        if(!isIgnoreViewStateOnLoad())
        {
          String eventArgument = getEventArgument();

          if(eventArgument!=null)
          {
            if(eventArgument.length() > 0)
            {
              if(isLoggingEnabled())
                logMessage("handleCrystalEvent...");

              handleCrystalEvent(eventArgument);
            }
          }
        }
      }

      if(!isRenderSkipped())
      {
        if(isLoggingEnabled())
          logMessage("preRender...");

        onPreRender();

        if(isLoggingEnabled())
          logMessage("saveViewState...");

        Object vState = deviceAdaptor.convertSavedViewState( getViewStateData() );
        viewState = encodeViewState( vState );

        if(!isRenderSkipped())
        {
          if(out == null)
            out = new BufferedWriter( httpRes.getWriter() );

          if(isOwnPage())
          {
            deviceAdaptor.writePageStart( out );

            if((!(deviceInfo == null)) && (deviceInfo.isHTMLClient()))
            {
              if(deviceInfo.getBrowserType() == 0)
              {
                // Netscape resize fix
                out.write("<HEAD>\r\n");
                out.write("<SCRIPT> function MM_reloadPage(init) {  // Reloads the window if Nav4 resized ");
                out.write("\r\n  if (init==true) with (navigator) {if ((appName=='Netscape')&&(parseInt(appVersion)==4)) {");
                out.write("\r\ndocument.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}");
                out.write("\r\n else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();}");
                out.write("\r\nMM_reloadPage(true);</SCRIPT> ");
                out.write("</HEAD>\r\n");
              }
            }

            deviceAdaptor.writeBodyStart( out );
          }
          else
            renderBody( out, deviceAdaptor );

          if(isOwnForm())
          {
            deviceAdaptor.writeFormStart( out );

            deviceAdaptor.writeFormHeader( out );
          }

          if(isHiddenFieldsEnabled())
            deviceAdaptor.writeHiddenFields( out );

          if(isLoggingEnabled())
            logMessage("render...");

          onRender( out );

          if(isOwnForm())
            deviceAdaptor.writeFormEnd( out );

          if(isOwnPage())
          {
            deviceAdaptor.writeBodyEnd( out );

            deviceAdaptor.writePageEnd( out );
          }
          else
            renderForm( out, deviceAdaptor );
          out.flush();
        }

      }

      endRequest();
    }
    catch(IOException e)
    {
      // handle error
      processError(new WebReportingException(0, e.getLocalizedMessage()));
    }
    catch(ReportSDKExceptionBase sdkE)
    {
      // handle error
      processError(sdkE);
    }
  }
  
  /**
   * Returns DeviceInfo.
   *
   * @param webBase Web viewer control.
   * @return DeviceInfo
   **/
  private DeviceInfo createDeviceInfo(ServerControl webBase)
  {
    return new DeviceInfo(webBase.getRequest(), webBase.getResponse());
  }

  /**
   * Returns DeviceAdaptor.
   *
   * @param deviceInfo Device information object.
   * @return DeviceAdaptor
   **/
  private DeviceAdaptor createDeviceAdaptor(DeviceInfo deviceInfo)
  {
    if(deviceInfo.isWMLClient())
      return new WmlDeviceAdaptor(this);
    else if(deviceInfo.isCHTMLClient() || deviceInfo.isPDAClient())
      return new ChtmlDeviceAdaptor(this);
    else if(deviceInfo.isHTMLClient())
      return new HtmlDeviceAdaptor(this);
    else if(deviceInfo.isSmartTagClient())
      return new SmartTagDeviceAdaptor(this);

    return null;
  }


  /**
   * Decode view state
   *
   * @param viewState view state information
   * @return Hashtable
   **/
  private static Hashtable decodeViewState(Object viewState) throws UnsupportedEncodingException
  {
    Hashtable result=null;

    if(viewState == null)
      return null;

    if(viewState instanceof Hashtable)
      return (Hashtable)viewState;
    else
    if(viewState instanceof String)
      result = parseViewState(URLUtility.viewStateArgDecode((String)viewState));

    return result;
  }

  /**
   * Encode view state
   *
   * @param vState view state object
   * @return String
   **/
  private static String encodeViewState(Object vState)
  {
    if(vState == null)
      return null;

    String serializedVS = null;

    if(vState instanceof String)
		serializedVS = (String)vState;

    else if(vState instanceof Hashtable)
      serializedVS = serializeHashtable( (Hashtable)vState );

    return serializedVS == null ? null : URLUtility.viewStateArgEncode( serializedVS );
  }

  /**
   * Gets the servlet Context
   *
   * @return ServletContext
   **/
  protected ServletContext getServletContext()
  {
    return servletContext;
  }


  /**
   * Gets the device information
   *
   * @return deviceInfo
   **/

  protected DeviceInfo getDeviceInfo()
  {
    return deviceInfo;
  }

  /**
   * Returns the device adaptor
   *
   * @return DeviceAdaptor
   **/
  protected DeviceAdaptor getDeviceAdaptor()
  {
    return deviceAdaptor;
  }

  /**
   * Returns the exception log file path
   * @return String
   **/
  private String getExceptionLogFile()
  {
    String logFile=null;
    
    logFile = ((String)getServletContext().getInitParameter("crystal_exception_log_file"));

    if(logFile == null)
      logFile = (String) getServletContext().getAttribute( "crystal_exception_log_file" );

    return logFile;
  }
  

  /**
   * Gets the event argument.
   *
   * @return String
   **/
  private String getEventArgument()
  {
    String eventArg = null;

	  if(request.getMethod().equals("POST"))
    {
      eventArg = request.getParameter("CrystalEventArgument");
    }
    else
    {
      eventArg = request.getQueryString();
    }

    return eventArg;
  }

  /**
   * Gets the event target (crystal report viewer name)
   *
   * @return String
   * @exception UnsupportedEncodingException if the query string cannot be decoded
   **/
  private String getEventTarget() throws UnsupportedEncodingException
  {
    // Returns null if not found.
    String eventTarget = null;

    if(request.getMethod().equals("POST"))
    {
      eventTarget = request.getParameter("CrystalEventTarget");
    }
    else
    {
      Hashtable ht = null;

      String queryString = request.getQueryString();

      if(queryString != null)
        ht = StaticStrings.parseArgument( queryString );

      if(ht != null && ht.containsKey("CrystalEventTarget"))
        eventTarget = (String)ht.get("CrystalEventTarget");
    }

    return eventTarget;
  }

  /**
   * Get the height of the viewer
   *
   * @return int
   **/
  public int getHeight()
  {
    return height;
  }

  /**
   * Gets HTML content
   *
   * @return String
   * @exception ReportSDKExceptionBase if an error occurs while rendering the viewer
   **/
  public final String getHtmlContent(HttpServletRequest httpReq, HttpServletResponse httpRes, ServletContext servCtx)
                        throws ReportSDKExceptionBase
  {
    StringWriter out = new StringWriter();

    setOwnPage(false);
    renderPage(httpReq, httpRes, servCtx, out);

    return out.toString();
  }


  /**
   * Gets image directory
   *
   * @return String
   **/

  protected String getImageDir()
  {
    if(imageDir == null)
    {
      imageDir = getServletContext().getInitParameter( "crystal_image_dir" );

      if(imageDir == null)
      {
        imageDir = (String)getServletContext().getAttribute( "crystal_image_dir" );

        if(imageDir == null)
          imageDir = System.getProperty("java.io.tmpdir");
      }

      File dir = new File (imageDir);

      if (!dir.exists ())
      {
        dir.mkdir();
      }
    }

    return imageDir;
  }

  /**
   * Gets device content
   *
   * @return String
   **/
  protected String getDeviceContent()
  {
    String text = null;
    DeviceAdaptor deviceAdaptor = getDeviceAdaptor();

    if(deviceAdaptor != null)
      text = deviceAdaptor.getContent();

    return text;
  }

   /**
   * Gets the left position of the viewer.
   *
   * @return int
   **/
  public int getLeft()
  {
    return left;
  }

  /**
   * Get the locale
   *
   * @return Locale
   **/
  protected Locale getLocale2()
  {
    return locale;
  }

  /**
   * Reads locale parameter and sets locale if found.
   *
   * @return Locale
   **/
  private Locale readLocaleParameter()
  {
    Locale newLocale = null;

    String language = getServletContext().getInitParameter("crystal_locale_language");

    if(language == null)
      language = (String) getServletContext().getAttribute( "crystal_locale_language" );

    if(language != null)
      newLocale = new Locale(language, "");

    return newLocale;
  }

  /**
   * Gets the name of the control
   *
   * @return String
   **/
  public String getName()
  {
    return name;
  }

  /**
   * Gets the event parameter for BA events
   *
   * @param parameterName Event parameter name
   * @return String
   * @exception UnsupportedEncodingException if the query string cannot be decoded
   **/
  protected String getEventParameter(String parameterName) throws UnsupportedEncodingException
  {
    String eventParam = null;

    if(request.getMethod().equals("POST"))
    {
      eventParam = request.getParameter(parameterName);
    }
    else
    {
      Hashtable ht=null;

      String queryString = request.getQueryString();

      if(queryString != null)
        ht = StaticStrings.parseArgument(queryString);

      if(ht != null && ht.containsKey(parameterName))
        eventParam = (String)ht.get(parameterName);
    }

    return eventParam;
  }

  /**
   * Gets the servlet request object.
   *
   * @return HttpServletRequest
   **/
  protected HttpServletRequest getRequest()
  {
    return request;
  }


  /**
   * Gets image URI
   *
   * @return String
   **/
  protected String getImageUri()
  {
    if(imageUri == null)
    {
      imageUri = (String)getServletContext().getInitParameter("crystal_image_uri");

      if(imageUri != null)
      {
        if(!imageUri.endsWith("/"))
        {
          imageUri += "/";
        }
      }
      else
      {
        imageUri = (String)getServletContext().getAttribute("crystal_image_uri");

        if(imageUri != null)
        {
          if(!imageUri.endsWith("/"))
        {
          imageUri += "/";
        }
        }
        else
        {
          imageUri = "/crystalreportviewers/";
        }
      }
    }
    return imageUri;
  }
  /**
   * Gets the servlet response object.
   *
   * @return HttpServletResponse
   *
   **/
  protected HttpServletResponse getResponse()
  {
    return response;
  }

  /**
   * Gets the top position of the viewer.
   *
   * @return int
   *
   **/
  public int getTop()
  {
    return top;
  }

   /**
   * Gets the URI to be used for the client request
   *
   * @return String
   *
   **/
  public String getURI()
  {
    return (uri != null) ? uri : getRequest().getRequestURI();
  }

  /**
   * Returns the viewer state
   *
   * @return String
   **/
  public String getViewState()
  {
    return viewState;
  }

  /**
   * Get the width of the viewer.
   *
   * @return int
   **/
  public int getWidth()
  {
    return width;
  }

  /**
   * Handles Crystal Report client events.
   *
   * @param eventArg Event argument
   * @exception ReportSDKExceptionBase if there is an error in the decoding process
   **/
  protected void handleCrystalEvent(String eventArg) throws ReportSDKExceptionBase
  {
  }

  /**
   * Process an error.
   *
   * @param rptExError Exception that occured
   * @exception ReportSDKExceptionBase if error
   **/
  private void processError(ReportSDKExceptionBase rptExError) throws ReportSDKExceptionBase
  {
    try
    {
      // Get the parameter specifying whether to display only a short description or a detailed information;
      // Look up in the servletContext for the parameter crystal_exception_info.
      // 1) If crystal_exception_info parameter is not found, using short display mode by default.
      // 2) If crystal_exception_info parameter is found and its value is disable, the exception will not be handled.
      // 3) If crystal_exception_info parameter is found and its value is short, a short description will be displayed.
      // 4) If crystal_exception_info parameter is found and its value is long, the complete information will be displayed.

      String displayDetails = getServletContext().getInitParameter("crystal_exception_info");

      if(displayDetails == null)
        displayDetails = (String)servletContext.getAttribute("crystal_exception_info");

      String fileName = getExceptionLogFile();

      ErrorManager errorManager = null;

      if(fileName != null)
      {
        // The error will be written to a file
        errorManager = new ErrorManager();
        FileErrorProcessor fileProcessor = new FileErrorProcessor(fileName);
        errorManager.addProcessor(fileProcessor);
      }

      if(displayDetails != null && displayDetails.equalsIgnoreCase(DISABLE_VALUE))
      {
        if( errorManager != null )
            errorManager.processErrorInfo(rptExError);

          throw rptExError;
      }
      else
      {
        if(errorManager == null)
          errorManager = new ErrorManager();

        boolean displayLongInfo = ( displayDetails != null && displayDetails.equalsIgnoreCase(LONG_VALUE) );

        HtmlErrorProcessor htmlProcessor = new HtmlErrorProcessor(response.getWriter(), deviceAdaptor, displayLongInfo);

        errorManager.addProcessor(htmlProcessor);

        errorManager.processErrorInfo( rptExError );
      }
    }
    catch(IOException e)
    {
      // ignore error
      System.err.print(e);
    }
  }

  /**
   * Serializes an hashtable into a string
   *
   * @param ht Hashtable to serialize
   * @return String
   **/
  private static String serializeHashtable(Hashtable ht)
  {
    StringBuffer sb = new StringBuffer();

    Enumeration keysEnum = ht.keys();

    String key;
    

    while(keysEnum.hasMoreElements())
    {
      key = (String)keysEnum.nextElement();

      Object object = ht.get( key );

      if(object instanceof String)
      {
        sb.append( key + STRING_TAG + (String)object);
      }
      else if(object instanceof Integer)
        sb.append( key + INT_TAG + object);
      else if(object instanceof Double)
        sb.append( key + DOUBLE_TAG + object);
      else if(object instanceof Boolean)
        sb.append( key + BOOLEAN_TAG + object);
      else if(object instanceof Hashtable)
      {
        sb.append( key + HASHTABLE_TAG);
        sb.append( serializeHashtable((Hashtable)object) );
        sb.append(";" + key + END_TAG);
      }

      sb.append(";");
    }

    return sb.toString();
  }

  /**
   * Returns true if hidden fields are ignored on load, false otherwise
   *
   * @return boolean
   **/
  public boolean isIgnoreViewStateOnLoad()
  {
    return ignoreViewStateOnLoad;
  }

  /**
   * Returns true if logging is enabled, false otherwise
   *
   * @return boolean
   **/
  protected boolean isLoggingEnabled()
  {
    return loggingEnabled;
  }

  /**
   * Gets ownForm flag
   *
   * @return boolean
   **/
  public boolean isOwnForm()
  {
    return ownForm;
  }

  /**
   * Gets ownPage flag
   *
   * @return boolean
   **/
  public boolean isOwnPage()
  {
    return ownPage;
  }

  /**
   * Returns true if the render method should be skipped, false otherwise.
   *
   * @return boolean
   **/
  protected boolean isRenderSkipped()
  {
    return renderSkipped;
  }
  /**
   * Loads view state <br>Handles reading of viewstate and loading of viewstate made explicite.
   *
   * @param viewState view state object for the viewer
   * @exception ReportSDKExceptionBase exeption that occurs during the load
   */
  protected void  loadViewState(Object viewState) throws ReportSDKExceptionBase {	  
  }  

   /**
   * Log message without exception.
   *
   * @param message message
   **/
  protected void logMessage(String message)
  {
    logText(message, null);
  }

  /**
   * Log double information.
   *
   * @param name Name of the information to log
   * @param value Double value to log
   **/
  protected void logDouble(String name, double value)
  {
    logText(name, String.valueOf(value));
  }

  /**
   * Log integer information.
   *
   * @param name Name of the information to log
   * @param value int value to log
   **/
  protected void logInt(String name, int value)
  {
    logText(name, String.valueOf(value));
  }

  /**
   * Log text information.
   *
   * @param name Name of the text to log
   * @param text Text to log
   **/
  protected void logText(String name, String text)
  {
    if((name == null) || (name == ""))
      return;

    if(text != null)
    {
      logBuffer.append(name + ": " + text + "\r");
    }
    else
    {
      logBuffer.append(name + "\r");
    }
  }

  /**
   * Log Boolean information.
   *
   * @param name Name of the boolean to log
   * @param value boolean value to log
   **/
  protected void logBoolean(String name, boolean value)
  {
    logText(name, String.valueOf(value));
  }

  /**
   * Returns true if the hidden fields are written, false otherwise.
   *
   * @return boolean
   **/
  protected boolean isHiddenFieldsEnabled()
  {
    return true;
  }

  /**
   * Initialize request logging
   *
   **/
  protected void initRequestLogging() throws UnsupportedEncodingException
  {
    // Logging is done if the parameter crystal_enable_logging is found in the servlet context.
    // The default value is false if the parameter is not found.
    String crystalEnableLogging = servletContext.getInitParameter("crystal_enable_logging");

    if(crystalEnableLogging == null)
      crystalEnableLogging = (String)servletContext.getAttribute("crystal_enable_logging");

    if((crystalEnableLogging != null) && (crystalEnableLogging.equals("true")))
    {
      logger = new Logger(getServletContext());
      logBuffer = new StringBuffer();
      loggingEnabled = true;
    }

    if(isLoggingEnabled())
    {
      logMessage("\r***** Process HTTP Request *****");

      logText("Server name", request.getServerName());
      logInt("Server port", request.getServerPort());
      logText("Remote Host", request.getRemoteHost());
      // The session id is a credential, only its presence is logged.
      logText("Session ID", request.getRequestedSessionId() != null ? "<hidden>" : null);
      logInt("Content Length", request.getContentLength());
      logText("Locale", getLocale2().toString());
      logText("Method", request.getMethod());
      logText("Protocol", request.getProtocol().trim());
      logText("Query String", request.getQueryString());
      logText("Scheme", request.getScheme());
      logText("URI", getURI());
      logText("Control Name", getName());
      logBoolean("Own Form", isOwnForm());
      logBoolean("Own Page", isOwnPage());
      logText("Event Target", getEventTarget());
      logText("Event Argument", getEventArgument());
    }
  }

  /**
   * Releases the request data and writes the request log.
   **/
  protected void endRequest()
  {
    // Reset the locale
    locale = Locale.getDefault();

    if(isOwnForm())
    {
      viewState = null;
      pendingViewState = null;
    }

    deviceInfo = null;
    request = null;
    response = null;
    servletContext = null;
    deviceAdaptor = null;

    if(isLoggingEnabled())
    {
      logMessage("***** End of Request *****\n");
      logger.log(logBuffer.toString());
    }
  }

  /**
   * Pre-rendering action
   *
   * @exception ReportSDKExceptionBase error handling
   **/
  protected void onPreRender() throws ReportSDKExceptionBase
  {
  }

    /**
   * Process HTTP request.
   *
   * @param request the servlet request
   * @param response the servlet response
   * @param context the servlet context
   * @param writer the output writer, or null to write to the response
   * @exception ReportSDKExceptionBase based on CR exception
   */
  public final void  processHttpRequest(HttpServletRequest request,HttpServletResponse response,ServletContext context,Writer writer) throws ReportSDKExceptionBase{
	  renderPage(request, response, context, writer);
  }

  /**
   * Renders the control content.
   *
   * @param out Writer
   **/
  protected void onRender(Writer out) throws IOException, ReportSDKExceptionBase
  {
  }

  /**
   *  View state management
   *
   *  @return Object View state object
   **/
  protected Object getViewStateData() throws ReportSDKExceptionBase
  {
    return null;
  }

  /**
   * Writes the content placed after the control when it doesn't own the page.
   *
   * @param out Writer
   **/
  protected void renderForm(Writer out, DeviceAdaptor deviceAdaptor) throws IOException
  {
  }
  

  /**
   * Writes the content placed before the control when it doesn't own the page.
   *
   * @param out Writer
   **/
  protected void renderBody(Writer out, DeviceAdaptor deviceAdaptor) throws IOException
  {
  }
  

  /**
   *  Sets the height of the viewer.
   *
   *  @param value Height.
   **/
  public void setHeight(int value)
  {
    height = value;
  }


  /**
   * Ignore view state information on load
   *
   * @param value Ignore view state information on load
   **/
  public void setIgnoreViewStateOnLoad(boolean value)
  {
    ignoreViewStateOnLoad = value;
  }

  /**
   *  Sets the left position of the viewer.
   *
   *  @param value Left.
   **/
  public void setLeft(int value)
  {
    left = value;
  }

  /**
   *  Sets the name of the control.
   *
   *  @param value Name of the control
   **/
  public void setName(String value)
  {
    name = StaticStrings.removeSpecialCharacters( value );

    if( name == null || name.length() == 0 )
      name = "CrystalViewer";
  }

  /**
   *  Set the Own Form type
   *
   *  @param value new ownForm attribute.
   **/
  public void setOwnForm(boolean value)
  {
    ownForm = value;
  }

  /**
   *  Set Own Page value
   *
   *  @param value new ownPage attribute.
   **/
  public void setOwnPage(boolean value)
  {
    ownPage = value;
  }

  /**
    *  Set the render skipped attribute
    *
    *  @param value new render skipped attribute.
    **/
  protected void setRenderSkipped(boolean value)
  {
    renderSkipped = value;
  }

  /**
   *  Sets the top position of the viewer.
   *
   *  @param value Top.
   **/
  public void setTop(int value)
  {
    top = value;
  }

  /**
   *  Sets the URI to be used for the client request.
   *
   *  @param value Uri.
   **/
  public void setURI(String value)
  {
    uri = value;
  }

  /**
   *  View state management
   *
   *  @param value View state
   **/
  public void setViewState(String value)
  {
    if (ownForm)
      return;

    pendingViewState = value;
  }

  /**
   *  Sets the width of the viewer.
   *
   *  @param value Width.
   **/
  public void setWidth(int value)
  {
    width = value;
  }

  /**
   * Parse view state information.
   *
   * @param viewState String containing view state information
   * @return Hashtable
   **/
  private static Hashtable parseViewState(String viewState)
  {
    Hashtable ht = new Hashtable();

    StringTokenizer st = new StringTokenizer(viewState, "=;");
    String type, key, value;
    
    int endPosition=0;

    while(st.hasMoreTokens())
    {
      key = st.nextToken();

      type = st.nextToken();

      if(type.charAt(0) == 'S')
      {
        value = type.substring( 2 );

        ht.put( (String) key, (String) value );
      }
      else if(type.charAt(0) == 'I')
      {
        value = type.substring( 2 );

        ht.put( (String) key, (Integer.valueOf(value)) );
      }
      else if(type.charAt(0) == 'D')
      {
        value = type.substring( 2 );

        ht.put( (String) key, (Double.valueOf(value)) );
      }
      else if(type.charAt(0) == 'B')
      {
        value = type.substring( 2 );

        ht.put( (String) key, (Boolean.valueOf(value)) );
      }
      else if(type.charAt(0) == 'H')
      {
        int tagLen = 3 + key.length();

        int sPos = viewState.indexOf(key,endPosition) + tagLen;

        endPosition = viewState.indexOf( key, sPos ) - 1;

        String str = viewState.substring( sPos, endPosition);

        endPosition += tagLen;

        ht.put( (String) key, (Hashtable) parseViewState(str) );

        // Position the token parser after the end tag.
        st = new StringTokenizer( viewState.substring( endPosition + 1 ), "=;" );
      }
    }

    return ht;
  }

   /**
   *  Initialize the control (load resources) before rendering.
   */
   protected abstract void initialize() throws ReportSDKExceptionBase;


  /**
   * Inner class.
   * Implement Base64 encoding and decoding.
   */
  private static final class Base64
  {
    /** Creates new Base64 instance */
    public Base64(){}

    public static final  byte[]  decode(byte[] bytes)
    {
      int index = 0;
      int index1;
      byte[]  buffer;

      // Look for trailing equal signs.
      for(index=bytes.length; bytes[index - 1] == '='; index--)
        ;

      buffer = new byte[(index - bytes.length / 4)];

      // Map the Base64 characters to their 6-bit values.
      for(index=0; index < bytes.length; index++)
      {
        if(bytes[index] == 61)
          bytes[index] = 0;
        else if(bytes[index] == 47)
          bytes[index] = 63;
        else if(bytes[index] == 43)
          bytes[index] = 62;
        else if((bytes[index] >= 48) && (bytes[index] <= 57))
          bytes[index] = (byte) (bytes[index] - -4);
        else if((bytes[index] >= 97) && (bytes[index] <= 122))
          bytes[index] = (byte) (bytes[index] - 71);
        else if((bytes[index] >= 65) && (bytes[index] <= 90))
          bytes[index] = (byte) (bytes[index] - 65);
      }

      index = 0;
      for(index1 = 0; index1 < buffer.length - 2; index1 += 3)
      {
        buffer[index1] =
	    (byte) (((bytes[index] << 2) & 255) | ((bytes[index + 1] >>> 4) & 3));
        buffer[index1 + 1] =
	    (byte) (((bytes[index + 1] << 4) & 255) | ((bytes[index + 2] >>> 2) & 15));
        buffer[index1 + 2] =
	    (byte) (((bytes[index + 2] << 6) & 255) | (bytes[index + 3] & 63));
        index += 4;
      }
      if(index1 < buffer.length)
      {
        buffer[index1] =
	    (byte) (((bytes[index] << 2) & 255) | ((bytes[index + 1] >>> 4) & 3));
      }

      if(++index1 < buffer.length)
      {
        buffer[index1] =
	    (byte) (((bytes[index + 1] << 4) & 255) | ((bytes[index + 2] >>> 2) & 15));
      }
      return (buffer);
    }

    public static final byte[] decode(String s)
    {
      if (s == null)
        return null;
      else
      {
        byte[]    buffer  = new byte[s.length()];
        buffer = decode(s.getBytes());
        return buffer;
      }
    }

    /**
     * Encodes a byte array into Base64 format.
     *
     * @param buffer An array containing the data to encode
     * @return String containing the base64 data.
     */
    public static final String encode(byte buffer[])
    {
      if (buffer == null)
        return null;
      else
      {
        byte out[];
        byte decodedBytes[];
        int index = 0;

        decodedBytes = new byte[buffer.length + 2];
        System.arraycopy(buffer, 0, decodedBytes, 0, buffer.length);
        out = new byte[(decodedBytes.length / 3) * 4];

        for(int i = 0; i < buffer.length; i += 3, index += 4)
        {
          out[index]     = (byte) ((decodedBytes[i] >>> 2) & 63);
          out[index + 1] = (byte) ((decodedBytes[i] << 4 & 63) |
                               ((decodedBytes[i + 1] >>> 4) & 15));
          out[index + 2] = (byte) ((decodedBytes[i + 1] << 2 & 63) |
                               ((decodedBytes[i + 2] >>> 6) & 3));
          out[index + 3] = (byte) (decodedBytes[i + 2] & 63);
        }

        // Map the 6-bit values to the base64 alphabet.
        //
        for(int i = 0; i < out.length; i++)
          if(out[i] < 26)
            out[i] = (byte) (out[i] + 'A');
          else if(out[i] < 52)
            out[i] = (byte) (out[i] + 97 - 26);
          else if(out[i] < 62)
            out[i] = (byte) (out[i] + '0' - 52);
          else if(out[i] < 63)
            out[i] = (byte) '+';
          else
            out[i] = (byte) '/';

        for(int i = out.length - 1; i > (buffer.length * 4 / 3); i--)
          out[i] = (byte) '=';

        return (new String(out));
      }
    }
  }//end of Base64 class
}
