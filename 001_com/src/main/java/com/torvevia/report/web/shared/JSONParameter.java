/*
 * Converts a report parameter field into a JSON object and back, for use by web code that
 * exchanges parameters as JSON. The first constructor copies each property from an IParameterField
 * into the map through the setters, and the second wraps JSON that already exists. The getters
 * read the map back and fill in defaults for missing keys, and toParameterField rebuilds a
 * ParameterField from them. Values and ranges are turned into nested JSON objects, dates go
 * through PromptDateHelper, and LOV info is stored as an XML string. Call order matters in one
 * place: min and max values are encoded using the value type that is already in the map.
 */
package com.torvevia.report.web.shared;

import com.torvevia.lov.ILOVInfo;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.json.JSONString;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

public class JSONParameter implements JSONString {

	/**
	 * Short type codes are stored under ValueType, and valueTypeToString and stringToValueType
	 * translate between these codes and FieldValueType.
	 */
	public static final String CURRENCY = "c"; // NOI18N

	public static final String NUMBER = "n"; // NOI18N

	public static final String BOOLEAN = "b"; // NOI18N

	public static final String TIME = "t"; // NOI18N

	public static final String DATE = "d"; // NOI18N

	public static final String DATETIME = "dt"; // NOI18N

	public static final String STRING = "s"; // NOI18N

	/**
	 * map entries for the different parameter properties
	 */
	public static final String Name = "paramName";

	public static final String ReportName = "reportName";

	public static final String Description = "description";

	public static final String ValueType = "valueDataType";

	/**
	 * Uses the same string as default_Value, which causes no clash: this key is read on the
	 * top-level map, while default_Value is read inside each discrete value object.
	 */
	public static final String Values = "value";

	public static final String DefaultValues = "defaultValues";

	public static final String IsEditable = "isEditable";

	public static final String IsDataFetching = "isDataFetching";

	public static final String EditMask = "editMask";

	public static final String AllowCustomValues = "allowCustomValue";

	public static final String AllowMultiValue = "allowMultiValue";

	/**
	 * The key starts with an underscore, unlike the other keys; getUsage reads it back as any
	 * Number.
	 */
	public static final String Usage = "_usage";


	// Range data
	public static final String LowerBoundType = "lowerBoundType";

	public static final String UpperBoundType = "upperBoundType";

	public static final String BeginValue = "beginValue";

	public static final String EndValue = "endValue";

	public static final String minValue = "minValue";

	public static final String maxValue = "maxValue";

	public static final String AllowRangeValue = "allowRangeValue";

	public static final String AllowDiscreteValue = "allowDiscreteValue";

	public static final String FieldAttributes = "attributes";

	public static final String DefaultDisplayType = "defaultDisplayType";

	public static final String IsOptionalPrompt = "isOptionalPrompt";

	// Discrete
	public static final String default_Value = "value";

	/**
	 * default_Value and default_Desc name the members of one discrete value object; the range and
	 * discrete parsers also test for the literal "value" directly.
	 */
	public static final String default_Desc = "desc";

	public static final String allowNullValue = "allowNullValue";

	public static final String IsInUse = "isInUse";

	public static final String Ancestors = "ancestors";

	public static final String LOVInfo = "lovInfo";

	

	/**
	 * Used for the LOV info and ancestor parse failures below.
	 */
	private static final WebReportLogger logger = new WebReportLogger (JSONParameter.class); 

	/**
	 * The map that holds the parameter properties
	 */
	private JSONObject map = null;

