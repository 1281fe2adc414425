package com.torvevia.report.htmlrender;

/**
 * Fired after the report content is rendered. A listener may give text to write last.
 */
public class AfterRenderEvent extends RenderEventObjectBase
{
    private String m_addAtEnd;

    public AfterRenderEvent(Object source)
    {
        super(source);
    }

    public String getAddAtEnd()
    {
        return m_addAtEnd;
    }

    public void setAddAtEnd(String value)
    {
        m_addAtEnd = value;
    }
}
