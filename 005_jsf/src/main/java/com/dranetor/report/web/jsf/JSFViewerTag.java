/*
 * Collects a JSP tag's attributes for a report page viewer as raw strings and copies them onto the
 * JSF component when it is built. Each attribute is kept as a String field. The constructor fills
 * in defaults, the public setters overwrite them from the tag, and setProperties walks the fields
 * in a fixed order. For each non-null field, text that is an EL expression becomes a ValueBinding;
 * literal text is converted to the component's type (int, boolean, enum, Locale or String) and set
 * directly. Some setters and getters are aliases that share one field with another attribute, and
 * parseLocale turns locale text into a Locale.
 */
package com.dranetor.report.web.jsf;

import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;

public class JSFViewerTag extends UIComponentTag
{
    /**
     * Defaults are kept as text because the fields are text, and setProperties parses them exactly
     * like tag input: "100" becomes a zoom of 100 through Integer.parseInt.
     */
    static final private String defaultZoomPercentage = "100";
    static final private String defaultHeight = "600";
    static final private String defaultLeft = "0";
    static final private String defaultOffset = "0";
    static final private String defaultWidth = "800";
    /**
     * These hold "true" and "false", the forms that Boolean.valueOf reads back as true and false
     * in setProperties.
     */
    static final private String trueString = Boolean.TRUE.toString();
    static final private String falseString = Boolean.FALSE.toString();
    static final private String defaultStyleSheet = "style.css";
    static final private String defaultHyperlinkTarget =  "_self";
    static final private String defaultViewerName  = "CrystalViewer";
    
    /**
     * Each attribute field is either null or text. When it is null, setProperties skips it and the
     * component keeps its own value. Otherwise the text is an EL expression to bind or a literal
     * to convert.
     */
    private String zoomPercentage;
    private String height;
    private String left;
    private String top;
    private String width;
    private String toolPanelWidth;
    private String styleSheet;
    /**
     * Holds the name of a CrToolPanelViewTypeEnum constant; the displayGroupTree attribute is also
     * read and written through this field rather than a field of its own.
     */
    private String toolPanelViewType;
    private String documentViewType;
    private String displayPage;
    private String displayToolbar;
    private String displayToolbarExportButton;
    private String displayToolbarFindButton;
    private String displayToolbarFindPageButton;
    private String displayToolbarToggleTreeButton;
    private String displayToolbarToggleParameterPanelButton;
    private String displayToolbarRefreshButton;
    private String displayToolbarLogo;
    private String displayToolbarPageNavigationButtons;
    private String displayToolbarPrintButton;
    private String displayDrilldownTabs;
    private String displayToolbarZoomList;
    private String enablePageToGrow;
    private String hyperlinkTarget;
    /**
     * reportSource, databaseLogonInfos and parameterFields accept only EL expressions;
     * setProperties throws IllegalArgumentException for literal text in any of them.
     */
    private String reportSource;
    private String viewerName;
    private String databaseLogonInfos;
    private String parameterFields;
    private String allowDrillDown;
    private String allowParameterPrompting;
    private String allowDatabaseLogonPrompting;
    private String printMode;

    private String productLocale;
    /**
     * Name of a CrHtmlUnitEnum value, shared by the toolPanelWidthUnit and groupTreeWidthUnit
     * attributes.
     */
    private String toolPanelWidthUnit;
    
    /**
     * JSF creates the component under this type name and renders it with the renderer type below,
     * so both names must match the ones the application registers.
     */
    public String getComponentType()
    {
        return "CrystalReports.UIReportPageViewer";
    }
    
    public String getRendererType()
    {
        return "CrystalReports.ViewerHtmlRenderer";
    }
    
