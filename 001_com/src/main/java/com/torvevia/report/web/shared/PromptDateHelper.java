package com.torvevia.report.web.shared;

import com.torvevia.report.web.json.JSONObject;
import com.dranetor.client.helper.LocaleID;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Converts prompt dates between strings, JSON and java.util.Date.
 */
public class PromptDateHelper
{
	public static final String KEY_DATE="d";
	public static final String KEY_MONTH="m";
	public static final String KEY_YEAR="y";
	public static final String KEY_HOURS="h";
	public static final String KEY_MINUTES="min";
	public static final String KEY_SECONDS="s";
	public static final String KEY_MILLISECONDS="ms";
	private static final WebReportLogger logger = new WebReportLogger(PromptDateHelper.class);
	
	/**
	 * Returns the parsed java.util.Date from the parameter.
	 * The format is based on the locale passed in.
	 * 
	 * @param inDate - String parameter
	 * @param locale - locale to use
	 * @return java.util.Date if successful or null.
	 */
	public static Date getDate( String inDate, Locale locale)
	{
		Date date = null;
		
		if(inDate != null)
		{
			PromptDateMatcher matcher = null;
			// "Date(...)" indicates a crystal expression date, we can handle that
			if (inDate.trim().toUpperCase(locale).startsWith("DATE"))
				matcher = new PromptDateMatcher(PromptDateFormat.Crystal);
			else
				matcher = new PromptDateMatcher(getPromptDateFormat(locale));

			// if the incoming text was a date, this will create a date obj
			matcher.find( inDate );
			date = matcher.getDate();			
		}
		
		return (date);
	}

	/**
	 * Formats the date with the date format of the locale.
	 * 
	 * @return formatted date string according to the locale or null for invalid format
	 * @param date date to format
	 * @param locale to format date for.
	 */
	public static String getFormattedDate( Date date, Locale locale)
	{
		String formattedDate = null;
		
		if(date != null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// get date format for specified locale (if not found fall back to default)
			PromptDateFormat format = getPromptDateFormat(locale);
			if ( format != null )
			{
				try {
					formattedDate = DateFormatter.formatStringDate(date, format.toString() );
				} catch (ParseException ex) {
					logger.error("Unable to format date string", ex);
				}
			}
		}
		
		return (formattedDate);
	}
	
	/**
	 * Returns the date format of the formatter.
	 * @param locale
	 * @return
	 */
	public static String getDateFormat(Locale locale)
	{
		return( getPromptDateFormat( locale ).toString() );
	}
	
	/**
	 * Returns the time format.
	 * @return
	 */
	public static String getTimeFormat()
	{
		return( "H:mm:ss" );
	}
	
	public static String getDateTimeFormat(Locale locale)
	{
		return( getDateFormat( locale ) + " " + getTimeFormat() );
	}
	
