package com.torvevia.report.htmlrender;

import java.io.IOException;

/**
 * Base of the renderers that write debug information as XML-like tags inside an HTML comment.
 * Subclasses build the text in sb with the tag and item helpers. When a project name is set, it
 * is written as the first item of the outermost tag.
 */
public abstract class DebugInfoRendererBase
{
    protected StringBuffer sb = new StringBuffer();

    private String m_projectName = null;

    private int m_depth = 0;

    /**
     * Returns the debug information of obj as text, or null when obj holds none.
     */
    public abstract String render(Object obj) throws IOException;

    public String getProjectName()
    {
        return m_projectName;
    }

    public void setProjectName(String projectName)
    {
        m_projectName = projectName;
    }

    protected void renderTagStart(String tagName)
    {
        sb.append('<').append(tagName).append(">\r\n");
        if (m_depth == 0 && m_projectName != null)
        {
            m_depth++;
            renderItem("project", m_projectName);
        }
        else
        {
            m_depth++;
        }
    }

    protected void renderTagEnd(String tagName)
    {
        if (m_depth > 0)
        {
            m_depth--;
        }
        sb.append("</").append(tagName).append(">\r\n");
    }

    /**
     * Writes one item as &lt;name&gt;value&lt;/name&gt;; a null value gives an empty item.
     */
    protected void renderItem(String name, String value)
    {
        sb.append('<').append(name).append('>');
        if (value != null)
        {
            sb.append(value);
        }
        sb.append("</").append(name).append(">\r\n");
    }

    protected void renderItem(String name, int value)
    {
        renderItem(name, Integer.toString(value));
    }
}