	/**
	 * Copies the field's properties into a fresh map; a null field leaves the map empty, so every
	 * getter returns its default. A negative maxNumParameterDefaultValues means all default values
	 * are kept.
	 */
	public JSONParameter (IParameterField field, int maxNumParameterDefaultValues) {
		map = new JSONObject ();

		if (field != null)
		{
			setIsOptionalPrompt (field.getIsOptionalPrompt());

			String rptName = field.getReportName();
			// Prefix the name with the report name, since parameter names
			// may repeat across subreports
			String paramName = (rptName == null) ? field.getName() : rptName + field.getName();
			// For example, report name "Sub1" and parameter "Region" are stored as "Sub1Region";
			// toParameterField passes this name and the report name to
			// ParametersHelper.extractParamName to get the field name back.
			setName(paramName);
			setReportName(rptName);
			setDescription(field.getDescription());
			// Must run before setMinValue and setMaxValue, because convertMinMaxToJSON reads the
			// value type from the map; without it in place, min and max would be stored as null.
			setValueType(field.getType());
			setValues(field.getCurrentValues ());
			setMinValue(field.getMinimumValue());
			setMaxValue(field.getMaximumValue());
			setDefaultValues (field.getDefaultValues (), maxNumParameterDefaultValues);
			setEditMask(field.getEditMask());
			setAllowCustomValues(field.getAllowCustomCurrentValues());
			setAllowMultiValue(field.getAllowMultiValue());
			setValueRangeKind (field.getValueRangeKind ());
			// The field's default value display type must not be null, since
			// setDefaultValueDisplayType calls value() on it.
			setDefaultValueDisplayType (field.getDefaultValueDisplayType ());
			setAllowNullValue(field.getAllowNullValue());

			setLOVInfo(field.getLOVInfo());

			// These five properties are only written for a concrete ParameterField; for other
			// fields the getters fall back to usage 0, editable, data-fetching and in use all
			// true, and an empty attribute bag.
			if (field instanceof ParameterField) {
				ParameterField pfield = (ParameterField) field;
				setUsage(pfield.getUsage());
				setEditable(ParametersHelper.isEditableOnPanel(pfield));
				setDataFetching(ParametersHelper.isDataFetching(pfield));
				setAttributes(pfield.getAttributes());
                setIsInUse(ParametersHelper.isInUse(pfield));
			}
		}
	}

	/**
	 * Keeps the given object itself rather than a copy, so every setter afterwards changes the
	 * caller's JSONObject as well; null gives an empty map.
	 */
	public JSONParameter (JSONObject json) {
		if (json != null)
        {
			map = json;
        }
		else
        {
			map = new JSONObject ();
        }
	}

	public String getName () {
		return (String) map.get (Name);
	}

	public void setName (String name) {
		map.put (Name, name);
	}

	public int getUsage () {
		// Read as a Number rather than a Long, so a parsed JSON integer of any numeric class
		// works; a missing key gives 0.
		Number usage = ((Number) map.get (Usage));

		if (usage != null)
        {
			return usage.intValue ();
        }
		else
        {
			return 0;
        }
	}

	public void setUsage (int usage) {
		map.put (Usage, new Long (usage));
	}

	public boolean isEditable () {
		Boolean isEditable = (Boolean) map.get (IsEditable);

		if (isEditable == null)
        {
			return true; // the default is "allow editing" parameter on
			// viewer
        }
		else
        {
			return isEditable.booleanValue ();
        }
	}

	public void setEditable (boolean isEditable) {
		map.put (IsEditable, Boolean.valueOf (isEditable));
	}

	public boolean isDataFetching () {
		Boolean isDataFetching = (Boolean) map.get (IsDataFetching);

		if (isDataFetching == null)
        {
			return true; // the default is "fetch Parameter data"
        }
		else
        {
			return isDataFetching.booleanValue ();
        }
	}

	public void setDataFetching (boolean isDataFetching) {
		map.put (IsDataFetching, Boolean.valueOf (isDataFetching));
	}

	public PropertyBag getAttributes () {
		// A missing attributes entry yields an empty PropertyBag rather than null.
		return jsonToFieldAttributes((JSONObject) map.get (FieldAttributes));
	}

	public void setAttributes (PropertyBag attributes) {
		map.put (FieldAttributes, fieldAttributesToJSON (attributes));
	}