	/**
	 * Gets the <code>PromptDateFormat</code> for the Windows LCID of the specified locale.
	 * Locales that are not listed fall back to the default yyyy-MM-dd format.
	 * Some locales additionally use a padded day and month.
	 * 
	 * @param locale
	 * @return the <code>PromptDateFormat</code> for the specified <code>Locale</code>
	 */
	@SuppressWarnings("deprecation")
	static PromptDateFormat getPromptDateFormat( Locale locale )
	{
		LocaleID lcid = new LocaleID(locale);
		PromptDateFormat df = null;
		switch(lcid.value())
		{
			// yyyy/MM/dd
			case 1028:
			case 1041:
			case 7177:
				df = PromptDateFormat.YMDSlash;
				break;
											
			// d.M.yyyy
			case 1029:
			case 1031:
			case 1035:
			case 1044:
			case 1048:
			case 1049:
			case 1051:
			case 1060:
			case 2055:
			case 2064:
			case 2077:
			case 3079:
			case 4103:
			case 4108:
			case 5127:
				df = PromptDateFormat.DMYPeriod;
				break;

			// d-M-yyyy
			case 1030:
			case 1043:
			case 2070:
			case 13322:
				df = PromptDateFormat.DMYDash;
				break;
									
			// M/d/yyyy
			case 1033:
			case 6154:
			case 9225:
			case 12297:
			case 13321:
				df = PromptDateFormat.MDYSlash;	
				break;
	
			// d/M/yyyy
			case 1034:
			case 1036:
			case 1040:
			case 1046:
			case 1054:
			case 2057:
			case 2058:
			case 2060:
			case 2067:
			case 3076:
			case 3081:
			case 3082:
			case 4100:
			case 4105:
			case 4106:
			case 5124:
			case 5129:
			case 5130:
			case 5132:
			case 6153:
			case 6156:
			case 7178:
			case 8201:
			case 8202:
			case 9226:
			case 10249:
			case 10250:
			case 11273:
			case 11274:
			case 12298:
			case 14346:
			case 15370:
			case 16394:
			case 17418:
			case 18442:
			case 19466:
			case 20490:
				df = PromptDateFormat.DMYSlash;
				break;

			// yyyy.MM.dd						
			case 1038:
				df = PromptDateFormat.YMDPeriod;
				break;

			// yyyy-MM-dd
			default:
				df = PromptDateFormat.YMDDash;
				break;
		}
		
		// locales using leading zeros for day and month
		switch(lcid.value())
		{
			case 20:
			case 29:
			case 1030:
			case 1034:
			case 1036:
			case 1038:
			case 1040:
			case 1041:
			case 1042:
			case 1044:
			case 1045:
			case 1046:
			case 1049:
			case 1053:
			case 2058:
			case 2060:
			case 2064:
			case 2068:
			case 2070:
			case 2073:
			case 2077:
			case 3082:
			case 3084:
			case 4106:
			case 4108:
			case 5130:
			case 5132:
			case 6154:
			case 6156:
			case 7178:
			case 8202:
			case 9226:
			case 10250:
			case 11274:
			case 12298:
			case 13322:
			case 14346:
			case 15370:
			case 16394:
			case 17418:
			case 18442:
			case 19466:
			case 20490:
				df = df.getPadded( true );
				break;
			default:
				// the formats are shared between requests, so the flag is set on a copy
				df = df.getPadded( false );
				break;
		}
			
		return( df );
	}
	
	static JSONObject getJsonFromDate(Date date)
	{
		JSONObject json = null;
		
		if(date != null)
		{
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTime(date);
			json = new JSONObject();
			json.put(KEY_DATE, new Integer(cal.get(Calendar.DAY_OF_MONTH)));
			json.put(KEY_MONTH, new Integer(cal.get(Calendar.MONTH)));
			json.put(KEY_YEAR, new Integer(cal.get(Calendar.YEAR)));
			json.put(KEY_HOURS, new Integer(cal.get(Calendar.HOUR_OF_DAY)));
			json.put(KEY_MINUTES, new Integer(cal.get(Calendar.MINUTE)));
			json.put(KEY_SECONDS, new Integer(cal.get(Calendar.SECOND)));
			json.put(KEY_MILLISECONDS, new Integer(cal.get(Calendar.MILLISECOND)));
		}
		
		return (json);
	}

	static Date getDateFromJson(JSONObject json)
	{
		Date date = null;
		
		if(json!=null)
		{
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Calendar.DAY_OF_MONTH, getIntFromLongObj(json.get(KEY_DATE)));
			cal.set(Calendar.MONTH, getIntFromLongObj(json.get(KEY_MONTH)));
			cal.set(Calendar.YEAR, getIntFromLongObj(json.get(KEY_YEAR)));
			cal.set(Calendar.HOUR_OF_DAY, getIntFromLongObj(json.get(KEY_HOURS)));
			cal.set(Calendar.MINUTE, getIntFromLongObj(json.get(KEY_MINUTES)));
			cal.set(Calendar.SECOND, getIntFromLongObj(json.get(KEY_SECONDS)));
			cal.set(Calendar.MILLISECOND, getIntFromLongObj(json.get(KEY_MILLISECONDS)));
			date = cal.getTime();
		}
		
		return (date);
	}
	
	private static int getIntFromLongObj(Object obj)
	{
		int val = 0;

		if(obj instanceof Number)
			val = ((Number)obj).intValue();

		return val;
	}
}
