package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.CreditsRenderer;
import com.dranetor.report.htmlrender.StringUtil;
import com.dranetor.report.htmlrender.ToolbarRenderer;
import com.torvevia.report.htmlrender.HighLightContent;
import com.torvevia.report.htmlrender.HtmlContent;
import com.torvevia.report.htmlrender.ReportHTMLRendererOptions.BrowserType;
import com.torvevia.report.web.component.PageComponent;
import com.torvevia.report.web.CrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.application.ParameterFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.servlet.ServletResponse;

/**
 * Web control that displays a report together with a group tree, a boolean search
 * panel and toolbars for navigating the report.
 */
public class CrystalReportInteractiveViewer extends CrystalReportViewer implements BooleanSearchNavigateEventListener {
	private static final int NO_OFFSET = 0;
	private static final int PAGE_TOP_OFFSET = 15;
	static final String FORMAT_MS_WORD = "MS Word";
	static final String FORMAT_MS_EXCEL = "MS Excel";
	static final String FORMAT_HTML = "HTML";
	private static final String VIEW_STACK_KEY = "VS";
	private static final String SHOW_BOOLEAN_SEARCH_KEY = "ShowBS";
	private static final String BOOLEAN_SEARCH_KEY = "BooS";
	private static final String SIDEBAR_PENDING_KEY = "IsSdbrPnd";
	private static final String SHOW_TS_KEY = "ShowTS";
	private static final String GROUP_TREE_NEXT_SCRIPT = "javascript:updateGroupTree( 'next' );";
	private static final String GROUP_TREE_PREVIOUS_SCRIPT = "javascript:updateGroupTree( 'previous' );";
	protected static final double BUTTON_WIDTH = 24;
	protected static final double BUTTON_HEIGHT = 24;
	private static final double SPACER_WIDTH = 10;
	private static final double SPACER_HEIGHT = 10;
	private static final double DEFAULT_PANEL_HEIGHT = 60;
	private static final double LABEL_HEIGHT = 17;
	private static final double DROPDOWN_WIDTH = 150;
	private static final double DROPDOWN_HEIGHT = 17;
	private static final String HELP_PATH_PATTERN = "help/{0}/default.htm";
	private String toggleSearchTooltip = null;
	private String helpTooltip = null;
	private String helpUrlPath = null;
	private BooleanSearchControl booleanSearchControl = null;
	private boolean enableBooleanSearch = true;
	private boolean showBooleanSearch = false;
	private boolean booleanSearchButtonVisible = true;
	private boolean helpButtonVisible = true;
	private boolean hideChrome = false;
	private Toolbar bottomToolbar = null;
	private boolean searchApplied = false;
	private String pageTitle = null;
	private String pageLogo = "mlogo.gif";
	private boolean pageBottomToolbar = true;
	private boolean headerAreaEnabled = false;
	private Hashtable viewStack = new Hashtable();
	private int searchState = 0;
	private boolean ownPageSaved = true;
	private boolean ownFormSaved = true;
	private int pageHeight = 0;
	private int pageWidth = 0;
	private boolean sidebarPending = true;


	/**
	 * Constructs a new instance of the interactive Web viewer control.
	 */
	public CrystalReportInteractiveViewer() {
		super();
	}


	private void activateSearchIfConfigured() {
		if (getBooleanSearchControl() != null) {
			if ((getBooleanSearchControl().getFormula() != null && !getBooleanSearchControl().getFormula().equals(""))
					|| (getBooleanSearchControl().getShowFields() != null && getBooleanSearchControl().getShowFields().length > 0)) {
				setShowBooleanSearch(true);
			}
		}
	}


	private boolean isRichLayoutSupported() {
		if ((getDevice().isIE() || getDevice().getBrowserType() != BrowserType.Undefined)
				&& getDevice().isHtmlUpLevel() && !isRichLayoutDisabled() && !isPlainHtmlRequested()) {
			return true;
		}
		return false;
	}


	/**
	 * Builds the bottom toolbar that holds the page navigation buttons.
	 */
	private void buildBottomToolbar() {
		if (bottomToolbar == null) {
			bottomToolbar = new Toolbar();
		}
		Toolbar toolbar = getBottomToolbar();
		toolbar.setName("cridbottomtoolbar");
		toolbar.setLeft(0, "px");
		toolbar.setTop(0, "px");
		toolbar.setWidth(800, "px");
		toolbar.setHeight(30, "px");
		toolbar.setStyleClassName("crtoolbar");

		if (hasPageNavigationButtons() && isSeparatePages()) {
			addSpacer(toolbar, 16);

			ToolbarButton firstButton = new ToolbarButton();
			initButton(firstButton, "first", "first", 24.0D, "px", 24.0D, "px");

			firstButton.setImageName("first.gif");
			firstButton.setFlyOverImage("first_over.gif");
			firstButton.setTooltip(super.firstPageTooltip);
			toolbar.add(firstButton);

			addSpacer(toolbar, 4);

			ToolbarButton prevButton = new ToolbarButton();
			initButton(prevButton, "prev", "prev", 24.0D, "px", 24.0D, "px");
			prevButton.setImageName("prev.gif");
			prevButton.setFlyOverImage("prev_over.gif");
			prevButton.setTooltip(super.prevPageTooltip);
			toolbar.add(prevButton);

			addSpacer(toolbar, 4);

			addPageNumberControl(toolbar);

			addSpacer(toolbar, 4);

			ToolbarButton nextButton = new ToolbarButton();
			initButton(nextButton, "next", "next", 24.0D, "px", 24.0D, "px");
			nextButton.setImageName("next.gif");
			nextButton.setFlyOverImage("next_over.gif");
			nextButton.setTooltip(super.nextPageTooltip);
			toolbar.add(nextButton);

			addSpacer(toolbar, 4);

			ToolbarButton lastButton = new ToolbarButton();
			initButton(lastButton, "last", "last", 24.0D, "px", 24.0D, "px");
			lastButton.setImageName("last.gif");
			lastButton.setFlyOverImage("last_over.gif");
			lastButton.setTooltip(super.lastPageTooltip);
			toolbar.add(lastButton);
		}
	}
	

