package com.torvevia.report.web.component;

import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.IScriptComponentRenderer;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

// To handle the state of the viewer's basic UI component.
/**
 * Serves as the base implementation for the IViewerComponent interface.
 *
 */
public abstract class ViewerComponentBase implements IViewerComponent
{
    // The needs rendering flag
    private boolean m_needsRendering = true;

    // The visibility flag
    private boolean m_isVisible = true;

    private int m_height;
    private int m_width;
    private CrHtmlUnitEnum m_heightUnit;
    private CrHtmlUnitEnum m_widthUnit;

    /**
     * Determines whether the component has changed since it was last rendered, and therefore needs to be
     * re-rendered.
     *
     * @return true if the component needs to be re-rendered, false if it can reuse its previous rendering.
     */
    public boolean needsRendering()
    {
        return m_needsRendering;
    }

    /**
     * Sets the needs rendering flag.
     *
     * @param needsRendering true if the component needs to be re-rendered, otherwise, false.
     */
    public void setNeedsRendering(boolean needsRendering)
    {
        m_needsRendering = needsRendering;
    }

    /**
     * Gets the height.
     *
     * @return The current height.
     */
    public int getHeight()
    {
        return m_height;
    }

    /**
     * Gets the height unit.
     *
     * @return The current height unit.
     */
    public CrHtmlUnitEnum getHeightUnit()
    {
        return m_heightUnit;
    }

    /**
     * Gets the width.
     *
     * @return The current width.
     */
    public int getWidth()
    {
        return m_width;
    }

    /**
     * Gets the width unit.
     *
     * @return The current width unit.
     */
    public CrHtmlUnitEnum getWidthUnit()
    {
        return m_widthUnit;
    }

    /**
     * Sets the height; negative values are ignored.
     *
     * @param height The height.
     */
    public void setHeight(int height)
    {
        if (height >= 0)
        {
            m_height = height;
        }
    }

    /**
     * Sets the height unit.
     *
     * @param unit The unit for height.
     */
    public void setHeightUnit(CrHtmlUnitEnum unit)
    {
        m_heightUnit = unit;
    }

    /**
     * Sets the width; negative values are ignored.
     *
     * @param width The width.
     */
    public void setWidth(int width)
    {
        if (width >= 0)
        {
            m_width = width;
        }
    }

    /**
     * Sets the width unit.
     *
     * @param unit The unit for width.
     */
    public void setWidthUnit(CrHtmlUnitEnum unit)
    {
        m_widthUnit = unit;
    }

    public JSONObject render(IScriptComponentRenderer topRenderer, ViewerState viewerState) throws ReportSDKExceptionBase, IOException
    {
        JSONObject json = null;
        IComponentRenderer renderer = getRenderer();
        
        if (renderer != null)
        {
            json = renderer.renderComponent(topRenderer, this, viewerState);
        }
        
        return json;
    }

    /**
     * Renders an update for the component.
     *
     * @param viewerState The current ViewerState.
     * @return The rendered update, or null if the component has no renderer.
     */
    public JSONObject renderUpdate(ViewerState viewerState) throws ReportSDKExceptionBase, IOException
    {
        JSONObject json = null;
        IComponentRenderer renderer = getRenderer();
        
        if (renderer != null)
        {
            json = renderer.renderUpdate(this, viewerState);
        }
        
        return json;        
    }

    /**
     * Determines whether the component appears in a browser frame.
     *
     * @return true if the component appears in a browser frame, otherwise, false.
     */
    public boolean isVisible()
    {
        return m_isVisible;
    }

    /**
     * Sets a value indicating whether the component appears in a browser frame.
     * 
     * @param isDisplay true if the component appears in a browser frame, otherwise, false.
     */
    public void setVisible(boolean isDisplay)
    {
        m_isVisible = isDisplay;
    }
}