    public boolean isInUse () {
        Boolean isInUse = (Boolean) map.get (IsInUse);

        if (isInUse == null) {
            return true; // the default is that parameter is included in map and is in use
        } else {
            return isInUse.booleanValue ();
        }
    }

    public void setIsInUse (boolean isInUse) {
        map.put (IsInUse, Boolean.valueOf (isInUse));
    }


    /**
     * Parses the XML string written by setLOVInfo. IO or SAX failures are swallowed and give null.
     * A JSONException from getString also returns null, and is logged (at error level) only when
     * debug logging is on.
     */
    public ILOVInfo getLOVInfo()
    {
         ILOVInfo lovInfo = null;
		try
		{
			if (map.containsKey(LOVInfo))
			{
				XMLObjectSerializer serializer = new XMLObjectSerializer();
	            Reader reader = new StringReader(map.getString(LOVInfo));
				try {

	            	lovInfo = (ILOVInfo) serializer.load (reader);
				} catch (IOException e) {
				} catch (SAXException e) {
				}
			}

			return lovInfo;
		}
		catch(JSONException e)
		{
			if(logger.isDebugEnabled())
			{
				logger.error("Unable to set the lovInfo", e);
			}
			return null;
		}
    }


	public void setLOVInfo (ILOVInfo lovInfo)
	{
		// Nothing is written for a null LOV info or one without columns, and nothing is written
		// when serialization throws IOException; in every such case any earlier lovInfo entry
		// stays in the map.
		if(lovInfo != null && lovInfo.getColumns().size() > 0)
		{
			try
			{
			    XMLObjectSerializer serializer = new XMLObjectSerializer();
				Writer wrt = new StringWriter();
				serializer.save(lovInfo, wrt);
				wrt.flush();

				map.put(LOVInfo, wrt.toString());
			}
			catch(IOException e)
			{

			}
		}
	}

	private JSONObject fieldAttributesToJSON (PropertyBag attributes) {
		// The property bag is handed straight to the JSONObject constructor, so its entries become
		// the members of the attributes object.
		JSONObject jsonAttributes = new JSONObject(attributes);

		return jsonAttributes;
	}

	private PropertyBag jsonToFieldAttributes (JSONObject jsonAttributes) {
		if (jsonAttributes == null)
        {
			return new PropertyBag();
        }

		// Rebuilds the bag from the JSON object's underlying hash map.
		PropertyBag bag = new PropertyBag(jsonAttributes.getHashMap());
		return bag;
	}

    public boolean isAllowCustomValues () {
        // Custom values, multiple values, null values and optional prompts all default to false
        // when their key is missing.
        Boolean isAllowCustom = (Boolean) map.get (AllowCustomValues);

        if (isAllowCustom == null)
        {
            return false;
        }
        else
        {
            return isAllowCustom.booleanValue ();
        }
    }
	
	public void setAllowCustomValues (boolean isAllowCustom) {
		map.put (AllowCustomValues, Boolean.valueOf (isAllowCustom));
	}

	public boolean isAllowMultiValue () {
		Boolean isAllowMulti = (Boolean) map.get (AllowMultiValue);

		if (isAllowMulti == null)
        {
			return false;
        }
		else
        {
			return isAllowMulti.booleanValue ();
        }
	}

    public boolean isAllowNullValue () {
		Boolean isAllowNull = (Boolean) map.get (allowNullValue);

        if (isAllowNull == null)
        {
            return false;
        }
        else
        {
            return isAllowNull.booleanValue ();
        }
	}

    public void setIsOptionalPrompt(boolean isOptional)
    {
        map.put (IsOptionalPrompt, Boolean.valueOf (isOptional));
    }

	public void setAllowMultiValue (boolean isAllowMulti) {
		map.put (AllowMultiValue, Boolean.valueOf (isAllowMulti));
	}


    public void setAllowNullValue (boolean isAllowNullValue) {
		map.put (allowNullValue, Boolean.valueOf (isAllowNullValue));
	}

