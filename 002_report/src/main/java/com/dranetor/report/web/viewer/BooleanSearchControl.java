package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.AfterRenderContentEventListener;
import com.dranetor.report.htmlrender.AfterRenderEventListener;
import com.dranetor.report.htmlrender.AfterRenderObjectEventListener;
import com.dranetor.report.htmlrender.AfterRenderViewItemEvent;
import com.dranetor.report.htmlrender.BeforeRenderContentEventListener;
import com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.dranetor.report.htmlrender.BeforeRenderEventListener;
import com.dranetor.report.htmlrender.BeforeRenderObjectEventListener;
import com.dranetor.report.htmlrender.BeforeRenderViewItemEvent;
import com.dranetor.report.htmlrender.GridRenderer;
import com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener;
import com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.dranetor.report.htmlrender.MenuToolbarRenderer;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.htmlrender.ReportRendererBase;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.TokenIterator;
import com.dranetor.report.web.shared.URLUtility;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SearchController;
import com.dranetor.sdk.occa.report.application.SearchResultCursor;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Boolean search control.
 */
public class BooleanSearchControl
{

    private static final int selectFieldsPage = 0;
    private static final int formulaBuildPage = 1;
    private static final int resultsPage = 2;
    private static final int defaultHeight = 75;
    private static final int initialPage = selectFieldsPage;
    private static final int defaultRowCount = 10;
    private static final double buttonWidth = 70;
    private static final double buttonHeight = 23;
    private static final double exportListWidth = 100;
    private static final double menuHeight = 17;
    private static final double formulaListWidth = 400;
    private static final double listItemHeight = 17;
    private static final String percentUnit = "%";
    private static final String pixelUnit = "px";
    private static final String fieldsKey = "fields";
    private static final String sizeKey = "size";
    private Hashtable stateMap = new Hashtable();
    private static final String exportTableImage = "mexporttable.gif";
    private static final String exportTableOverImage = "mexporttableover.gif";
    private static final String titleImage = "mtitleimage.gif";
    private static final String closedImage = "mclosedd.gif";
    private static final String closedOverImage = "mcloseddover.gif";
    private static final String moveUpImage = "mupfield.gif";
    private static final String moveDownImage = "mdownfield.gif";
    private String toggleSearchTooltip = null;
    private String chooseFormulaTooltip = null;
    private String selectFieldsTooltip = null;
    private String viewResultsTooltip = null;
    private String step1Label = null;
    private String step2Label = null;
    private String selectConditionLabel = null;
    private String selectFieldsLongLabel = null;
    private String resultsLabel = null;
    private String noResultsMessage = null;
    private String fieldLabel = null;
    private String filterTypeLabel = null;
    private String valueLabel = null;
    private String availableFieldsLabel = null;
    private String fieldsToDisplayLabel = null;
    private String previousResultLabel = null;
    private String moreResultLabel = null;
    private String exportTableLabel = null;
    private String closeResultsLabel = null;
    private String[] operatorNames = new String[6];
    private String addMoreLabel = null;
    private String operatorLabel = null;
    private String[] joinNames = new String[2];
    private String whereLabel = null;
    private String freeFormLabel = null;
    private String structuredLabel = null;
    private String unableToShowExpertMessage = null;
    private String noFormulaMessage = null;
    private String noFieldsMessage = null;
    private String wrongFormulaMessage = null;
    private String addFieldToFormulaLabel = null;
    private String fieldTabFileName = null;
    private String conditionTabFileName = null;
    private String resultsTabFileName = null;
    private String fieldSelTabFileName = null;
    private String conditionSelTabFileName = null;
    private String resultsSelTabFileName = null;
    private String conditionsLabel = null;
    private String fieldsLabel = null;
    private ReportClientDocument reportDocument = null;
    private String commandPrefix = "";
    private String commandSuffix = "";
    private static Object listenerKey = new Object();
    private Hashtable listenerTable = null;
    private int currentPage = initialPage;
    private int batchNumber = 0;
    private Fields resultFields = null;
    private Fields searchFields = null;
    private Fields unselectedFields = null;
    private String formulaText = "";
    private String[] showFieldNames = null;
    private boolean formulaBuildEnabled = true;
    private boolean selectFieldsEnabled = true;
    private boolean expandedByDefault = true;
    private boolean freeFormMode = false;
    private boolean embeddedMode = false;
    private GridContent gridContent = null;
    private int resultPageSize = defaultRowCount;
    private Toolbar toggleToolbar = null;
    private Toolbar wizardToolbar = null;
    private Locale locale = null;
    private int menuCounter = 0;
    private String baseUrl = "";
    private boolean formulaCheckEnabled = true;
    private boolean expertUnsupported = false;
    private String formName = "";
    private String generatedScript = null;
    private DeviceInfo deviceInfo = null;
    private String extraArgs = null;
    static Class iBeforeRenderViewItemEventListenerClass;
    static Class afterRenderContentEventListenerClass;
    static Class afterRenderEventListenerClass;
    static Class afterRenderObjectEventListenerClass;
    static Class beforeRenderContentEventListenerClass;
    static Class beforeRenderDrilldownEventListenerClass;
    static Class beforeRenderEventListenerClass;
    static Class beforeRenderObjectEventListenerClass;
    static Class onRenderStyleEventListenerClass;
    static Class onRenderScriptEventListenerClass;
    static Class iAfterRenderViewItemEventListenerClass;

    /**
     * Adds a boolean search navigate event listener to the object.
     * 
     * @param listener
     *            a boolean search navigate event listener
     */
    public void addBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
    {
        getListeners().put(listenerKey, listener);
    }

    /**
     * Saves the state of a property. The state is saved in the stateMap collection.
     * 
     * @param name
     *            property name
     * @param value
     *            property value
     */
    protected void putState(String name, Object value)
    {
        if (getState() != null && value != null)
        {
            if (getState().containsKey(name))
            {
                getState().remove(name);
            }
            getState().put(name, value);
        }
    }

    /**
     * Adds a separator 2 percent wide and high to the toolbar.
     * 
     * @param toolbar
     *            instance of the toolbar to add the separator to
     * @param light
     *            whether the separator is drawn as a line
     */
    private void addSeparator(Toolbar toolbar, boolean light)
    {

        ToolbarSeparator separator = new ToolbarSeparator();
        styleControl(separator, "", "", 2, percentUnit, 2, percentUnit);
        separator.setIsLineSeparator(light);
        toolbar.add(separator);
    }

    /**
     * Enters search "results" mode if all the parameters for actually performing a search have been specified.
     */
    private void enterResultsModeIfReady()
    {
        if (getFormula() != null && !getFormula().equals("") && getShowFields() != null
                && getShowFields().length > 0)
        {
            currentPage = resultsPage;
        }
    }

    /**
     * Loads the result fields for the document. Throws an exception if an error occurs while executing.
     * 
     * @throws ReportSDKExceptionBase
     */
    private void loadResultFields() throws ReportSDKExceptionBase
    {
        resultFields = reportDocument.getDataDefinition().getResultFields();
    }

    /**
     * Builds formula rows if a formula is specified and parses the state of the formula to determine whether the formula
     * is in Free Form or Structured mode.
     */
    private void buildFormulaRows()
    {
        setGeneratedScript(null);

        // In structured mode, build the table rows from the current formula
        if (!isFreeForm())
        {
            if (getFormula() == null || getFormula().equals(""))
            {
                setGeneratedScript("addRowToFormulaTable();");
            }
            else
            {
                setGeneratedScript(buildFormulaScript());
                //If the generated script is not empty, but contains no addFilledRowToFormulaTable, then null the script
                if (getGeneratedScript() != null
                        && getGeneratedScript().indexOf("addFilledRowToFormulaTable") < 0)
                    setGeneratedScript(null);
            }
        }

        //If the formula exist and the formula can be parsed using structured template (i.e. not Free Form), then
        //it can be structured, otherwise it is Free Form
        if (getGeneratedScript() == null || getGeneratedScript().equals(""))
        {
            setFreeForm(true);
        }
        else
            setFreeForm(false);
    }

    /**
     * Resolves search fields for the selected filters and records the selection in the showFieldNames array
     * contained in the class for use in the HTML output.
     * 
     * @throws ReportSDKExceptionBase
     */
    private void resolveSearchFields() throws ReportSDKExceptionBase
    {
        searchFields = null;
        if (showFieldNames == null)
            return;
        int numFields = showFieldNames.length;
        Fields resFields = reportDocument.getDataDefinition().getResultFields();
        Vector displayNames = new Vector();
        if (numFields > 0)
        {
            searchFields = new Fields();
            for (int ii = 0; ii < numFields; ii++)
            {
                int position = resFields.find(showFieldNames[ii], FieldDisplayNameType.longName,
                        ((ClientDocument) reportDocument).getLocale());
                if (position > -1)
                {
                    IField field = resFields.getField(position);
                    if (field != null)
                    {
                        ((ArrayList) searchFields).add(field);
                        displayNames.add(showFieldNames[ii]);
                    }
                }
            }
            if (displayNames.size() > 0)
            {
                showFieldNames = (String[]) displayNames.toArray(new String[0]);
                SpecialField field = new SpecialField();
                field.setSpecialType(SpecialFieldType.recordGroupNamePath);
                ((ReportSDKVector) searchFields).addElement(field);
            }
            else
            {
                showFieldNames = null;
                searchFields = null;
            }
        }
    }

    /**
     * Iterates through tokens in the input string and resets the showFieldNames array accordingly.
     * 
     * @param fields
     *            a String list of search filter field displays
     */
    private void parseShowFields(String fields)
    {
        if (fields == null || fields.equals(""))
        {
            return;
        }

        TokenIterator it = new TokenIterator(fields, "*$*");
        showFieldNames = new String[it.countTokens()];
        int ii = 0;
        while (it.hasMoreTokens())
        {
            showFieldNames[ii] = it.nextToken();
            ii++;
        }
    }

