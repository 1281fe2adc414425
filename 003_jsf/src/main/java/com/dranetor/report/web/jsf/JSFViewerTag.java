package com.dranetor.report.web.jsf;

import com.torvevia.report.web.shared.WebReportLogger;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;

import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;

/**
 * The JSFViewerTag class is the custom tag implementation for the report viewer. It gathers
 * the attribute values given on the tag and transfers them to the UIReportPageViewer
 * component, either as value bindings or as literal property values.
 */
public class JSFViewerTag extends UIComponentTag {
    /**
     * the default zoom string.
     */
    private static final String DEFAULT_ZOOM_STRING = "100";
    /**
     * the default height.
     */
    private static final String DEFAULT_HEIGHT = "600";
    /**
     * the default left value.
     */
    private static final String DEFAULT_LEFT = "0";
    /**
     * the default top value.
     */
    private static final String DEFAULT_TOP = "0";

    /**
     * the default width.
     */
    private static final String DEFAULT_WIDTH = "800";
    /**
     * the true value.
     */
    private static final String TRUE_STRING = Boolean.TRUE.toString();
    /**
     * the false value.
     */
    private static final String FALSE_STRING = Boolean.FALSE.toString();
    /**
     * the default style sheet file name.
     */
    private static final String DEFAULT_STYLE_SHEET = "style.css";
    /**
     * the default hyperlink target.
     */
    private static final String DEFAULT_HYPERLINK_TARGET = "_self";
    /**
     * the default viewer name.
     */
    private static final String DEFAULT_VIEWER_NAME = "CrystalViewer";

    /**
     * the logger.
     */
    private static final WebReportLogger logger = new WebReportLogger(JSFViewerTag.class);

    // default properties value
    /**
     * the enablePageToGrow property value.
     */
    private String enablePageToGrow = JSFViewerTag.TRUE_STRING;
    /**
     * the height property value.
     */
    private String height = JSFViewerTag.DEFAULT_HEIGHT;
    /**
     * the width property value.
     */
    private String width = JSFViewerTag.DEFAULT_WIDTH;
    /**
     * the left property value.
     */
    private String left = JSFViewerTag.DEFAULT_LEFT;
    /**
     * the top property value.
     */
    private String top = JSFViewerTag.DEFAULT_TOP;
    /**
     * the toolPanelViewType property value.
     */
    private String toolPanelViewType = CrToolPanelViewTypeEnum.groupTree.toString();
    /**
     * the documentViewType property value.
     */
    private String documentViewType = CrDocumentViewTypeEnum.printLayout.toString();
    /**
     * the displayPage property value.
     */
    private String displayPage = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolBar property value.
     */
    private String displayToolbar = JSFViewerTag.TRUE_STRING;
    /**
     * the displayStatusbar property value.
     */
    private String displayStatusbar = JSFViewerTag.TRUE_STRING;
    /**
     * the toolPanelWidth property value.
     */
    private String toolPanelWidth = null;

    /**
     * the toolPanelWidthUnit property value.
     */
    private String toolPanelWidthUnit = null;
    /**
     * the zoomPercentage property value.
     */
    private String zoomPercentage = JSFViewerTag.DEFAULT_ZOOM_STRING;
    /**
     * the styleSheet property value.
     */
    private String styleSheet = JSFViewerTag.DEFAULT_STYLE_SHEET;
    /**
     * the displayDrilldownTabs property value.
     */
    private String displayDrilldownTabs = JSFViewerTag.TRUE_STRING;

    /**
     * the printMode property value.
     */
    private String m_printMode = null;
    /**
     * the allowDatabaseLogonPrompting property value.
     */
    private String allowDatabaseLogonPrompting = JSFViewerTag.TRUE_STRING;
    /**
     * the allowDrillDown property value.
     */
    private String allowDrillDown = JSFViewerTag.TRUE_STRING;
    /**
     * the allowParameterPrompting property value.
     */
    private String allowParameterPrompting = JSFViewerTag.TRUE_STRING;
    /**
     * the hyperlinkTarget property value.
     */
    private String hyperlinkTarget = JSFViewerTag.DEFAULT_HYPERLINK_TARGET;
    /**
     * the productLocale property value.
     */
    private String productLocale = null;

    /**
     * the displayToolbarExportButton property value.
     */
    private String displayToolbarExportButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarFindPageButton property value.
     */
    private String displayToolbarFindPageButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarPageNavigationButtons property value.
     */
    private String displayToolbarPageNavigationButtons = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarPrintButton property value.
     */
    private String displayToolbarPrintButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarRefreshButton property value.
     */
    private String displayToolbarRefreshButton = JSFViewerTag.FALSE_STRING;
    /**
     * the displayToolbarFindButton property value.
     */
    private String displayToolbarFindButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarGroupTreeToggleButton property value.
     */
    private String displayToolbarGroupTreeToggleButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarParameterToggleButton property value.
     */
    private String displayToolbarParameterToggleButton = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarZoomList property value.
     */
    private String displayToolbarZoomList = JSFViewerTag.TRUE_STRING;
    /**
     * the displayToolbarLogo property value.
     */
    private String displayToolbarLogo = JSFViewerTag.TRUE_STRING;
    /**
     * the m_reportSource property value.
     */
    private String m_reportSource = null;
    /**
     * the viewerName property value.
     */
    private String viewerName = JSFViewerTag.DEFAULT_VIEWER_NAME;
    /**
     * the database LogonInfos property value.
     */

