/*
 * Turns report content into HTML by running a fixed sequence of hooks around an abstract
 * renderContent. Both public render methods wrap their output in a CrystalHtmlTextWriter set to
 * the current screen resolution. The protected render then fires the before-render event, writes
 * script and style, fires before-content, renders the content, adds debug info for a Page, and
 * finishes with the after-content and after-render events. Listeners are held one per listener
 * interface in a lazily created Hashtable keyed by that interface's Class. Flags set by the before
 * methods tell the after methods which html and body tags they must close. Object renderers are
 * cached by integer code and reset on reuse.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.Writer;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;

public abstract class ReportRendererBase {
	/**
	 * Cache filled by getObjectRenderer, keyed by the *_RENDERER_CLASS codes. It holds one
	 * instance per code for the life of this renderer, and every request for that code reuses that
	 * instance.
	 */
	private Hashtable<Integer, ReportObjectRenderer> _renderers = new Hashtable<Integer, ReportObjectRenderer>();
	/**
	 * Set true only when the before-render listener asks for an html tag and onBeforeRender writes
	 * its begin tag. onAfterRender reads it to write the matching end tag.
	 */
	private boolean m_bNeedRenderHTMLTag = false;
	/**
	 * Counterpart of the html flag for the body tag. onBeforeRenderContent sets it and
	 * onAfterRenderContent reads it to close the body.
	 */
	private boolean m_bNeedRenderBodyTag = false;
	private boolean m_bEnableDrilldown = true;
	private boolean m_bEnableReportObjectLinks = true;
	private HtmlOutputSchema m_lOutputSchema = HtmlOutputSchema.html40;
	private String m_strHyperlinkTarget = null;
	private String m_strDrilldownTarget = null;
	private String m_strImagePrefix = null;
	private String m_strImageSuffix = null;
	/**
	 * Maps a listener interface Class to the single listener registered for it. It stays null
	 * until getEvents or setEvents is called.
	 */
	private Hashtable<Object, EventListener> _events = null;
	public final static String jscriptHRef = "<a href=\"";

	private ICrystalCommandBuilder m_commandBuilder = null;
	private String m_strCommandPrefix = "";
	private String m_strCommandSuffix = "";
	private Locale m_productLocale = Locale.getDefault();
	private Locale m_contentLocale = Locale.getDefault();

	private String resourcePrefix = "";

	/**
	 * Stays null until setDevice is called or getDevice creates a default on first use.
	 */
	private DeviceInfo m_DeviceInfo = null;
	/**
	 * Passed to the writer through setScreenHRes before every render, so a change takes effect on
	 * the next render call.
	 */
	protected int m_ScreenResolution = 96;

	/**
	 * @return the screenResolution
	 */
	public int getScreenResolution() {
		return m_ScreenResolution;
	}

	/**
	 * Codes accepted by getObjectRenderer. Each code selects one renderer class and also serves as
	 * that renderer's cache key.
	 */
	protected final static int IMAGE_OBJECT_RENDERER_CLASS = 0;
	protected final static int SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS = 1;
	protected final static int PAGE_GRAPH_OBJECT_RENDERER_CLASS = 2;
	protected final static int PART_GRAPH_OBJECT_RENDERER_CLASS = 3;
	protected final static int GRAPH_OBJECT_RENDERER_CLASS = 4;
	protected final static int FIELD_OBJECT_RENDERER_CLASS = 5;
	protected final static int NUMERIC_FIELD_OBJECT_RENDERER_CLASS = 6;
	protected final static int TEXT_OBJECT_RENDERER_CLASS = 7;
	protected final static int TEXT_FIELD_OBJECT_RENDERER_CLASS = 8;
	protected final static int PAGE_SUBREPORT_OBJECT_RENDERER_CLASS = 9;
	protected final static int SUBREPORT_OBJECT_RENDERER_CLASS = 10;
	protected final static int REPORT_OBJECT_RENDERER_CLASS = 11;
	protected final static int GRID_OBJECT_RENDERER_CLASS = 12;
	protected final static int OLAP_GRID_OBJECT_RENDERER_CLASS = 13;
	protected final static int FLASH_OBJECT_RENDERER_CLASS = 14;
	protected final static int GRID_OBJECT_RENDERER_32_CLASS = 15;
	protected final static int OLAP_GRID_OBJECT_RENDERER_32_CLASS = 16;

	public ReportRendererBase() {
	}

	public void addAfterRenderContentEventListener(
			AfterRenderContentEventListener listener)
			throws TooManyListenersException {
		// A second registration throws instead of replacing the first listener, because the
		// listener interface Class is the only key. Every add method below follows the same
		// pattern. Passing a null listener makes Hashtable.put throw NullPointerException.
		if (getEvents().get(AfterRenderContentEventListener.class) == null) {
			getEvents().put(AfterRenderContentEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 AfterRenderContentEvent listener ---- [CRWEB00000087]");
		}
	}

	public void addAfterRenderEventListener(AfterRenderEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(AfterRenderEventListener.class) == null) {
			getEvents().put(AfterRenderEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 AfterRenderEvent listener ---- [CRWEB00000088]");
		}
	}

	public void addAfterRenderObjectEventListener(
			AfterRenderObjectEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(AfterRenderObjectEventListener.class) == null) {
			getEvents().put(AfterRenderObjectEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 AfterRenderObjectEvent listener ---- [CRWEB00000089]");
		}
	}

	public void addBeforeRenderContentEventListener(
			BeforeRenderContentEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(BeforeRenderContentEventListener.class) == null) {
			getEvents().put(BeforeRenderContentEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 BeforeRenderContentEvent listener ---- [CRWEB00000090]");
		}
	}

	public void addBeforeRenderDrilldownEventListener(
			BeforeRenderDrilldownEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(BeforeRenderDrilldownEventListener.class) == null) {
			getEvents().put(BeforeRenderDrilldownEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 BeforeRenderDrilldownEvent listener ---- [CRWEB00000091]");
		}
	}

	public void addBeforeRenderEventListener(BeforeRenderEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(BeforeRenderEventListener.class) == null) {
			getEvents().put(BeforeRenderEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 BeforeRenderEvent listener ---- [CRWEB00000092]");
		}
	}

	public void addBeforeRenderObjectEventListener(
			BeforeRenderObjectEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(BeforeRenderObjectEventListener.class) == null) {
			getEvents().put(BeforeRenderObjectEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 BeforeRenderObjectEvent listener ---- [CRWEB00000093]");
		}
	}

	public void addBeforeRenderReportPartBookmarkEventListener(
			IBeforeRenderReportPartBookmarkEventListener listener)
			throws TooManyListenersException {
		// Registered under the I-prefixed interface Class, which is the key
		// onBeforeRenderReportPartBookmark looks up.
		if (getEvents().get(
				IBeforeRenderReportPartBookmarkEventListener.class) == null) {
			getEvents().put(
					IBeforeRenderReportPartBookmarkEventListener.class,
					listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 IBeforeRenderReportPartBookmarkEvent listener ---- [CRWEB00000094]");
		}
	}

	public void addOnRenderScriptEventListener(
			OnRenderScriptEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(OnRenderScriptEventListener.class) == null) {
			getEvents().put(OnRenderScriptEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 OnRenderScriptEvent listener ---- [CRWEB00000095]");
		}
	}

	public void addOnRenderStyleEventListener(
			OnRenderStyleEventListener listener)
			throws TooManyListenersException {
		if (getEvents().get(OnRenderStyleEventListener.class) == null) {
			getEvents().put(OnRenderStyleEventListener.class, listener);
		} else {
			throw new TooManyListenersException(
					"Cannot have more than 1 OnRenderScriptEvent listener ---- [CRWEB00000096]");
		}
	}

	/**
	 * Supplies the starting script that renderScript puts into the event. The listener can replace
	 * it. With the default null, nothing is written unless the listener sets a script.
	 */
	protected String addOnScript(Object reportContent) {
		// Default implementation does nothing, the point being that this method can be
		// overridden by subclasses to provide functionality.  Usually, this would be used
		// to add on
		// JavaScript-based features.
		return null;
	}

	/**
	 * Supplies the starting style that renderStyle puts into the event. Any IOException it throws
	 * propagates out of render.
	 */
	protected String addOnStyle(Object reportContent) throws IOException {
		// Default implementation does nothing, the point being that this method can be
		// overridden by subclasses to provide functionality.  Usually, this would be used
		// to provide CSS styles which are different from those rendered in
		// getDefaultStyle().
		return null;
	}

	public ICrystalCommandBuilder getCommandBuilder() {
		return (m_commandBuilder);
	}

	/**
	 * The script text that a command of a renderer without a command builder starts with; its
	 * arguments and the command suffix follow.
	 */
	public String getCommandPrefix() {
		return m_strCommandPrefix;
	}

	public void setCommandPrefix(String value) {
		m_strCommandPrefix = value;
	}

	/** The script text that ends a command of a renderer without a command builder. */
	public String getCommandSuffix() {
		return m_strCommandSuffix;
	}

	public void setCommandSuffix(String value) {
		m_strCommandSuffix = value;
	}

	/**
	 * Creates a device with an Undefined browser type on first use, so callers never get null.
	 * After setDevice(null), the next call creates a new default.
	 */
	public DeviceInfo getDevice() {
		if (m_DeviceInfo == null) {
			// if not set before, allocate an undefined browser info to make
			// sure we never have a nullptr to deal with.
			m_DeviceInfo = new DeviceInfo(ReportHTMLRendererOptions.BrowserType.Undefined);
		}
		return m_DeviceInfo;

	}

	public String getDrilldownTarget() {
		return m_strDrilldownTarget;
	}

	public boolean getEnableDrilldown() {
		return m_bEnableDrilldown;
	}

	public boolean getEnableReportObjectLinks() {
		return m_bEnableReportObjectLinks;
	}

	/**
	 * Creates the map on first use. Because setEvents(null) clears it, the next call then starts
	 * again with an empty map and no listeners.
	 */
	protected Hashtable<Object, EventListener> getEvents() {
		if (_events == null) {
			_events = new Hashtable<Object, EventListener>();
		}
		return _events;
	}

	public String getHyperlinkTarget() {
		return m_strHyperlinkTarget;
	}

	public String getImagePrefix() {
		return m_strImagePrefix;
	}

	public String getImageSuffix() {
		return m_strImageSuffix;
	}

	public Locale getProductLocale() {
		return m_productLocale;
	}

	/**
	 * For example, the first call with TEXT_OBJECT_RENDERER_CLASS (7) creates a TextObjectRenderer
	 * and caches it under 7. A later call with 7 returns that same instance after reset(). An
	 * unknown code such as 99 falls to default: it returns null, nothing is cached, and every
	 * later call with 99 returns null again.
	 */
	protected ReportObjectRenderer getObjectRenderer(int rendererType) {
		ReportObjectRenderer renderer = null;

		Integer key = Integer.valueOf(rendererType);
		if (!_renderers.containsKey(key)) {
			switch (rendererType) {
			case ReportRendererBase.IMAGE_OBJECT_RENDERER_CLASS:
				renderer = new ImageObjectRenderer();
				break;
			case ReportRendererBase.SMARTTAG_IMAGE_OBJECT_RENDERER_CLASS:
				renderer = new SmartTagImageObjectRenderer();
				break;
			case ReportRendererBase.PAGE_GRAPH_OBJECT_RENDERER_CLASS:
				renderer = new PageGraphObjectRenderer();
				break;
			case ReportRendererBase.PART_GRAPH_OBJECT_RENDERER_CLASS:
				renderer = new PartGraphObjectRenderer();
				break;
			case ReportRendererBase.GRAPH_OBJECT_RENDERER_CLASS:
				renderer = new GraphObjectRenderer();
				break;
			case ReportRendererBase.FIELD_OBJECT_RENDERER_CLASS:
				renderer = new FieldObjectRenderer();
				break;
			case ReportRendererBase.NUMERIC_FIELD_OBJECT_RENDERER_CLASS:
				renderer = new NumericFieldObjectRenderer();
				break;
			case ReportRendererBase.TEXT_OBJECT_RENDERER_CLASS:
				renderer = new TextObjectRenderer();
				break;
			case ReportRendererBase.TEXT_FIELD_OBJECT_RENDERER_CLASS:
				renderer = new TextFieldObjectRenderer();
				break;
			case ReportRendererBase.PAGE_SUBREPORT_OBJECT_RENDERER_CLASS:
				renderer = new PageSubreportObjectRenderer();
				break;
			case ReportRendererBase.SUBREPORT_OBJECT_RENDERER_CLASS:
				renderer = new SubreportObjectRenderer();
				break;
			case ReportRendererBase.REPORT_OBJECT_RENDERER_CLASS:
				renderer = new ReportObjectRenderer();
				break;
			case ReportRendererBase.GRID_OBJECT_RENDERER_CLASS:
				renderer = new GridObjectRenderer();
				break;
			case ReportRendererBase.OLAP_GRID_OBJECT_RENDERER_CLASS:
				renderer = new OlapGridObjectRenderer();
				break;
			case ReportRendererBase.FLASH_OBJECT_RENDERER_CLASS:
				renderer = new FlashObjectRenderer();
				break;
			case ReportRendererBase.GRID_OBJECT_RENDERER_32_CLASS:
				renderer = new GridObjectRenderer32();
				break;
			case ReportRendererBase.OLAP_GRID_OBJECT_RENDERER_32_CLASS:
				renderer = new OlapGridObjectRenderer32();
				break;
			default:
				break;
			}

			if (renderer != null) {
				_renderers.put(key, renderer);
			}
		} else {
			renderer = _renderers.get(key);
			// reset() runs on every reuse, never on first creation, so a caller always gets the
			// shared cached instance rather than a new object.
			renderer.reset();
		}

		return renderer;
	}

	public HtmlOutputSchema getOutputSchema() {
		return m_lOutputSchema;
	}

	public String getResourcePrefix() {
		return resourcePrefix;
	}

	/**
	 * Returns false for null. Otherwise it returns true only if something is registered under
	 * exactly that Class key.
	 */
	protected boolean hasListener(Class type) {
		if (type == null) {
			return false;
		}
		return getEvents().containsKey(type);
	}

	/**
	 * Runs last. Any addAtEnd text from the listener is written before the html end tag, so it
	 * stays inside the html element.
	 */
	protected void onAfterRender(CrystalHtmlTextWriter writer)
			throws IOException {
		AfterRenderEvent ev = new AfterRenderEvent(this);
		AfterRenderEventListener afterRenderEventListener = (AfterRenderEventListener) getEvents()
				.get(AfterRenderEventListener.class);
		if (afterRenderEventListener != null) {
			afterRenderEventListener.afterRender(ev);
			if (ev.getAddAtEnd() != null) {
				writer.write(ev.getAddAtEnd());
			}
		}
		// Closes the html tag only if onBeforeRender opened it during this render, which keeps the
		// begin and end tags balanced.
		if (m_bNeedRenderHTMLTag) {
			writer.renderEndTag();
		}
	}

	/**
	 * Any addAfterContent text from the listener is written before the body end tag, so it stays
	 * inside the body element.
	 */
	protected void onAfterRenderContent(CrystalHtmlTextWriter writer)
			throws IOException {
		AfterRenderContentEvent ev = new AfterRenderContentEvent(this);
		AfterRenderContentEventListener afterRenderContentEventListener = (AfterRenderContentEventListener) getEvents()
				.get(AfterRenderContentEventListener.class);
		if (afterRenderContentEventListener != null) {
			afterRenderContentEventListener.afterRenderContent(ev);
			if (ev.getAddAfterContent() != null) {
				writer.write(ev.getAddAfterContent());
			}
		}
		if (m_bNeedRenderBodyTag) {
			writer.renderEndTag();
		}
	}

	/**
	 * Forwards an event built by the caller to the registered listener. It does nothing when no
	 * listener is registered.
	 */
	public void onAfterRenderObject(AfterRenderObjectEvent ev) {
		AfterRenderObjectEventListener afterRenderObjectEventListener = (AfterRenderObjectEventListener) getEvents()
				.get(AfterRenderObjectEventListener.class);
		if (afterRenderObjectEventListener != null) {
			afterRenderObjectEventListener.afterRenderObject(ev);
		}
	}

	protected void onBeforeRender(CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		BeforeRenderEvent ev = new BeforeRenderEvent(this);
		// Reset at the start of every render so that a tag opened in an earlier render is not
		// closed again this time.
		m_bNeedRenderHTMLTag = false;
		BeforeRenderEventListener beforeRenderEventListener = (BeforeRenderEventListener) getEvents()
				.get(BeforeRenderEventListener.class);
		if (beforeRenderEventListener != null) {
			beforeRenderEventListener.beforeRender(ev);
			// The html begin tag is written before the addAtBeginning text, so that text lands
			// inside the html element.
			if (ev.getNeedRenderHTMLTag() == true) {
				m_bNeedRenderHTMLTag = true;
				writer.renderBeginTag(HtmlPrintWriterTag.html);
			}
			if (ev.getAddAtBeginning() != null) {
				writer.write(ev.getAddAtBeginning());
			}
		}
	}

	protected void onBeforeRenderContent(CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		BeforeRenderContentEvent ev = new BeforeRenderContentEvent(this);
		// Reset on every render for the same reason as the html flag.
		m_bNeedRenderBodyTag = false;
		BeforeRenderContentEventListener beforeRenderContentEventListener = (BeforeRenderContentEventListener) getEvents()
				.get(BeforeRenderContentEventListener.class);
		if (beforeRenderContentEventListener != null) {
			beforeRenderContentEventListener.beforeRenderContent(ev);
			if (ev.getNeedRenderBodyTag() == true) {
				m_bNeedRenderBodyTag = true;
				// A line break is written before the body begin tag.
				writer.writeLine();
				writer.renderBeginTag(HtmlPrintWriterTag.body);
			}
			if (ev.getAddBeforeContent() != null) {
				writer.write(ev.getAddBeforeContent());
			}
		}
	}

	/**
	 * Gives the drilldown listener, if one is registered, a chance to handle the event built by
	 * the caller. Without a listener it does nothing.
	 */
	public void onBeforeRenderDrilldown(BeforeRenderDrilldownEvent ev) {
		BeforeRenderDrilldownEventListener beforeRenderDrilldownEventListener = (BeforeRenderDrilldownEventListener) getEvents()
				.get(BeforeRenderDrilldownEventListener.class);
		if (beforeRenderDrilldownEventListener != null) {
			beforeRenderDrilldownEventListener.beforeRenderDrilldown(ev);
		}
	}

	/**
	 * Hands the caller's event to the before-object listener if one is registered. Otherwise it
	 * returns without effect.
	 */
	public void onBeforeRenderObject(BeforeRenderObjectEvent ev) {
		BeforeRenderObjectEventListener beforeRenderObjectEventListener = (BeforeRenderObjectEventListener) getEvents()
				.get(BeforeRenderObjectEventListener.class);
		if (beforeRenderObjectEventListener != null) {
			beforeRenderObjectEventListener.beforeRenderObject(ev);
		}
	}

	/**
	 * Unlike the other hooks, this one calls beforeRender on the bookmark listener interface.
	 */
	public void onBeforeRenderReportPartBookmark(
			BeforeRenderReportPartBookmarkEvent ev) {
		IBeforeRenderReportPartBookmarkEventListener beforeRenderReportPartBookmarkEventListener = (IBeforeRenderReportPartBookmarkEventListener) getEvents()
				.get(IBeforeRenderReportPartBookmarkEventListener.class);
		if (beforeRenderReportPartBookmarkEventListener != null) {
			beforeRenderReportPartBookmarkEventListener.beforeRender(ev);
		}
	}

	public void removeAfterRenderContentEventListener() {
		getEvents().remove(AfterRenderContentEventListener.class);
	}

	public void removeAfterRenderEventListener() {
		getEvents().remove(AfterRenderEventListener.class);
	}

	public void removeAfterRenderObjectEventListener() {
		getEvents().remove(AfterRenderObjectEventListener.class);
	}

	public void removeBeforeRenderContentEventListener() {
		getEvents().remove(BeforeRenderContentEventListener.class);
	}

	public void removeBeforeRenderDrilldownEventListener() {
		getEvents().remove(BeforeRenderDrilldownEventListener.class);
	}

	public void removeBeforeRenderEventListener() {
		getEvents().remove(BeforeRenderEventListener.class);
	}

	public void removeBeforeRenderObjectEventListener() {
		getEvents().remove(BeforeRenderObjectEventListener.class);
	}

	public void removeOnRenderScriptEventListener() {
		getEvents().remove(OnRenderScriptEventListener.class);
	}

	public void removeOnRenderStyleEventListener() {
		getEvents().remove(OnRenderStyleEventListener.class);
	}

	/**
	 * The writer is built here with the current output schema, and the HTML is returned as the
	 * writer's toString().
	 */
	public String render(Object reportContent) throws IOException,
			ReportSDKExceptionBase {
		CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(
				getOutputSchema());

		// make sure we set the current res before we do any rendering
		writer.setScreenHRes(m_ScreenResolution);

		render(reportContent, writer);

		return writer.toString();
	}

	/**
	 * Order matters: script and style fall between the html and body begin tags, debug info goes
	 * after the content but before any after-content text, and each tag is closed in the reverse
	 * order it was opened.
	 */
	protected void render(Object reportContent, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		onBeforeRender(writer);
		renderScript(reportContent, writer);
		renderStyle(reportContent, writer);
		onBeforeRenderContent(writer);

		renderContent(reportContent, writer);

		// Only Page content gets debug info. Any other object skips this step.
		if (reportContent instanceof Page) {
			renderDebugInfo(reportContent, writer);
		}

		onAfterRenderContent(writer);
		onAfterRender(writer);
	}

	/**
	 * Runs the same sequence as the String-returning form, but streams the HTML to the caller's
	 * Writer and returns nothing.
	 */
	public void render(Object reportContent, Writer writer)
			throws IOException, ReportSDKExceptionBase {
		CrystalHtmlTextWriter _writer = new CrystalHtmlTextWriter(writer,
				getOutputSchema());

		// make sure we set the current res before we do any rendering
		_writer.setScreenHRes(m_ScreenResolution);

		render(reportContent, _writer);
	}

	/**
	 * Subclasses write the main content here. It is called after the body begin tag, if any, and
	 * before the after-content text.
	 */
	protected abstract void renderContent(Object protoInfo,
			CrystalHtmlTextWriter writer) throws IOException,
			ReportSDKExceptionBase;

	// default does nothing, may be overridden in subclasses
	protected void renderDebugInfo(Object protoInfo, CrystalHtmlTextWriter writer)
			throws ReportSDKExceptionBase, IOException {}

	/**
	 * If the listener marks the event handled, nothing is written here even when a script is set.
	 * If it does not, a null script still writes nothing.
	 */
	protected void renderScript(Object reportContent,
			CrystalHtmlTextWriter writer) throws IOException {
		OnRenderScriptEvent ev = new OnRenderScriptEvent(this);
		ev.setScript(addOnScript(reportContent));
		OnRenderScriptEventListener onRenderScriptEventListener = (OnRenderScriptEventListener) getEvents()
				.get(OnRenderScriptEventListener.class);
		if (onRenderScriptEventListener != null) {
			onRenderScriptEventListener.onRenderScript(ev);
		}

		if (!ev.getHandled() && ev.getScript() != null) {
			writer.write(ev.getScript());
		}
	}

	/**
	 * Follows the same rules as renderScript: handled or null means no output.
	 */
	protected void renderStyle(Object reportContent,
			CrystalHtmlTextWriter writer) throws IOException {
		OnRenderStyleEvent ev = new OnRenderStyleEvent(this);
		// addOnStyle can throw an IOException, we need to pass it up.
		ev.setStyle(addOnStyle(reportContent));
		OnRenderStyleEventListener onRenderStyleEventListener = (OnRenderStyleEventListener) getEvents()
				.get(OnRenderStyleEventListener.class);
		if (onRenderStyleEventListener != null) {
			onRenderStyleEventListener.onRenderStyle(ev);
		}

		if (!ev.getHandled() && ev.getStyle() != null) {
			writer.write(ev.getStyle());
		}
	}

	public void setCommandBuilder(ICrystalCommandBuilder commandBuilder) {
		m_commandBuilder = commandBuilder;
	}

	public void setDevice(DeviceInfo newDevice) {
		m_DeviceInfo = newDevice;

	}

	public void setDrilldownTarget(String value) {
		m_strDrilldownTarget = value;
	}

	public void setEnableDrilldown(boolean value) {
		m_bEnableDrilldown = value;
	}

	public void setEnableReportObjectLinks(boolean value) {
		m_bEnableReportObjectLinks = value;
	}

	/**
	 * The caller's map itself becomes the listener store, so later add and remove calls change
	 * that map. Passing null clears every listener.
	 */
	public void setEvents(Hashtable<Object, EventListener> value) {
		_events = value;
	}

	public void setHyperlinkTarget(String value) {
		m_strHyperlinkTarget = value;
	}

	public void setImagePrefix(String value) {
		m_strImagePrefix = value;
	}

	public void setImageSuffix(String value) {
		m_strImageSuffix = value;
	}

	public void setProductLocale(Locale newLocale) {
		m_productLocale = newLocale;
	}

	/**
	 * Any value is stored without a check. It is used when the next render builds its writer.
	 */
	public void setOutputSchema(HtmlOutputSchema value)
			throws IllegalArgumentException {
		m_lOutputSchema = value;
	}

	public void setResourcePrefix(String newResourcePrefix) {
		resourcePrefix = newResourcePrefix;
	}

	/**
	 * Set the screen resolution to use for rendering. Negative values are
	 * ignored.
	 * 
	 * @param resolution
	 */
	public void setScreenResolution(int resolution) {
		// For example, setScreenResolution(-1) leaves the previous value, 96 by default, in place.
		// Zero is accepted.
		if (resolution < 0)
			return;
		m_ScreenResolution = resolution;
	}

	/**
	 * Sets the content locale.
	 * 
	 * @param contentLocale
	 */
	public void setContentLocale(Locale contentLocale) {
		m_contentLocale = contentLocale;
	}

	/**
	 * Returns the content locale.
	 * 
	 * @return the content locale
	 */
	public Locale getContentLocale() {
		return m_contentLocale;
	}
}
