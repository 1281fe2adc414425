package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.GridRenderer;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.application.ClientDocument;
import com.dranetor.sdk.occa.report.application.ParameterFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryFields;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.gridcontent.CrColumnVisibilityEnum;
import com.dranetor.sdk.occa.report.gridcontent.GridColumn;
import com.dranetor.sdk.occa.report.gridcontent.GridColumnCollection;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletResponse;

/**
 *
 * A viewer that displays a Crystal Report as a paged table.
 * The GridViewer has a flat view and a group view.
 * Use getGridColumnCollection() to specify which columns
 * will be displayed in flat view and group view.
 * <p>
 * If the table contains more records than the page size
 * allowed in a grid, the result set will be paginated
 * and the user will be given a navigation toolbar to page
 * through the table.
 * <p>
 * The viewer also includes a group tree.
 * Whether the group tree is shown can be set with the
 * setDisplayGroupTree() method.
 * <p>
 * The Report Source specifies what report the Viewer
 * will show.
 */
public class GridViewer extends ReportServerControl {

    /**
     * The data model for the grid view.
     */
    private GridContent gridContent = null;

    /**
     * The page size of the grid view
     * The default page size is 50.
     */
    private int pageSize = 50;

    /**
     * Gets/Sets whether to the grid will stay the same size
     * and scroll, or grow to it's natural size.
     */
    private boolean enableGridToGrow = true;

    /**
     * Gets/Sets whether the grid view and toolbar are the same width
     */
    private boolean matchWidths = false;

    /**
     * Control to show flat/group view toggle button
     * Default value is true.
     */
    private boolean showSwitchViewButton = true;

    /**
     * Control to show gotorow button
     * Default value is true.
     */
    private boolean showFindRowButton = true;

    /**
     * Control to show export table list in toolbar
     * Default value is true.
     */
    private boolean showExportList = true;

    /**
     * Control to show next/previous navigation
     * Default value is true.
     */
    private boolean showNavigationButtons = true;

    /**
     * Control to show the crystal decisions logo.
     * Default value is true.
     */
    private boolean showCrystalLogo = true;

    /**
     * Control to show the viewer's toolbar.
     * Default value is true.
     */
    private boolean showToolbar = true;

    /**
     * Control to show the viewer's navigation bar.
     * Default value is true.
     */
    private boolean showNavigationBar = true;

    /**
     * Control whether to show group view list box
     * Default value is true.
     * Can only show if you're showing a fullpage toolbar
     */
    private boolean showGroupViewList = true;

    /**
     * The current export mode state.
     * This will let relevant methods know if
     * we are rendering the viewer for export
     */
    private boolean exportMode = false;

    /**
     * The client document that the grid will show
     */
    private ReportClientDocument clientDocument = null;

    /**
     * The batch number the grid is currently
     * on if report grid is browsing
     */
    private int batchNumber = 0;

    /**
     * The current record number the cursor is on
     */
    private int startRecordNumber = 0;

    /**
     * The columns that will be displayed in the grid
     */
    private GridColumnCollection gridColumns = new GridColumnCollection();

    /**
     * The record cursor that the grid is using
     */
    private ICursor recordCursor = null;

    /**
     * Whether the grid was requested to refresh data
     */
    private boolean reloadRequested = false;

    /**
     * Whether the grid navigated to a specific page
     */
    private boolean gotoPageRequested = false;

    /**
     * Whether the grid navigated to the last page
     */
    private boolean lastPageRequested = false;

    /**
     * Keep store of the controls own page property while exporting
     */
    private boolean savedOwnPage = false;

    /**
     * Keep store of the controls own form property while exporting
     */
    private boolean savedOwnForm = false;

    /**
     * Keep store of the controls own page size while exporting
     */
    private int savedPageSize = 50;

    /**
     * The width of the group tree.
     * The default is 200.
     */
    private int groupTreeWidth = 200;

    /**
     * Unit of measure for the width of the group tree.
     * The default is pixels.
     */
    private CrHtmlUnitEnum groupTreeWidthUnit = CrHtmlUnitEnum.crHtmlUnitPixel;


    /**
     * Option to display row-number column
     */
    private CrDisplayRowNumberColumnEnum rowNumberDisplay = CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithoutHeading;

    /**
     * Default flag used to indicate whether show the group tree
     */
    private boolean displayGroupTree = true;

    /**
     * Default flag used to indicate whether show the toggle tree button
     */
    private boolean showToggleTreeButton = true;

    /**
     * Viewmode of currently display grid.
     * Default mode is flat view
     */
    private CrGridViewModeEnum gridViewMode = CrGridViewModeEnum.crViewModeFlat;

    /**
     * Currently selected branch of the group tree.
     */
    private String displayGroupPath = "";

    /**
     * Currently selected branch of the report.
     * Part of search path to find data.
     */
    private String dataGroupPath = "";

    /**
     * CSS class style to apply to toolbar
     */
    protected String toolbarStyle = "CRGridViewerToolbar";

    /**
     * CSS class style to apply to navigation bar
     */
    protected String navigationBarStyle = "CRGridViewerNavigationBar";

    /**
     * CSS class style to apply to grid column heading
     */
    protected String headingStyle = "CRGridViewerHeading";

    /**
     * CSS class style to apply to grid cell
     */
    protected String cellStyle = "CRGridViewerCell";

    /**
     * CSS class style to apply to grid row-number column
     */
    protected String rowNumberColumnStyle;

    /**
     * CSS class to apply to the Grid Table
     */
    protected String tableStyle = "CRGridViewerTable";

    /**
     * Key to store Display Group Tree setting in the View State.
     */
    protected static final String gridGroupTreeKey = "DisplayGridGroupTree";

    /**
     * Key to store the current starting record for grid across in the View State.
     */
    protected static final String startRecordKey = "StartRecordNumber";

    /**
     * Key to store the current group view range in the View State.
     */
    protected static final String displayGroupPathKey = "DisplayGroupPath";
    protected static final String dataGroupPathKey = "DataDisplayGroupPath";

    /**
     * Key to store the current grid view option in the ViewState
     */
    protected static final String gridViewOptionKey = "GridViewOption";

    protected String toggleTreeTooltip = null;
    protected String switchToFlatTooltip = null;
    protected String switchToGroupTooltip = null;
    protected String gotoRecordTooltip = null;
    protected String firstBatchTooltip = null;
    protected String lastBatchTooltip = null;
    protected String nextBatchTooltip = null;
    protected String prevBatchTooltip = null;
    protected String poweredByTooltip = null;

    protected String flatViewText = null;
    protected String groupViewText = null;
    protected String exportListText = null;
    protected String exportMsWordText = null;
    protected String exportExcelText = null;
    protected String exportHtmlText = null;
    protected String exportMsWordAllText = null;
    protected String exportExcelAllText = null;
    protected String exportHtmlAllText = null;

    protected String homepageUrl = null;
    protected String upLevelTooltip = null;

    protected String rowNumberHeading = null;

    protected String moreResultText = null;
    protected String previousResultText = null;

    /**
     * Default width that the grid is requested to render as
     */
    protected static final double defaultWidth = 800;

    /**
     * Default height that the grid is requested to render as
     */
    protected static final double defaultHeight = 600;

    public  GridViewer()
    {
        this.setWidth( (int)defaultWidth );
        this.setHeight( (int)defaultHeight );
        this.setAgent( new ReportAgent() );
        this.setEnableLogonPrompt( true );
        this.setEnableParameterPrompt( true );
    }

    private void addSpacer( Toolbar bar, double spacerSize )
    {
        ToolbarSeparator spacer = new ToolbarSeparator();
        configureToolbarItem( spacer, "", "", spacerSize, "px", spacerSize, "px" );
        bar.add( spacer );
    }