    private String databaseLogonInfos = null;
    /**
     * the parameterFields property value.
     */
    private String parameterFields = null;

    /**
     * return "CrystalReports.UIReportPageViewer" as the component type name
     * @return string representing the component type
     */
    @Override
    public String getComponentType() {
        // This type name must match the component type that the faces configuration registers for
        // UIReportPageViewer, or the tag cannot create its component.
        return "CrystalReports.UIReportPageViewer";
    }

    /**
     * return "CrystalReports.ViewerHtmlRenderer" as the renderer type name
     * @return String representing the renderer type
     */
    @Override public String getRendererType() {
        return "CrystalReports.ViewerHtmlRenderer";
    }

    /**
     * Transfers this tag's attribute values to the component. Value reference expressions
     * are set as value bindings, literal values are converted and set directly on the
     * viewer component.
     *
     * @param component the component to set the properties for
     */

    @Override protected void setProperties(UIComponent component) {
        // The base class handles the id and rendered attributes first. Everything below only adds
        // to the component.
        super.setProperties(component);
        // if the report source is a value binding expression
        if (m_reportSource != null) {
            // The report source is only accepted as an expression that the component resolves
            // later; a literal string fails the tag at this point rather than passing a name the
            // viewer cannot use.
            if (!isValueReference(m_reportSource)) {
                throw new IllegalArgumentException("Only report source objects are accepted");
            }
            // set the report source value binding in the component
            ValueBinding vb = (getFacesContext().getApplication().createValueBinding(m_reportSource));

            component.setValueBinding("reportSource", vb);
        }

        // if the database login info object is a value binding expression
        if (databaseLogonInfos != null) {
            // The logon infos have the same rule as the report source: only an expression is
            // allowed, because no literal string can stand in for the object.
            if (!isValueReference(databaseLogonInfos)) {
                throw new IllegalArgumentException("Only ConnectionInfos objects are accepted");
            }
            // set the database logon infos value binding in the component
            ValueBinding vb = (getFacesContext().getApplication().createValueBinding(databaseLogonInfos));
            component.setValueBinding("databaseLogonInfos", vb);
        }

        // if the parameter field object is a value binding expression
        if (parameterFields != null) {
            // Parameter fields have the same rule: a literal string raises
            // IllegalArgumentException.
            if (!isValueReference(parameterFields)) {
                throw new IllegalArgumentException("Only Fields objects are accepted");
            }

            ValueBinding vb = (getFacesContext().getApplication().createValueBinding(parameterFields));
            component.setValueBinding("parameterFields", vb);

        }

        // The three object bindings above are set on any component, but every other attribute,
        // including the defaults, is applied only when the component is a UIReportPageViewer; any
        // other component keeps just those bindings.
        if (component instanceof UIReportPageViewer) {
            UIReportPageViewer viewerComponent = (UIReportPageViewer) component;
            int zoom = 0;
            // if the zoom percentage value is a value binding expression
            if (zoomPercentage != null) {
                // Each attribute below follows one pattern: an expression becomes a value binding
                // resolved later by the component, and a literal is converted now and set
                // directly. A null field skips both, so the component keeps its own value.
                if (isValueReference(zoomPercentage)) {
                    // set the zoom percentage's value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(zoomPercentage));
                    component.setValueBinding("zoomPercentage", vb);
                } else {
                    // set the zoom percentage value in the component
                    zoom = Integer.parseInt(zoomPercentage);
                    viewerComponent.setZoomPercentage(zoom);
                }
            }
            int panelWidth = 0;
            // if the toolpanel value is a value binding expression
            if (toolPanelWidth != null) {
                if (isValueReference(toolPanelWidth)) {
                    // set the toolpanel width's value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(toolPanelWidth));
                    component.setValueBinding("toolPanelWidth", vb);
                } else {
                    // set the toolpanel width value in the component
                    panelWidth = Integer.parseInt(toolPanelWidth);
                    viewerComponent.setToolPanelWidth(panelWidth);
                }
            }
            int heightValue = 0;
            // if the height value is a value binding expression
            if (this.height != null) {
                if (isValueReference(this.height)) {
                    // set the height value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(this.height));
                    // The binding key is "crystalheight", not "height", and the left, top, width
                    // and style sheet keys use the same "crystal" prefix. A renamed key would
                    // leave the binding unread by any code that looks up the prefixed name.
                    component.setValueBinding("crystalheight", vb);
                } else {
                    // set the height value in the component
                    heightValue = Integer.parseInt(this.height);
                    viewerComponent.setHeight(heightValue);
                }
            }
            int leftValue = 0;
            // if the left value is a value binding expression
            if (this.left != null) {
                if (isValueReference(this.left)) {
                    // set the left value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(this.left));
                    component.setValueBinding("crystalleft", vb);
                } else {
                    // set the left value in the component
                    leftValue = Integer.parseInt(this.left);
                    viewerComponent.setLeft(leftValue);
                }
            }
            int topValue = 0;
            // if the top value is a value binding expression
            if (this.top != null) {
                if (isValueReference(this.top)) {
                    // set the top value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(this.top));
                    component.setValueBinding("crystaltop", vb);
                } else {
                    // set the top value in the component
                    topValue = Integer.parseInt(this.top);
                    viewerComponent.setTop(topValue);
                }
            }
            int widthValue = 0;
            // if the width value is a value binding expression
            if (this.width != null) {
                if (isValueReference(this.width)) {
                    // set the width value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(this.width));
                    component.setValueBinding("crystalwidth", vb);
                } else {
                    // set the width value in the component
                    widthValue = Integer.parseInt(this.width);
                    viewerComponent.setWidth(widthValue);
                }
            }
            // This one local holds the three allow flags in turn. Each branch assigns it before
            // use, so no value carries over from one flag to the next.
            boolean allow = false;
            // if the allow database login prompting value is a value binding expression
            if (allowDatabaseLogonPrompting != null) {
                if (isValueReference(allowDatabaseLogonPrompting)) {
                    // set the allow database login prompting value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            allowDatabaseLogonPrompting));
                    component.setValueBinding("allowdatabaselogonprompting", vb);
                } else {
                    // set the allow database login prompting value in the component
                    allow = (Boolean.valueOf(allowDatabaseLogonPrompting)).booleanValue();
                    viewerComponent.setAllowDatabaseLogonPrompting(allow);
                }
            }
            // if the allow drill down value is a value binding expression
            if (allowDrillDown != null) {
                if (isValueReference(allowDrillDown)) {
                    // set the allow drill down value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            allowDrillDown));
                    component.setValueBinding("allowdrilldown", vb);
                } else {
                    // set the allow drill down value in the component
                    allow = (Boolean.valueOf(allowDrillDown)).booleanValue();
                    viewerComponent.setAllowDrillDown(allow);
                }
            }
            // if the allow database parameter prompting value is a value binding expression
            if (allowParameterPrompting != null) {
                if (isValueReference(allowParameterPrompting)) {
                    // set the allow database parameter prompting value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            allowParameterPrompting));
                    component.setValueBinding("allowparameterprompting", vb);
                } else {
                    // set the allow database parameter prompting value in the component
                    allow = (Boolean.valueOf(allowParameterPrompting)).booleanValue();
                    viewerComponent.setAllowParameterPrompting(allow);
                }
            }
            // if the toolpanel type value is a value binding expression
            if (toolPanelViewType != null) {
                // With the default, the tool panel shows the group tree. setDisplayGroupTree
                // rewrites this same field, so a later attribute of either kind overrides an
                // earlier one.
                if (isValueReference(toolPanelViewType)) {
                    // set the toolpanel type value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(toolPanelViewType));
                    component.setValueBinding("toolpanelviewtype", vb);
                } else {
                    // set the toolpanel type value in the component
                    viewerComponent.setToolPanelViewType(CrToolPanelViewTypeEnum
                            .fromString(toolPanelViewType));
                }
            }

            // if the document view type value is a value binding expression
                if (documentViewType != null) {
                    if (isValueReference(documentViewType)) {
                        // set the document view type value binding in the component
                        ValueBinding vb = (getFacesContext().getApplication()
                                .createValueBinding(documentViewType));
                        component.setValueBinding("documentviewtype", vb);
                    } else {
                        // set the document view type value in the component
                        viewerComponent.setDocumentViewType(CrDocumentViewTypeEnum
                                .fromString(documentViewType));
                    }
                }
            // if the display page value is a value binding expression
            if (displayPage != null) {
                if (isValueReference(displayPage)) {
                    // set the display page value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            displayPage));
                    component.setValueBinding("displaypage", vb);
                } else {
                    // set the display page value in the component
                    boolean display = (Boolean.valueOf(displayPage)).booleanValue();
                    viewerComponent.setDisplayPage(display);
                }
            }
            // if the display toolbar value is a value binding expression
            if (displayToolbar != null) {
                if (isValueReference(displayToolbar)) {
                    // set the display toolbar value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            displayToolbar));
                    component.setValueBinding("displaytoolbar", vb);
                } else {
                    // set the display toolbar value in the component
                    boolean display = (Boolean.valueOf(displayToolbar)).booleanValue();
                    viewerComponent.setDisplayToolbar(display);
                }
            }
            // if the display status bar value is a value binding expression
            if (displayStatusbar != null) {
                if (isValueReference(displayStatusbar)) {
                    // set the display status bar value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            displayStatusbar));
                    // This key keeps its camel case, "displayStatusbar", while the other display
                    // keys are all lower case; the key must match the name the component reads.
                    component.setValueBinding("displayStatusbar", vb);
                } else {
                    // set the display status bar value in the component
                    boolean display = (Boolean.valueOf(displayStatusbar)).booleanValue();
                    viewerComponent.setDisplayStatusbar(display);
                }
            }
            // if the display toolbar export button value is a value binding expression
            if (displayToolbarExportButton != null) {
                if (isValueReference(displayToolbarExportButton)) {
                    // set the display toolbar export button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarExportButton));
                    component.setValueBinding("displayexportbutton", vb);
                } else {
                    // set the display toolbar export button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarExportButton)).booleanValue();
                    viewerComponent.setDisplayToolbarExportButton(display);
                }
            }
            // if the display toolbar find button value is a value binding expression
            if (displayToolbarFindButton != null) {
                if (isValueReference(displayToolbarFindButton)) {
                    // set the display toolbar find button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarFindButton));
                    component.setValueBinding("displayfindbutton", vb);
                } else {
                    // set the display toolbar find button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarFindButton)).booleanValue();
                    viewerComponent.setDisplayToolbarFindButton(display);
                }
            }
            // if the display toolbar find page button value is a value binding expression
            if (displayToolbarFindPageButton != null) {
                if (isValueReference(displayToolbarFindPageButton)) {
                    // set the display toolbar find page button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarFindPageButton));
                    component.setValueBinding("displayfindpagebutton", vb);
                } else {
                    // set the display toolbar find page button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarFindPageButton))
                            .booleanValue();
                    viewerComponent.setDisplayToolbarFindPageButton(display);
                }
            }

            // if the display toolbar logo value is a value binding expression
            if (displayToolbarLogo != null) {
                if (isValueReference(displayToolbarLogo)) {
                    // set the display toolbar logo value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            displayToolbarLogo));
                    component.setValueBinding("displaylogo", vb);
                } else {
                    // set the display toolbar logo value in the component
                    boolean display = (Boolean.valueOf(displayToolbarLogo)).booleanValue();
                    viewerComponent.setDisplayToolbarLogo(display);
                }
            }
            // if the display page navigation buttons value is a value binding expression
            if (displayToolbarPageNavigationButtons != null) {
                if (isValueReference(displayToolbarPageNavigationButtons)) {
                    // set the display page navigation buttons value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarPageNavigationButtons));
                    component.setValueBinding("displaypagenavigationbuttons", vb);
                } else {
                    // set the display page navigation buttons value in the component
                    boolean display = (Boolean.valueOf(displayToolbarPageNavigationButtons))
                            .booleanValue();
                    viewerComponent.setDisplayToolbarPageNavigationButtons(display);
                }
            }
            // if the display print button value is a value binding expression
            if (displayToolbarPrintButton != null) {
                if (isValueReference(displayToolbarPrintButton)) {
                    // set the display print button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication().createValueBinding(
                            displayToolbarPrintButton));
                    component.setValueBinding("displayprintbutton", vb);
                } else {
                    // set the display print button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarPrintButton)).booleanValue();
                    viewerComponent.setDisplayToolbarPrintButton(display);
                }
            }
            // if the display refresh button value is a value binding expression
            if (displayToolbarRefreshButton != null) {
                if (isValueReference(displayToolbarRefreshButton)) {
                    // set the display refresh button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarRefreshButton));
                    component.setValueBinding("displayrefreshbutton", vb);
                } else {
                    // set the display refresh button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarRefreshButton)).booleanValue();
                    viewerComponent.setDisplayToolbarRefreshButton(display);
                }
            }
            // if the group tree toggle button value is a value binding expression
            if (displayToolbarGroupTreeToggleButton != null) {
                if (isValueReference(displayToolbarGroupTreeToggleButton)) {
                    // set the group tree toggle button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarGroupTreeToggleButton));
                    // The group tree toggle is bound under "displaytoggletreebutton" and set
                    // through setDisplayToolbarToggleTreeButton, so neither name matches this
                    // tag's field name.
                    component.setValueBinding("displaytoggletreebutton", vb);
                } else {
                    // set the group tree toggle button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarGroupTreeToggleButton))
                            .booleanValue();
                    viewerComponent.setDisplayToolbarToggleTreeButton(display);
                }
            }
            // if the display parameter toggle button value is a value binding expression
            if (displayToolbarParameterToggleButton != null) {
                if (isValueReference(displayToolbarParameterToggleButton)) {
                    // set the display parameter toggle button value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarParameterToggleButton));
                    component.setValueBinding("displaytoggleparameterbutton", vb);
                } else {
                    // set the display parameter toggle button value in the component
                    boolean display = (Boolean.valueOf(displayToolbarParameterToggleButton))
                            .booleanValue();
                    viewerComponent.setDisplayToolbarToggleParameterPanelButton(display);
                }
            }

