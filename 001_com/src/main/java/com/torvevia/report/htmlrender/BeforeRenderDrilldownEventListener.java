package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a drill down command is written; may change the command value.
 */
public interface BeforeRenderDrilldownEventListener extends EventListener
{
    void beforeRenderDrilldown(BeforeRenderDrilldownEvent event);
}
