/*
 * Renders the page of report parts that PartsListener stored on a ReportPartsComponent as HTML, and
 * hands that HTML to the top renderer as text before its output: ViewerRenderer writes it for the
 * PARTS layout and ignores the returned JSON, so both render methods return null. Smart tag clients
 * get the smart tag markup; every other client gets the parts table, inside a div of class
 * crystalpartstyle (crystalstyle when the layout is preserved) placed at the viewer's position. The
 * previous and next links are shown only when the component has page navigation links and there is
 * a page in that direction. The render listeners registered on the viewer are passed on to the
 * HTML renderer. The parts viewer disables Ajax, so there is no update to render.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.htmlrender.HtmlOutputSchema;
import com.torvevia.report.htmlrender.ReportPartsRenderer;
import com.torvevia.report.htmlrender.ReportSmartTagRenderer;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.ReportPartsComponent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Renders the report parts component of the parts viewer as HTML.
 */
public class PartsComponentRenderer implements IComponentRenderer
{
    public PartsComponentRenderer()
    {
    }

    /**
     * Renders the parts page and adds it to the top renderer's HTML.
     *
     * @return null, the parts are rendered as HTML only
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component,
                                      ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        if (topRenderer == null || !(component instanceof ReportPartsComponent) || state == null)
        {
            return null;
        }

        ReportPartsComponent partsComponent = (ReportPartsComponent) component;
        // Without a page (no report source, or nothing fetched yet) there is nothing to write.
        if (partsComponent.getPage() != null)
        {
            topRenderer.addHtmlBefore(renderHtml(partsComponent, state));
        }
        partsComponent.setNeedsRendering(false);
        return null;
    }

    /**
     * The parts viewer does not use Ajax updates.
     *
     * @return null
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        return null;
    }

    private String renderHtml(ReportPartsComponent partsComponent, ViewerState state)
            throws ReportSDKExceptionBase, IOException
    {
        DeviceInfo device = state.getDevice();
        boolean isSmartTag = device != null && device.isSmartTagClient();

        ReportPartsRenderer renderer;
        if (isSmartTag)
        {
            renderer = new ReportSmartTagRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.crsmartTag);
            renderer.setHasPrevButton(false);
            renderer.setHasNextButton(false);
        }
        else
        {
            renderer = new ReportPartsRenderer();
            renderer.setOutputSchema((device == null || device.isHtmlUpLevel()) ? HtmlOutputSchema.html40 : HtmlOutputSchema.html32);
            boolean showLinks = partsComponent.hasPageNavigationLinks();
            renderer.setHasPrevButton(showLinks && !partsComponent.isFirstPage());
            renderer.setHasNextButton(showLinks && !partsComponent.isLastPage());
        }
        renderer.setHasBorder(partsComponent.hasBorder());
        renderer.setDisplayTitle(partsComponent.isDisplayTitle());

        renderer.setImageOutputDirectory(state.getImageDir());
        renderer.setImagePrefix(state.getImagePrefix());
        renderer.setImageSuffix("");
        renderer.setPostBackControlID(state.getName());
        renderer.setCommandBuilder(state.getCommandBuilder());
        renderer.setEnableDrilldown(partsComponent.isEnableDrillDown());
        // The state keeps the zoom as a percentage; the renderer takes 1.0 for 100%.
        renderer.setZoomFactor(state.getZoomFactor() / 100.0);
        renderer.setScreenResolution(state.getScreenResolution());
        renderer.setEncodeHTMLForFields(state.isEncodeHTMLForSingleLineFields());
        renderer.setEnableImageAntiAlias(state.isImageAntiAliasOn());
        renderer.setEnableTextClipping(state.isEnableTextClipping());
        renderer.setProductLocale(state.getProductLocale());
        renderer.setContentLocale(state.getContentLocale());
        renderer.setResourcePrefix(state.getResourcePrefix());
        if (device != null)
        {
            renderer.setDevice(device);
        }
        String target = state.getHyperlinkTarget();
        if (target != null && target.length() > 0)
        {
            renderer.setHyperlinkTarget(target);
        }
        renderer.setEvents(getRenderListeners(state));

        String content = renderer.render(partsComponent.getPage());
        if (isSmartTag)
        {
            return content;
        }

        StringBuffer html = new StringBuffer();
        html.append("<div class=\"");
        html.append(partsComponent.isPreserveLayout() ? "crystalstyle" : "crystalpartstyle");
        html.append("\" style=\"position:relative;top:").append(state.getTop());
        html.append("px;left:").append(state.getLeft()).append("px;");
        // A size of 0 means none was set, and the div then takes the size of the parts.
        if (state.getWidth() > 0)
        {
            html.append("width:").append(state.getWidth()).append("px;");
        }
        if (state.getHeight() > 0)
        {
            html.append("height:").append(state.getHeight()).append("px;");
        }
        html.append("\">\r\n");
        html.append(content);
        html.append("</div>\r\n");
        return html.toString();
    }

    /**
     * Copies the listeners registered on the viewer, keyed by their listener interface, so the HTML
     * renderer raises its render events on them.
     */
    private Hashtable<Object, EventListener> getRenderListeners(ViewerState state)
    {
        Hashtable<Object, EventListener> events = new Hashtable<Object, EventListener>();
        Map listeners = state.getViewerEventListeners();
        if (listeners != null)
        {
            for (Iterator it = listeners.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getKey() != null && entry.getValue() instanceof EventListener)
                {
                    events.put(entry.getKey(), (EventListener) entry.getValue());
                }
            }
        }
        return events;
    }
}