    /**
     * Updates the unselectedFields list containing the fields not currently seleted as search filter fields. The
     * unselectedFields list is later used to populate the directly available list of fields used by the HTML output.
     * 
     * @throws ReportSDKExceptionBase
     */
    private void computeUnselectedFields() throws ReportSDKExceptionBase
    {
        unselectedFields = null;
        Fields resFields = reportDocument.getDataDefinition().getResultFields();
        if (showFieldNames == null)
        {
            unselectedFields = resFields;
        }
        else if (showFieldNames.length > 0)
        {
            unselectedFields = new Fields();
            for (int ii = 0; ii < ((ArrayList) resFields).size(); ii++)
            {
                if (!isShownField(resFields.getField(ii).getLongName(
                        ((ClientDocument) reportDocument).getLocale())))
                {
                    ((ArrayList) unselectedFields).add(resFields.getField(ii));
                }
            }
        }
    }

    /**
     * Construct and configure the easy boolean search toolbar.
     * 
     * @return formula toolbar, always non-null
     */
    private Toolbar buildFormulaToolbar()
    {
        Toolbar ret = new Toolbar();
        ret.setStyleClassName("crtoolbar");
        ToolbarList listContainer = new ToolbarList();
        styleControl(listContainer, "addfieldtoformula", null, formulaListWidth, null, menuHeight,
                null);
        listContainer.setClientSide(true);
        listContainer.setClientSidePrefix("javascript:addFieldToFreeFormFormula('");
        listContainer.setClientSideSuffix("');");
        listContainer.setTop(10);
        listContainer.setLeft(0);
        listContainer.setDisplayName(addFieldToFormulaLabel);
        listContainer.setMenuNumber(menuCounter);
        menuCounter++;
        // Set up the list items
        if (getResultFields2() != null)
        {
            int size = ((ArrayList) getResultFields2()).size();
            Vector items = new Vector(); // of String
            for (int i = 0; i < size; ++i)
            {
                String formForm = getResultFields2().getField(i).getFormulaForm();
                if (formForm != null && !formForm.equals(""))
                    items.add(formForm);
            }
            listContainer.setListItems(items);
        }
        ret.add(listContainer);
        return ret;
    }

    /**
     * Builds the results toolbar and links the search result with the toolbar.
     * 
     * @return report toolbar object with new state
     * @throws ReportSDKExceptionBase
     */
    private Toolbar buildResultsToolbar() throws ReportSDKExceptionBase
    {
        Toolbar ret = null;
        ICursor resCursor = gridContent.getCursor();
        if (resCursor != null)
        {
            ret = new Toolbar();
            ret.setStyleClassName("crsearchresultstoolbar");
            ToolbarButton b;
            if (batchNumber > 0)
            {
                b = new ToolbarButton();
                styleControl(b, "previousresults", "navresults", (double) 24, pixelUnit,
                        (double) 24, pixelUnit);
                b.setTextValue(String.valueOf(batchNumber - 1));
                b.setDisplayName(previousResultLabel);
                ret.add(b);
            }
            boolean reachEnd = false;
            if (resCursor.moveTo(gridContent.getStartRecordNumber()))
            {
                resCursor.moveLast();
                int endRecord = (batchNumber + 1) * getResultPageSize();
                if (endRecord < resCursor.getCurrentRecordNumber() + 1)
                {
                    reachEnd = true;
                }
                else
                {
                    endRecord = resCursor.getCurrentRecordNumber() + 1;
                }
                ToolbarLabel label = new ToolbarLabel();
                styleControl(label, "label", "label", (double) 10, percentUnit, (double) 23,
                        percentUnit);
                StringBuffer text = new StringBuffer();
                text.append(batchNumber * getResultPageSize() + 1);
                text.append("-");
                text.append(endRecord);
                label.setText(text.toString());

                addSeparator(ret, false);
                ret.add(label); //add label after the separator
                if (reachEnd)
                {
                    b = new ToolbarButton();
                    styleControl(b, "moreresults", "navresults", (double) 24, pixelUnit,
                            (double) 24, pixelUnit);
                    b.setTextValue(String.valueOf(batchNumber + 1));
                    b.setDisplayName(moreResultLabel);
                    addSeparator(ret, false);
                    ret.add(b);
                }
            }
        }
        return ret;
    }

    /**
     * Renders toggle search in the toggle toolbar.
     */
    private void buildToggleToolbar()
    {
        if (toggleToolbar == null)
        {
            toggleToolbar = new Toolbar();
            getToggleToolbar().setStyleClassName("crwizardtoolbar");
        }
        getToggleToolbar().clear();
        ToolbarButton togglebutton = new ToolbarButton();
        styleControl(togglebutton, "tglbsearch", "tglbsearch", (double) 24, pixelUnit, (double) 24,
                pixelUnit);
        togglebutton.setImageName(closedImage);
        togglebutton.setFlyOverImage(closedOverImage);
        togglebutton.setTooltip(toggleSearchTooltip);
        getToggleToolbar().add(togglebutton);
    }

    /**
     * Builds the easy boolean search wizard toolbar.
     */
    private void buildWizardToolbar()
    {
        if (wizardToolbar == null)
        {
            wizardToolbar = new Toolbar();
            getWizardToolbar().setStyleClassName("crwizardtoolbar");
            getWizardToolbar().setVerticalAlignment("bottom");
        }

        getWizardToolbar().clear();
        ToolbarButton button;
        ToolbarButton resultsbutton;
        String tabText = "";
        if (isEnableSelectFieldsPage() && isFieldsPage())
        {
            tabText = "' + GetSelectedFields() + '";
        }
        else if (isEnableFormulaBuildPage() && isFormulaPage())
        {
            tabText = "' + CreateFormula() + '";
        }
        if (isEnableSelectFieldsPage())
        {
            button = new ToolbarButton();
            styleControl(button, "fieldspick", "fieldspick", buttonWidth, pixelUnit, buttonHeight,
                    pixelUnit);
            button.setTooltip(selectFieldsTooltip);
            if (isFieldsPage())
            {
                //this is the selected tab
                button.setEnable(false);
                button.setImageName(fieldSelTabFileName);
            }
            else
            {
                button.setTextValue(tabText);
                button.setImageName(fieldTabFileName);
            }
            getWizardToolbar().add(button);
        }
        if (isEnableFormulaBuildPage())
        {
            button = new ToolbarButton();
            styleControl(button, "formulabuild", "formulabuild", buttonWidth, pixelUnit,
                    buttonHeight, pixelUnit);
            button.setTooltip(chooseFormulaTooltip);
            if (isFormulaPage())
            {
                //this is the selected tab
                button.setEnable(false);
                button.setImageName(conditionSelTabFileName);
            }
            else
            {
                button.setTextValue(tabText);
                button.setImageName(conditionTabFileName);
            }
            getWizardToolbar().add(button);
        }

        if (isEnableSelectFieldsPage() || isEnableFormulaBuildPage())
        {
            resultsbutton = new ToolbarButton();
            styleControl(resultsbutton, "results", "results", buttonWidth, pixelUnit, buttonHeight,
                    pixelUnit);
            resultsbutton.setTooltip(viewResultsTooltip);
            if (isResultsPage())
            {
                //this is the selected tab
                resultsbutton.setEnable(false);
                resultsbutton.setImageName(resultsSelTabFileName);
            }
            else
            {
                resultsbutton.setTextValue(tabText);
                resultsbutton.setImageName(resultsTabFileName);
            }
            getWizardToolbar().add(resultsbutton);
        }
        if (isResultsPage() && gridContent != null)
        {
            addSeparator(getWizardToolbar(), false);
            ToolbarList lister = new ToolbarList();
            styleControl(lister, "tableexport", null, exportListWidth, null, listItemHeight, null);
            lister.setClientSide(true);
            lister.setClientSidePrefix("javascript:doExportTable('");
            lister.setClientSideSuffix("');");
            lister.setTop(10);
            lister.setLeft(0);
            lister.setImageName(exportTableImage);
            lister.setDisplayName("tableexport");
            lister.setMenuNumber(menuCounter);
            menuCounter++;
            // Set up the list items
            Vector items = new Vector(); // of String
            items.add("MS Word");
            items.add("MS Excel");
            items.add("HTML");
            lister.setListItems(items);
            getWizardToolbar().add(lister);
        }
    }

    /**
     * Builds the wizard toolbar and the toggle toolbar.
     * 
     * @throws ReportSDKExceptionBase
     */
    private void buildToolbars() throws ReportSDKExceptionBase
    {
        buildWizardToolbar();
        buildToggleToolbar();
    }

