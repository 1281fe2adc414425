/*
 * Logon prompt component tied to a prompt manager. It starts with rendering off and is drawn by
 * the same renderer as Flex parameter prompting.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.render.FlexParamComponentRenderer;
import com.torvevia.report.web.render.IComponentRenderer;

public class FlexLogonComponent extends LogonComponentBase
{

    /**
     * @param manager
     */
    FlexLogonComponent(PromptComponentManager manager)
    {
        m_manager = manager;
        setNeedsRendering(false);
    }


    public IComponentRenderer getRenderer()
    {
        return new FlexParamComponentRenderer();
    }
}