	/**
	 * Splits the kind into two flags, e.g. discreteAndRange stores allowRangeValue true and
	 * allowDiscreteValue true, while range stores true and false. A null or unrecognised kind
	 * returns without writing, leaving any earlier flags.
	 */
	public void setValueRangeKind (ParameterValueRangeKind rangeKind) {
		boolean allowRange = false;
		boolean allowDiscrete = false;
		if(rangeKind != null)
		{
			switch (rangeKind.value ()) {
				case ParameterValueRangeKind._range: // range
					allowRange = true;
					break;
				case ParameterValueRangeKind._discrete: // discrete
					allowDiscrete = true;
					break;
				case ParameterValueRangeKind._discreteAndRange: // discrete and range
					allowRange = true;
					allowDiscrete = true;
					break;
				default:
					return;
			}
			map.put (AllowRangeValue, Boolean.valueOf (allowRange));
			map.put (AllowDiscreteValue, Boolean.valueOf (allowDiscrete));
		}
	}

	/**
	 * Reverses setValueRangeKind; when both flags are missing or false the result is null, which
	 * toParameterField passes on to the field unchanged.
	 */
	public ParameterValueRangeKind getValueRangeKind () {
		boolean allowRange = false;
		boolean allowDiscrete = false;
		Object oAllowRange = map.get (AllowRangeValue);
		if (oAllowRange != null)
			allowRange = ((Boolean) oAllowRange).booleanValue ();
		Object oAllowDiscrete = map.get (AllowDiscreteValue);
		if (oAllowDiscrete != null)
			allowDiscrete = ((Boolean) oAllowDiscrete).booleanValue ();
		if (allowDiscrete && allowRange)
			return ParameterValueRangeKind.discreteAndRange;
		if (allowDiscrete)
			return ParameterValueRangeKind.discrete;
		if (allowRange)
			return ParameterValueRangeKind.range;
		return null;
	}

	public String getReportName () {
		return (String) map.get (ReportName);
	}

	/**
	 * @param name
	 *           the report within which the parameter is
	 */
	public void setReportName (String name) {
		map.put (ReportName, name);
	}

	public String getDescription () {
		return (String) map.get (Description);
	}

	public void setDescription (String desc) {
		map.put (Description, desc);
	}

	public FieldValueType getValueType () {
		// An unknown or missing code gives null, and toParameterField then leaves the field's type
		// unset.
		return stringToValueType ((String) map.get (ValueType));
	}

	public void setValueType (FieldValueType type) {
		map.put (ValueType, valueTypeToString (type));
	}

    public boolean isOptionalPrompt ()
    {
        Object value = map.get(IsOptionalPrompt);
        if (value != null)
        {
            return ((Boolean) value).booleanValue();
        }
        return false;
    }

	/**
	 * A missing entry, or one that is not an array, gives null; fieldValuesToJSON stores null for
	 * empty values without the no-value flag. An empty array comes back as Values marked no-value.
	 */
	public Values getValues () throws ReportSDKParameterFieldException {
		Object valuesObj = map.get (Values);
		if (valuesObj instanceof JSONArray)
        {
			return jsonToFieldValues((JSONArray) valuesObj);
        }
		else
        {
			return null;
        }
	}

	public void setValues (Values vals) {
		map.put (Values, fieldValuesToJSON (vals));
	}

	/**
	 * The min and max entries hold either a raw value or date JSON, as written by
	 * convertMinMaxToJSON; getDiscreteValueFromJSON accepts both forms.
	 */
	public IParameterFieldDiscreteValue getMinValue () throws ReportSDKParameterFieldException {
		Object valueObj = map.get (minValue);
		if (valueObj != null)
        {
			return getDiscreteValueFromJSON (valueObj);
        }
		else
        {
			return null;
        }
	}

	public void setMinValue (IParameterFieldDiscreteValue value) {
		map.put (minValue, convertMinMaxToJSON(value));
	}

