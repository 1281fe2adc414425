package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before the renderer writes anything for the report content.
 */
public interface BeforeRenderEventListener extends EventListener
{
    void beforeRender(BeforeRenderEvent event);
}
