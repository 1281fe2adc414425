package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called after a page, section, line or report object is written.
 */
public interface AfterRenderObjectEventListener extends EventListener
{
    void afterRenderObject(AfterRenderObjectEvent event);
}
