package com.torvevia.report.htmlrender;

/**
 * What to highlight on a rendered page: either the object at a search path, or the objects in the
 * group with the given data context (group path such as 0-2) that match a name or a value, or the
 * objects of one section.
 */
public class HighLightContent
{
    private String m_path = null;
    private String m_value = null;
    private String m_name = null;
    private String m_dataContext = null;
    private int m_sectionNumber = -1;
    private boolean m_highLightAllInstances = false;

    public HighLightContent()
    {
    }

    /**
     * The search path (object path string) of the single object to highlight.
     */
    public String getPath()
    {
        return m_path;
    }

    public void setPath(String path)
    {
        m_path = path;
    }

    /**
     * Text that highlighted objects contain, or the group name of a group name field.
     */
    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    /**
     * Name of the report object to highlight.
     */
    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Group path of the sections whose objects are highlighted; null or empty for every section.
     */
    public String getDataContext()
    {
        return m_dataContext;
    }

    public void setDataContext(String dataContext)
    {
        m_dataContext = dataContext;
    }

    /**
     * Index of the one section to highlight, or -1 for none.
     */
    public int getSectionNumber()
    {
        return m_sectionNumber;
    }

    public void setSectionNumber(int sectionNumber)
    {
        m_sectionNumber = sectionNumber;
    }

    /**
     * Whether every matching object is highlighted, or only the first one.
     */
    public boolean isHighLightAllInstances()
    {
        return m_highLightAllInstances;
    }

    public void setHighLightAllInstances(boolean highLightAllInstances)
    {
        m_highLightAllInstances = highLightAllInstances;
    }
}
