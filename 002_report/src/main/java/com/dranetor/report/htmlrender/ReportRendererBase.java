package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * A ReportRendererBase provides a base object for subsclasses that implement the rendering of a particular
 * report object.
 */
public class ReportRendererBase
{
	//Hashtable of renderers used by this ReportRenderer. It contains as keys the IDs of all different
	//objects rendered for this specific instance of the renderer.
	private java.util.Hashtable renderers;
	
	private boolean htmlTagOpened;
	private boolean bodyTagOpened;

	private boolean enableDrilldown;
	private HtmlOutputSchema outputSchema;
	private String hyperlinkTarget;
	private String commandPrefix;
	private String commandSuffix;
	private String drilldownTarget;
	//images
	private String imagePrefix;
	private String imageSuffix;

	private java.util.Hashtable events;
	/**
	 * a string javascript link, used internally.
	 */
	public final static String jscriptHRef = "<a href=\"";

	//Default Locale.
	private java.util.Locale locale;
	private String resourcePrefix;
	private com.dranetor.report.web.shared.DeviceInfo device;

	/**
	 * the default constructor.
	 */
	public ReportRendererBase()
	{
		super();
		renderers = new java.util.Hashtable();
		htmlTagOpened = false;
		bodyTagOpened = false;
		enableDrilldown = true;
		outputSchema = HtmlOutputSchema.html40;
		hyperlinkTarget = null;
		drilldownTarget = null;
		imagePrefix = null;
		imageSuffix = null;
		events = null;
		locale = java.util.Locale.getDefault();
		resourcePrefix = "";
		device = null;
	}

	//Renderer objects
	//this is the super class for report objects. It may actually be used by some report objects to serve most of
	//what they need and to set the proper report object renderer class
	/**
	 * the ReportObjectRenderer
	 */
	protected static final int REPORT_OBJECT_RENDERER_CLASS = 17;
	/**
	 * The ImageObjectRenderer
	 */
	protected static final int IMAGE_OBJECT_RENDERER_CLASS = 0;
	/**
	 * The SmartTagImageObjectRenderer
	 */
	protected static final int SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS = 1;
	/**
	 * The BasicGraphicRenderer
	 */
	protected static final int BASIC_GRAPHIC_RENDERER_CLASS = 2;
	/**
	 * The PageGraphObjectRenderer
	 */
	protected static final int PAGE_GRAPH_OBJECT_RENDERER_CLASS = 3;
	/**
	 * The PartGraphObjectRenderer ...
	 */
	protected static final int PART_GRAPH_OBJECT_RENDERER_CLASS = 4;
	protected static final int GRAPH_OBJECT_RENDERER_CLASS = 5;
	protected static final int HTML_FIELD_RENDERER_CLASS = 6;
	protected static final int PLAIN_FIELD_RENDERER_CLASS = 7;
	protected static final int HTML_NUMERIC_FIELD_RENDERER_CLASS = 8;
	protected static final int PLAIN_NUMERIC_FIELD_RENDERER_CLASS = 9;
	protected static final int HTML_TEXT_RENDERER_CLASS = 10;
	protected static final int PLAIN_TEXT_RENDERER_CLASS = 11;
	protected static final int HTML_TEXT_FIELD_RENDERER_CLASS = 12;
	protected static final int PLAIN_TEXT_FIELD_RENDERER_CLASS = 13;
	protected static final int PAGE_SUBREPORT_OBJECT_RENDERER_CLASS = 14;
	protected static final int SUBREPORT_OBJECT_RENDERER_CLASS = 15;
	protected static final int HTML32_SUBREPORT_RENDERER_CLASS = 16;
	protected static final int GRID_OBJECT_RENDERER_CLASS = 18;
	protected static final int GRID_OBJECT_RENDERER_32_CLASS = 19;
	protected static final int OLAP_GRID_OBJECT_RENDERER_CLASS = 20;
	protected static final int OLAP_GRID_OBJECT_RENDERER_32_CLASS = 21;
	protected static final int DEFAULT_BROWSER_TEXT_RENDERER_CLASS = 22;
	protected static final int DEFAULT_BROWSER_TEXT_FIELD_RENDERER_CLASS = 23;	
	protected static final int DEFAULT_BROWSER_FIELD_RENDERER_CLASS = 24;
	protected static final int DEFAULT_BROWSER_NUMERIC_FIELD_RENDERER_CLASS = 25;
	/**
	 * the after render content event listener's class
	 */
	static Class afterRenderContentEventListenerClass;
	/**
	 * the after render event listener's class
	 */
	static Class afterRenderEventListenerClass;
	/**
	 * the after render object event listener's class
	 */
	static Class afterRenderObjectEventListenerClass;