    /**
     * Escape all instances of the characters " ' \ and / with a "\" char.
     * 
     * @param str
     *            string to fix up
     * @return string with " ' \ and / characters escaped
     */
    private String escapeQuotes(String str)
    {
        String ret = null;
        if (str == null
                || (str.indexOf("\"") < 0 && str.indexOf("'") < 0 && str.indexOf("\\") < 0
                        && str.indexOf("/") < 0))
            ret = str;
        else
        {
            StringBuffer sb = new StringBuffer();
            char c;
            for (int i = 0; i < str.length(); ++i)
            {
                c = str.charAt(i);
                if (c == '"')
                    sb.append("\\\""); // add backslash before double quotes
                else if (c == '\'')
                    sb.append("\\'"); // add escape backslash before single quotes
                else if (c == '\\')
                    sb.append("\\\\"); // add escape backslash before literal backslashes
                else if (c == '/')
                    sb.append("\\/"); // keeps "</script>" from closing the script block
                else
                    sb.append(str.charAt(i));
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Releases resources and calls super method to finalize.
     * 
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    {
        reportDocument = null;
        super.finalize();
    }

    /**
     * Responsible for calling the boolean search navigate event routine for the associated listener given a boolean
     * search navigate event.
     * 
     * @param e
     *            the boolean search navigate event
     */
    private void fireNavigate(BooleanSearchNavigateEventObject e)
    {
        BooleanSearchNavigateEventListener listener = (BooleanSearchNavigateEventListener) getListeners()
                .get(listenerKey);
        if (listener != null)
            listener.navigateTo(e);
    }

    /**
     * Parses the input condition string for inclusion in the search filter controls.
     * 
     * @param formulaLine
     *            a one line filter condition used as a filter for searching
     * @return the expression represented as a function call used in the search filter controls
     */
    private String parseCondition(String formulaLine)
    {
        String fieldName = null;
        String valueText = null;
        int fieldIndex = -1;
        int operatorIndex = -1;

        //Operators
        if (formulaLine.indexOf("<>") > -1)
        {
            int fillPlace = formulaLine.indexOf("<>");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 2);
            operatorIndex = 5;
        }
        else if (formulaLine.indexOf("<=") > -1)
        {
            int fillPlace = formulaLine.indexOf("<=");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 2);
            operatorIndex = 4;
        }
        else if (formulaLine.indexOf(">=") > -1)
        {
            int fillPlace = formulaLine.indexOf(">=");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 2);
            operatorIndex = 3;
        }
        else if (formulaLine.indexOf("<") > -1)
        {
            int fillPlace = formulaLine.indexOf("<");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 1);
            operatorIndex = 2;
        }
        else if (formulaLine.indexOf(">") > -1)
        {
            int fillPlace = formulaLine.indexOf(">");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 1);
            operatorIndex = 1;
        }
        else if (formulaLine.indexOf("=") > -1)
        {
            int fillPlace = formulaLine.indexOf("=");
            fieldName = formulaLine.substring(0, fillPlace);
            valueText = formulaLine.substring(fillPlace + 1);
            operatorIndex = 0;
        }
        fieldName = fieldName.trim();
        for (int ii = 0; resultFields != null && ii < ((ArrayList) resultFields).size(); ii++)
        {
            if (resultFields.getField(ii).getFormulaForm().equals(fieldName))
            {
                fieldIndex = ii;
                break;
            }
        }

        String ret;
        if (operatorIndex <= -1 || fieldIndex <= -1 || valueText == null || valueText.equals(""))
            ret = null;
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("addFilledRowToFormulaTable( ");
            buf.append(fieldIndex);
            buf.append(", ");
            buf.append(operatorIndex);
            buf.append(", \"");
            buf.append(escapeQuotes(valueText));
            buf.append("\");\r\n");
            ret = buf.toString();
        }

        return ret;
    }

    /**
     * Returns a value indicating the result fields of the object.
     * 
     * @return a Fields object
     */
    private Fields getResultFields2()
    {
        return resultFields;
    }

    /**
     * Returns the toggle toolbar for the boolean search object.
     * 
     * @return the Toolbar holding the toggle search button
     */
    private Toolbar getToggleToolbar()
    {
        return toggleToolbar;
    }

    /**
     * Returns the command prefix used for events.
     * 
     * @return a String representation of the prefix of a command
     */
    String getCommandPrefix()
    {
        return commandPrefix;
    }

    /**
     * Returns the command suffix used for events.
     * 
     * @return a String representation of the suffix of a command
     */
    String getCommandSuffix()
    {
        return commandSuffix;
    }

    /**
     * Returns the form name prefix used to find the page form.
     * 
     * @return the form name prefix
     */
    String getFormName()
    {
        return formName;
    }

    /**
     * Returns device information of the client object.
     * 
     * @return a DeviceInfo object representing information relating to the client device
     */
    private DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    /**
     * Returns the extra arguments associated with the BooleanSearchControl object.
     * 
     * @return a String object representing arguments associated with the object
     */
    String getExtraArgs()
    {
        return extraArgs;
    }

    /**
     * Returns the event listeners associated with the BooleanSearchControl object.
     * 
     * @return a Hashtable object representing event listeners associated with the object
     */
    private Hashtable getListeners()
    {
        if (listenerTable == null)
        {
            listenerTable = new Hashtable();
        }
        return listenerTable;
    }

    /**
     * Returns the current generated script instance for the BooleanSearchControl object.
     * 
     * @return a String object representing the generated script
     */
    private String getGeneratedScript()
    {
        return generatedScript;
    }

    /**
     * Returns the formula by looking up the value related to the "formula" key in the state Hashtable. If the state
     * collection does not contain the formula key, this method returns the formula text property value.
     * 
     * @return a String representation of the formula
     */
    public String getFormula()
    {
        if (getState().containsKey("formula"))
        {
            return (String) getState().get("formula");
        }
        return formulaText;
    }

    /**
     * Returns the height of the search panel for the current page.
     * 
     * @return an integer value representing the height of the panel
     */
    int getPanelHeight()
    {
        int hH = 236;
        if (currentPage == formulaBuildPage)
        {
            hH = 200;
        }
        else if (currentPage != selectFieldsPage)
        {
            hH = 305;
        }
        return hH;
    }

    /**
     * Returns the locale of the BooleanSearchControl object.
     * 
     * @return a Locale instance describing the locale of the object
     */
    private Locale getLocale3()
    {
        return locale;
    }

    /**
     * Returns the current numerical count of menus.
     * 
     * @return an integer value representing the current numerical count of menus
     */
    int getMenuCounter()
    {
        return menuCounter;
    }

    /**
     * Returns the index of the first result field whose formula form starts the text.
     * 
     * @param text
     *            the text to match, case-sensitive
     * @return the index of the matching field, or -1 if none matches
     */
    private int findFieldIndex(String text)
    {
        int ret = -1;
        if (resultFields != null)
        {
            int i;
            for (i = 0; i < ((ArrayList) resultFields).size(); i++)
            {
                if (text.startsWith(resultFields.getField(i).getFormulaForm()))
                    return i;
            }
        }
        return ret;
    }

    /**
     * Compares a input string corresponding to a conjunction to the two kinds of valid conjunctions and returns the
     * index of the conjuction used. In this case, "and" and "or" are the only valid conjunctions.
     * 
     * @param text
     *            conjunction recognized as "and" or "or", case-sensitive
     * @return the index of the conjunction, zero for "and" and one for "or", and -1 for all other possibilities.
     */
    private int findJoinIndex(String text)
    {
        int ret = -1;
        if (text.startsWith("and"))
            ret = 0;
        else if (text.startsWith("or"))
            ret = 1;
        return ret;
    }

    /**
     * Returns the index of the operator found in the input string.
     * 
     * @param text
     *            the operator to search for, case-sensitive
     * @return one of six operators, =, >, <, >=, <=, <>, found in the valid range of search expressions operations
     */
    private int findOperatorIndex(String text)
    {
        int ret = -1;
        if (text.startsWith("<>"))
            ret = 5;
        else if (text.startsWith("<="))
            ret = 4;
        else if (text.startsWith(">="))
            ret = 3;
        else if (text.startsWith("<"))
            ret = 2;
        else if (text.startsWith(">"))
            ret = 1;
        else if (text.startsWith("="))
            ret = 0;
        return ret;
    }

    /**
     * Returns the state collection declared at the class level.
     * 
     * @return a Hashtable represening the state of the Boolean Search object
     */
    protected Hashtable getState()
    {
        return stateMap;
    }

    /**
     * Returns the current report document property.
     * 
     * @return a ReportClientDocument object representing the report document property member
     */
    private ReportClientDocument getReportDocument()
    {
        return reportDocument;
    }

    /**
     * Returns the base URL of the object.
     * 
     * @return a String value of the base address
     */
    String getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * Returns the number of result rows shown per page.
     * 
     * @return the result page size
     */
    public int getResultPageSize()
    {
        return resultPageSize;
    }

    /**
     * Returns the fields that will be shown in the search filter controls.
     * 
     * @return a String array containing filter controls
     */
    public String[] getShowFields()
    {
        String[] ret = null;
        Hashtable ht = null;
        if (getState().containsKey(fieldsKey))
        {
            ht = (Hashtable) getState().get(fieldsKey);
            if (ht.containsKey(sizeKey))
            {
                int size = ((Integer) ht.get(sizeKey)).intValue();
                ret = new String[size];
                for (int i = 0; i < size; ++i)
                {
                    ret[i] = (String) ht.get("field" + i);
                }
                return ret;
            }
        }
        ret = showFieldNames;
        return ret;
    }

    /**
     * Returns the wizard toolbar for the boolean search object.
     * 
     * @return a Toolbar object used to navigate through the steps of the wizard for the boolean search object
     */
    private Toolbar getWizardToolbar()
    {
        return wizardToolbar;
    }

    /**
     * Returns the fields which haven't been selected for display.
     * 
     * @return collection of fields which are not selected at the time of the call
     */
    private Fields getUnselectedFields()
    {
        return unselectedFields;
    }

    /**
     * Extracts the leading value of the text: either everything up to the first space or a quoted string.
     * 
     * @param text
     *            text which starts with a value
     * @return the value found, or null if a quoted value could not be extracted
     */
    private String extractValue(String text)
    {
        String ret = null;
        int spacePlace = text.indexOf(" ");
        int quotePlace = text.indexOf("\"");
        int singlePlace = text.indexOf("'");
        if (spacePlace == -1 && quotePlace == -1 && singlePlace == -1)
            ret = text;
        else
        {
            int startIndex = -1;
            int endIndex = -1;
            if (spacePlace != -1
                    && (spacePlace < quotePlace || quotePlace == -1)
                    && (spacePlace < singlePlace || singlePlace == -1))
            {
                startIndex = 0;
                endIndex = spacePlace;
            }
            else if (quotePlace != -1
                    && (quotePlace < spacePlace || spacePlace == -1)
                    && (quotePlace < singlePlace || singlePlace == -1))
            {
                startIndex = quotePlace;
                endIndex = text.indexOf("\"", startIndex + 1) + 1;
            }
            else if (singlePlace != -1
                    && (singlePlace < spacePlace || spacePlace == -1)
                    && (singlePlace < quotePlace || quotePlace == -1))
            {
                startIndex = singlePlace;
                endIndex = text.indexOf("'", startIndex + 1) + 1;
            }
            if (startIndex > -1 && endIndex > startIndex)
            {
                ret = text.substring(startIndex, endIndex).trim();
            }
        }
        return ret;
    }

    /**
     * Forwards the postbacked action to the pages contained in the easy boolean search wizard.
     * 
     * @param when
     *            string containing values used for parsing the properties contained by an argument
     * @throws ReportSDKExceptionBase
     */
    void handlePostBack(String when) throws ReportSDKExceptionBase
    {
        try
        {
            // Parse out the action
            Hashtable args = StaticStrings.parseArgument(when);
            if (args.containsKey("tb"))
            {
                String tab = (String) args.get("tb");
                if (tab.equals("formulabuild"))
                    handleTabAction(formulaBuildPage, args);
                else if (tab.equals("fieldspick"))
                    handleTabAction(selectFieldsPage, args);
                else if (tab.equals("results"))
                    handleTabAction(resultsPage, args);
                else if (tab.equals("navresults"))
                {
                    if (args.containsKey("text"))
                        batchNumber = Integer.parseInt((String) args.get("text"));
                }
            }
            else if (args.containsKey("crAction"))
            {
                String action = (String) args.get("crAction");
                if (action.equals("bs"))
                {
                    if (args.containsKey("recordno"))
                    {
                        GroupPath group = new GroupPath();
                        String fieldValue = (String) args.get("fldvalue");
                        int recordNumber = Integer.parseInt((String) args.get("recordno"));
                        String groupCode = (String) args.get("grppath");
                        IGroupPath code = new GroupPath();
                        code.fromString(groupCode);
                        String groupName = (String) args.get("grpname");
                        DestinationPageInfo info;
                        info = ((IAdvancedReportSource) reportDocument.getReportSource())
                                .mapRecordToPage(group, recordNumber, code, getFormula());
                        BooleanSearchNavigateEventObject arg = new BooleanSearchNavigateEventObject(
                                this);
                        arg.setPageNumber(info.getPageNumber());
                        arg.setSectionNumber(info.getSectionNumber());
                        arg.setGroupPath(info.getGroupPath());
                        arg.setFieldValue(fieldValue);
                        if (info.getGroupPath().toString().equals(groupCode))
                            arg.setGroupName(groupName);
                        fireNavigate(arg);
                    }
                }
                else if (action.equals("freeform"))
                {
                    if (isFreeForm())
                    {
                        setExpertUnsupported(true);
                    }
                    setFreeForm(!isFreeForm());
                    if (args.containsKey("formula"))
                    {
                        String formula = (String) args.get("formula");
                        if (formula != null && !formula.equals("") && !formula.equals(getFormula()))
                        {
                            setFormula(formula);
                            batchNumber = 0;
                        }
                    }
                }
            }
        }
        catch (ReportSDKExceptionBase sdke)
        {
            throw sdke;
        }
        catch (Exception e)
        {
            Object[] args9 = { when };
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getStringWithParams(
                            "Error_InvalidPostBackEvent", getLocale3(), args9), e);
        }
    }

    /**
     * Escape all instances of the quote character (") with the "&quot;" char.
     * 
     * @param str
     *            string to fix up
     * @return string with " entities escaped
     */
    private String escapeHtmlQuotes(String str)
    {
        if (str == null || str.indexOf("\"") < 0)
            return str;
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < str.length(); ++i)
        {
            c = str.charAt(i);
            if (c == '"')
                sb.append("&quot;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Escape the characters &amp;, &lt; and &gt; as HTML entities.
     * 
     * @param str
     *            string to fix up, not null
     * @return string safe to write as HTML element text
     */
    private String escapeHtml(String str)
    {
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < str.length(); ++i)
        {
            c = str.charAt(i);
            if (c == '&')
                sb.append("&amp;");
            else if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Loads the string resources for display in the boolean search user interface.
     */
    private void loadStrings()
    {
        toggleSearchTooltip =
                CrystalReportViewerResourceManager.getString("Str_ToggleSearch", getLocale3());
        chooseFormulaTooltip =
                CrystalReportViewerResourceManager.getString("Str_ChooseFormula", getLocale3());
        selectFieldsTooltip =
                CrystalReportViewerResourceManager.getString("Str_SelectFields", getLocale3());
        viewResultsTooltip =
                CrystalReportViewerResourceManager.getString("Str_ViewResults", getLocale3());
        step1Label = CrystalReportViewerResourceManager.getString("Str_Step1", getLocale3());
        step2Label = CrystalReportViewerResourceManager.getString("Str_Step2", getLocale3());
        selectConditionLabel =
                CrystalReportViewerResourceManager.getString("Str_SelectCondition", getLocale3());
        selectFieldsLongLabel =
                CrystalReportViewerResourceManager.getString("Str_SelectFieldsLong", getLocale3());
        resultsLabel = CrystalReportViewerResourceManager.getString("Str_Results", getLocale3());
        noResultsMessage =
                CrystalReportViewerResourceManager.getString("Str_NoResults", getLocale3());
        fieldLabel = CrystalReportViewerResourceManager.getString("Str_Field", getLocale3());
        filterTypeLabel =
                CrystalReportViewerResourceManager.getString("Str_FilterType", getLocale3());
        valueLabel = CrystalReportViewerResourceManager.getString("Str_Value", getLocale3());
        availableFieldsLabel =
                CrystalReportViewerResourceManager.getString("Str_AvailableFields", getLocale3());
        fieldsToDisplayLabel =
                CrystalReportViewerResourceManager.getString("Str_FieldsToDisplay", getLocale3());
        previousResultLabel =
                CrystalReportViewerResourceManager.getString("Str_PreviousResult", getLocale3());
        moreResultLabel =
                CrystalReportViewerResourceManager.getString("Str_MoreResult", getLocale3());
        exportTableLabel =
                CrystalReportViewerResourceManager.getString("Str_ExportTable", getLocale3());
        closeResultsLabel =
                CrystalReportViewerResourceManager.getString("Str_CloseResults", getLocale3());
        operatorNames[0] = CrystalReportViewerResourceManager.getString("Str_EqualTo", getLocale3());
        operatorNames[1] =
                CrystalReportViewerResourceManager.getString("Str_GreaterThan", getLocale3());
        operatorNames[2] =
                CrystalReportViewerResourceManager.getString("Str_LessThan", getLocale3());
        operatorNames[3] =
                CrystalReportViewerResourceManager.getString("Str_GreaterEqual", getLocale3());
        operatorNames[4] =
                CrystalReportViewerResourceManager.getString("Str_LessEqual", getLocale3());
        operatorNames[5] =
                CrystalReportViewerResourceManager.getString("Str_NotEqual", getLocale3());
        addMoreLabel = CrystalReportViewerResourceManager.getString("Str_AddMore", getLocale3());
        operatorLabel = CrystalReportViewerResourceManager.getString("Str_Operator", getLocale3());
        joinNames[0] = CrystalReportViewerResourceManager.getString("Str_And", getLocale3());
        joinNames[1] = CrystalReportViewerResourceManager.getString("Str_Or", getLocale3());
        whereLabel = CrystalReportViewerResourceManager.getString("Str_Where", getLocale3());
        freeFormLabel = CrystalReportViewerResourceManager.getString("Str_FreeForm", getLocale3());
        structuredLabel =
                CrystalReportViewerResourceManager.getString("Str_Structured", getLocale3());
        unableToShowExpertMessage =
                CrystalReportViewerResourceManager.getString("Str_UnableToShowExpert", getLocale3());
        noFormulaMessage =
                CrystalReportViewerResourceManager.getString("Str_NoFormula", getLocale3());
        noFieldsMessage = CrystalReportViewerResourceManager.getString("Str_NoFields", getLocale3());
        wrongFormulaMessage =
                CrystalReportViewerResourceManager.getString("Str_WrongFormula", getLocale3());
        addFieldToFormulaLabel =
                CrystalReportViewerResourceManager.getString("Str_AddFieldToFormula", getLocale3());
        fieldTabFileName =
                CrystalReportViewerResourceManager.getString("Str_FieldTabFileName", getLocale3());
        conditionTabFileName =
                CrystalReportViewerResourceManager.getString("Str_ConditionTabFileName",
                        getLocale3());
        resultsTabFileName =
                CrystalReportViewerResourceManager.getString("Str_ResultsTabFileName", getLocale3());
        fieldSelTabFileName =
                CrystalReportViewerResourceManager.getString("Str_FieldSelTabFileName", getLocale3());
        conditionSelTabFileName =
                CrystalReportViewerResourceManager.getString("Str_ConditionSelTabFileName",
                        getLocale3());
        resultsSelTabFileName =
                CrystalReportViewerResourceManager.getString("Str_ResultsSelTabFileName",
                        getLocale3());
        conditionsLabel =
                CrystalReportViewerResourceManager.getString("Str_Conditions", getLocale3());
        fieldsLabel = CrystalReportViewerResourceManager.getString("Str_Fields", getLocale3());
    }

    /**
     * Checks whether a field name is among the fields currently shown.
     * 
     * @param possibility
     *            long name of the field, unique within the context of the parent report
     * @return true, if a field is currently being shown; otherwise, false
     */
    private boolean isShownField(String possibility)
    {
        int i;
        if (showFieldNames.length <= 0)
            return false;
        for (i = 0; i < showFieldNames.length; i++)
        {
            if (showFieldNames[i].equals(possibility))
                return true;
        }
        return false;
    }

    /**
     * Returns a value indicating whether the formula could not be shown in the structured editor.
     * 
     * @return true, if expert not supported; otherwise, false
     */
    private boolean isExpertUnsupported()
    {
        return expertUnsupported;
    }

    /**
     * Returns a value indicating whether the formula build page is enabled.
     * 
     * @return true, if the formula build page is enabled; otherwise, false
     */
    public boolean isEnableFormulaBuildPage()
    {
        return formulaBuildEnabled;
    }

    /**
     * Returns a value indicating whether the select fields page is enabled.
     * 
     * @return true, if the select fields page is enabled; otherwise, false
     */
    public boolean isEnableSelectFieldsPage()
    {
        return selectFieldsEnabled;
    }

    /**
     * Returns a value indicating whether formula checking has been enabled for the boolean search control type.
     * 
     * @return a bool set to true or false indicating whether formula checking is enabled
     */
    boolean isFormulaCheckEnabled()
    {
        return formulaCheckEnabled;
    }

    /**
     * Returns a value indicating whether the current page displayed is the formula page.
     * 
     * @return true, if the current page is the formula build page of the boolean search dialog; otherwise, false
     */
    private boolean isFormulaPage()
    {
        return currentPage == formulaBuildPage;
    }

    /**
     * Returns a value indicating whether the boolean search dialog is in structured or free form mode.
     * 
     * @return true, if the boolean search dialog is in free form mode; otherwise, false
     */
    private boolean isFreeForm()
    {
        return freeFormMode;
    }

    /**
     * Checks whether a search can be performed, that is whether a formula and fields to show have been set.
     * 
     * @return true, if a search is currently able to be performed; otherwise, false
     */
    private boolean canSearch()
    {
        if (getFormula() == null || getFormula().equals(""))
            return false;
        if (searchFields == null)
            return false;
        if (showFieldNames == null)
            return false;
        return true;
    }

    /**
     * Returns a value indicating whether the object is in embedded mode, in which it is rendered without its
     * toolbars and title image.
     * 
     * @return true, if the embedded mode is on; otherwise, false
     */
    boolean isEmbedded()
    {
        return embeddedMode;
    }

    /**
     * Returns a value indicating whether the current results page has been reached
     * 
     * @return true or false depending on whether the search results page is selected by the member variable
     *         currentPage
     */
    private boolean isResultsPage()
    {
        return currentPage == resultsPage;
    }

    /**
     * Returns a value indicating whether the current search page is showing the selected fields.
     * 
     * @return true, if the field listing page is currently selected, otherwise, false
     */
    private boolean isFieldsPage()
    {
        return currentPage == selectFieldsPage;
    }

    /**
     * Restores the member states of the boolean search object from a saved state.
     * 
     * @param input
     *            a Hashtable as returned by saveState
     */
    void restoreState(Object input)
    {
        Hashtable state = (Hashtable) input;
        try
        {
            if (state.containsKey("pagenumber"))
            {
                currentPage = ((Integer) state.get("pagenumber")).intValue();
            }
            if (state.containsKey("batchno"))
            {
                batchNumber = ((Integer) state.get("batchno")).intValue();
            }
            if (state.containsKey("formula"))
            {
                setFormulaText(URLUtility.viewStateArgDecode((String) state.get("formula")));
            }
            if (state.containsKey("freeform"))
            {
                setFreeForm(((Boolean) state.get("freeform")).booleanValue());
            }
            if (state.containsKey("fields"))
            {
                Hashtable htFields = (Hashtable) state.get("fields");
                if (htFields.containsKey("size"))
                {
                    int size = ((Integer) htFields.get("size")).intValue();
                    String[] fields = new String[size];
                    for (int i = 0; i < size; ++i)
                    {
                        fields[i] =
                                URLUtility.viewStateArgDecode((String) htFields.get("field" + i));
                    }
                    setFieldNames(fields);
                }
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            uee.printStackTrace();
        }
    }

    /**
     * Handles the actions for a tab of the given index. Parses the incoming arguments and sets the formula if it has
     * changed. Otherwise, it parses a list of fields to display if the user wishes to change them.
     * 
     * @param page
     *            selected tab page
     * @param args
     *            argument collection
     */
    private void handleTabAction(int page, Hashtable args)
    {
        currentPage = page;
        if (args.containsKey("type") && args.containsKey("text"))
        {
            String type = (String) args.get("type");
            String text = (String) args.get("text");
            if (type.equals(fieldsKey))
            {
                parseShowFields(text);
            }
            else if (type.equals("formula") && text != null && !text.equals("")
                    && !text.equals(getFormula()))
            {
                setFormula(text);
                batchNumber = 0;
            }
        }
    }

    /**
     * Resets properties in the boolean search control state.
     */
    protected void resetState()
    {
        commandPrefix = "";
        commandSuffix = "";
        gridContent = null;
        wizardToolbar = null;
        toggleToolbar = null;
        resultFields = null;
        unselectedFields = null;
        expertUnsupported = false;
        embeddedMode = false;
    }

    /**
     * Builds the script that fills the structured formula table from the current formula.
     * 
     * @return the script, or null if the formula cannot be parsed
     */
    private String buildFormulaScript()
    {
        final String nullString = null;

        String ret = nullString;
        String previousLine = getFormula().trim();
        StringBuffer output = new StringBuffer();
        int fieldValue;
        int operatorValue;
        int joinValue = -1;
        String valueText;
        while (previousLine != null)
        {
            fieldValue = findFieldIndex(previousLine);
            if (fieldValue <= -1)
            {
                break;
            }
            previousLine =
                    previousLine.substring(
                            resultFields.getField(fieldValue).getFormulaForm().length()).trim();
            operatorValue = findOperatorIndex(previousLine);
            if (operatorValue <= -1)
            {
                break;
            }
            previousLine = previousLine.substring((operatorValue > 2) ? 2 : 1).trim();
            valueText = extractValue(previousLine);
            if (valueText == null || valueText.length() <= 0)
            {
                break;
            }
            previousLine =
                    previousLine.substring(previousLine.indexOf(valueText) + valueText.length())
                            .trim();
            int joinIndex = findJoinIndex(previousLine);
            if (joinIndex <= -1 && previousLine.length() > 0)
            {
                break;
            }
            if (joinIndex <= -1)
            {
                previousLine = null;
            }
            else
            {
                previousLine = previousLine.substring((joinIndex == 0) ? 3 : 2).trim();
            }

            output.append("addFilledRowToFormulaTable(");
            output.append(fieldValue);
            output.append(", ");
            output.append(operatorValue);
            output.append(", \"");
            output.append(escapeQuotes(valueText));
            output.append("\", ");
            output.append(joinValue);
            output.append(");\r\n");
            joinValue = joinIndex;
        }
        if (previousLine == null)
        {
            ret = output.toString();
        }
        else
            ret = nullString;
        return ret;
    }

    /**
     * Rebuilds the current search instance and restores settings.
     * 
     * @throws ReportSDKExceptionBase
     */
    void prepareRender() throws ReportSDKExceptionBase
    {
        loadStrings();
        if (isFormulaCheckEnabled())
        {
            enterResultsModeIfReady();
        }
        if (isEnableFormulaBuildPage() && isFormulaPage())
        {
            loadResultFields();
            buildFormulaRows();

        }
        else if (isEnableSelectFieldsPage() && isFieldsPage())
        {
            resolveSearchFields();
            computeUnselectedFields();
        }
        else
        {
            resolveSearchFields();

            if (canSearch())
            {

                SearchController searchController = reportDocument.getSearchController();
                GroupPath grpPath = new GroupPath();
                IRowsetMetaData showMetaData = new RowsetMetaData();
                showMetaData.setDataFields(searchFields);
                IFilter filter = new Filter();
                filter.setFreeEditingText(getFormula());
                SearchResultCursor cursor = searchController.createCursor(grpPath, showMetaData,
                        filter, true);
                cursor.moveFirst();
                if (!cursor.isEOF())
                {
                    gridContent = new GridContent();
                    gridContent.setCaptions(showFieldNames);
                    gridContent.setCaptionStyle("crsearchresults");
                    gridContent.setCursor(cursor);
                    gridContent.setContentStyle("crsearchresults");
                    if (!isEmbedded())
                    {
                        gridContent.setPageSize(getResultPageSize());
                        gridContent.setStartRecordNumber(batchNumber * getResultPageSize());
                        gridContent.setBottomToolbar(buildResultsToolbar());
                    }
                    else
                    {
                        gridContent.setPageSize(-1);
                        gridContent.setStartRecordNumber(0);
                    }
                }
            }
        }
        buildToolbars();
    }

    /**
     * Removes a boolean search navigate event listener from the object.
     * 
     * @param listener
     *            a boolean search navigate event listener
     */
    public void removeBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
    {
        getListeners().remove(listenerKey);
    }

    /**
     * Writes the body of the control.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    void writeBody(Writer output) throws IOException, ReportSDKExceptionBase
    {
        output.write("<table width=100% cellspacing=0><tr>");
        if (!isEmbedded())
        {
            output.write("<td valign=bottom>\r\n");
            writeTitleImage(output);
            output.write("</td>");
        }
        output.write("<td width=100% valign=top>\r\n");
        writeToolbarsAndPage(output);
        output.write("</td></tr></table>\r\n");
    }

    /**
     * Writes the formula search page of the boolean search dialog.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeFormulaPage(Writer output) throws IOException, ReportSDKExceptionBase
    {
        output.write("<b>&nbsp;&nbsp;&nbsp;");
        output.write(conditionsLabel);
        output.write(": ");
        if (isEnableSelectFieldsPage())
        {
            output.write(step2Label);
        }
        else
        {
            output.write(step1Label);
        }
        output.write(": ");
        output.write(selectConditionLabel);
        output.write("</b>");
        if (isFreeForm())
        {
            writeFormulaEditor(output);
        }
        else
        {
            writeFormulaTable(output);
        }
    }

    /**
     * Writes the free form formula editor.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeFormulaEditor(Writer output) throws IOException, ReportSDKExceptionBase
    {
        Toolbar bar;
        output.write("<table align=left class=\"crwizardformula\" "
                + "name=\"FormulaTable\" id=\"FormulaTable\"><tr>");
        output.write("<td width=\"100px\"></td>");
        if (isExpertUnsupported())
        {
            output.write("<td></td><td>");
            output.write(unableToShowExpertMessage);
            output.write("</td></tr><tr><td></td>");
        }
        bar = buildFormulaToolbar();
        if (bar != null)
        {
            output.write("<td class=\"");
            output.write(bar.getStyleClassName());
            output.write("\">");
            renderToolbar(output, bar);
            output.write("</td>");
        }
        else
        {
            output.write("<td></td>");
        }
        output.write("<td><textarea  name=\"FormulaText\" id=\"FormulaText\" "
                + "wrap rows=5 style=\"width:400px\">");
        if (getFormula() != null && !getFormula().equals(""))
        {
            output.write(escapeHtml(getFormula()));
        }
        output.write("</textarea></td></tr><tr><td></td><td></td><td>");
        output.write("<input type=button value=\"");
        output.write(structuredLabel);
        output.write("\" onClick=\"");
        output.write(getCommandPrefix());
        output.write("crAction");
        output.write("=");
        output.write("freeform");
        output.write("&");
        output.write("formula");
        output.write("=");
        output.write("' + CreateFormula() +'");
        output.write(getCommandSuffix());
        output.write("\">");
        output.write("</td></tr></table>");
    }

    /**
     * Writes the result section of the boolean search dialog. This is the page where the result items are reported.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeResults(Writer output) throws IOException, ReportSDKExceptionBase
    {
        if (!isEmbedded())
        {
            if (gridContent != null)
            {
                writeExportScript(output);
            }
            output.write("<b>&nbsp;&nbsp;&nbsp;");
            output.write(resultsLabel);
            output.write(": </b>");
        }
        if (gridContent != null)
        {
            output.write("<table align=left cellpadding=2 cellspacing=2><tr><td>\r\n");
            ReportRendererBase r = new GridRenderer();
            r.setCommandPrefix(commandPrefix);
            r.setCommandSuffix(commandSuffix);
            r.setImagePrefix(getBaseUrl() + "images/toolbar/");
            r.setImageSuffix("");
            DeviceInfo dev = new DeviceInfo(3, "text/html", true, false);
            r.setDevice(dev);
            r.render(gridContent, output);
            output.write("</td></tr></table>\r\n");
        }
        else
        {
            output.write("<br><br>");
            output.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            output.write("<b>");
            output.write(noResultsMessage);
            output.write("&nbsp;&nbsp;");
            if (getFormula() == null || getFormula().equals(""))
                output.write(noFormulaMessage);
            else if (getShowFields() == null || getShowFields().length <= 0)
                output.write(noFieldsMessage);
            else
                output.write(wrongFormulaMessage);
            output.write("</b>");
        }
    }

    /**
     * Writes the fields selection controls in the main boolean search dialog.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     */
    private void writeFieldsPage(Writer output) throws IOException
    {
        output.write("<b>&nbsp;&nbsp;&nbsp;");
        output.write(fieldsLabel);
        output.write(": ");
        output.write(step1Label);
        output.write(": ");
        output.write(selectFieldsLongLabel);
        output.write("</b>");
        output.write("<table align=left class=\"crwizardfields\" >");
        output.write("<tr>");
        output.write("<td width=\"100px\"></td><td>");
        output.write(availableFieldsLabel);
        output.write("</td><td></td><td>");
        output.write(fieldsToDisplayLabel);
        output.write("</td><td></td>");
        output.write("</tr>");
        int maxSize = 0;
        if (unselectedFields != null)
        {
            maxSize += ((ArrayList) unselectedFields).size();
        }
        if (showFieldNames != null)
        {
            maxSize += showFieldNames.length;
        }
        output.write("<td></td><td valign=top>"); /* fields list 1 */
        output.write("<select id=\"unselectedFields\" name=\"unselectedFields\" multiple=true "
                + "size=\"");
        output.write(String.valueOf(maxSize));
        output.write("\">\r\n");
        if (unselectedFields != null)
        {
            for (int i = 0; i < ((ArrayList) unselectedFields).size(); i++)
            {
                output.write("<option>");
                output.write(escapeHtml(unselectedFields.getField(i).getLongName(getLocale3())));
                output.write("</option>");
            }
        }
        output.write("</select></td>\r\n");
        output.write("<td><table>"); /* buttons */
        output.write("<tr><td>"
                + "<input type=button value=\">\" style=\"width:32\" "
                + "onClick=\"addToSelected();\">" + "</td></tr>");
        output.write("<tr><td>"
                + "<input type=button value=\">>\" style=\"width:32\" "
                + "onClick=\"addAllToSelected();\">" + "</td></tr>");
        output.write("<tr><td>"
                + "<input type=button value=\"<\" style=\"width:32\" "
                + "onClick=\"addToUnselected();\">" + "</td></tr>");
        output.write("<tr><td>"
                + "<input type=button value=\"<<\" style=\"width:32\" "
                + "onClick=\"addAllToUnselected();\">" + "</td></tr>");
        output.write("</table></td>\r\n");
        output.write("<td valign=top>"); /* fields list 2 */
        output.write("<select id=\"selectedFields\" name=\"selectedFields\" multiple=true "
                + "size=\"");
        output.write(String.valueOf(maxSize));
        output.write("\">\r\n");
        if (showFieldNames != null)
        {
            for (int i = 0; i < showFieldNames.length; i++)
            {
                output.write("<option>");
                output.write(escapeHtml(showFieldNames[i]));
                output.write("</option>");
            }
        }
        output.write("</select></td>\r\n");
        output.write("<td valign=\"top\">"); /* buttons */
        output.write("<img src=\"");
        output.write(getBaseUrl());
        output.write("images/toolbar/");
        output.write(moveUpImage);
        output.write("\" width=19px height=21px "
                + "onclick=\"moveSelectedFieldUp();\"><br>");
        output.write("<img src=\"");
        output.write(getBaseUrl());
        output.write("images/toolbar/");
        output.write(moveDownImage);
        output.write("\" width=19px height=21px "
                + "onclick=\"moveSelectedFieldDown();\">");
        output.write("</td>\r\n");
        output.write("</tr>");
        output.write("</table>");
    }

    /**
     * Writes the table of search fields to be presented in the boolean search dialog.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     */
    private void writeFormulaTable(Writer output) throws IOException
    {
        output.write("<table align=left class=\"crwizardformula\" "
                + "name=\"FormulaTable\" id=\"FormulaTable\"><tr>");
        output.write("<td width=100px></td><td>");
        output.write(fieldLabel);
        output.write("</td><td>");
        if (getLocale3().getLanguage().equals(Locale.JAPANESE.getLanguage()))
        {
            output.write("</td><td>");
            output.write(valueLabel);
            output.write("</td><td>");
            output.write(filterTypeLabel);
        }
        else
        {
            output.write(filterTypeLabel);
            output.write("</td><td>");
            output.write(valueLabel);
        }
        output.write("</td></tr>");
        output.write("<tr><td></td><td colspan=2>");
        output.write("<input type=button value=\"");
        output.write(addMoreLabel);
        output.write("\" onClick=\"addRowToFormulaTable();\">");
        output.write("</td>");
        output.write("<td><input type=button value=\"");
        output.write(freeFormLabel);
        output.write("\" onClick=\"");
        output.write(getCommandPrefix());
        output.write("crAction");
        output.write("=");
        output.write("freeform");
        output.write("&");
        output.write("formula");
        output.write("=");
        output.write("' + CreateFormula() +'");
        output.write(getCommandSuffix());
        output.write("\" ></td>");
        output.write("</tr></table>");

        output.write("<input type=\"hidden\" name=\"FormulaFields\" id=\"FormulaFields\" value=\"");
        int i;
        for (i = 0; i < ((ArrayList) resultFields).size(); i++)
        {
            if (i > 0)
            {
                output.write("*|*|");
            }
            output.write(escapeHtmlQuotes(resultFields.getField(i).getFormulaForm()));
        }
        output.write("\">\r\n");
        output.write("<input type=\"hidden\" name=\"FormulaOps\" id=\"FormulaOps\" value=\"");
        for (i = 0; i < operatorNames.length; i++)
        {
            if (operatorNames[i] != null)
            {
                if (i > 0)
                {
                    output.write("*|*|");
                }
                output.write(operatorNames[i]);
            }
        }
        output.write("\">\r\n");
        output.write("<input type=\"hidden\" name=\"JoinName\" id=\"JoinName\" value=\"");
        output.write(operatorLabel);
        output.write("\">\r\n");
        output.write("<input type=\"hidden\" name=\"Joins\" id=\"Joins\" value=\"");
        for (i = 0; i < joinNames.length; i++)
        {
            if (i > 0)
            {
                output.write("*|*|");
            }
            output.write(joinNames[i]);
        }
        output.write("\">\r\n");
        output.write("<input type=\"hidden\" name=\"OpsFirst\" id=\"OpsFirst\" value=\"");
        if (getLocale3().getLanguage().equals(Locale.JAPANESE.getLanguage()))
        {
            output.write("false");
            output.write("\">\r\n");
            output.write("<input type=\"hidden\" name=\"Where\" id=\"Where\" value=\"");
            output.write(whereLabel);
        }
        else
        {
            output.write("true");
        }
        output.write("\">\r\n");
        output.write("<input type=\"hidden\" name=\"NumberOfRows\" id=\"NumberOfRows\" value=\"0\">\r\n");
        if (getDeviceInfo() != null && getDeviceInfo().getBrowserType() == 6)
        {
            // Keep the generated script instead of writing it inline
            setExtraArgs(getGeneratedScript());
        }
        else
        {
            output.write("<script language=\"javascript\">");
            output.write(getGeneratedScript());
            output.write("</script>");
        }
    }

    /**
     * Writes the title image of the boolean search control object.
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     */
    private void writeTitleImage(Writer output) throws IOException
    {
        output.write("<img src=\"");
        output.write(getBaseUrl());
        output.write("images/toolbar/");
        output.write(titleImage);
        output.write("\" width=25px height=205px>");
    }

    /**
     * Renders a toolbar, passing the registered render listeners to the renderer.
     * 
     * @param output
     *            text stream to write the output to
     * @param bar
     *            toolbar to render
     * @throws IOException
     *             on output exception
     * @throws ReportSDKExceptionBase
     */
    private void renderToolbar(Writer output, Toolbar bar) throws IOException,
            ReportSDKExceptionBase
    {
        ReportRendererBase r = new MenuToolbarRenderer();
        r.setCommandPrefix(commandPrefix);
        r.setCommandSuffix(commandSuffix);
        r.setImagePrefix(getBaseUrl() + "images/toolbar/");
        r.setImageSuffix("");

        IBeforeRenderViewItemEventListener brvList = (IBeforeRenderViewItemEventListener) getListeners()
                .get(
                        BooleanSearchControl.iBeforeRenderViewItemEventListenerClass == null ? BooleanSearchControl.iBeforeRenderViewItemEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.IBeforeRenderViewItemEventListener"))
                                : BooleanSearchControl.iBeforeRenderViewItemEventListenerClass);
        if (brvList != null)
        {
            BeforeRenderViewItemEvent beforeRenderViewItemEvent = new BeforeRenderViewItemEvent(bar);
            beforeRenderViewItemEvent.setType("Toolbar");
            brvList.beforeRenderViewItem(beforeRenderViewItemEvent);
        }

        AfterRenderContentEventListener afterRCEL = (AfterRenderContentEventListener) getListeners()
                .get(
                        BooleanSearchControl.afterRenderContentEventListenerClass == null ? BooleanSearchControl.afterRenderContentEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.AfterRenderContentEventListener"))
                                : BooleanSearchControl.afterRenderContentEventListenerClass);
        AfterRenderEventListener afterREL = (AfterRenderEventListener) getListeners()
                .get(
                        BooleanSearchControl.afterRenderEventListenerClass == null ? BooleanSearchControl.afterRenderEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.AfterRenderEventListener"))
                                : BooleanSearchControl.afterRenderEventListenerClass);
        AfterRenderObjectEventListener afterROEL = (AfterRenderObjectEventListener) getListeners()
                .get(
                        BooleanSearchControl.afterRenderObjectEventListenerClass == null ? BooleanSearchControl.afterRenderObjectEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.AfterRenderObjectEventListener"))
                                : BooleanSearchControl.afterRenderObjectEventListenerClass);
        BeforeRenderContentEventListener beforeRCEL = (BeforeRenderContentEventListener) getListeners()
                .get(
                        BooleanSearchControl.beforeRenderContentEventListenerClass == null ? BooleanSearchControl.beforeRenderContentEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.BeforeRenderContentEventListener"))
                                : BooleanSearchControl.beforeRenderContentEventListenerClass);
        BeforeRenderDrilldownEventListener beforeRDEL = (BeforeRenderDrilldownEventListener) getListeners()
                .get(
                        BooleanSearchControl.beforeRenderDrilldownEventListenerClass == null ? BooleanSearchControl.beforeRenderDrilldownEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.BeforeRenderDrilldownEventListener"))
                                : BooleanSearchControl.beforeRenderDrilldownEventListenerClass);
        BeforeRenderEventListener beforeREL = (BeforeRenderEventListener) getListeners()
                .get(
                        BooleanSearchControl.beforeRenderEventListenerClass == null ? BooleanSearchControl.beforeRenderEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.BeforeRenderEventListener"))
                                : BooleanSearchControl.beforeRenderEventListenerClass);
        BeforeRenderObjectEventListener beforeROEL = (BeforeRenderObjectEventListener) getListeners()
                .get(
                        BooleanSearchControl.beforeRenderObjectEventListenerClass == null ? BooleanSearchControl.beforeRenderObjectEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.BeforeRenderObjectEventListener"))
                                : BooleanSearchControl.beforeRenderObjectEventListenerClass);
        OnRenderStyleEventListener renderStyleEventListener = (OnRenderStyleEventListener) getListeners()
                .get(
                        BooleanSearchControl.onRenderStyleEventListenerClass == null ? BooleanSearchControl.onRenderStyleEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.OnRenderStyleEventListener"))
                                : BooleanSearchControl.onRenderStyleEventListenerClass);
        OnRenderScriptEventListener renderScriptEventListener = (OnRenderScriptEventListener) getListeners()
                .get(
                        BooleanSearchControl.onRenderScriptEventListenerClass == null ? BooleanSearchControl.onRenderScriptEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.OnRenderScriptEventListener"))
                                : BooleanSearchControl.onRenderScriptEventListenerClass);

        try
        {
            if (afterRCEL != null)
            {
                r.addAfterRenderContentEventListener(afterRCEL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent",
                            getLocale3()), e);
        }
        try
        {
            if (afterREL != null)
            {
                r.addAfterRenderEventListener(afterREL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager
                            .getString("Error_AfterRenderEvent", getLocale3()), e);
        }
        try
        {
            if (afterROEL != null)
            {
                r.addAfterRenderObjectEventListener(afterROEL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent",
                            getLocale3()), e);
        }
        try
        {
            if (beforeRCEL != null)
            {
                r.addBeforeRenderContentEventListener(beforeRCEL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent",
                            getLocale3()), e);
        }
        try
        {
            if (beforeRDEL != null)
            {
                r.addBeforeRenderDrilldownEventListener(beforeRDEL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_DrillEvent", getLocale3()),
                    e);
        }
        try
        {
            if (beforeREL != null)
            {
                r.addBeforeRenderEventListener(beforeREL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent",
                            getLocale3()), e);
        }
        try
        {
            if (beforeROEL != null)
            {
                r.addBeforeRenderObjectEventListener(beforeROEL);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent",
                            getLocale3()), e);
        }
        try
        {
            if (renderStyleEventListener != null)
            {
                r.addOnRenderStyleEventListener(renderStyleEventListener);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent",
                            getLocale3()), e);
        }
        try
        {
            if (renderScriptEventListener != null)
            {
                r.addOnRenderScriptEventListener(renderScriptEventListener);
            }
        }
        catch (TooManyListenersException e)
        {
            WebReportingException.throwWebReportingException(0,
                    CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent",
                            getLocale3()), e);
        }
        r.render(bar, output);

        if (afterRCEL != null)
        {
            r.removeAfterRenderContentEventListener();
        }
        if (afterREL != null)
        {
            r.removeAfterRenderEventListener();
        }
        if (afterROEL != null)
        {
            r.removeAfterRenderObjectEventListener();
        }
        if (beforeRCEL != null)
        {
            r.removeBeforeRenderContentEventListener();
        }
        if (beforeRDEL != null)
        {
            r.removeBeforeRenderDrilldownEventListener();
        }
        if (beforeREL != null)
        {
            r.removeBeforeRenderEventListener();
        }
        if (beforeROEL != null)
        {
            r.removeBeforeRenderObjectEventListener();
        }
        if (renderStyleEventListener != null)
        {
            r.removeOnRenderStyleEventListener();
        }
        if (renderScriptEventListener != null)
        {
            r.removeOnRenderScriptEventListener();
        }

        IAfterRenderViewItemEventListener arvList = (IAfterRenderViewItemEventListener) getListeners()
                .get(
                        BooleanSearchControl.iAfterRenderViewItemEventListenerClass == null ? BooleanSearchControl.iAfterRenderViewItemEventListenerClass = (BooleanSearchControl
                                .loadClass("com.dranetor.report.htmlrender.IAfterRenderViewItemEventListener"))
                                : BooleanSearchControl.iAfterRenderViewItemEventListenerClass);
        if (arvList != null)
        {
            AfterRenderViewItemEvent afterRenderViewItemEvent = new AfterRenderViewItemEvent(bar);
            afterRenderViewItemEvent.setType("Toolbar");
            arvList.afterRenderViewItem(afterRenderViewItemEvent);
        }

    }

    /**
     * Writes the toolbars and the boolean search wizard form
     * 
     * @param output
     *            target writer to receive the body content
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    private void writeToolbarsAndPage(Writer output) throws IOException, ReportSDKExceptionBase
    {
        output.write("<table width=100% height=100% cellspacing=0>");
        if (!isEmbedded() && (getWizardToolbar() != null || getToggleToolbar() != null))
        {
            output.write("<tr><td width=100% valign=top>");
            output.write("<table class=\"crwizardtoolbar\" "
                    + "cellspacing=0 cellpadding=0 width=\"100%\" height=32px><tr>\r\n");
            if (getWizardToolbar() != null)
            {
                output.write("<td class=\"");
                output.write(getWizardToolbar().getStyleClassName());
                output
                        .write("\" " + "width=100% height=100% valign=bottom align=left >");
                renderToolbar(output, getWizardToolbar());
                output.write("</td>\r\n");
            }
            if (getToggleToolbar() != null)
            {
                output.write("<td class=\"");
                output.write(getToggleToolbar().getStyleClassName());
                output.write("\" width=100% valign=middle align=right >");
                renderToolbar(output, getToggleToolbar());
                output.write("</td>\r\n");
            }
            output.write("</tr></table>");
            output.write("</td></tr>");
        }

        output.write("<tr><td class=\"crwizard\">");

        if (isEnableFormulaBuildPage() && isFormulaPage())
        {
            writeFormulaPage(output);
        }
        else if (isEnableSelectFieldsPage() && isFieldsPage())
        {
            writeFieldsPage(output);
        }
        else
        {
            writeResults(output);
        }
        output.write("</td></tr></table>");
    }

    /**
     * Returns a Hashtable holding the state of the boolean search control.
     * 
     * @return the state of the boolean search control
     */
    Object saveState()
    {
        Hashtable state = new Hashtable();
        String formulaPart = getFormula();
        if (formulaPart != null && formulaPart.length() > 0)
        {
            state.put("formula", URLUtility.viewStateArgEncode(getFormula()));
        }
        if (currentPage > 0)
        {
            state.put("pagenumber", new Integer(currentPage));
        }
        if (batchNumber > 0)
        {
            state.put("batchno", new Integer(batchNumber));
        }
        if (freeFormMode)
        {
            state.put("freeform", new Boolean(freeFormMode));
        }
        Hashtable htFields = new Hashtable();
        if (showFieldNames != null && showFieldNames.length > 0)
        {
            int size = showFieldNames.length;
            for (int i = 0; i < size; ++i)
            {
                htFields.put("field" + i, URLUtility.viewStateArgEncode(showFieldNames[i]));
            }
            htFields.put("size", new Integer(size));
            state.put(fieldsKey, htFields);
            return state;
        }
        return state;
    }

    /**
     * Sets whether the formula could not be shown in the structured editor.
     * 
     * @param isUnsupported
     *            true if the structured editor could not be shown
     */
    private void setExpertUnsupported(boolean isUnsupported)
    {
        expertUnsupported = isUnsupported;
    }

    /**
     * Sets the command prefix used for events.
     * 
     * @param baseUrl
     *            prefix of the object's commands
     */
    void setBaseUrlForCommands(String baseUrl)
    {
        this.commandPrefix = baseUrl;
    }

    /**
     * Sets the command suffix associated with the object.
     * 
     * @param commandSuffix
     *            command suffix to append to subsequent commands
     */
    void setCommandSuffix(String commandSuffix)
    {
        this.commandSuffix = commandSuffix;
    }

    /**
     * Sets the form name prefix.
     * 
     * @param str
     *            prefix of the page form name
     */
    void setFormName(String str)
    {
        this.formName = str;
    }

    /**
     * Sets the device information of the client using this instance.
     * 
     * @param deviceInfo
     *            device information associated with the enclosing viewer
     */
    void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Determines whether the formula build page will be available when the search control is rendered.
     * 
     * @param enableFormulaBuildPage
     *            true, to show the formula build page; false, if the formula build page will be hidden
     */
    public void setEnableFormulaBuildPage(boolean enableFormulaBuildPage)
    {
        formulaBuildEnabled = enableFormulaBuildPage;
        if (formulaBuildEnabled == false && currentPage == formulaBuildPage)
        {
            if (isEnableSelectFieldsPage())
            {
                currentPage = selectFieldsPage;
            }
            else
            {
                currentPage = resultsPage;
            }
        }
    }

    /**
     * Determines whether the select fields page will be available when the search control is rendered.
     * 
     * @param enableSearchFieldsPage
     *            true, to show the search fields page; false, if the search fields page will be hidden
     */
    public void setEnableSelectFieldsPage(boolean enableSearchFieldsPage)
    {
        selectFieldsEnabled = enableSearchFieldsPage;
        if (selectFieldsEnabled == false && currentPage == selectFieldsPage)
        {
            if (isEnableFormulaBuildPage())
            {
                currentPage = formulaBuildPage;
            }
            else
            {
                currentPage = resultsPage;
            }
        }
    }

    /**
     * Sets the extra arguments value for internal use
     * 
     * @param extraArgs
     *            the extra arguments to keep
     */
    private void setExtraArgs(String extraArgs)
    {
        this.extraArgs = extraArgs;
    }

    /**
     * Sets the event listeners associated with the BooleanSearchControl object.
     * 
     * @param listeners
     *            event listeners associated with the BooleanSearchControl object
     */
    private void setListeners(Hashtable listeners)
    {
        listenerTable = listeners;
    }

    /**
     * Assigns the value of the generated script property as specified by the input argument.
     * 
     * @param generatedScript
     *            a value representing a generated script
     */
    private void setGeneratedScript(String generatedScript)
    {
        this.generatedScript = generatedScript;
    }

    /**
     * Enable or disable formula checking for the control. When it is enabled, the control switches to the results
     * page once a formula and fields to show are set.
     * 
     * @param isFormulaCheckEnabled
     *            true to enable the formula check
     */
    void setFormulaCheckEnabled(boolean isFormulaCheckEnabled)
    {
        formulaCheckEnabled = isFormulaCheckEnabled;
    }

    /**
     * Stores the formula in the state Hashtable under the "formula" key.
     * 
     * @param formula
     *            the search formula
     */
    public void setFormula(String formula)
    {
        putState("formula", formula);
    }

    /**
     * Sets the formula text as specified by the input argument.
     * 
     * @param formula
     *            the search formula
     */
    protected void setFormulaText(String formula)
    {
        formulaText = formula;
    }

    /**
     * Sets the free form value indication which indicates whether the object is in free form search mode.
     * 
     * @param freeForm
     *            a value which when true indicates the object is in free form search mode. When the free form
     *            indication is false, therefore the object is in structured search mode.
     */
    private void setFreeForm(boolean freeForm)
    {
        freeFormMode = freeForm;
    }

    /**
     * Set the locale, so we can write out localized strings
     * 
     * @param newLocale
     *            locale to use for core application strings
     */
    void setLocale(Locale newLocale)
    {
        locale = newLocale;
    }

    /**
     * Sets the starting numerical value for menu numbers based on an input argument.
     * 
     * @param start
     *            an integer value containing the starting value for menu numbers
     */
    void setMenuCounter(int start)
    {
        menuCounter = start;
    }

    /**
     * Set the ReportClientDocument to use for doing searches.
     * 
     * @param doc
     *            client report document to use
     */
    public void setReportDocument(ReportClientDocument doc)
    {
        this.reportDocument = doc;
    }

    /**
     * Sets the base URL used to locate images.
     * 
     * @param str
     *            URL used as the base for the boolean search dialog
     */
    void setBaseUrl(String str)
    {
        this.baseUrl = str;
    }

    /**
     * Set the default page size for results. The default is defaultRowCount rows per page.
     * 
     * @param n
     *            number of rows to show in a batch
     */
    public void setResultPageSize(int n)
    {
        this.resultPageSize = n;
    }

    /**
     * Sets whether the control is rendered embedded, without title image, toolbars or headings, and with all results
     * on one page.
     * 
     * @param embedded
     *            true, to render embedded; otherwise, false
     */
    void setEmbedded(boolean embedded)
    {
        this.embeddedMode = embedded;
    }

    /**
     * Sets an array of fields that are shown in the search control. These fields determine the layout of any search
     * which will display the values of a filter in order to identify the values.
     * 
     * @param fieldNames
     *            array of fields which are shown by the search control
     */
    public void setShowFields(String[] fieldNames)
    {
        if (fieldNames == null || fieldNames.length <= 0)
        {
            return;
        }
        Hashtable htFields = new Hashtable();
        int size = fieldNames.length;
        for (int i = 0; i < size; ++i)
        {
            htFields.put("field" + i, fieldNames[i]);
        }
        htFields.put("size", new Integer(size));
        putState(fieldsKey, htFields);
    }

    /**
     * Sets the names of the fields shown in the results.
     * 
     * @param fieldNames
     *            names of the fields to show
     */
    protected void setFieldNames(String[] fieldNames)
    {
        showFieldNames = fieldNames;
    }

    /**
     * Set the shared properties for a toolbar control.
     * 
     * @param item
     *            toolbar control to configure
     * @param name
     *            name of the control
     * @param action
     *            command to perform on item click
     * @param br
     *            width to use for the control
     * @param tbRight
     *            unit of the width
     * @param wB
     *            height to use for the control
     * @param lB
     *            unit of the height
     */
    private void styleControl(ToolbarControlBase item, String name, String action, double br,
            String tbRight, double wB, String lB)
    {
        if (item != null)
        {
            item.setName(name);
            item.setAction(action);
            item.setWidth(br, tbRight);
            item.setHeight(wB, lB);
        }
    }

    /**
     * Restores state from internal value.
     * 
     * @throws ReportSDKExceptionBase
     */
    protected void restoreFromState() throws ReportSDKExceptionBase
    {
        // If the state contains this information, look up the fields and show.
        if (getState() == null || getState().size() == 0)
        {
            getState().clear();
            return;
        }
        if (getState().containsKey("formula"))
        {
            String formula = (String) getState().get("formula");
            setFormulaText(formula);
        }
        if (getState().containsKey(fieldsKey))
        {
            Hashtable ht = (Hashtable) getState().get(fieldsKey);
            if (ht.containsKey(sizeKey))
            {
                int size = ((Integer) ht.get(sizeKey)).intValue();
                String[] fieldNames = new String[size];
                for (int i = 0; i < size; ++i)
                {
                    fieldNames[i] = (String) ht.get("field" + i);
                }
                setFieldNames(fieldNames);
            }
        }

        // Clear the state
        getState().clear();
    }

    /**
     * Writes the script that requests a table export in the given format.
     * 
     * @param output
     *            target writer to receive the script
     * @throws IOException
     */

    private void writeExportScript(Writer output) throws IOException
    {

        output.write("<script language=javascript>\r\n");
        output.write("function doExportTable( format ) {\r\n");
        output.write("   var theform = document.getElementById(\"");
        output.write(getFormName());
        output.write("CrystalForm");
        output.write("\");\r\n");
        output.write("   if( theform ) {\r\n");
        output.write("       theform.target = \"_blank\";\r\n");
        output.write("   }\r\n");
        output.write("   ");
        output.write(getCommandPrefix());
        output.write("tb");
        output.write("=");
        output.write("tableexport");
        output.write("&");
        output.write("text");
        output.write("=");
        output.write("' + format + '");
        output.write(getCommandSuffix());
        output.write(";\r\n");
        output.write("   if( theform ) {\r\n");
        output.write("       theform.target = \"_self\";\r\n");
        output.write("}\r\n");
        output.write("}\r\n");
        output.write("</script>\r\n");

    }

    /**
     * Loads a class by name, reporting a missing class as NoClassDefFoundError.
     * 
     * @param s
     *            fully qualified class name
     * @return the loaded class
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
