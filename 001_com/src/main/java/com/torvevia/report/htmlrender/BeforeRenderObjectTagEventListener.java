package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before the tag of a report object is written; may add attributes through the event's writer.
 */
public interface BeforeRenderObjectTagEventListener extends EventListener
{
    void beforeRenderObjectTag(BeforeRenderObjectTagEvent event);
}
