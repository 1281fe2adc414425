/*
 * Holds the state shared by toolbar controls as plain fields behind getters and setters with no
 * validation: name, action, display name, image, style class, enabled and client-side flags, and a
 * width and height that each carry an optional unit. The class is abstract yet declares no
 * abstract methods, so it is used only through subclasses such as ToolbarButton and ToolbarLabel.
 * Toolbar finds controls by comparing getName() values.
 */
package com.dranetor.sdk.occa.report.toolbar;

public abstract class ToolbarControlBase
{
    /**
     * Controls start enabled and not client-side.
     */
    private boolean m_Enable = true;
    private String m_Name = null;
    private String m_Action = null;
    private String m_DisplayName = null;
    private String m_ImageName = null;
    private boolean m_IsClientSide = false;
    /**
     * Sizes default to 0.0 with null units, so getWidthAndUnit() prints "0.0" until a size is set.
     */
    private double m_Width;
    private double m_Height;
    private String m_WidthUnit = null;
    private String m_HeightUnit = null;
    /**
     * Starts null, unlike Toolbar, whose style class defaults to "crtoolbar".
     */
    private String m_styleClassName = null;
    public String getAction()
    {
        return m_Action;
    }

    public String getDisplayName()
    {
        return m_DisplayName;
    }
    
    public double getHeight()
    {
        return m_Height;
    }
    
    public String getHeightAndUnit() 
    {    
        // Appends the unit only when one is set, e.g. 2.5 with "em" gives "2.5em".
        if (m_HeightUnit != null) 
            return String.valueOf(m_Height) + m_HeightUnit;
        else return String.valueOf(m_Height); 
    } 
    
    public String getHeightUnit() 
    { 
        return m_HeightUnit; 
    } 
    
    public String getImageName() 
    { 
        return m_ImageName; 
    } 
   
    public String getName() 
    { 
        return m_Name; 
    } 
    
    public String getStyleClassName() 
    { 
        return m_styleClassName; 
    } 
   
   
    public double getWidth() 
    { 
        return m_Width; 
    } 
    

    public String getWidthAndUnit() 
    { 
        if (m_WidthUnit != null) 
            return String.valueOf(m_Width) + m_WidthUnit; 
        else return String.valueOf(m_Width); 
    } 
   
   
    public String getWidthUnit() 
    { 
        return m_WidthUnit; 
    } 
   
   
    public boolean isClientSide() 
    { 
        return m_IsClientSide; 
    } 
   
   
    public boolean isEnable() 
    { 
        return m_Enable; 
    } 
   
   
    public void setAction(String newM_Action) 
    { 
        m_Action = newM_Action; 
    } 
   
   
    public void setClientSide(boolean newClientSide) 
    { 
        m_IsClientSide = newClientSide; 
    } 
    

    public void setDisplayName(String newDisplayName) 
    { 
        m_DisplayName = newDisplayName; 
    } 
   
   
    public void setEnable(boolean newM_Enable) 
    { 
        m_Enable = newM_Enable; 
    } 
   
   
    public void setHeight(double newM_Height) 
    { 
        m_Height = newM_Height; 
    } 
   
   
    /**
     * Sets the value and unit together; a null unit clears a previous one, while setHeight(double)
     * keeps it.
     */
    public void setHeight(double height, String unit) 
    { 
        m_Height = height; 
        m_HeightUnit = unit; 
    } 
   
   
    public void setHeightUnit(String newM_HeightUnit) 
    { 
        m_HeightUnit = newM_HeightUnit; 
    } 
   
   
    public void setImageName(String newM_ImageName) 
    { 
        m_ImageName = newM_ImageName; 
    } 
    

    public void setName(String newName) 
    { 
        m_Name = newName; 
    } 
    

    public void setStyleClassName(String newStyleClassName) 
    { 
        m_styleClassName = newStyleClassName; 
    } 
   
   
    public void setWidth(double newM_Width) 
    { 
        m_Width = newM_Width; 
    } 
    
    /**
     * Same pairing as setHeight(double, String): the value and the unit are replaced together.
     */
    public void setWidth(double width, String unit) 
    { 
        m_Width = width; 
        m_WidthUnit = unit; 
    } 
   
   
    public void setWidthUnit(String newM_WidthUnit) 
    { 
        m_WidthUnit = newM_WidthUnit; 
    }
}
