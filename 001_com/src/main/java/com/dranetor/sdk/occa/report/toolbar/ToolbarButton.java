/*
 * Extends the base toolbar control with button data: a fly-over image, target, text, tooltip, a
 * partner control and the flag read by useButton(). Every value is stored as given with no checks
 * and starts as null or false.
 */
package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarButton extends ToolbarControlBase
{
    private String m_FlyOverImage = null;
    /**
     * Holds a reference to another control as given; nothing here links the partner back or keeps
     * the two in step.
     */
    private ToolbarControlBase m_PartnerControl = null;
    private String m_Target = null;
    private String m_TextValue = null;
    private String m_Tooltip = null;
    private boolean m_useButton = false;
    
    public String getFlyOverImage()
    {
        return m_FlyOverImage;
    }

    public ToolbarControlBase getPartnerControl()
    {
        return m_PartnerControl;
    }

    public String getTarget()
    {
        return m_Target;
    }

    public String getTextValue()
    {
        return m_TextValue;
    }

    public String getTooltip()
    {
        return m_Tooltip;
    }

    public void setFlyOverImage(String newImage)
    {
        m_FlyOverImage = newImage;
    }

    public void setPartnerControl(ToolbarControlBase newPartner)
    {
        m_PartnerControl = newPartner;
    }

    public void setTarget(String newTarget)
    {
        m_Target = newTarget;
    }

    public void setTextValue(String newText)
    {
        m_TextValue = newText;
    }

    public void setTooltip(String newTooltip)
    {
        m_Tooltip = newTooltip;
    }

    public void setUseButton(boolean useButton)
    {
        m_useButton = useButton;
    }

    public boolean useButton()
    {
        return m_useButton;
    }
}
