/*
 * Produces the client-side script for a Flash-based prompting page, for both parameter prompts and
 * database logon prompts. On first render, renderComponent writes an inline script block after the
 * page HTML. That block hands the prompt data to the client adapter and schedules SWF creation. It
 * then returns a page widget whose contentId matches the one in that script. On update,
 * renderUpdate returns only a script that resends the prompt data. Both paths get their data from
 * getPromptData, which picks logon data, full parameter data or interactive-parameter data
 * according to the component type and flag.
 */
package com.torvevia.report.web.render;

import com.torvevia.report.web.component.FlexLogonComponent;
import com.torvevia.report.web.component.FlexParamComponent;
import com.torvevia.report.web.component.IViewerComponent;
import com.torvevia.report.web.component.LogonComponentBase;
import com.torvevia.report.web.component.ReportProcessingDialogComponent;
import com.torvevia.report.web.component.ScriptComponent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.FlexParametersHelper;
import com.torvevia.report.web.shared.ReportSourcePromptingInfo;
import com.torvevia.report.web.state.ViewerState;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Render an FlexParamComponentRenderer component
 */
public class FlexParamComponentRenderer extends ParamComponentRenderer
{
    /**
     * MessageFormat pattern. {0} (the viewer name) appears twice, so the adapter registration and
     * the bridge callback use the same key. {1} is inserted unquoted, so it must already be a
     * JavaScript literal such as a JSON object. {5} is also unquoted, so the language expression
     * is evaluated in the browser. The quoted '{' and '}' emit literal braces for the function
     * body, because bare braces would be read as placeholders. SWF creation waits for DOM load.
     */
    private final String PARA_FLEX_PROMPTING_INIT_JAVASCRIPT = 
        "\r\n" + 
        "<script type=\"text/javascript\" language=\"JavaScript\">\r\n" + 
        "<!--\r\n" + 
        "bobj.crv.params.ViewerFlexParameterAdapter.setPromptData(\"{0}\", {1});" + 
        "bobj.crv.params.FlexParameterBridge.setMasterCallBack(\"{0}\", bobj.crv.params.ViewerFlexParameterAdapter);" +
        "swfobject.addDomLoadEvent(function() '{'" + 
     		"bobj.crv.params.FlexParameterBridge.createSWF(\"{0}\", \"{2}\", \"{3}\", false, {5}, \"{4}\");" + 
     		"'}');\r\n" +
        "//-->\r\n" + 
        "</script>\r\n";
    
    /**
     * Each doubled quote emits one literal quote, so {0} lands inside a JavaScript string. For
     * example, name viewer1, data {...} and flag true give setPromptData('viewer1', {...}, true).
     * {1} and {2} stay unquoted.
     */
    private final String PARA_FLEX_PROMPTING_UPDATE =
        "bobj.crv.params.ViewerFlexParameterAdapter.setPromptData(''{0}'', {1}, {2});";
    /**
     * render the HTML specific of this component
     *
     * @param component - IViewerComponent - the component to render
     * @param state - ViewerState - The viewer state
     * @return JSONObject - The resulting script component
     * @exception IOException
     * @exception ReportSDKExceptionBase
     */
    public JSONObject renderComponent(IScriptComponentRenderer topRenderer, IViewerComponent component, ViewerState state) throws IOException, ReportSDKExceptionBase
    {
        // A missing renderer, component or state yields null and nothing is written, since both
        // the HTML segment and the widget need all three.
        if (component == null || null == topRenderer || null == state)
        {
            return null;
        }

        // For flex prompting, the promptInfo data is in the HTML segment
        String prompInfo = getPromptData(component, state, false);
        // The prompt data fetched above is always the full, non-interactive set on first render,
        // because false is passed. Only updates can send interactive-parameter data.
        String sHTML = MessageFormat.format(PARA_FLEX_PROMPTING_INIT_JAVASCRIPT, new Object[]
        {
            state.getName(),               // 0: Name (this is a unique ID)
            prompInfo,                     // 1: prompt data
            getContentId(state),           // 2: Content ID
            state.getServletURI(),         // 3: Servlet URI
            state.getReportSourceSessionID(),   // 4: rsSessionId
            "bobj.crv.getLangCode ()"           // 5: lang
        });

        // The script goes after the page HTML rather than into the returned JSON; the guard above
        // ensures the renderer is non-null here.
        topRenderer.addHtmlAfter(sHTML);
        
        ScriptComponent paramWidget = new ScriptComponent("bobj.crv.newFlexPromptPage");
        // Same value as placeholder {2} in the script, so the SWF is created for the element this
        // widget owns; for example, name viewer1 gives viewer1cridflexpromptpage.
        paramWidget.addArgument("contentId", getContentId(state));
        paramWidget.addArgument("id", state.getName());
        paramWidget.addArgument("layoutType", state.getViewerSizeType());
        paramWidget.addArgument("width", state.getWidth());
        paramWidget.addArgument("height", state.getHeight());
        paramWidget.addArgument("top", state.getTop());
        paramWidget.addArgument("left", state.getLeft());
        
        ReportProcessingDialogComponent reportProcessingDialog = new ReportProcessingDialogComponent();
        // The processing dialog is rendered with the same top renderer and state and nested as a
        // child of the page widget.
        paramWidget.addChild(reportProcessingDialog.render(topRenderer, state));

        // The flag is cleared only after all output is built; an exception above leaves it set.
        component.setNeedsRendering(false);

        return paramWidget.toJSON();
    }

