/*
 * Abstract viewer event type; it adds nothing to ViewerEvent.
 */
package com.torvevia.report.web.event;

public abstract class ViewerPreInitEvent extends ViewerEvent {

	public ViewerPreInitEvent(Object src) {
		super(src);
	}

}
