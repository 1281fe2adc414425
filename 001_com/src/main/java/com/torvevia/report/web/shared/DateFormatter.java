package com.torvevia.report.web.shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter
{
	/**
	 * Parse the date string using specified date-format
	 */
	public static Date formatDate( String strDate, String format ) throws ParseException
	{
		SimpleDateFormat myDateFormat = new SimpleDateFormat( format );
		
		return myDateFormat.parse(strDate);
	}
	
	/**
	 * Format the String date type with strInFormat and return date String format as per outFormat
	 */
	public static String formatStringDate ( String strDate, String strInFormat, String outFormat) throws ParseException
	{
		SimpleDateFormat inputDateFormat = new SimpleDateFormat( strInFormat );
		Date date = inputDateFormat.parse( strDate );
		SimpleDateFormat outputDateFormat = new SimpleDateFormat( outFormat );
		return outputDateFormat.format(date);
	}

	/**
	 * Format the date Date type using format and return date as a string
	 */
	public static String formatStringDate( Date date, String format ) throws ParseException
	{
		SimpleDateFormat outputDateFormat = new SimpleDateFormat( format );
		return outputDateFormat.format(date);
	}
}
