/*
 * Carries six switches that a BeforeRenderObjectTagEventListener can turn off before a report
 * object's tag is written, along with the source and writer given to RenderEventObjectBase. Every
 * switch starts true, so each part stays on unless a listener sets it to false.
 */
package com.torvevia.report.htmlrender;

/**
 * Fired before the tag of a report object is written. A listener may add attributes through the
 * writer and turn off parts of the tag that the renderer writes.
 */
public class BeforeRenderObjectTagEvent extends RenderEventObjectBase
{
    private boolean m_needStyleAttribute = true;
    /**
     * There are two separate align switches, one for every case and one only for objects without
     * borders; neither setter touches the other.
     */
    private boolean m_alwaysNeedAlignAttribute = true;
    private boolean m_needAlignAttributeWhenNoBorders = true;
    private boolean m_needEventAttribute = true;
    private boolean m_needPosSizeAttribute = true;
    private boolean m_needIdAttribute = true;

    /**
     * Both arguments go to the base class, and this class keeps no copy of the writer.
     */
    public BeforeRenderObjectTagEvent(Object source, CrystalHtmlTextWriter writer)
    {
        super(source, writer);
    }

    public boolean getNeedStyleAttribute()
    {
        return m_needStyleAttribute;
    }

    /**
     * Nothing in this class sets a switch back to true once a listener clears it.
     */
    public void setNeedStyleAttribute(boolean value)
    {
        m_needStyleAttribute = value;
    }

    public boolean getAlwaysNeedAlignAttribute()
    {
        return m_alwaysNeedAlignAttribute;
    }

    public void setAlwaysNeedAlignAttribute(boolean value)
    {
        m_alwaysNeedAlignAttribute = value;
    }

    public boolean getNeedAlignAttributeWhenNoBorders()
    {
        return m_needAlignAttributeWhenNoBorders;
    }

    public void setNeedAlignAttributeWhenNoBorders(boolean value)
    {
        m_needAlignAttributeWhenNoBorders = value;
    }

    public boolean getNeedEventAttribute()
    {
        return m_needEventAttribute;
    }

    public void setNeedEventAttribute(boolean value)
    {
        m_needEventAttribute = value;
    }

    public boolean getNeedPosSizeAttribute()
    {
        return m_needPosSizeAttribute;
    }

    public void setNeedPosSizeAttribute(boolean value)
    {
        m_needPosSizeAttribute = value;
    }

    public boolean getNeedIdAttribute()
    {
        return m_needIdAttribute;
    }

    public void setNeedIdAttribute(boolean value)
    {
        m_needIdAttribute = value;
    }
}
