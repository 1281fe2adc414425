package com.torvevia.report.htmlrender;

/**
 * HTML rendered for a viewer part: script and style text and the body markup, with the height of
 * the content in pixels. toString gives the whole of it, script and style first.
 */
public class HtmlContent
{
    private String m_script = "";
    private String m_style = "";
    private StringBuffer m_body = new StringBuffer();
    private int m_contentHeight = 0;

    public HtmlContent()
    {
    }

    /**
     * Appends markup to the body; null appends nothing.
     */
    public void appendBody(String html)
    {
        if (html != null)
        {
            m_body.append(html);
        }
    }

    public String getBody()
    {
        return m_body.toString();
    }

    public String getScript()
    {
        return m_script;
    }

    public void setScript(String script)
    {
        m_script = (script == null) ? "" : script;
    }

    public String getStyle()
    {
        return m_style;
    }

    public void setStyle(String style)
    {
        m_style = (style == null) ? "" : style;
    }

    public int getContentHeight()
    {
        return m_contentHeight;
    }

    public void setContentHeight(int height)
    {
        m_contentHeight = height;
    }

    public String toString()
    {
        return m_script + m_style + m_body.toString();
    }
}
