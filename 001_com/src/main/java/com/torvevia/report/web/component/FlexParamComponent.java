package com.torvevia.report.web.component;

import com.torvevia.report.web.event.SetParamsEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONResolveUnits;
import com.torvevia.report.web.render.FlexParamComponentRenderer;
import com.torvevia.report.web.render.IComponentRenderer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.JSONParameter;
import com.torvevia.report.web.shared.ReportSourcePromptingInfo;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportingException;
import com.torvevia.report.web.state.ViewerState;
import com.torvevia.reports.crprompting.PromptingUtils;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.EventListener;
import java.util.List;

/**
 * Alternative UI for parameter prompting.
 */
public class FlexParamComponent extends AdvancedParamComponent
{
    private boolean forInteractiveParameters = false;
    
    FlexParamComponent(PromptComponentManager manager)
    {
        m_manager = manager;

        // Do not render this at first, we need to wait for a signal from the client.
        setNeedsRendering(false);
    }
    
    @Override
    public String getPromptingType()
    {
        return StaticStrings.PROMPTING_TYPE_FLEX;
    }
    
    public IComponentRenderer getRenderer()
    {
        return new FlexParamComponentRenderer();
    }
    
    @Override
    public void showInteractivePrompt(JSONParameter param, ViewerContainer manager) throws ReportSDKExceptionBase
    {
        // This will invoke Flex parameter to show up on the screen. 
        setNeedsRendering(true);
		forInteractiveParameters = true;
    }

    /*
        Puts the user at the parameter prompt page instead of
        throwing an exception when parameter prompting is enabled.
     */
    @Override
    public boolean handleParameterException(final ViewerContainer manager,
                                            final ViewerEvent pendingEvent,
                                            final EventListener pendingListener)
    throws ReportSDKExceptionBase
    {
        ViewerState state = manager.getStateObject();
        // If parameter prompting is not enabled we return false.
        if (!state.isEnableParameterPrompt())
        {
            return false;
        }
        // Now that we want to enter the prompting page build the UI
        handleNeedParamPrompt(pendingEvent, state);
        return true;
    }
    
    /*
        Applies the parameter values sent by the Flex prompting UI to the report source.
     */
    @Override
    public void applyParameters(SetParamsEvent event, final ViewerContainer container)
    throws ReportSDKExceptionBase
    {
        ViewerState state = container.getStateObject();
        
        IReportSource reportSource = state.getReportSource();
        if(!"flexPromptingSetValues".equals(event.getPromptType())){
        	return;
        }
        
        JSONArray paramListArray = event.getParamList();
        
        if( paramListArray == null )
        	return;

        ReportSourcePromptingInfo promptingInfo = ReportSourcePromptingInfo.createWithoutCurrentValues(reportSource, null, true);
        JSONResolveUnits resolveUnitsJSON = JSONResolveUnits.Create(paramListArray);
        List promptUnits = null;
        try
        {
            promptUnits = resolveUnitsJSON.toResolveUnits(promptingInfo.getPromptUnits());
        }
        catch (JSONException je)
        {
            logger.error("Unable to resolve JSON units", je);
            WebReportingException.throwWebReportingException("CRSDK00002554", 0,
                                                             CrystalReportViewerResourceManager.getString("Error_UnableToSetPromptingValues", container.getStateObject().getProductLocale()),
                                                             je);
        }

        //***************************************************************************************************
        // Next step: take the IPromptUnits returned, and apply them back to our parameterFields.
        //***************************************************************************************************
        Fields parameterFields = state.fetchParameterFields(true);
        PromptingUtils.updateParameterFieldValuesFromPromptUnits(parameterFields, promptUnits);
        PromptingUtils.updateReportSourceParameterValues(reportSource, parameterFields);
        //***************************************************************************************************
        // And finally, apply the parameterFields to the request context.
        //***************************************************************************************************
        state.applyParameterFields();
        
        ParamPanelComponent paramPanelCompenent=container.getParamPanelComponent();
        
        if(paramPanelCompenent!=null){
        	paramPanelCompenent .reset();
        }
    }
    
    
	public boolean isForInteractiveParameters() {
		return forInteractiveParameters;
	}
}
