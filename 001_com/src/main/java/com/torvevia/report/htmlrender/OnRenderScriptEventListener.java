/*
 * Callback that receives an OnRenderScriptEvent and may set its script and handled flag.
 */
package com.torvevia.report.htmlrender;

import java.util.EventListener;

public interface OnRenderScriptEventListener extends EventListener
{
	/**
	 * onRenderScript
	 */
	void onRenderScript(OnRenderScriptEvent event);
}