	/**
	 * The before render content event listerner class.
	 */
	static Class beforeRenderContentEventListenerClass;
	/**
	 * the before render drill down event listener's class
	 */
	static Class beforeRenderDrilldownEventListenerClass;
	/**
	 * The before render event listerner class.
	 */
	static Class beforeRenderEventListenerClass;
	/**
	 * The before render object event listerner class.
	 */
	static Class beforeRenderObjectEventListenerClass;
	/**
	* The before render report part bookmark event listener class.
	*/
	static Class beforeRenderReportPartBookmarkEventListenerClass;
	/**
	 * determines whether a scripting EventListener class is defined yet.
	 */
	static Class onRenderScriptEventListenerClass;
	static Class onRenderStyleEventListenerClass;

	/**
	 * addAfterRenderContentEventListerner
	 *@param listener AfterRenderContentEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addAfterRenderContentEventListener(com.dranetor.report.htmlrender.AfterRenderContentEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(afterRenderContentEventListenerClass == null ?
				(afterRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))
				: afterRenderContentEventListenerClass) == null)
		{
			getListeners().put(afterRenderContentEventListenerClass == null ?
				(afterRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))
				: afterRenderContentEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 AfterRenderContentEvent listener");
		}
	}

	/**
	 * addAfterRenderEventListerner
	 *@param listener AfterRenderEventListerner.
	 *@throws java.util.TooManyListenersException
	 */
	public void addAfterRenderEventListener(com.dranetor.report.htmlrender.AfterRenderEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(afterRenderEventListenerClass == null ?
			(afterRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderEventListener"))
			: afterRenderEventListenerClass) == null)
		{
			getListeners().put(afterRenderEventListenerClass == null ?
				(afterRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderEventListener"))
				: afterRenderEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 AfterRenderEvent listener");
		}
	}

	/**
	 * addAfterRenderObjectEventListerner
	 *@param listener AfterRenderObjectEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addAfterRenderObjectEventListener(com.dranetor.report.htmlrender.AfterRenderObjectEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(afterRenderObjectEventListenerClass == null ?
			(afterRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))
			: afterRenderObjectEventListenerClass) == null)
		{
			getListeners().put(afterRenderObjectEventListenerClass == null ?
				(afterRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))
				: afterRenderObjectEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 AfterRenderObjectEvent listener");
		}
	}

	/**
	 * addBeforeRenderContentEventListerner
	 *@param listener BeforeRenderContentEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addBeforeRenderContentEventListener(com.dranetor.report.htmlrender.BeforeRenderContentEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(beforeRenderContentEventListenerClass == null ?
			( beforeRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))
			: beforeRenderContentEventListenerClass) == null)
		{
			getListeners().put(beforeRenderContentEventListenerClass == null ?
				( beforeRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))
				: beforeRenderContentEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 BeforeRenderContentEvent listener");
		}
	}

	/**
	 * addBeforeRenderDrilldownEventListerner
	 *@param listener BeforeRenderDrilldownEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addBeforeRenderDrilldownEventListener(com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(beforeRenderDrilldownEventListenerClass == null ?
			(beforeRenderDrilldownEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener"))
			: beforeRenderDrilldownEventListenerClass) == null)
		{
			getListeners().put(beforeRenderDrilldownEventListenerClass == null ?
				(beforeRenderDrilldownEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener"))
				: beforeRenderDrilldownEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 BeforeRenderDrilldownEvent listener");
		}
	}

	/**
	 * addBeforeRenderEventListerner
	 *@param listener BeforeRenderEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addBeforeRenderEventListener(com.dranetor.report.htmlrender.BeforeRenderEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(beforeRenderEventListenerClass == null ?
			(beforeRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderEventListener"))
			: beforeRenderEventListenerClass) == null)
		{
			getListeners().put(beforeRenderEventListenerClass == null ?
				(beforeRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderEventListener"))
				: beforeRenderEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 BeforeRenderEvent listener");
		}
	}

	/**
	 * addBeforeRenderObjectEventListerner
	 *@param listener BeforeRenderObjectEventListerner
	 *@throws java.util.TooManyListenersException
	 */
	public void addBeforeRenderObjectEventListener(com.dranetor.report.htmlrender.BeforeRenderObjectEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(beforeRenderObjectEventListenerClass == null ?
			(beforeRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))
			: beforeRenderObjectEventListenerClass) == null)
		{
			getListeners().put(beforeRenderObjectEventListenerClass == null ?
				(beforeRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))
				: beforeRenderObjectEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 BeforeRenderObjectEvent listener");
		}
	}
	