    /**
     * render the parts for the update. The updates return an object which
     * contains the script to execute.
     *
     * @param component - IViewerComponent - the component to render
     * @param state - ViewerState - The viewer state
     * @return JSONObject - The resulting script segment
     * @exception IOException
     * @exception ReportSDKExceptionBase
     */
    public JSONObject renderUpdate(IViewerComponent component, ViewerState state) throws ReportSDKExceptionBase, IOException
    {
        // Only a FlexParamComponent can ask for interactive parameters; any other component, such
        // as a logon component, always uses false.
        boolean isForIParams = false;
        if (component instanceof FlexParamComponent)
        {
            isForIParams = ((FlexParamComponent)component).isForInteractiveParameters();
        }

        String promptData = getPromptData(component, state, isForIParams);

        // If getInteractivePromptData finds no prompts it returns null, and MessageFormat writes
        // the text null in its place.
        String script = MessageFormat.format(PARA_FLEX_PROMPTING_UPDATE, new Object[]
        {
            state.getName(),   // 0: Name (this is a unique ID)
            promptData,        // 1: The prompt data
            Boolean.valueOf(isForIParams)        // 2: Whether it's for interactive parameters
        });
        
        JSONObject update = new JSONObject();
        // The update carries only the script, under the key script; no widget is rebuilt.
        update.put("script", script);
        
        return update;
    }

    /**
     * Chooses the data source by component type. Parameter components get full or interactive
     * prompt data. Logon components get logon data built from the request's connection infos. Any
     * other component gets an empty string.
     */
    private String getPromptData(IViewerComponent component, ViewerState state, boolean isForIParams)
    throws ReportSDKExceptionBase
    {
        String result = "";
        
        if (component instanceof FlexParamComponent)
        {
            IRequestContext reqContext = state.getRequestContext();

            IReportStateInfo reportStateInfo = null;
            if (reqContext != null)
            {
                reportStateInfo = reqContext.getReportStateInfo();
            }
            else
            {
                // Without a request context a new ReportStateInfo is used, so the prompting info
                // can still be built.
                reportStateInfo = new ReportStateInfo();
            }

            if (isForIParams)
            {
                result = getInteractivePromptData(state, reportStateInfo);
            }
            else
            {
                result = getFullPromptData(state, reportStateInfo);
            }            
        }
        else if (component instanceof FlexLogonComponent)
        {
            ConnectionInfos connInfos = LogonComponentBase.getLogonsFromRequestContext(state);
            
            JSONObject logonData = FlexParametersHelper.getLogonData(connInfos, state.getProductLocale(), state.getName());
            result = logonData.toString();
        }

        return result;

    }
    
    /**
     * Builds prompting info for the report's prompts without current values, then fills values
     * from the viewer state's parameter fields. It converts the result to one JSON object using
     * both content and product locales, with the viewer's maximum parameter default values passed
     * as lovBatchSize.
     */
    private String getFullPromptData(ViewerState state, IReportStateInfo reportStateInfo) throws ReportSDKExceptionBase
    {
        IReportSource reportSource = state.getReportSource();
        Locale productLocale = state.getProductLocale();
        Locale contentLocale = state.getContentLocale();
        int lovBatchSize = state.getMaxParameterDefaultValues();
                
        ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createWithoutCurrentValues(reportSource, reportStateInfo, true);
        FlexParametersHelper.updatePromptValuesFromParameters(promptingInfo, state.getParameterFields());
        
        JSONObject promptData = FlexParametersHelper.getPromptData(promptingInfo, contentLocale, productLocale, false, lovBatchSize);
        return promptData.toString();
    }
    
    /**
     * Interactive variant: it takes only prompts editable on the panel, filled from
     * fetchParameterFields, and grouped by prompt unit. It returns null when the helper gives no
     * map. Otherwise it returns a JSON array with one entry per prompt unit, carrying the unit's
     * UUID string, parameter names and parameter data, in the map's iteration order.
     */
    private String getInteractivePromptData(ViewerState state, IReportStateInfo reportStateInfo) throws ReportSDKExceptionBase
    {
        IReportSource reportSource = state.getReportSource();
        Locale contentLocale = state.getContentLocale();
        int lovBatchSize = state.getMaxParameterDefaultValues();

        ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createEditableOnPanel(reportSource, reportStateInfo, false);
        FlexParametersHelper.updatePromptValuesFromParameters(promptingInfo, state.fetchParameterFields());

        Map promptUnitUUIDToDataMap = FlexParametersHelper.getPromptUnitUUIDToPromptDataMap(promptingInfo, contentLocale, lovBatchSize);
        if (null == promptUnitUUIDToDataMap)
        {
            // no prompts
            return null;
        }

        JSONArray array = new JSONArray();
        for (Iterator promptUnitUUIDIter = promptUnitUUIDToDataMap.entrySet().iterator(); promptUnitUUIDIter.hasNext();)
        {
            Map.Entry promptUnitUUIDToDataMapEntry = (Map.Entry)promptUnitUUIDIter.next();
            UUID promptUnitUUID = (UUID)promptUnitUUIDToDataMapEntry.getKey();
            FlexParametersHelper.FlexParameterData paramData = (FlexParametersHelper.FlexParameterData)promptUnitUUIDToDataMapEntry.getValue();
            JSONArray paramNames = new JSONArray(paramData.getParameterNames());
            FlexParametersHelper.PromptInfo info = new FlexParametersHelper.PromptInfo(promptUnitUUID.toString(), paramNames, paramData.getParameterData());

            array.put(info.toJSON());
        }
        return array.toString();
    }

    private String getContentId(ViewerState state)
    {
        // The suffix keeps the content ID distinct from the viewer name, and both renderComponent
        // uses derive it the same way.
        return state.getName() + "cridflexpromptpage";
    }
}
