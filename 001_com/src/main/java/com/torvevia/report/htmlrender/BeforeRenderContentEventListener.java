package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called after the script and style blocks, before the report content is written.
 */
public interface BeforeRenderContentEventListener extends EventListener
{
    void beforeRenderContent(BeforeRenderContentEvent event);
}
