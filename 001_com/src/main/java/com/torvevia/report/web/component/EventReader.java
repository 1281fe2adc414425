/*
 * Turns a client's request arguments, a map from parameter names to values, into one ViewerEvent
 * for the report viewer. read checks the map for a fixed series of trigger keys in order and hands
 * the map to the handler for the first key it finds. That handler reads its own keys, converts
 * strings to numbers, booleans, enums or JSON, and builds the event; when no trigger key matches,
 * or a handler rejects its input, the result is null. A batch entry holds a JSON array of further
 * argument maps, each fed back through read. The request gives access to the session and to raw
 * request parameters, the response is handed to export and print events, and the product locale
 * picks localized error text and goes into report source factories.
 */
package com.torvevia.report.web.component;

import com.torvevia.report.web.event.ActiveXPrintFinishedEvent;
import com.torvevia.report.web.event.ActiveXPrintGetPageEvent;
import com.torvevia.report.web.event.ActiveXPrintGetResourceCabEvent;
import com.torvevia.report.web.event.AjaxInitRequestEvent;
import com.torvevia.report.web.event.BatchExecuteEvent;
import com.torvevia.report.web.event.BreadcrumbNavigateEvent;
import com.torvevia.report.web.event.ChartDrillDownEvent;
import com.torvevia.report.web.event.DrillDownEvent;
import com.torvevia.report.web.event.ExportEvent;
import com.torvevia.report.web.event.FindLastPageNumberEvent;
import com.torvevia.report.web.event.GoToPageEvent;
import com.torvevia.report.web.event.GoToSearchHitEvent;
import com.torvevia.report.web.event.GroupTreeExpandEvent;
import com.torvevia.report.web.event.GroupTreeNavigateEvent;
import com.torvevia.report.web.event.InteractEvent;
import com.torvevia.report.web.event.InteractiveSortEvent;
import com.torvevia.report.web.event.NavigateHistoryEvent;
import com.torvevia.report.web.event.NavigateToBookmarkEvent;
import com.torvevia.report.web.event.PdfPrintEvent;
import com.torvevia.report.web.event.RefreshEvent;
import com.torvevia.report.web.event.SearchAllEvent;
import com.torvevia.report.web.event.SetComponentVisibilityEvent;
import com.torvevia.report.web.event.SetHasLogoEvent;
import com.torvevia.report.web.event.SetHasRefreshButtonEvent;
import com.torvevia.report.web.event.SetHyperlinkTargetEvent;
import com.torvevia.report.web.event.SetLogoEvent;
import com.torvevia.report.web.event.SetLogonsEvent;
import com.torvevia.report.web.event.SetParamsEvent;
import com.torvevia.report.web.event.SetPdfOneClickPrintEvent;
import com.torvevia.report.web.event.SetPrintModeEvent;
import com.torvevia.report.web.event.SetPromptOnRefreshEvent;
import com.torvevia.report.web.event.SetReportModeEvent;
import com.torvevia.report.web.event.SetReportSourceEvent;
import com.torvevia.report.web.event.SetScreenResolutionEvent;
import com.torvevia.report.web.event.SetSelectionFormulaEvent;
import com.torvevia.report.web.event.SetTimeZoneEvent;
import com.torvevia.report.web.event.ShowHideEvent;
import com.torvevia.report.web.event.ShowHideTypeEnum;
import com.torvevia.report.web.event.ShowPromptEvent;
import com.torvevia.report.web.event.SubreportDrillDownEvent;
import com.torvevia.report.web.event.SwitchPartsEvent;
import com.torvevia.report.web.event.SwitchPartsTypeEnum;
import com.torvevia.report.web.event.SwitchReportViewEvent;
import com.torvevia.report.web.event.SwitchToolPanelViewEvent;
import com.torvevia.report.web.event.TextSearchEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.event.ZoomEvent;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONException;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.BOELogonTypeEnum;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.torvevia.report.web.shared.IInternalReportSourceFactory;
import com.torvevia.report.web.shared.InternalReportSourceFactory;
import com.torvevia.report.web.shared.JSONParameter;
import com.torvevia.report.web.shared.ReportIdTypeEnum;
import com.torvevia.report.web.shared.StaticStrings;
import com.torvevia.report.web.shared.TokenIterator;
import com.torvevia.report.web.shared.TransientInstanceReportSourceFactory;
import com.torvevia.report.web.shared.WebReportLogger;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.report.web.viewer.CRComponentTypeEnum;
import com.dranetor.report.web.viewer.CrDocumentViewTypeEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.CrToolPanelViewTypeEnum;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ICharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.search.SearchGroupPath;
import com.dranetor.sdk.occa.report.search.SearchOptions;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

public class EventReader {
	/**
	 * Shared by every instance and passed as the source of every event built here, so events carry
	 * no link to the reader or request that made them.
	 */
	private static Object eventSource = new Object();
	private Locale productLocale;
	private IViewerRequest request;
	private IViewerResponse response;
	private static final WebReportLogger m_log = new WebReportLogger(EventReader.class);

	/**
	 * Only some handlers use these fields. The request is used for the session lookup in
	 * onSetReportSource, for logon events and for the ActiveX print handlers. The response is used
	 * only by export, PDF print and ActiveX print events.
	 */
	public EventReader(Locale productLocale, IViewerRequest request,
			IViewerResponse response) {
		super();
		this.productLocale = productLocale;
		this.request = request;
		this.response = response;
	}

