/* Stand-in for the report engine SDK (outside library, not available here): a report document opened in the engine, as an advanced report source hands it out: its data definition, its parameter values and database logons, and cursors over its records. */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;

import java.util.List;
import java.util.Locale;

public class ReportClientDocument extends ClientDocument
{
    /** What the engine gives the document: the data definition and the records. */
    public interface DataSource
    {
        /** @return the data definition, as the records read with the state show it */
        IDataDefinition getDataDefinition(IReportStateInfo state) throws ReportSDKException;

        /**
         * @return the records below the group path (all for a null or empty path) that the
         *         selection formula selects (all for a null or empty formula), in the report's
         *         order: the values of the fields, then the record's 0-based number in the report
         * @throws ReportSDKException when the state lacks a parameter value or a logon, the data
         *         cannot be read, or the formula is wrong
         */
        List<Record> getRecords(IGroupPath path, Fields fields, String formula, IReportStateInfo state) throws ReportSDKException;
    }

    private final Object reportSource;
    private final DataSource dataSource;
    private final ReportStateInfo state = new ReportStateInfo();
    private final DataDefController dataDefController;
    private final RowsetController rowsetController;
    private final SearchController searchController;
    private final DatabaseController databaseController;

    /**
     * @param reportSource the report source that hands the document out
     * @param state the report state to start from (parameter values, logons); may be null
     */
    public ReportClientDocument(Object reportSource, Locale locale, DataSource dataSource, IReportStateInfo state)
    {
        super(locale);
        this.reportSource = reportSource;
        this.dataSource = dataSource;
        if (state != null)
        {
            this.state.setParameterFields(state.getParameterFields());
            this.state.setDatabaseLogOnInfos(state.getDatabaseLogOnInfos());
        }
        dataDefController = new DataDefController(this);
        rowsetController = new RowsetController(this);
        searchController = new SearchController(this);
        databaseController = new DatabaseController(this);
    }

    /** @return the report source that the document belongs to */
    public Object getReportSource()
    {
        return reportSource;
    }

    public DataDefController getDataDefController()
    {
        return dataDefController;
    }

    public RowsetController getRowsetController()
    {
        return rowsetController;
    }

    public SearchController getSearchController()
    {
        return searchController;
    }

    public DatabaseController getDatabaseController()
    {
        return databaseController;
    }

    DataSource getDataSource()
    {
        return dataSource;
    }

    /** @return the parameter values and logons that the controllers set, which the cursors read with */
    ReportStateInfo getState()
    {
        return state;
    }
}
