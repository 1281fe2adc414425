package com.dranetor.report.web.viewer;

import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DateFormatter;
import com.torvevia.report.web.shared.RequestParameterHelper;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartNode;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartNodes;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper class to parse parameters from the request and then initialzie
 * CrystalReportSource object.
 */
public class CrystalReportSmartTagInfoParser
{
    // CONSTANTS
    // ----------------------------------------------------------------
    
    /**
     * Token corresponding to the string parameter type.
     */
    private static final String PROMPTING_VALUE_STRING_PREFIX = "promptString-";
    
    /**
     * Token corresponding to the datetime parameter type.
     */
    private static final String PROMPTING_VALUE_DATETIME_PREFIX = "promptDateTime-";
    
    /**
     * Token corresponding to the number parameter type.
     */
    private static final String PROMPTING_VALUE_NUMBER_PREFIX = "promptNumber-";
    
    /**
     * Token corresponding to the currency parameter type.
     */
    private static final String PROMPTING_VALUE_CURRENCY_PREFIX = "promptCurrency-";
    
    /**
     * Token corresponding to the Boolean parameter type.
     */
    private static final String PROMPTING_VALUE_BOOLEAN_PREFIX = "promptBoolean-";
    
	/**
	 * Format used for the datetime value of datetime parameters.
	 */
	private static final String DATETIME_FORMAT = "yyyy:MM:dd'T'kk:mm:ss'Z'";
	
    // DATA MEMBERS
    // ----------------------------------------------------------------

	// Locale.
    private Locale m_Locale = Locale.getDefault();	
	
	/**
	 * Database login infos.
	 */
	private ConnectionInfos m_DatatbaseLogonnfos = null;
	
	/**
	 * Parameters fields.
	 */
	private Fields m_ParameterFields = null;

    /**
     * BusinessObjects Enterprise login info.
     */
	private PropertyBag m_EnterpriseLogonInfo = null;

	/**
	 * Report page data context and field name.
	 */
	private ReportPartsDefinition m_ReportParts = null;
	
	/**
	 * Data context to use on BO page source.
	 */
	private String m_DataContext = null;
	
	/**
	 * Report source.
	 */
	private String m_ReportSource = null;

	/**
	 * Report page name.
	 */
	private String m_ObjectName = null;
		
	/**
	 * Helper for parsing request parameters.
	 */
	private RequestParameterHelper m_requestParamHelper = null;
    
    // Local logger
    private static final WebReportLogger logger = 
    new WebReportLogger(CrystalReportSmartTagInfoParser.class);    
	
    // INNER CLASS
    // ----------------------------------------------------------------------
    
    /**
     * Holder for information concerning a prompt: field type and field name
     */
    private class ParameterNameAndTypeHolder
    {
    	/**
    	 * Parameter name.
    	 */
    	public String parameterName;
    	
    	/**
    	 * Parameter type.
    	 */
    	public FieldValueType fieldValueType;
    }
    
    // OTHER METHODS
    // ---------------------------------------------------------------

    /**
     * Add database logon information to current connection infos object.
     */
    protected void addDatabaseLogonInfo(String userId, String password,
                                        ConnectionInfos conns) {
        ConnectionInfo newConnInfo = new ConnectionInfo();
        newConnInfo.setUserName(userId);
        newConnInfo.setPassword(password);
        conns.add(newConnInfo);
    }

	/**
	 * Add parameter field to current object.
	 * 
	 * @param parameter  		Parameter name.
	 * @param valuesStr			String values of parameter.
	 * @param fields			Container of all constructed Fields.
	 */
	protected void addParameterField(String parameter, String valuesStr, Fields fields)
	throws ReportSDKParameterFieldException {
		try {
			ParameterField parameterField = new ParameterField();
			Values parameterFieldValues = new Values();

			ParameterNameAndTypeHolder holder = getParameterTypeAndName(parameter);
			if (holder != null) {
				// The parameter is valid so create the values for it.
				setParameterValue(holder.fieldValueType, parameterFieldValues,valuesStr);

				parameterField.setName(holder.parameterName);
				parameterField.setCurrentValues(parameterFieldValues);
				fields.add(parameterField);			
			}
		} catch (IllegalArgumentException ex) {
            logger.error("Unable to add parameter field", ex);            
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException("CRSDK00001010", 
            		-2147213303,
            		CrystalReportViewerResourceManager.getString("Error_InvalidParameterField", m_Locale),
                    ex);
		}
	}

