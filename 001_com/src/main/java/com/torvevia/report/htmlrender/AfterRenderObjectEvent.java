package com.torvevia.report.htmlrender;

/**
 * Fired after a page, section, line or report object is rendered; carries that object.
 */
public class AfterRenderObjectEvent extends RenderEventObjectBase
{
    private Object m_object;

    public AfterRenderObjectEvent(Object source)
    {
        super(source);
    }

    public Object getObject()
    {
        return m_object;
    }

    public void setObject(Object value)
    {
        m_object = value;
    }
}
