package com.torvevia.report.htmlrender;

/**
 * Fired before a drill down command is written; a listener may replace the command value.
 */
public class BeforeRenderDrilldownEvent extends RenderEventObjectBase
{
    private String m_value;

    public BeforeRenderDrilldownEvent(Object source)
    {
        super(source);
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }
}
