/*
 * Base for deferrable user actions. addToPendingEvents stores the subclass's toString text in the
 * viewer state, so every subclass must serialize itself in toString.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.state.ViewerState;

abstract public class ViewerActionEvent extends SerializableViewerEvent {

	public ViewerActionEvent(Object source) {
		super(source);
	}
    
	 public void addToPendingEvents(ViewerState state) {
        state.addPendingEvents(this.toString());
	 }
    
	 abstract public String toString();

}
