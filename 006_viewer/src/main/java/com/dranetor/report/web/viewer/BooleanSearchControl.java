package com.dranetor.report.web.viewer;

import com.torvevia.report.htmlrender.AfterRenderContentEventListener;
import com.torvevia.report.htmlrender.AfterRenderEventListener;
import com.torvevia.report.htmlrender.AfterRenderObjectEventListener;
import com.torvevia.report.htmlrender.AfterRenderViewItemEvent;
import com.torvevia.report.htmlrender.BeforeRenderContentEventListener;
import com.torvevia.report.htmlrender.BeforeRenderDrilldownEventListener;
import com.torvevia.report.htmlrender.BeforeRenderEventListener;
import com.torvevia.report.htmlrender.BeforeRenderObjectEventListener;
import com.torvevia.report.htmlrender.BeforeRenderViewItemEvent;
import com.torvevia.report.htmlrender.ReportHTMLRendererOptions.BrowserType;
import com.dranetor.report.htmlrender.GridRenderer;
import com.torvevia.report.htmlrender.IAfterRenderViewItemEventListener;
import com.torvevia.report.htmlrender.IBeforeRenderViewItemEventListener;
import com.torvevia.report.htmlrender.OnRenderScriptEventListener;
import com.torvevia.report.htmlrender.OnRenderStyleEventListener;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.dranetor.report.htmlrender.ToolbarRenderer;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.DeviceInfo;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.TokenIterator;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SearchController;
import com.dranetor.sdk.occa.report.application.SearchResultCursor;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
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
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Renderer for the Crystal Reports boolean search. Generates the HTML user
 * interface (select fields, build conditions and view results pages) for
 * performing boolean search operations over a report document. Some of the
 * information (formula fields, result fields, etc.) is loaded dynamically
 * from the report document and the viewer state.
 */
public class BooleanSearchControl
{

    //Class Constants
    private static final int    FIELDS_PAGE         = 0;
    private static final int    FORMULA_PAGE        = 1;
    private static final int    RESULTS_PAGE        = 2;
    private static final int    DEFAULT_TEXT_WIDTH  = 75;   // percent
    private static final int    INITIAL_BATCH       = 0;    // initial batch number
    private static final int    TOOLBAR_TOP         = 10;   // Pixels to top of field listbox
    // Toolbar and Label width and height constants
    private static final double BUTTON_WIDTH        = 70;   // pixels

    private static final double BUTTON_HEIGHT       = 23;   // pixels
    private static final double TABLE_WIDTH         = 100;  // percent
    private static final double LABEL_HEIGHT        = 17;   // pixels
    private static final double LIST_WIDTH          = 400;  // pixels
    private static final double LIST_HEIGHT         = 17;   // pixels
    private static final String PERCENT_SUFFIX      = "%";
    private static final String PIXEL_SUFFIX        = "px";

    private static final String FIELDS_KEY          = "fields";
    private static final String SIZE_KEY            = "size";

    // State information
    private Hashtable           state               = new Hashtable();

    // Image files
    private static final String TITLE_IMAGE_FILE    = "mtitleimage.gif";
    private static final String UP_FIELD_IMAGE_FILE = "mupfield.gif";
    private static final String DOWN_FIELD_IMAGE_FILE    = "mdownfield.gif";

    private static final String FIELDS_UP_IMAGE_PATTERN      = "fields_up_{0}.gif";
    private static final String CONDITIONS_UP_IMAGE_PATTERN  = "conditions_up_{0}.gif";
    private static final String RESULTS_UP_IMAGE_PATTERN     = "results_up_{0}.gif";
    private static final String FIELDS_DOWN_IMAGE_PATTERN    = "fields_down_{0}.gif";
    private static final String CONDITIONS_DOWN_IMAGE_PATTERN= "conditions_down_{0}.gif";
    private static final String RESULTS_DOWN_IMAGE_PATTERN   = "results_down_{0}.gif";


    // Resource strings
    private String toggleSearchLabel = null;
    private String chooseFormulaLabel = null;
    private String selectFieldsLabel = null;
    private String viewResultsLabel = null;
    private String step1Label = null;
    private String step2Label = null;
    private String selectConditionLabel = null;
    private String selectFieldsLongLabel = null;
    private String resultsLabel = null;
    private String noResultsLabel = null;
    private String fieldLabel = null;
    private String filterTypeLabel = null;
    private String valueLabel = null;
    private String availableFieldsLabel = null;
    private String fieldsToDisplayLabel = null;
    private String previousResultLabel = null;
    private String moreResultLabel = null;
    private String exportTableLabel = null;
    private String closeResultsLabel = null;
    private String[] operatorLabels = new String[6];
    private String addMoreLabel = null;
    private String operatorJoinLabel = null;
    private String[] joinLabels = new String[2];
    private String whereLabel = null;
    private String freeFormLabel = null;
    private String structuredLabel = null;
    private String unableToShowExpertLabel = null;
    private String noFormulaLabel = null;
    private String noFieldsLabel = null;
    private String wrongFormulaLabel = null;
    private String addFieldToFormulaLabel = null;

    // File names for images
    private String fieldsUpImage = null;
    private String conditionsUpImage = null;
    private String resultsUpImage = null;
    private String fieldsDownImage = null;
    private String conditionsDownImage = null;
    private String resultsDownImage = null;
    private String conditionsLabel = null;
    private String fieldsLabel = null;
    private String exportGridLabel = null;

    // Instance variables
    private ReportClientDocument    reportDocument = null;
    private CrystalCommandBuilder   commandBuilder = null;
    private static Object           LISTENER_KEY = new Object();

    private Hashtable               listeners = null;
    private int                     displayMode = 0;
    private int                     batchNumber = 0;
    private Fields                  formulaFields = null;
    private Fields                  displayFields = null;
    private Fields                  unselectedFields = null;
    private String                  formulaText = "";
    private String[]                selectedFieldNames = null;
    private boolean                 formulaBuildEnabled = true;
    private boolean                 selectFieldsEnabled = true;
    private boolean                 searchEnabled = true;
    private boolean                 freeForm = false;
    private boolean                 inlineMode = false;
    private GridContent             gridContent = null;
    private int                     resultPageSize = 10;

    // Toolbars
    private Toolbar                 topToolbar = null;
    private Toolbar                 wizardToolbar = null;

    // Other render properties
    private Locale                  locale = null;
    private int                     menuCounter = 0;
    private String                  baseUrl = "";
    private boolean                 wizardVisible = true;
    private boolean                 resultsOnly = false;

    // For postback
    private String                  formName = "";
    private String                  formulaScript = null;
    private DeviceInfo              deviceInfo = null;
    private String                  pendingScript = null;

    //-------------------------------------------------------------------------
    // Event support
    //-------------------------------------------------------------------------

    /**
    * Registers the specified listener to be notified of all boolean search
    * navigation events by the viewer.
    * @param listener   The boolean search event listener to add to the viewer.
    */
    public void addBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
    {
        //add the listener to the viewer.
        getListeners().put(LISTENER_KEY, listener);
    }

    /**
    * saves the value under the specified key onto the viewer's state
    * @param key the name attached to the saved value
    * @param value the value to save
    */
    protected void putState(String key, Object value)
    {
        if (getState() != null && value != null)
        {
            if (getState().containsKey(key))
            {
                getState().remove(key);
            }
            getState().put(key, value);
        }
    }

    /**
    * Adds a toolbar separator at the end of the toolbar
    * @param toolbar The toolbar to add the separator to
    * @param vertical Determines if the separator is vertical or not
    */
    private void addSeparator(Toolbar toolbar, boolean vertical)
    {
        ToolbarSeparator separator = new ToolbarSeparator();
        configureToolbarItem(separator, "", "", (double)16, PIXEL_SUFFIX, (double)16, PIXEL_SUFFIX);
        separator.setIsLineSeparator(vertical);
        toolbar.add(separator);
    }

    /**
    * Switches to the results page when both a formula and the fields
    * to show are already known.
    */
    private void enableFormulaMode()
    {
        // See if the conditions have been set from another view
        if  ((getFormula() != null) && (!getFormula().equals(""))
        && (getShowFields() != null) && (getShowFields().length > 0) )
        {
            displayMode = RESULTS_PAGE;
        }
    }

    /**
    * Loads the formula fields from the report document
    * @see #loadFields
    */
    private void loadFormulaFields() throws ReportSDKExceptionBase
    {
        formulaFields = loadFields();
    }

    /**
    * Builds up the script to add rows to the conditions table
    */
    private void buildFormulaRows()
    {
        // Reset the script
        setFormulaScript(null);

        // If this is not freeform mode, build the formula table
        if (!isFreeFormMode())
        {
            //We need to display all filled rows
            if ((getFormula() != null) && (!getFormula().equals("")))
            {
                // See if the formula can be found within the fields
                setFormulaScript(buildFormulaScript());

                // Did the formula fail to parse into rows?
                if (getFormulaScript() != null && getFormulaScript().indexOf("addRowToFormulaTable") < 0)
                {
                    setFormulaScript(null);
                }
            }
            else
            {
                // Build a script for an empty table
                if ((getDeviceInfo() != null)
                && (getDeviceInfo().getBrowserType() == BrowserType.Undefined))
                {
                    setFormulaScript("addRowToFormulaTable( true, 0, 0, null, -1);");
                }
                else
                {
                    setFormulaScript("addRowToFormulaTable( false, 0, 0, null, -1 );");
                }
            }
        }

        // Use the structured rows if there are any, otherwise fall back to free form mode
        if ((getFormulaScript() != null) && (!getFormulaScript().equals("")))
        {
            setFreeForm(false);
        }
        else
        {
            setFreeForm(true);
        }
    }

    /**
    * Determines which fields need to be displayed based on the contents
    * of selectedFieldNames
    */
    private void resolveDisplayFields() throws ReportSDKExceptionBase
    {
        displayFields = null;

        // If there are no fields defined, we can't display
        if ( selectedFieldNames == null )
        {
            return;
        }

        int numFields = selectedFieldNames.length;
        Fields fields = loadFields();
        Vector displayFieldsVector = new Vector();
        if ( numFields > 0 )
        {
            displayFields = new Fields();
            for (int i=0; i<numFields; i++)
            {
                // Look the field name up in the report fields
                int indexFound = fields.find( selectedFieldNames[i],
                        FieldDisplayNameType.longName, ((ClientDocument)reportDocument).getLocale() );
                if (indexFound > -1)
                {
                    IField theField = fields.getField(indexFound);
                    if (theField != null)
                    {
                        // Store the actual field in the result fields list
                        displayFields.add(theField);
                        // Parallel array for starting vector
                        displayFieldsVector.add( selectedFieldNames[i] );
                    }
                }
            }

            // If some (or all) fields could not be found, then selectedFieldNames
            // should only contain those fields that were found
            if (displayFieldsVector.size() > 0)
            {
                selectedFieldNames = (String[]) displayFieldsVector.toArray(new String[0]);

                //add the recordgroupnamepath special field.
                SpecialField pathField = new SpecialField();
                pathField.setSpecialType(SpecialFieldType.recordGroupNamePath);
                displayFields.addElement(pathField);

            }
            else
            {
                selectedFieldNames = null;
                displayFields = null;
            }

        }
    }

