package com.torvevia.report.htmlrender;

/**
 * This class extends 'RenderEventObjectBase' and represents the object associated with the
 * <code>RenderDetailTagEventListener.renderDetailTag</code> event.
 * This event is fired by the Report Designer control just before a detail section is to be rendered.
 * 
 * @see RenderDetailTagEventListener
 */
public class RenderDetailTagEvent extends RenderEventObjectBase 
{
    private boolean m_bCanSupportAdornment = true;

    //Constructors
    /**
     * Creates a new instance of RenderDetailTagEvent.
     * @param Object source
     */    
    public RenderDetailTagEvent(Object source) 
    {
        super(source);
    }
    
    /**
     * Creates a new instance of RenderDetailTagEvent.
     * @param Object source
     * @param CrystalHtmlTextWriter writer
     */    
    public RenderDetailTagEvent(Object source, CrystalHtmlTextWriter writer) 
    {
        super(source, writer);
    }

    /**
     * Creates a new instance of RenderDetailTagEvent.
     * @param Object source
     * @param CrystalHtmlTextWriter writer
     * @param boolean bCanSupportAdornment
     */    
    public RenderDetailTagEvent(Object source, CrystalHtmlTextWriter writer, boolean bCanSupportAdornment) 
    {
        super(source, writer);
        m_bCanSupportAdornment = bCanSupportAdornment;
    }

    //properties
    /**
     * Returns <code>TRUE</code> if the Report Designer control can render the section as a series of
     * adornment elements.  This is typically <code>TRUE</code> when the ReportDesigner DHTML (live) view mode is selected.
     */
    public boolean getCanSupportAdornment()
    {
        return m_bCanSupportAdornment;
    }
    /**
     * Modifies the property that indicates if the Report Designer control can render the section as 
     * a series of adornment elements.  This value is typically set to <code>TRUE</code> when the
     * ReportDesigner DHTML (live) view mode is selected.
     */
    public void setCanSupportAdornment(boolean value)
    {
        m_bCanSupportAdornment = value;
    }    
}