	protected void addToolbarButtons() {
		super.addToolbarButtons();

		ToolbarButton tb = null;
		ToolbarButton hb = null;
		if (isEnableBooleanSearch() && hasBooleanSearchButton() && !isBooleanSearchUnavailable()) {
			tb = new ToolbarButton();
			initButton(tb, "tglbsearch", "tglbsearch", 24.0D, "px", 24.0D, "px");
			tb.setTooltip(toggleSearchTooltip);
			if (isShowBooleanSearch()) {
				tb.setImageName("wizardpressed.gif");
			}
			else {
				tb.setImageName("wizard.gif");
				tb.setFlyOverImage("wizard_over.gif");
			}
		}

		if (this.hasHelpButton()) {
			hb = new ToolbarButton();
			initButton(hb, "help", new StringBuffer().append(getResourceBaseUrl()).append(helpUrlPath).toString(), 24.0D,
					"px", 24.0D, "px");
			hb.setClientSide(true);
			hb.setTarget("_blank");
			hb.setImageName("help.gif");
			hb.setFlyOverImage("help_over.gif");
			hb.setTooltip(this.helpTooltip);
		}

		Toolbar toolbar = this.getToolbar();

		
		int helpIndex = toolbar.findElementWithName("crlogo");
		if (helpIndex >= 0) {
			int numElements = helpIndex;
			if (tb != null) {
				toolbar.insertElementAt(tb, numElements);
				numElements++;
				insertSpacer(toolbar, 16, numElements++);
			}

			if (hb != null) {
				toolbar.insertElementAt(hb, numElements);
				numElements++;
				insertSpacer(toolbar, 16, numElements++);
			}
		}
		else {
			if (tb != null) {
				addSpacer(toolbar, 16);
				toolbar.add(tb);
			}

			if (hb != null) {
				addSpacer(toolbar, 16);
				toolbar.add(hb);
			}
		}
		
		if (pageBottomToolbar) {
			buildBottomToolbar();
		}
	}


	/*================= Property Accessors ================*/
	/**
	 * Returns the instance of the BooleanSearchControl used with this control.
	 * 
	 * @return The instance of the BooleanSearchControl used with this control.
	 */
	public BooleanSearchControl getBooleanSearchControl() {
		return booleanSearchControl;
	}


	/**
	 * Returns the bottom toolbar that holds the page navigation buttons.
	 */
	private Toolbar getBottomToolbar() {
		return bottomToolbar;
	}


	protected String getPageClosingTag() {
		if (!isRichLayoutSupported()) {
			return super.getPageClosingTag();
		}
		else {
			return "</div>";
		}
	}


	/**
	 * Returns the name of the image that will be used as the logo in the header area.
	 * 
	 * @return The name of the image that will be used as the logo in the header area.
	 */
	public String getPageLogo() {
		return pageLogo;
	}


	protected String getPageOpeningTag() {
		if (!isRichLayoutSupported()) {
			return super.getPageOpeningTag();
		}
		else {
			StringBuffer html = new StringBuffer();
			html.append("<div id=\"");
			html.append("cridreportpage");
			html.append("\" name=\"");
			html.append("cridreportpage");
			html.append("\" class=\"crystalstyle\" ");
			html.append("style=\"");
			html.append("overflow:visible;");
			html.append("width:");
			html.append(pageWidth);
			html.append(";");
			html.append("height:");
			html.append(pageHeight);
			html.append(";");
			html.append("position:absolute;");
			html.append("top:");
			html.append(getTop());
			html.append(";");
			html.append("left:");
			html.append(getLeft());
			html.append(";");
			html.append("color:#000000;\">");
			return html.toString();
		}
	}


	/**
	 * Returns the page title that is displayed in the header area.
	 * 
	 * @return The page title that is displayed in the header area.
	 */
	public String getPageTitle() {
		return pageTitle;
	}


