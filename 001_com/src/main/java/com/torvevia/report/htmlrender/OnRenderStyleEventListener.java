/*
 * Callback that receives an OnRenderStyleEvent and may set its style and handled flag.
 */
package com.torvevia.report.htmlrender;

import java.util.EventListener;

public interface OnRenderStyleEventListener extends EventListener
{
	/**
	 * onRenderStyle
	 */
	void onRenderStyle(OnRenderStyleEvent event);
}
