package com.torvevia.report.htmlrender;

/**
 * Fired before the report body is rendered. A listener may ask for an enclosing body tag and give
 * text to write before the content.
 */
public class BeforeRenderContentEvent extends RenderEventObjectBase
{
    private boolean m_needRenderBodyTag = false;
    private String m_addBeforeContent;

    public BeforeRenderContentEvent(Object source)
    {
        super(source);
    }

    public boolean getNeedRenderBodyTag()
    {
        return m_needRenderBodyTag;
    }

    public void setNeedRenderBodyTag(boolean value)
    {
        m_needRenderBodyTag = value;
    }

    public String getAddBeforeContent()
    {
        return m_addBeforeContent;
    }

    public void setAddBeforeContent(String value)
    {
        m_addBeforeContent = value;
    }
}
