package com.torvevia.report.web.shared;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//////////////////////////////////////////////////
//  class com.torvevia.report.web.shared.PromptDateMatcher
//////////////////////////////////////////////////

class PromptDateMatcher
{
    //////////////////////////////////////////////////
    //  static member fields
    //////////////////////////////////////////////////    
    private static final String regexp = "(\\d\\d{0,3}+)\\s*[/\\.\\-,]\\s*(\\d\\d{0,3}+)\\s*[/\\.\\-,]\\s*(\\d\\d{0,3}+)";
    
    //////////////////////////////////////////////////
    //  non-static member fields
    //////////////////////////////////////////////////
    private PromptDateFormat format = null;
    private Pattern datePattern = null;
    
    /** Date found by the last call to find, or null */
    private Date date = null;
    
    private static final WebReportLogger logger = new WebReportLogger(PromptDateMatcher.class);
    
	//////////////////////////////////////////////////
	//	constructors
	//////////////////////////////////////////////////            
    /// <summary>
    /// Default constructor
    /// </summary>
    PromptDateMatcher()
    {
        this( PromptDateFormat.YMDDash );
    }

    /// <summary>
    /// Set the date format the matcher must use.
    /// </summary>
    PromptDateMatcher( PromptDateFormat dateFormat )
    {
        if ( dateFormat != null )
            format = dateFormat;

        datePattern = Pattern.compile( regexp );
    }
    
	//////////////////////////////////////////////////
	//	public methods
	//////////////////////////////////////////////////            
    /// <summary>
    /// Attempt to extract a date from the input string.
    /// </summary>
    /// <param name="inDate">Input date string.</param>
    /// <returns>
    ///     true indicate a date was found in the input string and parsed successfully, false otherwise.
    ///     When successful the <see cref="getDate"/> will return the date found in the input text.
    /// </returns>
    public boolean find( String inDate )
    {
//		Reset matcher variables
        date = null;
        Matcher matcher = datePattern.matcher( inDate );
        boolean isFound = matcher.find();

        if( isFound )
        {
            String year = matcher.group( format.getYearPos() );
            String month = matcher.group( format.getMonthPos() );
            String day =  matcher.group( format.getDayPos() );
                        
            // Ensure the values are somewhat valid
            if( ( year != null ) && ( month != null ) && ( day != null ) &&
                ( year.length() == 4 ) && ( ( month.length() == 1 )	|| ( month.length() == 2 ) ) && ( ( day.length() == 1 ) || ( day.length() == 2 ) ) )
            {
                try
                {
                	int yearNum = Integer.parseInt( year );
                	int monthNum = Integer.parseInt( month );
                	int dayNum = Integer.parseInt( day );
                    
                    if( ( monthNum > 0 ) && ( monthNum < 13 ) &&
                        ( dayNum > 0 ) && ( dayNum < 32 ) )
                    {
                    	Calendar cal = Calendar.getInstance();
                    	cal.clear();
                    	cal.set( yearNum, monthNum-1, dayNum, 0, 0, 0 );
                    	if( cal.get( Calendar.DAY_OF_MONTH ) == dayNum )
                            date = cal.getTime();
                    }
                    
                }
                catch( NumberFormatException ex )
                {
                    logger.error("Unable to parse date String to int", ex);
                }
            }
        }
        
        return( date != null );
    }

	//////////////////////////////////////////////////
	//	public Accessor Methods
	//////////////////////////////////////////////////                
    /// <summary>
    /// Get the java.util.Date if a date was found in the input string
    /// </summary>
    public Date getDate()
    {
    	return( date );
    }
}
