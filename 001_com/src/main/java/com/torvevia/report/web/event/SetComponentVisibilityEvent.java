package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CRComponentTypeEnum;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Sets the visibility of a viewer component.
 */
public class SetComponentVisibilityEvent extends ViewerPreInitEvent
{

    private final CRComponentTypeEnum m_component;
    private final boolean             m_isDisplay;

    /**
     * Creates a new SetComponentVisibilityEvent
     * @param source
     * @param ctrlType
     * @param isVisible
     */
    public SetComponentVisibilityEvent(Object source, CRComponentTypeEnum ctrlType, boolean isVisible)
    {
        super(source);
        m_component = ctrlType;
        m_isDisplay = isVisible;
    }

    /**
     * Indicated whether component is display or not.
     * @return boolean
     */
    public boolean isDisplay()
    {
        return m_isDisplay;
    }

    /**
     * Gets the component.
     * @return  CRComponentTypeEnum
     */
    public CRComponentTypeEnum getComponent()
    {
        return m_component;
    }

    /* (non-Javadoc)
     * @see com.torvevia.report.web.event.ViewerEvent#isAppropriateListener(java.util.EventListener)
     */
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof IComponentVisiblityChangeListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.report.web.event.ViewerEvent#processListener(java.util.EventListener,
     *      com.torvevia.report.web.component.ViewerContainer)
     */
    public void processListener(EventListener listener, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        ((IComponentVisiblityChangeListener) listener).setComponentVisiblity(this,container);
    }
}
