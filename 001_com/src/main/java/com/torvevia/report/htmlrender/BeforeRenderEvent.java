package com.torvevia.report.htmlrender;

/**
 * Fired before the report content is rendered. A listener may ask for an enclosing html tag and
 * give text to write first.
 */
public class BeforeRenderEvent extends RenderEventObjectBase
{
    private boolean m_needRenderHTMLTag = false;
    private String m_addAtBeginning;

    public BeforeRenderEvent(Object source)
    {
        super(source);
    }

    public boolean getNeedRenderHTMLTag()
    {
        return m_needRenderHTMLTag;
    }

    public void setNeedRenderHTMLTag(boolean value)
    {
        m_needRenderHTMLTag = value;
    }

    public String getAddAtBeginning()
    {
        return m_addAtBeginning;
    }

    public void setAddAtBeginning(String value)
    {
        m_addAtBeginning = value;
    }
}
