package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarListItem
{
    private String m_displayName = null;
    private String m_value = null;
    /*
     * Creates an empty ToolbarListItem; "displayName" and "value" can be set
     * afterwards with the setters.
     */
    public ToolbarListItem()
    {
        
    }
 
    /*
     * For the string that is passed to this constructor, both the displayName & value are set to the same.
     */
    public ToolbarListItem(String bothDisplayNameAndValue)
    {
        m_displayName = bothDisplayNameAndValue;
        m_value = bothDisplayNameAndValue;
    }
    
    /*
     * displayName & value for the object created is set to the values passed to this contructor.
     */
    public ToolbarListItem(String displayName, String value)
    {
        m_displayName = displayName;
        m_value = value;
    }
    
    public String getDisplayName()
    {
        return m_displayName;
    }
    public String getValue()
    {
        return m_value;
    }
    public void setDisplayName(String newDisplayName)
    {
        m_displayName = newDisplayName;
    }
    public void setValue(String newValue)
    {
        m_value = newValue;
    }

}
