/*
 * Callback that receives a SetPromptOnRefreshEvent together with the ViewerContainer it should act
 * on.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;

import java.util.EventListener;

/**
 * @exclude
 */

public interface IPromptOnRefreshChangeListener extends EventListener
{
    void setPromptOnRefresh( SetPromptOnRefreshEvent event, ViewerContainer state );
}
