package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called after the renderer has written all of the report content.
 */
public interface AfterRenderEventListener extends EventListener
{
    void afterRender(AfterRenderEvent event);
}
