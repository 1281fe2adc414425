package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called after a view item (toolbar, page, part) of a viewer is rendered.
 */
public interface IAfterRenderViewItemEventListener extends EventListener
{
    void afterRenderViewItem(AfterRenderViewItemEvent event);
}
