/* Stand-in for the report engine (outside code, not available here): a report file of the engine's
   own format opened as a report source; it reads the report's rows through JDBC and answers the
   viewer's calls (pages, group tree, search, drill down, export, prompting, report parts) from them,
   and its take actions from the report file's declarations. */
package com.dranetor.reports.reportengineinterface;

import com.dranetor.reports.reportengineinterface.engine.EPFWriter;
import com.dranetor.reports.reportengineinterface.engine.GroupNode;
import com.dranetor.reports.reportengineinterface.engine.ReportData;
import com.dranetor.reports.reportengineinterface.engine.SelectionFormula;
import com.dranetor.reports.reportengineinterface.engine.ReportDatabase;
import com.dranetor.reports.reportengineinterface.engine.ReportDefinition;
import com.dranetor.reports.reportengineinterface.engine.ReportExporter;
import com.dranetor.reports.reportengineinterface.engine.ReportLayout;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ITakeActionInfo;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.TakeActionInfos;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ICharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.DrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptEngine;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingHTMLFeedback;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.torvevia.enterprisetakeactionservice.common.ActionParameterFilterOperator;
import com.torvevia.enterprisetakeactionservice.common.IActionParameter;
import com.torvevia.enterprisetakeactionservice.common.IActionService;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceClientException;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceException;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceException.ErrorCode;
import com.torvevia.enterprisetakeactionservice.exception.CRTakeActionServiceServerException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A report source over a report file (see {@link ReportDefinition} for its format).
 * <p>
 * The request context's report state gives the parameter values and the database logon. A
 * parameter without a value raises ReportSDKParameterFieldException, and so does a value of the
 * wrong type; a report whose file names no database user needs a logon from the state, without
 * one it raises ReportSDKLogonException, as it does when the database refuses the logon. The rows
 * read are kept until the state asks for other ones or {@link #refresh()} is called. A drilled
 * group in the request context (its totaller node) makes the pages those of that group. A request
 * for the report file's subreport (by its title) is answered by the subreport, read with the same
 * report state.
 */
public class JPEReportSource implements IAdvancedReportSource, IPromptEngine, IPromptingInfoProvider, IActionService, Serializable
{
    private static final long serialVersionUID = 1L;

    /** The user rights: export and refresh. */
    private static final int USER_RIGHTS = 0x10 | 0x20;

    /** The usage of a parameter: in use, shown on the panel, editable there, fetching data. */
    private static final int PARAMETER_USAGE = 1 | 8 | 16 | 32;

    private final File file;
    private final Locale locale;

    /** The prompting engine that shows the prompts of this report and resolves what is given. */
    private final PromptEngine promptEngine = new PromptEngine();

    private transient ReportDefinition definition;
    private transient ReportData data;
    private transient List<Object> dataKey;
    private transient Date dataFetchDateTime;
    private transient Map<String, ReportLayout> layouts;
    /** The report state that the rows kept were read with. */
    private transient IReportStateInfo lastState;
    /** The report file's subreport, once opened. */
    private transient JPEReportSource subreport;

    JPEReportSource(File file, Locale locale) throws ReportSDKException
    {
        this.file = file;
        this.locale = locale;
        definition();
    }

    synchronized ReportDefinition definition() throws ReportSDKException
    {
        if (definition == null)
        {
            try
            {
                definition = ReportDefinition.load(file);
            }
            catch (IOException e)
            {
                throw new ReportSDKException(0, "Unable to read the report file " + file, e);
            }
            catch (IllegalArgumentException e)
            {
                throw new ReportSDKException(0, "The report file " + file + " is wrong: " + e.getMessage(), e);
            }
        }
        return definition;
    }

    // ---------------------------------------------------------------- the data of a request

    /** @return the parameter of the state that has this name, or null */
    private static IParameterField findParameter(IReportStateInfo state, String name)
    {
        Fields fields = state == null ? null : state.getParameterFields();
        if (fields == null)
            return null;
        for (IField field : fields)
        {
            if (field instanceof IParameterField)
            {
                IParameterField parameter = (IParameterField) field;
                String reportName = parameter.getReportName();
                boolean mainReport = reportName == null || reportName.length() == 0;
                if (mainReport && (name.equalsIgnoreCase(parameter.getName()) || ("{?" + name + "}").equalsIgnoreCase(parameter.getName())))
                    return parameter;
            }
        }
        return null;
    }

    /**
     * @return the value of a parameter in the state, converted to its type
     * @throws ReportSDKParameterFieldException when it has none, or one of the wrong type
     */
    private static Object parameterValue(ReportDefinition.Parameter parameter, IReportStateInfo state)
        throws ReportSDKParameterFieldException
    {
        IParameterField field = findParameter(state, parameter.getName());
        Values values = field == null ? null : field.getCurrentValues();
        if (values == null || values.isEmpty() || values.getIsNoValue())
            throw new ReportSDKParameterFieldException(0, "The parameter " + parameter.getName() + " needs a value.");
        IValue value = values.getValue(0);
        if (values.size() > 1 || !(value instanceof IParameterFieldDiscreteValue))
            throw new ReportSDKParameterFieldException(0, "The parameter " + parameter.getName() + " takes one discrete value.");
        try
        {
            return parameter.getType().convert(((IParameterFieldDiscreteValue) value).getValue());
        }
        catch (IllegalArgumentException e)
        {
            throw new ReportSDKParameterFieldException(0, "The value of the parameter " + parameter.getName() + " is wrong: " + e.getMessage(), e);
        }
    }

    /** @return the report's database connection, as the logon prompts show it */
    private ConnectionInfo connectionInfo() throws ReportSDKException
    {
        ReportDefinition d = definition();
        String url = d.getUrl();
        String database = url.substring(url.lastIndexOf(':') + 1);
        if (database.indexOf(';') >= 0)
            database = database.substring(0, database.indexOf(';'));
        PropertyBag attributes = new PropertyBag();
        attributes.put("Server Name", url);
        attributes.put("Database Name", database);
        ConnectionInfo info = new ConnectionInfo();
        info.setKind(ConnectionInfoKind.SQL);
        info.setAttributes(attributes);
        info.setUserName(d.getUser());
        return info;
    }

    /**
     * @return the user and password to log on with: a logon of the state that matches the report's
     *         connection, else the report file's; null when there is neither
     */
    private String[] logon(IReportStateInfo state) throws ReportSDKException
    {
        ConnectionInfos infos = state == null ? null : state.getDatabaseLogOnInfos();
        if (infos != null)
        {
            ConnectionInfo ours = connectionInfo();
            for (IConnectionInfo info : infos)
            {
                if (info != null && info.getUserName() != null && info.getUserName().length() > 0 && info.isMatch(ours, false))
                    return new String[] { info.getUserName(), info.getPassword() };
            }
        }
        ReportDefinition d = definition();
        return d.getUser() == null ? null : new String[] { d.getUser(), d.getPassword() };
    }

    /** @return whether the state gives no logon, or one that the database refuses */
    private boolean needsLogon(IReportStateInfo state) throws ReportSDKException
    {
        String[] logon = logon(state);
        if (logon == null)
            return true;
        ReportDefinition d = definition();
        try
        {
            ReportDatabase.prepare(d.getUrl(), d.getScript());
            Connection connection = ReportDatabase.open(d.getUrl(), logon[0], logon[1]);
            connection.close();
            return false;
        }
        catch (SQLException e)
        {
            return ReportDatabase.isLogonFailure(e);
        }
    }

    /** @return the shown column and direction of the state's interactive sort: {column, 1 if descending}, or {-1, 0} */
    private int[] sort(IReportStateInfo state) throws ReportSDKException
    {
        int[] sort = { -1, 0 };
        SortInfos infos = state == null ? null : state.getInteractiveSortInfos();
        if (infos != null)
        {
            ReportDefinition d = definition();
            for (SortInfo info : infos)
            {
                for (int c = 0; info != null && c < d.getColumns().size(); c++)
                {
                    if (EPFWriter.sortFieldName(d, c).equalsIgnoreCase(info.getSortFieldName()))
                    {
                        sort[0] = c;
                        sort[1] = info.getSortDirection() == SortDirection.descendingOrder ? 1 : 0;
                    }
                }
            }
        }
        return sort;
    }

    /** @return the rows for the request's state, read again when they are not the ones kept */
    synchronized ReportData data(IRequestContextBase context) throws ReportSDKException
    {
        ReportDefinition d = definition();
        IReportStateInfo state = context == null ? null : context.getReportStateInfo();
        List<Object> values = new ArrayList<Object>();
        for (ReportDefinition.Parameter parameter : d.getParameters())
            values.add(parameterValue(parameter, state));
        String[] logon = logon(state);
        if (logon == null)
            throw new ReportSDKLogonException(0, "The report " + d.getTitle() + " needs a database logon for " + d.getUrl() + ".");
        int[] sort = sort(state);
        // the record selection formula and the one set at view time both select rows
        List<String> formulas = Arrays.asList(state == null ? null : state.getSelectionFormula(),
            state == null ? null : state.getViewTimeSelectionFormula());
        List<Object> key = Arrays.<Object>asList(logon[0], logon[1], values, Integer.valueOf(sort[0]), Integer.valueOf(sort[1]), formulas);
        if (data == null || !key.equals(dataKey))
        {
            try
            {
                data = ReportData.read(d, logon[0], logon[1], values, locale, sort[0], sort[1] == 1);
                for (String formula : formulas)
                {
                    if (formula != null && formula.trim().length() > 0)
                        data = data.select(new SelectionFormula(formula));
                }
            }
            catch (SQLException e)
            {
                data = null;
                if (ReportDatabase.isLogonFailure(e))
                    throw new ReportSDKLogonException(0, "The database refused the logon of " + logon[0] + ": " + e.getMessage(), e);
                throw new ReportSDKException(0, "Unable to read the data of the report " + d.getTitle() + ": " + e.getMessage(), e);
            }
            catch (IllegalArgumentException e)
            {
                data = null;
                throw new ReportSDKException(0, e.getMessage(), e);
            }
            dataKey = key;
            lastState = state;
            dataFetchDateTime = new Date();
            layouts = null;
        }
        return data;
    }

    /** @return the report file's subreport (opened at the first call), or null when it has none */
    private synchronized JPEReportSource subreport() throws ReportSDKException
    {
        File subreportFile = definition().getSubreport();
        if (subreportFile != null && subreport == null)
            subreport = new JPEReportSource(subreportFile, locale);
        return subreport;
    }

    /**
     * @return the subreport that the request is for, or null for a request for the main report
     * @throws ReportSDKException when the request names a subreport that the report has not
     */
    private JPEReportSource subreport(IRequestContext context) throws ReportSDKException
    {
        ISubreportRequestContext request = context == null ? null : context.getSubreportRequestContext();
        String name = request == null ? null : request.getSubreportName();
        if (name == null || name.length() == 0)
            return null;
        JPEReportSource sub = subreport();
        if (sub == null || !name.equals(sub.getReportTitle()))
            throw new ReportSDKException(0, "The report has no subreport " + name + ".");
        return sub;
    }

    /** @throws ReportSDKException when the request is for a subreport, which report parts have none of */
    private static void checkSubreport(IRequestContext context) throws ReportSDKException
    {
        ISubreportRequestContext subreport = context == null ? null : context.getSubreportRequestContext();
        if (subreport != null && subreport.getSubreportName() != null && subreport.getSubreportName().length() > 0)
            throw new ReportSDKException(0, "The report has no subreport " + subreport.getSubreportName() + ".");
    }

    /** @return the items of a group path: an index or a name for each level, "*" for any */
    private static List<Object> items(IGroupPath path)
    {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; path != null && i < path.size(); i++)
            items.add(path.getValueItem(i));
        return items;
    }

    /** @return the items of a data context ("0-2", "0-*", "/field[value]/*", "" ...) */
    private static List<Object> items(String dataContext) throws ReportSDKException
    {
        GroupPath path = new GroupPath();
        try
        {
            path.fromString(dataContext);
        }
        catch (IllegalArgumentException e)
        {
            throw new ReportSDKException(0, "The data context " + dataContext + " is wrong.", e);
        }
        return items(path);
    }

    /** @return the group of a group path */
    static GroupNode group(ReportData data, IGroupPath path) throws ReportSDKException
    {
        GroupNode node = data.getRoot();
        for (Object item : items(path))
        {
            GroupNode next = null;
            if (item instanceof Integer)
                next = node.find(new int[] { ((Integer) item).intValue() });
            else
            {
                for (GroupNode child : node.getChildren())
                {
                    if (child.getName().equals(String.valueOf(item)))
                        next = child;
                }
            }
            if (next == null)
                throw new ReportSDKException(0, "The report has no group " + path + ".");
            node = next;
        }
        return node;
    }

    /**
     * @return the pages of the whole report, or of the group that the request drilled into, of the
     *         main report or of the subreport that the request is for
     */
    private synchronized ReportLayout layout(IRequestContext context) throws ReportSDKException
    {
        JPEReportSource sub = subreport(context);
        if (sub != null)
        {
            // a copy of the state: the main report's selection formulas name its own fields, not the subreport's
            RequestContext inSubreport = (RequestContext) new RequestContext(context).clone(true);
            inSubreport.setSubreportRequestContext(null);
            if (inSubreport.getReportStateInfo() != null)
            {
                inSubreport.getReportStateInfo().setSelectionFormula(null);
                inSubreport.getReportStateInfo().setViewTimeSelectionFormula(null);
            }
            return sub.layout(inSubreport);
        }
        ReportData d = data(context);
        GroupNode scope = d.getRoot();
        ITotallerNodeID node = context == null ? null : context.getTotallerNodeID();
        if (node != null && node.getGroupPath() != null && !node.getGroupPath().isEmpty())
            scope = group(d, node.getGroupPath());
        if (layouts == null)
            layouts = new HashMap<String, ReportLayout>();
        ReportLayout layout = layouts.get(scope.getPathString());
        if (layout == null)
        {
            layout = new ReportLayout(d, scope);
            layouts.put(scope.getPathString(), layout);
        }
        return layout;
    }

    /** @return the pages of the whole report for the request's state */
    ReportLayout reportLayout(IRequestContext context) throws ReportSDKException
    {
        RequestContext whole = new RequestContext(context);
        whole.setTotallerNodeID(null);
        return layout(whole);
    }

    private static TotallerNodeID totallerNodeID(GroupNode group)
    {
        TotallerNodeID node = new TotallerNodeID();
        GroupPath path = new GroupPath();
        path.fromString(group.getPathString());
        node.setGroupPath(path);
        node.setGroupName(group.getName());
        node.setGroupNamePath(group.getNamePath());
        return node;
    }

    // ---------------------------------------------------------------- pages, group tree, search

    public InputStream getPage(PageRequestContext context) throws ReportSDKException
    {
        ReportLayout layout = layout(context);
        // the main report's pages show the link to its subreport
        JPEReportSource sub = subreport(context) == null ? subreport() : null;
        return EPFWriter.writePage(layout, layout.getPage(context.getPageNumber()), sub == null ? null : sub.getReportTitle());
    }

    /** The engine writes page records only; the viewer renders them. */
    public <T> T getHTMLPage(PageRequestContext context) throws ReportSDKException
    {
        throw new UnsupportedOperationException("The report engine renders no HTML pages.");
    }

    public int getLastPageNumber(RequestContext context) throws ReportSDKException
    {
        return layout(context).getLastPageNumber();
    }

    /**
     * The group tree: every group down to the levels asked for below the root group (all levels
     * when no number of levels is given).
     */
    public InputStream getTotaller(TotallerRequestContext context) throws ReportSDKException
    {
        ReportData d = layout(context).getData();
        int rootLevel = 0;
        if (context.getRootGroupPath() != null && !context.getRootGroupPath().isEmpty())
            rootLevel = group(d, context.getRootGroupPath()).getLevel();
        int levels = context.getNumberLevelsPastRoot();
        return EPFWriter.writeTotaller(d, levels > 0 ? rootLevel + levels : d.getGroupLevels());
    }

    public int findGroup(FindGroupRequestContext context) throws ReportSDKException
    {
        ReportLayout layout = layout(context);
        GroupNode group = group(layout.getData(), context.getGroupPath());
        int page = layout.findGroup(group);
        if (page < 0)
            throw new ReportSDKException(0, "The group " + context.getGroupPath() + " is not in these pages.");
        return page;
    }

    public int findText(FindTextRequestContext context) throws ReportSDKException
    {
        String text = context.getText();
        if (text == null || text.length() == 0)
            return -1;
        return layout(context).findText(text, context.getPageNumber(), context.getSearchDirection() != SearchMode.backward);
    }

    /** The reports have no charts, so no position drills into a group: the node has an empty group path. */
    public ITotallerNodeID drillGraph(DrillDownRequestContext context) throws ReportSDKException
    {
        layout(context).getPage(context.getPageNumber());
        TotallerNodeID node = new TotallerNodeID();
        node.setGroupPath(new GroupPath());
        return node;
    }

    /** @return the group of the report part's data context (the group of its row, for a row) */
    public ITotallerNodeID drillReportPart(DrillReportPartRequestContext context) throws ReportSDKException
    {
        ReportPartIDs ids = context.getReportPartIDs();
        if (ids == null || ids.isEmpty())
            throw new ReportSDKException(0, "No report part to drill into.");
        String dataContext = ids.getReportPartID(0).getDataContext();
        List<ReportLayout.Band> bands = reportLayout(context).bandsAt(items(dataContext == null ? "" : dataContext));
        if (bands.size() != 1)
            throw new ReportSDKException(0, "The data context " + dataContext + " names no single group or row.");
        return totallerNodeID(bands.get(0).getGroup());
    }

    // ---------------------------------------------------------------- export, refresh, info

    /**
     * Exports the pages of the request (the whole report, or the group drilled into): PDF and plain
     * text (a page range may be given; the PDF opens the print dialog when its options say print on
     * load), character-separated values and tab-separated text (the rows).
     */
    public InputStream export(ExportOptions options, RequestContext context) throws ReportSDKException
    {
        ReportLayout layout = layout(context);
        ReportExportFormat format = options.getExportFormatType();
        Object formatOptions = options.getFormatOptions();
        int first = 0;
        int last = 0;
        if (formatOptions instanceof IPageBasedExportFormatOptions)
        {
            first = ((IPageBasedExportFormatOptions) formatOptions).getStartPageNumber();
            last = ((IPageBasedExportFormatOptions) formatOptions).getEndPageNumber();
        }
        byte[] bytes;
        if (format == ReportExportFormat.PDF)
        {
            try
            {
                boolean printOnLoad = formatOptions instanceof PDFExportFormatOptions && ((PDFExportFormatOptions) formatOptions).getPrintOnLoad();
                bytes = ReportExporter.pdf(layout, first, last, printOnLoad);
            }
            catch (IOException e)
            {
                throw new ReportSDKException(0, "Unable to write the PDF document: " + e.getMessage(), e);
            }
        }
        else if (format == ReportExportFormat.text)
        {
            bytes = ReportExporter.text(layout, first, last);
        }
        else if (format == ReportExportFormat.characterSeparatedValues || format == ReportExportFormat.tabSeparatedText)
        {
            String separator = format == ReportExportFormat.tabSeparatedText ? "\t" : ",";
            boolean headings = true;
            if (formatOptions instanceof ICharacterSeparatedValuesExportFormatOptions)
            {
                ICharacterSeparatedValuesExportFormatOptions csv = (ICharacterSeparatedValuesExportFormatOptions) formatOptions;
                if (csv.getSeparator() != null && csv.getSeparator().length() > 0)
                    separator = csv.getSeparator();
                headings = csv.getReportSectionsOption() != ICharacterSeparatedValuesExportFormatOptions.ExportSectionsOption.doNotExport;
            }
            bytes = ReportExporter.separatedValues(layout, separator, "\"", false, headings);
        }
        else
        {
            throw new ReportSDKException(0, "The report engine does not export to the format " + format + ".");
        }
        return new ByteArrayInputStream(bytes);
    }

    /** Drops the rows kept: the next request reads them again. */
    public synchronized void refresh() throws ReportSDKException
    {
        data = null;
        dataKey = null;
        dataFetchDateTime = null;
        layouts = null;
    }

    public synchronized void dispose()
    {
        data = null;
        dataKey = null;
        dataFetchDateTime = null;
        layouts = null;
    }

    public String getReportTitle() throws ReportSDKException
    {
        return definition().getTitle();
    }

    /** @return when the rows of the request's state were read (reading them if need be), and the state */
    public synchronized ReportInfo getReportInfo(IRequestContextBase context) throws ReportSDKException
    {
        data(context);
        ReportInfo info = new ReportInfo();
        info.setDataFetchDateTime(dataFetchDateTime);
        info.setReportStateInfo(context == null ? null : context.getReportStateInfo());
        return info;
    }

    public Locale getProductLocale()
    {
        return locale;
    }

    public Locale getPreferredViewingLocale()
    {
        return locale;
    }

    /** The engine runs in the JVM of the viewer. */
    public ReportEngineType getReportEngineType()
    {
        return ReportEngineType.jrc;
    }

    public boolean getIsRPTR() throws ReportSDKException
    {
        return false;
    }

    public int getUserRights() throws ReportSDKException
    {
        return USER_RIGHTS;
    }

    // ---------------------------------------------------------------- prompting

    /** @throws ReportSDKException when the request names a subreport */
    private static void checkReportName(IPromptingRequestInfo info) throws ReportSDKException
    {
        String name = info == null ? null : info.getReportName();
        if (name != null && name.length() > 0)
            throw new ReportSDKException(0, "The report has no subreport " + name + ".");
    }

    /** @return a parameter as the prompts show it, with its current value from the state if it has one */
    static ParameterField describe(ReportDefinition.Parameter parameter, IReportStateInfo state, boolean withDefault)
    {
        ParameterField field = new ParameterField();
        field.setName(parameter.getName());
        field.setReportName("");
        field.setDescription(parameter.getPrompt());
        field.setHeadingText(parameter.getPrompt());
        field.setFormulaForm("{?" + parameter.getName() + "}");
        field.setType(FieldValueType.from_int(parameter.getType().code()));
        field.setValueRangeKind(ParameterValueRangeKind.discrete);
        field.setAllowCustomCurrentValues(true);
        field.setAllowMultiValue(false);
        field.setAllowNullValue(false);
        field.setUsage(PARAMETER_USAGE);
        Values defaults = new Values();
        Object defaultValue = parameter.getDefaultValue();
        if (withDefault && defaultValue != null)
        {
            ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
            value.setValue(defaultValue instanceof java.math.BigDecimal ? (Object) Double.valueOf(((java.math.BigDecimal) defaultValue).doubleValue()) : defaultValue);
            defaults.add(value);
        }
        field.setDefaultValues(defaults);
        IParameterField current = findParameter(state, parameter.getName());
        Values currentValues = new Values();
        if (current != null && current.getCurrentValues() != null)
            currentValues.addAll(current.getCurrentValues());
        field.setCurrentValues(currentValues);
        return field;
    }

    /** @return whether the state gives no usable value for the parameter */
    private static boolean needsValue(ReportDefinition.Parameter parameter, IReportStateInfo state)
    {
        try
        {
            parameterValue(parameter, state);
            return false;
        }
        catch (ReportSDKParameterFieldException e)
        {
            return true;
        }
    }

    /**
     * @return the parameters: all of them (when the request wants all, or those shown on the
     *         parameter panel, where every parameter is shown), or (when the request wants only
     *         those, or those without a current value) the ones that the state gives no usable value
     */
    public Fields getPromptParameterFields(IPromptingRequestInfo info) throws ReportSDKException
    {
        checkReportName(info);
        IReportStateInfo state = info == null ? null : info.getReportStateInfo();
        boolean all = info != null && (info.getAll() || info.getShowOnPanelOnly()) && !info.getWithoutCurrentValueOnly();
        boolean withDefaults = true;
        PropertyBag options = info == null ? null : info.getRequestOptions();
        if (options != null && options.get("MaxDefaultValues") instanceof Number)
            withDefaults = ((Number) options.get("MaxDefaultValues")).intValue() != 0;
        Fields fields = new Fields();
        for (ReportDefinition.Parameter parameter : definition().getParameters())
        {
            if (all || needsValue(parameter, state))
                fields.add(describe(parameter, state, withDefaults));
        }
        return fields;
    }

    /**
     * @return the report's connection: always when the request wants all, else only when the state
     *         gives no logon for it or one that the database refuses
     */
    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo info) throws ReportSDKException
    {
        checkReportName(info);
        IReportStateInfo state = info == null ? null : info.getReportStateInfo();
        ConnectionInfos infos = new ConnectionInfos();
        if ((info != null && info.getAll()) || needsLogon(state))
        {
            ConnectionInfo connection = connectionInfo();
            String[] logon = logon(state);
            if (logon != null)
                connection.setUserName(logon[0]);
            infos.add(connection);
        }
        return infos;
    }

    /** @return what is to be prompted for: "Parameters" (Fields) and "DBConns" (ConnectionInfos) */
    public PropertyBag getParamPromptingInfo(IPromptingRequestInfo info) throws ReportSDKException
    {
        PropertyBag bag = new PropertyBag();
        bag.put("Parameters", getPromptParameterFields(info));
        bag.put("DBConns", getPromptDatabaseLogOnInfos(info));
        addPromptingUnits(bag);
        return bag;
    }

    /** Adds what the prompting engine takes: the units to prompt for and this report as their provider. */
    private void addPromptingUnits(PropertyBag bag)
    {
        bag.put("Units", new PromptingUnits((Fields) bag.get("Parameters"), (ConnectionInfos) bag.get("DBConns")));
        bag.put("InfoProvider", this);
    }

    public IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider,
        IPromptingOption option) throws PromptingException
    {
        return promptEngine.startPrompting(units, infoProvider, option);
    }

    public IPromptingResult processPrompting(PromptingHTMLFeedback feedback) throws PromptingException
    {
        return promptEngine.processPrompting(feedback);
    }

    /** @return the parameters named in fieldsToPromptFor ("Parameters") and the logons the state still needs ("DBConns") */
    public PropertyBag getParamPromptingInfo(IReportStateInfo stateInfo, Fields fieldsToPromptFor, PropertyBag options)
        throws ReportSDKException
    {
        Set<String> names = new HashSet<String>();
        if (fieldsToPromptFor != null)
        {
            for (IField field : fieldsToPromptFor)
            {
                if (field != null && field.getName() != null)
                    names.add(field.getName().toLowerCase(Locale.ROOT));
            }
        }
        Fields fields = new Fields();
        for (ReportDefinition.Parameter parameter : definition().getParameters())
        {
            if (names.contains(parameter.getName().toLowerCase(Locale.ROOT)))
                fields.add(describe(parameter, stateInfo, true));
        }
        PromptingRequestInfo info = new PromptingRequestInfo();
        info.setReportStateInfo(stateInfo);
        info.setAll(false);
        PropertyBag bag = new PropertyBag();
        bag.put("Parameters", fields);
        bag.put("DBConns", getPromptDatabaseLogOnInfos(info));
        addPromptingUnits(bag);
        return bag;
    }

    // ---------------------------------------------------------------- take actions

    /**
     * @return the take actions that the report file declares (for a subreport named, its file's):
     *         "BOETakeActionInfos", a bag of the actions (TakeActionInfos) of each report object by
     *         its name, and, when it declares a report-to-report query, its id
     *         ("BExQueryWithSystemAndClientIDs") and "DBFieldTechnicalNames", a bag of the technical
     *         names (Strings) of the database fields that the targets take, by column name
     */
    public PropertyBag getReportTakeActionInfos(String subreportName) throws ReportSDKException
    {
        if (subreportName != null && subreportName.length() > 0)
        {
            JPEReportSource sub = subreport();
            if (sub == null || !subreportName.equals(sub.getReportTitle()))
                throw new ReportSDKException(0, "The report has no subreport " + subreportName + ".");
            return sub.getReportTakeActionInfos(null);
        }
        ReportDefinition d = definition();
        PropertyBag actions = new PropertyBag();
        for (ReportDefinition.Action action : d.getActions())
        {
            TakeActionInfos infos = (TakeActionInfos) actions.get(action.getObject());
            if (infos == null)
            {
                infos = new TakeActionInfos();
                actions.put(action.getObject(), infos);
            }
            infos.add(new TakeActionInfo(action.getName(), action.getId()));
        }
        PropertyBag bag = new PropertyBag();
        bag.put("BOETakeActionInfos", actions);
        if (d.getRRIQuery() != null)
        {
            bag.put("BExQueryWithSystemAndClientIDs", d.getRRIQuery());
            PropertyBag technicalNames = new PropertyBag();
            for (Map.Entry<String, String> field : d.getRRIFields().entrySet())
            {
                Strings names = new Strings();
                names.add(field.getValue());
                technicalNames.put(field.getKey(), names);
            }
            bag.put("DBFieldTechnicalNames", technicalNames);
        }
        return bag;
    }

    /** The report files declare no targets that are worked out at run time: there are none to include. */
    public void setIncludeDynamicRRIActions(Boolean includeDynamicRRIActions)
    {
    }

    /** @return the names of the query's targets that the context gives a value for each field of their address */
    public Set<String> getRRITargets(String queryID, List<IActionParameter> context) throws CRTakeActionServiceException
    {
        Set<String> names = new HashSet<String>();
        for (ReportDefinition.Target target : rriTargets(queryID))
        {
            if (address(target, context) != null)
                names.add(target.getName());
        }
        return names;
    }

    /** @return the address of the query's target of that name, filled with the context's values */
    public String invokeRRITarget(String queryID, String targetID, List<IActionParameter> context) throws CRTakeActionServiceException
    {
        for (ReportDefinition.Target target : rriTargets(queryID))
        {
            if (target.getName().equals(targetID))
            {
                String address = address(target, context);
                if (address == null)
                    throw new CRTakeActionServiceClientException(null, ErrorCode.invalidRequest, "The context gives no value for a field of the target " + targetID + ".");
                return address;
            }
        }
        throw new CRTakeActionServiceClientException(null, ErrorCode.invalidRequest, "The query " + queryID + " has no target " + targetID + ".");
    }

    /** @return the targets of the report-to-report query of that id, declared by the report file or its subreport's */
    private List<ReportDefinition.Target> rriTargets(String queryID) throws CRTakeActionServiceException
    {
        try
        {
            JPEReportSource sub = subreport();
            for (ReportDefinition d : sub == null ? Arrays.asList(definition()) : Arrays.asList(definition(), sub.definition()))
            {
                if (d.getRRIQuery() != null && d.getRRIQuery().equals(queryID))
                    return d.getRRITargets();
            }
        }
        catch (ReportSDKException e)
        {
            throw new CRTakeActionServiceServerException(null, ErrorCode.serverFailure, e.getMessage());
        }
        throw new CRTakeActionServiceClientException(null, ErrorCode.invalidRequest, "The report has no report-to-report query " + queryID + ".");
    }

    /**
     * @return the target's address with each {TECHNICAL} replaced by the URL-encoded value that the
     *         context gives the database field of that technical name, or null when it gives none
     */
    private static String address(ReportDefinition.Target target, List<IActionParameter> context)
    {
        StringBuffer address = new StringBuffer();
        Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(target.getUrl());
        while (m.find())
        {
            String value = null;
            for (IActionParameter parameter : context)
            {
                if (m.group(1).equals(parameter.getName()) && parameter.getFilterOperator() == ActionParameterFilterOperator.Equals)
                    value = parameter.getLowValue();
            }
            if (value == null)
                return null;
            try
            {
                m.appendReplacement(address, Matcher.quoteReplacement(URLEncoder.encode(value, "UTF-8")));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
        }
        m.appendTail(address);
        return address.toString();
    }

    /** An action on a report object, as the report file declares it. */
    private static final class TakeActionInfo implements ITakeActionInfo, Serializable
    {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final String id;

        TakeActionInfo(String name, String id)
        {
            this.name = name;
            this.id = id;
        }

        public String getActionName()
        {
            return name;
        }

        public String getActionCUID()
        {
            return id;
        }
    }

    /** @return the report named by the URI, opened as {@link JPEReportSourceFactory} opens it */
    public Object newReportSource(String reportURI, Locale locale) throws ReportSDKException
    {
        return new JPEReportSourceFactory().createReportSource(reportURI, locale);
    }

    // ---------------------------------------------------------------- report parts

    /**
     * @return the parts shown first: the names of the outermost groups, or, in a report without
     *         groups, the columns of all rows (data context "*")
     */
    public ReportPartIDs getInitialReportPart() throws ReportSDKException
    {
        ReportDefinition d = definition();
        ReportPartIDs ids = new ReportPartIDs();
        if (!d.getGroupFields().isEmpty())
        {
            ids.add(partID(EPFWriter.groupNameObjectName(1), "*"));
        }
        else
        {
            for (int c = 0; c < d.getColumns().size(); c++)
                ids.add(partID(EPFWriter.columnObjectName(d, c), "*"));
        }
        return ids;
    }

    public ReportPartIDs getInitialReportPartEx(ReportPartRequestContext context) throws ReportSDKException
    {
        checkSubreport(context);
        return getInitialReportPart();
    }

    private static ReportPartID partID(String name, String dataContext)
    {
        ReportPartID id = new ReportPartID();
        id.setName(name);
        id.setDataContext(dataContext);
        return id;
    }

    /**
     * @return a page of report parts: a section for each group or row of the parts' data context
     *         (that of the first part), page size of them on a page, holding the named objects
     */
    public InputStream getReportParts(ReportPartRequestContext context) throws ReportSDKException
    {
        ReportPartIDs ids = context.getReportPartIDs();
        if (ids == null || ids.isEmpty())
            ids = getInitialReportPart();
        Set<String> names = new HashSet<String>();
        for (IReportPartID id : ids)
            names.add(id.getName());
        String dataContext = ids.getReportPartID(0).getDataContext();
        ReportLayout layout = reportLayout(context);
        List<ReportLayout.Band> bands = layout.bandsAt(items(dataContext == null ? "" : dataContext));
        int size = context.getPageSize() > 0 ? context.getPageSize() : definition().getRowsPerPage();
        int last = Math.max(1, (bands.size() + size - 1) / size);
        int page = Math.max(1, Math.min(context.getPageNumber(), last));
        List<ReportLayout.Band> shown = bands.subList(Math.min(bands.size(), (page - 1) * size), Math.min(bands.size(), page * size));
        return EPFWriter.writeParts(layout, shown, names, page, last);
    }

    /** @return where the part's data context (a group or a row) shows in the pages of the whole report */
    public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext context) throws ReportSDKException
    {
        String dataContext = context.getReportPart().getDataContext();
        ReportLayout layout = reportLayout(context);
        List<ReportLayout.Band> bands = layout.bandsAt(items(dataContext == null ? "" : dataContext));
        int[] place = bands.size() == 1 ? layout.locate(bands.get(0)) : null;
        if (place == null)
            throw new ReportSDKException(0, "The data context " + dataContext + " names no single group or row.");
        return new NavigationResult(place[0], place[1]);
    }

    /** Where a report part is: a page of the whole report and a section on it. */
    private static final class NavigationResult implements IReportPartNavigationResult, Serializable
    {
        private static final long serialVersionUID = 1L;
        private final int pageNumber;
        private final int sectionNumber;

        NavigationResult(int pageNumber, int sectionNumber)
        {
            this.pageNumber = pageNumber;
            this.sectionNumber = sectionNumber;
        }

        public int getPageNumber()
        {
            return pageNumber;
        }

        public int getSectionNumber()
        {
            return sectionNumber;
        }

        /** The pages are those of the whole report: no group to drill into. */
        public ITotallerNodeID getDrillDownContext()
        {
            return null;
        }
    }

    // ---------------------------------------------------------------- advanced report source

    /**
     * @return the report's client document, over the rows of this report; it starts with the
     *         parameters' default values as their current values and with no database logon
     */
    public Object getDocument() throws ReportSDKException
    {
        return new ReportClientDocument(this, locale, new JPEDocumentData(this), defaultState());
    }

    /** @return a report state that gives each parameter its default value, and no logon */
    private ReportStateInfo defaultState() throws ReportSDKException
    {
        ReportStateInfo state = new ReportStateInfo();
        Fields parameters = new Fields();
        for (ReportDefinition.Parameter parameter : definition().getParameters())
        {
            ParameterField field = describe(parameter, null, true);
            field.setCurrentValues(field.getDefaultValues());
            parameters.add(field);
        }
        state.setParameterFields(parameters);
        return state;
    }

    /**
     * @return where a record (its 0-based number among the rows of the group path) shows in the
     *         pages of the whole report, read with the state of the last rows read (the parameters'
     *         defaults when none were read yet); null when the record is not there or the
     *         formula does not select it
     */
    public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordNumber, IGroupPath recordGroupPath, String formula)
        throws ReportSDKException
    {
        RequestContext context = new RequestContext();
        context.setReportStateInfo(lastState != null ? lastState : defaultState());
        ReportLayout layout = reportLayout(context);
        Object[] row = new JPEDocumentData(this).row(layout.getData(), groupPath, recordNumber, formula);
        if (row == null)
            return null;
        for (ReportLayout.Page page : layout.getPages())
        {
            for (ReportLayout.Band band : page.getBands())
            {
                if (band.getRow() == row)
                {
                    int[] place = layout.locate(band);
                    DestinationPageInfo info = new DestinationPageInfo();
                    info.setPageNumber(place[0]);
                    info.setSectionNumber(place[1]);
                    GroupPath path = new GroupPath();
                    path.fromString(band.getGroup().getPathString());
                    info.setGroupPath(path);
                    return info;
                }
            }
        }
        return null;
    }

    /** @return null: the source keeps no state beyond what the viewer's request context holds */
    public String saveState() throws ReportSDKException
    {
        return null;
    }

    /** Takes only the empty state that {@link #saveState()} gives. */
    public void loadState(String state) throws ReportSDKException
    {
        if (state != null && state.length() > 0)
            throw new ReportSDKException(0, "The report source has no state to restore.");
    }
}
