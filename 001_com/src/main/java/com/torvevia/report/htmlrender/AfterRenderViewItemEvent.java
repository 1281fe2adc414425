package com.torvevia.report.htmlrender;

/**
 * Fired after a view item of a viewer is rendered; the type names the item (Toolbar, Page, Part).
 */
public class AfterRenderViewItemEvent extends RenderEventObjectBase
{
    private String m_type;

    public AfterRenderViewItemEvent(Object source)
    {
        super(source);
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String value)
    {
        m_type = value;
    }
}