            // if the display drilldown tabs value is a value binding expression
            if (this.displayDrilldownTabs != null) {
                if (isValueReference(this.displayDrilldownTabs)) {
                    // set the display drilldown tabs value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(this.displayDrilldownTabs));
                    component.setValueBinding("displaydrilldowntabs", vb);
                } else {
                    // set the display drilldown tabs value in the component
                    boolean display = (Boolean.valueOf(this.displayDrilldownTabs)).booleanValue();
                    viewerComponent.setDisplayDrilldownTabs(display);
                }
            }

            // if the display zoom list value is a value binding expression
            if (displayToolbarZoomList != null) {
                if (isValueReference(displayToolbarZoomList)) {
                    // set the display zoom list value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(displayToolbarZoomList));
                    component.setValueBinding("displayzoomlist", vb);
                } else {
                    // set the display zoom list value in the component
                    boolean display = (Boolean.valueOf(displayToolbarZoomList)).booleanValue();
                    viewerComponent.setDisplayToolbarZoomList(display);
                }
            }

            // if the enable page to grow value is a value binding expression
            if (enablePageToGrow != null) {
                if (isValueReference(enablePageToGrow)) {
                    // set the enable page to grow value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(enablePageToGrow));
                    component.setValueBinding("enablepagetogrow", vb);
                } else {
                    // set the enable page to grow value in the component
                    boolean enable = (Boolean.valueOf(enablePageToGrow)).booleanValue();
                    viewerComponent.setEnablePageToGrow(enable);
                }
            }

