package com.torvevia.report.htmlrender;

/**
 * Fired after the report body is rendered. A listener may give text to write after the content.
 */
public class AfterRenderContentEvent extends RenderEventObjectBase
{
    private String m_addAfterContent;

    public AfterRenderContentEvent(Object source)
    {
        super(source);
    }

    public String getAddAfterContent()
    {
        return m_addAfterContent;
    }

    public void setAddAfterContent(String value)
    {
        m_addAfterContent = value;
    }
}
