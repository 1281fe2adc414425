/*
 * Adds a text value to a toolbar control; the text starts as an empty string, not null.
 */
package com.dranetor.sdk.occa.report.toolbar;

public class ToolbarLabel extends ToolbarControlBase
{
    private String m_Text = ""; //$NON-NLS-1$

    public String getText()
    {
        return m_Text;
    }

    public void setText(String newM_Text)
    {
        m_Text = newM_Text;
    }
}
