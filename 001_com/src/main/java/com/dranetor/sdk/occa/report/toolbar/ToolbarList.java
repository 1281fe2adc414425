/*
 * Holds a toolbar list control's items, selected index, client-side prefix and suffix, left and
 * top position and menu limits. Items arrive one string at a time through addItem, which builds
 * the collection on first use, or all at once through setListItems; the other members are plain
 * accessors without checks.
 */
package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarList extends ToolbarControlBase
{
    /**
     * Equals the starting value of m_MaxItemsPerMenu, so a list whose maximum was never set holds
     * this value.
     */
    public static final int BREAK_NUM_NEVER = 0;
    
    /**
     * Stays null until addItem or setListItems runs, so getListItems can return null.
     */
    private ToolbarListItemCollection m_items = null;
    private int m_SelectedIndex;
    private String m_ClientSidePrefix = null;
    private String m_ClientSideSuffix = null;
    private double m_Left = 0.0;
    private double m_Top = 0.0;
    private int m_MaxItemsPerMenu = 0;
    private int m_MenuNumber = 0;
    
	/**
	 * A null string still adds an item with null display name and value, because the collection
	 * skips only a null item object.
	 */
	public void addItem(String item)
	{
		 if (m_items == null)
			 m_items = new ToolbarListItemCollection();
		 m_items.add(new ToolbarListItem(item));
	}
    public String getClientSidePrefix()
    {
        return m_ClientSidePrefix;
    }
    public String getClientSideSuffix()
    {
        return m_ClientSideSuffix;
    }
    public double getLeft()
    {
        return m_Left;
    }
    public ToolbarListItemCollection getListItems()
    {
        return m_items;
    }
    public int getMaxItemsPerMenu()
    {
        return m_MaxItemsPerMenu;
    }
    public int getMenuNumber()
    {
        return m_MenuNumber;
    }
    public int getSelectedIndex()
    {
        return m_SelectedIndex;
    }
    public double getTop()
    {
        return m_Top;
    }
    public void setClientSidePrefix(String newPrefix)
    {
        m_ClientSidePrefix = newPrefix;
    }    
    public void setClientSideSuffix(String newSuffix)
    {
        m_ClientSideSuffix = newSuffix;
    }
    public void setLeft(double left)
    {
        m_Left = left;
    }
    public void setListItems(ToolbarListItemCollection newItems)
    {
        m_items = newItems;
    }
    public void setMaxItemsPerMenu(int newMax)
    {
        m_MaxItemsPerMenu = newMax;
    }
    public void setMenuNumber(int newMenuNumber)
    {
        m_MenuNumber = newMenuNumber;
    }
    public void setSelectedIndex(int newM_SelectedIndex)
    {
        m_SelectedIndex = newM_SelectedIndex;
    }
    public void setTop(double top)
    {
        m_Top = top;
    }

}