	public IParameterFieldDiscreteValue getMaxValue () throws ReportSDKParameterFieldException {
		Object valueObj = map.get (maxValue);
		if (valueObj != null)
        {
			return getDiscreteValueFromJSON (valueObj);
        }
		else
        {
			return null;
        }
	}

	public void setMaxValue (IParameterFieldDiscreteValue value) {
		map.put (maxValue, convertMinMaxToJSON(value));
	}

	/**
	 * Unlike getValues, an empty array gives empty Values without the no-value flag.
	 */
	public Values getDefaultValues () throws ReportSDKParameterFieldException {
		Object valuesObj = map.get (DefaultValues);
		if (valuesObj instanceof JSONArray)
        {
			return jsonToDefaultFieldValues((JSONArray) valuesObj);
        }
		else
        {
			return null;
        }
	}

	public void setDefaultValues (Values vals, int maxNumParameterDefaultValues) {
		map.put (DefaultValues, defaultFieldValuesToJSON (vals, maxNumParameterDefaultValues));
	}

	/**
	 * 
	 * @param type
	 *           ParameterDefaultValueDisplayType
	 */
	public void setDefaultValueDisplayType (ParameterDefaultValueDisplayType type) {
		// The code is stored as an Integer but read back as any Number; when the key is missing,
		// the getter defaults to displayDescriptionAndValue.
		map.put (DefaultDisplayType, new Integer (type.value ()));
	}

	public ParameterDefaultValueDisplayType getDefaultValueDisplayType () {
		if (map.containsKey (DefaultDisplayType)) {
			Number value = (Number) map.get (DefaultDisplayType);
			return ParameterDefaultValueDisplayType.from_int (value.intValue ());
		}
		else {
			return ParameterDefaultValueDisplayType.displayDescriptionAndValue;
		}
	}

	public String getEditMask () {
		return (String) map.get (EditMask);
	}

	public void setEditMask (String mask) {

			map.put (EditMask, mask);
	}

	/**
	 * Caps the count at the limit unless the limit is negative. For example, 10 values with a
	 * limit of 5 keep the first 5, and a limit of 0 gives an empty array. Null input also yields
	 * an empty array rather than null. Entries that getJSONFromValue cannot encode are added as
	 * null.
	 */
	private JSONArray defaultFieldValuesToJSON (Values fieldValues, int maxNumParameterDefaultValues) {
		JSONArray valuesList = new JSONArray ();
		if (fieldValues != null)
		{
			int size = fieldValues.size();
			if(maxNumParameterDefaultValues >= 0)
			{
				size = Math.min(fieldValues.size(), maxNumParameterDefaultValues);
			}
			
			for(int i = 0; i < size; i++)
			{
				IValue iValue = fieldValues.getValue(i);
				valuesList.add(getJSONFromValue(iValue));
			}
		}
		return valuesList;
	}

	
	/**
	 * There are three outcomes. Null input, or an empty set without the no-value flag, gives null.
	 * A set flagged as no-value gives an empty array whatever its size. Anything else gives one
	 * JSON element per value. The empty array is how no-value survives the round trip through
	 * jsonToFieldValues.
	 */
	private JSONArray fieldValuesToJSON (Values fieldValues) {
		if (fieldValues == null || (fieldValues.size () == 0 && !fieldValues.getIsNoValue ()))
        {
			return null;
        }

        JSONArray valuesList = new JSONArray ();

		if (!fieldValues.getIsNoValue())
		{
			for (int i=0; i<fieldValues.size(); i++)
			{
				IValue iValue=fieldValues.getValue(i);
				valuesList.add(getJSONFromValue(iValue));
			}
		}

		return valuesList;
	}

	private Values jsonToFieldValues (JSONArray jsonVals) throws ReportSDKParameterFieldException {
		Values values = new Values();
		if (jsonVals != null)
		{
			Iterator list = jsonVals.iterator();
			// An empty array is read as an explicit no-value marker, matching how
			// fieldValuesToJSON writes it.
			if(list.hasNext())
			{
				for(; list.hasNext(); )
				{
					values.add(getValueFromJSON(list.next()));
				}
			}
			else
			{
				values.setIsNoValue(true);
			}
		}
		return values;
	}

