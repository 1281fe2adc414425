/*
 * Delivers a report source factory to IReportSourceListener instances during viewer
 * initialisation. The factory comes either from a constructor argument or, when the
 * read-from-state flag is set, from the container's ViewerState just before each listener runs.
 * processListener fixes a three-step order: load the factory from state, call setReportSource,
 * then clear the factory held on the state. addToPendingEvents writes to that same state field,
 * storing a non-null factory and recording the event's fixed text as pending.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * This event is used to set the report source.
 *
 */
public class SetReportSourceEvent extends com.torvevia.report.web.event.ViewerInitEvent
{
	/**
	 * Null when built with only a source, and also with the boolean constructor until
	 * beforeProcessListener fills it from state.
	 */
	protected IInternalReportSourceFactory reportSourceFactory;
	
	/**
	 * When true, beforeProcessListener overwrites reportSourceFactory with the state's factory,
	 * even when that is null.
	 */
	private boolean isReadFactoryFromState = false;

	/**
	 * Use this constructor to read report source factory from viewer container
	 * @param source The viewer container
	 */
	public SetReportSourceEvent(Object source)
	{
		super(source);
	}
	
	/**
	 * Use this constructor to read or reset report source factory from viewer container
	 * @param source The viewer container
	 * @param isReadFromState Whether to read report source factory from viewer container
	 */
	public SetReportSourceEvent(Object source, boolean isReadFromState)
	{
		super(source);
		this.isReadFactoryFromState = isReadFromState;	
	}

	/**
	 * Use this constructor to set a report source factory 
	 * @param source The viewer container
	 * @param factory The report source factory
	 */
	public SetReportSourceEvent(Object source, IInternalReportSourceFactory factory)
	{
		super(source);
		this.reportSourceFactory = factory;
	}

	public boolean isAppropriateListener(EventListener listener)
	{
    	if (listener instanceof IReportSourceListener)
			return true;
		else
			return false;
	}
	
	/**
	 * The asserts only run with assertions enabled; without them, a null container fails at
	 * getStateObject, and only when the flag is set.
	 */
	private void beforeProcessListener(EventListener listener, ViewerContainer container)
	{
		assert listener!=null;
		assert container!=null;
		
		if ( isReadFactoryFromState)
		{
			ViewerState state = container.getStateObject();
		
			reportSourceFactory = state.getReportSourceFactory();
		}
	}
	
	private void onProcessListener(EventListener listener, ViewerContainer container) throws ReportSDKExceptionBase
	{
		assert listener!=null;
		assert container!=null;
		
		// A listener of another type is skipped silently here rather than failing, unlike the
		// plain casts in the other events.
		if (listener instanceof IReportSourceListener)
			((IReportSourceListener) listener).setReportSource(this, container);
	}
	
	/**
	 * Clears the state's factory after every listener call, whether or not it was read from there.
	 * With the flag set, a second listener in the same dispatch would therefore read null.
	 */
	private void afterProcessListener(EventListener listener, ViewerContainer container)
	{
		assert listener!=null;
		assert container!=null;

		// At this point, we don't need the reference to factory held on the container any more
		// Because we just completed the processing of the report source
		container.getStateObject().setReportSourceFactory(null);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.report.web.event.ViewerActionEvent#processListener(java.util.EventListener,ViewerContainer)
	 */
	public final void processListener(EventListener listener, ViewerContainer container ) throws ReportSDKExceptionBase
	{
		// If setReportSource throws, afterProcessListener is skipped and the factory stays on the
		// state.
		beforeProcessListener(listener, container);
		
		onProcessListener(listener, container);
		
		afterProcessListener(listener, container);
	}

	/** 
	 * @return Returns this event's report souce factory
	 */	
	public IInternalReportSourceFactory getReportSoruceFactory()
	{
		return reportSourceFactory;
	}
		
	/*
	 * Stores the factory on the state and records this event as pending.
	 */
	public void addToPendingEvents(ViewerState state)
	{
		// A null factory records nothing, so a pending entry is never left without a factory on
		// the state.
		if ( reportSourceFactory != null )
		{
			state.setReportSourceFactory ( reportSourceFactory );
			state.addPendingEvents(this.toString());
		}
	}
	
	/**
	 * Always yields "setReportSource=fromSession", whatever factory the event holds.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("setReportSource");
		sb.append("=");
		sb.append("fromSession");
		
		return sb.toString();
	}
}