	/**
	 * Processes the post back from the client and determines the
	 * functional area that posted back.
	 * 
	 * @param eventArgument the posted event argument
	 */
	protected void processPostBack(String eventArgument) throws ReportSDKExceptionBase {
		String tabname;
		if (eventArgument == null) {
			return;
		}

		try {
			Hashtable args = new Hashtable(StaticStrings.parseArgument(eventArgument));

			if (args.containsKey("tb")) {
				tabname = (String) args.get("tb");
				if (tabname.equals("tglbsearch")) {
					if (isEnableBooleanSearch() && getBooleanSearchControl() == null) {
						booleanSearchControl = new BooleanSearchControl();
					}
					setShowBooleanSearch(!isShowBooleanSearch());
					return;
				}
				else if (tabname.equals("credits")) {
					setSearchApplied(true);
					return;
				}
				else if (tabname.equals("viewstack")) {
					selectViewStackEntry(args);
					return;
				}
				else if (tabname.equals("tableexport")) {
					if (args.containsKey("text")) {
						String key = (String) args.get("text");

						ownPageSaved = isOwnPage();
						ownFormSaved = isOwnForm();

						if (null != getBooleanSearchControl()) {
							this.getBooleanSearchControl().setCommandBuilder(
									new CrystalCommandBuilder(getName()));
						}

						if (key.equalsIgnoreCase(FORMAT_MS_WORD)) {
							((ServletResponse) getResponse()).setContentType("application/msword; charset=UTF-8");
							setOwnPage(false);
						}

						else if (key.equalsIgnoreCase(FORMAT_MS_EXCEL)) {
							((ServletResponse) getResponse())
									.setContentType("application/vnd.ms-excel; charset=UTF-8");
							setOwnPage(false);
						}
						else {
							setOwnPage(true);
						}
						setOwnForm(false);
						setHideChrome(true);
					}
					return;
				}
			}

			if (args.containsKey("bsenable")) {
				String key = (String) args.get("bsenable");
				if (key.equals("no")) {
					setEnableBooleanSearch(false);
				}
				if (key.equals("yes")) {
					setEnableBooleanSearch(true);
					if (getBooleanSearchControl() == null) {
						booleanSearchControl = new BooleanSearchControl();
					}
				}
			}

			if (getBooleanSearchControl() != null && isEnableBooleanSearch()) {
				syncReportDocument();

				if (args.containsKey("crAction")) {
					if (((String) args.get("crAction")).equals("bs")) {
						applyDatabaseLogOnInfos();
						applyParameterFieldValues();
					}
				}

				BooleanSearchNavigateEventListener bl = this;
				getBooleanSearchControl().addBooleanSearchNavigateEventListener(bl);

				try {
					getBooleanSearchControl().handlePostBack(eventArgument);
				}
				catch (ReportSDKException rsdke) {
					handlePostBackException(rsdke, eventArgument);
				}

				getBooleanSearchControl().removeBooleanSearchNavigateEventListener(bl);
			}

			super.processPostBack(eventArgument);
			return;
		}
		catch (ReportSDKExceptionBase rsdke) {
			throw rsdke;
		}
		catch (Exception e) {
			Object parms[] = { eventArgument };
			WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager
					.getStringWithParams("Error_InvalidPostBackEvent", getViewerLocale(), parms), e);

			return;
		}
	}


	private boolean isBooleanSearchActive() {
		if ((getBooleanSearchControl() != null) && (isEnableBooleanSearch()) && (isShowBooleanSearch()))
			return true;
		else
			return false;
	}


	public boolean hasBooleanSearchButton() {
		return booleanSearchButtonVisible;
	}


	public boolean hasHeaderArea() {
		return (headerAreaEnabled && !isChromeHidden());
	}


	public boolean hasHelpButton() {
		return helpButtonVisible;
	}


	/**
	 * @return true if the page or the group tree is displayed
	 */
	private boolean shouldRenderPage() {
		if (isDisplayPage() || isDisplayGroupTree())
			return true;
		else
			return false;
	}


	/**
	 * Returns whether the viewer will show the bottom toolbar that holds the pager
	 * buttons.
	 * 
	 * @return <b>true</b> if the bottom toolbar is shown
	 */
	public boolean hasPageBottomToolbar() {
		return pageBottomToolbar;
	}


	private boolean isSearchApplied() {
		return searchApplied;
	}


	/**
	 * Returns whether boolean search is enabled in the viewer.
	 * 
	 * @return <b>true</b> if boolean search is enabled
	 */
	public boolean isEnableBooleanSearch() {
		return enableBooleanSearch;
	}


	/**
	 * Indicates whether configured search settings should still open the search panel
	 * before rendering.
	 * 
	 * @return {@code true} until a saved state has been restored
	 */
	private boolean isSidebarPending() {
		return sidebarPending;
	}


	/**
	 * Should always return false for interactive viewer.
	 * 
	 * @return {@code false}
	 */
	public boolean isRenderAsHTML32() {
		return false;
	}


	boolean isChromeHidden() {
		return hideChrome;
	}


	protected boolean isShowBooleanSearch() {
		return showBooleanSearch;
	}


	/**
	 * Restores the boolean search state saved by {@link #saveState()}.
	 * 
	 * @param state the saved viewer state
	 */
	protected void restoreState(Object state) throws ReportSDKExceptionBase {
		// Let superclasses do their stuff first
		super.restoreState(state);
		if (state == null)
			return;

		Hashtable controlViewerState = (Hashtable) state;

		if (controlViewerState.containsKey(SHOW_BOOLEAN_SEARCH_KEY)) {
			setShowBooleanSearch(((Boolean) controlViewerState.get(SHOW_BOOLEAN_SEARCH_KEY)).booleanValue());
			if (isTraceEnabled()) {
				traceValue("Show boolean search", isShowBooleanSearch());
			}
		}

		if (isEnableBooleanSearch() && controlViewerState.containsKey(BOOLEAN_SEARCH_KEY)) {
			Hashtable bssState = (Hashtable) controlViewerState.get(BOOLEAN_SEARCH_KEY);
			if (getBooleanSearchControl() == null) {
				booleanSearchControl = new BooleanSearchControl();
			}
			getBooleanSearchControl().restoreState(bssState);
		}

		setSidebarPending(false);

	}


	/**
	 * Navigates to the record selected in the BooleanSearchControl.
	 */
	public void navigateTo(BooleanSearchNavigateEventObject bsneo) {

		// truncate the view stack back to the main report view
		for (int x = viewStack.size() - 1; x > 0; x--) {
			viewStack.remove(new StringBuffer().append("View").append(x).toString());
		}

		RequestContext rc = getViewContext().getRequestContext();
		if (null != rc) {
			rc.setSubreportRequestContext(null);
		}

		HighLightContent hc = new HighLightContent();
		hc.setSectionNumber(bsneo.getSectionNumber());
		hc.setValue(bsneo.getFieldValue());

		((PageComponent) getRenderAgent()).setHighLightContent(hc);

		navigateToGroup(bsneo.getGroupPath(), bsneo.getGroupName(), null);
		showPage(bsneo.getPageNumber());

	}


	protected boolean canRenderPage() {
		if (isChromeHidden())
			return false;
		else
			return true;
	}


	/**
	 * Loads the localized strings to be used by the viewer.
	 * 
	 * @throws UnsupportedEncodingException When character string is not supported.
	 * @throws WebReportingException When web reporting exception occurs.
	 */
	protected void loadLocalizedStrings() throws UnsupportedEncodingException, WebReportingException {
		super.loadLocalizedStrings();

		if (pageTitle == null) {
			pageTitle = CrystalReportViewerResourceManager.getString("Str_CrystalReport", getViewerLocale());
		}

		toggleSearchTooltip = CrystalReportViewerResourceManager.getString("Str_ToggleSearch", getViewerLocale());

		helpTooltip = CrystalReportViewerResourceManager.getString("Str_HelpTooltip", getViewerLocale());
		String localeFileName = CrystalReportViewerResourceManager.getString("Str_Localized_File_Ext", getViewerLocale());
		helpUrlPath = MessageFormat.format(HELP_PATH_PATTERN, localeFileName);
	}


	/**
	 * Resets the state of the viewer
	 */
	protected void resetState() {
		super.resetState();
		hideChrome = false;
		bottomToolbar = null;
		searchApplied = false;
		viewStack = new Hashtable();
		searchState = 0;
		if (getBooleanSearchControl() != null) {
			getBooleanSearchControl().reset();
			booleanSearchControl = null;
		}
	}


	/**
	 * Sets the view to the view that the user chooses from the map.
	 * 
	 * @param args The map that contains the view stack settings.
	 */
	private void selectViewStackEntry(Hashtable args) {
		int index = 0;
		String viewName = (String) args.get("text");

		if (viewName != null) {
			String viewKey = "";
			for (index = 0; index < viewStack.size(); index++) {
				Hashtable stack = (Hashtable) viewStack.get(new StringBuffer().append("View").append(index).toString());
				if (stack.get("Nam").equals(viewName)) {
					viewKey = new StringBuffer().append("View").append(index).toString();
					break;
				}
			}

			// drop every view above the selected one
			for (int x = viewStack.size() - 1; x > index; x--) {
				viewStack.remove(new StringBuffer().append("View").append(x).toString());
			}

			if (!viewKey.equals("")) {
				showView(viewKey);
			}

		}

	}


	/**
	 * Sets up the boolean search control for rendering
	 */
	protected void prepareForRender() throws ReportSDKExceptionBase {

		if (isSidebarPending())
			activateSearchIfConfigured();
		if (isBooleanSearchActive())
			syncReportDocument();

		super.prepareForRender();

		if (!isRichLayoutSupported()) {
			return;
		}
		
		if (isBooleanSearchUnavailable()) {
			booleanSearchControl = null;
		}

		if (!isSearchApplied()) {
			setBestFitPage(true);

			if (isBooleanSearchActive()) {
				getBooleanSearchControl().setDeviceInfo(getDevice());
				getBooleanSearchControl().setLocale(getViewerLocale());
				getBooleanSearchControl().setBaseUrl(getResourceBaseUrl());
				getBooleanSearchControl().setFormName(this.getName());
				if (isChromeHidden())
					getBooleanSearchControl().setInlineMode(isChromeHidden());
				if (getBooleanSearchControl().getCommandBuilder() == null) {
					getBooleanSearchControl().setCommandBuilder(getCommandBuilder());
				}

				getBooleanSearchControl().setMenuCounter(searchState);
				getBooleanSearchControl().performSearch();
				searchState = getBooleanSearchControl().getMenuCounter();
			}
		}
	}


	protected void resetViewStack() throws ReportSDKExceptionBase {
		super.resetViewStack();
		viewStack.clear();
	}


	/**
	 * Renders the view for the interactive viewer.
	 * 
	 * @param writer The writer to write the HTML to.
	 * @throws IOException When a rendering error occurs.
	 */
	protected void renderView(Writer writer) throws IOException, ReportSDKExceptionBase {

		boolean pagesaved = isDisplayPage();
		boolean gtsaved = isDisplayGroupTree();
		boolean tbsaved = isDisplayToolbar();

		if (isChromeHidden()) {
			setDisplayPage(false);
			setDisplayGroupTree(false);
			setDisplayToolbar(false);
		}

		if (!isRichLayoutSupported()) {
			super.renderView(writer);
			restoreHiddenChrome(pagesaved, gtsaved, tbsaved);
			return;
		}

		if (isSearchApplied()) {
			renderCredits(writer);
			restoreHiddenChrome(pagesaved, gtsaved, tbsaved);
			return;
		}

		if (!isChromeHidden()) {
			if (isDisplayToolbar())
				prepareToolbar();

			renderSearchScripts(writer);
		}

		int xSave = getTop();
		int ySave = getLeft();

		StringBuffer html = new StringBuffer(75); // enough to initially hold table
		// beginning

		html.append("<table width=");
		html.append(getWidth());
		html.append(" ");
		html.append("height=");
		html.append(getHeight());

		html.append(" class=\"crpage\" cellspacing=0 cellpadding=0>\r\n");
		writer.write(html.toString());
		html.delete(0, html.length()); // empty the buffer

		int height = getHeight();

		if (hasHeaderArea()) {
			writer.write("<tr><td align=left valign=top class=\"crheader\">");
			renderHeader(writer);
			writer.write("</td></tr>");
		}

		writer.write("<tr>");

		if (isBooleanSearchActive()) {
			html.append("<td align=left valign=top ");

			if (!isChromeHidden()) {
				html.append("class=\"crwizard\" style=\"border-bottom:");
				if (getDevice() != null
						&& (getDevice().isIE() || getDevice().getBrowserType() != BrowserType.Undefined)) {
					html.append("3px groove #DFDFDF;\"");
				}
				else {
					html.append("2px groove #C0C0C0;\"");
				}
			}

			html.append(">");
			writer.write(html.toString());

			html.delete(0, html.length()); // empty the buffer

			getBooleanSearchControl().writeBody(writer);
			writer.write("</td></tr>\r\n<tr>");
		}

		if (shouldRenderPage()) {
			writer.write("<td align=left valign=top");
			if (height > 0) {
				writer.write(new StringBuffer().append(" height=\"").append(height).append("\"").toString());
			}
			writer.write(">");
			renderViewArea(writer);
			writer.write("</td>");
		}

		writer.write("</tr>");
		writer.write("</table>");

		if (isBooleanSearchActive()) {
			if (getBooleanSearchControl().getPendingScript() != null) {
				writer.write("<script language=\"javascript\">");
				writer.write(getBooleanSearchControl().getPendingScript());
				writer.write("</script>");
			}

		}

		// render scripts for viewer object
		if (hasClientScripts()) {
			renderClientScripts(writer);
		}

		restoreHiddenChrome(pagesaved, gtsaved, tbsaved);

		// reset the positions
		setTop(xSave);
		setLeft(ySave);
	}


	private void restoreHiddenChrome(boolean pagesaved, boolean gtsaved, boolean tbsaved) {
		if (isChromeHidden()) {
			setDisplayPage(pagesaved);
			setDisplayGroupTree(gtsaved);
			setDisplayToolbar(tbsaved);
			setOwnPage(ownPageSaved);
			setOwnForm(ownFormSaved);
		}
	}


	private void renderCredits(Writer writer) throws IOException, ReportSDKExceptionBase {
		CreditsRenderer cr = new CreditsRenderer();
		cr.setTop(getTop());
		cr.setLeft(getLeft());
		cr.setHeight(getHeight() * 2 / 3);
		cr.setWidth(getWidth() * 2 / 3);
		cr.setControlName(getName());
		cr.setCommandBuilder(getCommandBuilder());

		cr.setLocale(getViewerLocale());
		cr.render(null, writer);

	}


	/**
	 * renders the header area for the control, which contains a logo image and an area
	 * for a title.
	 * 
	 * @param writer The writer to write the header HTML to.
	 * @throws IOException If writing to the writer fails.
	 */
	protected void renderHeader(Writer writer) throws IOException {

		writer.write("<table><tr><td align=left valign=center>\r\n");
		renderPageLogo(writer);
		writer.write("</td>\r\n");

		String title = StringUtil.replace(StringUtil.replace(getPageTitle(), "<", "&lt;"), ">", "&gt;");

		writer.write("<td align=left valign=center class=crtitle nowrap>\r\n");
		writer.write(title);
		writer.write("</td>\r\n");

		writer.write("</tr></table>");
	}


	private void renderPageLogo(Writer writer) throws IOException {
		String pageLogoName = getPageLogo();
		if (pageLogoName != null && pageLogoName.length() > 0) {
			StringBuffer html = new StringBuffer();

			html.append("<img ");

			html.append("src=\"");
			html.append(new StringBuffer().append(getResourceBaseUrl()).append("images/toolbar/").toString());
			html.append(pageLogoName);
			html.append("\">");
			html.append("<br>\r\n");
			writer.write(html.toString());
		}

	}


	/**
	 * Renders the view area for the control, which contains the page area along with the
	 * toolbar.
	 * 
	 * @param writer The writer to write the HTML to.
	 * @throws IOException If writing to the writer fails.
	 * @throws ReportSDKExceptionBase If rendering the report fails.
	 */
	protected void renderViewArea(Writer writer) throws IOException, ReportSDKExceptionBase {
		writer.write("<table width=100% cellspacing=0 cellpadding=0>\r\n");

		if (!isChromeHidden() && isDisplayPage() && isDisplayToolbar() && getToolbar() != null) {
			Toolbar tbar = getToolbar();
			writer.write("<tr><td>");
			tbar.setWidth(getWidth());
			renderToolbar(writer, tbar);
			writer.write("</td></tr>\r\n");
		}

		if (!isChromeHidden()) {
			writer.write("<tr height=\"100%\">");
			setTop(getTop() + 15);
			setLeft(getLeft() + 5);
			writer.write("<td><div style=\"position:relative\">");

			if (isDisplayGroupTree()) {
				// the group tree is rendered with the page size
				int h = getHeight();
				int w = getWidth();

				setHeight(pageHeight);
				setWidth(pageWidth);
				renderGroupTree(writer);

				// put the sizes back after the group tree is rendered
				setHeight(h);
				setWidth(w);
			}

			if (isDisplayPage()) {
				HtmlContent hc = renderPage(writer);
				writer.write("</div></td></tr>\r\n");
				if (isDisplayToolbar() && hasPageBottomToolbar() && hasPageNavigationButtons() && hc.getContentHeight() > 0) {
					StringBuffer html = new StringBuffer();
					html.append("<tr><td><div style=\"top:");
					html.append(hc.getContentHeight() + 6 + getTop());
					html.append("px;left:0px;");
					if (getDevice().isIE() || getDevice().getBrowserType() != BrowserType.Undefined) {
						html.append("position:relative;");
					}
					html.append("\">\r\n");
					writer.write(html.toString());
					if (hasPageBottomToolbar() && getBottomToolbar() != null) {
						Toolbar tbar = getBottomToolbar();
						tbar.setWidth(getWidth());
						renderToolbar(writer, tbar);
					}
					writer.write("</div></td></tr>\r\n");
				}
				
			}
		}

		writer.write("</table>\r\n");
	}


	private void renderSearchScripts(Writer writer) throws IOException {
		writer.write("<script language=\"JavaScript\" src=\"");
		writer.write(new StringBuffer().append(getResourceBaseUrl()).append("js/").toString());
		writer.write("search.js\"></script>\r\n");

		writer.write("<script language=\"JavaScript\" src=\"");
		writer.write(new StringBuffer().append(getResourceBaseUrl()).append("js/").toString());
		writer.write("fw_menu.js\"></script>\r\n");

	}


	private void renderToolbar(Writer writer, Toolbar tbar) throws IOException, ReportSDKExceptionBase {
		if (tbar != null) {
			if (tbar.findElementWithName("exportdlg") != -1 || tbar.findElementWithName("printdlg") != -1) {
				writer.write(getDialogScript());
			}
		}

		ToolbarRenderer tbr = new ToolbarRenderer();
		tbr.setCommandBuilder(getCommandBuilder());
		tbr.setImagePrefix(new StringBuffer().append(getResourceBaseUrl()).append("images/toolbar/").toString());
		tbr.setImageSuffix("");
		tbr.setLocale(getViewerLocale());
		tbr.setDevice(getDevice());
		tbr.render(tbar, writer);
	}


	protected void initViewStack() {
		super.initViewStack();
		if (viewStack == null)
			viewStack = new Hashtable();
		else
			viewStack.clear();

		Hashtable stack = new Hashtable();
		stack.put("Nam", super.mainViewName);
		stack.put("Pat", "");
		viewStack.put("View0", stack);
	}


	protected Object saveState() throws ReportSDKExceptionBase {
		Hashtable controlViewerState = (Hashtable) super.saveState();

		if (controlViewerState == null)
			return null;

		// save the current state of boolean search
		if (isShowBooleanSearch()) {
			Boolean showBooleanSearchState = new Boolean(isShowBooleanSearch());
			controlViewerState.put(SHOW_BOOLEAN_SEARCH_KEY, showBooleanSearchState);
		}

		if (getBooleanSearchControl() != null && isEnableBooleanSearch()) {
			Hashtable bs = (Hashtable) getBooleanSearchControl().saveState();
			if (bs != null)
				controlViewerState.put(BOOLEAN_SEARCH_KEY, bs);
		}

		return controlViewerState;
	}


	/**
	 * Passes the report document of the current report source to the boolean search
	 * control.
	 * 
	 * @throws ReportSDKExceptionBase The application encountered an error while
	 *             attempting to perform this operation. See the error string for details.
	 */
	private void syncReportDocument() throws ReportSDKExceptionBase {
		ReportClientDocument rcd = getReportClientDocument();

		if (null != rcd) {
			getBooleanSearchControl().setReportDocument(rcd);
		}
	}


	private ReportClientDocument getReportClientDocument() throws ReportSDKExceptionBase {
		ReportClientDocument rcd = null;

		if (getReportSource() instanceof IAdvancedReportSource) {
			rcd = (ReportClientDocument) ((IAdvancedReportSource) getReportSource()).getDocument();
		}

		return rcd;
	}


	private void applyDatabaseLogOnInfos() throws ReportSDKExceptionBase {
		ReportClientDocument rcd = getReportClientDocument();

		if (null != rcd) {
			IReportStateInfo rsi = null;
			if (getViewContext() != null && getViewContext().getRequestContext() != null) {
				rsi = getViewContext().getRequestContext().getReportStateInfo();
			}
			ConnectionInfos dbLogInfos = null;

			if (null != rsi) {
				dbLogInfos = rsi.getDatabaseLogOnInfos();
			}

			if (null != dbLogInfos && dbLogInfos.size() > 0 && null != rcd.getDatabaseController()) {
				rcd.getDatabaseController().setConnectionInfos(dbLogInfos);
			}
		}
	}


	private void applyParameterFieldValues() throws ReportSDKExceptionBase {
		ReportClientDocument rcd = getReportClientDocument();

		if (null != rcd) {
			IReportStateInfo rsi = null;
			if (getViewContext() != null && getViewContext().getRequestContext() != null) {
				rsi = getViewContext().getRequestContext().getReportStateInfo();
			}
			Fields pfs = null;

			if (null != rsi) {
				pfs = rsi.getParameterFields();
			}

			if (null != pfs && pfs.size() > 0) {
				ParameterFieldController pfc = null;

				if (null != rcd.getDataDefController()) {
					pfc = rcd.getDataDefController().getParameterFieldController();
				}

				if (null != pfc) {
					for (int idx = 0, max = pfs.size(); idx < max; ++idx) {
						IParameterField pf = (IParameterField) pfs.getField(idx);

						Object newValue[] = { pf.getCurrentValues() };
						String reportName = pf.getReportName();
						String fieldName = ((IField) pf).getName();

						try {
							pfc.setCurrentValues(reportName, fieldName, newValue);
						}
						catch (ReportSDKException rsdke) {
							pfc.setCurrentValues(reportName, fieldName, null);
						}
					}
				}
			}
		}
	}


	/**
	 * Sets the BooleanSearchControl instance used by this viewer.
	 * 
	 * @param booleanSearchControl The BooleanSearch control.
	 */
	public void setBooleanSearchControl(BooleanSearchControl booleanSearchControl) {
		if (isBooleanSearchUnavailable())
			return;
		this.booleanSearchControl = booleanSearchControl;
	}


	/**
	 * Sets whether the credits page is rendered instead of the report.
	 * 
	 * @param searchApplied {@code true} to render the credits page
	 */
	private void setSearchApplied(boolean searchApplied) {
		this.searchApplied = searchApplied;
	}


	/**
	 * Sets whether boolean search is enabled in the viewer.
	 */
	public void setEnableBooleanSearch(boolean enabled) {
		this.enableBooleanSearch = enabled;
	}


	/**
	 * Sets whether configured search settings should still open the search panel, and
	 * passes the value on to the boolean search control.
	 * 
	 * @param sidebarPending the new value
	 */
	private void setSidebarPending(boolean sidebarPending) {
		this.sidebarPending = sidebarPending;
		if (getBooleanSearchControl() != null)
			getBooleanSearchControl().setWizardVisible(this.sidebarPending);
	}


	/**
	 * Sets whether the interactive viewer will show a boolean search button.
	 */
	public void setHasBooleanSearchButton(boolean hasButton) {
		booleanSearchButtonVisible = hasButton;
	}


	/**
	 * Sets whether the viewer should show a header area at the top of the page.
	 */
	public void setHasHeaderArea(boolean hasHeaderArea) {
		headerAreaEnabled = hasHeaderArea;
	}


	/**
	 * Sets whether the interactive viewer will show a toolbar button to access online
	 * help.
	 */
	public void setHasHelpButton(boolean hasHelpButton) {
		helpButtonVisible = hasHelpButton;
	}


	/**
	 * Sets whether the toolbar with the page navigation buttons is shown below the page.
	 */
	public void setHasPageBottomToolbar(boolean showBottomToolbar) {
		this.pageBottomToolbar = showBottomToolbar;
	}


	/**
	 * Sets the resource for the Logo image that will be displayed in the header area of
	 * the viewer.
	 */
	public void setPageLogo(String logo) {
		pageLogo = logo;
		headerAreaEnabled = true;
	}


	/**
	 * Sets the title of the report that will be displayed in the header area of the page.
	 */
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
		headerAreaEnabled = true;
	}


	/**
	 * Has no effect; the interactive viewer never renders HTML 3.2.
	 */
	public void setRenderAsHTML32(boolean flyOver) {
		return;
	}


	private void setHideChrome(boolean hide) {
		this.hideChrome = hide;
	}


	/**
	 * Sets whether the viewer will show the boolean search.
	 */
	protected void setShowBooleanSearch(boolean enabled) {
		showBooleanSearch = enabled;
	}


	/**
	 * computes the width and height for the viewer
	 */
	protected void computeViewSize() {
		if (!isRichLayoutSupported()) {
			super.computeViewSize();
			return;
		}

		setWidth(800);
		setHeight(600);

		if (getRenderAgent() instanceof ReportAgent) {
			pageWidth = ((ReportAgent) getRenderAgent()).getMaxPageWidth();
			pageHeight = ((ReportAgent) getRenderAgent()).getMaxPageHeight();

			setWidth(pageWidth);
			setHeight(pageHeight + 15);
		}

		if (isDisplayGroupTree() && isDisplayPage())
			setWidth(getWidth() + getGroupTreeWidth());

		// figure in that additional space allocated for the toolbar(s)
		if (hasHeaderArea())
			setHeight(getHeight() + 169);
		else
			setHeight(getHeight() + 111);
		if (isBooleanSearchActive()) {
			int bsHeight = getBooleanSearchControl().getWizardWidth();
			setHeight(getHeight() + bsHeight);
		}
		if (isDisplayToolbar() && getWidth() < 944)
			setWidth(944);

	}


	/**
	 * Prepares the toolbar and then the bottom toolbar, if one was built.
	 */
	protected void prepareToolbar() throws ReportSDKExceptionBase {
		super.prepareToolbar();
		addBottomToolbar();
	}


	/**
	 * Hands the bottom toolbar, if one was built, to the base viewer.
	 * 
	 * @throws ReportSDKExceptionBase
	 */
	private void addBottomToolbar() throws ReportSDKExceptionBase {
		if (this.bottomToolbar == null) {
			return;
		}

		super.initToolbar(this.bottomToolbar);
	}


	protected void recordSubreportView(RequestContext reqContext) {
		super.recordSubreportView(reqContext);
		// the current view
		if (viewStack.size() == 0) {
			Hashtable stack = new Hashtable();
			stack.put("Nam", super.mainViewName);
			stack.put("Pat", "");
			viewStack.put("View0", stack);
		}
		// the parent report view (if applicable)
		String currentView = getViewName(reqContext);
		if (currentView != null && currentView.length() > 0) {
			Hashtable stack = new Hashtable();

			// the name of the view
			stack.put("Nam", currentView);

			// the group path

			TotallerNodeID tnid = (TotallerNodeID) reqContext.getTotallerNodeID();
			String groupPath = "";

			if (tnid != null && tnid.getGroupPath() != null) {
				groupPath = tnid.getGroupPath().toString();
			}

			if (groupPath != null && groupPath.length() > 0)
				stack.put("Pat", groupPath);

			// record the subreport context of the view
			ISubreportRequestContext irc = getViewContext().getRequestContext().getSubreportRequestContext();
			if (null != irc) {
				stack.put("SrptNm", irc.getSubreportName());
				stack.put("sX", String.valueOf(irc.getXOffset()));
				stack.put("sY", String.valueOf(irc.getYOffset()));
				stack.put("SPN", String.valueOf(irc.getPageNumber()));
				ITotallerNodeID tnid2 = irc.getTotallerNodeID();
				if (null != tnid2) {
					if (null != tnid2.getGroupName()) {
						stack.put("SubGN", tnid2.getGroupName());
					}
					if (null != tnid2.getGroupNamePath()) {
						stack.put("SGNP", tnid2.getGroupNamePath());
					}
					if (null != tnid2.getGroupPath()) {
						stack.put("SGP", tnid2.getGroupPath().toString());
					}
				}
			}

			if (!viewStack.contains(stack)) {
				viewStack.put(new StringBuffer().append("View").append(viewStack.size()).toString(), stack);
			}
		}
	}


	protected void flushBooleanSearch() throws ReportSDKExceptionBase {
		if (null != getBooleanSearchControl()) {
			getBooleanSearchControl().applyState();
		}

		super.flushBooleanSearch();
	}


	public String getAdvSearchFormula() {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getFormula();
	}


	public int getAdvSearchResultPageSize() {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getResultPageSize();
	}


	public String[] getAdvSearchShowFields() {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().getShowFields();
	}


	public boolean isShowAdvSearchFieldsTab() {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().isEnableSelectFieldsPage();
	}


	public boolean isShowAdvSearchConditionsTab() {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		return getBooleanSearchControl().isEnableFormulaBuildPage();
	}


	public void setShowAdvSearchFieldsTab(boolean showFieldsTab) {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setEnableSelectFieldsPage(showFieldsTab);
	}


	public void setShowAdvSearchConditionsTab(boolean showConditionsTab) {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setEnableFormulaBuildPage(showConditionsTab);
	}


	public void setAdvSearchFormula(String formula) {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setFormula(formula);
	}


	public void setAdvSearchResultPageSize(int size) {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setResultPageSize(size);
	}


	public void setAdvSearchShowFields(String[] selectFields) {
		if (getBooleanSearchControl() == null) {
			booleanSearchControl = new BooleanSearchControl();
		}
		getBooleanSearchControl().setShowFields(selectFields);
	}


	protected boolean isChromeVisible() {
		return !isChromeHidden();
	}

}
