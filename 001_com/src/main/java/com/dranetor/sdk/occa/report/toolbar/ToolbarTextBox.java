/*
 * Holds the text and multi-line flag of a toolbar text box on top of the base control's settings;
 * text starts null and multi-line starts off.
 */
package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarTextBox extends ToolbarControlBase
{
    private String m_Text = null;
    private boolean m_isMultiLine = false;
    
    public String getText()
    {
        return m_Text;
    }
    
    public boolean isMultiLine()
    {
        return m_isMultiLine;
    }
    
    public void setMultiLine(boolean isMultiLine)
    {
        m_isMultiLine = isMultiLine;
    }
    
    public void setText(String newM_Text)
    {
        m_Text = newM_Text;
    }
}
