package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a report part bookmark link is written; may change its target.
 */
public interface IBeforeRenderReportPartBookmarkEventListener extends EventListener
{
    void beforeRender(BeforeRenderReportPartBookmarkEvent event);
}
