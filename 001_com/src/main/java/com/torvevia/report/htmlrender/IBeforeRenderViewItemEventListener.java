package com.torvevia.report.htmlrender;

import java.util.EventListener;

/**
 * Called before a view item (toolbar, page, part) of a viewer is rendered.
 */
public interface IBeforeRenderViewItemEventListener extends EventListener
{
    void beforeRenderViewItem(BeforeRenderViewItemEvent event);
}
