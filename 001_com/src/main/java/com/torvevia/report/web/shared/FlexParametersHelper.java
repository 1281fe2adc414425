package com.torvevia.report.web.shared;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions.CompoundFilterType;
import com.torvevia.lov.ILOVDataFetchOptions.FilterType;
import com.torvevia.lov.ILOVDataFetchOptions.ILOVFilterExpression;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVInfo.IColumn;
import com.torvevia.lov.ILOVInfo.ILOVMetadata;
import com.torvevia.lov.ILOVInfo.IRow;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.lov.LOVDataFetchOptions.LOVCompoundFilter;
import com.torvevia.lov.LOVDataFetchOptions.LOVFilter;
import com.torvevia.prompting.exceptions.PromptingException.FetchLOVException;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo.IParameterPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptInfo.IPromptUnit;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.IPromptValue.IPromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONConnectionInfo;
import com.torvevia.report.web.json.JSONFormatOptions;
import com.torvevia.report.web.json.JSONListOfValues;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONPromptUnit;
import com.torvevia.report.web.json.JSONPromptValues;
import com.torvevia.reports.crprompting.PromptingUtils;
import com.torvevia.reports.crprompting.ValueConverter;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FlexParametersHelper
{

  private static final String PROMPT_UNITS = "promptUnits";

  private static final String LOGON_REQUIRED = "logonRequired";

  private static final String CUSTOM_VALUES = "customValues";

  private static final String LOGONS = "logons";

  private static final String LOV = "lov";

  private static final String ID = "id";

  private static final String OPTIONS = "options";

  private static final String USE_DELEGATED_SEARCH = "delegatedSearch";
  
  private static final WebReportLogger logger = new WebReportLogger(FlexParametersHelper.class);

  public static class FlexParameterData
  {
    private final List parameterNames;

    private final JSONObject parameterData;

    public FlexParameterData(List parameterNames, JSONObject parameterData)
    {
      this.parameterNames = parameterNames;
      this.parameterData = parameterData;
    }

    public List getParameterNames()
    {
      return this.parameterNames;
    }

    public JSONObject getParameterData()
    {
      return this.parameterData;
    }
  }

  public static class PromptInfo
  {

    private final String m_promptUnitUUID;
    private final JSONArray m_paramName; 
    private final JSONObject m_paramData;

    private static final String PARAM_NAME = "names";
    private static final String PARAM_UUID = "id";
    private static final String PARAM_DATA = "data";

    public PromptInfo(String promptUnitUUID, JSONArray paramName, JSONObject paramData)
    {
      m_promptUnitUUID = promptUnitUUID;
      m_paramName = paramName;
      m_paramData = paramData;
    }

    public JSONObject toJSON()
    {
      JSONObject json = new JSONObject();
      json.put(PARAM_NAME, m_paramName);
      json.put(PARAM_UUID, m_promptUnitUUID);
      json.put(PARAM_DATA, m_paramData);
      return json;
    }
  }

  public static JSONObject getLogonData(ConnectionInfos connInfos, Locale locale,
      String viewerID) throws ReportSDKExceptionBase
  {
    if (locale == null || viewerID == null || connInfos == null)
    {
      return null;
    }
    Iterator it = connInfos.listIterator();
    JSONArray connInfosJSON = new JSONArray();
    while (it.hasNext())
    {
      ConnectionInfo connInfo = (ConnectionInfo) it.next();
      if (connInfo.getPassword() != null)
      {
        continue;
      }
      JSONConnectionInfo connInfoJSON = JSONConnectionInfo.Create(connInfo, locale, viewerID);
      connInfosJSON.add(connInfoJSON);
    }
    JSONObject logonData = new JSONObject();
    return logonData.put(LOGONS, connInfosJSON);
  }

  public static JSONObject getPromptData(IFlexPromptingInfo promptingInfo, Locale contentLocale,
      Locale productLocale, boolean useAsyncDBLogonForLOVs, int lovBatchSize) throws ReportSDKExceptionBase
  {
    if (promptingInfo == null)
    {
      WebReportingException.throwWebReportingException("CRSDK00000988",
          0, CrystalReportViewerResourceManager.getString("Error_UnableToPrompt", productLocale));
    }

    JSONObject promptingDataJSON = new JSONObject();
    JSONFormatOptions formattingOptionsJSON = JSONFormatOptions.Create(contentLocale, lovBatchSize, true);
    promptingDataJSON.put(OPTIONS, formattingOptionsJSON);

    boolean logonRequired = false;

    List promptUnits = promptingInfo.getPromptUnits();
    JSONArray promptUnitsArray = new JSONArray();
    for (int i = 0; i < promptUnits.size(); i++)
    {
      IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);

      if (useAsyncDBLogonForLOVs && !logonRequired)
      {
        logonRequired = hasDynamicLOV(promptUnit);
      }

      JSONPromptUnit promptUnitJSON = JSONPromptUnit.Create(promptUnit, contentLocale, lovBatchSize);
      promptUnitsArray.add(promptUnitJSON);
    }

    promptingDataJSON.put(LOGON_REQUIRED, logonRequired);
    promptingDataJSON.put(PROMPT_UNITS, promptUnitsArray);

    return promptingDataJSON;
  }

  public static Map getPromptUnitUUIDToPromptDataMap(IFlexPromptingInfo promptingInfo, Locale contentLocale, int lovBatchSize) throws ReportSDKExceptionBase
  {
    Map map  = new HashMap();
    if (promptingInfo == null)
    {
      return map;
    }
    
    List promptUnits = promptingInfo.getPromptUnits();

    JSONFormatOptions formattingOptionsJSON = JSONFormatOptions.Create(contentLocale, lovBatchSize, true);
        
    for (int i = 0; i < promptUnits.size(); i++)
    {
      IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);
      
      JSONObject promptDataJSON = new JSONObject();
      promptDataJSON.put(OPTIONS, formattingOptionsJSON);
    
      boolean logonRequired = hasDynamicLOV(promptUnit);
      promptDataJSON.put(LOGON_REQUIRED, logonRequired);
            
      JSONPromptUnit promptUnitJSON = JSONPromptUnit.Create(promptUnit, contentLocale, lovBatchSize);
      JSONArray promptUnitsJSON = new JSONArray();
      promptUnitsJSON.add(promptUnitJSON);
      promptDataJSON.put(PROMPT_UNITS, promptUnitsJSON);
          
      ArrayList parameterNames = new ArrayList();
      List prompts = promptUnit.getPrompts();
      for (int j = 0; j < prompts.size(); j++)
      {
        IParameterPromptInfo parameterPrompt = (IParameterPromptInfo) prompts.get(j);
        parameterNames.add(parameterPrompt.getReportName() +
                           parameterPrompt.getParameterName());
      }
      
      FlexParameterData promptUnitData = new FlexParameterData(parameterNames, promptDataJSON);
      map.put(promptUnit.getUUID(), promptUnitData);
    }
    
    return map;
  }
  
  
  public static String getReportName(IFlexPromptingInfo promptingInfo, UUID promptUnitID)
  {
    IPromptUnit promptUnit = getPromptUnit(promptingInfo, promptUnitID);
    if (promptUnit == null)
    {
      return null;
    }
    
    List prompts = promptUnit.getPrompts();
    if (prompts == null || prompts.size() == 0)
    {
      return null;
    }
    
    IPromptInfo prompt = (IPromptInfo) prompts.get(0);
    if (prompt == null)
    {
      return null;
    }
    
    return prompt.getReportName();
  }
  
  public static boolean canUseSavedDataForPrompts(IFlexPromptingInfo promptingInfo, UUID promptUnitID)
  {
    IPromptUnit promptUnit = getPromptUnit(promptingInfo,promptUnitID);
    if (promptUnit == null)
    {
      return false;
    }
    
    List prompts = promptUnit.getPrompts();
    for (int i = 0; i < prompts.size(); i++)
    {
      IPromptInfo prompt = (IPromptInfo) prompts.get(i);
      ILOVMetadata lovMetadata = prompt.getLOVMetadata();
      if (lovMetadata.getLOVType() != ILOVInfo.Type.CRStatic)
      {
        LOVDataFetchOptions options = getLOVDataFetchOptions(null, true, false); 
        ILOVCursor lovCursor = getLOVCursor(prompt, options);
        if (lovCursor == null)
        {
          return false;
        }
        
      }
    }

    return true;
  }
  
  public static boolean hasDynamicLOV(IPromptUnit promptUnit)
  {
    List prompts = promptUnit.getPrompts();
    for (int i = 0; i < prompts.size(); i++)
    {
      IPromptInfo prompt = (IPromptInfo) prompts.get(i);
      ILOVMetadata lovMetadata = prompt.getLOVMetadata();
      if (lovMetadata.getLOVType() != ILOVInfo.Type.CRStatic)
      {
        return true;
      }
    }
    return false;
  }

  public static JSONArray getLOVData(IFlexPromptingInfo promptingInfo, UUID promptUnitUUID, Map promptUUIDsToValues, 
                Map dependentPromptUUIDsToValues, int start, int end, Locale contentLocale, boolean useSavedData, JSONArray pathValues)
  {
    if (start > end)
    {
      return null;
    }

    IPromptUnit promptUnit = getPromptUnit(promptingInfo,promptUnitUUID);
    if (promptUnit == null)
    {
      return null;
    }
    
    //Setting Previous / New Prompt Values.
    Map previousValuesMap = null;
    List prompts = null;
  
    boolean isPrereqInfoNotAvail = isPrerequisiteInfoNotAvailable(promptingInfo, promptUUIDsToValues);
    if(isPrereqInfoNotAvail)
    {
      //Instead of setting the Values to the particular prompt unit,
      //Set the values to  the whole PromptInfo, that is, all the available prompt units
      //and retrieve prompt's from all the available prompt units.
      previousValuesMap = setPromptValues(promptingInfo, dependentPromptUUIDsToValues);
      prompts = new ArrayList ();
      List promptUnits = promptingInfo.getPromptUnits();
      for (int i = 0; i < promptUnits.size(); i++)
      {
        IPromptUnit pu = (IPromptUnit) promptUnits.get(i);
        prompts.addAll(pu.getPrompts());
      }
    }
    else
    {
      previousValuesMap = setPromptValues(promptUnit, dependentPromptUUIDsToValues);
      prompts = promptUnit.getPrompts();
    }
    
    JSONArray lovsJSONArray = new JSONArray(); 
    for (int i = 0; i < prompts.size(); i++)
    {
      IPromptInfo prompt = (IPromptInfo) prompts.get(i);
      UUID promptId = prompt.getUUID(); 
      if (promptUUIDsToValues.containsKey(promptId))
      {
        JSONObject promptLOVJSON = new JSONObject();
        promptLOVJSON.put(ID, promptId.toString());

        try
        {
          JSONListOfValues lovJSON = JSONListOfValues.Create(prompt, start, end, contentLocale, useSavedData, pathValues);
          promptLOVJSON.put(LOV, lovJSON);
          
          //Set the values fetched in the JSONPromptValues(currentValues), to the prompt.
          IPromptValueList currentPromptValues = prompt.getCurrentValues();
          previousValuesMap.put(promptId, currentPromptValues);
          JSONArray newValues = (JSONArray) promptUUIDsToValues.get(prompt.getUUID());
          JSONPromptValues jsonNewPromptValues = JSONPromptValues.Create(newValues);
          prompt.setCurrentValues(jsonNewPromptValues.toPromptValueList(prompt));
          
          IPromptValueList customValues = getCustomValues(prompt, useSavedData);
          JSONPromptValues customValuesJSON = JSONPromptValues.Create(customValues, prompt.getLOVMetadata(), contentLocale);
          promptLOVJSON.put(CUSTOM_VALUES, customValuesJSON);
        }
        catch (FetchLOVException e)
        {
          promptLOVJSON.put(USE_DELEGATED_SEARCH, "true");
        }
        lovsJSONArray.add(promptLOVJSON);
      }
    }
    
    //Restore old values
    if(isPrereqInfoNotAvail)
      setPromptValues(promptingInfo, previousValuesMap);
    else
      setPromptValues(promptUnit, previousValuesMap);

    return lovsJSONArray;
  }

  public static JSONPromptValues getSearchResults(IFlexPromptingInfo promptingInfo, UUID promptUnitUUID, UUID promptUUID,
                String searchString, Map dependentPromptUUIDsToValues, Locale contentLocale, boolean useSavedData, boolean useDelegatedSearch) throws ReportSDKExceptionBase
  {
    IPromptUnit promptUnit = getPromptUnit(promptingInfo, promptUnitUUID);
    if (promptUnit == null)
    {
      return null;
    }

    IPromptInfo prompt = promptUnit.getPrompt(promptUUID);
    if (prompt == null)
    {
      return null;
    }
    ILOVMetadata lovMetadata = prompt.getLOVMetadata();
    
    if(lovMetadata == null)
    {
        return null;
    }

    List columns = lovMetadata.getColumns();
    if (columns == null)
    {
      return null;
    }

    String likeSearchString = "*" + searchString.replace("*", "\\*").replace("?", "\\?")
        + "*";
    ILOVFilterExpression likeFilter = getLOVFilter(likeSearchString, FilterType.LIKE,
        columns);
    
    // Only need to do search for like if use delegated search
    if (useDelegatedSearch)
    {
        LOVDataFetchOptions likeOptions = getLOVDataFetchOptions(likeFilter, useSavedData, true);
        ILOVCursor likeLovCursor = getLOVCursor(prompt, likeOptions);
        return JSONPromptValues.Create(likeLovCursor, lovMetadata, 0, -1, contentLocale);
    }
    
    //Search for starts with first and then do like *searchToken* and not starts with to do that
    ILOVFilterExpression startsFilter = getLOVFilter(searchString, FilterType.STARTSWITH, columns);

    List startsFilters = new ArrayList();
    startsFilters.add(startsFilter);
    ILOVFilterExpression notStartsWithFilter = new LOVCompoundFilter(CompoundFilterType.NOT, startsFilters);
    
    List likeFilters = new ArrayList();
    likeFilters.add(likeFilter);
    likeFilters.add(notStartsWithFilter);
    
    ILOVFilterExpression likeNotStartsFilter = new LOVCompoundFilter(CompoundFilterType.AND, likeFilters);
    
    Map previousValuesMap = setPromptValues(promptUnit, dependentPromptUUIDsToValues);
    
    LOVDataFetchOptions startsOptions = getLOVDataFetchOptions(startsFilter, useSavedData, false);
    ILOVCursor startsLovCursor = getLOVCursor(prompt, startsOptions);
    JSONPromptValues startsWithResults = JSONPromptValues.Create(startsLovCursor, lovMetadata, 0, -1, contentLocale);
    
    LOVDataFetchOptions likeOptions = getLOVDataFetchOptions(likeNotStartsFilter, useSavedData, false);
    ILOVCursor likeLovCursor = getLOVCursor(prompt, likeOptions);
    JSONPromptValues likeResults = JSONPromptValues.Create(likeLovCursor, lovMetadata, 0, -1, contentLocale);
    
    setPromptValues(promptUnit, previousValuesMap);
    
    // Combine the results if needed
    JSONPromptValues results = null;
    
    if (startsWithResults != null)
    {
        results = startsWithResults;
    }
    
    if (likeResults != null)
    {
        if (results != null)
        {
            results.add(likeResults);
        }
        else
        {
            results = likeResults;
        }
    }
    
    return results;
  }


  private static ILOVFilterExpression getLOVFilter(String searchString, FilterType type, List columns)
  {
    IPromptValue searchValue = ValueConverter.getPromptValue(PromptValueType.string, searchString);
    PromptValueList searchValueList = new PromptValueList();
    searchValueList.add(searchValue);

    List filters = new ArrayList();
    for (int i = 0; i < columns.size(); i++)
    {
      IColumn column = (IColumn) columns.get(i);
      if (column.isInitiallyVisible() || column.isUserAllowedToChangeVisibility())
      {
        filters.add(new LOVFilter(type, column, searchValueList));
      }
    }
    
    ILOVFilterExpression filter = null;
    if (filters.size() > 1)
    {
      filter = new LOVCompoundFilter(CompoundFilterType.OR, filters); 
    }
    else if (filters.size() == 1)
    {
      filter = (ILOVFilterExpression) filters.get(0);
    }
    
    return filter;
  }
  
  private static boolean isPrerequisiteInfoNotAvailable(IFlexPromptingInfo promptingInfo, Map promptUUIDsToValues)
  {
    //getting all the prompt units
    List promptUnits = promptingInfo.getPromptUnits();
    
    Iterator promptsIterator = promptUUIDsToValues.keySet().iterator();
    while (promptsIterator.hasNext())
    {
      UUID promptUUID = (UUID) promptsIterator.next();
      IPromptInfo prompt = null;
      //retrieving the prompt
      for (int i = 0; i < promptUnits.size(); i++)
      {
        IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);
        prompt = promptUnit.getPrompt(promptUUID);
        if(prompt != null )
          break;
      }
      //checking for IsPrerequisiteInfoAvailable()
      if(!prompt.getIsPrerequisiteInfoAvailable())
        return true;
    }
    return false;   
  }
  
  private static Map setPromptValues(IFlexPromptingInfo promptingInfo, Map promptUUIDsToValues)
  {
    Map previousValuesMap  = new HashMap();
    
    List promptUnits = promptingInfo.getPromptUnits();
    Iterator promptsIterator = promptUUIDsToValues.keySet().iterator();
    while (promptsIterator.hasNext())
    {
      UUID promptUUID = (UUID) promptsIterator.next();
      Object values = promptUUIDsToValues.get(promptUUID);
      IPromptInfo prompt = null;
      for (int i = 0; i < promptUnits.size(); i++)
      {
        IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);
        prompt = promptUnit.getPrompt(promptUUID);
        if(prompt != null )
          break;
      }
      IPromptValueList valueList = null;
      if (values instanceof JSONArray)
      {
        JSONPromptValues jsonPromptValues = JSONPromptValues.Create((JSONArray) values);
        valueList = jsonPromptValues.toPromptValueList(prompt);
      }
      else if (values instanceof IPromptValueList)
      {
        valueList = (IPromptValueList) values;
      }
      if (valueList != null)
      {
        previousValuesMap.put(prompt.getUUID(), prompt.getCurrentValues());
        prompt.setCurrentValues(valueList);
      }
    }
    
    return previousValuesMap;
  }
  
  private static Map setPromptValues(IPromptUnit promptUnit, Map promptUUIDsToValues)
  {
    Map previousValuesMap = new HashMap();

    Iterator promptsIterator = promptUnit.getPrompts().iterator();
    while (promptsIterator.hasNext())
    {
      IPromptInfo prompt = (IPromptInfo) promptsIterator.next();
      Object values = promptUUIDsToValues.get(prompt.getUUID());
      IPromptValueList valueList = null;
      if (values instanceof JSONArray)
      {
        JSONPromptValues jsonPromptValues = JSONPromptValues.Create((JSONArray) values);
        valueList = jsonPromptValues.toPromptValueList(prompt);
      }
      else if (values instanceof IPromptValueList)
      {
        valueList = (IPromptValueList) values;
      }
      if (valueList != null)
      {
        previousValuesMap.put(prompt.getUUID(), prompt.getCurrentValues());
        prompt.setCurrentValues(valueList);
      }
    }
    
    return previousValuesMap;
  }

  private static IPromptUnit getPromptUnit(IFlexPromptingInfo promptingInfo, UUID id)
  {
    if (promptingInfo == null)
    {
      return null;
    }
    List promptUnits = promptingInfo.getPromptUnits();
    for (int i = 0; i < promptUnits.size(); i++)
    {
      IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);
      if (promptUnit.getUUID().equals(id))
      {
        return promptUnit;
      }
    }
    return null;
  }

  private static IPromptValueList getCustomValues(IPromptInfo prompt, boolean useSavedData)
  {
    IPromptValueList customValues = new PromptValueList();

    ILOVMetadata lovMetaData = prompt.getLOVMetadata();
    if (lovMetaData.isHierarchical())
    {
      return customValues;
    }

    IPromptValueList currentValues = prompt.getCurrentValues();
    if (currentValues == null || currentValues.size() <= 0)
    {
      return customValues;
    }

    // Build filter to retrieve current values from viewing data
    IColumn valueColumn = PromptingUtils.getValueColumn(prompt);
    List filterExpressions = new ArrayList();
    for (int i = 0; i < currentValues.size(); i++)
    {
      IPromptValue value = (IPromptValue) currentValues.get(i);
      if (!value.isNull())
      {
        IPromptValueList values = new PromptValueList();
        values.add(value);
        filterExpressions.add(new LOVFilter(FilterType.EQUAL_TO, valueColumn, values));
      }
    }
    
    // Fetch Current Values
    ILOVCursor currentValuesCursor = null;
    if (filterExpressions.size() > 0)
    {
      ILOVFilterExpression currentValuesFilter = null;
      if (filterExpressions.size() > 1)
      {
        currentValuesFilter = new LOVCompoundFilter(CompoundFilterType.OR, filterExpressions);
      }
      else
      {
        currentValuesFilter = (ILOVFilterExpression) filterExpressions.get(0);
      }

      LOVDataFetchOptions options = getLOVDataFetchOptions(currentValuesFilter,
          useSavedData, false);
      currentValuesCursor = getLOVCursor(prompt, options);
    }

    try
    {

      // Insert all the current values as initial list of custom values, then filter them
      // in next step
      if (currentValuesCursor == null || !currentValuesCursor.getIsTotalRowCountKnown()
          || currentValuesCursor.getTotalRowCount() < currentValues.size())
      {
          customValues.addAll(currentValues);
      }

      // Filter out the values
      if (currentValuesCursor != null && customValues.size() > 0)
      {
        while (!currentValuesCursor.isEOF())
        {
          IRow row = currentValuesCursor.getCurrentRow();
          currentValuesCursor.moveNext();
          for (int i = 0; i < customValues.size(); i++)
          {
            IPromptValue customValue = (IPromptValue) customValues.get(i);
            if (customValue.equals(row.getValueFromValueColumn()))
            {
              customValues.remove(i);
              break;
            }
          }
        }
      }
    }
    catch (ReportSDKException e)
    {
        logger.error("Unable to get custom values", e);
    }

    return customValues;
  }

  private static LOVDataFetchOptions getLOVDataFetchOptions(ILOVFilterExpression filter,
                boolean useSavedData, boolean useDelegatedSearch)
  {
    LOVDataFetchOptions options = new LOVDataFetchOptions();
    options.setFilterExpression(filter);
    options.setFetchLiveData(!useSavedData);
    options.setCaseInsensitive(true);
    options.setDelegatedSearch(useDelegatedSearch);
    return options;
  }

  private static ILOVCursor getLOVCursor(IPromptInfo prompt,
      LOVDataFetchOptions options)
  {
    if (prompt == null || options == null)
    {
      return null;
    }

    try
    {
      return prompt.getLOVCursor(options);
    }
    catch (FetchLOVException e)
    {
        logger.error("Unable to get LOV Cursor", e);

      if (!options.isFetchLiveData())
      {
        return null;
      }

      try
      {
        options.setFetchLiveData(false);
        return prompt.getLOVCursor(options);
      }
      catch (FetchLOVException e1)
      {
          logger.error("Unable to get LOV Cursor", e1);
      }
    }

    return null;
  }

  public static void updatePromptValuesFromParameters(IFlexPromptingInfo promptingInfo, Fields parameterFields)
  {
    if (promptingInfo == null || parameterFields == null)
    {
      return;
    }

    Map reportNameMap = getParameterNameMap(parameterFields);

    List promptUnits = promptingInfo.getPromptUnits();
    for (int i = 0; i < promptUnits.size(); i++)
    {
      IPromptUnit promptUnit = (IPromptUnit) promptUnits.get(i);
      List prompts = promptUnit.getPrompts();
      for (int j = 0; j < prompts.size(); j++)
      {
        IPromptInfo promptInfo = (IPromptInfo) prompts.get(j);
        if (promptInfo instanceof IParameterPromptInfo)
        {
          Map parameterNameMap = (Map) reportNameMap.get(((IParameterPromptInfo) promptInfo).getReportName());
          if (parameterNameMap != null)
          {
            IParameterField parameterField = (IParameterField) parameterNameMap.get(((IParameterPromptInfo) promptInfo).getParameterName());
            if (parameterField != null)
            {
              IPromptValueList promptValues = ValueConverter.getPromptValues(parameterField);
              promptInfo.setCurrentValues(promptValues);
            }
          }
        }
      }
    }
  }

  private static Map getParameterNameMap(Fields parameterFields)
  {
    Map reportNameMap = new HashMap();
    for (int i = 0; i < parameterFields.size(); i++)
    {
      IParameterField parameterField = (IParameterField) parameterFields.getField(i);

      String reportName = parameterField.getReportName() == null ? "" : parameterField.getReportName();
      String parameterName = parameterField.getName();

      Map parameterNameMap = (Map) reportNameMap.get(reportName);
      if (parameterNameMap == null)
      {
        parameterNameMap = new HashMap();
        reportNameMap.put(reportName, parameterNameMap);
      }
      parameterNameMap.put(parameterName, parameterField);
    }
    return reportNameMap;
  }
  
  public static Map jsonArrayToUUIDValuesMap(JSONArray keys, JSONArray values)
  {
    Map map = new HashMap();
   
    if(keys == null || values == null)
    {
      return map;
    }
    
    for (int i = 0; i < keys.size(); i++)
    {
      Object jsonValues = values.get(i);
           
      if (jsonValues instanceof JSONArray)
      {
        map.put(UUID.fromString((String) keys.get(i)), jsonValues);
      }
    }
    return map;
  }
 
}