	/**
	 * Order matters because the first key found wins. A map holding both "coord" and "brch"
	 * becomes a chart drill-down rather than a plain drill-down, and one holding both "crprompt"
	 * and "tb" becomes a prompt event. A null map, or one with none of these keys, yields null.
	 */
	public ViewerEvent read(HashMap<String, Object> argumentTable)
			throws WebReportingException {
		if (argumentTable != null) {
			if (argumentTable.containsKey("ajaxInitLoad")) {
				return onAjaxInitRequest(argumentTable);
			} else if (argumentTable.containsKey("crprompt")) {
				return onPromptEvent(argumentTable);
			} else if (argumentTable.containsKey("findLastPageNumber")) {
				// Needs no arguments beyond its trigger key.
				return new FindLastPageNumberEvent(eventSource);
			} else if (argumentTable.containsKey("promptDlg")) {
				return onPromptDlg(argumentTable);
			} else if (argumentTable.containsKey("pnav")) {
				return onSwitchParts(argumentTable);
			} else if (argumentTable.containsKey("coord")) {
				return onChartDrillDown(argumentTable);
			} else if (argumentTable.containsKey("brch")) {
				return onDrillDown(argumentTable);
			} else if (argumentTable.containsKey("setReportSource")) {
				return onSetReportSource(argumentTable);
			} else if (argumentTable.containsKey("grow")) {
				return onGroupTreeExpand(argumentTable);
			} else if (argumentTable.containsKey("getPage")) {
				return onGetPage(argumentTable);
			} else if (argumentTable.containsKey("grp")) {
				return onGroupTreeNavigate(argumentTable);
			} else if (argumentTable.containsKey("tb")) {
				// Toolbar actions are dispatched a second time, on the value stored under "tb".
				return onToolbarCommandInternal(argumentTable);
			} else if (argumentTable.containsKey("searchAll")) {
				return onSearchAll(argumentTable);
			} else if (argumentTable.containsKey("selectSearchItem")) {
				return onSelectSearchItem(argumentTable);
			} else if (argumentTable.containsKey("subrpt")) {
				return onSubreportDrillDown(argumentTable);
			} else if (argumentTable.containsKey("navbookmark")) {
				return onNavigateToBookMark(argumentTable);
			} else if (argumentTable.containsKey("axprint")) {
				// Uses nothing from the map beyond its trigger key; the print command is read from
				// the request itself.
				return onActiveXPrinting();
			} else if (argumentTable.containsKey("swPane")) {
				return onSwitchPane(argumentTable);
			} else if (argumentTable.containsKey("selectView")) {
				return onSwitchView(argumentTable);
			} else if (argumentTable.containsKey("sortdir")) {
				return onInteractiveSort(argumentTable);
			} else if (argumentTable.containsKey("bcn")) {
				return onBreadCrumbNavigate(argumentTable);
			} else if (argumentTable.containsKey("setComponentVisibility")) {
				return onSetComponentVisibility(argumentTable);
			} else if (argumentTable.containsKey("setResolution")) {
				return onSetScreentResolution(argumentTable);
			} else if (argumentTable.containsKey("setPrintMode")) {
				return onSetPrintMode(argumentTable);
			} else if (argumentTable.containsKey("setPdfOneClick")) {
				return onSetPdfOneClickPrint(argumentTable);
			} else if (argumentTable.containsKey("setTimeZone")) {
				return onSetTimeZone(argumentTable);
			} else if (argumentTable.containsKey("setHasRefreshButton")) {
				return onSetHasRefreshButton(argumentTable);
			} else if (argumentTable.containsKey("setPromptOnRefresh")) {
				return onSetPromptOnRefresh(argumentTable);
			} else if (argumentTable.containsKey("setReportMode")) {
				return onSetReportMode(argumentTable);
			} else if (argumentTable.containsKey("setHyperlinkTarget")) {
				return onSetHyperlinkTarget(argumentTable);
			} else if (argumentTable.containsKey("setSelectionFormula")) {
				return onSetSelectionFormula(argumentTable);
			} else if (argumentTable.containsKey("batchExecuteEvent")) {
				// A batch re-enters this method once for each of its entries.
				return onBatchExecuteEvent(argumentTable);
			} else if (argumentTable.containsKey("setHasLogo")) {
				return onSetHasLogo(argumentTable);
			} else if (argumentTable.containsKey("setLogoURI")) {
				return onSetLogo(argumentTable);
			}
		}
		return null;
	}

