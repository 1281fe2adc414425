package com.dranetor.report.web.viewer;

/**
 * The ToolbarCommandEventArgs class defines the parameters generated with every toolbar command event.
 */
public class ToolbarCommandEventArgs extends ViewerEventArgs
{
    private String m_Action;
    private String m_Value;

    /**
     * Instantiates a new ToolbarCommandEventArgs based on the input parameters.
     *
     * @param source Source object responsible for creating the event.
     * @param action String action to perform with this event.
     */
    public ToolbarCommandEventArgs(Object source, String action)
    {
        super(source);
        m_Action = action;
    }

    /**
     * Instantiates a new ToolbarCommandEventArgs based on the input parameters.
     *
     * @param source Source object responsible for creating the event.
     * @param action String action to perform with this event.
     * @param value String value associated with the event.
     */
    public ToolbarCommandEventArgs(Object source, String action, String value)
    {
        super(source);
        m_Action = action;
        m_Value = value;
    }

    /**
     * Returns the string action for the event.
     *
     * @return String The action of the event.
     */
    public String getAction()
    {
        return m_Action;
    }

    /**
     * @return java.lang.String Returns the value associated with the event
     */
    public String getValue() {
    	return m_Value;
    }
}
