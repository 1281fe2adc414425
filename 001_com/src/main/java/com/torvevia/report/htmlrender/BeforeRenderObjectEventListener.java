package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a page, section, line or report object is written.
 */
public interface BeforeRenderObjectEventListener extends EventListener
{
    void beforeRenderObject(BeforeRenderObjectEvent event);
}
