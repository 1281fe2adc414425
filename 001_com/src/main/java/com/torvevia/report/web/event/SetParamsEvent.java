/*
 * Holds the settings of a prompt request, hands them to an ISetParamsListener through
 * processListener, and renders them as a URL query string in toString. The prompt type starts as
 * "param". The parameter list and the three identifiers stay null until set, and each null one is
 * left out of the string. The full-prompt flag is only kept for the listener and never appears in
 * toString.
 */
package com.torvevia.report.web.event;

import com.torvevia.report.web.component.ViewerContainer;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.shared.URLEncodingUtility;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.EventListener;

public class SetParamsEvent extends ViewerActionEvent
{
    // Default to param prompt
    private String m_promptType = "param";

    /* Params used to construct the prompt request string:
     * paramlist, ContextHandle, ContextID, ValueID
     */
    private JSONArray paramList = null;

    /**
     * As with contextId and contextHandleId, null means absent. toString adds a pair only for a
     * non-null value, so an empty string still produces a pair such as "&ValueID=".
     */
    private String valueId = null;
    private String contextId = null;
    private String contextHandleId = null;
    private boolean m_isFullPrompt = false;

    /**
     * Creates a new SetParamsEvent
     * @param source
     */
    public SetParamsEvent(Object source)
    {
        super(source);
    }

    //    Inherited doc from ViewerEvent
    public boolean isAppropriateListener(EventListener listener)
    {
        return listener instanceof ISetParamsListener;
    }

    /**
     * Passes this event to the parameter listener.
     */
    public void processListener(EventListener listener, ViewerContainer container)
            throws ReportSDKExceptionBase
    {
        //cast the listener
        ISetParamsListener paramListener = (ISetParamsListener) listener;

        // fires the parameter prompt event
        paramListener.setParams(this, container);
    }

    /**
     * The result is "crprompt=" plus the prompt type, then optional pairs in a fixed order:
     * paramList, ContextHandleID, ContextID, ValueID. For example, the default type with only
     * contextId set gives "crprompt=param&ContextID=" followed by the encoded context id.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("crprompt");
        sb.append("=");
        // The prompt type is appended as it is, while every value below goes through
        // URLEncodingUtility.urlEncode.
        sb.append(m_promptType);

        if (null != paramList)
        {
            sb.append("&");
            sb.append("paramList");
            sb.append("=");
            // The whole JSON text of the list is encoded as one value under a single paramList
            // key.
            sb.append(URLEncodingUtility.urlEncode(paramList.toString(), false));
        }
        if (null != contextHandleId)
        {
            sb.append("&");
            sb.append("ContextHandleID");
            sb.append("=");
            sb.append(URLEncodingUtility.urlEncode(contextHandleId, false));
        }
        if (null != contextId)
        {
            sb.append("&");
            sb.append("ContextID");
            sb.append("=");
            sb.append(URLEncodingUtility.urlEncode(contextId, false));
        }
        if (null != valueId)
        {
            sb.append("&");
            sb.append("ValueID");
            sb.append("=");
            sb.append(URLEncodingUtility.urlEncode(valueId, false));
        }

        return sb.toString();
    }
    public String getPromptType()
    {
        return m_promptType;
    }
    public void setPromptType(String promptType)
    {
        // Null or empty input is ignored, so the previous type (initially "param") stays. This
        // means toString never writes an empty prompt type.
        if (promptType != null && promptType.length() > 0)
        {
            m_promptType = promptType;
        }
    }

    public JSONArray getParamList()
    {
        return paramList;
    }
    public void setParamList(JSONArray paramList)
    {
        // Passing null here removes the paramList pair from the toString output again.
        this.paramList = paramList;
    }
    public void setIsFullPrompt(boolean fullPrompt)
    {
        this.m_isFullPrompt = fullPrompt;
    }

    public boolean isFullPrompt()
    {
        return this.m_isFullPrompt;
    }
    public String getValueId()
    {
        return valueId;
    }
    public void setValueId(String valueId)
    {
        this.valueId = valueId;
    }

    public String getContextId()
    {
        return contextId;
    }
    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }
    public String getContextHandleId()
    {
        return contextHandleId;
    }
    public void setContextHandleId(String contextHandleId)
    {
        this.contextHandleId = contextHandleId;
    }

}
