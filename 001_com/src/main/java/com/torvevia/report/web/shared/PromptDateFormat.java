package com.torvevia.report.web.shared;

//////////////////////////////////////////////////
//  class com.torvevia.report.web.shared.PromptDateFormat
//////////////////////////////////////////////////

class PromptDateFormat
{
    //////////////////////////////////////////////////
    //  static member fields
    //////////////////////////////////////////////////
    // Each nibble holds the 1-based position of a group: day (0xF00), month (0x0F0), year (0x00F)
    private static final int FORMAT_DMY = 0x123;
    private static final int FORMAT_MDY = 0x213;
    private static final int FORMAT_YMD = 0x321;
    /// <summary>
    /// Simply use this for date format.
    /// </summary>
    public static final PromptDateFormat DMYDash = new PromptDateFormat( FORMAT_DMY, '-' );
    public static final PromptDateFormat DMYPeriod = new PromptDateFormat( FORMAT_DMY, '.' );
    public static final PromptDateFormat DMYSlash = new PromptDateFormat( FORMAT_DMY, '/' );    
	public static final PromptDateFormat MDYSlash = new PromptDateFormat( FORMAT_MDY, '/');
	public static final PromptDateFormat YMDDash = new PromptDateFormat( FORMAT_YMD, '-' );
    public static final PromptDateFormat YMDSlash = new PromptDateFormat( FORMAT_YMD, '/');
	public static final PromptDateFormat YMDPeriod = new PromptDateFormat( FORMAT_YMD, '.');
	/// <summary>
	/// Crystal date literal format, Date(yyyy,MM,dd).
	/// </summary>
	public static final PromptDateFormat Crystal = new PromptDateFormat( FORMAT_YMD, ',' )
		{
			public String toString()
			{
				return( "'Date('yyyy,MM,dd')'" );
			}
		};
	
	//////////////////////////////////////////////////
	//	private member fields
	//////////////////////////////////////////////////
	private int format = FORMAT_YMD;
	private char separator = '-';	
	private boolean padded = false;

	//////////////////////////////////////////////////
	//	constructors
	//////////////////////////////////////////////////
	/// <summary>
	/// Creates a format with the given group order and separator.
	/// </summary>	
	private PromptDateFormat( int format, char separator )		
	{
		this.format = format;  
		this.separator = separator;
	}


	//////////////////////////////////////////////////
	//	public methods
	//////////////////////////////////////////////////		
	/// <summary>
	/// Get the position of the day group in the formatted date.
	/// </summary>
	public int getDayPos()
	{
		return( ( format & 0xF00 ) >> 8 );
	}
	
	/// <summary>
	/// Get the position of the month group in the formatted date.
	/// </summary>
	public int getMonthPos()
	{
		return( ( format & 0xF0 ) >> 4 );
	}
	
	/// <summary>
	/// Get the position of the year group in the formatted date.
	/// </summary>
	public int getYearPos()
	{
		return( format & 0xF );
	}
	
	/// <summary>
	/// Get the separator character use in the date format
	/// </summary>
	public char getSeparator()
	{
		return( separator );
	}
	
	/// <summary>
	/// Set the padded flag of the format. This is used to set the convert the "d" and "M" flags in the 
	/// format to either the "dd" or "MM" in the final string to include the leading 0s like dd-mm-yyyy varient
	/// </summary>
	public void setPadded( boolean isPadded )
	{
		padded = isPadded;
	}	

	/// <summary>
	/// Returns a copy of this format with the padded flag set, leaving this shared format unchanged.
	/// </summary>
	public PromptDateFormat getPadded( boolean isPadded )
	{
		PromptDateFormat copy = new PromptDateFormat( format, separator );
		copy.setPadded( isPadded );
		return( copy );
	}
	
	/// <summary>
	/// Returns the date format pattern with the separator quoted.
	/// </summary>
	public String toString()
	{
		String[] elts = new String[3];
		
		if( padded )
		{
			elts[ getDayPos() - 1 ] = "dd";
			elts[ getMonthPos() - 1 ] = "MM";
		}
		else
		{
			elts[ getDayPos() - 1 ] = "d";
			elts[ getMonthPos() - 1 ] = "M";
		}
		
		elts[ getYearPos() - 1 ] = "yyyy";

		return( elts[0] + '\'' + separator + '\'' + elts[1] + '\'' + separator + '\'' + elts[2] );
	}	
}