    /**
     * Creates the new object representing the parameter value according to the
     * field type.
     * @return Object representing the value.
     */
    protected Object createParameterObjectValue(FieldValueType fieldType,
                                                           String strValue)
    throws ReportSDKParameterFieldException {
        Object obj = null;
        
        switch(fieldType.value()) {
            // numeric values
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
                try {
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
                    DecimalFormat df = new DecimalFormat("#.#",dfs);
                    obj = df.parse(strValue);
                } catch (ParseException pe) {
                    
                    logger.error("Unable to parse string value for parameter", pe);                        
                    Object param[] = {strValue}; 
                    ReportSDKParameterFieldException.throwReportSDKParameterFieldException("CRSDK00001012", 
                    		-2147213303, 
                    		CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidParameterValue", m_Locale, param),
                            pe);
                }
                break;
            // boolean
            case FieldValueType._booleanField:
                if(strValue.equals("true")) {
                    obj = new Boolean(true);
                } else {
                    obj = new Boolean(false);
                }
                break;
            // date, time and date-time
            case FieldValueType._dateField:
            case FieldValueType._timeField:
            case FieldValueType._dateTimeField:

                try {
                	// Some cases of malformed parameter formatting are caught and repaired here.
                	// In the strValue string bad parserable characteristics currently found to be:
                	//     0: 0: 0
                	// will be "fixed" (fingers crossed) to be the date the Crystal Reports SDK
                	// would expect internally.
                	if (strValue.indexOf(" 0: 0: 0T") != -1)
                	{
                		strValue = strValue.replace(" 0: 0: 0T","1900:01:01T");
                	}
                	obj = DateFormatter.formatDate(strValue, DATETIME_FORMAT);
                } catch (ParseException pe) {
					logger.error("Unable to format date for parameter", pe);                    
                    Object param[] = {strValue}; 
                    ReportSDKParameterFieldException.throwReportSDKParameterFieldException("CRSDK00001011", 
                    		-2147213303, 
                    		CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidParameterValue", m_Locale, param),
                            pe);
                }
                break;
            // string
            case FieldValueType._stringField:
                obj = new String(strValue);
                break;
        }

        return obj;
    }

