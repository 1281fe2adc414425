package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.IScriptComponentRenderer;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

public interface IViewerComponent
{
    /**
     * The container will loop through its children and call restoreState on each to restore them from a previous state.
     */
    void restoreState(ViewerState viewerState) throws WebReportingException;

    /**
     * The container will loop through its children and call saveState on each to save their state.
     */
    void saveState(ViewerState viewerState) throws WebReportingException;

    /**
     * The container will loop through its children and call queueModelEvents on each to allow them to queue up model events
     * 
     * @param eventQueue
     */
    void queueModelEvents(IEventQueue eventQueue);

    /**
     * Tells if the component has become dirty. If a component is dirty then the only way to clean it is to render it. A
     * component should set its needsRendering flag to false after it is rendered.
     * <p>
     * 
     * @return true if the component needs rendering
     */
    boolean needsRendering();

    /**
     * Sets whether this component needs rendering.
     * <p>
     * 
     * @param needsRendering true if the component needs rendering
     */
    void setNeedsRendering(boolean needsRendering);

    /**
     * Return the bounds of this component in pixels or percent depending on the return value of getHeightUnit(). If the
     * height of this component is not yet known then 0 should be returned.
     * 
     * @return height in pixels or percent
     */
    int getHeight();

    /**
     * Set the height of this component in pixels or percent depending on the height unit
     * 
     * @param height in pixels or percent
     */
    void setHeight(int height);

    /**
     * Method getHeightUnit.
     * 
     * @return CrHtmlUnitEnum
     */
    CrHtmlUnitEnum getHeightUnit();

    void setHeightUnit(CrHtmlUnitEnum crHTMLUnit);

    /**
     * Return the bounds of this component in pixels or percent depending on the return value of getWidthUnit(). If the
     * width of this component is not yet known then 0 should be returned.
     * 
     * @return width in pixels or percent
     */
    int getWidth();

    /**
     * Set the width of this component in pixels or percent depending on the width unit
     * 
     * @param width in pixels or percent
     */
    void setWidth(int width);

    /**
     * Method getWidthUnit.
     * 
     * @return CrHtmlUnitEnum
     */
    CrHtmlUnitEnum getWidthUnit();

    void setWidthUnit(CrHtmlUnitEnum crHTMLUnit);

    /**
     * Returns the renderer that will render this component
     * 
     * @return the renderer to be used to render this component.
     */
    IComponentRenderer getRenderer();
    
    JSONObject render( IScriptComponentRenderer rend , ViewerState state ) throws ReportSDKExceptionBase, IOException;
	JSONObject renderUpdate( ViewerState state ) throws ReportSDKExceptionBase, IOException;
}