    /**
     * Sets the values used when a page omits an attribute. Most display and allow flags start as
     * "true", while the refresh button starts as "false". Fields left null (tool panel width and
     * unit, print mode, locale, report source, logon infos, parameter fields) are skipped by
     * setProperties, so the component keeps its own values for them.
     */
    public JSFViewerTag()
    {
        this.enablePageToGrow = trueString;
        this.height = defaultHeight;
        this.width = defaultWidth;
        
        this.left = defaultLeft;
        // top also starts at "0", taken from the same constant as left.
        this.top = defaultLeft;        
        
        // The enum constants are stored in string form so that setProperties can convert them back
        // with fromString, like any text the page supplies.
        toolPanelViewType = CrToolPanelViewTypeEnum.groupTree.toString();
        documentViewType = CrDocumentViewTypeEnum.printLayout.toString();
        
        this.displayPage = trueString;
        this.displayToolbar = trueString;        
        this.toolPanelWidth = null;
        this.toolPanelWidthUnit = null;
        this.zoomPercentage = defaultZoomPercentage;
        this.styleSheet = defaultStyleSheet;
        this.displayDrilldownTabs = trueString;
        
        this.printMode = null;
        this.allowDatabaseLogonPrompting = trueString;
        this.allowDrillDown = trueString;
        this.allowParameterPrompting = trueString;
        this.hyperlinkTarget = defaultHyperlinkTarget;
        this.productLocale = null;
        
        this.displayToolbarExportButton = trueString;
        this.displayToolbarFindPageButton = trueString;
        this.displayToolbarPageNavigationButtons = trueString;
        this.displayToolbarPrintButton = trueString;
        this.displayToolbarRefreshButton = falseString;
        this.displayToolbarFindButton = trueString;
        this.displayToolbarToggleTreeButton = trueString;
        this.displayToolbarToggleParameterPanelButton = trueString;        
        this.displayToolbarZoomList = trueString;        
        this.displayToolbarLogo = trueString;
        this.reportSource = null;
        this.viewerName = defaultViewerName;
        this.databaseLogonInfos = null;
        this.parameterFields = null;
        
    }
   
    /**
     * Runs after the base class has applied its own attributes. Each non-null field is handled
     * once. Text for which isValueReference is true, such as #{bean.zoom}, becomes a ValueBinding
     * stored on the component under the listed key, to be evaluated later. Literal text is
     * converted and set now. A literal that does not parse fails here, so width="80%" throws
     * NumberFormatException from Integer.parseInt.
     */
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        // Only set properties that were defined