            // if the toolpanel width unit value is a value binding expression
            if (toolPanelWidthUnit != null) {
                if (isValueReference(toolPanelWidthUnit)) {
                    // set the toolpanel width unit value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(toolPanelWidthUnit));
                    component.setValueBinding("toolpanelwidthunit", vb);
                } else {
                // set the toolpanel width unit value in the component
                    try {
                        viewerComponent.setToolPanelWidthUnit(CrHtmlUnitEnum
                                .fromString(toolPanelWidthUnit));
                    } catch (IndexOutOfBoundsException e) {
                        logger.error("Unable to set tool panel width unit", e);
                    }
                }
            }

            // if the print mode value is a value binding expression
            if (m_printMode != null) {
                if (isValueReference(m_printMode)) {
                    // set the print mode value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(m_printMode));
                    component.setValueBinding("printmode", vb);
                } else {
                    // set the print mode value in the component
                    try {
                        viewerComponent.setPrintMode(CrPrintMode.fromString(m_printMode));
                    } catch (IndexOutOfBoundsException e) {
                        logger.error("Unable to set print mode", e);
                    }
                }
            }

            // if the style sheet value is a value binding expression
            if (styleSheet != null) {
                if (isValueReference(styleSheet)) {
                    // set the style sheet value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(styleSheet));
                    component.setValueBinding("crystalstylesheet", vb);
                } else {
                    // set the style sheet value in the component
                    viewerComponent.setStyleSheet(styleSheet);
                }
            }