	private Values jsonToDefaultFieldValues (JSONArray jsonVals) throws ReportSDKParameterFieldException {
		Values values = new Values();
		if (jsonVals != null)
		{
			Iterator list = jsonVals.iterator();
			for(; list.hasNext(); )
			{
				IParameterFieldValue value = getValueFromJSON(list.next());
				values.add(value);
			}
		}
		return values;
	}
  
	/**
	 * A value counts as a range only when it is a JSON object holding both bound-type keys;
	 * anything else, including bare numbers and strings, is parsed as discrete.
	 */
	private IParameterFieldValue getValueFromJSON (Object val) throws ReportSDKParameterFieldException {
		JSONObject jsonVal = null;
		if (val instanceof JSONObject)
        {
			jsonVal = (JSONObject) val;
        }

		if (jsonVal != null && jsonVal.get(LowerBoundType) != null && jsonVal.get(UpperBoundType) != null)// range
        {
			return getRangeValueFromJSON(jsonVal);
        }
		else
        {
			return getDiscreteValueFromJSON(val);
        }
	}

	/**
	 * Bound types are applied only when they are numeric. Begin and end values may be wrapped as
	 * {"value": ...} and are unwrapped; a JSONObject that remains is read as a date by
	 * convertToValue. A missing begin or end is left unset, which matches getJSONFromRangeValue
	 * leaving it out for noBound.
	 */
	private IParameterFieldRangeValue getRangeValueFromJSON (JSONObject val) throws ReportSDKParameterFieldException {
		IParameterFieldRangeValue range = new ParameterFieldRangeValue();
		// set properties from hashMap
		Object oLowerBoundType = val.get(LowerBoundType);
		if (oLowerBoundType instanceof Number)
		   range.setLowerBoundType(RangeValueBoundType.from_int(((Number) oLowerBoundType).intValue()));


		Object oUpperBoundType = val.get(UpperBoundType);
		if (oUpperBoundType instanceof Number)
            range.setUpperBoundType(RangeValueBoundType.from_int(((Number) oUpperBoundType).intValue()));
	
		
		Object beginValue = val.get (BeginValue);
		if (beginValue instanceof JSONObject && ((JSONObject) beginValue).containsKey("value")) {
			beginValue = ((JSONObject) beginValue).get("value");
		}
		if (beginValue != null) {
			range.setBeginValue(convertToValue(beginValue));
		}

		Object endValue = val.get(EndValue);
		if (endValue instanceof JSONObject && ((JSONObject) endValue).containsKey("value"))
		{
				endValue = ((JSONObject) endValue).get("value");
		}
		if (endValue != null)
        {	
				range.setEndValue(convertToValue(endValue));
        }
			return range;
	}


	/**
	 * An object with a "value" key supplies the value, the description and any ancestors. Any
	 * other input is itself the value, e.g. a bare 42, or a JSONObject without "value", which
	 * convertToValue reads as a date. A null result leaves the discrete value's value unset.
	 */
	private IParameterFieldDiscreteValue getDiscreteValueFromJSON (Object val) throws ReportSDKParameterFieldException {
		IParameterFieldDiscreteValue discrete = new ParameterFieldDiscreteValue();

		// set properties from hashMap
		Object convertedValue = null;

		if (val instanceof JSONObject && ((JSONObject) val).containsKey ("value") )
		{
			JSONObject jsonValue = (JSONObject) val;

			Object value = jsonValue.get (default_Value);
			convertedValue = convertToValue(value);
			String description = (String) jsonValue.get (default_Desc);
			discrete.setDescription (description);


        try
        {
			// If this throws a JSONException, it is logged and only the ancestors are skipped; the
			// value and description already read are kept.
			JSONArray ancestorsJSON = jsonValue.getJSONArray(Ancestors);

            if (ancestorsJSON != null && ancestorsJSON.size() > 0)
            {
                List ancestors = new ArrayList();
                for (int i=0; i<ancestorsJSON.size(); i++)
                {
				// Ancestors arrive as bare values, so each is wrapped in a discrete value without
				// a description.
				IParameterFieldDiscreteValue ancestorDiscreteValue = new ParameterFieldDiscreteValue();
				ancestorDiscreteValue.setValue(convertToValue(ancestorsJSON.get(i)));
				ancestors.add(ancestorDiscreteValue);
                }

                discrete.setAncestors(ancestors);
            }
        }
        catch(JSONException e)
        {
		  logger.error("Unable to set the ancestors", e);
        }

		}
		else
        {
		    convertedValue = convertToValue(val);
        }

		if (convertedValue != null)
        {
			discrete.setValue (convertedValue);
        }

		return discrete;
	}

