/*
 * Keeps an ordered list of controls that make up a menu button's entries; addCheck builds a check
 * entry and appends it, and the count and index getters read that list.
 */
package com.dranetor.sdk.occa.report.toolbar;

import java.util.ArrayList;

public class ToolbarMenuButton extends ToolbarControlBase
{

    private ArrayList<ToolbarControlBase> m_MenuItems = new ArrayList<ToolbarControlBase>();
    
    public int getMenuItemsCount()
    {
        int size = 0;
        if (m_MenuItems != null)
            size = m_MenuItems.size();
        
        return size;
    }
    
    /**
     * An out-of-range index returns null instead of throwing: with three entries, index 3 or -1
     * gives null.
     */
    public ToolbarControlBase getMenuItem(int index)
    {
        ToolbarControlBase item = null;
        if (m_MenuItems != null && index >= 0 && index < m_MenuItems.size())
            item = m_MenuItems.get(index);
        
        return item;
    }
        
    public void addCheck(String name, String displayName, String action, boolean isChecked)
    {
        if (m_MenuItems == null)
           m_MenuItems = new ArrayList<ToolbarControlBase>();
        
        ToolbarCheck check = new ToolbarCheck(name, displayName, action, isChecked);
        m_MenuItems.add(check);
    }
    
    /**
     * Inner, non-static class with a private constructor and setter, so checks are made only
     * through addCheck and keep the checked state given there.
     */
    public class ToolbarCheck extends ToolbarControlBase
    {
        private boolean m_isChecked = false;
        
        private ToolbarCheck(String name, String displayName, String action, boolean isChecked)
        {
            setName(name);
            setDisplayName(displayName);
            setAction(action);
            setIsChecked(isChecked);
        }
        public boolean isChecked()
        {
            return m_isChecked;
        }

        private void setIsChecked(boolean checked)
        {
            m_isChecked = checked;
        }
    }
    
}