            // if the hyperlink target value is a value binding expression
            if (hyperlinkTarget != null) {
                if (isValueReference(hyperlinkTarget)) {
                    // set the hyperlink target value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(hyperlinkTarget));
                    component.setValueBinding("hyperlinktarget", vb);
                } else {
                    // set the hyperlink target value in the component
                    viewerComponent.setHyperlinkTarget(hyperlinkTarget);
                }
            }

            // if the product locale value is a value binding expression
            if (productLocale != null) {
                if (isValueReference(productLocale)) {
                    // set the product locale value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(productLocale));
                    component.setValueBinding("productlocale", vb);
                } else {
                    // set the product locale value in the component
                    Locale locale = parseLocaleFromString(productLocale);
                    viewerComponent.setProductLocale(locale);
                }
            }

            // if the viewer name value is a value binding expression
            if (viewerName != null) {
                if (isValueReference(viewerName)) {
                    // set the viewer name value binding in the component
                    ValueBinding vb = (getFacesContext().getApplication()
                            .createValueBinding(viewerName));
                    component.setValueBinding("viewername", vb);
                } else {
                    // set the viewer name value in the component
                    viewerComponent.setViewerName(viewerName);
                }
            }
        }

    }

    /**
     * Set the name of the report source object to be the reportSource property. 
     *@param reportSource the name of the report source object
     */
    public void setReportSource(String reportSource) {
        m_reportSource = reportSource;
    }

    /**
     * Get the reportSource property. 
     * @return String representing the name of the report source object.
     */
    public String getReportSource() {
        return m_reportSource;
    }

    /**
    * Get the PrintMode property
    * 
    * @return printMode
    */
    public String getPrintMode() {
        return m_printMode;
    }

    /** 
    * Set the print mode property
    * 
    *  @param printMode - print mode property
    */
    public void setPrintMode(String printMode) {
        m_printMode = printMode;
    }

    /**
     * Get the allow database login prompt property
     *
     * @return String representing the allowDatabaseLogonPrompting property
     */
    public String isAllowDatabaseLogonPrompting() {
        return allowDatabaseLogonPrompting;
    }

    /**
     * Get the allow drill down property
     *
     * @return String representing the allowDrillDown property
     */
    public String isAllowDrillDown() {
        return allowDrillDown;
    }

    /**
    * Get the allow parameter prompting property
    *
    * @return String representing the allowParameterPrompting property
    */
    public String isAllowParameterPrompting() {
        return allowParameterPrompting;
    }

    /**
     * Get the displayGroupTree property.
     * 
     * @return String "true" if the group tree panel is displayed, "false" otherwise.
     */
    public String isDisplayGroupTree() {
        // There is no separate group tree field: the group tree counts as displayed only while the
        // tool panel type equals groupTree, so any other type reads as "false".
        if (CrToolPanelViewTypeEnum.groupTree.toString().equals(toolPanelViewType)) {
            return JSFViewerTag.TRUE_STRING;
        }
        return JSFViewerTag.FALSE_STRING;
    }

    /**
     * getter for the toolpanel type.
     * @return one of the values from CrToolPanelViewTypeEnum specifying the type of toolpanel to be used by the viewer.

     */
    public String getToolPanelViewType() {
        return toolPanelViewType;
    }

    /**
     * getter for the document view type.
     * @return one of the values from CrDocumentViewTypeEnum specifying the document view type to be used by the viewer.

     */
    public String getDocumentViewType() {
        return documentViewType;
    }
    /**
     * Get the displayPage property.
     * 
     * @return String "true" if the page button bar is displayed, "false" otherwise.
     */
    public String isDisplayPage() {
        return displayPage;
    }

    /**
     * Get the displayToolBar property.
     * 
     * @return String "true" if the toolbar is displayed, "false" otherwise.
     */
    public String isDisplayToolbar() {
        return displayToolbar;
    }

    /**
     * Get the displayStatusbar property.
     * 
     * @return String "true" if the status bar is displayed, "false" otherwise.
     */
    public String isDisplayStatusbar() {
        return displayStatusbar;
    }

    /**
    * Get the displayToolbarExportButton property
    *
    * @return String "true" if the export button is displayed, "false" otherwise.
    */
    public String isDisplayToolbarExportButton() {
        return displayToolbarExportButton;
    }

    /**
     * Get the displayToolbarFindButton property
     *
     * @return String "true" if the find button is displayed,  "false" otherwise.
     */
    public String isDisplayToolbarFindButton() {
        return displayToolbarFindButton;
    }

    /**
     * Get the displayToolbarFindPageButton property
     *
     * @return String "true" if the find page button is displayed,  "false" otherwise.
     */
    public String isDisplayToolbarFindPageButton() {
        return displayToolbarFindPageButton;
    }

    /**
     * Get the displayToolbarToggleTreeButton property
     *
     * @return String "true" if the toggle tree button is displayed, "false" otherwise.
     */
    public String isDisplayToolbarToggleTreeButton() {
        return displayToolbarGroupTreeToggleButton;
    }

    /**
     * Get the displayToolbarToggleParameterPanelButton property
     *
     * @return String "true" if the parameter panel button is displayed, "false" otherwise.
     */
    public String isDisplayToolbarToggleParameterPanelButton() {
        return displayToolbarParameterToggleButton;
    }

    /**
     * Get the displayToolbarLogo property
     *
     * @return String "true" if the logo is displayed, "false" otherwise.
     */
    public String isDisplayToolbarLogo() {
        return displayToolbarLogo;
    }
    /**
     * Get the displayToolbarPageNavigationButtons property
     *
     * @return String "true" if the page navigation buttons are displayed, "false" otherwise.
     */
    public String isDisplayToolbarPageNavigationButtons() {
        return displayToolbarPageNavigationButtons;
    }
    /**
     * Get the displayToolbarPrintButton property
     *
     * @return String "true" if the print button is displayed, "false" otherwise.
     */
    public String isDisplayToolbarPrintButton() {
        return displayToolbarPrintButton;
    }
    /**
     * Get the displayToolbarRefreshButton property
     *
     * @return String "true" if the refresh button is displayed, "false" otherwise.
     */
    public String isDisplayToolbarRefreshButton() {
        return displayToolbarRefreshButton;
    }

    /**
     * Get the displayToolbarViewList property
     *
     * @return String "true" if the drilldown tabs are displayed, "false" otherwise.
     */
    public String isDisplayToolbarViewList() {
        // The view list and the drilldown tabs share one field, so this returns the same value as
        // isDisplayDrilldownTabs.
        return isDisplayDrilldownTabs();
    }

    /**
     * Get the displayDrilldownTabs property
     *
     * @return String "true" if the drilldown tabs are displayed,  "false" otherwise.
     */
    public String isDisplayDrilldownTabs() {
        return displayDrilldownTabs;
    }

    /**
     * Get the displayToolbarZoomList property
     *
     * @return String "true" if the zoom list is displayed, "false" otherwise.
     */
    public String isDisplayToolbarZoomList() {
        return displayToolbarZoomList;
    }

    /**
     * Get the enablePageToGrow property
     *
     * @return if the page to grow is enabled
     */
    public String isEnablePageToGrow() {
        return this.enablePageToGrow;
    }

    /**
     * Get the groupTree width property.
     * 
     * @return String representing the width of the group tree.
     */
    public String getGroupTreeWidth() {
        return toolPanelWidth;
    }

    /**
     * Get the toolPanel width property.
     * 
     * @return String representing the width of the toolPanel .
     */
    public String getToolPanelWidth() {
        return toolPanelWidth;
    }

    /**
     * Get the height property.
     * 
     * @return String representing the height of the viewer.
     */
    public String getHeight() {
        return height;
    }

    /**
     * Get the hyperlinkTarget property.
     * 
     * @return String representing the browser window or frame that will display the target of a hyperlink. 
     */
    public String getHyperlinkTarget() {
        return hyperlinkTarget;
    }

    /**
     * Get the left property.
     * 
     * @return String representing the left of the viewer.
     */
    public String getLeft() {
        return left;
    }

    /**
     * Get the styleSheet property. 
     * @return String representing the style sheet for the viewer.
     */
    public String getStyleSheet() {
        return styleSheet;
    }

    /**
     * Get the top property.
     * 
     * @return String representing the top of the viewer.
     */
    public String getTop() {
        return top;
    }

    /**
     * Get the viewerName property.
     * 
     * @return String representing the name of the viewer.
     */
    public String getViewerName() {
        return viewerName;
    }

    /**
     * Get the width property.
     * 
     * @return String representing the width of the viewer.
     */
    public String getWidth() {
        return width;
    }

    /**
     * Get the zoomPercentage property.
     * 
     * @return String representing the zoom Percentage of the viewer.
     */
    public String getZoomPercentage() {
        return zoomPercentage;
    }

    /**
     * Set the allow database login prompt property
     * @param allow the allowDatabaseLogonPrompting property
     */
    public void setAllowDatabaseLogonPrompting(String allow) {
        allowDatabaseLogonPrompting = allow;
    }

    /**
     * Set the allow drill down property
     * @param allow the allowDrillDown property
     */
    public void setAllowDrillDown(String allow) {
        allowDrillDown = allow;
    }

    /**
     * Set the allow parameter prompt property
     * @param allow the allowParameterPrompting property
     */
    public void setAllowParameterPrompting(String allow) {
        allowParameterPrompting = allow;
    }

    /**
     * Set the displayGroupTree property
     * @param display the displayGroupTree property
     */
    public void setDisplayGroupTree(String display) {
        // Any value other than "true", ignoring case, picks the none panel type, so an
        // unrecognized value hides the tool panel rather than leaving it unchanged.
        if (JSFViewerTag.TRUE_STRING.equalsIgnoreCase(display)) {
            setToolPanelViewType(CrToolPanelViewTypeEnum.groupTree.toString());
        } else {
            setToolPanelViewType(CrToolPanelViewTypeEnum.none.toString());
        }
    }
    /**
     * Set the toolPanelViewType property
     * @param type the type of toolPanel property
     */
    public void setToolPanelViewType(String type) {
        toolPanelViewType = type;
    }

    /**
     * Set the documentViewType property
     * @param type the document view type property
     */
    public void setDocumentViewType(String type) {
        documentViewType = type;
    }
    /**
     * Set the displayPage property
     * @param display the displayPage property
     */
    public void setDisplayPage(String display) {
        displayPage = display;
    }

    /**
     * Set the displayToolbar property
     * @param display the displayToolbar property
     */
    public void setDisplayToolbar(String display) {
        displayToolbar = display;
    }

    /**
     * Set the displayStatusbar property
     * @param display the displayStatusbar property
     */
    public void setDisplayStatusbar(String display) {
        displayStatusbar = display;
    }

    /**
     * Set the displayToolbarExportButton property
     * @param display the displayToolbarExportButton property
     */
    public void setDisplayToolbarExportButton(String display) {
        displayToolbarExportButton = display;
    }

    /**
     * Set the displayToolbarFindButton property
     * @param display the displayToolbarFindButton property
     */
    public void setDisplayToolbarFindButton(String display) {
        displayToolbarFindButton = display;
    }

    /**
     * Set the displayToolbarFindPageButton property
     * @param display the displayToolbarFindPageButton property
     */
    public void setDisplayToolbarFindPageButton(String display) {
        displayToolbarFindPageButton = display;
    }

    /**
     * Set the displayToolbarToggleTreeButton property
     *
     * @param display the displayToolbarToggleTreeButton property
     */
    public void setDisplayToolbarToggleTreeButton(String display) {
        displayToolbarGroupTreeToggleButton = display;
    }

    /**
     * Set the displayToolbarToggleParameterPanelButton property
     *
     * @param display the displayToolbarToggleParameterPanelButton property
     */
    public void setDisplayToolbarToggleParameterPanelButton(String display) {
        displayToolbarParameterToggleButton = display;
    }

    /**
     * Set the displayToolbarLogo property
     * @param display the displayToolbarLogo property
     */
    public void setDisplayToolbarLogo(String display) {
        displayToolbarLogo = display;
    }

    /**
     * Set the displayToolbarPageNavigationButtons property
     *
     * @param display the DisplayToolbarPageNavigationButtons property
     */
    public void setDisplayToolbarPageNavigationButtons(String display) {
        displayToolbarPageNavigationButtons = display;
    }

    /**
     * Set the displayToolbarPrintButton property
     * @param display the displayToolbarPrintButton property
     */
    public void setDisplayToolbarPrintButton(String display) {
        displayToolbarPrintButton = display;
    }

    /**
     * Set the displayToolbarRefreshButton property
     *
     * @param display the DisplayToolbarRefreshButton property
     */
    public void setDisplayToolbarRefreshButton(String display) {
        displayToolbarRefreshButton = display;
    }

    /**
     * Set the displayToolbarViewList property
     *
     * @param display the DisplayToolbarViewList property
     */
    public void setDisplayToolbarViewList(String display) {
        // This writes the same field as setDisplayDrilldownTabs.
        setDisplayDrilldownTabs(display);
    }
    /**
     * Set the displayDrilldownTabs property
     *
     * @param display the displayDrilldownTabs property
     */
    public void setDisplayDrilldownTabs(String display) {
        displayDrilldownTabs = display;
    }
    /**
     * Set the displayToolbarZoomList property
     *
     * @param display the DisplayToolbarZoomList property
     */
    public void setDisplayToolbarZoomList(String display) {
        displayToolbarZoomList = display;
    }
     /**
     * Set the enablePageToGrow property
     *
     * @param enable the enablePageToGrow property
     */
    public void setEnablePageToGrow(String enable) {
        this.enablePageToGrow = enable;
    }
    /**
     * Set the groupTree width property
     * @param width the groupTree width property
     */
    public void setGroupTreeWidth(String width) throws JspException {
        // The group tree width and the tool panel width are one field, so whichever setter runs
        // last wins.
        setToolPanelWidth(width);
    }

    /**
     * Set the toolPanel width property
     * @param width the toolPanel width property
     */
    public void setToolPanelWidth(String width) throws JspException {
        toolPanelWidth = width;
    }

    /**
     * Set the height property
     * @param value the height property
     */
    public void setHeight(String value) {
        height = value;
    }

    /**
     * Set the hyperlinkTarget property
     * @param target the hyperlink target property
     */
    public void setHyperlinkTarget(String target) {
        hyperlinkTarget = target;
    }

    /**
     * Set the left property
     * @param value the  left property
     */
    public void setLeft(String value) {
        left = value;
    }

    /**
     * Set the crystal stylesheet property
     * @param sheet the stylesheet property
     */
    public void setStyleSheet(String sheet) {
        styleSheet = sheet;
    }

    /**
     * Set the top property
     * @param value the top property
     */
    public void setTop(String value) {
        top = value;
    }

    /**
     * Set the viewerName property
     * @param name the viewerName property
     */
    public void setViewerName(String name) {
        viewerName = name;
    }

    /**
     * Set the width property
     * @param value the width property
     */
    public void setWidth(String value) {
        width = value;
    }

    /**
     * Set the ZoomPercentage property
     * @param zoom the zoomPercentage property
     */
    public void setZoomPercentage(String zoom) {
        zoomPercentage = zoom;
    }

    /**
     * Get the databaseloginInfos property
     * @return String representing database LogonInfos object name.
     */
    public String getDatabaseLogonInfos() {
        return databaseLogonInfos;
    }

    /**
     * Get the parameter fields property.
     * @return String representing the parameter fields object name
     */
    public String getParameterFields() {
        return parameterFields;
    }
    /**
     * Set the databaseLogonInfos property
     * @param infos the databaseLogonInfos property
     */
    public void setDatabaseLogonInfos(String infos) {
        databaseLogonInfos = infos;
    }

    /**
     * Set the parameterFields property
     * @param fields the parameterFields property
     */
    public void setParameterFields(String fields) {
        parameterFields = fields;
    }

    /**
    * Sets the locale to load localized product strings.
    *
    * @param locale Locale to load localized product strings.
    */
    public void setProductLocale(String locale) {
        productLocale = locale;
    }

    /**
    * Returns the value of the productLocale property, empty string if null
    * @return productLocale
    */
    String getProductLocale() {
        // This getter returns "" for null, unlike the other getters, which return the field as it
        // is.
        if (productLocale == null) {
            return "";
        }
        return productLocale.toString();
    }

    /**
     * This method converts a String such as "en" or "en_US" into a locale object.
     *
     * @param localeString   String to convert into a locale.
     *
     * @return The locale decoded from the localeString, or null if it cannot be decoded.
     */
    static Locale parseLocaleFromString(String localeString) {
        // A null input or an unsupported length leaves this null, so setProductLocale on the
        // component receives null for such tag values.
        Locale locale = null;

        if (localeString != null) {
            // Only three shapes are accepted: two characters is a language alone ("en"), five is
            // language plus country ("en_US" gives "en" and "US"), and longer adds a variant taken
            // from index 6 on ("en_US_POSIX" gives "en", "US", "POSIX"). Lengths 1, 3 and 4 fall
            // through and the method returns null.
            if (localeString.length() == 2) {
                locale = new Locale(localeString, "");
            } else if (localeString.length() == 5) {
                // The character at index 2 is never read, so any separator works here: "en-US" and
                // "en_US" both give country "US".
                locale = new Locale(localeString.substring(0, 2), localeString.substring(3));
            } else if (localeString.length() > 5) {
                // skip the separator before the variant
                locale = new Locale(localeString.substring(0, 2), localeString.substring(3, 5),
                        localeString.substring(6));
            }
        }
        return locale;
    }

    /**
     * Get the groupTree width unit property.
     *
     * @return String representing the width unit of the group tree.
     */
    public String getGroupTreeWidthUnit() {
        // The group tree width unit and the tool panel width unit are also one field.
        return getToolPanelWidthUnit();
    }

    /**
     * Get the toolPanel width unit property.
     * 
     * @return String representing the width unit of the toolPanel.
     */
    public String getToolPanelWidthUnit() {
        return toolPanelWidthUnit;
    }

    /**
     * Set the group tree width unit property.
     *
     * @param unit the width unit property
     */
    public void setGroupTreeWidthUnit(String unit) {
        // This writes the same field as setToolPanelWidthUnit.
        setToolPanelWidthUnit(unit);
    }

    /**
     * Set the toolPanel width unit property.
     * 
     * @param unit the width unit property
     */
    public void setToolPanelWidthUnit(String unit) {
        toolPanelWidthUnit = unit;
    }
}
