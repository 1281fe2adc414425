/*
 * Turns a PageComponent's collected HTML fragments into one report page plus the client script
 * call that displays it. renderComponent and renderUpdate both call render to build the page body.
 * They then call getScriptComponent to create a scrolling or fixed page widget sized by the zoom
 * factor, and attach the body as its "content" argument. render reads the script and style
 * listeners from the viewer state into fields. This lets renderScript and renderStyle, called for
 * each fragment, let a listener claim that fragment's script or style before it is merged into the
 * shared m_html buffer.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.OnRenderScriptEvent;
import com.torvevia.report.htmlrender.OnRenderScriptEventListener;
import com.torvevia.report.htmlrender.OnRenderStyleEvent;
import com.torvevia.report.htmlrender.OnRenderStyleEventListener;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class PageComponentRenderer implements IComponentRenderer {


	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String CONTENT = "content";
	private static final String DOCUMENT_VIEW = "documentView";
	private static final String PAGE_NUMBER = "pageNum";
	private static final String IS_MISSING_TOTAL_PAGE_COUNT = "isMissingTPC";
	
	
	/**
	 * Set by each render call from the state's listener map; when no listener is registered it is
	 * null and every script is kept.
	 */
	private  OnRenderScriptEventListener clientSideScriptListener = null;
	private  OnRenderStyleEventListener clientSideStyleListener = null;

	/**
	 * A fresh buffer for each render call; render, renderScript and renderStyle all write into it,
	 * and render returns it.
	 */
	private HtmlContent m_html = new HtmlContent();
	
	/**
	 * Default Constructor
	 */
	public PageComponentRenderer(){
		
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.render.IComponentRenderer#renderComponent(com.torvevia.report.web.render.IScriptComponentRenderer, com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
	 */
	public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component,
			                          ViewerState state) throws IOException, ReportSDKExceptionBase 
	{
		if( (component instanceof PageComponent) && (null != topRenderer) && (null != state))
		{
			PageComponent pgComp = (PageComponent)component;
			// A page with no fragments yields no widget at all on first render; renderUpdate has
			// no such check.
			if(pgComp.getHTMLContents().size() ==0)
				return null;
			
			HtmlContent pageContent = render(pgComp, state, state.getDevice());
			ScriptComponent sComponent = this.getScriptComponent(component, state);
			sComponent.addArgument("content", pageContent);
			return sComponent.toJSON();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.report.web.render.IComponentRenderer#renderUpdate(com.torvevia.report.web.component.IViewerComponent, com.torvevia.report.web.state.ViewerState)
	 */
	public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
			throws ReportSDKExceptionBase, IOException {
		if( (component instanceof PageComponent) && (null != state))
		{
			PageComponent pgComp = (PageComponent)component;
			HtmlContent pageContent = render(pgComp, state, state.getDevice());
			ScriptComponent sComponent = this.getScriptComponent(component, state);
			sComponent.addArgument("content", pageContent);
			return sComponent.toJSON();
		}
		return null;
	}
	
	private ScriptComponent getScriptComponent(IViewerComponent component, 
						ViewerState state) throws IOException,
						ReportSDKExceptionBase
	{
		if( (component instanceof PageComponent) && (null != state))
		{
			PageComponent pgComp = (PageComponent)component;

			// Continuous scrolling picks a different client constructor; the arguments passed are
			// the same for both.
			ScriptComponent pageWidget = new ScriptComponent(
                    state.isUseContinuousScrolling() ?
                        "bobj.crv.newScrollingReportPage" : "bobj.crv.newReportPage");
            // Zoom is a percentage, so 75 becomes 0.75, and a page 850 wide then gets
            // Math.round(637.5) = 638.
            double zoom = state.getZoomFactor() / 100.0;
            pageWidget.addArgument( WIDTH, Math.round(component.getWidth() * zoom));
            pageWidget.addArgument( HEIGHT, Math.round(component.getHeight() * zoom));
            pageWidget.addArgument( DOCUMENT_VIEW, state.getDocumentView());
            pageWidget.addArgument( PAGE_NUMBER, state.getPageNumber());
            pageWidget.addArgument( IS_MISSING_TOTAL_PAGE_COUNT,  pgComp.isMissingTotalPageCount());
            return pageWidget;
        }
		// Reached only when the component is not a page or the state is null; both public callers
		// have already checked these.
		return null;		
	}

	private String getContentId(ViewerState state) {
		return state.getName() + "cridreportpage";
	}

	
	HtmlContent render(PageComponent pageComponent, ViewerState state,
			DeviceInfo deviceInfo) throws IOException, ReportSDKExceptionBase {
		// Any missing argument gives null without touching m_html.
		if (null == pageComponent || null == state || null == deviceInfo) {
			return null;
		} else {

			m_html = new HtmlContent();

			// The listeners must be read before the fragment loop, because renderScript and
			// renderStyle consult these fields rather than the state.
			clientSideScriptListener = ((OnRenderScriptEventListener) (state
					.getViewerEventListeners().get(
							com.torvevia.report.htmlrender.OnRenderScriptEventListener.class)));
			clientSideStyleListener = ((OnRenderStyleEventListener) (state
					.getViewerEventListeners().get(
							com.torvevia.report.htmlrender.OnRenderStyleEventListener.class)));

			String styleSheetFile = state.getStyleSheetFileName();
			// An empty file name is treated like none, so no link tag is written.
			if (styleSheetFile != null && styleSheetFile.length() > 0) {
				String styleSheetPath = state.getResourcePrefix()
						+ "js/crviewer/images/" + styleSheetFile;
				m_html.appendBody(
						MessageFormat
								.format("<link rel=\"stylesheet\" type=\"text/css\" href=\"{0}\">",
										styleSheetPath));
			}
			// Start tag, then each fragment's script, style and body, then the end tag, so every
			// fragment body sits inside the page div.
			m_html.appendBody(this.getPageStartTag(pageComponent, state));

			List<HtmlContent> contents = pageComponent.getHTMLContents();

			for (int i = 0; i < contents.size(); i++) {
				HtmlContent content = contents.get(i);
				
				renderScript(content.getScript());
				renderStyle(content.getStyle());
				m_html.appendBody(content.getBody());
			}

			// This is the unzoomed component height, unlike the zoomed size written into the start
			// tag.
			m_html.setContentHeight(pageComponent.getHeight());

			m_html.appendBody(getPageEndTag());

			return m_html;

		}		
	}

	private String getPageStartTag(PageComponent component, ViewerState state) {
		StringBuffer startTag = new StringBuffer();

		String contentId = getContentId(state);
		startTag.append("<div id=\"").append(contentId);
		startTag.append("\" name=\"").append(contentId);
		// The fixed declarations come first, and the zoomed width and height are appended after
		// them in the same style attribute.
		startTag.append("\" class=\"crystalstyle\" style=\"width:100%;height:100%;overflow:hidden;position:fixed;");
		// The size is the component size times the zoom percentage over 100, e.g. 600 at zoom 150
		// gives 900.
		startTag.append("width:").append(
				(component.getWidth() * state.getZoomFactor()) / 100);
		startTag.append(";height:").append(
				(component.getHeight() * state.getZoomFactor()) / 100
						);
		startTag.append("\">");

		return startTag.toString();
	}

	private String getPageEndTag() {
		return "</div>";
	}

	public void renderScript(String script) {
		if (script == null)
			return;

		// The event carries the script to the listener; if the listener marks it handled, the
		// script is left out of the page output.
		OnRenderScriptEvent e = new OnRenderScriptEvent(this);
		
		e.setScript(script);
		
		// With no listener the event is never marked handled, so the script is always appended.
		if (this.clientSideScriptListener != null)
			this.clientSideScriptListener.onRenderScript(e);
		
		if (!e.getHandled())
			m_html.setScript(m_html.getScript() + script);
	}

	public void renderStyle(String style) {
		
		if (style == null)
			return;

		// Same handling as renderScript, but for style text and the style listener.
		OnRenderStyleEvent e = new OnRenderStyleEvent(this);
		
		e.setStyle(style);
		
		if (this.clientSideStyleListener != null)
			this.clientSideStyleListener.onRenderStyle(e);
		
		if (!e.getHandled())
			m_html.setStyle(m_html.getStyle() + style);
	}
}
