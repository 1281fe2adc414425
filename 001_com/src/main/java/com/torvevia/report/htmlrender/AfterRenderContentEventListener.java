package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called after the report content is written.
 */
public interface AfterRenderContentEventListener extends EventListener
{
    void afterRenderContent(AfterRenderContentEvent event);
}