	/**
	 * Create the value for the parameter field.
	 * 
	 * @param fieldType  		Parameter field value type.
	 * @param strValue			String representation of the parameter value.
	 * 
	 * @return ParameterFieldValue
	 *			ParameterFieldValue object representing the parameter field value.
	 */
	protected ParameterFieldValue createParameterValue(FieldValueType fieldType,
															  String strValue)
	throws ReportSDKParameterFieldException {
		ParameterFieldValue paraFieldValue = null;
		String str;

		// if it's a discrete value
		if( (strValue.charAt(0) != '[' && strValue.charAt(0) != '(') || 
            (strValue.charAt(strValue.length() - 1) != ']' && 
			 strValue.charAt(strValue.length() - 1) != ')') ) {		
            str = strValue.substring(1, strValue.length() - 1);
            Object valueObject = createParameterObjectValue(fieldType, str);
            paraFieldValue = new ParameterFieldDiscreteValue();
            ((ParameterFieldDiscreteValue)paraFieldValue).setValue(valueObject);
		} else {
            String beginStr = null;
            String endStr = null;
            boolean dashRead = false;
            boolean openLowerBound;
            if(strValue.charAt(0) == '[') {
                openLowerBound = false;
            } else {
                openLowerBound = true;
            }
            boolean openUpperBound;
            if(strValue.charAt(strValue.length() - 1) == ']') {
                openUpperBound = false;
            } else {
                openUpperBound = true;
            }
            
            String range = strValue.substring(1, strValue.length() - 1);
            StringTokenizer st = new StringTokenizer(range, "-", true);
            if(!st.hasMoreTokens()) {
                return paraFieldValue;
            }
            char quote = range.charAt(0);
            if(quote == '-') {
                quote = range.charAt(range.length() - 1);
            }
            
            String token = nextRangeToken(st, quote);
            if(token.equalsIgnoreCase("-")) {
                dashRead = true;
            } else {
                beginStr = token;
            }
            
            if(st.hasMoreTokens()) {
                token = nextRangeToken(st, quote);
                if(token.equalsIgnoreCase("-")) {
                    if(dashRead) {
                        Object param[] = {strValue};
                        
                        throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidRangeParameter", m_Locale, param));
                    } else {
                        dashRead = true;
                    }
                } else {
                    if(!dashRead) {
                        Object param[] = {strValue};
                        
                        throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidRangeParameter", m_Locale, param));
                    }
                    endStr = token;
                }
            }
            
            if(st.hasMoreTokens()) {
                token = nextRangeToken(st, quote);
                if(token.equalsIgnoreCase("-")) {
                    Object param[] = {strValue};
                    
                    throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidRangeParameter", m_Locale, param));
                } else {
                    if(!dashRead) {
                        Object param[] = {strValue};
                        
                        throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidRangeParameter", m_Locale, param));
                    }
                    endStr = token;
                }
            }
            
            if(beginStr != null && 
				beginStr.length() > 2) {
				beginStr = beginStr.substring(1, beginStr.length() - 1);
			}
			if(endStr != null && 
				endStr.length() > 2) {
				endStr = endStr.substring(1, endStr.length() - 1);
			}
            	
			paraFieldValue = new ParameterFieldRangeValue();
            
			if(beginStr != null) {
				// Create begin value
				Object beginValueObject = createParameterObjectValue(fieldType, beginStr);
				((ParameterFieldRangeValue)paraFieldValue).setBeginValue(beginValueObject);
	                    
				if(openLowerBound) {
					((ParameterFieldRangeValue)paraFieldValue).setLowerBoundType(RangeValueBoundType.exclusive);
				} else {
					((ParameterFieldRangeValue)paraFieldValue).setLowerBoundType(RangeValueBoundType.inclusive);
				}
			} else {
				((ParameterFieldRangeValue)paraFieldValue).setLowerBoundType(RangeValueBoundType.noBound);
			}
                
			if(endStr != null) {
				// Create end value
				Object endValueObject = createParameterObjectValue(fieldType, endStr);
				((ParameterFieldRangeValue)paraFieldValue).setEndValue(endValueObject);
	                    
				if(openUpperBound) {
					((ParameterFieldRangeValue)paraFieldValue).setUpperBoundType(RangeValueBoundType.exclusive);
				} else {
					((ParameterFieldRangeValue)paraFieldValue).setUpperBoundType(RangeValueBoundType.inclusive);
				}
			} else {
				((ParameterFieldRangeValue)paraFieldValue).setUpperBoundType(RangeValueBoundType.noBound);
			}
		}

		return paraFieldValue;
	}

    /**
     * Read the next range token, keeping a delimited value that contains
     * hyphens together as one token.
     */
    private static String nextRangeToken(StringTokenizer st, char quote) {
        String token = st.nextToken();
        if(quote != '-' && !Character.isLetterOrDigit(quote) && token.charAt(0) == quote) {
            while((token.length() < 2 || token.charAt(token.length() - 1) != quote)
                    && st.hasMoreTokens()) {
                token += st.nextToken();
            }
        }
        return token;
    }

    /**
     *  Return the database logon information.
     *  
     */
    public ConnectionInfos getDatabaseLogonInfos() {
        return m_DatatbaseLogonnfos;
    }

    /**
     * The data context of the report page.
     * 
     * @return String
     */
    public String getDataContext() {
        return m_DataContext;
    }

