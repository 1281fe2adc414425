/*
 * Defines a fixed set of HTML output schemas, each identified by an integer code: 3.2, 4.0, and a
 * span-based smart tagging form. Instances compare and hash by that code alone, so a
 * default-constructed instance equals html40.
 */
package com.torvevia.report.htmlrender;

/**
 * Enumeration for the types of HTML output that are supported 
 */
public final class HtmlOutputSchema
{
    /**
     * Used only to build the shared constants; the public no-argument constructor instead keeps
     * the field default of _Html40.
     */
    private HtmlOutputSchema( int pNumber)
    {
        _value = pNumber ;
    }

    /** Identifies Html output to version 3.2 */
    public static final int _Html32 = 1 ;
    /** Identifies Html output to version 4.00 (cross browser compatible html version 4) */
    public static final int _Html40 = 2 ;
    /** Identifies Smart flagging output using span tags for reporting and db objects. */
    public static final int _CRSmartTag = 3 ;
    /** Identifies WML output for WAP phones. */
    public static final int _WML = 4 ;
    /** Identifies compact HTML output for mobile phones. */
    public static final int _CHTML = 5 ;

    /** Identifies Html output to version 3.2 */
    public static final HtmlOutputSchema html32  = new HtmlOutputSchema(_Html32) ;
    /** Identifies Html output to version 4.00 (cross browser compatible html version 4) */
    public static final HtmlOutputSchema html40  = new HtmlOutputSchema(_Html40) ;
    /** Identifies Smart flagging output using span tags for reporting and db objects. */
    public static final HtmlOutputSchema crsmartTag  = new HtmlOutputSchema(_CRSmartTag) ;
    /** Identifies WML output for WAP phones. */
    public static final HtmlOutputSchema wml  = new HtmlOutputSchema(_WML) ;
    /** Identifies compact HTML output for mobile phones. */
    public static final HtmlOutputSchema chtml  = new HtmlOutputSchema(_CHTML) ;

    /// _value is maintained as the identifying integer for the enum; defaults to Html40.
    private int  _value = _Html40 ;

    /// Public constructor, creates the default (Html40) schema.
    public HtmlOutputSchema()
    {}


    /**
     * Overrides Object.equals( Object ).
     * <p>
     *    Provides two object compare and decides the equality.
     * </p>
     * @param src - IN the Object to be compared.
     * @return true if the srcObj equals the source. false otherwise.
     * @exception ClassCastException not thrown; an object of another class gives false.
     */
    public boolean equals(Object src) 
       throws ClassCastException
    {
        // Null gives false, and so does a non-null object of another type.
        if (src == null) return false;

        if(! (src instanceof HtmlOutputSchema))
            return false;

        HtmlOutputSchema srcObj = (HtmlOutputSchema)src;
                 
        // Check the simple type field
        if(srcObj.value() != this.value())
            return false;
                
             
        // Only the integer code is compared, so separate instances carrying the same code are
        // equal.
        return true;
    }
    

    /**
     * Overrides Object.hashCode()
     * <p>
     *    Compute the hashCode for this property.
     */    
    public int hashCode()
    {
       // Built from the same code that equals compares, so equal instances hash alike; html32
       // hashes to 17 * 37 + 1 = 630.
       int hash = 17;
       hash = hash * 37 + _value;

       return hash;
    }

    /// Returns the integer value identifying the schema.
    public int value()
    {
        // Returns one of _Html32, _Html40 or _CRSmartTag, which callers can switch on.
        return _value ;
    }


} // HtmlOutputSchema
