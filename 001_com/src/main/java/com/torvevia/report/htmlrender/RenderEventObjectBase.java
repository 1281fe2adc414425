package com.torvevia.report.htmlrender;

import java.util.EventObject;

/**
 * This class is the base object for all events that get fired to client code.
 */
public class RenderEventObjectBase extends EventObject
{
    /**
     * A reference to the HTML text writer used by the control during rendering
     */
    private CrystalHtmlTextWriter m_Writer = null;
    //Constructors
    /**
     * Creates a new instance of RenderEventObjectBase.
     * 
     * @param source
     */    
    public RenderEventObjectBase(Object source) 
    {
        super(source);
    }

    /**
     * Creates a new instance of RenderEventObjectBase.
     * 
     * @param source - the internal rendering engine control.
     * @param writer - the HTML text writer used by the control during rendering.  The value may be <code>NULL</code>.
     */
    public RenderEventObjectBase(Object source, CrystalHtmlTextWriter writer) 
    {
        super(source);
        m_Writer = writer;
    }
    
    //Properties
    /**
     * Returns the HTML text writer used by the Report Designer control during rendering.
     * The writer may be <code>NULL</code>.
     */
    public CrystalHtmlTextWriter getWriter()
    {
        return m_Writer;
    }
    /**
     * Modifies the reference to the HTML text writer used by the Report Designer control during rendering.
     * This reference gives the client code access to the HTML rendering engine.  If the writer is set to
     * <code>NULL</code>, then the the calling code has prevented additional rendering. 
     */    
    public void setWriter(CrystalHtmlTextWriter value)
    {
        m_Writer = value;
    }    
}
