/*
 * Abstract viewer event type; it adds nothing to ViewerEvent.
 */
package com.torvevia.report.web.event;

public abstract class ViewerModelEvent extends ViewerEvent {

	public ViewerModelEvent(Object source) 
	{
		super(source);
	}
}
