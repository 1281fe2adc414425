package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This interface specifies a listener for the <code>RenderDetailTagEvent</code> event.
 * 
 * @see RenderDetailTagEvent
 */
public interface RenderDetailTagEventListener extends EventListener
{
    /**
     * This method is executed just before a detail section is rendered.
     * 
     * @param rdt - Holds the data describing the detail section to be rendered.
     * 
     * @see RenderDetailTagEvent
     */
    void renderDetailTag(RenderDetailTagEvent rdt) throws ReportSDKExceptionBase;    
}