    /**
    * Builds the selectedFieldNames array of Strings by parsing their
    * representation as a single String.
    * @param fieldNames The list of fields to be parsed up
    */
    private void parseFieldNames(String fieldNames)
    {
        if ((fieldNames == null) || fieldNames.equals(""))
        {
            return;
        }

        // Parse up the fields, which will all be separated
        // by "*$*". Use a tokenizer to break them up a bit
        TokenIterator tk = new TokenIterator( fieldNames, "*$*" );
        selectedFieldNames = new String[tk.countTokens()];
        int iField = 0;
        while (tk.hasMoreTokens())
        {
            selectedFieldNames[iField++] = tk.nextToken();
        }
    }

    /**
    * Builds the list of fields that have not been selected for display
    * @see #loadFields
    */
    private void computeUnselectedFields() throws ReportSDKExceptionBase
    {
        // Reset the array of unused fields
        unselectedFields = null;
        Fields fields = loadFields();

        // If there aren't any fields selected, then replace the array of unused fields
        // with a copy of the entire set of formula fields
        if (selectedFieldNames == null)
        {
            unselectedFields = (Fields)((ReportSDKVector)fields).clone(true);
        }
        else if (selectedFieldNames.length > 0)
        {
            // Build a new vector of fields in the formula fields set which
            // are not in the viable field list
            unselectedFields = new Fields();
            // Filter out the fields that are already selected
            for (int i=0; i < fields.size(); i++)
            {
                boolean fieldOk = !isSelectedField(fields.getField(i).getLongName(((ClientDocument)reportDocument).getLocale()));
                if (fieldOk)
                {
                    // Add fields list as IField and not String so the type is preserved
                    unselectedFields.add(fields.getField(i));
                }
            }
        }
    }

    /**
    * Builds the free form mode toolbar that contains the fields chooser
    */
    private Toolbar createFormulaToolbar()
    {
        // Create a new toolbar
        Toolbar toolbar = new Toolbar();
        toolbar.setStyleClassName("crtoolbar");

        // Set the bar to exactly fit its singular item
        toolbar.setWidth((double)10);
        toolbar.setHeight(LIST_HEIGHT);

        // Add a "Add a Field" toolbar (drop down list)
        ToolbarList tb = new ToolbarList();
        configureToolbarItem(tb, "addfieldtoformula", null, LIST_WIDTH, null, LIST_HEIGHT, null);

        //Define Custom functions to use for Client Side Event
        tb.setClientSide(true);
        tb.setClientSidePrefix("javascript:addFieldToFreeFormFormula(");
        tb.setClientSideSuffix(");");

        // Move the list down exactly TOOLBAR_TOP pixels to item will be in the middle
        // and slightly above the textarea
        tb.setTop( (double)TOOLBAR_TOP );
        tb.setLeft( (double)0 );

        // This is the label for the toolbar
        tb.setDisplayName( addFieldToFormulaLabel );

        tb.setMenuNumber(menuCounter);
        menuCounter += 1;

        if (getFormulaFields() != null)
        {
            // Add each field name as a list item
            int listCount = getFormulaFields().size();
            ToolbarListItemCollection listItems = new ToolbarListItemCollection();
            for (int i=0; i< listCount; i++)
            {
                String formForm = getFormulaFields().getField(i).getFormulaForm();
                if ((formForm != null) && (!formForm.equals("")))
                {
                    listItems.add(formForm);
                }
            }
            tb.setListItems(listItems);
        }

        toolbar.add(tb);

        return toolbar;
    }

    /**
    * Builds a toolbar for viewing the results of the query.
    * @return A properly built toolbar object that can be added
    * as the bottom toolbar of a grid content object
    */
    private Toolbar createResultsToolbar() throws ReportSDKExceptionBase
    {
        // Collect the cursor
        ICursor cursor = gridContent.getCursor();
        if (cursor == null)
        {
            return null;
        }

        // Create a new toolbar
        Toolbar toolbar = new Toolbar();
        toolbar.setStyleClassName("crsearchresultstoolbar");

        toolbar.setWidth((double)800);
        toolbar.setHeight((double)30);

        // Add a "previous result", if we need it
        if (batchNumber > 0)
        {
            ToolbarButton tb = new ToolbarButton();
            configureToolbarItem(tb, "previousresults", "navresults", (double)24, PIXEL_SUFFIX, (double)24, PIXEL_SUFFIX);
            tb.setTextValue(String.valueOf(batchNumber-1));
            tb.setDisplayName( previousResultLabel );
            toolbar.add(tb);
        }

        if (cursor.moveTo(gridContent.getStartRecordNumber()))
        {
            cursor.moveLast();
            int recordNumber = ((batchNumber+1) * getResultPageSize());
            boolean hasMoreResults = true;
            if (recordNumber >= cursor.getCurrentRecordNumber() + 1)
            {
                recordNumber = cursor.getCurrentRecordNumber() + 1;
                hasMoreResults = false;
            }

            // Add a label showing the number of results
            ToolbarLabel lb = new ToolbarLabel();
            configureToolbarItem(lb, "label", "label", (double)40, PIXEL_SUFFIX, (double)23, PIXEL_SUFFIX);
            StringBuffer sResults = new StringBuffer();
            sResults.append(batchNumber * getResultPageSize() + 1);
            sResults.append("-");
            sResults.append(recordNumber);
            lb.setText(sResults.toString());
            addSeparator(toolbar,false);
            toolbar.add(lb);

            // Add the "more results" item if there are more
            if (hasMoreResults)
            {
                ToolbarButton tm = new ToolbarButton();
                configureToolbarItem(tm, "moreresults", "navresults", (double)24, PIXEL_SUFFIX, (double)24, PIXEL_SUFFIX);

                // Add the actual number of the batch into the navigator value
                tm.setTextValue(String.valueOf(batchNumber + 1));
                tm.setDisplayName( moreResultLabel );
                addSeparator( toolbar, false );
                toolbar.add(tm);
            }
        }

        return toolbar;
    }

    /**
    * Builds the wizard toolbar that appears across the top of the form
    */
    private void buildWizardToolbar()
    {
        if (wizardToolbar == null)
        {
            wizardToolbar = new Toolbar();
            getWizardToolbar().setStyleClassName("crwizardtabbackground");
            getWizardToolbar().setVerticalAlignment("bottom");
        }

        getWizardToolbar().clear();

        // Get the javascript command needed to gather information for this tab
        String javascriptCommand = null;
        String nitemType = null;
        if (isEnableSelectFieldsPage() && isFieldsMode())
        {
            javascriptCommand = "GetSelectedFields()";
            nitemType = "fields";
        }
        else if (isEnableFormulaBuildPage() && isFormulaMode() )
        {
            javascriptCommand = "CreateFormula()";
            nitemType = "formula";
        }

        CrystalCommandBuilder commandBuilder = getCommandBuilder();

        if (isEnableSelectFieldsPage())
        {
            // Add the fields tab
            commandBuilder.addNameValuePair("tb", "fieldspick");
            commandBuilder.addNameJavascriptCommandPair( "text", javascriptCommand );
            commandBuilder.addNameValuePair("type", nitemType );
            ToolbarButton tb = new ToolbarButton();
            configureToolbarItem(tb, "fieldspick", commandBuilder.getCommandString(), BUTTON_WIDTH, PIXEL_SUFFIX, BUTTON_HEIGHT, PIXEL_SUFFIX );

            //Define the client-side javascript command.
            tb.setClientSide(true);

            tb.setTooltip( selectFieldsLabel );
            if (isFieldsMode())
            {
                // This item cannot be selected
                tb.setEnable(false);
                tb.setImageName(fieldsDownImage);
            }
            else
            {
                tb.setImageName(fieldsUpImage);
            }
            getWizardToolbar().add(tb);
        }

        if (isEnableFormulaBuildPage())
        {
            // Add the conditions tab
            commandBuilder.addNameValuePair("tb", "formulabuild");
            commandBuilder.addNameJavascriptCommandPair( "text", javascriptCommand );
            commandBuilder.addNameValuePair("type", nitemType );
            ToolbarButton tc = new ToolbarButton();
            configureToolbarItem(tc, "formulabuild", commandBuilder.getCommandString(), BUTTON_WIDTH, PIXEL_SUFFIX, BUTTON_HEIGHT, PIXEL_SUFFIX );
            tc.setTooltip( chooseFormulaLabel );

            //Define the client-side javascript command.
            tc.setClientSide(true);
            if (isFormulaMode())
            {
                // This item cannot be selected
                tc.setEnable(false);
                tc.setImageName(conditionsDownImage);
            }
            else
            {
                tc.setImageName(conditionsUpImage);
            }
            getWizardToolbar().add(tc);
        }

        if ((isEnableSelectFieldsPage()) || (isEnableFormulaBuildPage()))
        {
            // Add the results tab
            commandBuilder.addNameValuePair("tb", "results");
            commandBuilder.addNameJavascriptCommandPair( "text", javascriptCommand );
            commandBuilder.addNameValuePair("type", nitemType );
            ToolbarButton td = new ToolbarButton();
            configureToolbarItem(td, "results", commandBuilder.getCommandString(), BUTTON_WIDTH, PIXEL_SUFFIX, BUTTON_HEIGHT, PIXEL_SUFFIX );
            td.setTooltip( viewResultsLabel );

            //Define the client-side javascript command.
            td.setClientSide(true);

            if (isResultsMode())
            {
                // This item cannot be selected
                td.setEnable(false);
                td.setImageName(resultsDownImage);
            }
            else
            {
                td.setImageName(resultsUpImage);
            }
            getWizardToolbar().add(td);
        }
    }

    /**
    * Refreshes the wizard toolbar (recreates it)
    */
    private void refreshWizardToolbar() throws ReportSDKExceptionBase
    {
        buildWizardToolbar();
    }

    /**
    * Runs thru the string and escapes all double quotes, apostrophes,
    * backslashes and less-than signs. Javascript gets confused when these
    * aren't escaped properly.
    * @param oldString the string to escape
    * @return string with the escaped characters
    */
    private String escapeJsString(String oldString)
    {
        StringBuffer buffer = null;

        if ((oldString != null) && ( (oldString.indexOf("\"") >= 0)
                                || (oldString.indexOf("'") >= 0)
                                || (oldString.indexOf("\\") >= 0)
                                || (oldString.indexOf("<") >= 0) ))
        {
            buffer = new StringBuffer();
            for (int i=0; i<oldString.length(); i++)
            {
                char theChar = oldString.charAt(i);
                if (theChar == '"')
                {
                    buffer.append("\\\"");
                }
                else if (theChar == '\'')
                {
                    buffer.append("\\'");
                }
                else if (theChar == '\\')
                {
                    buffer.append("\\\\");
                }
                else if (theChar == '<')
                {
                    buffer.append("\\u003c");
                }
                else
                {
                    buffer.append(oldString.charAt(i));
                }
            }
            return buffer.toString();
        }
        return oldString;
    }

    /**
    * Frees all of the resources used by this object.
    */
    protected void finalize() throws Throwable
    {
        reportDocument = null;

        super.finalize();
    }

    /**
    * Fires a navigation event to the registered listener.
    * @param eventObject The boolean search event object that has already
    * been filled out.
    */
    private void fireNavigate(BooleanSearchNavigateEventObject eventObject)
    {
        //call the event listener
        BooleanSearchNavigateEventListener listener = (BooleanSearchNavigateEventListener)getListeners().get(LISTENER_KEY);
        if (listener != null)
        {
            listener.navigateTo(eventObject);
        }

    }

