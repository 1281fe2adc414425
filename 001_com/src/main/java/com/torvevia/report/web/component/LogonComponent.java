package com.torvevia.report.web.component;

import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.render.LogonComponentRenderer;

/**
 * Default UI for handling text UI for database logon.
 */
public class LogonComponent extends LogonComponentBase
{
    /**
     * @param manager
     */
    LogonComponent(PromptComponentManager manager)
    {
        m_manager = manager;
        setNeedsRendering(false);
    }

    public IComponentRenderer getRenderer()
    {
        return new LogonComponentRenderer();
    }
}