	/** A JSONObject value is converted to a date; other values are returned as they are */  
	private Object convertToValue(Object val) throws ReportSDKParameterFieldException {
		if (val instanceof JSONObject) {
			return PromptDateHelper.getDateFromJson((JSONObject) val);
		}
		return val;
	}
	
	/**
	 * Any IValue that is neither a range nor a discrete value encodes as null.
	 */
	private Object getJSONFromValue (IValue iValue) {
		if (iValue instanceof IParameterFieldRangeValue) {
			return getJSONFromRangeValue((IParameterFieldRangeValue) iValue);
		}
		else if (iValue instanceof IParameterFieldDiscreteValue) {
			return getJSONFromDiscreteValue((IParameterFieldDiscreteValue) iValue);
		}
		return null;
	}

	/**
	 * Both bound types are written as integer codes, so neither may be null. A begin or end value
	 * is written only when its side is bounded, so a noBound side has no entry at all.
	 */
	private Object getJSONFromRangeValue (IParameterFieldRangeValue iValue) {
		if (iValue != null)
		{
            JSONObject json = new JSONObject();

			RangeValueBoundType lowerBoundType = iValue.getLowerBoundType();
			RangeValueBoundType upperBoundType = iValue.getUpperBoundType();
	
			json.put(LowerBoundType, new Integer (lowerBoundType.value())); 
            json.put(UpperBoundType, new Integer (upperBoundType.value()));
	
			Object beginValue = iValue.getBeginValue();
			Object endValue = iValue.getEndValue();
	
			if(!RangeValueBoundType.noBound.equals(lowerBoundType))
			{	
				json.put(BeginValue, convertToJSON(beginValue));
			}
			if(!RangeValueBoundType.noBound.equals(upperBoundType))
			{
				json.put(EndValue, convertToJSON(endValue));
			}
	
			return json;
		}
		else
        {
            return null;
        }
	}

	/**
	 * A null value encodes as null rather than as an object. Ancestors are written as values only,
	 * without descriptions, matching what getDiscreteValueFromJSON restores.
	 */
	private Object getJSONFromDiscreteValue (IParameterFieldDiscreteValue iValue) {
		if (iValue.getValue() == null)
        {
			return null;
        }

        JSONObject discreteJSON = new JSONObject();

        discreteJSON.put(default_Value, convertToJSON(iValue.getValue()));
        discreteJSON.put(default_Desc, iValue.getDescription());

        List ancestors = iValue.getAncestors();
        if(ancestors != null && ancestors.size() > 0)
        {
            JSONArray ancestorsJSON = new JSONArray();
            for (int i=0; i<ancestors.size(); i++)
            {
                IParameterFieldDiscreteValue ancestor = (IParameterFieldDiscreteValue) ancestors.get(i);
                ancestorsJSON.put(convertToJSON(ancestor.getValue()));
            }

            discreteJSON.put(Ancestors, ancestorsJSON);
        }

		return discreteJSON;
	}

