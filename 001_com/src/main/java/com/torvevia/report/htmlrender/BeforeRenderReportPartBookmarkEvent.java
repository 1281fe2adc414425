package com.torvevia.report.htmlrender;

/**
 * Fired before a link to a report part bookmark is written; a listener may change its report,
 * data context and object name.
 */
public class BeforeRenderReportPartBookmarkEvent extends RenderEventObjectBase
{
    private String m_reportURI;
    private String m_dataContext;
    private String m_objectName;

    public BeforeRenderReportPartBookmarkEvent(Object source)
    {
        super(source);
    }

    public String getReportURI()
    {
        return m_reportURI;
    }

    public void setReportURI(String value)
    {
        m_reportURI = value;
    }

    public String getDataContext()
    {
        return m_dataContext;
    }

    public void setDataContext(String value)
    {
        m_dataContext = value;
    }

    public String getObjectName()
    {
        return m_objectName;
    }

    public void setObjectName(String value)
    {
        m_objectName = value;
    }
}