	/**
	 * The value must be the exact name of a CRComponentTypeEnum constant. Any failure of valueOf,
	 * including one caused by a null name, is logged and gives null. Visibility defaults to true
	 * when "isVisible" is missing.
	 */
	private ViewerEvent onSetComponentVisibility(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setComponentVisibility")) {
			String componentName = (String) argumentTable
					.get("setComponentVisibility");
			CRComponentTypeEnum componentType = null;
			try {
				componentType = CRComponentTypeEnum.valueOf(componentName);
			} catch (Exception e) {
				m_log.error("Could not parse control type", e);
				return null;
			}
			boolean isVisible = readBoolean(argumentTable, "isVisible", true);
			return new SetComponentVisibilityEvent(eventSource, componentType,
					isVisible);

		}
		return null;
	}

	/**
	 * The value is a JSON array string whose entries are objects shaped like a top-level argument
	 * map. Each entry is converted with getHashMap and fed back into read, so a nested batch
	 * recurses. An entry that fails to parse is logged and skipped while the rest go on. If the
	 * whole string fails to parse, an empty batch is returned. Whatever read returns is added as
	 * it is, null included.
	 */
	private ViewerEvent onBatchExecuteEvent(
			HashMap<String, Object> argumentTable) throws WebReportingException {
		if (argumentTable.containsKey("batchExecuteEvent")) {
			BatchExecuteEvent batchExecuteEvent = new BatchExecuteEvent(
					eventSource);
			String arrayString = (String) argumentTable.get("batchExecuteEvent");
			try {
				JSONArray array = new JSONArray(arrayString);
				for (int i = 0; i < array.size(); i++) {
					try {
						JSONObject jsonEvent = array.getJSONObject(i);
						batchExecuteEvent.addEvent(this.read(jsonEvent
								.getHashMap()));
					} catch (JSONException e) {
						m_log.error("Could not parse event", e);
					}

				}
			} catch (JSONException e) {
				m_log.error("Could not parse arrayString", e);
			}

			return batchExecuteEvent;
		}
		return null;
	}

	private ViewerEvent onSetScreentResolution(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setResolution")) {
			// Only a positive dpi gives an event. For example, "96" gives 96, while "0", a
			// negative number, or a value that is neither a String nor an Integer leads to null. A
			// non-numeric string makes readInt throw NumberFormatException.
			int dpi = readInt(argumentTable, "setResolution", 0);
			if (dpi > 0)
				return new SetScreenResolutionEvent(eventSource, dpi);
		}
		return null;
	}

	private ViewerEvent onSetPrintMode(HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setPrintMode")) {
			// CrPrintMode.fromString decides how the string, including a null or unknown one, maps
			// to a mode.
			CrPrintMode mode = CrPrintMode.fromString((String) argumentTable
					.get("setPrintMode"));
			return new SetPrintModeEvent(eventSource, mode);
		}
		return null;
	}

	private ViewerEvent onSetPdfOneClickPrint(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setPdfOneClick")) {
			// readBoolean defaults to false here and in the other two-argument calls. Only Boolean
			// true, or a string equal to "true" in any case, turns the option on.
			boolean pdfOneClick = readBoolean(argumentTable, "setPdfOneClick");
			return new SetPdfOneClickPrintEvent(eventSource, pdfOneClick);
		}
		return null;
	}

	private ViewerEvent onSetTimeZone(HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setTimeZone")) {
			// TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a misspelled
			// zone yields a GMT event rather than an error.
			TimeZone timeZone = TimeZone.getTimeZone((String) argumentTable
					.get("setTimeZone"));
			return new SetTimeZoneEvent(eventSource, timeZone);
		}
		return null;
	}

	private ViewerEvent onSetHasRefreshButton(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setHasRefreshButton")) {
			boolean isVisible = readBoolean(argumentTable, "setHasRefreshButton");
			return new SetHasRefreshButtonEvent(eventSource, isVisible);
		}
		return null;
	}

	private ViewerEvent onSetHasLogo(HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setHasLogo")) {
			boolean hasLogo = readBoolean(argumentTable, "setHasLogo");
			return new SetHasLogoEvent(eventSource, hasLogo);
		}
		return null;
	}

	private ViewerEvent onSetLogo(HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setLogoURI")) {
			// Only the URI key triggers this handler. The link and tool tip are optional and pass
			// through as null when absent.
			String uri = (String) argumentTable.get("setLogoURI");
			String link = (String) argumentTable.get("setLogoLink");
			String toolTip = (String) argumentTable.get("setLogoToolTip");
			return new SetLogoEvent(eventSource, uri, link, toolTip);
		}
		return null;
	}

	private ViewerEvent onSetPromptOnRefresh(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setPromptOnRefresh")) {
			boolean promptOnRefresh = readBoolean(argumentTable,
					"setPromptOnRefresh");
			return new SetPromptOnRefreshEvent(eventSource, promptOnRefresh);
		}
		return null;
	}

	private ViewerEvent onSetReportMode(HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setReportMode")) {
			CrDocumentViewTypeEnum reportMode = CrDocumentViewTypeEnum
					.fromString((String) argumentTable.get("setReportMode"));
			return new SetReportModeEvent(eventSource, reportMode);
		}
		return null;
	}

	private ViewerEvent onSetHyperlinkTarget(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setHyperlinkTarget")) {
			String target = (String) argumentTable.get("setHyperlinkTarget");
			// Only a null target is refused; an empty string still produces an event.
			if (target != null)
				return new SetHyperlinkTargetEvent(eventSource, target);
		}
		return null;
	}

	private ViewerEvent onSetSelectionFormula(
			HashMap<String, Object> argumentTable) {
		if (argumentTable.containsKey("setSelectionFormula")) {
			String sf = (String) argumentTable.get("setSelectionFormula");
			// Both null and the empty string give no event.
			if (sf != null && sf.length() > 0)
				return new SetSelectionFormulaEvent(eventSource, sf);
		}
		return null;
	}

	private ViewerEvent onToolbarCommandInternal(
			HashMap<String, Object> argumentTable) {
		// "search" and "searchtext" lead to the same text search, and "refresh" and "interact"
		// need no further arguments. Any other action gives null.
		String action = (String) argumentTable.get("tb");
		if (action.equals("zoom")) {
			return onZoom(argumentTable);
		} else if (action.equals("selectHistory")) {
			return onNavigateHistory(argumentTable);
		} else if (action.equals("tglgrptree")) {
			return onShowHide(argumentTable);
		} else if (action.equals("search")
				|| action.equals("searchtext")) {
			return onTextSearch(argumentTable);
		} else if (action.equals("refresh")) {
			return new RefreshEvent(eventSource);
		} else if (action.equals("crpdfprint")) {
			return onPdfPrint(argumentTable);
		} else if (action.equals("crexport")) {
			return onExport(argumentTable);
		} else if (action.equals("interact")) {
			return new InteractEvent(eventSource);
		}
		return null;
	}

	/**
	 * Each value is copied as it is, with no checks, and a missing key leaves its field null. The
	 * value under "brch", whose presence selected this handler, becomes the data context.
	 */
	private DrillDownEvent onDrillDown(HashMap<String, Object> argumentTable) {
		DrillDownEvent drillDownEvent = new DrillDownEvent(eventSource);
		drillDownEvent.setName((String) argumentTable.get("name"));
		drillDownEvent.setDataContext((String) argumentTable.get("brch"));
		drillDownEvent.setGroupName((String) argumentTable.get("drillname"));
		drillDownEvent.setGroupNamePath((String) argumentTable.get("gnpath"));
		drillDownEvent.setDrilldownPartName((String) argumentTable
				.get("nextpart"));
		return drillDownEvent;
	}

	/**
	 * Only a value that is already a JSONObject becomes a prompt event. A JSON string is not
	 * parsed here and yields null.
	 */
	private ViewerEvent onPromptDlg(HashMap<String, Object> argumentTable) {
		Object oPrompt = argumentTable.get("promptDlg");
		if (oPrompt instanceof JSONObject) {
			ShowPromptEvent ev = new ShowPromptEvent(eventSource);
			ev.setParameter(new JSONParameter((JSONObject) oPrompt));
			return ev;
		}
		return null;
	}

	/**
	 * There are three outcomes. "fromSession" builds an event flagged to use the report source
	 * held in the session, "fromBOE" fetches or builds a factory, and any other value gives null.
	 * With "factorySessionID", the factory is the session attribute of that name, and an attribute
	 * of another type, or none at all, gives null. Otherwise the logon type and the report ID type
	 * must name enum constants exactly, because Enum.valueOf throws IllegalArgumentException on
	 * unknown or null names.
	 */
	private ViewerEvent onSetReportSource(HashMap<String, Object> argumentTable)
			throws WebReportingException {
		if (argumentTable.containsKey("setReportSource")) {
			String type = (String) argumentTable.get("setReportSource");
			if ("fromSession".equalsIgnoreCase(type)) {
				return new SetReportSourceEvent(eventSource, true);
			} else if ("fromBOE".equalsIgnoreCase(type)) {
				IInternalReportSourceFactory factory = null;
				String factorySessionID = (String) argumentTable
						.get("factorySessionID");
				if (factorySessionID != null) {
					HttpSession session = request.getSession();
					Object rptSrcFactory = session
							.getAttribute(factorySessionID);
					if (rptSrcFactory instanceof IInternalReportSourceFactory) {
						factory = (IInternalReportSourceFactory) rptSrcFactory;
					}
				} else {
					String boeLogonTypeStr = (String) argumentTable
							.get("boeLogonType");
					BOELogonTypeEnum boeLogonType = BOELogonTypeEnum.valueOf(boeLogonTypeStr);
					String boeLogonString = (String) argumentTable
							.get("boeLogonString");
					String reportId = (String) argumentTable.get("reportId");
					String reportIdTypeStr = (String) argumentTable
							.get("reportIdType");
					ReportIdTypeEnum reportIdType = ReportIdTypeEnum.valueOf(reportIdTypeStr);
					try {
						// InfoObjectId factories also take a document locale and TransientId
						// factories do not. Any other ID type leaves the factory null, which gives
						// no event.
						if (reportIdType.equals(ReportIdTypeEnum.InfoObjectId)) {
							String docLocaleS = (String) argumentTable
									.get("locale");
							Locale docLocale = Locale.US; // default locale
							if (docLocaleS != null && docLocaleS.length() > 0) {
								// The string is split on '-'. "en-GB" gives language en and
								// country GB, and "fr" gives language fr alone. Only the first two
								// parts are used, so "zh-Hant-TW" gives zh with Hant as the
								// country. A missing or empty string keeps Locale.US.
								String[] localeParts = docLocaleS.split("-");
								if (localeParts.length>1) {
									docLocale = new Locale(localeParts[0],localeParts[1]);
								}
								else {
									docLocale = new Locale(localeParts[0]);
								}
							}
							factory = new InternalReportSourceFactory(reportId,
									boeLogonType, boeLogonString, "",
									productLocale, docLocale);
						} else if (reportIdType
								.equals(ReportIdTypeEnum.TransientId)) {
							factory = new TransientInstanceReportSourceFactory(
									reportId, boeLogonType, boeLogonString, "",
									productLocale);
						}
					} catch (WebReportingException ex) {
						// A factory failure is logged and then rethrown unchanged to the caller of
						// read.
						m_log.error("could not create reportsource factory", ex);
						throw ex;
					}
				}
				if (factory != null) {
					return new SetReportSourceEvent(eventSource, factory);
				}
			}
		}
		return null;
	}

	private ViewerEvent onAjaxInitRequest(HashMap<String, Object> argumentTable) {
		// A missing flag reads as false.
		boolean isRepeatRequest = readBoolean(argumentTable, "isRepeatRequest");
		return new AjaxInitRequestEvent(eventSource, isRepeatRequest);
	}

	private ViewerEvent onSwitchParts(HashMap<String, Object> argumentTable) {
		// Only "next" and "prev" map to a direction. Any other value still builds an event, but
		// with a null type.
		String navType = (String) argumentTable.get("pnav");

		SwitchPartsTypeEnum eType = null;
		if (navType.equals("next")) {
			eType = SwitchPartsTypeEnum.nextParts;
		} else if (navType.equals("prev")) {
			eType = SwitchPartsTypeEnum.previousParts;
		}
		SwitchPartsEvent event = new SwitchPartsEvent(eventSource, eType);
		return event;
	}

	/**
	 * The page number is optional and is parsed with Integer.parseInt only when it is non-empty.
	 * "coord" holds the click point as two decimals joined by '-'. For example, "120.7-45.2" gives
	 * the tokens "120.7" and "45.2", and intValue truncates them to x 120 and y 45. Because '-' is
	 * the delimiter and StringTokenizer drops empty tokens, no negative coordinate can be sent:
	 * "-5-10" reads as x 5 and y 10. At least two tokens are required.
	 */
	private ViewerEvent onChartDrillDown(HashMap<String, Object> argumentTable) {
		ChartDrillDownEvent e = new ChartDrillDownEvent(eventSource);
		if (argumentTable.containsKey("pageNumber")) {
			String pageNum = (String) argumentTable.get("pageNumber");
			if (pageNum != null && pageNum.length() > 0) {
				e.setPageNumber(Integer.parseInt(pageNum));
			}
		}
		e.setName((String) argumentTable.get("name"));
		e.setDataContext((String) argumentTable.get("brch"));
		e.setDrillDownPartName((String) argumentTable.get("nextpart"));
		String coordinates = (String) argumentTable.get("coord");
		StringTokenizer tokenizer = new StringTokenizer(coordinates, "-");
		int count = tokenizer.countTokens();
		String token[] = new String[count];
		for (int i = 0; i < count; i++) {
			token[i] = tokenizer.nextToken();
		}
		e.setXCoord(new Double(token[0]).intValue());
		e.setYCoord(new Double(token[1]).intValue());
		return e;
	}

	private ViewerEvent onGroupTreeExpand(HashMap<String, Object> argumentTable) {
		// The display path is passed on without parsing.
		String displayPath = (String) argumentTable.get("grow");
		GroupTreeExpandEvent event = new GroupTreeExpandEvent(eventSource,
				displayPath);
		return event;
	}

	/**
	 * A named page event type takes precedence over the number in "getPage"; it is stored under
	 * "getPageEventType" and matched by its exact constant name. Otherwise the number must parse
	 * and be either positive or exactly -1. So "5" and "-1" give events, "0" and "-3" give null,
	 * and "abc" is logged and gives null. isTopPage and isAllowIncompletePageCount default to
	 * true.
	 */
	private ViewerEvent onGetPage(HashMap<String, Object> argumentTable) {
		GoToPageEvent goToPageEvent = null;
		String pageEventTypeStr = (String) argumentTable
				.get("getPageEventType");

		if (pageEventTypeStr != null && pageEventTypeStr.length() > 0) {
			GoToPageEvent.PageEventType pageEventType = GoToPageEvent.PageEventType
					.valueOf(pageEventTypeStr);
			goToPageEvent = new GoToPageEvent(eventSource, pageEventType);
		} else {
			String pageNum = (String) argumentTable.get("getPage");
			if (pageNum == null || pageNum.equals("")) {
				return null;
			} else {
				int validatedPageNum = 0;
				try {
					validatedPageNum = Integer.parseInt(pageNum);
				} catch (NumberFormatException nfe) {
					m_log.error("Error with parsing page number as int", nfe);
					return null;
				}

				boolean isTopPage = readBoolean(argumentTable, "isTopPage",
						true);
				boolean isAllowIncompletePageCount = readBoolean(argumentTable,
						"isAllowIncompletePageCount", true);

				// -1 is the only non-positive value let through; GoToPageEvent decides what it
				// means.
				if (validatedPageNum > 0 || validatedPageNum == -1) {
					goToPageEvent = new GoToPageEvent(eventSource,
							validatedPageNum, isTopPage,
							isAllowIncompletePageCount);
				}
			}
		}

		return goToPageEvent;
	}

	private ViewerEvent onGroupTreeNavigate(
			HashMap<String, Object> argumentTable) {
		String groupPathString = (String) argumentTable.get("grp");
		// Without "drillname", the node name stays the empty string. The node type may be null.
		String groupTreeNodeName = ""; // Empty strings for top level groups
		if (argumentTable.containsKey("drillname")) {
			groupTreeNodeName = (String) argumentTable.get("drillname");
		}

		String nodeType = (String) argumentTable.get("type");

		GroupTreeNavigateEvent event = new GroupTreeNavigateEvent(eventSource,
				groupPathString, groupTreeNodeName, nodeType);
		return event;
	}

	/**
	 * The option flags are expected as Boolean objects. For a continued search,
	 * "remainingGroupPaths" must be a JSONArray and "lastPageNumber" an Integer; a String in any
	 * of these slots makes its cast throw ClassCastException. "isNewSearch" must be present,
	 * because the test below unboxes it.
	 */
	private ViewerEvent onSearchAll(HashMap<String, Object> argumentTable) {
		String searchText = (String) argumentTable.get("searchAll");
		Boolean caseSensitive = (Boolean) argumentTable.get("isMatchCase");
		Boolean wholeWord = (Boolean) argumentTable.get("isMatchWholeWordOnly");
		Boolean isNewSearch = (Boolean) argumentTable.get("isNewSearch");
		Boolean isFindFirstN = (Boolean) argumentTable.get("isFindFirstN");
		SearchOptions searchOptions = new SearchOptions(caseSensitive,
				wholeWord);

		SearchAllEvent event = new SearchAllEvent(eventSource, searchText,
				isNewSearch, isFindFirstN, searchOptions);
		// A continued search also needs the remaining group paths and the
		// last page searched.
		if (!isNewSearch) {
			event.setremainingGroupPaths((JSONArray) argumentTable
					.get("remainingGroupPaths"));
			Integer lastPage = (Integer) argumentTable.get("lastPageNumber");
			event.setLastPageSearched(lastPage);
		}
		return event;
	}

	/**
	 * The value must be a JSONObject. Inside it, "objectPath" must be a string, "pageNumber" an
	 * Integer, and "groupPath", if present, a JSON string; when "groupPath" is absent the group
	 * path is left unset. A JSONException from any step becomes a WebReportingException with the
	 * id CRWEB00000133 and a localized message.
	 */
	private ViewerEvent onSelectSearchItem(HashMap<String, Object> argumentTable)
			throws WebReportingException {
		try {
			GoToSearchHitEvent event = new GoToSearchHitEvent(eventSource);
			JSONObject drillGroupPath = (JSONObject) argumentTable
					.get("selectSearchItem");
			SearchPath path = new SearchPath();

			if (drillGroupPath.containsKey("groupPath")) {
				String context = (String) drillGroupPath.get("groupPath");
				SearchGroupPath searchGroupPath = SearchGroupPath
						.fromJSONString(context);
				path.setGroupPath(searchGroupPath);
			}
			Collection<Integer> drillPathStack = SearchPath
					.buildObjectPathFromString((String) drillGroupPath
							.get("objectPath"));
			path.setObjectPath(drillPathStack);
			Integer pageNumber = (Integer) drillGroupPath.get("pageNumber");
			path.setPageNumber(pageNumber);
			event.setSearchPath(path);
			return event;
		} catch (JSONException ex) {
			WebReportingException.throwWebReportingException(
					"CRWEB00000133",
					0,
					CrystalReportViewerResourceManager.getString(
							"Error_CouldNotHandleEvent", productLocale));
			return null;
		}
	}

	/**
	 * The "subrpt" value is split on StaticStrings.SUBREPORT_SEPARATOR into at least six tokens.
	 * Index 1 is the subreport name, 3 the page number, 4 the offsets and 5 the tab text; indexes
	 * 0 and 2 are not read. With an empty or missing argument, the event gets a null name, null
	 * tab text, page 1 and offsets of 0.
	 */
	private ViewerEvent onSubreportDrillDown(
			HashMap<String, Object> argumentTable) {
		String subreportArgument = (String) argumentTable.get("subrpt");
		String drillName = (String) argumentTable.get("drillname");

		String subreportName = null;
		String tabText = null;
		int pageNumber = 1;
		int xOffset = 0;
		int yOffset = 0;
		if (subreportArgument != null && !subreportArgument.equals("")) {
			TokenIterator tokenizer = new TokenIterator(subreportArgument,
					StaticStrings.SUBREPORT_SEPARATOR);

			int count = tokenizer.countTokens();
			String [] tokens = new String [count]; 
			for (int i = 0; i < count; i++) {
				tokens[i] = tokenizer.nextToken();
			}

			subreportName = tokens[1];
			pageNumber = Integer.parseInt(tokens[3]);
			// Extract the xOffset and yOffset
			int nDashIndex = tokens[4].indexOf("-");
			int nAmpIndex = tokens[4].indexOf("&");

			if (nDashIndex != -1) {
				xOffset = Integer.parseInt(tokens[4].substring(0, nDashIndex));

				if (nAmpIndex == -1) {
					yOffset = Integer.parseInt(tokens[4]
							.substring(nDashIndex + 1));
				} else {
					yOffset = Integer.parseInt(tokens[4].substring(
							nDashIndex + 1, nAmpIndex));
				}
			}

			tabText = tokens[5];
			// A tab text of a single space is turned into the empty string.
			if (tabText == null || tabText.equals(" "))
				tabText = "";
		}

		SubreportDrillDownEvent event = new SubreportDrillDownEvent(eventSource);
		event.setSubreportName(subreportName);
		event.setPageNumber(pageNumber);
		event.setXOffset(xOffset);
		event.setYOffset(yOffset);
		event.setDrillName(drillName);
		event.setTabText(tabText);
		return event;
	}

	private ViewerEvent onNavigateToBookMark(
			HashMap<String, Object> argumentTable) {
		// All three values pass through unchecked and may be null. The value under "navbookmark"
		// becomes the data context.
		String uri = (String) argumentTable.get("uri");
		String dc = (String) argumentTable.get("navbookmark");
		String name = (String) argumentTable.get("name");
		NavigateToBookmarkEvent event = new NavigateToBookmarkEvent(
				eventSource, uri, dc, name);
		return event;
	}

	private ViewerEvent onSwitchPane(HashMap<String, Object> argumentTable) {
		// Only the group tree name is recognized, compared against the enum's toString. Anything
		// else, null included, gives an event with a null view type.
		String type = (String) argumentTable.get("swPane");
		CrToolPanelViewTypeEnum eType = null;
		if (type != null
				&& type.equals(CrToolPanelViewTypeEnum.groupTree.toString())) {
			eType = CrToolPanelViewTypeEnum.groupTree;
		}
		SwitchToolPanelViewEvent event = new SwitchToolPanelViewEvent(
				eventSource, eType);
		return event;
	}

	private ViewerEvent onSwitchView(HashMap<String, Object> argumentMap) {
		SwitchReportViewEvent event = null;
		String viewId = (String) argumentMap.get("selectView");

		// A missing view id gives null rather than an event.
		if (viewId != null) {
			event = new SwitchReportViewEvent(eventSource, viewId);
		}

		return event;
	}

	private ViewerEvent onInteractiveSort(HashMap<String, Object> argumentTable) {
		InteractiveSortEvent event = null;
		// The direction defaults to 0 and the group number to -1 when a key is absent or holds a
		// type that readInt ignores. The field name may be null.
		int sortStatus = readInt(argumentTable, "sortdir", 0);
		String sortFieldFormulaName = (String) argumentTable.get("sortfld");
		int sortGroupNumber = readInt(argumentTable, "sortgrp", -1);
		event = new InteractiveSortEvent(eventSource, sortStatus,
				sortFieldFormulaName, sortGroupNumber);
		return event;
	}

	private ViewerEvent onBreadCrumbNavigate(
			HashMap<String, Object> argumentTable) {
		BreadcrumbNavigateEvent event = null;
		// The "bcn" value must be non-null. An empty group path keeps the group name empty;
		// otherwise the name comes from "drillname" and may be null. "reset" defaults to false.
		String groupPathString = (String) argumentTable.get("bcn");
		String groupNamePath = (String) argumentTable.get("gnpath");
		String groupName = "";

		if (!groupPathString.equals("")) {
			groupName = (String) argumentTable.get("drillname");
		}

		// If this flag is true the subreport request context will be reset.
		boolean resetSubRptReqContext = readBoolean(argumentTable, "reset");

		event = new BreadcrumbNavigateEvent(eventSource, groupPathString,
				groupNamePath, groupName, resetSubRptReqContext);
		return event;
	}

	/**
	 * The export format name is read from "text" and turned into that format's default options.
	 * Character-separated formats always get standard mode with isolated sections and ignore any
	 * page range. Page-based formats get the range only when "range" is true, and other formats
	 * keep their defaults.
	 */
	private ViewerEvent onExport(HashMap<String, Object> argumentTable) {
		String expFormat = (String) argumentTable.get("text");
		PageRangeInfo pageRangeInfo = PageRangeInfo
				.createPageRangeInfo(argumentTable);

		ReportExportFormat exportFormat = ReportExportFormat
				.from_string(expFormat);
		IExportOptions exportOptions = ExportOptions
				.createExportOptionsByFormat(exportFormat);
		Object formatOptions = exportOptions.getFormatOptions();
		if (formatOptions instanceof ICharacterSeparatedValuesExportFormatOptions) {
			((ICharacterSeparatedValuesExportFormatOptions) formatOptions)
					.setExportMode(ICharacterSeparatedValuesExportFormatOptions.ExportMode.standardMode);
			((ICharacterSeparatedValuesExportFormatOptions) formatOptions)
					.setReportSectionsOption(ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.exportIsolated);
		} else if (formatOptions instanceof IPageBasedExportFormatOptions) {
			if (pageRangeInfo.isRange()) {
				((IPageBasedExportFormatOptions) formatOptions)
						.setStartPageNumber(pageRangeInfo.getStartPageNumber());
				((IPageBasedExportFormatOptions) formatOptions)
						.setEndPageNumber(pageRangeInfo.getEndPageNumber());
			}
		}

		ExportEvent event = new ExportEvent(eventSource, response,
				(ExportOptions) exportOptions);
		// "asAtth" is read as a string. "true" in any case sets true, any other value sets false,
		// and absence leaves the event's own default.
		String isExportAsAttachment = (String) argumentTable.get("asAtth");
		if (isExportAsAttachment != null) {
			event.setIsExportAsAttachment(Boolean.valueOf(isExportAsAttachment));
		}
		return event;
	}

	private ViewerEvent onZoom(HashMap<String, Object> argumentTable) {
		// A missing "value" gives no event. A "value" that is neither a String nor an Integer
		// gives a zoom factor of 0.
		if (argumentTable.containsKey("value")) {
			int zoomFactor = readInt(argumentTable, "value", 0);
			return new ZoomEvent(eventSource, zoomFactor);
		} else
			return null;
	}

	private ViewerEvent onNavigateHistory(HashMap<String, Object> argumentTable) {
		// The history position defaults to 0.
		int position = readInt(argumentTable, "histPos", 0);
		NavigateHistoryEvent event = new NavigateHistoryEvent(eventSource,
				position);
		return event;
	}

	private ViewerEvent onShowHide(HashMap<String, Object> argumentTable) {
		// Reached only from the toolbar dispatch for "tglgrptree", so in the code shown the type
		// is always groupTree.
		String action = (String) argumentTable.get("tb");
		ShowHideTypeEnum type = null;
		if (action != null && action.equals("tglgrptree")) {
			type = ShowHideTypeEnum.groupTree;
		}
		return new ShowHideEvent(eventSource, type);
	}

	private ViewerEvent onTextSearch(HashMap<String, Object> argumentTable) {
		// The search text is read from "text", the same key onExport uses for the format name.
		// "searchDir" must be an integer string when present, or NumberFormatException propagates.
		String searchText = (String) argumentTable.get("text");
		TextSearchEvent event = new TextSearchEvent(eventSource, searchText);
		String searchDirection = (String) argumentTable.get("searchDir");
		if (searchDirection != null) {
			int direction = Integer.parseInt(searchDirection);
			event.setSearchDirection(direction);
		}
		return event;
	}

	/**
	 * Builds fresh PDF options instead of calling createExportOptionsByFormat. A page range is
	 * applied only when "range" is true; otherwise the PDF options keep their own page defaults.
	 */
	private ViewerEvent onPdfPrint(HashMap<String, Object> argumentTable) {
		ExportOptions exportOptions = new ExportOptions();
		PDFExportFormatOptions pdfOptions = new PDFExportFormatOptions();
		PageRangeInfo pageRangeInfo = PageRangeInfo
				.createPageRangeInfo(argumentTable);

		if (pageRangeInfo.isRange()) {
			pdfOptions.setStartPageNumber(pageRangeInfo.getStartPageNumber());
			pdfOptions.setEndPageNumber(pageRangeInfo.getEndPageNumber());
		}
		exportOptions.setFormatOptions(pdfOptions);
		ExportEvent event = new PdfPrintEvent(eventSource, response,
				exportOptions);
		return event;
	}

	private ViewerEvent onPromptEvent(HashMap<String, Object> argumentTable) {
		// The "crprompt" value must be non-null. A logon prompt passes the whole request to its
		// event. Four prompt kinds share the parameter path and keep their kind name on the event,
		// and anything else gives null.
		String promptEventType = (String) argumentTable.get("crprompt");

		if (promptEventType.equals("logon")) {
			return new SetLogonsEvent(eventSource, request);

		}
		else if (promptEventType.equals("param")
				|| promptEventType.equals("pmtEngine")
				|| promptEventType.equals("paramPanel")
				|| promptEventType.equals("flexPromptingSetValues")) {
			return onSetParamsEvent(promptEventType, argumentTable);
		}
		return null;
	}

	/**
	 * "paramList" may be a JSONArray or a JSON string. An unparsable string is logged and gives
	 * null, while absence or any other type leaves the list unset. "isFullPrompt" defaults to
	 * true, and each of the three context IDs is set only when its key exists.
	 */
	private ViewerEvent onSetParamsEvent(String promptType,HashMap<String, Object> argumentTable) {
		SetParamsEvent event = new SetParamsEvent(eventSource);
		event.setPromptType(promptType);
		Object paramList = argumentTable.get("paramList");
		if (paramList instanceof JSONArray) {
			event.setParamList((JSONArray) paramList);
		} else if (paramList instanceof String) {
			try {
				event.setParamList(new JSONArray((String) paramList));

			} catch (JSONException e) {
				m_log.error("Could not parse pramList", e);
				return null;
			}
		}
		boolean isFullPrompt = readBoolean(argumentTable, "isFullPrompt", true);
		if (argumentTable.containsKey("ContextID")) {
			event.setContextId((String) argumentTable.get("ContextID"));
		}
		if (argumentTable.containsKey("ContextHandleID")) {
			event.setContextHandleId((String) argumentTable.get("ContextHandleID"));
		}
		if (argumentTable.containsKey("ValueID")) {
			event.setValueId((String) argumentTable.get("ValueID"));
		}
		event.setIsFullPrompt(isFullPrompt);
		return event;
	}

	/**
	 * The subcommand comes from the request's "cmd" parameter, not from the map. "get_pg",
	 * "finished" and "get_res" are handled. An encoding failure, a missing command or any other
	 * value gives null.
	 */
	private ViewerEvent onActiveXPrinting() throws WebReportingException {
		String action = null;
		try {
			action = request.getParameterFromRequest("cmd");
		} catch (UnsupportedEncodingException uee) {
			return null;
		}

		if (action == null) {
			return null;
		}
		if (action.equals("get_pg")) {
			return onActiveXPrintGetPage();
		} else if (action.equals("finished")) {
			return onActiveXPrintFinished();
		} else if (action.equals("get_res")) {
			return onActiveXPrintGetResourceCab();
		}
		return null;
	}

	/**
	 * Unlike its sibling handlers, this one throws on failure. An encoding failure, a missing page
	 * and a non-integer page each log, set the response content type to UTF-8 HTML, and throw a
	 * WebReportingException with its own id (CRWEB00000015, 16 or 17) and a localized message.
	 */
	private ViewerEvent onActiveXPrintGetPage() throws WebReportingException {
		String page = null;
		try {
			page = request.getParameterFromRequest("page");
		} catch (UnsupportedEncodingException uee) {
			m_log.error("Unable to get page from request parameter", uee);
			response.setContentType("text/html; charset=UTF-8");
			WebReportingException
					.throwWebReportingException("CRWEB00000015", 0,
							CrystalReportViewerResourceManager.getString(
									"Error_CouldNotGetPage", productLocale));

		}
		if (page == null) {
			m_log.error("Page is null");
			response.setContentType("text/html; charset=UTF-8");
			WebReportingException.throwWebReportingException("CRWEB00000016",
					0, CrystalReportViewerResourceManager.getString(
							"Error_CouldNotGetPage", productLocale));

		}
		try {
			int pageNumber = Integer.valueOf(page);
			return new ActiveXPrintGetPageEvent(eventSource, response,
					pageNumber);
		} catch (NumberFormatException ex) {
			m_log.error("Unable to get integer value of page number", ex);
			response.setContentType("text/html; charset=UTF-8");
			WebReportingException
					.throwWebReportingException("CRWEB00000017", 0,
							CrystalReportViewerResourceManager
									.getString(
											"Error_CouldNotGetPageNumber",
											productLocale));
		}
		return null;
	}

	/**
	 * Public and static, unlike readBoolean. A String is parsed with Integer.valueOf, so "12"
	 * gives 12 and "abc" throws NumberFormatException, and an Integer is unboxed. A missing key, a
	 * null value, or any other type such as Double returns defaultValue.
	 */
	public static int readInt(HashMap<String, Object> argumentTable,
			String key, int defaultValue) {
		if (argumentTable.containsKey(key)) {
			Object valueO = argumentTable.get(key);
			if (valueO instanceof String) {
				return Integer.valueOf((String) valueO);
			} else if (valueO instanceof Integer) {
				return ((Integer) valueO).intValue();
			}

		}
		return defaultValue;
	}

	private static boolean readBoolean(HashMap<String, Object> argumentTable,
			String key) {
		return readBoolean(argumentTable, key, false);
	}

	/**
	 * A Boolean is used as it is. A String goes through Boolean.valueOf, so "true" in any case
	 * gives true and every other string gives false, even when defaultValue is true; "yes" or "1"
	 * for isTopPage therefore gives false. A missing key, a null value, or another type such as
	 * Integer 1 keeps defaultValue.
	 */
	private static boolean readBoolean(HashMap<String, Object> argumentTable,
			String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (argumentTable.containsKey(key)) {
			Object valueO = argumentTable.get(key);
			if (valueO instanceof Boolean) {
				value = ((Boolean) valueO).booleanValue();
			} else if (valueO instanceof String) {
				value = Boolean.valueOf((String) valueO);
			}
		}
		return value;
	}

	private ViewerEvent onActiveXPrintFinished() {
		return new ActiveXPrintFinishedEvent(eventSource, response);
	}

	/**
	 * The language code is passed to the event without checks. An encoding failure gives null
	 * instead of an event.
	 */
	private ViewerEvent onActiveXPrintGetResourceCab()
			throws WebReportingException {
		try {
			String langCode = request.getParameterFromRequest("langcode");
			return new ActiveXPrintGetResourceCabEvent(eventSource, response,
					langCode);
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}

	/**
	 * Holds the page range read from "range", "from" and "to", shared by onExport and onPdfPrint.
	 * Its fields are fixed once it is constructed.
	 */
	private static class PageRangeInfo {
		private boolean _isRange;
		private int _start;
		private int _end;

		private PageRangeInfo(boolean isRange, int start, int end) {
			_isRange = isRange;
			_start = start;
			_end = end;
		}

		/**
		 * "range" must be a String or absent. Boolean.valueOf turns "true" in any case into true,
		 * and null or any other text into false. When the flag is true, each bound is parsed
		 * separately, and a missing or non-numeric bound is logged and left at 0. For example,
		 * range "true", from "3" and to "x" give start 3 and end 0.
		 */
		private static PageRangeInfo createPageRangeInfo(
				HashMap<String, Object> argumentTable) {
			boolean isRange = Boolean.valueOf((String) argumentTable
					.get("range"));
			int start = 0;
			int end = 0;
			if (isRange) {
				try {
					start = Integer.parseInt((String) argumentTable.get("from"));
				} catch (NumberFormatException nfe) {
					m_log.error(nfe.getMessage());
				}

				try {
					end = Integer.parseInt((String) argumentTable.get("to"));
				} catch (NumberFormatException nfe) {
					m_log.error(nfe.getMessage());
				}
			}
			return new PageRangeInfo(isRange, start, end);
		}

		boolean isRange() {
			return _isRange;
		}

		int getStartPageNumber() {
			return _start;
		}

		int getEndPageNumber() {
			return _end;
		}
	}
}