	/**
	 * Depends on the value type already being in the map; with no type, or no value, the result is
	 * null. For the string-field type the raw value is kept, and otherwise convertToJSON turns a
	 * Date into date JSON.
	 */
	private Object convertMinMaxToJSON (IParameterFieldDiscreteValue iValue) {
		Object value = null;
		if (iValue != null)
			value = iValue.getValue ();
		
		if (value != null)
		{
			FieldValueType valueType = getValueType ();
			if ( valueType != null)
			{
				if (valueType.value () == 11) // string field
				{
					return value;
				}
				else
				{
			        return convertToJSON(value);
				}
			}
		}

		return null;
	}

	/**
	 * Only Date values change form; all others pass through as they are.
	 */
	private Object convertToJSON(Object value) {
		if (value instanceof Date) {
			return PromptDateHelper.getJsonFromDate((Date) value);
		}
		return value;
	}

	/**
	 * The type must not be null; unlisted types map to "", which stringToValueType turns back into
	 * null.
	 */
	private String valueTypeToString (FieldValueType fType) {

		switch (fType.value ()) {
			case FieldValueType._booleanField: // boolean field
				return BOOLEAN;
			case FieldValueType._currencyField: // currency field
				return CURRENCY;
			case FieldValueType._dateField: // date field
				return DATE;
			case FieldValueType._dateTimeField: // date-time field
				return DATETIME;
			case FieldValueType._numberField: // number field
				return NUMBER;
			case FieldValueType._stringField: // string field
				return STRING;
			case FieldValueType._timeField: // time field
				return TIME;
			default:
				return "";
		}
	}

	private FieldValueType stringToValueType (String sType) {
		if (STRING.equals (sType))
        {
			return FieldValueType.stringField;
        }
		else if (DATETIME.equals (sType))
        {
			return FieldValueType.dateTimeField;
        }
		else if (DATE.equals (sType))
        {
			return FieldValueType.dateField;
        }
		else if (TIME.equals (sType))
        {
			return FieldValueType.timeField;
        }
		else if (BOOLEAN.equals (sType))
        {
			return FieldValueType.booleanField;
        }
		else if (NUMBER.equals (sType))
        {
			return FieldValueType.numberField;
        }
		else if (CURRENCY.equals (sType))
        {
			return FieldValueType.currencyField;
        }
		else
        {
			return null;
        }
	}

	/**
	 * Gives the same text as toString: the whole map serialized as JSON.
	 */
	@Override
	public String toJSONString () {
		return map.toString ();
	}

	public String toString () {
		return map.toString ();
	}

	/**
	 * Rebuilds a fresh ParameterField from the map. The editable, data-fetching and in-use flags
	 * stay only in the JSON and are not copied onto the field.
	 */
	public ParameterField toParameterField () throws ReportSDKParameterFieldException {
		ParameterField field = new ParameterField ();
		field.setDescription (getDescription ());

		String rptName = getReportName();
		field.setName (ParametersHelper.extractParamName(getName (), rptName));
		field.setReportName (rptName);
		field.setCurrentValues (getValues ());
		field.setDefaultValues (getDefaultValues ());
		field.setEditMask (getEditMask ());
        field.setIsOptionalPrompt(isOptionalPrompt());
		field.setAllowCustomCurrentValues (isAllowCustomValues ());
		field.setAllowMultiValue (isAllowMultiValue ());
		field.setUsage (getUsage());

		field.setValueRangeKind (getValueRangeKind ());
		field.setAttributes(getAttributes ());

		field.setMaximumValue(getMaxValue());
		field.setMinimumValue(getMinValue());

        field.setDefaultValueDisplayType (getDefaultValueDisplayType ());
        field.setAllowNullValue(isAllowNullValue());
        field.setLOVInfo(getLOVInfo());

		FieldValueType type = getValueType ();

		// Only a known type code is applied; otherwise the new field keeps its own default type.
		if (type != null)
        {
			field.setType (type);
        }

		return field;
	}

}
