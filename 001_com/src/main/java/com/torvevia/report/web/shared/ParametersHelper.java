package com.torvevia.report.web.shared;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;
import com.dranetor.client.helper.LocaleID;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class ParametersHelper {

	private static final WebReportLogger logger = new WebReportLogger(ParametersHelper.class);

	/**
	 * Same as findFieldInCollection(String parameterName, String reportName, Fields fields), but
	 *takes the field as input parameter.
	 */
	public static IParameterField findFieldInCollection(
		IParameterField field,
		Fields fields) {
		return ParametersHelper.findFieldInCollection(
			field.getName(),
			field.getReportName(),
			fields);
	}

	/**
	 * Find a parameter field in a collection of parameter fields based
	 * on field name and report name. If no match is found, this method returns null.
	 * @param parameterName The name of the parameter field to find.
	 * @param reportName The report name to which this field is tied.
	 * @param fields The collection of parameter fields in which to look.
	 * @return The parameter field we are looking for if it exists, otherwise null.
	 */
	public static IParameterField findFieldInCollection(
		String parameterName,
		String reportName,
		Fields fields) {
		IParameterField toReturn = null;

		if (fields == null)
			return toReturn;
		if (parameterName == null || parameterName.length() <= 0)
			return toReturn;

		if (reportName == null)
			reportName = "";

		// search the existing fields for a matching name
		for (int i=0, j=fields.size(); i<j; ++i) {
			IField field = fields.getField(i);
			if ( field instanceof IParameterField )	{
				IParameterField parameterField = (IParameterField) field;
				String currentParameterField = parameterField.getName();
				if ( (currentParameterField != null) && (currentParameterField.equalsIgnoreCase(parameterName)) )	{
					String currentReportName = parameterField.getReportName();
					if (currentReportName == null)
						currentReportName = "";

					if ( currentReportName.equalsIgnoreCase(reportName))
						return parameterField;
				}
			} // if
			else	{
				// a field that is not a parameter field was found,
				// so this is not a parameter field collection
				return null;
			}
		}
		return toReturn;
	}

	/**
	 * Queries the report for parameters.
	 * @param reportSource The report source to query.
	 * @param maxNumParameterDefaultValues The maximum number of parameter default
	 * 	values desired per parameter.  Set to -1 to get all values.
	 * @return the prompt parameter fields of the report, or an empty collection.
	 */
	public static Fields getParameters(
		IReportSource reportSource,
		IRequestContext requestContext,
		int maxNumParameterDefaultValues)
		throws ReportSDKExceptionBase {

		Fields parameterFields = new Fields();

		// without a report source or request context, return the empty collection
		if (reportSource == null || requestContext == null)
			return (parameterFields);

		IPromptingRequestInfo promptingRequestInfo = ParametersHelper.createPromptingRequestInfo(requestContext, true, true, maxNumParameterDefaultValues);
		parameterFields = reportSource.getPromptParameterFields(promptingRequestInfo);

		return parameterFields;
	}

	/**
	 * Same as createPromptingRequestInfo(requestContext, setAll, includeOnDemandSubreport, -1), to get all parameter values.
	 */
	public static IPromptingRequestInfo createPromptingRequestInfo(
		RequestContext requestContext,
		boolean setAll,
		boolean includeODSubreport) {

		return ParametersHelper.createPromptingRequestInfo(requestContext, setAll, includeODSubreport, -1);
	}

	private static IPromptingRequestInfo createPromptingRequestInfo(
		IRequestContext requestContext,
		boolean setAll,
		boolean includeOnDemandSubreport,
		int maxNumParameterDefaultValues) {

		IPromptingRequestInfo promptingRequestInfo =  new PromptingRequestInfo();
		promptingRequestInfo.setAll(setAll);
		promptingRequestInfo.setIncludeOndemandSubreport(includeOnDemandSubreport);

		if (requestContext != null && requestContext.getReportStateInfo() != null)
			promptingRequestInfo.setReportStateInfo(requestContext.getReportStateInfo());

		if (maxNumParameterDefaultValues > -1) {
			// set the maximum number of default values
			PropertyBag requestOptions = new PropertyBag();
			requestOptions.put("MaxDefaultValues", new Integer(maxNumParameterDefaultValues));
			promptingRequestInfo.setRequestOptions(requestOptions);
		}

		return promptingRequestInfo;
	}

	private static boolean checkUsage(int usage, int flag){
		return flag == (usage & flag);
	}

	public static boolean isInUse(ParameterField field){
		if (field != null) {
			return checkUsage(field.getUsage(), 1); // in use
		}
		return false;
	}

	public static boolean isInteractive(ParameterField field){
		if (field != null) {
			return ( isInUse(field) ) && (
						isShownOnPanel(field) || isEditableOnPanel(field)
					);
		}
		return false;
	}

	public static boolean isShownOnPanel(ParameterField field){
		if (field != null) {
			return checkUsage(field.getUsage(), 8); // shown on panel
		}
		return false;
	}

	public static boolean isDataFetching(ParameterField field){
		if (field != null) {
			return checkUsage(field.getUsage(), 32); // data fetching
		}
		return false;
	}

	public static boolean isEditableOnPanel(ParameterField field){
		if (field != null) {
			return checkUsage(field.getUsage(), 16); // editable on panel
		}
		return false;
	}

	public static JSONArray fieldsToJSON(Fields fields, int maxParameterDefaultValues){

		JSONArray fieldArr = new JSONArray();

		if (fields != null)
		{
			Iterator iter = fields.iterator();
			while (iter.hasNext())
			{
				Object oField = iter.next();
				if (oField instanceof IParameterField) {
					IParameterField field = (IParameterField) oField;
					JSONParameter jsonParam = new JSONParameter(field, maxParameterDefaultValues);
					fieldArr.add(jsonParam);
				}
			}
		}

		return fieldArr;
	}

	public static Fields jsonToFields(JSONArray fieldsArr) throws ReportSDKParameterFieldException
	{
		Fields fields = new Fields();

		if (fieldsArr != null)
		{
			 Iterator iter = fieldsArr.iterator();
			 while (iter.hasNext())
			 {
				 Object oJsonField = iter.next();
				 if (oJsonField instanceof JSONObject){
					 JSONObject jsonObj = (JSONObject)oJsonField;
					 JSONParameter jsonParam = new JSONParameter(jsonObj);
					 ParameterField field = jsonParam.toParameterField();
					 fields.add(field);
				 }
			 }
		}

		return fields;
	}

	public static Fields findInteractiveParams(Fields parameterFields)
	{
		Fields iactParams = new Fields();

		if (parameterFields == null)
			return iactParams;

		// group the parameters by report name and group id
		Map parameterGroupReportMap = ParametersHelper.buildParameterGroupReportMap(parameterFields);

		for (int i = 0 ; i < parameterFields.size(); ++i)
		{
			ParameterField parameterField = (ParameterField) parameterFields.get(i);

			if ( ParametersHelper.isInteractive(parameterField) )
				ParametersHelper.addParametersInSameGroup ( iactParams, parameterField,  parameterGroupReportMap );

		}
		return  iactParams;
	}


	public static Fields findInUseParams(Fields parameterFields)
	{
		Fields inUseParameters = new Fields();

		if (parameterFields == null)
			return inUseParameters;

		// group the parameters by report name and group id
		Map parameterGroupReportMap = ParametersHelper.buildParameterGroupReportMap(parameterFields);

		for (int i =0; i < parameterFields.size(); i++)
		{
			ParameterField parameterField = (ParameterField) parameterFields.get(i);

			if (ParametersHelper.isInUse(parameterField))
				ParametersHelper.addParametersInSameGroup ( inUseParameters, parameterField,  parameterGroupReportMap );

		}
		return inUseParameters;
	}

	public static Fields findParametersInSameGroup ( Fields parameterFields,  IParameterField parameterField)
	{
		Fields resultFields = new Fields();

		// group the parameters by report name and group id
		Map parameterGroupReportMap = ParametersHelper.buildParameterGroupReportMap(parameterFields);

		ParametersHelper.addParametersInSameGroup( resultFields, parameterField,  parameterGroupReportMap );

		return resultFields;

	}

	/*
	 * The map built returned here has the format: report name -> group id -> associated Fields
	 */
	private static Map buildParameterGroupReportMap(Fields parameterFields)
	{
		//Map key: rptName.  Map value: Map
		Map parameterGroupReportMap = new HashMap();
		for ( int i=0; i < parameterFields.size(); ++i)
		{
			 IParameterField parameterField = (IParameterField) parameterFields.getField(i);
			 String reportName = parameterField.getReportName() == null ? "" : parameterField.getReportName();
			 String groupId = ParametersHelper.getParameterGroupId(parameterField);
			 // Now check what the parameter group map for the report was
			 Map parameterGroupMap = (Map) parameterGroupReportMap.get(reportName);
			 if (parameterGroupMap == null)
			 {
				 // The parameter group map for the report didn't exist
				 //Create a new parameter group map for the report
				 parameterGroupMap = new HashMap();
				 parameterGroupReportMap.put(reportName, parameterGroupMap);
			 }
			 // Check the associated group for the parameter field
			 Fields parameterGroup = (Fields) parameterGroupMap.get(groupId);
			 if (parameterGroup == null)
			 {
				 // Group doesn't exist yet, so create a new one
				parameterGroup = new Fields();
				parameterGroupMap.put(groupId, parameterGroup);
			 }
			 // Add the parameter field to the associated parameter group
			 parameterGroup.add(parameterField);
		}
		return parameterGroupReportMap;
	}

	private static void addParametersInSameGroup(Fields resultFields, IParameterField parameterField, Map parameterGroupReportMap) {

		 String groupId = ParametersHelper.getParameterGroupId(parameterField);
		 // If the group id is blank, add the current parameter to the result
		 if ((groupId == null) || (groupId.length() == 0))
		 {
			 resultFields.add(parameterField);
			 return;
		 }

		// Check what the parameter group map for the report was
		String reportName = parameterField.getReportName() == null ? "" : parameterField.getReportName();
		Map parameterGroupMap = (Map) parameterGroupReportMap.get(reportName);
		if ( parameterGroupMap == null )
			return;
		// We have a parameter group map for the report, so fetch the fields associated to the parameter
		// field's group.
		Fields groupParameters =  ((Fields)parameterGroupMap.get(groupId));
		if ( groupParameters == null )
			return;
		for ( int i=0; i < groupParameters.size(); ++i)
		{
			// Add all parameter fields associated to the same parameter group, if it is not already in the list.
			ParameterField groupField = (ParameterField) groupParameters.get(i);
			if (!resultFields.contains(groupField))
				resultFields.add(groupField);
		 }

	}

	private static String getParameterGroupId(IParameterField parameterField) {

		// return null if cannot cast
		if ( !(parameterField instanceof ParameterField))
			return null;

		 // Get the associated group id, or null if the attribute doesn't exist
		 PropertyBag attributes = ((ParameterField) parameterField).getAttributes();
		 if ((attributes != null) && (attributes.containsKey("PGURI")))
			 return attributes.getStringValue("PGURI");
		 else
			 return null;
	}

    /**
     * Extract the param name from fully qualified name by using report name
     * @return paramName
     */
    public static String extractParamName(String paramName, String rptName)
    {
        if(paramName != null && rptName != null && rptName.length() > 0)
        {
	        int beginIndex = paramName.indexOf(rptName);

	        if(beginIndex > -1) {
	            beginIndex += rptName.length();
	            return paramName.substring(beginIndex);
	        }
        }

        // can't determine
        return paramName;
    }

	public static void mergeParameterFieldValues(Fields sourceFields, Fields destinationFields) {
		if (sourceFields == null || destinationFields == null)
			return;

		for (int i=0; i<sourceFields.size(); ++i) {

			IParameterField sourceField = (IParameterField) sourceFields.getField(i);

			// see if we already have something in this collection to be replaced
			IParameterField destinationField = ParametersHelper.findFieldInCollection(sourceField, destinationFields);
			if (destinationField != null) {
			  try {
				destinationField.setCurrentValues(sourceField.getCurrentValues());
			  } // try
			  catch (NumberFormatException nfe) {
				logger.error(nfe.getMessage());
			  } // catch
			  catch (IllegalArgumentException ie) {
				logger.error(ie.getMessage());
			  } // catch
			} // if
		} // for

	}

	public static Locale getJRECompatibleLocale(Locale ceLocale){
		Locale jreLocale = (ceLocale == null) ? Locale.ENGLISH : ceLocale;
		LocaleID lcid = new LocaleID(jreLocale);
		switch (lcid.value()){
			case 1044: // Norwegian Bokmal (Norway)
				jreLocale = new Locale("no", "NO", "B");
			    break;
			case 2068: // Norwegian Nynorsk (Norway)
			    jreLocale = new Locale("no", "NO", "NY");
			    break;
		}
		return jreLocale;
	}


}