        if(null != this.reportSource)
        {
            // A literal such as reportSource="myReport" is rejected, because a report source
            // object can only come from an EL expression that evaluates to one.
            if (!UIComponentTag.isValueReference(this.reportSource))
            {
                throw new IllegalArgumentException("Only report source objects are accepted");
            }
            // The binding is created from the expression text and stored, not evaluated here, so
            // the referenced bean is only needed when the component later reads the binding.
            ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.reportSource);
            component.setValueBinding("reportSource",vb);         
        }

        // Logon infos and parameter fields follow the same rule as the report source: an
        // expression or nothing.
        if(null != this.databaseLogonInfos)
        {
            if (!UIComponentTag.isValueReference(this.databaseLogonInfos))
            {
                throw new IllegalArgumentException("Only ConnectionInfos objects are accepted");
            }
            ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.databaseLogonInfos);
            component.setValueBinding("databaseLogonInfos",vb);         
        }

        if(null != this.parameterFields)
        {
            if (!UIComponentTag.isValueReference(this.parameterFields))
            {
                throw new IllegalArgumentException("Only Fields objects are accepted");
            }
            ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.parameterFields);
            component.setValueBinding("parameterFields",vb);         
        }        

        // The three bindings above go onto any component, but the remaining attributes need the
        // concrete viewer's setters. For other component types those attributes are silently
        // ignored.
        if(component instanceof UIReportPageViewer)
        {
            UIReportPageViewer viewer = (UIReportPageViewer)component;

            if(null != this.zoomPercentage)
            {
                if(isValueReference(this.zoomPercentage))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.zoomPercentage);
                    component.setValueBinding("zoomPercentage",vb);         
                }
                else
                {
                    // Example: the default "100" sets a zoom of 100, while text with spaces or a
                    // unit suffix throws NumberFormatException out of setProperties.
                    viewer.setZoomPercentage(Integer.parseInt(this.zoomPercentage));                
                }
            }
            
            if(null != this.toolPanelWidth)
            {
                if(isValueReference(this.toolPanelWidth))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.toolPanelWidth);
                    component.setValueBinding("toolPanelWidth",vb);         
                }
                else
                {
                    // A non-numeric tool panel width literal also throws NumberFormatException;
                    // the unit for this width is a separate attribute handled further down.
                    viewer.setToolPanelWidth(Integer.parseInt(this.toolPanelWidth));                
                }
            }            

            if(null != this.height)
            {
                if(isValueReference(this.height))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.height);
                    // Height, left, top and width are bound under lower-case keys prefixed with
                    // crystal, unlike zoomPercentage and toolPanelWidth above. Each key is the
                    // name the component must read the binding under, so changing one string here
                    // detaches that binding.
                    component.setValueBinding("crystalheight",vb);
                }
                else
                {
                    viewer.setHeight(Integer.parseInt(this.height) );
                }
            }
            
            if(null != this.left)
            {
                if(isValueReference(this.left))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.left);
                    component.setValueBinding("crystalleft",vb);
                }
                else
                {
                    viewer.setLeft( Integer.parseInt(this.left) );
                }
            }

            if(null != this.top)
            {
                if(isValueReference(this.top))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.top);
                    component.setValueBinding("crystaltop",vb);
                }
                else
                {
                    viewer.setTop( Integer.parseInt(this.top) );
                }
            }
            
            if(null != this.width)
            {
                if(isValueReference(this.width))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.width);
                    component.setValueBinding("crystalwidth",vb);
                }
                else
                {
                    viewer.setWidth( Integer.parseInt(this.width) );
                }        
            }                        
                        
            if ( null != this.allowDatabaseLogonPrompting )
            {
                if (isValueReference(this.allowDatabaseLogonPrompting))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.allowDatabaseLogonPrompting);
                    component.setValueBinding("allowdatabaselogonprompting",vb);
                }
                else
                {
                    // Boolean.valueOf gives true only for "true" in any letter case. "yes", "1" or
                    // a misspelling all switch the option off rather than failing.
                    viewer.setAllowDatabaseLogonPrompting( Boolean.valueOf(this.allowDatabaseLogonPrompting) );
                }            
            }

            if ( null != this.allowDrillDown )
            {
                if (isValueReference(this.allowDrillDown))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.allowDrillDown);
                    component.setValueBinding("allowdrilldown",vb);
                }
                else
                {
                    viewer.setAllowDrillDown( Boolean.valueOf(this.allowDrillDown) );
                }            
            }
            
            if ( null != this.allowParameterPrompting)
            {
                if (isValueReference(this.allowParameterPrompting))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.allowParameterPrompting);
                    component.setValueBinding("allowparameterprompting",vb);
                }
                else
                {
                    viewer.setAllowParameterPrompting( Boolean.valueOf(this.allowParameterPrompting) );
                }            
            }    

            if ( null != this.toolPanelViewType)
            {
                if (isValueReference(this.toolPanelViewType))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.toolPanelViewType);
                    component.setValueBinding("toolpanelviewtype",vb);
                }
                else
                {
                    // The stored name is turned back into an enum constant by fromString; when
                    // displayGroupTree was used, the name is that of groupTree or none.
                    viewer.setToolPanelViewType( CrToolPanelViewTypeEnum.fromString(this.toolPanelViewType) );
                }            
            }

            if ( null != this.documentViewType)
            {
                if (isValueReference(this.documentViewType))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.documentViewType);
                    component.setValueBinding("documentviewtype",vb);
                }
                else
                {
                    viewer.setDocumentViewType( CrDocumentViewTypeEnum.fromString(this.documentViewType) );
                }            
            }
            
            if ( null != this.displayPage)
            {
                if (isValueReference(this.displayPage))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayPage);
                    component.setValueBinding("displaypage",vb);
                }
                else
                {
                    viewer.setDisplayPage( Boolean.valueOf(this.displayPage) );
                }            
            }
                        
            if(null != this.displayToolbar)
            {
                if(isValueReference(this.displayToolbar))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbar);
                    component.setValueBinding("displaytoolbar",vb);
                }
                else
                {
                    viewer.setDisplayToolbar( Boolean.valueOf(this.displayToolbar) );
                }
            }            

            if(null != this.displayToolbarExportButton)
            {
                if(isValueReference(this.displayToolbarExportButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarExportButton);
                    component.setValueBinding("displayexportbutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarExportButton( Boolean.valueOf(this.displayToolbarExportButton) );
                }
            }            

            if(null != this.displayToolbarFindButton)
            {
                if(isValueReference(this.displayToolbarFindButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarFindButton);
                    component.setValueBinding("displayfindbutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarFindButton( Boolean.valueOf(this.displayToolbarFindButton) );
                }
            }
            
            if(null != this.displayToolbarFindPageButton)
            {
                if(isValueReference(this.displayToolbarFindPageButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarFindPageButton);
                    component.setValueBinding("displayfindpagebutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarFindPageButton( Boolean.valueOf(this.displayToolbarFindPageButton) );
                }
            }
            
            if(null != this.displayToolbarLogo)
            {
                if(isValueReference(this.displayToolbarLogo))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarLogo);
                    component.setValueBinding("displaylogo",vb);
                }
                else
                {
                    viewer.setDisplayToolbarLogo( Boolean.valueOf(this.displayToolbarLogo) );
                }
            }
            
            if(null != this.displayToolbarPageNavigationButtons)
            {
                if(isValueReference(this.displayToolbarPageNavigationButtons))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarPageNavigationButtons);
                    component.setValueBinding("displaypagenavigationbuttons",vb);
                }
                else
                {
                    viewer.setDisplayToolbarPageNavigationButtons( Boolean.valueOf(this.displayToolbarPageNavigationButtons) );
                }
            }
            
            if(null != this.displayToolbarPrintButton)
            {
                if(isValueReference(this.displayToolbarPrintButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarPrintButton);
                    component.setValueBinding("displayprintbutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarPrintButton( Boolean.valueOf(this.displayToolbarPrintButton) );
                }
            }
            
            if(null != this.displayToolbarRefreshButton)
            {
                if(isValueReference(this.displayToolbarRefreshButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarRefreshButton);
                    component.setValueBinding("displayrefreshbutton",vb);
                }
                else
                {
                    // The refresh button is the only toolbar item whose default is "false", so it
                    // is set hidden unless the page asks for it.
                    viewer.setDisplayToolbarRefreshButton( Boolean.valueOf(this.displayToolbarRefreshButton) );
                }
            }
            
            if(null != this.displayToolbarToggleTreeButton)
            {
                if(isValueReference(this.displayToolbarToggleTreeButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarToggleTreeButton);
                    component.setValueBinding("displaytoggletreebutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarToggleTreeButton( Boolean.valueOf(this.displayToolbarToggleTreeButton) );
                }
            }

            if(null != this.displayToolbarToggleParameterPanelButton)
            {
                if(isValueReference(this.displayToolbarToggleParameterPanelButton))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarToggleParameterPanelButton);
                    component.setValueBinding("displaytoggleparameterbutton",vb);
                }
                else
                {
                    viewer.setDisplayToolbarToggleParameterPanelButton( Boolean.valueOf(this.displayToolbarToggleParameterPanelButton) );
                }
            }
            
            if(null != this.displayDrilldownTabs)
            {
                if(isValueReference(this.displayDrilldownTabs))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayDrilldownTabs);
                    component.setValueBinding("displaydrilldowntabs",vb);
                }
                else
                {
                    viewer.setDisplayDrilldownTabs( Boolean.valueOf(this.displayDrilldownTabs));
                }
            }
            
            if(null != this.displayToolbarZoomList)
            {
                if(isValueReference(this.displayToolbarZoomList))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.displayToolbarZoomList);
                    component.setValueBinding("displayzoomlist",vb);
                }
                else
                {
                    viewer.setDisplayToolbarZoomList( Boolean.valueOf(this.displayToolbarZoomList) );
                }
            }            

            if(null != this.enablePageToGrow)
            {
                if(isValueReference(this.enablePageToGrow))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.enablePageToGrow);
                    component.setValueBinding("enablepagetogrow",vb);
                }
                else
                {
                    viewer.setEnablePageToGrow( Boolean.valueOf(this.enablePageToGrow) );
                }
            }
            
            if(null != this.toolPanelWidthUnit)
            {
                if(isValueReference(this.toolPanelWidthUnit))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.toolPanelWidthUnit);
                    component.setValueBinding("toolpanelwidthunit",vb);
                }
                else
                {
                    // Unlike width and zoom, a bad unit literal does not abort setProperties: an
                    // IndexOutOfBoundsException from fromString skips the setter, and the
                    // component keeps its previous unit. The print mode below is handled the same
                    // way.
                    try
                    {
                        viewer.setToolPanelWidthUnit( CrHtmlUnitEnum.fromString(this.toolPanelWidthUnit) );
                    }
                    catch (IndexOutOfBoundsException ibe)
                    {
                        // Don't set it if value is invalid
                    }
                }
            }

            if ( null != this.printMode )
            {
                if (isValueReference(this.printMode))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.printMode);
                    component.setValueBinding("printmode",vb);
                }
                else
                {
                    try
                    {
                        viewer.setPrintMode( CrPrintMode.fromString(this.printMode) );
                    }
                    catch (IndexOutOfBoundsException ibe)
                    {
                        // Don't set it if value is invalid
                    }
                }
            }     
                 
            if(null != this.styleSheet)
            {
                if(isValueReference(this.styleSheet))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.styleSheet);
                    component.setValueBinding("crystalstylesheet",vb);
                }
                else
                {
                    // Style sheet, hyperlink target and viewer name literals are passed through as
                    // text without any check.
                    viewer.setStyleSheet( this.styleSheet );
                }
            }
                        
            if(null != this.hyperlinkTarget)
            {
                if(isValueReference(this.hyperlinkTarget))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.hyperlinkTarget);
                    component.setValueBinding("hyperlinktarget",vb);
                }
                else
                {
                    viewer.setHyperlinkTarget( this.hyperlinkTarget );
                }
            }
            
            if(null != this.productLocale)
            {
                if(isValueReference(this.productLocale))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.productLocale);
                    component.setValueBinding("productlocale",vb);
                }
                else
                {
                    // parseLocale returns null for text of length 0, 1, 3 or 4, so such a value
                    // sets a null locale on the viewer.
                    viewer.setProductLocale( parseLocale(this.productLocale) );
                }
            }            
            
            if(null != this.viewerName)
            {
                if(isValueReference(this.viewerName))
                {
                    ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.viewerName);
                    component.setValueBinding("viewername",vb);
                }
                else
                {
                    viewer.setViewerName( this.viewerName );
                }
            }
        }
    }
    
    /**
     * Only stores the expression text. The check happens in setProperties, so a literal value
     * fails when the component is built rather than here.
     */
    public void setReportSource(String value)
    {
        this.reportSource = value;
    }
    
    public String getReportSource()
    {
        return this.reportSource;
    }
    
    public String getPrintMode()
    {
        return this.printMode;
    }
        
    /**
     * Print mode text is converted with CrPrintMode.fromString in setProperties. It stays null,
     * and is skipped, unless the page sets it.
     */
    public void setPrintMode(String value)
    {
        this.printMode = value;
    }
    
    /**
     * The is-prefixed getters return the raw String, not a boolean, so they give back whatever
     * literal or EL expression was set.
     */
    public String isAllowDatabaseLogonPrompting()
    {
        return this.allowDatabaseLogonPrompting;
    }
    
    public String isAllowDrillDown()
    {
        return this.allowDrillDown;
    }
    
    public String isAllowParameterPrompting()
    {
        return this.allowParameterPrompting;    
    }

    /**
     * Derived from toolPanelViewType rather than stored. It returns "true" only when that field
     * holds the groupTree name, so none, any other panel type or null all give "false".
     */
    public String isDisplayGroupTree()
    {
        String result = falseString;
        
        if ( CrToolPanelViewTypeEnum.groupTree.toString().equals( this.toolPanelViewType ) )
        {
            result = trueString;
        }
        return result;     
    }

    public String getToolPanelViewType()
    {
        return this.toolPanelViewType;
    }
    
    public String getDocumentViewType()
    {
        return this.documentViewType;
    }

    public String isDisplayPage()
    {
        return this.displayPage;
    }

    public String isDisplayToolbar()
    {
        return this.displayToolbar;    
    }

    public String isDisplayToolbarExportButton()
    {
        return this.displayToolbarExportButton;
    }    

    public String isDisplayToolbarFindButton()
    {
        return this.displayToolbarFindButton;    
    }
    
    public String isDisplayToolbarFindPageButton()
    {
        return this.displayToolbarFindPageButton;
    }
    
    public String isDisplayToolbarToggleTreeButton()
    {
        return this.displayToolbarToggleTreeButton;    
    }

    public String isDisplayToolbarToggleParameterPanelButton()
    {
        return this.displayToolbarToggleParameterPanelButton;    
    }
    
    public String isDisplayToolbarLogo()
    {
        return this.displayToolbarLogo;
    }
        
    public String isDisplayToolbarPageNavigationButtons()
    {
        return this.displayToolbarPageNavigationButtons;    
    }
        
    public String isDisplayToolbarPrintButton()
    {
        return this.displayToolbarPrintButton;    
    }

    public String isDisplayToolbarRefreshButton()
    {
        return this.displayToolbarRefreshButton;    
    }
   
    /**
     * Alias of the drilldown tabs flag; both names read the same field.
     */
    public String isDisplayToolbarViewList() 
    {
        return isDisplayDrilldownTabs();
    }
    
    public String isDisplayDrilldownTabs()
    {
        return this.displayDrilldownTabs;
    }
    
    public String isDisplayToolbarZoomList()
    {
        return this.displayToolbarZoomList;
    }
    
    public String isEnablePageToGrow()
    {
        return this.enablePageToGrow;
    }
    
    /**
     * Alias of getToolPanelWidth; both attributes share one field.
     */
    public String getGroupTreeWidth()
    {
        return this.toolPanelWidth;
    }
    
    public String getToolPanelWidth()
    {
        return this.toolPanelWidth;
    }    
    
    public String getHeight()
    {
        return this.height;
    }

    public String getHyperlinkTarget()
    {
        return this.hyperlinkTarget;
    }
    
    public String getLeft()
    {
        return this.left;
    }

    public String getStyleSheet()
    {
        return this.styleSheet;
    }
    
    public String getTop()
    {
        return this.top;
    }

    public String getViewerName()
    {
        return viewerName;
    }
    
    public String getWidth()
    {
        return this.width;
    }
    
    public String getZoomPercentage()
    {
        return this.zoomPercentage;
    }
    
    public void setAllowDatabaseLogonPrompting(String value)
    {
        this.allowDatabaseLogonPrompting = value;
    }

    public void setAllowDrillDown(String value)
    {
        this.allowDrillDown = value;
    }
    
    public void setAllowParameterPrompting(String value)
    {
        this.allowParameterPrompting = value;
    }
    
    /**
     * Any letter case of "true" selects the groupTree panel; every other value, including null or
     * an EL expression, selects none. Because this writes toolPanelViewType, whichever of this and
     * setToolPanelViewType the tag calls last decides the panel type.
     */
    public void setDisplayGroupTree(String value) 
    {
        if ( trueString.equalsIgnoreCase(value) )
        {
             setToolPanelViewType( CrToolPanelViewTypeEnum.groupTree.toString() );
        }
        else
        {
            setToolPanelViewType( CrToolPanelViewTypeEnum.none.toString() );
        }
    }

    /**
     * Stores the name unchecked; conversion to the enum happens only in setProperties.
     */
    public void setToolPanelViewType( String value ) 
    {
        this.toolPanelViewType = value;
    }

    public void setDocumentViewType( String value ) 
    {
        this.documentViewType = value;
    }

    public void setDisplayPage(String value)
    {
        this.displayPage = value;
    }
    
    public void setDisplayToolbar(String value)
    {
        this.displayToolbar = value;
    }

    public void setDisplayToolbarExportButton(String value)
    {
        this.displayToolbarExportButton = value;
    }    
    
    public void setDisplayToolbarFindButton(String value)
    {
        this.displayToolbarFindButton = value;
    }
    
    public void setDisplayToolbarFindPageButton(String value)
    {
        this.displayToolbarFindPageButton = value;
    }
    
    public void setDisplayToolbarToggleTreeButton(String value)
    {
        this.displayToolbarToggleTreeButton = value;    
    }

    public void setDisplayToolbarToggleParameterPanelButton(String value)
    {
        this.displayToolbarToggleParameterPanelButton = value;    
    }
    
    public void setDisplayToolbarLogo(String value)
    {
        this.displayToolbarLogo = value;
    }
        
    public void setDisplayToolbarPageNavigationButtons(String value)
    {
        this.displayToolbarPageNavigationButtons = value;
    }
        
    public void setDisplayToolbarPrintButton(String value)
    {
        this.displayToolbarPrintButton = value;
    }
    
    public void setDisplayToolbarRefreshButton(String value)
    {
        this.displayToolbarRefreshButton = value;
    }    

    /**
     * Writes the drilldown tabs field, so this attribute and displayDrilldownTabs overwrite each
     * other.
     */
    public void setDisplayToolbarViewList(String value)
    {
        setDisplayDrilldownTabs(value);
    }
    
    public void setDisplayDrilldownTabs(String value)
    {
        this.displayDrilldownTabs = value;
    }
    
    public void setDisplayToolbarZoomList(String value) 
    {
        this.displayToolbarZoomList = value;
    }
    
    public void setEnablePageToGrow(String value)
    {
        this.enablePageToGrow = value;
    }
    
    /**
     * Writes the same field as setToolPanelWidth; if a tag sets both attributes, the last call
     * decides.
     */
    public void setGroupTreeWidth(String value) throws JspException
    {
        setToolPanelWidth(value);
    }
        
    /**
     * Declared to throw JspException but only stores the text; the number is parsed in
     * setProperties.
     */
    public void setToolPanelWidth(String value) throws JspException
    {
        this.toolPanelWidth = value;
    }    
    
    public void setHeight(String value)
    {
        this.height = value;
    }

    public void setHyperlinkTarget(String value)
    {
        this.hyperlinkTarget = value;
    }
    
    public void setLeft( String value )
    {
        this.left = value;
    }

    public void setStyleSheet( String value)
    {
        this.styleSheet = value;
    }

    public void setTop( String value)
    {
        this.top = value;
    }

    public void setViewerName(String value)
    {
        this.viewerName = value;
    }
    
    public void setWidth(String value)
    {
        this.width = value;
    }
    
    public void setZoomPercentage(String value)
    {
        this.zoomPercentage = value;
    }
    
    public String getDatabaseLogonInfos()
    {
        return this.databaseLogonInfos;
    }
    
    public String getParameterFields()
    {
        return this.parameterFields;
    }
    
    public void setDatabaseLogonInfos(String value)
    {
        this.databaseLogonInfos = value;
    }
    
    public void setParameterFields(String value)
    {
        this.parameterFields = value;
    }

    /**
     * Expected forms are those parseLocale accepts, such as "en" or "en_US", or an EL expression.
     */
    public void setProductLocale(String value)
    {
        this.productLocale = value;
    }
    
    /**
     * Returns the raw locale text, or an empty string when none was set, so callers can append it
     * without a null check.
     */
    String productLocaleText()
    {
        String result = "";
        
        if ( this.productLocale != null )
        {
            result = this.productLocale.toString();  
        }
        
        return result;
    }
    
    /**
     * Splits locale text by length. The language comes from characters 0-1, the country from 3-4
     * and the variant from 6 onward, and the character between parts is skipped whatever it is.
     * Examples: "fr" gives language fr with no country, "en_US" gives en and US, and "de_DE_EURO"
     * gives de, DE and variant EURO.
     */
    static Locale parseLocale(String productLocale)
    {
        Locale result = null;
        if ( productLocale != null )
        {
            if (productLocale.length() == 2)
            {
                result = new Locale(productLocale,"");
            }
            else if (productLocale.length() == 5)
            {
                result = new Locale(productLocale.substring(0,2),productLocale.substring(3));
            }            
            else if (productLocale.length() > 5)
            {
                // Length 6 or more: "en_US_" yields an empty variant, and everything from the
                // seventh character on becomes the variant, later separators included.
                result = new Locale(productLocale.substring(0,2),productLocale.substring(3,5),productLocale.substring(6));
            }
        }
    
        // Null input and lengths 0, 1, 3 and 4 match no branch and return null.
        return result;
    }
    
    /**
     * Alias of getToolPanelWidthUnit; both names read the same field.
     */
    public String getGroupTreeWidthUnit()
    {
        return getToolPanelWidthUnit();
    }    
    
    public String getToolPanelWidthUnit()
    {
        return this.toolPanelWidthUnit;
    }
    
    /**
     * Writes the tool panel unit field, so this attribute and toolPanelWidthUnit overwrite each
     * other.
     */
    public void setGroupTreeWidthUnit(String groupTreeWidthUnit)
    {
        setToolPanelWidthUnit(groupTreeWidthUnit);
    }
        
    public void setToolPanelWidthUnit(String toolPanelWidthUnit)
    {
        this.toolPanelWidthUnit = toolPanelWidthUnit;
    }
}