	/**
	 * addBeforeRenderReportPartBookmarkEventListener
	 * @param listener IBeforeRenderReportPartBookmarkEventListener
	 * @throws java.util.TooManyListenersException
	 */
	public void addBeforeRenderReportPartBookmarkEventListener(com.dranetor.report.htmlrender.IBeforeRenderReportPartBookmarkEventListener listener) throws java.util.TooManyListenersException
    {
        if (getListeners().get(beforeRenderReportPartBookmarkEventListenerClass == null ?
                (beforeRenderReportPartBookmarkEventListenerClass = classForName("com.dranetor.report.htmlrender.IBeforeRenderReportPartBookmarkEventListener"))
                : beforeRenderReportPartBookmarkEventListenerClass) == null)
        {
            getListeners().put(beforeRenderReportPartBookmarkEventListenerClass == null ?
                    (beforeRenderReportPartBookmarkEventListenerClass = classForName("com.dranetor.report.htmlrender.IBeforeRenderReportPartBookmarkEventListener"))
                    : beforeRenderReportPartBookmarkEventListenerClass, listener);
        }
        else
        {
            throw new java.util.TooManyListenersException("Cannot have more than 1 IBeforeRenderReportPartBookmarkEvent listener");
        }
    }

	/**
	* addScriptOnRenderListener
	*@param listener the script on render event listener.
	*@throws java.util.TooManyListenersException
	 */
	public void addOnRenderScriptEventListener(com.dranetor.report.htmlrender.OnRenderScriptEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(onRenderScriptEventListenerClass == null ?
			(onRenderScriptEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))
			: onRenderScriptEventListenerClass) == null)
		{
			getListeners().put(onRenderScriptEventListenerClass == null ?
				(onRenderScriptEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))
				: onRenderScriptEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 OnRenderScriptEvent listener");
		}
	}

	/**
	 * addOnRenderStyleEventListener
	 *@param listener OnRenderStyleEventListener
	 *@throws java.util.TooManyListenersException
	 */
	public void addOnRenderStyleEventListener(com.dranetor.report.htmlrender.OnRenderStyleEventListener listener) throws java.util.TooManyListenersException
	{
		if (getListeners().get(onRenderStyleEventListenerClass == null ?
			(onRenderStyleEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))
			: onRenderStyleEventListenerClass) == null)
		{
			getListeners().put(onRenderStyleEventListenerClass == null ?
				(onRenderStyleEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))
				: onRenderStyleEventListenerClass, listener);
		}
		else
		{
			throw new java.util.TooManyListenersException("Cannot have more than 1 OnRenderScriptEvent listener");
		}
	}
	
	/**
		 * createScript - abstract
		* @param reportObject The reportObject reportObject
		*/
	protected java.lang.String createScript(java.lang.Object reportObject)
	{
		// not implemented for base class.
		// the subclasses must override this.
		return null;
	}

	/**
	 * createStyle - abstract
	 * @param reportObject reportObject
	 * @return String of PrintWriter Style Tag
	 * @throws java.io.IOException
	 */
	protected java.lang.String createStyle(java.lang.Object reportObject) throws java.io.IOException
	{
		// not implemented for base class.
		// the subclasses must override this.
		return null;
	}

	
	/**
	 * Method returns the string that can be used inside a JS String literal
	 * and escapes single quote characters already present.
	 * @param input string
	 * @return encoded string
	 */
	public static String encodeSingleQuote(String input) {
		String output = StringReplacer.replace(input,"'","\\\'");
		//the values may contain the right single quotation mark, it also needs to be escaped
		return StringReplacer.replace(output, "\u2019", "\\\u2019");
	}

	/**
	 * getCommandPrefix
	 * @return String
	 */
	public String getCommandPrefix()
	{
		return commandPrefix;
	}

	/**
	 * getCommandSuffix
	 * @return String
	 */
	public String getCommandSuffix()
	{
		return commandSuffix;
	}

	/**
	 * getDevice - getter method.
	 * Creates an HTML device if none is set.
	 * @return DeviceInfo
	 */
	public com.dranetor.report.web.shared.DeviceInfo getDevice()
	{
		if ( this.device == null)
				this.device = new com.dranetor.report.web.shared.DeviceInfo(
					0,
					"text/html",
					true,
					false);
		return device;
	}

	/**
	 * getDrilldownTarget
	 * @return drilldown target
	 */
	public String getDrilldownTarget()
	{
		return drilldownTarget;
	}

	/**
	 * getEnableDrilldown
	 * @return boolean value of drilldown
	 */
	public boolean getEnableDrilldown()
	{
		return enableDrilldown;
	}

	/**
	 * getListeners, used internally. They are  listeners for events.
	 * @return Hashtable of events
	 */
	protected java.util.Hashtable getListeners()
	{
		if (events == null)
		{
			events = new java.util.Hashtable();
		}
		return events;
	}

	/**
	 * getHyperlinkTarget
	 * @return String
	 */
	public String getHyperlinkTarget()
	{
		return hyperlinkTarget;
	}

	/**
	 * getImagePrefix
	 * @return the imagePrefix
	 */
	public String getImagePrefix()
	{
		return imagePrefix;
	}

	/**
	 * getImageSuffix
	 * @return the imageSuffix
	 */
	public String getImageSuffix()
	{
		return imageSuffix;
	}

	/**
	 * Locale for rendering
	 * @return Locale
	 */
	public java.util.Locale getLocale()
	{
		return locale;
	}

	/**
	 * getRenderer
	 * @param type type of renderer
	 * @return ReportObjectRenderer
	 */
	protected com.dranetor.report.htmlrender.ReportObjectRenderer getRenderer(int type)
	{
		com.dranetor.report.htmlrender.ReportObjectRenderer aRenderer = null;

		Integer key = new Integer(type);

		if(!renderers.containsKey(key)) 
		{
			switch(type) 
			{
				case IMAGE_OBJECT_RENDERER_CLASS:
					aRenderer = new ImageObjectRenderer();
					break;
				case SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS:
					aRenderer = new SmartTagImageObjectRenderer();
					break;
	   		case BASIC_GRAPHIC_RENDERER_CLASS:
					aRenderer = new BasicGraphicRenderer();
					break;
				case PAGE_GRAPH_OBJECT_RENDERER_CLASS:
					aRenderer = new PageGraphObjectRenderer();
					break;
				case PART_GRAPH_OBJECT_RENDERER_CLASS:
					aRenderer = new PartGraphObjectRenderer();
					break;
				case GRAPH_OBJECT_RENDERER_CLASS:
					aRenderer = new GraphObjectRenderer();
				break;
	  			case HTML_FIELD_RENDERER_CLASS:
					aRenderer = new HtmlFieldRenderer();
				break;
				case PLAIN_FIELD_RENDERER_CLASS:
					aRenderer = new PlainFieldRenderer();
				break;
				case HTML_NUMERIC_FIELD_RENDERER_CLASS:
					aRenderer = new HtmlNumericFieldRenderer();
				break;
	 			case PLAIN_NUMERIC_FIELD_RENDERER_CLASS:
					aRenderer = new PlainNumericFieldRenderer();
				break;
				case HTML_TEXT_RENDERER_CLASS:
					aRenderer = new HtmlTextRenderer();
				break;
				case PLAIN_TEXT_RENDERER_CLASS:
					aRenderer = new PlainTextRenderer();
				break;
				case HTML_TEXT_FIELD_RENDERER_CLASS:
					aRenderer = new HtmlTextFieldRenderer();
				break;
				case PLAIN_TEXT_FIELD_RENDERER_CLASS:
					aRenderer = new PlainTextFieldRenderer();
				break;
				case PAGE_SUBREPORT_OBJECT_RENDERER_CLASS:
					aRenderer = new PageSubreportObjectRenderer();
				break;
				case SUBREPORT_OBJECT_RENDERER_CLASS:
					aRenderer = new SubreportObjectRenderer();
				break;
				case HTML32_SUBREPORT_RENDERER_CLASS:
					aRenderer = new Html32SubreportRenderer();
				break;
				case REPORT_OBJECT_RENDERER_CLASS:
					aRenderer = new ReportObjectRenderer();
				break;
	   		case GRID_OBJECT_RENDERER_CLASS:
					aRenderer = new GridObjectRenderer();
				break;
				case GRID_OBJECT_RENDERER_32_CLASS:
					aRenderer = new GridObjectRenderer32();
				break;
				case OLAP_GRID_OBJECT_RENDERER_CLASS:
					aRenderer = new OlapGridObjectRenderer();
				break;
				case OLAP_GRID_OBJECT_RENDERER_32_CLASS:
					aRenderer = new OlapGridObjectRenderer32();
				break;
				case DEFAULT_BROWSER_TEXT_RENDERER_CLASS:
					aRenderer = new DefaultBrowserTextRenderer();
				break;
				case DEFAULT_BROWSER_TEXT_FIELD_RENDERER_CLASS:
					aRenderer = new DefaultBrowserTextFieldRenderer();
				break;
				case DEFAULT_BROWSER_FIELD_RENDERER_CLASS:
					aRenderer = new DefaultBrowserFieldRenderer();
				break;
				case DEFAULT_BROWSER_NUMERIC_FIELD_RENDERER_CLASS:
					aRenderer = new DefaultBrowserNumericFieldRenderer();
				break;		
			}
			
			if(aRenderer != null) 
			{
				renderers.put(key, aRenderer);
			}
		} 
		else 
		{
			aRenderer = (ReportObjectRenderer)renderers.get(key);
			aRenderer.resetState();
		}

		return aRenderer;

	}

	/**
	 * getOutputSchema
	 * Returns the HTML output schema.
	 * @return HtmlOutputSchema
	 */
	public HtmlOutputSchema getOutputSchema()
	{
		return outputSchema;
	}

	/**
	 * getResourcePrefix
	 * Returns the prefix for the rendering of resources.
	 * @return String
	 */
	public String getResourcePrefix()
	{
		return resourcePrefix;
	}

	/**
	 * hasListener, used internally.
	 *@param cls the listener class
	 *@return boolean
	 */
	protected boolean hasListener(java.lang.Class cls)
	{
		if (cls == null)
		{
			return false;
		}
		return getListeners().containsKey(cls);
	}

	/**
	 * fireAfterRender, used internally
	 *@throws java.io.IOException
	 */
	protected void fireAfterRender(com.dranetor.report.htmlrender.HtmlRenderWriter writer) throws java.io.IOException
	{
		//execute listeners with the new AfterRender event
		AfterRenderEvent event = new AfterRenderEvent(this);
		AfterRenderEventListener l =
			( AfterRenderEventListener)getListeners().get(afterRenderEventListenerClass == null
				 ? (afterRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderEventListener"))
				 : afterRenderEventListenerClass);
		if (l != null)
		{
			l.afterRender(event);
			if (event.getAddAtEnd() != null)
			{
				writer.write(event.getAddAtEnd());
			}
		}
		if (this.htmlTagOpened)
		{
			writer.endTag();
		}
	}

	/**
	 * fireAfterRenderContent
	 *@throws java.io.IOException
	 */	
	protected void fireAfterRenderContent(com.dranetor.report.htmlrender.HtmlRenderWriter writer) throws java.io.IOException
	{
		//execute listeners with the new AfterRenderContent event
		AfterRenderContentEvent acevent = new AfterRenderContentEvent(this);
		AfterRenderContentEventListener acl =
			(AfterRenderContentEventListener)this.getListeners().get(afterRenderContentEventListenerClass == null
				 ? (afterRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))
				 : afterRenderContentEventListenerClass);
		if (acl != null)
		{
			acl.afterRenderContent(acevent);
			if (acevent.getAddAfterContent() != null)
			{
				writer.write(acevent.getAddAfterContent());
			}
		}
		if (this.bodyTagOpened)
		{
			writer.endTag();
		}
	}

	/**
	 * invoke registered listerners for the AfterRenerObject Event.
	 * @param event AfterRenderObjectEvent
	 */
	public void onAfterRenderObject(AfterRenderObjectEvent event)
	{
		//if there is a AfterRenderObjectEvent listener, call it to notify an
		//AfterRenderObjectEvent
      AfterRenderObjectEventListener afterObjEl =
         (AfterRenderObjectEventListener)getListeners().get(afterRenderObjectEventListenerClass == null
				 ? (afterRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))
				 : afterRenderObjectEventListenerClass);
		if (afterObjEl != null)
		{
			afterObjEl.afterRenderObject(event);
		}
	}

	/**
	 * fireBeforeRender
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */
	protected void fireBeforeRender(com.dranetor.report.htmlrender.HtmlRenderWriter writer) throws java.io.IOException, ReportSDKExceptionBase
	{
		this.htmlTagOpened = false;
		BeforeRenderEvent event = new BeforeRenderEvent(this);
		BeforeRenderEventListener l =
			(BeforeRenderEventListener)getListeners().get(beforeRenderEventListenerClass == null
				 ? (beforeRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderEventListener"))
				 : beforeRenderEventListenerClass);
		if ( l != null )
		{
			l.beforeRender(event);
			if ( event.getNeedRenderHTMLTag() )
			{
				this.htmlTagOpened = true;
				writer.writeTag(HtmlPrintWriterTag.html);
			}
			if (event.getAddAtBeginning() != null)
			{
				writer.write(event.getAddAtBeginning());
			}

		}
	}

	/**
	 * fireBeforeRenderContent
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */
	protected void fireBeforeRenderContent(
		com.dranetor.report.htmlrender.HtmlRenderWriter writer)
		throws java.io.IOException, ReportSDKExceptionBase
	{
		this.bodyTagOpened = false;
		BeforeRenderContentEvent beforeevent = new BeforeRenderContentEvent(this);
		BeforeRenderContentEventListener bl =
			(BeforeRenderContentEventListener)getListeners().get(beforeRenderContentEventListenerClass == null
					 ? (beforeRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))
					 : beforeRenderContentEventListenerClass);
		if ( bl != null )
		{
			bl.beforeRenderContent(beforeevent);
			if ( beforeevent.getNeedRenderBodyTag() )
			{
				this.bodyTagOpened = true;
				writer.newLine();
				writer.writeTag(HtmlPrintWriterTag.body);
			}
			if (beforeevent.getAddBeforeContent() != null)
			{
				writer.write(beforeevent.getAddBeforeContent());
			}
		}
	}

	/**
	 * onBeforeRenderDrilldown, call the BeforeRenderDrilldownEventListener if any.
	 * @param event BeforeRenderDrilldownEvent
	 */
	public void onBeforeRenderDrilldown(BeforeRenderDrilldownEvent event)
	{
      BeforeRenderDrilldownEventListener drildownEl =
         (BeforeRenderDrilldownEventListener)getListeners().get(beforeRenderDrilldownEventListenerClass == null
				 ? (beforeRenderDrilldownEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener"))
				 : beforeRenderDrilldownEventListenerClass);
		if (drildownEl != null)
		{
			drildownEl.beforeRenderDrilldown(event);
		}
	}

	/**
	 * onBeforeRenderObject, call the BeforeRenderObjectEventListener if any.
	 */
	public void onBeforeRenderObject(BeforeRenderObjectEvent event)
	{
		BeforeRenderObjectEventListener beforeEl =
			(BeforeRenderObjectEventListener)getListeners().get(beforeRenderObjectEventListenerClass == null
					 ? (beforeRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))
					 : beforeRenderObjectEventListenerClass);
		if ( beforeEl != null )
		{
			beforeEl.beforeRenderObject(event);
		}
	}

	/**
	 * onBeforeRenderReportPartBookmark, call the IBeforeRenderReportPartBookmarkEventListener if any.
	 * @param event BeforeRenderReportPartBookmarkEvent
	 */
	public void onBeforeRenderReportPartBookmark(BeforeRenderReportPartBookmarkEvent event)
	{
	    IBeforeRenderReportPartBookmarkEventListener  beforeEl =
	        (IBeforeRenderReportPartBookmarkEventListener)getListeners().get(beforeRenderReportPartBookmarkEventListenerClass == null
		                ? (beforeRenderReportPartBookmarkEventListenerClass = classForName("com.dranetor.report.htmlrender.IBeforeRenderReportPartBookmarkEventListener"))
		                        : beforeRenderReportPartBookmarkEventListenerClass);
		if (beforeEl != null)
		{
		    beforeEl.beforeRender(event);
		}
	}
	
	/**
	 * removeAfterRenderContentEventListerner
	 */
	public void removeAfterRenderContentEventListener()
	{
		getListeners().remove(afterRenderContentEventListenerClass == null
				 ? (afterRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))
				 : afterRenderContentEventListenerClass);
	}

	/**
	 * removeAfterRenderEventListerner
	 */
	public void removeAfterRenderEventListener()
	{
		getListeners().remove(afterRenderEventListenerClass == null
				 ? (afterRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderEventListener"))
				 : afterRenderEventListenerClass);
	}

	/**
	 * removeAfterRenderObjectEventListerner
	 */
	public void removeAfterRenderObjectEventListener()
	{
		getListeners().remove(afterRenderObjectEventListenerClass == null
				 ? (afterRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))
				 : afterRenderObjectEventListenerClass);
	}

	/**
	 * removeBeforeRenderContentEventListerner
	 */
	public void removeBeforeRenderContentEventListener()
	{
		getListeners().remove(beforeRenderContentEventListenerClass == null
			 ? (beforeRenderContentEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))
			 : beforeRenderContentEventListenerClass);
	}

	/**
	 * removeBeforeRenderDrilldownEventListerner
	 */
	public void removeBeforeRenderDrilldownEventListener()
	{
		getListeners().remove(beforeRenderDrilldownEventListenerClass == null
			 ? (beforeRenderDrilldownEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener"))
			 : beforeRenderDrilldownEventListenerClass);
	}

	/**
	 * removeBeforeRenderEventListerner
	 */
	public void removeBeforeRenderEventListener()
	{
		getListeners().remove(beforeRenderEventListenerClass == null
			 ? (beforeRenderEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderEventListener"))
			 : beforeRenderEventListenerClass);
	}

	/**
	 * removeBeforeRenderObjectEventListerner
	 */
	public void removeBeforeRenderObjectEventListener()
	{
		getListeners().remove(beforeRenderObjectEventListenerClass == null
			 ? (beforeRenderObjectEventListenerClass = classForName("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))
			 : beforeRenderObjectEventListenerClass);
	}

	/**
	 * removeScriptOnRenderListener
	 */
	public void removeOnRenderScriptEventListener()
	{
		getListeners().remove(onRenderScriptEventListenerClass == null
			 ? (onRenderScriptEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))
			 : onRenderScriptEventListenerClass);
	}

	/**
	 * removeOnRenderStyleEventListener
	 */
	public void removeOnRenderStyleEventListener()
	{
		getListeners().remove(onRenderStyleEventListenerClass == null
			 ? (onRenderStyleEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))
			 : onRenderStyleEventListenerClass);
	}

	/**
	 * render
	 *@param reportObject Object
	 *@return String
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */
	public String render(java.lang.Object reportObject)
		throws java.io.IOException, ReportSDKExceptionBase
	{
		// create a writer that buffers the output
		HtmlRenderWriter writer = new HtmlRenderWriter(getOutputSchema());
		// do the rendering, writing to our buffer
		renderPage(reportObject, writer);
		return writer.toString();
	}

	/**
	 * renderPage
	 *@param reportObject
	 *@param writer
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */
	protected void renderPage(java.lang.Object reportObject, HtmlRenderWriter writer)
		throws java.io.IOException, ReportSDKExceptionBase
	{
		fireBeforeRender(writer);
		this.writeScript(reportObject,writer);
		this.writeStyle(reportObject,writer);
		fireBeforeRenderContent(writer);
		renderContent(reportObject, writer);
		renderFooter(reportObject, writer);
		fireAfterRenderContent(writer);
		fireAfterRender(writer);
	}

	/**
	 * render
	 *@param reportObject
	 *@param writer
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */	
	public void render(Object reportObject, java.io.Writer writer)
		throws java.io.IOException, ReportSDKExceptionBase
	{
		HtmlRenderWriter wr = new HtmlRenderWriter(writer, getOutputSchema());
		renderPage(reportObject, wr);
	}

	/**
	 * rendering the self content. The base class only writes a placeholder message.
	 *@param reportObject
	 *@param writer
	 *@throws java.io.IOException
	 *@throws ReportSDKExceptionBase
	 */
	protected void renderContent(java.lang.Object reportObject, HtmlRenderWriter writer)
		throws java.io.IOException, ReportSDKExceptionBase
	{
		writer.write("it is a wrong place to go!!! from ReportContentRender:-)");
	}

	/**
	* renderFooter for when there is any needed.
	*@param reportObject
	*@param writer
	*@throws java.io.IOException
	*@throws ReportSDKExceptionBase
	*/
	protected void renderFooter(Object reportObject, HtmlRenderWriter writer)
		throws ReportSDKExceptionBase, java.io.IOException
	{ //does nothing as the base.
	}

	/**
	 * writeScript - protected.
	* @param reportObject The rendering of the report object
	* @throws java.io.IOException
	*/
	protected void writeScript(Object reportObject, HtmlRenderWriter writer)
		throws java.io.IOException
	{
		OnRenderScriptEvent onRenderScriptEvent = new OnRenderScriptEvent(this);
		onRenderScriptEvent.setScript(this.createScript(reportObject));

		OnRenderScriptEventListener el =
			(OnRenderScriptEventListener)getListeners().get(onRenderScriptEventListenerClass == null
				 ? (onRenderScriptEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))
				 : onRenderScriptEventListenerClass);
		
		if (el != null)
		{
			el.onRenderScript(onRenderScriptEvent);
		}
		if (onRenderScriptEvent.getHandled() == false
			&& onRenderScriptEvent.getScript() != null )
		{
			// The script is written before any report object is rendered,
			// so the reportObject is not passed to the OnRenderScript listener
			// (in the event object).

			writer.write(onRenderScriptEvent.getScript());
		}
	}

	/**
	 * writeStyle
	*@param reportObject
	*@param writer
	*@throws java.io.IOException
	 */
	protected void writeStyle(Object reportObject, HtmlRenderWriter writer)
		throws java.io.IOException
	{
		OnRenderStyleEvent onRenderStyleEvent = new OnRenderStyleEvent(this);
		onRenderStyleEvent.setStyle(this.createStyle(reportObject));

		OnRenderStyleEventListener el =
			(OnRenderStyleEventListener)getListeners().get(onRenderStyleEventListenerClass == null
				 ? (onRenderStyleEventListenerClass = classForName("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))
				 : onRenderStyleEventListenerClass);
		if (el != null)
		{
			el.onRenderStyle(onRenderStyleEvent);
		}
		if (onRenderStyleEvent.getHandled() == false
			&& onRenderStyleEvent.getStyle() != null)
		{
			// See comment in writeScript()

			writer.write(onRenderStyleEvent.getStyle());
		}

	}

	/**
	 * setCommandPrefix
	 *@param commandPrefix String
	 */
	public void setCommandPrefix(String commandPrefix)
	{
		this.commandPrefix = commandPrefix;
	}

	/**
	 * setCommandSuffix
	 *@param commandSuffix String
	 */
	public void setCommandSuffix(String commandSuffix)
	{
		this.commandSuffix = commandSuffix;
	}

	/**
	 * setDevice
	 * @param device the device for html rendering.
	 */
	public void setDevice(com.dranetor.report.web.shared.DeviceInfo device)
	{
		this.device = device;
	}

	/**
	 * setDrilldownTarget
	 *@param drilldownTarget
	 */
	public void setDrilldownTarget(String drilldownTarget)
	{
		this.drilldownTarget = drilldownTarget;
	}

	/**
	 * setEnableDrilldown
	 *@param enableDrilldown boolean
	 */
	public void setEnableDrilldown(boolean enableDrilldown)
	{
		this.enableDrilldown = enableDrilldown;
	}

	/**
	 * setEvents
	 @param events Hashtable of event listeners
	 */
	public void setEvents(java.util.Hashtable events)
	{
		this.events = events;
	}

	/**
	 * setHyperlinkTarget
	 *@param hyperlinkTarget String
	 */
	public void setHyperlinkTarget(String hyperlinkTarget)
	{
		this.hyperlinkTarget = hyperlinkTarget;
	}

	/**
	 * setImagePrefix
	 * @param imagePrefix the imagePrefix to set
	 */
	public void setImagePrefix(String imagePrefix)
	{
		this.imagePrefix = imagePrefix;
	}

	/**
	 * setImageSuffix
	 * @param imageSuffix the imageSuffix to set
	 */
	public void setImageSuffix(String imageSuffix)
	{
		this.imageSuffix = imageSuffix;
	}

	/**
	 * setLocale
	 * @param locale the locale to set
	 */
	public void setLocale(java.util.Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * setOutputSchema
	 *@param outputSchema HtmlOutputSchema
	 *@exception IllegalArgumentException
	 */
	public void setOutputSchema(HtmlOutputSchema outputSchema) throws java.lang.IllegalArgumentException
	{
		this.outputSchema = outputSchema;
	}

	/**
	 * setResourcePrefix
	 *@param resourcePrefix String
	 */
	public void setResourcePrefix(String resourcePrefix)
	{
		this.resourcePrefix = resourcePrefix;
	}

	static Class classForName(String clName) {
		try {
			return Class.forName(clName);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
