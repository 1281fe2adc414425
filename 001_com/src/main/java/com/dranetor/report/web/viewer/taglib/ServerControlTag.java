package com.dranetor.report.web.viewer.taglib;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.web.ServerControl;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *
 * <p/> Extends this class to implement the ServerControl web viewer tag library
 */

abstract class ServerControlTag extends BodyTagSupport {

  
    private ServerControl m_control = null;
    
    
    private static final WebReportLogger logger = new WebReportLogger(ServerControlTag.class);
    
    
    /*
     *  Default constructor
     */
    ServerControlTag() {
    }

    /*
     *  Need to override doEndTag function
     */
    public int doEndTag() throws JspException {
        try  {
            if (getControl().isOwnPage())  {
                getControl().processHttpRequest((HttpServletRequest)pageContext.getRequest(),
                                                   (HttpServletResponse)pageContext.getResponse(),
                                                   pageContext.getServletConfig().getServletContext(), null);
            }
            else  {
                getControl().processHttpRequest((HttpServletRequest)pageContext.getRequest(),
                                                   (HttpServletResponse)pageContext.getResponse(),
                                                   pageContext.getServletConfig().getServletContext(),
                                                   pageContext.getOut());
            }

            return EVAL_PAGE;
        }
        catch( ReportSDKExceptionBase sdkbe )   {
            logger.error("Unable to do end tag", sdkbe);
            throw new JspException(sdkbe);
        }
    }

    protected void resetState(){
        m_control = null;
    }

    protected void createControl()
    {
        return;
    }
    
    protected ServerControl getControl()
    {
        if(m_control == null)
            {
                createControl();
            }
            
        return m_control;
    }
    
    /*
    *  Set the control to this.
    */
    protected void setControl(ServerControl serverControl)
    {
        this.m_control = serverControl;
    }
    
   
    /*
     * Sets the viewerName attribute of the ServerControl tag.
     * 
     * <br>Title used to identify the ServerControl tag on the client.
     * 
     * <br>Data type: String
     */
    public void setViewerName(String viewerName) throws JspException
    {
        if ( viewerName == null )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getControl().setName(viewerName);
    }
    
    /*
     * Sets the left attribute of the ServerControl tag.
     * 
     * <br>Integer value indicating the placement of the left edge of the report viewer relative to the left edge of the window or frame. 
     * 
     * <br>Data type: Integer
     */
    public void setLeft(int left) throws JspException
    {
        if ( left < 0 )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getControl().setLeft(left);
    }

    /*
     * Sets the top attribute of the ServerControl tag.
     * 
     * <br>Integer value indicating the placement of the top edge of the report viewer relative to the top edge of the window or frame. 
     * 
     * <br>Data type: Integer
     */
    public void setTop(int top) throws JspException
    {
        if ( top < 0 )
        {
            throw new JspException(new IllegalArgumentException());
        } 
        getControl().setTop(top);
    }

    /*
     * Sets the height attribute of the ServerControl tag.
     * 
     * <br>Integer value indicating the height of the report viewer.
     * 
     * <br>Data type: Integer
     */
    public void setHeight(int height) throws JspException
    {
        if ( height < 0 )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getControl().setHeight(height);
    }
    
    
    /*
     * Sets the width attribute of the ServerControl tag.
     * 
     * <br>Integer value indicating the width of the report viewer.
     * 
     * <br>Data type: Integer
     */ 
    public void setWidth(int width) throws JspException
    {
        if ( width < 0 )
        {
            throw new JspException(new IllegalArgumentException());
        }
        getControl().setWidth(width);
    }

        /*
     * Sets the productLocale attribute of the ServerControl tag.
     * 
     * <br>String value indicating the report viewer locale.
     * 
     * <br>Data type: String
     */
    public void setProductLocale(String localeString )
    {   
        Locale locale = parseLocaleFromString(localeString);
        getControl().setProductLocale(locale);
    }

    /*
     * Sets the isOwnPage attribute of the ServerControl tag.
     * <br>Boolean value indicating whether the viewer generates its own HTML. 
     */
    public void setIsOwnPage(boolean ownPage)
    {
        getControl().setOwnPage(ownPage);
    }
    
    
    /**
     * Parse locale from given string
     * 
     * @param localeString
     * @return null if parsing failed. Otherwise, Locale
     */
    private Locale parseLocaleFromString(String localeString) {
        Locale locale = null;
        if ( localeString != null ) {
            if ( localeString.length() == 2) {
                locale = new Locale(localeString, "");
            } else if ( localeString.length() == 5) {
                locale = new Locale(localeString.substring(0, 2), localeString.substring(3));
            } else if ( localeString.length() > 5) {
                locale = new Locale(localeString.substring(0, 2), localeString.substring(3, 5), localeString.substring(6));
            }
        }
        return locale;
    }
}
