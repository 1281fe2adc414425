package com.dranetor.sdk.occa.report.toolbar;

import java.util.ArrayList;

public class ToolbarListItemCollection
{
    private ArrayList<ToolbarListItem> m_items;
    
    /*
     * Creates an empty ToolbarListItemCollection() collection object.
     */
    public ToolbarListItemCollection()
    {
        m_items = new ArrayList<ToolbarListItem>();
    }

    /*
     * Add the String passed to both the displayName & value for the ToolbarListItem object
     * that is then added to the collection. A null string is ignored.
     */
    public void add(String bothDisplayNameAndValue)
    {
        if (bothDisplayNameAndValue != null)
            m_items.add(new ToolbarListItem(bothDisplayNameAndValue));
    }

    /* 
     * Adds the ToolbarListItem passed to the end of the collection. A null item is ignored.
     */
    public void add(ToolbarListItem newItem)
    {
        if (newItem != null)
            m_items.add(newItem);
    }

    /* 
     * Creates a ToolbarListItem with the displayName & valeue passed to this call and adds the newly
     * created object to the end of the list.
     */
    public void add(String displayName, String value)
    {
        m_items.add(new ToolbarListItem(displayName, value));
    }
    
    /*
     * Removes all of the elements from this list. 
     */
    public void clear()
    {
        m_items.clear();
    }

    /*
     * Returns the element at the specified position in this list.
     * @param "int index" This is the position for the item to be retrived.
     */
    public ToolbarListItem get(int index)
    {
        return m_items.get(index);
    }
    
    /*
     * Returns the number of elements in this list.
     */
    public int size()
    {
        return m_items.size();
    }
    
}
