package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;

/**
 * Contains base types and properties inherited from/common across <b>ReportObjects</b>.
 *
 */
abstract public class ReportObjectBase implements IPropertyOverriddenInfo
{
    protected int defaultVector = 0;
    private String name;
    private int x;
    private int y;
    private int width;
    private int height;
    private String dataContext;
    private String styleSheet;
    private boolean highLight = false;
    protected String m_sGroupNamePath;

    /**
     * Returns the data context for this object, if it has been set.
     * @return The data context.
     */
    public String getDataContext()
    {
        return dataContext;
    }

     /**
      * Returns the group name path, or null if none has been set.
      * @return  The group name path.
      */
     public String getGroupNamePath()
     {
          return m_sGroupNamePath;
     }

    /**
     * Returns the height of the report object, in twips.
     * @return The height.
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Returns the name of the report object.
     * @return The name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the name of the stylesheet for the report object.
     * @return The stylesheet name.
     */
    public String getStyleSheet()
    {
        return styleSheet;
    }

    /**
     * Returns the width of the report object, in twips.
     * @return The width.
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Returns the x location of the report object on the section.  The units are in twips.
     * @return The x location.
     */
    public int getX()
    {
        return x;
    }

    /**
     * Returns the y location of the report object on the section.  The units are in twips.
     * @return The y location.
     */
    public int getY()
    {
        return y;
    }

    /**
     * Returns whether this object is highlighted.
     * @return Whether this is highlighted
     */
    public boolean isHighLight()
    {
        return highLight;
    }

    /**
     * Returns whether the given property was overridden. The base implementation
     * always returns false.
     *
     * @param propertyType Property to test
     * @return Whether the property is overridden
     */
    public boolean isOverridden(OverriddenProperty propertyType) {
        return  false;
    }

    /**
     * Sets the data context for this object.
     * @param newDataContext The data context.
     */
    public void setDataContext(String newDataContext)
    {
        dataContext = newDataContext;
    }

     /**
      * Sets the group name path.  An empty string is stored as null.
      * @param newGroupNamePath The group name path.
      */
     public void setGroupNamePath(String newGroupNamePath)
     {
          if (newGroupNamePath != null && newGroupNamePath.length() == 0)
               m_sGroupNamePath = null;
          else
               m_sGroupNamePath = newGroupNamePath;
     }

    /**
     * Sets the height of the report object, in twips.
     * @param newHeight The new height value.
     */
    public void setHeight(int newHeight)
    {
        height = newHeight;
    }

    /**
     * Sets whether this object is highlighted.
     * @param newHighLight Whether to highlight
     */
    public void setHighLight(boolean newHighLight)
    {
        highLight = newHighLight;
    }


    /**
     * Sets the name of the report object.
     * @param newName The new name.
     */
    public void setName(String newName)
    {
        name = newName;
    }

    public void setOverriddenInfo(int _defaultVector)
    {
      defaultVector = _defaultVector;
    }


    /**
     * Sets the stylesheet name for this report object.
     * @param newStyleSheet The new name for the stylesheet
     */
    public void setStyleSheet(String newStyleSheet)
    {
        styleSheet = newStyleSheet;
    }

    /**
     * Sets the width of the report object, in twips.
     * @param newWidth The new width.
     */
    public void setWidth(int newWidth)
    {
        width = newWidth;
    }

    /**
     * Sets the x location of the report object on the section.
     * @param newX The x location.
     */
    public void setX(int newX)
    {
        x = newX;
    }
    /**
     * Sets the y location of the report object on the section.
     * @param newY The y location.
     */
    public void setY(int newY)
    {
        y = newY;
    }

    /**
     * Returns the text representation of ReportObjectBase, which is just
     * the name by default.
     * @return The name.
     */
    public String toString()
    {
        return name;
    }

}