    /**
     * Value for BusinessObject Enterprise authentication info.
     * 
     * @return PropertyBag
     *			Property bag containing logon info.
     */
    public PropertyBag getEnterpriseLogonInfo() {
        return m_EnterpriseLogonInfo;
    }

    /**
     * Object or report page name.
     * 
     * @return String
     */
    public String getObjectName() {
        return m_ObjectName;
    }
    
    /**
     * Parameter fields.
     * 
     * @return Fields
     */
    public Fields getParameterFields() {
        return m_ParameterFields;
    }

	/**
	 * Get the parameter type (string, datetime, number, currency, boolean)
	 * and the parameter name
	 * 
	 * @param strParameter
	 * @return ParameterNameAndTypeHolder
	 * @throws IllegalArgumentException
	 */
    protected ParameterNameAndTypeHolder getParameterTypeAndName(String strParameter)
	throws IllegalArgumentException 
    {
		ParameterNameAndTypeHolder holder = new ParameterNameAndTypeHolder();
        int pos = strParameter.indexOf(PROMPTING_VALUE_STRING_PREFIX);
        if(pos == 0) {
            holder.fieldValueType = FieldValueType.stringField;
            holder.parameterName = strParameter.substring(
			    pos + PROMPTING_VALUE_STRING_PREFIX.length());
		} else if ((pos = strParameter.indexOf(PROMPTING_VALUE_DATETIME_PREFIX)) == 0) {
            holder.fieldValueType = FieldValueType.dateTimeField;
            holder.parameterName = strParameter.substring(
			    pos + PROMPTING_VALUE_DATETIME_PREFIX.length());
        } else if((pos = strParameter.indexOf(PROMPTING_VALUE_NUMBER_PREFIX)) == 0) {
            holder.fieldValueType = FieldValueType.numberField;
            holder.parameterName = strParameter.substring(
			    pos + PROMPTING_VALUE_NUMBER_PREFIX.length());
        } else if((pos = strParameter.indexOf(PROMPTING_VALUE_CURRENCY_PREFIX)) == 0) {
            holder.fieldValueType = FieldValueType.currencyField;
            holder.parameterName = strParameter.substring(
			    pos + PROMPTING_VALUE_CURRENCY_PREFIX.length());
        } else if((pos = strParameter.indexOf(PROMPTING_VALUE_BOOLEAN_PREFIX)) == 0) {
            holder.fieldValueType = FieldValueType.booleanField;
            holder.parameterName = strParameter.substring(
			    pos + PROMPTING_VALUE_BOOLEAN_PREFIX.length());
		} else {
		    Object param[] = {strParameter};
            throw new IllegalArgumentException(CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidParameterName", m_Locale, param));
        }

		return holder;
    }

    protected String getPassword(StringTokenizer st, String[] databaseInfo) {
        String passwordPrefix = "password";
        
        String token = null;
        StringBuffer server = new StringBuffer();
        StringBuffer database = new StringBuffer();
        StringBuffer password = new StringBuffer();
        boolean validParameter = true;
        
        if(st.hasMoreTokens()) {
            token = st.nextToken();
        }
        if(!token.equals("password")) {
            validParameter = false;
        }

        if(st.hasMoreTokens()) {
            token = st.nextToken();
            if(!token.equals("-")) {
                validParameter = false;
            }
        }

        while(st.hasMoreTokens() && !token.equals(".")) {
            token = st.nextToken();
            if(!token.equals(".")) {
                server.append(token);
            }
        }
        if(!server.toString().trim().equals(databaseInfo[0])) {
            validParameter = false;
        }

        while(st.hasMoreTokens() && !token.equals("=")) {
            token = st.nextToken();
            if(!token.equals("=")) {
                database.append(token);
            }
        }
        if(!database.toString().trim().equals(databaseInfo[1])) {
            validParameter = false;
        }

        while(st.hasMoreTokens() && !token.equals(";")) {
            token = st.nextToken();
            if(!token.equals(";")) {
                password.append(token);
            }
        }

        if(validParameter) {
            return password.toString().trim();
        } else {
            return null;
        }
    }
    
    /**
     * Part data context & column name.
     * 
     * @return ReportPartsDefinition
     */
    public ReportPartsDefinition getReportParts() {
        return m_ReportParts;
    }
    
    /**
     * Report source.
     * 
     * @return String
     */
    public String getReportSource() {
        return m_ReportSource;
    }
    
    protected String getUserId(StringTokenizer st, String[] databaseInfo) {
        String userPrefix = "user";
        
        String token = null;
        StringBuffer server = new StringBuffer();
        StringBuffer database = new StringBuffer();
        StringBuffer userId = new StringBuffer();
        boolean validParameter = true;
        
        if(st.hasMoreTokens()) {
            token = st.nextToken();
        }
        if(!token.equals("user")) {
            validParameter = false;
        }

        if(st.hasMoreTokens()) {
            token = st.nextToken();
            if(!token.equals("-")) {
                validParameter = false;
            }
        }

        while(st.hasMoreTokens() && !token.equals(".")) {
            token = st.nextToken();
            if(!token.equals(".")) {
                server.append(token);
            }
        }
        databaseInfo[0] = server.toString().trim();

        while(st.hasMoreTokens() && !token.equals("=")) {
            token = st.nextToken();
            if(!token.equals("=")) {
                database.append(token);
            }
        }
        databaseInfo[1] = database.toString().trim();

        while(st.hasMoreTokens() && !token.equals(";")) {
            token = st.nextToken();
            if(!token.equals(";")) {
                userId.append(token);
            }
        }

        if(validParameter) {
            return userId.toString().trim();
        } else {
            return null;
        }
    }
	
	/**
	 * Initialize state given the parameters from the request.
	 * 
	 * @param request  		HTTP request.
	 * @param context		Servlet context.
	 * 
	 * @throws ReportSDKParameterFieldException
	 * @throws UnsupportedEncodingException
	 */
	public void init(HttpServletRequest request, ServletContext context) 
	throws ReportSDKParameterFieldException,
		UnsupportedEncodingException, WebReportingException
	{
        if(request == null) {
            return;
        }

		// Set the locale from the request.
        m_Locale = request.getLocale();
        
        // Set helper for parsing request parameters.
        m_requestParamHelper = new RequestParameterHelper(request, context, m_Locale);
        
        // Get all the parameters.
        String reportSource 			= m_requestParamHelper.getParameterFromRequest("reportsource");
        String databaseInfo 			= m_requestParamHelper.getParameterFromRequest("databaselogoninfo");
        String promptInfo 				= m_requestParamHelper.getParameterFromRequest("promptinfo");
        String dataContext 				= m_requestParamHelper.getParameterFromRequest("datacontext");
        String name 					= m_requestParamHelper.getParameterFromRequest("name");
        String apsServer 				= m_requestParamHelper.getParameterFromRequest("apsname");
        String userId 					= m_requestParamHelper.getParameterFromRequest("apsuserid");
        String password 				= m_requestParamHelper.getParameterFromRequest("apspassword");
        String authentication 			= m_requestParamHelper.getParameterFromRequest("apsauthentication");
            
        if(reportSource != null) {
            reportSource = reportSource.trim();
			m_ReportSource = reportSource;
        }
        if(databaseInfo != null) {
            databaseInfo = databaseInfo.trim();
        }
        if(promptInfo != null) {
            promptInfo = promptInfo.trim();
        }
        if(dataContext != null) {
            dataContext = dataContext.trim();
			m_DataContext = dataContext;
        }
        if(name != null) {
            name = name.trim();
			m_ObjectName = name;
        }
        if(apsServer != null) {
            apsServer = apsServer.trim();
        }
        if(userId != null) {
            userId = userId.trim();
        }
        if(password != null) {
            password = password.trim();
        }
        if(authentication != null) {
            authentication = authentication.trim();
        }
            
        setReportPartsDefinition(dataContext, name);
        setDatabaseLogonInfos(databaseInfo);
        setParameterFields(promptInfo);
        setEnterpriseLogon(apsServer, userId, password, authentication);
	}

	/**
	 * Set the database logon information.
	 * @param databaseLogonInfos If not null or "" then it is the database logon info string
	 * otherwise nothing is set.
	 */
	protected void setDatabaseLogonInfos(String databaseLogonInfos) {
        if((databaseLogonInfos == null) || (databaseLogonInfos.length() == 0)) {
			return;
		} else {
			String delimiter = "-.=;";
			String[] databaseInfo = new String[2]; // build a 2 element array to compare servername and database
			ConnectionInfos conns = new ConnectionInfos();
			StringTokenizer st = new StringTokenizer(databaseLogonInfos, delimiter, true);
			// we assume that the login will be in sets of 4 parameters separated by the delimiter.
			if(st.hasMoreTokens()) {
                String userId = getUserId(st, databaseInfo);
                if(st.hasMoreTokens()) {
                    String password = getPassword(st, databaseInfo);
                    addDatabaseLogonInfo(userId, password, conns);
                }
			}
			m_DatatbaseLogonnfos = conns;
		}
	}
	
	/**
	 * 
	 * @param apsServer				APS server address as string.
	 * @param userId				BO Enterprise user ID.
	 * @param password				BO Enterprise password.
	 * @param authentication		BO Enterprise authentication type.
	 */
	protected void setEnterpriseLogon(String apsServer, String userId, String password, String authentication) {
        if((apsServer != null && apsServer.length() > 0) &&
		   (userId != null && userId.length() > 0)) {

			PropertyBag bgLogon = new PropertyBag();
			bgLogon.put("APS", apsServer);
			bgLogon.put("UserID", userId);
			bgLogon.put("Password", password);
			bgLogon.put("AuthenticationMethod", authentication);
			
			m_EnterpriseLogonInfo = bgLogon;
		}
	}
	
	/** 
	 * Set the parameter fields.
	 * 
	 * @param parameterFields
	 */
	protected void setParameterFields(String parameterFields) 
	throws ReportSDKParameterFieldException {
        if((parameterFields == null) || (parameterFields.length() == 0)) {
			return;
		} else {
			String delimiter = "=;";
			Fields fields = new Fields();
			StringTokenizer st = new StringTokenizer(parameterFields, delimiter);
			
			// we assume that the parameters will be in sets of 2 parameters separated by the delimiter.
			while(st.hasMoreTokens()) {
				String parameter = st.nextToken();
				if(st.hasMoreTokens()) {
                    String values = st.nextToken();
					if(parameter.length() > 0 && values.length() > 0) {
						addParameterField(parameter, values, fields);
					}	
				} else {
                    break;
                }
            }
            m_ParameterFields = fields;
		}
	}

	/**
	 * Set the parameter value.
	 * 
	 * @param fieldType				Field value type.
	 * @param parameterFieldValues	Container receiving the parameter values.
	 * @param strValue	String value of parameter.
	 * 
	 */
	protected void setParameterValue(FieldValueType fieldType,
											Values parameterFieldValues,
											String strValue)
	throws ReportSDKParameterFieldException {
		String commaSeparator = ",";
		String delimiter = commaSeparator;
		StringTokenizer st = new StringTokenizer(strValue, commaSeparator);
		ParameterFieldValue parameterValue;
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			parameterValue = createParameterValue(fieldType, token);
			if(parameterValue != null) {
				parameterFieldValues.add(parameterValue);
			}
		}
	}

	/**
	 * Set the page data context & field name.
	 * 
	 * @param dataContext		Page data context.
	 * @param fieldName			Page field name.
	 */
	protected void setReportPartsDefinition(String dataContext, String fieldName) {
        ReportPartsDefinition def = new ReportPartsDefinition();
		if (dataContext != null && dataContext.length() > 0) {
			def.setDataContext(dataContext);
		}
		
		ReportPartNodes nodes = def.getReportPartNodes();
		ReportPartNode node = new ReportPartNode();
		node.setName(fieldName);
		nodes.add(node);
		m_ReportParts = def;
	}
}
