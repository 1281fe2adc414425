package com.torvevia.report.web.component;

import com.torvevia.report.web.event.IEventQueue;
import com.torvevia.report.web.event.ViewerActionEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.shared.JSONParameter;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

/**
 * Base class for specialized Parameter UI prompts derived from basic parameter UI prompts.
 * 
 * @see ParamComponentBase
 */
public abstract class AdvancedParamComponent extends ParamComponentBase
{
    /**
     * Handles a parameter exception raised while processing the pending event.
     * 
     * @param manager
     * @param pendingEvent
     * @param pendingListener
     * @return true indicating that the viewer should STOP what it's doing
     * @throws ReportSDKExceptionBase
     */
    public abstract boolean handleParameterException(final ViewerContainer manager,
                                                     final ViewerEvent pendingEvent,
                                                     final EventListener pendingListener) throws ReportSDKExceptionBase;

    /**
     * Get the String identifying the type of parameter UI prompting.
     * @return String
     */
    public abstract String getPromptingType();

    /**
     * Method showInteractivePrompt
     * 
     * @throws ReportSDKExceptionBase
     */
    public abstract void showInteractivePrompt(JSONParameter param,
                                               ViewerContainer manager) throws ReportSDKExceptionBase;

    /**
     * Reports are determined to need parameter prompting if any of their parameter fields do not have a current value set. We
     * check if there is a prompt value set for each field and if not we return true;
     */
    public boolean needPromptParams(Fields pParameterFields)
    {
        if (pParameterFields == null)
        {
            return false;
        }

        int paraCount = pParameterFields.size();
        for (int i = 0; i < paraCount; i++)
        {
            IField field = pParameterFields.getField(i);
            // Stop checking at the first field that is not a parameter field.
            if (!(field instanceof IParameterField))
            {
                break;
            }
            IParameterField pParameterField = (IParameterField) field;
            Values currVal = null;
            try
            {
                currVal = pParameterField.getCurrentValues();
            }
            catch (Exception e)
            {
                // An exception may be thrown instead of returning null when the parameter value
                // doesn't exist. Catch this exception and set the value to null,
                // so that we can continue processing other parameter values.
                pParameterField.setCurrentValues(null);
                currVal = null;
            }
            if (currVal == null || currVal.size() == 0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Queues no model events.
     */
    public void queueModelEvents(IEventQueue eventQueue)
    {
    }
    
    /**
     * Helper method to handle rendering the UI for a parameter prompt. Used by subclasses when there's something generic to do.
     * 
     * @param pendingEvent
     * @param state
     */
    protected void handleNeedParamPrompt(ViewerEvent pendingEvent, ViewerState state)
    {
        // Make sure that the whole page gets redrawn since we are clearing
        // out the UI and showing the prompting UI.
        setNeedsRendering(true);
        
        // Queue the event for which we needed prompting
        // so that it gets executed once prompting is complete.
        if (pendingEvent instanceof ViewerActionEvent)
        {
            state.addPendingEvents(((ViewerActionEvent)pendingEvent).toString());
        }
    }

    /**
     * Skips the parameter prompt page once and processes the pending event with the pending listener.
     * 
     * @param container - the ViewerContainer to perform the skipping on.
     * @param pendingEvent
     * @param pendingListener
     * @return boolean indicating if skipping the parameter prompt page was required.
     * @throws ReportSDKExceptionBase
     */
    protected boolean handleSkipParamPrompt(final ViewerContainer container,
                                            final ViewerEvent pendingEvent,
                                            final EventListener pendingListener) throws ReportSDKExceptionBase
    {
        if (m_manager.getHasSkippedPrompting())
        {
            // We've already skipped the parameter prompt page.
            // It should only be skipped once.
            return false;
        }

        // Indicate that we've skipped the parameter prompt page.
        m_manager.setHasSkippedPrompting(true);
        if (pendingEvent != null && pendingListener != null)
        {
            try
            {
                if (pendingEvent.isAppropriateListener(pendingListener))
                {
                    pendingEvent.processListener(pendingListener, container);
                }
            }
            catch (final ReportSDKExceptionBase bre)
            {
                logger.error("Unable to process listener", bre);
                container.handleException(bre, pendingEvent, pendingListener);
            }
        }

        return true;
    }

    boolean hasSkippedParamPageForTesting()
    {
        return m_manager.getHasSkippedPrompting();
    }

    void setHasSkippedParamPageForTesting(boolean skipped)
    {
        m_manager.setHasSkippedPrompting(skipped);
    }

    /**
     * You must call this so that the ViewerState is tagged with the proper promptingType.
     */
     @Override
     public void saveState(ViewerState state) throws WebReportingException
     {
         if (state != null)
         {
             state.setPromptingType(getPromptingType());
         }
     }
}