    /**
    * Builds some javascript that will add a full row to the conditions table.
    * @param formulaRowText the formula for the row
    * @return the javascript
    */
    private String buildFilledRowScript(String formulaRowText)
    {
        String firstPart = null;
        String lastPart = null;
        int operator = -1;

        // Split the formula around the operator, if present, and fill in the
        // known values
        if (formulaRowText.indexOf("<>") > -1)
        {
            int indexOf = formulaRowText.indexOf("<>");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 2);
            // Not equal
            operator = 5;
        }
        else if (formulaRowText.indexOf("<=") > -1)
        {
            int indexOf = formulaRowText.indexOf("<=");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 2);
            // Less or equal
            operator = 4;
        }
        else if (formulaRowText.indexOf(">=") > -1)
        {
            int indexOf = formulaRowText.indexOf(">=");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 2);
            // Greater or equal
            operator = 3;
        }
        else if (formulaRowText.indexOf("<") > -1)
        {
            int indexOf = formulaRowText.indexOf("<");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 1);
            // Less than
            operator = 2;
        }
        else if (formulaRowText.indexOf(">") > -1)
        {
            int indexOf = formulaRowText.indexOf(">");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 1);
            // Greater than
            operator = 1;
        }
        else if (formulaRowText.indexOf("=") > -1)
        {
            int indexOf = formulaRowText.indexOf("=");
            firstPart = formulaRowText.substring(0, indexOf);
            lastPart = formulaRowText.substring(indexOf + 1);
            // Equal
            operator = 0;
        }
        firstPart = firstPart.trim();

        // Figure out which field to fill in
        int fieldIndex = -1;
        if (formulaFields != null)
        {
            for (int i=0; i<formulaFields.size(); i++)
            {
                if (formulaFields.getField(i).getFormulaForm().equals(firstPart))
                {
                    fieldIndex = i;
                    break;
                }
            }
        }

        String script = null;
        if ( (operator > -1) && (fieldIndex > -1) && (lastPart != null) && (!lastPart.equals("")) )
        {
            StringBuffer scriptBuffer = new StringBuffer("addFilledRowToFormulaTable( ");
            scriptBuffer.append(fieldIndex);
            scriptBuffer.append(", ");
            scriptBuffer.append(operator);
            scriptBuffer.append(", " + "\"" + escapeJsString(lastPart) + "\"");
            scriptBuffer.append(");\r\n");
            script = scriptBuffer.toString();
        }

        return script;
    }

    //-------------------------------------------------------------------------
    // Property get methods
    //-------------------------------------------------------------------------

    /**
     * Returns the fields for this report
     */
    private Fields getFormulaFields()
    {
        return formulaFields;
    }

    /**
    * Retrieves the top toolbar
    */
    private Toolbar getTopToolbar()
    {
        return topToolbar;
    }

    /**
    * Gets the command builder used to generate link commands for
    * this viewer.
    * @return the builder used to generate commands
    */
    CrystalCommandBuilder getCommandBuilder()
    {
        return commandBuilder;
    }

    /**
    * Gets the unique name of the form
    * @return the unique name of the form
    */
    String getFormName()
    {
        return formName;
    }

    /**
    * Gets the device at which the report is targeted.
    * @return the device type at which the report will be rendered
    */
    private DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    /**
    * Gets the formula script that was kept back instead of being written
    * inline with the formula rows.
    * @return the pending script or null if there is none
    */
    String getPendingScript()
    {
        return pendingScript;
    }

    /**
    * Gets the table of registered event listeners, creating it if needed.
    * @return the table of event listeners.
    */
    private Hashtable getListeners()
    {
        if (listeners == null)
        {
            listeners = new Hashtable();
        }
        return listeners;
    }

    /**
    * Gets the script to draw the formula rows
    * @return the javascript used to draw the formula
    */
    private String getFormulaScript()
    {
        return formulaScript;
    }

    /**
    * Returns the current boolean search formula
    * @return the current boolean search formula
    */
    public String getFormula()
    {
        if(getState().containsKey("formula"))
        {
            return (String)getState().get("formula");
        }

        return formulaText;
    }

    /**
    * Retrieves the total width of the table which is a function of the display
    * mode.
    * @return the width of the wizard table based on the display mode
    */
    int getWizardWidth()
    {
        int theWidth = 0;
        if (displayMode == FIELDS_PAGE)
        {
            theWidth = 236;
        }
        else if (displayMode == FORMULA_PAGE)
        {
            theWidth = 200;
        }
        else
        {
            theWidth = 305;
        }

        return theWidth;
    }

    /**
    * Returns the locale for the viewer. This is necessary to determine
    * which set of resources should be loaded.
    * @return the locale object for the viewer.
    */
    private Locale getLocale()
    {
        return locale;
    }

    /**
    * Returns a unique number that identifies each menu item
    * @return the "id" for the curret menu item.
    */
    int getMenuCounter()
    {
        return menuCounter;
    }

    /**
    * Returns the index of the formula field that appears at the start
    * of the given formula text, or -1 if no matching field can be found
    * @param formulaText the text to parse
    * @return the index of the field in the formulaFields array that
    * appears within the formula, or -1 if no matching field can be found
    */
    private int findFormulaFieldIndex(String formulaText)
    {
        int fieldNumber = -1;
        if (formulaFields != null)
        {
            // Check each formula field
            for (int i=0; i<formulaFields.size(); i++)
            {
                // See if this field appears at the start of the text
                if (formulaText.startsWith(formulaFields.getField(i).getFormulaForm()))
                {
                    // Found it
                    return i;
                }
            }
        }
        return fieldNumber;
    }

    /**
    * Returns the index of the join operator (and/or) that appears at
    * the start of the given text, or -1 if a valid join operator cannot
    * be found at the start of the string.
    * @param formula the formula to parse
    * @return the index of the join operator that in the text
    */
    private int parseJoinOperator(String formula)
    {
        int joinNumber = -1;

        // See what's at the start of the string
        if (formula.startsWith("and"))
        {
            joinNumber = 0;
        }
        else if (formula.startsWith("or"))
        {
            joinNumber = 1;
        }

        return joinNumber;
    }

    /**
    * Tries to parse an operator out of the formula, and returns
    * the operator number, if one can be recognized.
    * @param formula The text that appears immediately after the
    * name of the formula field
    * @return the OperatorNumber for the recognized operator, or -1 if
    * no known operator appears at the start of the text
    */
    private int parseOperator(String formula)
    {
        // Assume we haven't recognized anything
        int opNumber = -1;

        // The two character operators MUST be checked first. I.e., if "<"
        // is checked before "<=", then the formula could be parsed incorrectly.
        if (formula.startsWith("<>"))
        {
            // Not equal
            opNumber = 5;
        }
        else if (formula.startsWith("<="))
        {
            // Less or equal
            opNumber = 4;
        }
        else if (formula.startsWith(">="))
        {
            // Greater or equal
            opNumber = 3;
        }
        else if (formula.startsWith("<"))
        {
            // Less than
            opNumber = 2;
        }
        else if (formula.startsWith(">"))
        {
            // Greater than
            opNumber = 1;
        }
        else if (formula.startsWith("="))
        {
            // Equal
            opNumber = 0;
        }

        return opNumber;
    }

    /**
    * Retrieves the table of saved properties that can be used to
    * restore the boolean search page at a later point in time.
    * @return the state holder
    */
    protected Hashtable getState()
    {
        return state;
    }

    /**
    * Returns the report object in this Crystal Reports Viewer.
    * This is the reportDocument property exposed on the viewer.
    * @return the report object in this Crystal Reports Viewer.
    */
    ReportClientDocument getReportDocument()
    {

        return reportDocument;
    }

    /**
    * Returns the base URL (path) for the web viewer. This is the value
    * of the subdirectory where any resource files must be found.
    * @return the current base URL for the web viewer.
    */
    String getBaseUrl()
    {
        return baseUrl;
    }

    /**
    * Gets the number of records displayed per page of the result count
    * @return the number of records per page
    */
    public int getResultPageSize()
    {
        return resultPageSize;
    }

    /**
    * Retrieves the complete list of "show fields" specified during the
    * selectfields step of the search operation.
    * @return the list of show fields, or <CODE>null</CODE> if no "show
    * fields" have been specified.
    */
    public String[] getShowFields()
    {
        String fieldNames[] = null;
        if (getState().containsKey(FIELDS_KEY))
        {
            Hashtable showFields = (Hashtable)getState().get(FIELDS_KEY);
            if (showFields.containsKey(SIZE_KEY))
            {
                int numFields = ((Integer)showFields.get(SIZE_KEY)).intValue();
                fieldNames = new String[numFields];
                for (int i=0; i<numFields; i++)
                {
                    // Get the element
                    fieldNames[i] = (String)showFields.get("field" + i);
                }
            }
        }

        // If no initialized field proeprty can be found, use whatever
        // fields were actually selected in the last search
        if (fieldNames == null)
        {
            fieldNames = selectedFieldNames;
        }

        return fieldNames;
    }

    /**
    * Gets the wizard toolbar
    * @return the wizard toolbar
    */
    private Toolbar getWizardToolbar()
    {
        return wizardToolbar;
    }

    /**
    * Gets the unselectedFields
    * @return the unselectedFields
    */
    private Fields getUnselectedFields()
    {
        return unselectedFields;
    }

    /**
    * Parses a value out of the formula text. Will search until the NEXT space,
    * or if the value is a text field, until the NEXT matching quote.
    * @param formulaText the formula text to parse
    * @param type the type of the field from which the value is taken
    * @return the value if one can be parsed, null otherwise
    */
    private String extractFieldValue(String formulaText, FieldValueType type)
    {
        String fieldValue = null;

        // If this is a text streams type, we need to collect to the quotes
        if (isTextType(type))
        {
            int firstQuote = formulaText.indexOf('"');
            int secondQuote = formulaText.indexOf('"',firstQuote+1);
            int firstApostrphe = formulaText.indexOf('\'');
            int secondApostrphe = formulaText.indexOf('\'', firstApostrphe+1);

            if (firstQuote != -1 /*has quote before apos*/
            &&  secondQuote != -1 /*has enclosing quote*/
            && (firstApostrphe == -1 || firstQuote < firstApostrphe))
            {
                // Value can run until the end quote
                fieldValue = formulaText.substring(firstQuote+1, secondQuote).trim();
            }
            else if (    firstApostrphe != -1 /*has apos before quote*/
                    && secondApostrphe != -1 /*ha enclosing apos*/
                    && (firstQuote == -1 || firstApostrphe < firstQuote) )
            {
                fieldValue = formulaText.substring(firstApostrphe+1, secondApostrphe).trim();
            }
        }
        else
        {
            // Parse up to the next space, which is necessary for any other
            // field types
            int firstSpace = formulaText.indexOf(" ");
            if (firstSpace == -1)
            {
                // There is no space, so we hold the entire string. Take it all
                fieldValue = formulaText;
            }
            else
            {
                // Take what's before the first space
                fieldValue = formulaText.substring(0, firstSpace).trim();
            }
        }
        return fieldValue;
    }

    //-------------------------------------------------------------------------
    // Support for Postback
    //-------------------------------------------------------------------------

    /**
    * handles any postbacks that are needed for the boolean search page:
    * changing pages, navigating to a search result and toggling free form mode.
    * @param postbackStr the string containting the postback parameters
    */
    void handlePostBack(String postbackStr) throws ReportSDKExceptionBase
    {
        // Get the action item and act according if it is one of our listed actions
        try
        {

            Hashtable arguments = new Hashtable(StaticStrings.parseArgument(postbackStr));

            // Check for toolbar page transition
            if (arguments.containsKey("tb"))
            {
                String tabValue = (String)arguments.get("tb");
                if (tabValue.equals("formulabuild"))
                {
                    applyPostBackTab(FORMULA_PAGE, arguments);
                }
                else if (tabValue.equals("fieldspick"))
                {
                    applyPostBackTab(FIELDS_PAGE, arguments);
                }
                else if (tabValue.equals("results"))
                {
                    applyPostBackTab(RESULTS_PAGE, arguments);
                }
                else if (tabValue.equals("navresults"))
                {
                    // Parse up the value, so we know which batch of data
                    // is to be displayed
                    if (arguments.containsKey("text"))
                    {
                        String newBatch = (String)arguments.get("text");
                        batchNumber = Integer.parseInt(newBatch);
                    }
                }
            }
            // Check for navigate and free form actions
            else if (arguments.containsKey("crAction"))
            {
                String action = (String)arguments.get("crAction");
                if (action.equals("bs"))
                {
                    if (arguments.containsKey("recordno"))
                    {
                        // An empty group path to search from
                        GroupPath inputGrpPath = new GroupPath();

                        //get the current textual value for the field to show
                        String fieldValue = (String)arguments.get("fldvalue");

                        //get the current record number that we want to search for.
                        int recordNumber = Integer.parseInt((String)arguments.get("recordno"));

                        //get the current textual representation of the group path
                        String currentGroupPath = (String)arguments.get("grppath");

                        IGroupPath groupPath = new GroupPath();
                        groupPath.fromString(currentGroupPath);

                        //get the current group name that we want to search for.
                        String groupName = (String)arguments.get("grpname");

                        //get the raw report source object from the document.
                        IAdvancedReportSource reportSource = (IAdvancedReportSource)reportDocument.getReportSource();

                        //use the destination page info to figure out where the item
                        //requested is located.
                        DestinationPageInfo pageInfo = reportSource.mapRecordToPage(inputGrpPath, recordNumber, groupPath, getFormula());
                        if (pageInfo != null)
                        {
                            // Create the event that will be sent to interested parties
                            BooleanSearchNavigateEventObject event = new BooleanSearchNavigateEventObject(this);
                            event.setPageNumber(pageInfo.getPageNumber());
                            event.setSectionNumber(pageInfo.getSectionNumber());
                            event.setGroupPath(pageInfo.getGroupPath());
                            event.setFieldValue(fieldValue);

                            // The group name should appear in the message only if it is a good
                            // match for the group path of the search result
                            if (pageInfo.getGroupPath() != null && currentGroupPath != null)
                            {
                                if (pageInfo.getGroupPath().toString().equals(currentGroupPath))
                                {
                                    event.setGroupName(groupName);
                                }
                            }

                            fireNavigate(event);
                        }
                    }
                }
                else if (action.equals("freeform"))
                {
                    if (isFreeFormMode())
                    {
                        // Record that the structured view was requested from free form mode
                        setResultsOnly(true);
                    }

                    // Toggle the mode
                    setFreeForm(isFreeFormMode() ? false : true);

                    if (arguments.containsKey("formula"))
                    {
                        String fText = (String)arguments.get("formula");
                        if (fText!=null && !fText.equals("") && !fText.equals(getFormula()))
                        {
                            setFormula(fText);

                            // Always start with the initial batch when the formula has
                            // changed
                            batchNumber = INITIAL_BATCH;
                        }
                    }
                }
            }
        }
        catch (ReportSDKExceptionBase ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale(), new Object[] {postbackStr}), ex);
        }
    }

    /**
    * Escapes the quotes in a string
    */
    private String escapeHtmlQuotes(String oldString)
    {
        StringBuffer buffer = null;

        if ((oldString != null) && (oldString.indexOf("\"") >= 0))
        {
            buffer = new StringBuffer();
            for (int i=0; i<oldString.length(); i++)
            {
                char theChar = oldString.charAt(i);
                if (theChar == '"')
                {
                    buffer.append("&quot;");
                }
                else
                {
                    buffer.append(oldString.charAt(i));
                }
            }

            return buffer.toString();
        }

        return oldString;
    }

    /**
    * Escapes the characters that have a special meaning in HTML text
    */
    private String escapeHtmlText(String oldString)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<oldString.length(); i++)
        {
            char theChar = oldString.charAt(i);
            if (theChar == '&')
            {
                buffer.append("&amp;");
            }
            else if (theChar == '<')
            {
                buffer.append("&lt;");
            }
            else if (theChar == '>')
            {
                buffer.append("&gt;");
            }
            else if (theChar == '"')
            {
                buffer.append("&quot;");
            }
            else
            {
                buffer.append(theChar);
            }
        }
        return buffer.toString();
    }

    /**
    * Loads the needed globalization strings from the resource files
    */
    private void loadResourceStrings()
    {
        // Labels
        toggleSearchLabel = CrystalReportViewerResourceManager.getString("Str_ToggleSearch",getLocale());
        chooseFormulaLabel = CrystalReportViewerResourceManager.getString("Str_ChooseFormula", getLocale());
        selectFieldsLabel = CrystalReportViewerResourceManager.getString("Str_SelectFields", getLocale());
        viewResultsLabel = CrystalReportViewerResourceManager.getString("Str_ViewResults", getLocale());
        step1Label = CrystalReportViewerResourceManager.getString("Str_Step1", getLocale());
        step2Label = CrystalReportViewerResourceManager.getString("Str_Step2", getLocale());
        selectConditionLabel = CrystalReportViewerResourceManager.getString("Str_SelectCondition", getLocale());
        selectFieldsLongLabel = CrystalReportViewerResourceManager.getString("Str_SelectFieldsLong", getLocale());
        resultsLabel = CrystalReportViewerResourceManager.getString("Str_Results", getLocale());
        noResultsLabel = CrystalReportViewerResourceManager.getString("Str_NoResults", getLocale());
        fieldLabel = CrystalReportViewerResourceManager.getString("Str_Field", getLocale());
        filterTypeLabel = CrystalReportViewerResourceManager.getString("Str_FilterType", getLocale());
        valueLabel = CrystalReportViewerResourceManager.getString("Str_Value", getLocale());
        availableFieldsLabel = CrystalReportViewerResourceManager.getString("Str_AvailableFields", getLocale());
        fieldsToDisplayLabel = CrystalReportViewerResourceManager.getString("Str_FieldsToDisplay", getLocale());
        previousResultLabel = CrystalReportViewerResourceManager.getString("Str_PreviousResult", getLocale());
        moreResultLabel = CrystalReportViewerResourceManager.getString("Str_MoreResult", getLocale());
        exportTableLabel = CrystalReportViewerResourceManager.getString("Str_ExportTable", getLocale());
        closeResultsLabel = CrystalReportViewerResourceManager.getString("Str_CloseResults", getLocale());
        // Operator labels
        operatorLabels[0] = CrystalReportViewerResourceManager.getString("Str_EqualTo", getLocale());
        operatorLabels[1] = CrystalReportViewerResourceManager.getString("Str_GreaterThan", getLocale());
        operatorLabels[2] = CrystalReportViewerResourceManager.getString("Str_LessThan", getLocale());
        operatorLabels[3] = CrystalReportViewerResourceManager.getString("Str_GreaterEqual", getLocale());
        operatorLabels[4] = CrystalReportViewerResourceManager.getString("Str_LessEqual", getLocale());
        operatorLabels[5] = CrystalReportViewerResourceManager.getString("Str_NotEqual", getLocale());
        addMoreLabel = CrystalReportViewerResourceManager.getString("Str_AddMore", getLocale());
        operatorJoinLabel = CrystalReportViewerResourceManager.getString("Str_Operator", getLocale());
        // Join labels
        joinLabels[0] = CrystalReportViewerResourceManager.getString("Str_And", getLocale());
        joinLabels[1] = CrystalReportViewerResourceManager.getString("Str_Or", getLocale());
        whereLabel = CrystalReportViewerResourceManager.getString("Str_Where", getLocale());
        freeFormLabel = CrystalReportViewerResourceManager.getString("Str_FreeForm", getLocale());
        structuredLabel = CrystalReportViewerResourceManager.getString("Str_Structured", getLocale());
        unableToShowExpertLabel = CrystalReportViewerResourceManager.getString("Str_UnableToShowExpert", getLocale());
        noFormulaLabel = CrystalReportViewerResourceManager.getString("Str_NoFormula", getLocale());
        noFieldsLabel = CrystalReportViewerResourceManager.getString("Str_NoFields", getLocale());
        wrongFormulaLabel = CrystalReportViewerResourceManager.getString("Str_WrongFormula", getLocale());
        addFieldToFormulaLabel = CrystalReportViewerResourceManager.getString("Str_AddFieldToFormula", getLocale());
        // Image file names
        String newExtension = CrystalReportViewerResourceManager.getString("Str_Localized_File_Ext", getLocale());
        Object[] imageArg = new Object[] { newExtension };
        fieldsUpImage = MessageFormat.format(FIELDS_UP_IMAGE_PATTERN, imageArg);
        conditionsUpImage = MessageFormat.format(CONDITIONS_UP_IMAGE_PATTERN, imageArg);
        resultsUpImage = MessageFormat.format(RESULTS_UP_IMAGE_PATTERN, imageArg);
        fieldsDownImage = MessageFormat.format(FIELDS_DOWN_IMAGE_PATTERN, imageArg);
        conditionsDownImage = MessageFormat.format(CONDITIONS_DOWN_IMAGE_PATTERN, imageArg);
        resultsDownImage = MessageFormat.format(RESULTS_DOWN_IMAGE_PATTERN, imageArg);
        conditionsLabel = CrystalReportViewerResourceManager.getString("Str_Conditions", getLocale());
        fieldsLabel = CrystalReportViewerResourceManager.getString("Str_Fields", getLocale());
        exportGridLabel = CrystalReportViewerResourceManager.getString("Str_ExportGridTo", getLocale());
    }

    /**
    * Returns <CODE>true</CODE> if the specified field name corresponds
    * to a field that was chosen for this search.
    * @param fieldName The friendly name of the field
    * @return <CODE>true</CODE> if the field was selected,
    * <CODE>false</CODE> otherwise
    */
    private boolean isSelectedField(String fieldName)
    {
        boolean fieldExists = false;
        if (selectedFieldNames.length <= 0)
        {
            return false;
        }

        // Search the list for the field
        for (int i=0; i<selectedFieldNames.length; i++)
        {
            if (selectedFieldNames[i].equals(fieldName))
            {
                fieldExists = true;
                break;
            }
        }
        return fieldExists;
    }

    /**
    * Determines if the structured view was requested while in free form mode.
    * @return whether free form mode was left
    */
    private boolean isResultsOnly()
    {
        return resultsOnly;
    }

    /**
    * Determines if we can show the formula build page
    * @return whether we can show the formula build page
    */
    public boolean isEnableFormulaBuildPage()
    {
        return formulaBuildEnabled;
    }

    /**
    * Determines if we can show the select fields page
    * @return whether we can show the select fields page
    */
    public boolean isEnableSelectFieldsPage()
    {
        return selectFieldsEnabled;
    }

    /**
    * @return whether we are showing the wizard or not
    */
    boolean isWizardVisible()
    {
        return wizardVisible;
    }

    /**
    * Determines if the current display mode is set to "formula"
    * @return true if display mode is in formula mode
    */
    private boolean isFormulaMode()
    {
        return displayMode == FORMULA_PAGE;
    }

    /**
    * Returns whether the free form mode should be shown or not
    */
    private boolean isFreeFormMode()
    {
        return freeForm;
    }

    /**
    * Determines if selectable fields exist and a valid formula has
    * been specified.
    * @return true if preconditions for searching are met, false otherwise
    */
    private boolean canSearch()
    {
        return (getFormula() != null)
            && !(getFormula().equals(""))
            && (displayFields != null)
            && (selectedFieldNames != null);
    }

    /**
    * Returns whether this control is being set up on an inline search viewer
    * or not
    * @return whether this is an inline search control
    */
    boolean isInlineMode()
    {
        return inlineMode;
    }

    /**
    * Determines if the current display mode is set to "results"
    * @return true if display mode is in results mode
    */
    private boolean isResultsMode()
    {
        return displayMode == RESULTS_PAGE;
    }

    /**
    * Determines if the current display mode is set to "fields"
    * @return true if display mode is in fields mode
    */
    private boolean isFieldsMode()
    {
        return displayMode == FIELDS_PAGE;
    }

    /**
    * Restores the control from a state object that was produced
    * by saveState.
    * @param state state the properties of the viewer object.
    */
    void restoreState(Object state)
    {
        //cast the state reference to the hashtable that was produced
        //by saveState.
        Hashtable hash = (Hashtable)state;

        if (hash.containsKey("pagenumber"))
        {
            // Get the display mode last used (field, results, etc)
            displayMode = ((Integer)hash.get("pagenumber")).intValue();
        }

        if (hash.containsKey("batchno"))
        {
            // Get the last batch number
            batchNumber = ((Integer)hash.get("batchno")).intValue();
        }

        if (hash.containsKey("formula"))
        {
            // Get the formula
            setFormulaText( (String) hash.get("formula") );
        }

        if (hash.containsKey("freeform"))
        {
            // Get the freeform mode, which indicates if we are showing the fields
            // or the free form edit box
            setFreeForm(((Boolean)hash.get("freeform")).booleanValue());
        }

        if (hash.containsKey("fields"))
        {
            // Get the fields
            Hashtable showFields = (Hashtable)hash.get("fields");
            if (showFields.containsKey(SIZE_KEY))
            {
                int numFields = ((Integer)showFields.get(SIZE_KEY)).intValue();
                String[] fieldNames = new String[numFields];
                for (int i=0; i<numFields; i++)
                {
                    // Get the element
                    fieldNames[i] = (String)showFields.get("field" + i);
                }

                // Set this into the property
                setFieldNames(fieldNames);
            }
        }
    }

    /**
    * Determines if the specified type represents a "text" type, i.e. a
    * string or memo.
    * @param fieldType the type of the field to check
    * @return true if the type is a string type, false otherwise
    */
    private boolean isTextType(FieldValueType fieldType)
    {
        return (fieldType == FieldValueType.stringField)
            || (fieldType == FieldValueType.persistentMemoField)
            || (fieldType == FieldValueType.transientMemoField);
    }

    /**
    * Updates the current display mode to whatever was specified in the
    * postback arguments. Also parses any changed value for the formula
    * and collects field names.
    * @param newDisplayMode the new display mode for wherever we're going
    * @param args the clientside select arguments
    */
    private void applyPostBackTab(int newDisplayMode, Hashtable args)
    {
        displayMode = newDisplayMode;

        // Check for "type" values, which would have been generated by the new
        // "text" values that were posted. These values will cause us to scan the
        // new text values and parse up the result
        if (args.containsKey("type") && args.containsKey("text") )
        {
            String textType = (String)args.get("type");
            String textValue = (String)args.get("text");

            // If this was a change to the fields list, then we parse the value.
            if (textType.equals("fields"))
            {
                parseFieldNames(textValue);
            }
            // If this was an edit to a formula value, then we parse that up and
            // need to get ready to redraw the form
            else if (textType.equals("formula"))
            {
                if (textValue!=null && !textValue.equals("") && !textValue.equals(getFormula()))
                {
                    setFormula(textValue);
                    // Always start with the initial batch when the formula has
                    // changed
                    batchNumber = INITIAL_BATCH;
                }
            }
        }
    }

    /**
    * Resets the state of the viewer.
    */
    protected void reset()
    {
        //clear all selected items for this postback update.
        commandBuilder = null;
        gridContent = null;
        wizardToolbar = null;
        topToolbar = null;
        formulaFields = null;
        unselectedFields = null;
        resultsOnly = false;
        inlineMode = false;
    }

    /**
    * Builds a javascript string needed to draw the formula into the rows of
    * the grid
    */
    private String buildFormulaScript()
    {
        String formulaScript = null;

        // Get the formula
        String formula = getFormula().trim();

        // Process the formula further
        StringBuffer javaScript = new StringBuffer();
        boolean valid = true;
        int joinNumber = -1;
        while (formula != null)
        {
            // Figure out some values that we will need
            int fieldNumber = findFormulaFieldIndex(formula);
            if (fieldNumber <= -1 || !isFormattableType(formulaFields.getField(fieldNumber).getType()))
            {
                // No field. Give up with formula
                valid = false;
                break;
            }
            // Remove the field and the upcoming operator
            IField theField = formulaFields.getField(fieldNumber);
            formula = formula.substring(theField.getFormulaForm().length()).trim();

            // Get the operator number
            int operatorNumber = parseOperator(formula);
            if (operatorNumber <= -1)
            {
                valid = false;
                break;
            }

            // Remove the operator text, which has two characters for the
            // operators numbered above 2
            formula = formula.substring(operatorNumber>2 ? 2 : 1).trim();

            // Get the value
            String fieldValue = extractFieldValue(formula, theField.getType());
            if (fieldValue == null || fieldValue.length() <= 0)
            {
                valid = false;
                break;
            }
            int fieldValueIndex = formula.indexOf(fieldValue);
            int fvLength = fieldValue.length();
            if (isTextType(theField.getType()))
            {
                // Add the quote, since this will be stripped off
                // by the extract method
                fvLength += 1;
            }

            // Remove the value
            formula = formula.substring(fieldValueIndex + fvLength).trim();

            // Get the join number
            int nextJoinNumber = parseJoinOperator(formula);
            if (nextJoinNumber <= -1)
            {
                // Join number is optional on the last row
                if (formula.length() > 0)
                {
                    valid = false;
                    break;
                }
            }

            if (nextJoinNumber <= -1)
            {
                // Killing the "text" version of the formula will force the loop to terminate
                formula = null;
            }
            else
            {
                // Remove the upcoming join
                formula = formula.substring(nextJoinNumber==0 ? 3 : 2).trim();
            }

            String fillEmpty = "false";
            // Some browsers must fill in the row by hand
            if ((getDeviceInfo() != null) && (getDeviceInfo().getBrowserType() == BrowserType.Undefined))
            {
                fillEmpty = "true";
            }

            javaScript.append("addRowToFormulaTable(");
            // Tell the addRow to fill in an empty row
            javaScript.append(fillEmpty);
            javaScript.append(", ");
            javaScript.append(toListIndex(fieldNumber));
            javaScript.append(", ");
            javaScript.append(operatorNumber);
            // Encapsulate the value in quotes and escape any quotes
            // in the actual value
            javaScript.append(", \"" + escapeJsString(fieldValue) + "\"");
            // Pass in the join that precedes this row
            javaScript.append(", ");
            javaScript.append(joinNumber);
            javaScript.append(");\r\n");
            joinNumber = nextJoinNumber;
        }

        // Tag the formula information onto the end of viewer script
        if (valid)
        {
            formulaScript = javaScript.toString();
        }
        return formulaScript;
    }

    /**
    * Returns the position of the given formula field within the list of
    * formattable fields that is sent down to the page.
    */
    private int toListIndex(int fieldNumber)
    {
        int listIndex = 0;
        for (int i=0; i<fieldNumber; i++)
        {
            if (isFormattableType(formulaFields.getField(i).getType()))
            {
                listIndex++;
            }
        }
        return listIndex;
    }

    /**
    * Performs the actual search operation (if possible) and updates the current
    * state of the viewer appropriately.
    */
    void performSearch() throws ReportSDKExceptionBase
    {
        // Collect the strings needed to display the dialog
        loadResourceStrings();

        // Determine if we can switch to formula mode
        if (isWizardVisible())
        {
            enableFormulaMode();
        }

        // Handle any rebuilds of the formula that might be necessary
        if ( (isEnableFormulaBuildPage()) && (isFormulaMode()) )
        {
            loadFormulaFields();
            buildFormulaRows();
        }
        // If we're on the select fields page, then build up the field listboxes
        else if ((isEnableSelectFieldsPage()) && (isFieldsMode()))
        {
            resolveDisplayFields();
            computeUnselectedFields();
        }
        else
        {
            resolveDisplayFields();
            if (canSearch())
            {
                //get the Search Controlelr.
                SearchController searchController = reportDocument.getSearchController();

                //create a cursor using a group path defaulted to empty and
                //the set of display fields.
                GroupPath grpPath = new GroupPath();

                //get the current row set meta data describing the fields to show.
                IRowsetMetaData metadata = new RowsetMetaData();
                metadata.setDataFields(displayFields);

                //create a filter
                IFilter filter = new Filter();
                filter.setFreeEditingText(getFormula());

                //Create a new cursor implementation giving also the
                //the database and group dimensions that should be used.
                SearchResultCursor cursor = searchController.createCursor(grpPath, metadata, filter, true);
                cursor.moveFirst();

                if (!cursor.isEOF())
                {
                    // Create a new grid content
                    gridContent = new GridContent();
                    gridContent.setCaptions(selectedFieldNames);
                    gridContent.setCaptionStyle("crsearchresults");
                    gridContent.setCursor(cursor);
                    gridContent.setContentStyle("crsearchresults");
                    if (isInlineMode())
                    {
                        gridContent.setPageSize(-1);
                        gridContent.setStartRecordNumber(0);
                    }
                    else
                    {
                        // The grid content is paged by the result page size. The
                        // start record is based on the number of pages that have passed.
                        gridContent.setPageSize(getResultPageSize());
                        gridContent.setStartRecordNumber(batchNumber * getResultPageSize());

                        // Edit the toolbar in case we've changed the page
                        gridContent.setBottomToolbar(createResultsToolbar());
                    }
                }
            }
        }

        // Edit the wizard toolbar as needed
        refreshWizardToolbar();
    }

    public void removeBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
    {
        getListeners().remove(LISTENER_KEY);
    }

    /**
    * Outputs the HTML control to the specified writer object.
    */
    void writeControl(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        writer.write("<table width=100% cellspacing=0 cellpadding=0><tr><td width=100% valign=top>\r\n");

        // Write out the body of the wizard
        writeBody(writer);

        writer.write ("</td></tr></table>");
    }

    //-------------------------------------------------------------------------
    // Render support
    //-------------------------------------------------------------------------

    // -------------------------------------------------------------------
    //
    // writeWizardSteps ---
    //
    // -------------------------------------------------------------------
    private void writeWizardSteps(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        // Headings for the step that the user is on, and of the steps remaining
        writer.write( "<b>&nbsp;&nbsp;&nbsp;");
        writer.write( conditionsLabel );
        writer.write( ": " );
        if ( isEnableSelectFieldsPage() )
        {
            writer.write(step2Label);
        }
        else
        {
            writer.write(step1Label);
        }
        writer.write( ": " );
        writer.write( selectConditionLabel );
        writer.write( "</b>" );


        // Write either the formula list or a free form edit box
        if (isFreeFormMode())
        {
            writeFreeFormHtml(writer);
        }
        else
        {
            writeFormulaRowsHtml(writer);
        }

    } // writeWizardSteps

    // -------------------------------------------------------------------
    //
    // writeFreeFormHtml ---
    //
    // -------------------------------------------------------------------
    private void writeFreeFormHtml(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        // Upper part on left is label and toolbar. In the upper right is
        // the button to get back to structured mode.
        writer.write( "<table align=left class=\"crwizardformula\" name=\"FormulaTable\" id=\"FormulaTable\"><tr>" );
        writer.write("<td width=\"100px\"></td>");

        // If the structured view was requested but we are still in free form
        // mode, tell the user that it could not be shown
        if (isResultsOnly())
        {
            writer.write("<td></td><td>");
            writer.write(unableToShowExpertLabel);
            writer.write("</td></tr><tr><td></td>");
        }
        Toolbar toolbar = createFormulaToolbar();
        if ( toolbar != null )
        {
            writer.write( "<td class=\"" );
            writer.write( toolbar.getStyleClassName() );
            writer.write( "\">" );
            renderToolbar( writer, toolbar );
            writer.write("</td>");
        }
        else
        {
            writer.write("<td></td>");
        }

        // Second row has a scrolling edit box
        writer.write("<td><textarea  name=\"FormulaText\" id=\"FormulaText\" wrap rows=5 style=\"width:400px\">");
        if ((getFormula() != null) && !(getFormula().equals("")))
        {
            writer.write(escapeHtmlText(getFormula()));
        }
        writer.write("</textarea></td></tr>");

        // Third row has the button for the structured mode
        writer.write ("<tr><td></td><td></td><td>" );
        writer.write( "<input type=button value=\"" );
        writer.write(structuredLabel);
        writer.write("\" onClick=\"");
        CrystalCommandBuilder command = getCommandBuilder();
        command.addNameValuePair("crAction", "freeform");
        command.addNameJavascriptCommandPair("formula", "CreateFormula()");
        writer.write( command.getCommandString() );
        writer.write( "\">" );
        writer.write("</td></tr>");
        writer.write("</table>");
    }

    // -------------------------------------------------------------------
    //
    // writeResultsHtml ---
    //
    // -------------------------------------------------------------------
    private void writeResultsHtml(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        // Labels for the step
        if ( isInlineMode() == false )
        {
            if (gridContent != null)
            {
                writeExportScript(writer);
            }

            writer.write( "<b>&nbsp;&nbsp;&nbsp;");
            writer.write(resultsLabel);
            writer.write(": </b>");

            if (gridContent != null)
            {
                writer.write("<span style=\"font-size:10pt;font-family:verdana, Arial;margin-left:70px\" >");
                writer.write( exportGridLabel );
                writer.write("&nbsp;&nbsp;");

                writer.write("<a href=\"javascript:doExportTable('");
                writer.write("MS Word");
                writer.write("');\">");
                writer.write( "MS Word" );
                writer.write("</a>&nbsp;&nbsp;");
                writer.write("<a href=\"javascript:doExportTable('");
                writer.write("MS Excel");
                writer.write("');\">");
                writer.write( "MS Excel" );
                writer.write("</a>&nbsp;&nbsp;");
                writer.write("<a href=\"javascript:doExportTable('");
                writer.write("HTML");
                writer.write("');\">");
                writer.write( "HTML" );
                writer.write("</a>&nbsp;&nbsp;");
                writer.write( "</span>" );
            }
        }

        if ( gridContent != null )
        {
            // Render the table of search results in HTML
            writer.write("<table align=left cellpadding=2 cellspacing=2><tr><td>\r\n");
            ReportRendererBase gridRenderer = new GridRenderer();
            gridRenderer.setCommandBuilder(getCommandBuilder());
            gridRenderer.setImagePrefix(getBaseUrl() + "images/toolbar/");
            gridRenderer.setImageSuffix("");
            gridRenderer.setDevice(new DeviceInfo(BrowserType.IE8));
            gridRenderer.render(gridContent, writer);
            writer.write("</td></tr></table>\r\n");
        }
        else
        {
            writer.write("<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>" );
            writer.write(noResultsLabel);
            writer.write("&nbsp;&nbsp;");
            if ((getFormula() != null) && !(getFormula().equals("")))
            {
                if ((getShowFields() != null) && (getShowFields().length > 0))
                {
                    writer.write(wrongFormulaLabel);
                }
                else
                {
                    writer.write(noFieldsLabel);
                }
            }
            else
            {
                writer.write(noFormulaLabel);
            }
            writer.write("</b>");
        }
    }

    // -------------------------------------------------------------------
    //
    // writeFieldsHtml ---
    //
    // -------------------------------------------------------------------
    private void writeFieldsHtml(Writer writer) throws IOException, ReportSDKExceptionBase
    {
        // Labels for the step
        writer.write( "<b>&nbsp;&nbsp;&nbsp;");
        writer.write(fieldsLabel);
        writer.write(": ");
        writer.write(step1Label);
        writer.write(": ");
        writer.write(selectFieldsLongLabel);
        writer.write( "</b>" );

        // We'll have the displays for the fields now
        writer.write("<table align=left class=\"crwizardfields\" ><tr>");
        // Field names header
        writer.write("<td width=\"100px\"></td><td>");
        writer.write(availableFieldsLabel);
        writer.write("</td><td></td><td>");
        writer.write(fieldsToDisplayLabel);
        writer.write("</td><td></td></tr>");
        //Write table for both list boxes
        int size = 0;
        // If there are unselected fields, add the length of that array to the size of
        // the real list boxes
        if (unselectedFields != null)
        {
            size += unselectedFields.size();
        }
        // Same deal, but for selected fields
        if (selectedFieldNames != null)
        {
            size += selectedFieldNames.length;
        }
        writer.write("<td></td><td valign=top><select id=\"unselectedFields\" name=\"unselectedFields\" multiple=true size=\"" + size + "\">\r\n");
        // Add each of the unselected fields
        if (unselectedFields != null)
        {
            for (int i=0; i<unselectedFields.size(); i++)
            {
                writer.write("<option>");
                writer.write(escapeHtmlText(unselectedFields.getField(i).getLongName(((ClientDocument)reportDocument).getLocale())));
                writer.write("</option>");
            }
        }
        writer.write("</select></td>\r\n");

        // The next column will hold "add" and "remove" buttons
        writer.write("<td><table>");
        writer.write("<tr><td><input type=button value=\">\" style=\"width:32\" onClick=\"addToSelected();\"></td></tr>");
        writer.write("<tr><td><input type=button value=\">>\" style=\"width:32\" onClick=\"addAllToSelected();\"></td></tr>");
        writer.write("<tr><td><input type=button value=\"<\" style=\"width:32\" onClick=\"addToUnselected();\"></td></tr>");
        writer.write("<tr><td><input type=button value=\"<<\" style=\"width:32\" onClick=\"addAllToUnselected();\"></td></tr>");
        writer.write("</table></td>\r\n");

        // Last list box holds selected fields
        writer.write("<td valign=top><select id=\"selectedFields\" name=\"selectedFields\" multiple=true size=\"" + size + "\">\r\n");
        // Add each of the selected fields to the list
        if (selectedFieldNames != null)
        {
            for (int i=0; i<selectedFieldNames.length; i++)
            {
                writer.write("<option>");
                writer.write(escapeHtmlText(selectedFieldNames[i]));
                writer.write("</option>");
            }
        }
        writer.write("</select></td>\r\n");

        // A couple of images are used as buttons to move things up and down
        writer.write("<td valign=\"top\">");
        writer.write("<img src=\"" + getBaseUrl());
        writer.write("images/toolbar/");
        writer.write(UP_FIELD_IMAGE_FILE);
        writer.write("\" width=19px height=21px onclick=\"moveSelectedFieldUp();\"><br>");
        writer.write("<img src=\"" + getBaseUrl());
        writer.write("images/toolbar/");
        writer.write(DOWN_FIELD_IMAGE_FILE);
        writer.write("\" width=19px height=21px onclick=\"moveSelectedFieldDown();\">");
        writer.write("</td>\r\n");
        writer.write ("</tr>");

        // Close out the table for the select areas
        writer.write ("</table>" );
    }

    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // writeFormulaRowsHtml ---
    //      INPUT: none
    //      OUTPUT: The rows of the formula
    //      EXTERNAL DATA REFERENCED: formulaFields
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    private void writeFormulaRowsHtml(Writer writer) throws IOException
    {

        // Begin the table
        writer.write("<table align=left class=\"crwizardformula\" name=\"FormulaTable\" id=\"FormulaTable\"><tr>");
        // Pad the beginning a bit
        writer.write("<td width=100px></td>");

        // Field name header
        writer.write ("<td>");
        writer.write(fieldLabel);
        writer.write ("</td><td>");

        // If the locale is Japanese, then we reverse the order of the
        // value and type labels

        if (getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage()) )
        {
            writer.write("</td><td>");
            writer.write(valueLabel);
            writer.write("</td><td>");
            writer.write(filterTypeLabel);
        }
        else
        {
            writer.write(filterTypeLabel);
            writer.write("</td><td>");
            writer.write(valueLabel);
        }


        // We will add the first row's html into the table here, but our
        // table setup is complete
        String addFillRow = "false";
        if ((getDeviceInfo() != null) && (getDeviceInfo().getBrowserType() == BrowserType.Undefined))
        {
            addFillRow = "true";
        }
        writer.write("</td></tr>");
        writer.write( "<tr><td></td><td colspan=2>" );
        writer.write("<input type=button value=\"");
        writer.write( addMoreLabel );
        writer.write("\" onClick=\"addRowToFormulaTable( ");
        writer.write(addFillRow);
        writer.write(", 0, 0, null, 0 );\">");
        writer.write("</td>");

        // The free form mode is activated from this button
        writer.write( "<td><input type=button value=\"" );
        writer.write(freeFormLabel);

        writer.write("\" onClick=\"");
        CrystalCommandBuilder command = getCommandBuilder();
        command.addNameValuePair("crAction", "freeform");
        command.addNameJavascriptCommandPair("formula", "CreateFormula()");
        writer.write( command.getCommandString() );
        writer.write( "\" ></td>" );
        writer.write( "</tr></table>");

        // Render out the necessary javascript
        StringBuffer formulaFieldsBuffer = new StringBuffer();
        StringBuffer needsQuotesBuffer = new StringBuffer();

        // Add each formula field to the buffers as a string
        for (int i=0; i<formulaFields.size(); i++)
        {
            IField aField = formulaFields.getField(i);
            FieldValueType theType = aField.getType();
            if(isFormattableType(theType) )
            {
                // The list must be separated by separators. The JavaScript needs to know where a
                // FormulaField stops and another starts
                if (needsQuotesBuffer.length() > 0)
                {
                    formulaFieldsBuffer.append("*|*|");
                    needsQuotesBuffer.append("*|*|");
                }
                formulaFieldsBuffer.append(escapeHtmlQuotes(aField.getFormulaForm()));
                if (isTextType(theType))
                {
                    needsQuotesBuffer.append("true");
                }
                else
                {
                    needsQuotesBuffer.append("false");
                }
            }
        }

        // Send down some hidden values containing the list of formula field names
        // as self-closing tags with a name corresponding to the variable. Each
        // is separated by the special separator "*|*|"
        writer.write( "<input type=\"hidden\" name=\"FormulaFields\" id=\"FormulaFields\" value=\"" );
        writer.write(formulaFieldsBuffer.toString());
        // If the field is a text-based field, it will require quotes, so send down the indicator
        // array
        writer.write( "\">\r\n<input type=\"hidden\" name=\"NeedsQuotes\" id=\"NeedsQuotes\" value=\"" );
        writer.write(needsQuotesBuffer.toString());
        // Another value needed by the javascript
        writer.write( "\">\r\n<input type=\"hidden\" name=\"FormulaOps\" id=\"FormulaOps\" value=\"" );
        for (int i=0; i<operatorLabels.length; i++)
        {
            // Make sure we actually have an operator there
            if (operatorLabels[i] != null)
            {
                if (i>0)
                {
                    writer.write("*|*|");
                }
                writer.write(operatorLabels[i]);
            }
        }
        writer.write( "\">\r\n<input type=\"hidden\" name=\"JoinName\" id=\"JoinName\" value=\"" );
        writer.write(operatorJoinLabel);
        writer.write( "\">\r\n<input type=\"hidden\" name=\"Joins\" id=\"Joins\" value=\"" );
        for (int i=0; i<joinLabels.length; i++)
        {
            if (i>0)
            {
                writer.write("*|*|");
            }
            writer.write(joinLabels[i]);
        }

        // Tell the javascript if the operator should appear before the various fields
        writer.write( "\">\r\n<input type=\"hidden\" name=\"OpsFirst\" id=\"OpsFirst\" value=\"" );
        // If this is Japanese, then the "where" label is sent down as well
        if (getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage()))
        {
            writer.write("false");
            writer.write("\">\r\n<input type=\"hidden\" name=\"Where\" id=\"Where\" value=\"");
            writer.write(whereLabel);
        }
        else
        {
            writer.write("true");
        }

        // Send down the beginning number of rows
        writer.write( "\">\r\n<input type=\"hidden\" name=\"NumberOfRows\" id=\"NumberOfRows\" value=\"0\">\r\n" );

        // Send the formula script down with the page, or keep it as the
        // pending script for a browser that the viewer does not know
        if ((getDeviceInfo() != null) && (getDeviceInfo().getBrowserType() == BrowserType.Undefined))
        {
            setPendingScript(getFormulaScript());
        }
        else
        {
            writer.write("<script language=\"javascript\">");
            writer.write(getFormulaScript());
            writer.write("</script>");
        }

    }

    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // writeTitleImage ---
    //      INPUT: none
    //      OUTPUT: Just some HTML
    //      EXTERNAL DATA REFERENCED: baseUrl
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    private void writeTitleImage(Writer writer) throws IOException
    {
        writer.write("<img src=\"" + getBaseUrl());
        writer.write("images/toolbar/");
        writer.write(TITLE_IMAGE_FILE);
        writer.write("\" width=25px height=205px>");
    }

    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // renderToolbar ---
    //      INPUT: writer The writer to use for output
    //              toolbar The toolbar to render
    //      OUTPUT: The toolbar has been rendered to the writer
    //      EXTERNAL DATA REFERENCED: None
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    private void renderToolbar(Writer writer, Toolbar toolbar)
                                                throws IOException,
                                                    ReportSDKExceptionBase
    {
        //Variable declarations.
        ReportRendererBase renderer;

        //Instantiate the toolbar text renderer.
        renderer = new ToolbarRenderer();

        //Assign the command builder used to generate
        //report commands.
        renderer.setCommandBuilder(getCommandBuilder());

        //Tell the renderer how to prefix the button images.
        renderer.setImagePrefix(getBaseUrl() + "images/toolbar/");
        renderer.setImageSuffix("");

        //tell the renderer what device type that we're being
        //rendered for.
        renderer.setDevice(getDeviceInfo());

        //see if we need to fire a notification/decoration intercept for the toolbar.
        IBeforeRenderViewItemEventListener listener = (IBeforeRenderViewItemEventListener)getListeners().get(IBeforeRenderViewItemEventListener.class);

        if (listener != null)
        {
            //create a new instance of the event object.
            BeforeRenderViewItemEvent event = new BeforeRenderViewItemEvent(toolbar);

            //set the type of object that we're notifying.
            event.setType("Toolbar");

            //fire the event.
            listener.beforeRenderViewItem(event);
        }

        //get any registered decoration listeners.
        AfterRenderContentEventListener decorationAfterRenderContentEventListener = (AfterRenderContentEventListener)getListeners().get(AfterRenderContentEventListener.class);

        AfterRenderEventListener decorationAfterRenderEventListener =
                                (AfterRenderEventListener)getListeners().get(AfterRenderEventListener.class);

        AfterRenderObjectEventListener decorationAfterRenderObjectEventListener = (AfterRenderObjectEventListener)getListeners().get(AfterRenderObjectEventListener.class);

        BeforeRenderContentEventListener decorationBeforeRenderContentEventListener = (BeforeRenderContentEventListener)getListeners().get(BeforeRenderContentEventListener.class);

        BeforeRenderDrilldownEventListener decorationBeforeRenderDrilldownEventListener = (BeforeRenderDrilldownEventListener)getListeners().get(BeforeRenderDrilldownEventListener.class);

        BeforeRenderEventListener decorationBeforeRenderEventListener = (BeforeRenderEventListener)getListeners().get(BeforeRenderEventListener.class);

        BeforeRenderObjectEventListener decorationBeforeRenderObjectEventListener = (BeforeRenderObjectEventListener)getListeners().get(BeforeRenderObjectEventListener.class);

        OnRenderStyleEventListener decorationOnRenderStyleEventListener = (OnRenderStyleEventListener)getListeners().get(OnRenderStyleEventListener.class);

        OnRenderScriptEventListener decorationOnRenderScriptEventListener = (OnRenderScriptEventListener)getListeners().get(OnRenderScriptEventListener.class);

        try
        {
            if (decorationAfterRenderContentEventListener != null)
            {
                renderer.addAfterRenderContentEventListener(decorationAfterRenderContentEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderContentEvent", getLocale()), ex);
        }

        try
        {
            if (decorationAfterRenderEventListener != null)
            {
                renderer.addAfterRenderEventListener(decorationAfterRenderEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderEvent", getLocale()), ex);
        }

        try
        {
            if (decorationAfterRenderObjectEventListener != null)
            {
                renderer.addAfterRenderObjectEventListener(decorationAfterRenderObjectEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_AfterRenderObjectEvent", getLocale()), ex);
        }

        try
        {
            if (decorationBeforeRenderContentEventListener != null)
            {
                renderer.addBeforeRenderContentEventListener(decorationBeforeRenderContentEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderContentEvent", getLocale()), ex);
        }

        try
        {
            if (decorationBeforeRenderDrilldownEventListener != null)
            {
                renderer.addBeforeRenderDrilldownEventListener(decorationBeforeRenderDrilldownEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_DrillEvent", getLocale()), ex);
        }

        try
        {
            if (decorationBeforeRenderEventListener != null)
            {
                renderer.addBeforeRenderEventListener(decorationBeforeRenderEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderEvent", getLocale()), ex);
        }

        try
        {
            if (decorationBeforeRenderObjectEventListener != null)
            {
                renderer.addBeforeRenderObjectEventListener(decorationBeforeRenderObjectEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", getLocale()), ex);
        }

        try
        {
            if (decorationOnRenderStyleEventListener != null)
            {
                renderer.addOnRenderStyleEventListener(decorationOnRenderStyleEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderStyleEvent", getLocale()), ex);
        }

        try
        {
            if (decorationOnRenderScriptEventListener != null)
            {
                renderer.addOnRenderScriptEventListener(decorationOnRenderScriptEventListener);
            }
        }
        catch (TooManyListenersException ex)
        {
            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_OnRenderScriptEvent", getLocale()), ex);
        }

        renderer.render(toolbar, writer);

        if (decorationAfterRenderContentEventListener != null)
        {
            renderer.removeAfterRenderContentEventListener();
        }

        if (decorationAfterRenderEventListener != null)
        {
            renderer.removeAfterRenderEventListener();
        }

        if (decorationAfterRenderObjectEventListener != null)
        {
            renderer.removeAfterRenderObjectEventListener();
        }

        if (decorationBeforeRenderContentEventListener != null)
        {
            renderer.removeBeforeRenderContentEventListener();
        }

        if (decorationBeforeRenderDrilldownEventListener != null)
        {
            renderer.removeBeforeRenderDrilldownEventListener();
        }

        if (decorationBeforeRenderEventListener != null)
        {
            renderer.removeBeforeRenderEventListener();
        }

        if (decorationBeforeRenderObjectEventListener != null)
        {
            renderer.removeBeforeRenderObjectEventListener();
        }

        if (decorationOnRenderStyleEventListener != null)
        {
            renderer.removeOnRenderStyleEventListener();
        }

        if (decorationOnRenderScriptEventListener != null)
        {
            renderer.removeOnRenderScriptEventListener();
        }

        //see if we need to fire a notification/decoration intercept for the toolbar.
        IAfterRenderViewItemEventListener afterRenderViewItemListener = (IAfterRenderViewItemEventListener)getListeners().get(IAfterRenderViewItemEventListener.class);

        if (afterRenderViewItemListener != null)
        {
            //create a new instance of the event object.
            AfterRenderViewItemEvent event = new AfterRenderViewItemEvent(toolbar);

            //set the type of object that we're notifying.
            event.setType("Toolbar");

            //fire the event.
            afterRenderViewItemListener.afterRenderViewItem(event);
        }
    } // End private void renderToolbar(

    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // writeBody ---
    //      INPUT: writer The output writer
    //      OUTPUT: The body of the wizard page
    //      EXTERNAL DATA REFERENCED: formulaFields, wizardToolbar
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    void writeBody(Writer writer) throws IOException, ReportSDKExceptionBase
    {

        // This table resizes the toolbars and content to fit the available space
        writer.write("<table width=100% height=100% cellspacing=0>");

        // Render the wizard toolbar that displays the wizard tab names
        if (isInlineMode() == false && getWizardToolbar() != null)
        {
            // Each item in the toolbar is rendered in a separate table cell.
            writer.write("<tr><td width=100% valign=top>");
            writer.write("<table class=\"crwizardtoolbar\" cellspacing=0 cellpadding=0 width=\"100%\" height=32px>");

            writer.write("<tr>\r\n");
            if (getWizardToolbar() != null)
            {
                writer.write("<td class=\"");
                writer.write(getWizardToolbar().getStyleClassName());
                writer.write("\" width=100% height=100% valign=bottom align=left >");

                renderToolbar(writer, getWizardToolbar());

                writer.write("</td>\r\n");
            }
            writer.write("</tr></table></td></tr>");
        }

        // We'll have a row that contains the text for the individual steps and the label for
        // the conditions button and just below it, the parts of the formula
        if ( isInlineMode() == false )
        {
            writer.write( "<tr><td class=\"crwizard\">" );
        }
        else
        {
            writer.write( "<tr><td >" );
        }

        // Write the page that belongs to the current display mode
        if ((isEnableFormulaBuildPage()) && (isFormulaMode()))
        {
            writeWizardSteps(writer);
        }
        else if ( (isEnableSelectFieldsPage()) && (isFieldsMode()) )
        {
            writeFieldsHtml(writer);
        }
        else
        {
            writeResultsHtml(writer);
        }

        writer.write ("</td></tr></table>");
    }

    //-------------------------------------------------------------------------
    /**
    * Saves the control state so that it can be restored later.
    */
    Object saveState()
    {
        Hashtable state = new Hashtable();

        String formula = getFormula();
        if(formula != null && formula.length() > 0)
        {
            state.put("formula", getFormula());
        }

        // Save the current display mode of the page
        if (displayMode > 0)
        {
            state.put("pagenumber", new Integer(displayMode));
        }

        // Save the batch number, if there is one
        if (batchNumber > 0)
        {
            state.put("batchno", new Integer(batchNumber));
        }

        // Save the free form flag
        if (freeForm)
        {
            state.put("freeform", new Boolean(freeForm));
        }

        // we want to collect the names of the showFields and save them
        Hashtable fields = new Hashtable();
        if (selectedFieldNames != null && selectedFieldNames.length > 0)
        {
            int numFields = selectedFieldNames.length;
            for (int i=0; i<numFields; i++)
            {
                fields.put("field"+i, selectedFieldNames[i]);
            }
            fields.put(SIZE_KEY, new Integer(numFields));

            // Put this field list into our state object
            state.put(FIELDS_KEY, fields);
        }

        return state;
    }

    /**
    * Records whether the structured view was requested while in free form mode.
    * @param resultsOnly whether free form mode was left
    */
    private void setResultsOnly( boolean resultsOnly )
    {
        this.resultsOnly = resultsOnly;
    }

    /**
    * Sets the command builder that may be used to build URL commands
    * back to this search control
    * @param builder the builder used to build commands for the potential
    * postback/reentry from this search control
    */
    void setCommandBuilder(CrystalCommandBuilder builder)
    {
        commandBuilder = builder;
    }

    /**
    * Set the unique name of the form
    * @param formName the unique name of the form
    */
    void setFormName(String formName)
    {
        this.formName = formName;
    }

    //-------------------------------------------------------------------------
    /**
    * Specifies the device (viewer, browser, printer, etc.) to which the report
    * is being rendered.
    * @param device The device to which the report is being rendered.
    */
    //-------------------------------------------------------------------------
    void setDeviceInfo( DeviceInfo device )
    {
        deviceInfo = device;
    }

    //-------------------------------------------------------------------------
    /**
    * Specifies whether the "formula" edit page of the advanced search
    * viewer is available to the end user.
    * @param isEnabled true if the page is available to the user,
    * false otherwise.
    */
    //-------------------------------------------------------------------------
    public void setEnableFormulaBuildPage( boolean isEnabled )
    {
        formulaBuildEnabled = isEnabled;
        // If this option has been turned off and the user is on this page, then
        // the user will be moved to the other page if possible, or to the results
        // page
        if ( !formulaBuildEnabled )
        {
            if ( displayMode == FORMULA_PAGE )
            {
                if ( isEnableSelectFieldsPage() )
                {
                    displayMode = FIELDS_PAGE;
                }
                else
                {
                    displayMode = RESULTS_PAGE;
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
    * Specifies whether the "select fields" page of the advanced search
    * viewer is available to the end user.
    * @param isEnabled true if the page is available to the user,
    * false otherwise.
    */
    //-------------------------------------------------------------------------
    public void setEnableSelectFieldsPage(boolean isEnabled)
    {
        selectFieldsEnabled = isEnabled;
        // If this option has been turned off and the user is on this page, then
        // the user will be moved to the other page if possible, or to the results
        // page
        if ( !selectFieldsEnabled )
        {
            if ( displayMode == FIELDS_PAGE )
            {
                if ( isEnableFormulaBuildPage() )
                {
                    displayMode = FORMULA_PAGE;
                }
                else
                {
                    displayMode = RESULTS_PAGE;
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
    * Saves the formula script that is kept back instead of being written
    * inline with the formula rows.
    * @param pendingScript the pending formula script (if there is one)
    */
    //-------------------------------------------------------------------------
    private void setPendingScript(String pendingScript)
    {
        this.pendingScript = pendingScript;
    }

    //-------------------------------------------------------------------------
    /**
    * Replaces the set of registered events
    * @param listeners the list of event listeners
    */
    //-------------------------------------------------------------------------
    private void setListeners(Hashtable listeners)
    {
        this.listeners = listeners;
    }

    /**
    * Sets the formula script needed to render the formula back to
    * the page.
    * @param formulaSc the script to render the formula rows
    */
    private void setFormulaScript(String formulaSc)
    {
        formulaScript = formulaSc;
    }

    /**
    * Sets whether the wizard is shown
    * @param isOn whether the wizard is shown
    */
    void setWizardVisible(boolean isOn)
    {
        wizardVisible = isOn;
    }

    /**
    * Sets the current formula to something new. This is generally
    * done as the result of a change from the user.
    * @param  formulaString The new formula for the search.
    */
    public void setFormula(String formulaString)
    {
        //save formula string into the viewer state.
        putState("formula", formulaString);
    }

    /**
    * A protected version that skips the state.
    * @param  formulaString The new formula for the search.
    */
    protected void setFormulaText(String formulaString)
    {
        formulaText = formulaString;
    }

    /**
    * Sets whether the window is in freeform mode or not
    * @param freeMode whether to show free form mode
    */
    private void setFreeForm(boolean freeMode)
    {
        freeForm = freeMode;
    }

    /**
    * Specifies the locale value for the viewer. The locale is typically
    * extracted from the request object's getLocale method.
    * @param locale the locale to use.
    */
    void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
    * Sets the beginning menu counter, which is the same as the current
    * toolbar item so far in the rendering cycle
    * @param counter the menu counter
    */
    void setMenuCounter(int counter)
    {
        menuCounter = counter;
    }

    /**
    * Set the report source document from which the boolean search should
    * be performed.
    * @param document document the current report source object
    */
    public void setReportDocument(ReportClientDocument document)
    {
        reportDocument = document;
    }

    /**
    * Specifies the base URL (path) for the web viewer. This value
    * of the subdirectory where any resource files must be found. Note
    * that this value must end with a "/"
    * @param base base the base URL for the web viewer.
    */
    void setBaseUrl(String base)
    {
        baseUrl = base;
    }

    /**
    * Sets the number of records displayed per page of the result count
    * @param per the number of records per page
    */
    public void setResultPageSize(int per)
    {
        resultPageSize = per;
    }

    /**
    * indicates whether the boolean search viewer is being
    * set up for inline mode
    * @param inlineMode whether we're in inline mode
    */
    void setInlineMode(boolean inlineMode)
    {
        this.inlineMode = inlineMode;
    }

    //-------------------------------------------------------------------------
    /**
    * Provides the list of "show fields" that can be displayed
    * in the results page of the advanced search viewer.
    * @param fieldNames An array of strings containing list of the names displayed
    * in the "show fields" list.
    * The strings are generally taken from the names reported by IField
    * "longname" and in the order that they should be displayed.
    */
    //-------------------------------------------------------------------------
    public void setShowFields(String[] fieldNames)
    {
        // Write the list of fields into the hashtable
        if ((fieldNames != null) && (fieldNames.length > 0))
        {
            Hashtable fields = new Hashtable();
            int numFields = fieldNames.length;
            for (int i=0; i<numFields; i++)
            {
                fields.put("field"+i, fieldNames[i]);
            }
            fields.put(SIZE_KEY, new Integer(numFields));
            putState("fields", fields);
        }
    }

    /**
    * sets the list of field names
    * @param names the names of the fields to select for display
    */
    protected void setFieldNames(String names[])
    {
        selectedFieldNames = names;
    }

    /**
    * A convenience method used to set properties on a toolbar
    * button. Sets up the name, action, width and height properties
    * @param button the button to setup
    * @param name the name of the button or label
    * @param action the action of the button or label
    * @param wid the width of the label or button
    * @param widUnits units for the width entity, either "px" or "%"
    * @param ht the height of the label or button
    * @param htUnits units for the height entity, either "px" or "%"
    */
    private void configureToolbarItem(ToolbarControlBase button, String name, String action, double wid, String widUnits, double ht, String htUnits)
    {
        if (button != null)
        {
            button.setName(name);
            button.setAction(action);

            // Set up the button's dimensions
            button.setWidth(wid, widUnits);
            button.setHeight(ht,htUnits);
        }
    }

    /**
    * Applies the saved viewer state and clears it.
    */
    protected void applyState() throws ReportSDKExceptionBase
    {
        //make sure that there is a state holder and that
        //there are contents to restore.
        if ((getState() != null) && (getState().size() != 0))
        {
            //does the restore state contain the specified key.
            if (getState().containsKey("formula"))
            {
                //restore the formula.
                setFormulaText((String)getState().get("formula"));
            }

            // If the state ojbect has any entries for the fields, then
            // we should restore them
            if (getState().containsKey(FIELDS_KEY))
            {
                // Get the show fields from the state object
                Hashtable showFields = (Hashtable)getState().get(FIELDS_KEY);
                if (showFields.containsKey(SIZE_KEY))
                {
                    int numFields = ((Integer)showFields.get(SIZE_KEY)).intValue();
                    String[] fieldNames = new String[numFields];
                    for (int i=0; i<numFields; i++)
                    {
                        // Get the element
                        fieldNames[i] = (String)showFields.get("field" + i);
                    }
                    setFieldNames(fieldNames);
                }
            }
        }

        //clear out the viewer state.
        getState().clear();
    }

    /**
    * Determines if the given field's type is a type that can be displayed
    * in a boolean search create formula page with no special processing
    * @param theType the type to check
    * @return whether the field can be shown in the formula handling part
    */
    private boolean isFormattableType(FieldValueType theType)
    {
        return ( (theType != FieldValueType.blobField)
              && (theType != FieldValueType.bitmapField)
              && (theType != FieldValueType.chartField)
              && (theType != FieldValueType.iconField)
              && (theType != FieldValueType.oleField)
              && (theType != FieldValueType.pictureField));
    }

    private void writeExportScript(Writer writer) throws IOException
    {
        writer.write("<script language=javascript>\r\n");
        writer.write("function doExportTable( format ) {\r\n");

        writer.write("   var theform = document.getElementById(\"" + getFormName() + "CrystalForm" + "\");\r\n");
        writer.write("   if( theform ) {\r\n");
        writer.write("       theform.target = \"_blank\";\r\n");
        writer.write("   }\r\n");

        writer.write("   ");
        CrystalCommandBuilder command = getCommandBuilder();
        command.addNameValuePair("tb", "tableexport");
        command.addNameJavascriptCommandPair("text", "format");
        String theCommand = command.getCommandString();
        writer.write(theCommand);
        writer.write(";\r\n");

        writer.write("   if( theform ) {\r\n");
        writer.write("       theform.target = \"_self\";\r\n");
        writer.write("}\r\n");
        writer.write("}\r\n");
        writer.write("</script>\r\n");


    }

    /**
    * Loads the fields from for the report document.
    */
    private Fields loadFields() throws ReportSDKExceptionBase
    {
        //get the data definition from the report document if necessary.
        Fields initVector = null;
        Groups groupList = null;

        if (reportDocument != null)
        {
            DataDefController dataDefController = reportDocument.getDataDefController();
            if (dataDefController != null)
            {
                IDataDefinition dataDef = dataDefController.getDataDefinition();

                if (dataDef != null)
                {
                    initVector = dataDef.getResultFields();
                    groupList = dataDef.getGroups();
                }
            }
        }

        // We will also need to copy the conditions fields from the groups list. These
        // are not present in the fields list from the dataDef
        if (groupList != null)
        {
            int numGroups = groupList.size();
            for (int i=0; i<numGroups; i++)
            {
                // Retrieve the condition field and if it is not yet in the initVector,
                // then we add it
                IField groupConditionField = ((Group)groupList.getGroup(i)).getConditionField();
                if (groupConditionField != null)
                {
                    if (initVector == null)
                    {
                        initVector = new Fields();
                    }
                    if (((ReportSDKVector)initVector).findIndexOf(groupConditionField) == -1)
                    {
                        initVector.add(groupConditionField);
                    }
                }
            }
        }

        return initVector;
    }
}