    /**
     * Calculate the start record of this batch
     */
    private void calculateStartRecord() throws ReportSDKExceptionBase
    {
        if ( reloadRequested )
        {
            RowsetController rowsetController = getClientDocument().getRowsetController();
            IDataDefinition dataDef = getClientDocument().getDataDefController().getDataDefinition();
            Groups groups = dataDef.getGroups();

            RowsetMetaData rowsetMetaData = new RowsetMetaData();
            GroupPath groupPath = new GroupPath();
            groupPath.fromString( dataGroupPath );
            Record startRecord = null;
            if ( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
            {
                startRecordNumber = 0;
            }
            else
            {
                rowsetMetaData.setDataFields( dataDef.getResultFields() );
                ICursor rc = rowsetController.createCursor( groupPath, rowsetMetaData );
                startRecord = rc.getCurrentRecord();
                if ( startRecord != null )
                {
                    // the last field contains the record number
                    startRecordNumber = Integer.parseInt(
                                                    startRecord.getValue( startRecord.size() - 1 ).toString() );
                }
                else
                {
                    // no record at this path, start from the first record
                    startRecordNumber = 0;
                }
            }
        }
        else if ( gotoPageRequested )
        {
            if ( startRecordNumber > 0 )
            {
                // make sure we dont goto a record greater
                // than the last one in the result
                if ( startRecordNumber > getTotalRecordCount() )
                {
                    startRecordNumber = getTotalRecordCount();
                }
                startRecordNumber--;
            }
        }
        else if ( lastPageRequested )
        {
            // navigate to the starting record of the last page
            startRecordNumber = ( ( getTotalRecordCount() - 1 ) / pageSize ) * pageSize;
        }
        else if ( exportMode )
        {
            if ( pageSize == -1 )
                startRecordNumber = 0;
        }

        if ( startRecordNumber < 0 )
        {
            startRecordNumber = 0;
        }
    }

    /**
     * Creates the bottom toolbar in the grid view (if required) based
     * on the existing settings for the viewer.
     *
     * @return A Toolbar object that maps to the bottom toolbar.
     * @throws ReportSDKExceptionBase
     */
    private Toolbar createBottomToolbar() throws ReportSDKExceptionBase
    {
        Toolbar toolbar = null;

        ICursor cursor = gridContent.getCursor();

        if ( cursor != null )
        {
            toolbar = new Toolbar();
            toolbar.setName( "cridbottomtoolbar" );
            toolbar.setStyleClassName( navigationBarStyle );
            toolbar.setHeight( 30, "px" );

            // First check to see if the previous results link should be shown.
            if ( startRecordNumber > 0 )
            {
                ToolbarButton prevBatchButton = new ToolbarButton();
                configureToolbarItem( prevBatchButton, "previousresults", "navresults", 24, "px", 24, "px" );
                prevBatchButton.setTextValue( "-1" );
                prevBatchButton.setDisplayName( previousResultText );
                // add the button to the toolbar
                toolbar.add( prevBatchButton );

                addSpacer( toolbar, 16 );
            }

            // attempt to move to the start record of the current batch
            boolean bEnableNextResultLink = false;
            if ( cursor.moveTo( gridContent.getStartRecordNumber() ) )
            {
                bEnableNextResultLink = true;
                if ( cursor.getIsTotalRecordKnown() )
                {
                    cursor.moveLast();
                    if ( ( startRecordNumber ) + pageSize >= cursor.getCurrentRecordNumber() + 1 )
                    {
                        bEnableNextResultLink = false;
                    }
                }

                // Adding Page Number range
                ToolbarLabel pageNumberLabel = new ToolbarLabel();
                configureToolbarItem( pageNumberLabel, "label", "label", 100, "px", 23, "px" );
                pageNumberLabel.setText( buildPageRangeText() );
                toolbar.add( pageNumberLabel );

                // only show the next results link if records we can move
                // past the current batch
                if ( bEnableNextResultLink )
                {
                    ToolbarButton nextBatchButton = new ToolbarButton();
                    configureToolbarItem( nextBatchButton, "moreresults", "navresults", 24, "px", 24, "px" );
                    nextBatchButton.setTextValue( "1" );
                    nextBatchButton.setDisplayName( moreResultText );

                    addSpacer( toolbar, 16 );

                    // add the button to the toolbar
                    toolbar.add( nextBatchButton );
                }
            }
        }

        // return the completed toolbar
        return toolbar;
    }

    /**
     * Build up the page number range label for the navigation bar
     */
    private String buildPageRangeText() throws ReportSDKExceptionBase
    {
        ICursor cursor = gridContent.getCursor();

        if ( cursor == null )
        {
            return ( "" );
        }

        int pageEndTotal = startRecordNumber + pageSize;
        if ( cursor.getIsTotalRecordKnown() )
        {
            cursor.moveLast();
            if ( pageEndTotal >= cursor.getCurrentRecordNumber() + 1 )
            {
                pageEndTotal = cursor.getCurrentRecordNumber() + 1;
            }
        }

        StringBuffer pageRange = new StringBuffer();
        pageRange.append( startRecordNumber + 1 ).append( "-" );
        pageRange.append( pageEndTotal ).append( "&nbsp;" );
        pageRange.append( "/" ).append( "&nbsp;" );
        pageRange.append( cursor.getCurrentRecordNumber() + 1 );

        if ( !cursor.getIsTotalRecordKnown() )
            pageRange.append( "+" );

        return pageRange.toString();
    }

    private String getGroupDisplayText() throws ReportSDKExceptionBase
    {
        String groupText = groupViewText;

        if ( gridViewMode == CrGridViewModeEnum.crViewModeFlat )
            return flatViewText;

        if ( dataGroupPath == null || dataGroupPath.length() == 0 )
            // no group selected yet, show the generic group view text
            return groupViewText;

        Groups groups = gridContent.getGroups();

        if ( groups == null )
        {
            return "";
        }

        StringTokenizer tokens = new StringTokenizer( dataGroupPath, "-" );
        int tokenCount = tokens.countTokens();

        StringBuffer groupTextBuffer = new StringBuffer();
        for ( int i = 0; i < tokenCount && i < groups.size(); i++ )
        {
            String groupName = groups.getGroup( i ).getConditionField().getDisplayName(
                    FieldDisplayNameType.fieldName, ((ClientDocument)getClientDocument()).getLocale() );
            if ( ( groupName != null ) && ( groupName.length() > 0 ) )
            {
                groupTextBuffer.append( groupName );
                if ( i < tokenCount - 1 )
                    groupTextBuffer.append( ":" );
            }
        }

        groupText = groupTextBuffer.toString();

        return groupText;
    }

    /**
     * This method will create the report agent that this viewer needs
     */
    protected ReportAgentBase createReportAgent()
    {
        ReportAgentBase agent = new ReportAgent();
        agent.setLocale( getViewerLocale() );
        return ( agent );
    }

    /**
     * Creates the top toolbar in the grid view (if required) based
     * on the existing settings for the viewer.
     *
     * @return A Toolbar object that maps to the full toolbar.
     * @throws ReportSDKExceptionBase
     */
    private Toolbar createTopToolbar() throws ReportSDKExceptionBase
    {
        Toolbar toolbar = null;

        if ( gridContent.getCursor() != null )
        {
            toolbar = new Toolbar();
            toolbar.setName( "cridfulltoolbar" );
            toolbar.setStyleClassName( getToolbarStyle() );
            toolbar.setHeight( 30, "px" );

            // Display group tree toggle button
            if ( displayToolbarToggleTreeButton() )
            {
                addSpacer( toolbar, 16 );

                ToolbarButton toggleButton = new ToolbarButton();
                configureToolbarItem( toggleButton, "tglgrptree", "tglgrptree", 24, "px", 24, "px" );
                if ( displayGroupTree() )
                {
                    toggleButton.setImageName( "grouptreepressed.gif" );
                }
                else
                {
                    toggleButton.setImageName( "grouptree.gif" );
                    toggleButton.setFlyOverImage( "grouptree_over.gif" );
                }
                toggleButton.setTooltip( toggleTreeTooltip );

                // add the toggle button to the toolbar
                toolbar.add( toggleButton );
            }

            // Switch View Button
            if ( showSwitchViewButton )
            {
                addSpacer( toolbar, 16 );
                ToolbarButton switchViewButton = new ToolbarButton();
                configureToolbarItem( switchViewButton, "toggleview", "toggleview", 24, "px", 24, "px" );
                if ( ( this.gridViewMode ) == CrGridViewModeEnum.crViewModeFlat )
                {
                    switchViewButton.setTooltip( switchToGroupTooltip );
                    switchViewButton.setImageName( "viewpressed.gif" );
                    switchViewButton.setTextValue( "groupView" );
                }
                else
                {
                    switchViewButton.setTooltip( switchToFlatTooltip );
                    switchViewButton.setImageName( "view.gif" );
                    switchViewButton.setFlyOverImage( "view_over.gif" );
                    switchViewButton.setTextValue( "flatView" );
                }

                // Add the switchview button to the toolbar.
                toolbar.add( switchViewButton );
            }

            // Display the up-level button if we're in group mode.
            if ( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
            {
                addSpacer( toolbar, 16 );

                ToolbarButton upLevelButton = new ToolbarButton();
                configureToolbarItem( upLevelButton, "uplevel", "uplevel", 24, "px", 24, "px" );
                upLevelButton.setTooltip( upLevelTooltip );

                // Set the image to enabled or disabled based on whether there
                // is a selected group path or not
                if ( dataGroupPath != null && dataGroupPath.length() != 0 )
                {
                    upLevelButton.setImageName( "up.gif" );
                    upLevelButton.setFlyOverImage( "up_over.gif" );
                }
                else
                {
                    upLevelButton.setImageName( "upd.gif" );
                    upLevelButton.setEnable( false );
                }
                toolbar.add( upLevelButton );
            }

            // Export Table
            if ( this.showExportList )
            {
                addSpacer( toolbar, 16 );
                ToolbarList list = new ToolbarList();
                configureToolbarItem( list, "tableexport", null, 60, "px", 23, "px" );
                list.setClientSide( true );
                list.setClientSidePrefix( "javascript:doExportTable(" );
                list.setClientSideSuffix( ", this.selectedIndex); this.selectedIndex=0;" );
                ToolbarListItemCollection items = new ToolbarListItemCollection();
                items.add( exportListText );
                items.add( exportMsWordText, "MS Word" );
                items.add( exportExcelText, "MS Excel" );
                items.add( exportHtmlText, "HTML" );
                items.add( exportMsWordAllText, "MS Word All" );
                items.add( exportExcelAllText, "MS Excel All" );
                items.add( exportHtmlAllText, "HTML All" );

                list.setListItems( items );

                list.setStyleClassName( "crtoolbarlist" );
                // Add the Table list to the toolbar
                toolbar.add( list );
            }

            // Navigation Buttons
            if( showNavigationButtons )
            {
                addSpacer( toolbar, 16 );

                // Display the first page button in the export toolbar if we
                // are not on the first page.
                ToolbarButton firstBatchButton = new ToolbarButton();
                configureToolbarItem( firstBatchButton, "first", "first", 24, "px", 24, "px" );
                firstBatchButton.setTooltip( firstBatchTooltip );

                if( startRecordNumber > 0 )
                {
                    // the first button is currently enabled, set the images to the enabled
                    // state
                    firstBatchButton.setImageName( "first.gif" );
                    firstBatchButton.setFlyOverImage( "first_over.gif" );
                }
                else
                {
                    // the first button is currently disabled, set the images to the disabled
                    // state
                    firstBatchButton.setImageName( "firstd.gif" );
                    firstBatchButton.setEnable( false );
                }
                toolbar.add( firstBatchButton );

                addSpacer( toolbar, 4 );

                // Display the previous button if we are not on the first page
                ToolbarButton prevBatchButton = new ToolbarButton();
                configureToolbarItem( prevBatchButton, "prev", "prev", 24, "px", 24, "px" );
                prevBatchButton.setTooltip( prevBatchTooltip );

                if( startRecordNumber > 0 )
                {
                    // the previous button is currently enabled, set the images to the
                    // enabled state
                    prevBatchButton.setImageName( "prev.gif" );
                    prevBatchButton.setFlyOverImage( "prev_over.gif" );
                }
                else
                {
                    // the previous button is currently disabled, set the images to
                    // the disabled state
                    prevBatchButton.setImageName( "prevd.gif" );
                    prevBatchButton.setEnable( false );
                }
                toolbar.add( prevBatchButton );

                addSpacer( toolbar, 4 );

                // Visual display of the currently viewed page range
                ToolbarLabel pageRangeLabel = new ToolbarLabel();
                configureToolbarItem( pageRangeLabel, "label", "label", 100, "px", 23, "px" );
                pageRangeLabel.setText( buildPageRangeText() );
                toolbar.add( pageRangeLabel );

                addSpacer( toolbar, 4 );

                // Display the next button if we are not on the last page
                ToolbarButton nextBatchButton = new ToolbarButton();
                configureToolbarItem( nextBatchButton, "next", "next", 24, "px", 24, "px" );
                nextBatchButton.setTooltip( nextBatchTooltip );

                // this is inverse of previous button, make sure we are not
                // on the last page. The last page will have all the displayed
                // rows in it between the current end record and the last
                // record in the RS
                if( startRecordNumber < getTotalRecordCount() - pageSize )
                {
                    // the next button is enabled, set the images to enabled state
                    nextBatchButton.setImageName( "next.gif" );
                    nextBatchButton.setFlyOverImage( "next_over.gif" );
                }
                else
                {
                    // the next button is disabled, set the images to disabled state
                    nextBatchButton.setImageName( "nextd.gif" );
                    nextBatchButton.setEnable( false );
                }
                toolbar.add( nextBatchButton );

                addSpacer( toolbar, 4 );

                // Last page toolbar button
                ToolbarButton lastBatchButton = new ToolbarButton();
                configureToolbarItem( lastBatchButton, "last", "last", 24, "px", 24, "px" );
                lastBatchButton.setTooltip( lastBatchTooltip );

                // this is inverse of the first button, ensure we are not on the
                // last page
                if( startRecordNumber < getTotalRecordCount() - pageSize )
                {
                    // the last button is enabled, set the images to enabled state
                    lastBatchButton.setImageName( "last.gif" );
                    lastBatchButton.setFlyOverImage( "last_over.gif" );
                }
                else
                {
                    // the last button is disabled, set the images to disabled state
                    lastBatchButton.setImageName( "lastd.gif" );
                    lastBatchButton.setEnable( false );
                }
                toolbar.add( lastBatchButton );

            }

            if ( showFindRowButton )
            {
                addSpacer( toolbar, 16 );

                // Initialize the text box
                ToolbarControlBase pageTextBox = new ToolbarTextBox();
                configureToolbarItem( pageTextBox, "gotopage", "gotopage", 40, "px", 23, "px" );
                ( (ToolbarTextBox)pageTextBox ).setStyleClassName( "crtoolbartextbox" );
                toolbar.add( pageTextBox );

                // Display the gotodata button
                ToolbarButton gotoPageButton = new ToolbarButton();
                configureToolbarItem( gotoPageButton, "gotopage", "gotopage", 24, "px", 24, "px" );
                gotoPageButton.setTooltip( gotoRecordTooltip );
                gotoPageButton.setImageName( "gotopage.gif" );
                gotoPageButton.setFlyOverImage( "gotopage_over.gif" );
                // Set the partner control to the page text box just created
                gotoPageButton.setPartnerControl( pageTextBox );

                // add the gotorow button to the toolbar
                toolbar.add( gotoPageButton );
            }

            // Group View Level Indicator.
            if ( showGroupViewList )
            {
                addSpacer( toolbar, 16 );
                // Show current group name.
                ToolbarLabel groupNameControl = new ToolbarLabel();
                configureToolbarItem( groupNameControl, "label", "label", 100, "px", 23, "px" );
                groupNameControl.setText( getGroupDisplayText() );
                toolbar.add( groupNameControl );
            }

            //Add crystal logo to the toolbar.
            if ( displayToolbarCrystalLogo() )
            {
                addSpacer( toolbar, 16 );

                // Add the crystal logo to the toolbar
                ToolbarButton logoButton = new ToolbarButton();
                configureToolbarItem( logoButton, "crlogo", homepageUrl, 75, "px", 22, "px" );
                logoButton.setTooltip( poweredByTooltip );
                logoButton.setImageName( "crlogo.gif" );
                logoButton.setClientSide( true );

                toolbar.add( logoButton );
            }

            addSpacer( toolbar, 16 );
        }

        return toolbar;

    }

    /**
     * Method getGroupTreePixelWidth
     *
     * @return double
     */
    private double getGroupTreePixelWidth()
    {
        double dataTreeWidth = getGroupTreeWidth();

        if ( getGroupTreeWidthUnit() == CrHtmlUnitEnum.crHtmlUnitPercentage )
        {
            dataTreeWidth = getWidth() * ( getGroupTreeWidth() / 100.0 );
        }

        return dataTreeWidth;
    }

    /**
     * Determines the column captions given the available information via
     * the grid renderer and the developers settings.
     *
     * @return String array of the columns captions
     * @throws ReportSDKExceptionBase
     */
    private String[] getColumnCaptions() throws ReportSDKExceptionBase
    {
        if ( recordCursor != null && recordCursor instanceof RowsetCursor )
        {
            Fields fields = ( (RowsetCursor)recordCursor ).getMetaData().getDataFields();

            int curCol = 0;
            String[] captions = null;

            if ( isRowNumberColumnShown() )
            {
                captions = new String[fields.size() + 1];
                captions[0] = rowNumberHeading;
                curCol = 1;
            }
            else
            {
                captions = new String[fields.size()];
            }

            // Determine which set of columns we are considering
            for ( int i = 0; i < fields.size(); i++ )
            {
                // use the heading of the column at the same position if one
                // is set, otherwise the short name of the field
                if ( ( gridColumns != null ) && ( gridColumns.size() > i )
                        && ( gridColumns.get( i ) != null ) && ( gridColumns.get( i ).getHeading() != null ) )
                {
                    captions[i + curCol] = gridColumns.get( i ).getHeading();
                }
                else
                {
                    captions[i + curCol] = fields.getField( i ).getDisplayName(
                                                                                 FieldDisplayNameType.shortName,
                                                                                 ( (ClientDocument)getClientDocument() ).getLocale() );
                }
            }

            return captions;

        }

        // no rowset cursor, so there are no captions
        return null;
    }

    /**
     * Method createRecordCursor
     *
     * @return ICursor
     * @throws ReportSDKExceptionBase
     */
    private ICursor createRecordCursor() throws ReportSDKExceptionBase
    {
        // Apply dirty application state (if any, such as logon information or
        // parameter field value).
        applyDatabaseLogOn();
        applyParameterFieldValues();
        // Resolve what fields to display given settings.
        Fields fields = resolveDisplayFields();

        if ( fields != null && fields.size() > 0 )
        {
            RowsetController rowsetContrl = getClientDocument().getRowsetController();
            RowsetMetaData metaDataIn = new RowsetMetaData();

            metaDataIn.setDataFields( fields );
            GroupPath groupPath = new GroupPath();
            groupPath.fromString( dataGroupPath );
            // flat view reads from the root
            if ( gridViewMode == CrGridViewModeEnum.crViewModeFlat )
                groupPath = null;

            ICursor cursor = rowsetContrl.createCursor( groupPath, metaDataIn );

            return cursor;

        }
        return null;
    }

    /**
     * Method resolveDisplayFields
     *
     * @return Fields
     * @throws ReportSDKExceptionBase
     */
    private Fields resolveDisplayFields() throws ReportSDKExceptionBase
    {
        if ( getClientDocument() != null )
        {
            RowsetController rowsetController = getClientDocument().getRowsetController();
            IDataDefinition dataDef = getClientDocument().getDataDefController().getDataDefinition();
            Groups groups = dataDef.getGroups();
            SummaryFields summary = (SummaryFields)dataDef.getSummaryFields();

            Fields fields = null;
            GroupPath tempGroupPath = new GroupPath();
            tempGroupPath.fromString( dataGroupPath );

            if ( ( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
                    && ( tempGroupPath.size() <= groups.size() ) )
            {
                // Filter field list given column formatting requirements
                fields = filterColumnsByMode( gridViewMode, tempGroupPath.size() );

                // If there was no grid columns specified, or there are not
                // columns matching the filter then grab columns from grouping.
                if ( fields == null || fields.size() <= 0 )
                {
                    fields = new Fields();

                    // for group view show the group field and any summary fields
                    // related to the group
                    if ( tempGroupPath.size() < groups.size() )
                    {
                        IGroup g1 = groups.getGroup( tempGroupPath.size() );
                        fields.addElement( g1.getConditionField() );

                        IField f = findGroupSummaryField( summary, g1 );
                        if ( f != null )
                        {
                            fields.addElement( f );
                        }
                    }
                    // below the deepest group show all the fields returned
                    else
                    {
                        fields = dataDef.getResultFields();
                    }

                }
            }
            else
            {
                // Filter field list given column formatting requirements
                fields = filterColumnsByMode( gridViewMode, -1 );

                // If there was no grid columns specified, or there are not
                // columns matching the filter then show all result fields.
                if ( fields == null || fields.size() <= 0 )
                {
                    fields = dataDef.getResultFields();
                }

            }

            return fields;

        }
        return null;
    }

    /**
     * Gets the grid record count displayed in a single page
     * The default value for the GridViewer is 50
     * -1 indicated the export mode: export the whole result.
     * @return The page size of the grid.
     */
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * returns the group tree width
     *
     * @return int
     */
    public int getGroupTreeWidth()
    {
        return this.groupTreeWidth;
    }

    /**
     * Gets the unit of measurement used to specify the width of the
     * group tree.
     *
     * @return The units of measurement.
     */
    public CrHtmlUnitEnum getGroupTreeWidthUnit()
    {
        return this.groupTreeWidthUnit;
    }

    /**
     * Determines the display fields for our grid given the settings
     * of the grid.
     *
     * @return Fields collection for grid
     * @throws ReportSDKExceptionBase
     */
    private Fields resolveGridColumnFields() throws ReportSDKExceptionBase
    {
        if ( getClientDocument() != null )
        {
            IDataDefinition dataDef = getClientDocument().getDataDefController().getDataDefinition();
            Fields resultFields = dataDef.getResultFields();
            // Holds the collection of fields we are interested in resolving
            Fields fields = new Fields();

            // we need to validate the list of fields against the grid column
            // collection that the developer gave us via gridColumnCollection
            // meaning we need to generate a new collection of gridColumns
            // where the elements align with our field collection
            GridColumnCollection newGrCollection = new GridColumnCollection();

            GridColumnCollection colCollection = null;

            colCollection = this.gridColumns;

            for ( int i = 0; i < colCollection.size(); i++ )
            {
                int[] index = new int[1];
                int offset = resultFields.find( colCollection.get( i ).getFieldName(),
                                                FieldDisplayNameType.longName,
                                                ( (ClientDocument)getClientDocument() ).getLocale() );
                index[0] = offset;

                if ( offset > -1 )
                {
                    // Create the new grid column collection
                    // with the same order as the field collection
                    IField currentField;
                    currentField = resultFields.getField( index[0] );

                    if ( currentField != null )
                    {
                        // we found a good column, record it in the field collection
                        fields.add( currentField );
                        newGrCollection.add( colCollection.get( i ) );
                    }

                }
            }

            if ( newGrCollection.size() > 0 )
            {
                setGridColumnCollection( newGrCollection );
            }
            else
            {
                setGridColumnCollection( null );
            }

            // Return a filtered list of field fitting with the
            // user's column collection specifications.
            return fields;
        }
        return null;
    }

    /**
     * Filters columns displayed in the grid by mode and group level.
     * Will call resolveGridColumnFields to generate the field list.
     *
     * @param viewMode Mode of grid (flat or group view)
     * @param groupLevel Group level being examined.
     * @throws ReportSDKExceptionBase
     */
    private Fields filterColumnsByMode( CrGridViewModeEnum viewMode, int groupLevel ) throws ReportSDKExceptionBase
    {
        if ( gridColumns == null || gridColumns.size() <= 0 )
        {
            return null;
        }

        GridColumnCollection columnCollection = gridColumns;
        GridColumnCollection betterColumnCollection = new GridColumnCollection();

        for ( int i = 0; i < columnCollection.size(); i++ )
        {
            GridColumn column = columnCollection.get( i );

            CrColumnVisibilityEnum colVis = column.getColumnVisibility();
            int colGroupLevel = column.getGroupLevel();

            if ( viewMode == CrGridViewModeEnum.crViewModeFlat )
            {
                // flat mode shows all flat columns
                // plus columns visible across all modes
                if ( colVis == CrColumnVisibilityEnum.crColumnVisibilityFlat
                        || colVis == CrColumnVisibilityEnum.crColumnVisibilityAll )
                {
                    betterColumnCollection.add( column );
                }
            }
            else
            {
                // group view must show all group columns for
                // the specified group level
                if ( colVis == CrColumnVisibilityEnum.crColumnVisibilityAll
                        || ( colVis == CrColumnVisibilityEnum.crColumnVisibilityGroup
                        && colGroupLevel == groupLevel ) )
                {
                    betterColumnCollection.add( column );
                }
            }
        }

        // there is a possibility that the new column collection is empty
        // we must assign it in either case.
        setGridColumnCollection( betterColumnCollection );
        return resolveGridColumnFields();
    }

    /**
     * Method getReportAgent
     *
     * @return ReportAgent
     */
    protected ReportAgent getReportAgent() throws ReportSDKExceptionBase
    {
        if ( getAgent() == null )
        {
            this.setAgent( new ReportAgent() );
        }
        ReportAgent agent = (ReportAgent)getAgent();
        // hand the viewer's report source, parameter values and logons on to the agent
        if ( !agent.hasReportSource() )
        {
            agent.setReportSource( getReportSource() );
            agent.setParameterFields2( getParameterFields() );
            agent.setLogOnInfos( getDatabaseLogonInfos() );
        }
        return agent;

    }

    /**
     * Object returned is a reference to the underlying ClientDocument
     * used by the viewer to retrieve data
     *
     * @return ReportClientDocument
     */
    private ReportClientDocument getClientDocument() throws ReportSDKExceptionBase
    {
        if ( clientDocument == null )
        {
            IReportSource reportSource = this.getReportSource();
            if ( reportSource instanceof IAdvancedReportSource )
                clientDocument = (ReportClientDocument)( (IAdvancedReportSource)reportSource ).getDocument();

            if ( clientDocument == null )
                ReportSDKException.throwReportSDKException(
                                                              -2147215347,
                                                              CrystalReportViewerResourceManager.getString(
                                                                                                              "Error_InvalidClientDocument", getViewerLocale() ) );
        }
        return clientDocument;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Find the summary field for the group, if there are multiple summary fields for
     * this group, use only the first one.
     *
     * @param summary A list of summaryFields from the data definition
     * @param rootGroup The IGroup to find summary field for
     */
    private IField findGroupSummaryField( SummaryFields summary, IGroup rootGroup )
    {
        if ( summary instanceof SummaryFields && rootGroup instanceof Group )
        {
            SummaryField summField = null;
            for ( int j = 0; j < summary.size(); j++ )
            {
                summField = (SummaryField)summary.getField( j );

                if ( summField.getGroup().getConditionField()
                                .getName().equals( rootGroup.getConditionField().getName() ) )
                {
                    return summField;
                }
            }
            return null;
        }
        else
        {
            // can not handle this
            return null;
        }

    }

    /**
     * Returns the total record count of the record cursor if it is known,
     * otherwise 0.
     *
     */
    private int getTotalRecordCount() throws ReportSDKExceptionBase
    {
        if ( recordCursor != null )
        {
            ICursor rc = recordCursor;
            if ( rc.getIsTotalRecordKnown() )
            {
                rc.moveLast();
                return rc.getCurrentRecordNumber() + 1;
            }
        }
        return 0;
    }

    /**
     * Method raisePostBackEvent
     *
     * @param eventArgument String
     * @throws ReportSDKExceptionBase
     */
    protected void raisePostBackEvent( String eventArgument ) throws ReportSDKExceptionBase
    {
        if ( isTraceEnabled() )
        {
            traceMessage( "CrystalReportGridViewer.raisePostBackEvent" );
        }

        if ( eventArgument == null )
        {
            return;
        }

        super.raisePostBackEvent( eventArgument );
        try
        {
            Hashtable eventArguments = new Hashtable( StaticStrings.parseArgument( eventArgument ) );

            // expecting one of these arguments to exist
            if ( eventArguments.containsKey( "grp" ) )
            {
                applyGroupPostback( eventArguments );
            }
            else if ( eventArguments.containsKey( "brch" ) )
            {
                applyBranchPostback( eventArguments );
            }
            else if ( eventArguments.containsKey( "grow" ) )
            {
                applyGrowPath( eventArguments );
            }
            else if ( eventArguments.containsKey( "tb" ) )
            {
                applyToolbarPostback( eventArguments );
            }
        }
        catch ( Exception e )
        {
            Object[] args = { eventArgument };
            ReportSDKException.throwReportSDKException( 0, CrystalReportViewerResourceManager.getStringWithParams(
                                                                                                                     "Error_InvalidPostBackEvent", getViewerLocale(), args ), e );
        }
    }

    /**
     * Apply the logon information of the report state to the database.
     */
    private void applyDatabaseLogOn() throws ReportSDKExceptionBase
    {
        ConnectionInfos databaseLogOn = null;
        IReportStateInfo stateInfo = getReportAgent().getRequestContext().getReportStateInfo();

        if ( stateInfo != null )
        {
            // setting logon information:
            databaseLogOn = stateInfo.getDatabaseLogOnInfos();
        }
        if ( databaseLogOn != null && databaseLogOn.size() > 0 )
        {
            getClientDocument().getDatabaseController().setConnectionInfos( databaseLogOn );
        }
    }

    /**
     * Applies the current parameter field values of the report state
     * to the client document.
     */
    private void applyParameterFieldValues() throws ReportSDKExceptionBase
    {
        Fields parameterFields = null;
        IReportStateInfo reportState = getReportAgent().getRequestContext().getReportStateInfo();

        if ( reportState != null )
        {
            parameterFields = reportState.getParameterFields();
        }

        if ( parameterFields != null && parameterFields.size() > 0 )
        {
            ParameterFieldController parameterFieldController = getClientDocument().getDataDefController().getParameterFieldController();

            int len = parameterFields.size();
            for ( int i = 0; i < len; i++ )
            {
                IParameterField pf = (IParameterField)parameterFields.getField( i );
                Object[] tmp = new Object[1];
                tmp[0] = pf.getCurrentValues();
                String reportName = pf.getReportName();
                try
                {
                    parameterFieldController.setCurrentValues(
                                                                 reportName,
                                                                 pf.getName(),
                                                                 tmp );

                }
                catch ( ReportSDKException ex )
                {
                    // if setting the values failed, set no current values.
                    parameterFieldController.setCurrentValues(
                                                                 reportName,
                                                                 pf.getName(),
                                                                 null );
                }
            }
        }
    }

    /**
     * whether to display the Find Row toolbar button
     * It will be displayed only when showing toolbar
     *
     * @return boolean
     */
    public boolean displayToolbarFindRowButton()
    {
        return ( showFindRowButton );
    }

    /**
     * Method displayToolbarCrystalLogo
     *
     * @return boolean
     */
    public boolean displayToolbarCrystalLogo()
    {
        return showCrystalLogo;
    }

    /**
     * If row number column is to be shown, return true. else return false.
     *
     * @return boolean
     */
    private boolean isRowNumberColumnShown()
    {
        return rowNumberDisplay == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithHeading
                || rowNumberDisplay == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithoutHeading;
    }

    /**
     * Method displayToolbarSwitchViewButton
     *
     * @return boolean
     */
    public boolean displayToolbarSwitchViewButton()
    {
        return showSwitchViewButton;
    }

    private void loadTooltipStrings() throws ReportSDKExceptionBase
    {
        Locale myLocale = getViewerLocale();
        this.toggleTreeTooltip = CrystalReportViewerResourceManager.getString( "Str_ToggleGroupTreeTooltip", myLocale );
        this.switchToFlatTooltip = CrystalReportViewerResourceManager.getString( "Str_SwitchToFlatViewTooltip", myLocale );
        this.switchToGroupTooltip = CrystalReportViewerResourceManager.getString( "Str_SwitchToSelectedGroupViewTooltip", myLocale );
        this.upLevelTooltip = CrystalReportViewerResourceManager.getString( "Str_UpLevelTooltip", myLocale );
        this.gotoRecordTooltip = CrystalReportViewerResourceManager.getString( "Str_GotoRecordTooltip", myLocale );
        this.firstBatchTooltip = CrystalReportViewerResourceManager.getString( "Str_FirstBatchTooltip", myLocale );
        this.lastBatchTooltip = CrystalReportViewerResourceManager.getString( "Str_LastBatchTooltip", myLocale );
        this.nextBatchTooltip = CrystalReportViewerResourceManager.getString( "Str_NextBatchTooltip", myLocale );
        this.prevBatchTooltip = CrystalReportViewerResourceManager.getString( "Str_PrevBatchTooltip", myLocale );
        this.poweredByTooltip = CrystalReportViewerResourceManager.getString( "Str_PoweredByTooltip", myLocale );
        this.flatViewText = CrystalReportViewerResourceManager.getString( "Str_FlatView", myLocale );
        this.groupViewText = CrystalReportViewerResourceManager.getString( "Str_GroupView", myLocale );
        this.exportListText = CrystalReportViewerResourceManager.getString( "Str_ExportTableList", myLocale );
        this.exportMsWordText = CrystalReportViewerResourceManager.getString( "Str_ExportMsWord", myLocale );
        this.exportExcelText = CrystalReportViewerResourceManager.getString( "Str_ExportExcel", myLocale );
        this.exportHtmlText = CrystalReportViewerResourceManager.getString( "Str_ExportHtml", myLocale );
        this.exportMsWordAllText = CrystalReportViewerResourceManager.getString( "Str_ExportMsWordAll", myLocale );
        this.exportExcelAllText = CrystalReportViewerResourceManager.getString( "Str_ExportExcelAll", myLocale );
        this.exportHtmlAllText = CrystalReportViewerResourceManager.getString( "Str_ExportHtmlAll", myLocale );
        this.homepageUrl = CrystalReportViewerResourceManager.getString( "Str_HomepageUrl", myLocale );
        if ( rowNumberDisplay == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithHeading )
        {
            this.rowNumberHeading = CrystalReportViewerResourceManager.getString( "Str_RecordNumber", ( (ClientDocument)getClientDocument() ).getLocale() );
        }
        else
            this.rowNumberHeading = "";
        this.previousResultText = CrystalReportViewerResourceManager.getString( "Str_PreviousResult", myLocale );
        this.moreResultText = CrystalReportViewerResourceManager.getString( "Str_MoreResult", myLocale );
    }

    /**
     * Whether the grid will grow to its natural size instead of
     * staying the size of the viewer and scrolling
     *
     * @return boolean
     */
    public boolean enableGridToGrow()
    {
        return enableGridToGrow;
    }

    /**
     * Whether the navigation bar should be shown on the report
     * view.
     *
     * @return boolean
     */
    public boolean displayNavigationBar()
    {
        return showNavigationBar;
    }

    /**
     * Whether the group tree is shown.
     *
     * @return boolean
     */
    public boolean displayGroupTree()
    {
        return this.displayGroupTree;
    }

    /**
     * Whether the toolbar should be shown on the report
     * view.
     *
     * @return boolean
     */
    public boolean displayToolbar()
    {
        return showToolbar;
    }

    /**
     * The columns that will be displayed in the grid view.
     *
     * @return A collection of GridColumn object.
     */
    public GridColumnCollection getGridColumnCollection()
    {
        return ( gridColumns );
    }

    /**
     * Returns current view mode of the grid
     *
     * @return CrGridViewModeEnum
     */
    public CrGridViewModeEnum getGridViewMode()
    {
        return gridViewMode;
    }

    /**
     * Load any saved view state
     *
     * @param savedState The object object stored in viewstate
     * @throws ReportSDKExceptionBase
     */
    protected void loadViewState( Object savedState ) throws ReportSDKExceptionBase
    {
        super.loadViewState( savedState );
        if ( savedState == null )
        {
            return;
        }
        Hashtable ht = (Hashtable)savedState;
        if ( isTraceEnabled() )
        {
            traceMessage( "CrystalReportGridViewer.loadViewState" );
        }

        // Display Group Path
        if ( ht.containsKey( displayGroupPathKey ) )
        {
            this.displayGroupPath = (String)ht.get( displayGroupPathKey );
            if ( isTraceEnabled() )
            {
                traceValue( "Display group path", this.displayGroupPath );
            }
        }
        // Display group tree
        if ( ht.containsKey( gridGroupTreeKey ) )
        {
            setDisplayGroupTree( ( (Boolean)ht.get( gridGroupTreeKey ) ).booleanValue() );

            if ( isTraceEnabled() )
            {
                traceValue( "Is display group tree", displayGroupTree() );
            }
        }

        // grid view option
        if ( ht.containsKey( gridViewOptionKey ) )
        {
            setGridViewModeInternal( CrGridViewModeEnum.fromString( (String)ht.get( gridViewOptionKey ) ) );
            if ( isTraceEnabled() )
            {
                traceValue( "Grid View Option", this.gridViewMode.getValue() );
            }
        }

        // Data Display Group Path
        if ( ht.containsKey( dataGroupPathKey ) )
        {
            this.dataGroupPath = (String)ht.get( dataGroupPathKey );
            if ( isTraceEnabled() )
            {
                traceValue( "Display group path", dataGroupPath );
            }
        }

        // current batch number
        if ( ht.containsKey( "text" ) )
        {
            this.batchNumber = ( (Integer)ht.get( "text" ) ).intValue();
            if ( isTraceEnabled() )
            {
                traceValue( "Grid batch number", this.batchNumber );
            }
        }

        // current start search record
        if ( ht.containsKey( startRecordKey ) )
        {
            this.startRecordNumber = ( (Integer)ht.get( startRecordKey ) ).intValue();
            if ( isTraceEnabled() )
            {
                traceValue( "Start record number", this.startRecordNumber );
            }
        }
    }

    /**
     * Restores a pending grid view option, then runs the base processing.
     *
     * @throws ReportSDKExceptionBase
     */
    protected void restoreBeforeRender() throws ReportSDKExceptionBase
    {
        restoreGridViewOption();
        // Call the base.
        super.restoreBeforeRender();
        // Load the rows that writeContent renders
        loadGridContent();
    }

    private void restoreGridViewOption() throws ReportSDKExceptionBase
    {
        if ( this.getTrackedProperties() != null && this.getTrackedProperties().size() != 0 )
        {
            if ( getTrackedProperties().containsKey( gridViewOptionKey ) )
            {
                setGridViewModeInternal( (CrGridViewModeEnum)getTrackedProperties().get( gridViewOptionKey ) );
            }
        }
    }

    /**
     * Removes the last token in the current group path.
     */
    private String removeLastGroupToken( String groupPath )
    {
        if ( groupPath != null && groupPath.indexOf( '-' ) > 0 )
        {
            int lastToken = groupPath.lastIndexOf( '-' );
            return groupPath.substring( 0, lastToken );
        }

        return "";

    }

    /**
     * Updates the display group path from the "grow" argument.
     */
    private void applyGrowPath( Hashtable ht )
    {
        this.displayGroupPath = (String)ht.get( "grow" );
    }

    /**
     * Updates the data group path from the "grp" argument and
     * requests a reload.
     */
    private void applyGroupPostback( Hashtable ht ) throws ReportSDKExceptionBase
    {
        this.dataGroupPath = (String)ht.get( "grp" );
        this.reloadRequested = true;
    }

    /**
     * Method resetState
     */
    protected void resetState()
    {

        super.resetState();

        this.clientDocument = null;

        // reset batch number
        this.batchNumber = 0;

        this.gotoPageRequested = false;
        this.lastPageRequested = false;
        this.reloadRequested = false;
        this.exportMode = false;
    }

    /**
     * Method applyBatchOffset
     *
     * @param ht Hashtable
     * @throws ReportSDKExceptionBase
     */
    private void applyBatchOffset( Hashtable ht ) throws ReportSDKExceptionBase
    {
        if ( ht.containsKey( "text" ) )
        {
            this.batchNumber = Integer.parseInt( (String)ht.get( "text" ) );

            // apply the offset to the start record
            startRecordNumber += this.batchNumber * pageSize;
        }
    }

    /**
     * Method applyBranchPostback
     *
     * @param ht Hashtable
     * @throws ReportSDKExceptionBase
     */
    private void applyBranchPostback( Hashtable ht ) throws ReportSDKExceptionBase
    {
        this.dataGroupPath = (String)ht.get( "brch" );
        this.reloadRequested = true;
    }

    private void toggleGroupTree()
    {
        displayGroupTree = !displayGroupTree;
    }

    private void setViewModeFromString( String viewMode ) throws ReportSDKExceptionBase
    {
        if ( viewMode != null )
        {
            if ( viewMode.equals( "flatView" ) )
            {
                this.gridViewMode = CrGridViewModeEnum.crViewModeFlat;
            }
            else
            {
                this.gridViewMode = CrGridViewModeEnum.crViewModeGroup;
            }
        }
        reloadRequested = true;
    }

    /**
     * Applies a toolbar postback, such as navigation, view switching or export.
     *
     * @param ht Hashtable
     */
    private void applyToolbarPostback( Hashtable ht ) throws ReportSDKExceptionBase
    {
        String tb = (String)ht.get( "tb" );

        if ( tb.equals( "navresults" ) )
        {
            applyBatchOffset( ht );
        }
        else if ( tb.equals( "tglgrptree" ) )
        {
            toggleGroupTree();
        }
        else if ( tb.equals( "toggleview" ) )
        {
            if ( ht.containsKey( "text" ) )
            {
                setViewModeFromString( (String)ht.get( "text" ) );
            }
        }
        else if ( tb.equals( "uplevel" ) )
        {
            // jump up to the next level of aggregation
            this.dataGroupPath = removeLastGroupToken( this.dataGroupPath );

            this.startRecordNumber = 0;

        }
        else if ( tb.equals( "gotopage" ) )
        {
            if ( ht.containsKey( "text" ) )
            {
                String textDisplay = (String)ht.get( "text" );
                if ( textDisplay != null && !textDisplay.equals( "" ) )
                {
                    int record = 0;
                    try
                    {
                        record = Integer.parseInt( textDisplay );
                    }
                    catch ( java.lang.NumberFormatException nfe )
                    {
                        // ignore input that is not a record number
                        return;
                    }
                    if ( record > 0 )
                    {
                        this.startRecordNumber = record;
                        this.gotoPageRequested = true;
                    }
                }
            }
        }
        else if ( tb.equals( "first" ) )
        {
            this.startRecordNumber = 0;
        }
        else if ( tb.equals( "prev" ) )
        {
            this.startRecordNumber = this.startRecordNumber - this.pageSize;
        }
        else if ( tb.equals( "next" ) )
        {
            this.startRecordNumber = this.startRecordNumber + this.pageSize;
        }
        else if ( tb.equals( "last" ) )
        {
            this.lastPageRequested = true;
        }
        else if ( tb.equals( "tableexport" ) )
        {
            prepareExport( ht );
        }
    }

    private void prepareExport( Hashtable ht )
    {
        // Keep store the controls own form and page properties.
        savedOwnForm = isOwnForm();
        savedOwnPage = isOwnPage();
        savedPageSize = pageSize;

        if ( ht.containsKey( "text" ) )
        {
            String exportFormatName = (String)ht.get( "text" );

            if ( exportFormatName.equalsIgnoreCase( "MS Word" ) || exportFormatName.equalsIgnoreCase( "MS Word All" ) )
            {
                ServletResponse res = (ServletResponse)getResponse();
                res.setContentType( "application/msword; charset=UTF-8" );
                setOwnPage( false );
            }
            else if ( exportFormatName.equalsIgnoreCase( "MS Excel" ) || exportFormatName.equalsIgnoreCase( "MS Excel All" ) )
            {
                ServletResponse res = (ServletResponse)getResponse();
                res.setContentType( "application/vnd.ms-excel; charset=UTF-8" );
                setOwnPage( false );
            }
            else
                setOwnPage( true );

            if ( exportFormatName.equalsIgnoreCase( "MS Word All" )
                    || exportFormatName.equalsIgnoreCase( "MS Excel All" )
                    || exportFormatName.equalsIgnoreCase( "HTML All" ) )
            {
                pageSize = -1;
            }

            exportMode = true;

            setOwnForm( false );
        }
    }

    /**
     * Load all grid content necessary prior to render.
     *
     * @throws ReportSDKExceptionBase
     */
    protected void loadGridContent() throws ReportSDKExceptionBase
    {
        if ( ( isErrorState() == true ) || ( isAlternateRenderMode() == true ) )
        {
            return;
        }

        this.loadTooltipStrings();

        try
        {
            if ( this.displayGroupTree() && !getDevice().isPDAClient()
                    && !getDevice().isCHTMLClient() && getDevice().isHtmlUpLevel() )
            {
                getReportAgent().loadGroupTree( displayGroupPath );
            }

            recordCursor = createRecordCursor();

            calculateStartRecord();

            getReportAgent().setGroupPath2( displayGroupPath );

        }
        catch ( com.dranetor.sdk.occa.report.lib.ReportSDKException err )
        {
            handleException( err );
        }

    }

    /**
     * Renders the control to the writer.
     *
     * @param writer The client side stream to write to
     * @throws IOException
     * @throws ReportSDKExceptionBase
     */
    protected void writeContent( Writer writer ) throws IOException, ReportSDKExceptionBase
    {

        if ( isErrorState() == true )
        {
            writeErrorContent( writer );
            return;
        }
        else if ( isAlternateRenderMode() == true )
        {
            writeAlternateContent( writer );
            return;
        }
        else
        {
            if ( !getReportAgent().isReportReady() )
            {
                // Prompt the user if required.
                writer.write( getPromptContent() );
                return;
            }
        }

        // Save the state of the layout variables in case they change during export
        boolean origDisplayGroupTree = this.displayGroupTree;
        boolean origShowToolbar = this.showToolbar;
        boolean origDisplayNavBar = showNavigationBar;

        // Hide the group tree, toolbar and navigation bar when exporting
        if ( this.exportMode )
        {
            this.displayGroupTree = false;

            this.showToolbar = false;
            this.showNavigationBar = false;

        }

        StringBuffer sb;

        sb = new StringBuffer();

        writeStyleBlock( writer );

        writeScriptHeader( writer );

        sb.append( "\r\n<div class=\"crystalgridstyle\" style=\"width:" )
                        .append( this.getWidth() ).append( "; " );
        sb.append( "height:" ).append( this.getHeight() ).append( "; " );
        sb.append( "top:" ).append( this.getTop() ).append( "; " );
        sb.append( "left:" ).append( this.getLeft() ).append( "; " );
        sb.append( "position:absolute;\">" );
        sb.append( "\r\n<table>" );
        sb.append( "\r\n\t<tr>" );
        writer.write( sb.toString() );

        if ( this.displayGroupTree() )
        {
            sb = new StringBuffer();

            sb.append( "\r\n\t\t<td VALIGN=\"top\" ALIGN=\"left\">" );
            writer.write( sb.toString() );

            writeGroupTree( writer );

            sb = new StringBuffer();

            sb.append( "\r\n\t\t</td>" );
            writer.write( sb.toString() );
        }

        sb = new StringBuffer();

        sb.append( "\r\n\t\t<td VALIGN=\"top\" ALIGN=\"left\">\r\n" );
        writer.write( sb.toString() );

        // this is where the work really gets done.
        this.renderGridTable( writer );

        sb = new StringBuffer();
        sb.append( "\r\n\t\t</td>" );
        writer.write( sb.toString() );

        sb = new StringBuffer();
        sb.append( "\r\n\t</tr>" );
        writer.write( sb.toString() );

        sb = new StringBuffer();
        sb.append( "\r\n</table>" );
        writer.write( sb.toString() );

        sb = new StringBuffer();
        sb.append( "\r\n</div>" );
        writer.write( sb.toString() );

        // Reset the display property's to their
        // original state.
        if ( this.exportMode )
        {
            this.displayGroupTree = origDisplayGroupTree;
            this.showToolbar = origShowToolbar;
            this.showNavigationBar = origDisplayNavBar;

            // Reset this state values
            this.setOwnForm( savedOwnForm );
            this.setOwnPage( savedOwnPage );
            this.pageSize = savedPageSize;
        }
    }

    private void renderGridTable( Writer writer ) throws IOException, ReportSDKExceptionBase
    {
        // create the grid to render
        gridContent = new GridContent();
        gridContent.setDisplayHyperLink( !this.exportMode );
        gridContent.setPageSize( pageSize );
        gridContent.setCursor( recordCursor );
        if ( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
            gridContent.setGroups( getClientDocument().getDataDefController().getDataDefinition().getGroups() );
        if ( this.startRecordNumber < 0 )
            this.startRecordNumber = 0;
        gridContent.setStartRecordNumber( this.startRecordNumber );
        gridContent.setContentStyle( this.cellStyle );
        gridContent.setCaptions( getColumnCaptions() );
        gridContent.setCaptionStyle( this.headingStyle );
        gridContent.setTableStyle( this.tableStyle );
        gridContent.setIsGridAlignedWithToolbar( matchWidths );
        gridContent.setDisplayRecordNumber( isRowNumberColumnShown() );
        String nodeStyle = this.getRowNumberColumnStyle();
        if ( nodeStyle == null )
            nodeStyle = this.getCellStyle();
        gridContent.setRecordNumberStyle( nodeStyle );
        // Check to see if custom columns were placed in the collection
        if ( gridColumns != null && gridColumns.size() > 0 )
        {
            gridContent.setColumnCollection( this.gridColumns );

        }

        if ( this.showToolbar )
            gridContent.setTopToolbar( createTopToolbar() );

        if ( this.showNavigationBar )
            gridContent.setBottomToolbar( createBottomToolbar() );

        // Build the grid renderer and output the grid table
        GridRenderer gr = new GridRenderer();
        gr.setDevice( getDevice() );
        gr.setCommandBuilder( getCommandBuilder() );
        gr.setImagePrefix( getResourcePath() + "images/toolbar/" );
        gr.setImageSuffix( "" );
        gr.setLocale( getViewerLocale() );

        // Render case, if enablegridtogrow is true, we're going to allow the
        // grid to grow to it's natural size. Otherwise we're going to create a scrollable
        // div that matches the height specified by the viewer and the width
        // available for the grid if the groups tree is being displayed
        if ( !enableGridToGrow )
        {
            StringBuffer scrollingGridString = new StringBuffer();

            scrollingGridString.append( "<div style=\"overflow:auto;width:" ).append( this.getGridAvailableWidth() );
            scrollingGridString.append( ";height:" ).append( this.getHeight() );
            scrollingGridString.append( ";position:relative;top:0; left:0;\">" );

            writer.write( scrollingGridString.toString() );
            gr.render( gridContent, writer );
            // close the scrolling grid div
            writer.write( "</div>" );
        }
        else
        {
            gr.render( gridContent, writer );
        }
    }

    private void writeStyleBlock( Writer writer ) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "<style>\r\n" );
        sb.append( "div.crystalgridstyle a {text-decoration:none;}\r\n" );
        sb.append( "div.crystalgridstyle a img {border-style:none; border-width:0;}\r\n" );
        sb.append( "</style>\r\n" );

        writer.write( sb.toString() );
    }

    private void writeScriptHeader( Writer writer ) throws IOException
    {
        //include flying menu support
        writer.write( "<script language=\"JavaScript\" src=\"" );
        writer.write( getResourcePath() + "js/" );
        writer.write( "fw_menu.js\"></script>\r\n" );

        writeExportScript( writer );
    }

    private void writeExportScript( Writer writer ) throws IOException
    {
        // Export button click script handler
        writer.write( "<script language=javascript>\r\n" );
        writer.write( "function doExportTable( format, index ) {\r\n" );
        writer.write( "   if (index <= 0) return;\r\n" );
        writer.write( "   var theform = document.getElementById(\"" + this.getName() + "CrystalForm" + "\");\r\n" );
        writer.write( "   if( theform ) {\r\n" );
        writer.write( "       theform.target = \"_blank\";\r\n" );
        writer.write( "   }\r\n" );

        writer.write( "   " );
        CrystalCommandBuilder cmdbuilder = getCommandBuilder();
        cmdbuilder.addNameValuePair( "tb", "tableexport" );
        cmdbuilder.addNameJavascriptCommandPair( "text", "format" );

        writer.write( cmdbuilder.getCommandString() );
        writer.write( ";\r\n" );
        writer.write( "   if( theform ) {\r\n" );
        writer.write( "       theform.target = \"_self\";\r\n" );
        writer.write( "}\r\n" );
        writer.write( "}\r\n" );
        writer.write( "</script>\r\n" );
    }

    private void writeGroupTree( Writer writer ) throws IOException, ReportSDKExceptionBase
    {
        HtmlContent hc = getReportAgent().renderGroupTree( getCommandBuilder(), getDevice(),
                                             getGroupTreeSettings(), false, null, getViewerLocale(), getResourcePath() );

        if ( hc.getStyle().length() > 0 )
            writer.write( hc.getStyle() );
        if ( hc.getScript().length() > 0 )
            writer.write( hc.getScript() );
        if ( hc.getBody().length() > 0 )
        {
            StringBuffer gtp = new StringBuffer();
            gtp.append( "<div id=\"" ).append( "cridfullgrptree" ).append( "\" name=\"" ).append( "cridfullgrptree" );
            gtp.append( "\" style=\"overflow:auto;width:" ).append( getGroupTreePixelWidth() ).append( ";height:" );
            gtp.append( this.getHeight() ).append( ";position:relative;top:0; left:0;\">" );

            //Enclose it in a div
            writer.write( gtp.toString() );
            writer.write( hc.getBody() + "</div>" );
        }
    }

    /**
     * This routine is called by the page so that the viewer can save the state of its members
     *
     * @throws ReportSDKExceptionBase
     */
    protected Object saveViewState() throws ReportSDKExceptionBase
    {
        if ( isTraceEnabled() )
        {
            traceMessage( "CrystalReportGridViewer.saveViewState" );
        }

        Hashtable ht = (Hashtable)super.saveViewState();

        if ( ht == null )
        {
            return null;
        }

        // Display Path
        if ( displayGroupPath != null && displayGroupPath.length() > 0 )
        {
            ht.put( displayGroupPathKey, displayGroupPath );
        }

        if ( isTraceEnabled() )
        {
            traceMessage( "CrystalReportGridViewer ViewState content:" );
        }

        // Display Group Tree
        ht.put( gridGroupTreeKey, new Boolean( displayGroupTree ) );
        if ( isTraceEnabled() )
        {
            traceValue( "Is display group tree", displayGroupTree );
        }

        // Grid View Option
        ht.put( gridViewOptionKey, this.gridViewMode.getValue() );
        if ( isTraceEnabled() )
        {
            traceValue( "Grid View Option", this.gridViewMode.getValue() );
        }

        //Data Display Group Path
        if ( dataGroupPath != null && dataGroupPath.length() > 0 )
        {
            ht.put( dataGroupPathKey, dataGroupPath );
        }

        // Start Record Number
        ht.put( startRecordKey, new Integer( startRecordNumber ) );
        if ( isTraceEnabled() )
        {
            traceValue( "Start record number", startRecordNumber );
        }

        return ht;

    }

    /**
     * Gets/Sets whether to the grid will stay the same size
     * and scroll, or grow to it's natural size.
     *
     * @param flag
     */
    public void setEnableGridToGrow( boolean flag )
    {
        this.enableGridToGrow = flag;
    }

    /**
     * Whether the navigation bar should be shown on the report
     * view.
     *
     * @param display
     */
    public void setDisplayNavigationBar( boolean display )
    {
        showNavigationBar = display;
    }

    /**
     * Sets whether the group tree is shown.
     *
     * @param value
     */
    public void setDisplayGroupTree( boolean value )
    {
        this.displayGroupTree = value;
    }

    /**
     * Whether the toolbar should be shown on the report
     * view.
     *
     * @param display
     */
    public void setDisplayToolbar( boolean display )
    {
        showToolbar = display;
    }

    /**
     * Method setGridViewMode.
     *
     * @param value CrGridViewModeEnum
     */
    public void setGridViewMode( CrGridViewModeEnum value )
    {
        putTrackedProperty( gridViewOptionKey, value );
    }

    /**
     * Sets the view mode field directly.
     *
     * @param value CrGridViewModeEnum
     */
    protected void setGridViewModeInternal( CrGridViewModeEnum value )
    {
        this.gridViewMode = value;
    }

    /**
     * Sets the size of the group tree for gridviewer.
     * The default is 200 measured in px.
     *
     * @param size The new size to assign the group tree.
     */
    public void setGroupTreeWidth( int size )
    {
        if ( size >= 0 )
            this.groupTreeWidth = size;
    }

    /**
     * Sets the unit of measurement used to specify the width of the
     * group tree.
     *
     * @param value The units of measurement.
     */
    public void setGroupTreeWidthUnit( CrHtmlUnitEnum value )
    {
        this.groupTreeWidthUnit = value;
    }

    /**
     * The columns that will be displayed in the grid view.
     * Columns whose fields are not in the report are ignored.
     *
     * @param collection A collection of GridColumn objects.
     */
    public void setGridColumnCollection( GridColumnCollection collection )
    {
        this.gridColumns = collection;
    }

    /**
     * Option to display the row-number column.
     *
     * @return CrDisplayRowNumberColumnEnum
     */
    public CrDisplayRowNumberColumnEnum displayRowNumberColumn()
    {
        return this.rowNumberDisplay;
    }

    /**
     * Flag to display to row-number column,
     * only valid in grids.
     * @param flag
     */
    public void setDisplayRowNumberColumn( CrDisplayRowNumberColumnEnum flag )
    {
        this.rowNumberDisplay = flag;
    }

    /**
     * Flag used to toggle whether to show the group tree or not,
     * only valid if the Toolbar is displayed.
     * @param flag
     */
    public void setDisplayToolbarToggleTreeButton( boolean flag )
    {
        this.showToggleTreeButton = flag;
    }

    /**
     * Whether to show the Find row toolbar button.
     *
     * @param display
     */
    public void setDisplayToolbarFindRowButton( boolean display )
    {
        showFindRowButton = display;
    }

    /**
     * Whether to show the crystal logo toolbar button
     *
     * @param display
     */
    public void setDisplayToolbarCrystalLogo( boolean display )
    {
        showCrystalLogo = display;
    }

    /**
     * Whether to show the flat/group view toggle toolbar button
     *
     * @param display
     */
    public void setDisplayToolbarSwitchViewButton( boolean display )
    {
        showSwitchViewButton = display;
    }

    /**
     * Sets the page size of the grid view.
     * With a page size greater than 0 Grid Viewer will break up the report result into
     * multiple pages.
     * If page size = -1, Grid Viewer will show all records.
     *
     * @param pageSize The page size of the grid.
     */
    public void setPageSize( int pageSize )
    {
        this.pageSize = pageSize;
    }

    /**
     * Assign common properties for toolbar controls
     *
     * @param itemToConfigure ToolbarControlBase
     * @param comment String
     * @param theAction String
     * @param width double
     * @param widthUnit String
     * @param height double
     * @param heightUnit String
     */
    private void configureToolbarItem( ToolbarControlBase itemToConfigure, String comment, String theAction,
                                       double width, String widthUnit, double height, String heightUnit )
    {

        if ( itemToConfigure != null )
        {
            // Set name of the item
            itemToConfigure.setName( comment );

            // Now set the action of this control
            itemToConfigure.setAction( theAction );

            // Set the item width
            itemToConfigure.setWidth( width, widthUnit );

            // Now set the height of the item
            itemToConfigure.setHeight( height, heightUnit );
        }
    }

    /**
     * Whether show or hide toolbar in export mode or
     * if GridViewer can hyperlink the data cells.
     */
    protected boolean isNotExporting()
    {
        return ( !this.exportMode );
    }

    /**
     * Whether the grid and the toolbar should be
     * the same width in the html page (if both the
     * toolbar and grid are showing.)
     *
     * @param value
     */
    public void setMatchGridAndToolbarWidths( boolean value )
    {
        this.matchWidths = value;
    }

    public boolean matchGridAndToolbarWidths()
    {
        return this.matchWidths;
    }

    /**
     * Sets the viewer's toolbar style .
     *
     * @param style
     */
    public void setToolbarStyle( String style )
    {
        this.toolbarStyle = style;
    }

    public String getToolbarStyle()
    {
        return this.toolbarStyle;
    }

    /**
     * sets the navigation bar style.
     *
     * @param style
     */
    public void setNavigationBarStyle( String style )
    {
        this.navigationBarStyle = style;
    }

    public String getNavigationBarStyle()
    {
        return this.navigationBarStyle;
    }

    /**
     * headingStyle gets/sets the heading style for the grid's columns.
     *
     * @param style
     */
    public void setHeadingStyle( String style )
    {
        this.headingStyle = style;
    }

    public String getHeadingStyle()
    {
        return this.headingStyle;
    }

    private int getGridAvailableWidth()
    {
        int gridWidth = this.getWidth();

        // If the group tree is being displayed then get the remaining
        // size of the grid
        if ( this.displayGroupTree() )
        {
            if ( getGroupTreeWidthUnit() == CrHtmlUnitEnum.crHtmlUnitPercentage )
            {
                gridWidth = (int)( gridWidth - ( this.getWidth() * ( getGroupTreeWidth() / 100.0 ) ) );
            }
            else
            {
                gridWidth = gridWidth - getGroupTreeWidth();
            }
        }

        // Return the grid width if it is greater than 0.
        return ( gridWidth > 0 ) ? gridWidth : 0;
    }

    /**
     *	Sets the CSS style to apply to grid cells.
     *
     * @param style
     */
    public void setCellStyle( String style )
    {
        this.cellStyle = style;
    }

    public String getCellStyle()
    {
        return this.cellStyle;
    }

    /**
     *	Sets the CSS style to apply to grid table.
     *
     * @param style
     */
    public void setTableStyle( String style )
    {
        this.tableStyle = style;
    }

    public String getTableStyle()
    {
        return tableStyle;
    }

    /**
     *	Sets the CSS style to apply to grid row-number-column.
     *
     * @param style
     */
    public void setRowNumberColumnStyle( String style )
    {
        this.rowNumberColumnStyle = style;
    }

    public String getRowNumberColumnStyle()
    {
        return this.rowNumberColumnStyle;
    }

    /**
     * whether to show export list on Toolbar or not
     *
     * @param flag
     */
    public void setDisplayToolbarExportList( boolean flag )
    {
        this.showExportList = flag;
    }

    /**
     *  Whether to show export list on Toolbar or not
     *
     * @return boolean
     */
    public boolean displayToolbarExportList()
    {
        return showExportList;
    }

    /**
     * Whether to show group view list on Toolbar or not
     *
     * @param flag
     */
    public void setDisplayToolbarGroupViewList( boolean flag )
    {
        this.showGroupViewList = flag;
    }

    /**
     *  Whether to show group view list on Toolbar or not
     *
     * @return boolean
     */
    public boolean displayToolbarGroupViewList()
    {
        return showGroupViewList;
    }

    /**
     * whether to display the Navigation Buttons toolbar buttons
     * It will be displayed only when showing toolbar
     *
     * @return boolean
     */
    public boolean displayToolbarNavigationButtons()
    {
        return ( showNavigationButtons );
    }

    /**
     * getters/setters for showToggleTreeButton.
     */
    public boolean displayToolbarToggleTreeButton()
    {
        return this.showToggleTreeButton;
    }

    /**
     * Sets displayToolbarNavigationButtons
     *
     * @param flag
     */
    public void setDisplayToolbarNavigationButtons( boolean flag )
    {
        showNavigationButtons = flag;
    }

}
