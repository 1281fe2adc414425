/* Stand-in for the report engine (outside code, not available here): the rows that a report's query
   returns, with the types of its columns and the groups they form. */
package com.dranetor.reports.reportengineinterface.engine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The result of a report's query. The query's ? markers take the parameter values as JDBC
 * parameters. The rows are grouped by the report's grouping columns: each group holds the rows of
 * one value, the groups in the order their first rows come in the query, the rows of a group in
 * the order of the query or sorted by a column (the interactive sort of the viewer).
 */
public final class ReportData
{
    private final ReportDefinition definition;
    private final Locale locale;
    private final String[] labels;
    private final ValueType[] types;
    private final int[] shownColumns;
    private final int[] groupColumns;
    private final List<Object[]> rows;
    private final GroupNode root;
    private final int sortColumn;
    private final boolean descending;

    private ReportData(ReportDefinition definition, Locale locale, String[] labels, ValueType[] types, List<Object[]> rows,
        int sortColumn, boolean descending)
    {
        this.definition = definition;
        this.locale = locale;
        this.labels = labels;
        this.types = types;
        this.rows = Collections.unmodifiableList(rows);
        this.sortColumn = sortColumn;
        this.descending = descending;

        List<ReportDefinition.Column> columns = definition.getColumns();
        shownColumns = new int[columns.size()];
        for (int i = 0; i < shownColumns.length; i++)
            shownColumns[i] = indexOf(columns.get(i).getName());
        List<String> groups = definition.getGroupFields();
        groupColumns = new int[groups.size()];
        for (int i = 0; i < groupColumns.length; i++)
            groupColumns[i] = indexOf(groups.get(i));

        // the groups come in the order of the query; the rows in each, sorted when a sort is asked for
        root = new GroupNode("", new int[0], null);
        for (Object[] row : rows)
        {
            GroupNode node = root;
            for (int column : groupColumns)
                node = node.child(types[column].format(row[column], locale));
        }
        List<Object[]> ordered = new ArrayList<Object[]>(rows);
        if (sortColumn >= 0)
        {
            final int column = shownColumns[sortColumn];
            final int sign = descending ? -1 : 1;
            Collections.sort(ordered, new Comparator<Object[]>()
            {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                public int compare(Object[] a, Object[] b)
                {
                    Object x = a[column];
                    Object y = b[column];
                    if (x == null || y == null)
                        return sign * ((x == null ? 0 : 1) - (y == null ? 0 : 1));
                    if (x instanceof Comparable && x.getClass().isInstance(y))
                        return sign * ((Comparable) x).compareTo(y);
                    return sign * x.toString().compareTo(y.toString());
                }
            });
        }
        for (Object[] row : ordered)
        {
            GroupNode node = root;
            node.addRow(row);
            for (int column : groupColumns)
            {
                node = node.child(types[column].format(row[column], locale));
                node.addRow(row);
            }
        }
    }

    private int indexOf(String label)
    {
        for (int i = 0; i < labels.length; i++)
        {
            if (labels[i].equalsIgnoreCase(label))
                return i;
        }
        throw new IllegalArgumentException("the query returns no column " + label + " for report " + definition.getTitle());
    }

    /**
     * Runs the report's query as the given user.
     *
     * @param parameterValues the values of the report's parameters, in the order of its list,
     *        converted to their types
     * @param sortColumn the shown column by which the rows of each group are sorted, or -1 for the
     *        order of the query
     * @throws SQLException as the database throws it (a refused logon among them)
     */
    public static ReportData read(ReportDefinition definition, String user, String password,
        List<Object> parameterValues, Locale locale, int sortColumn, boolean descending) throws SQLException
    {
        ReportDatabase.prepare(definition.getUrl(), definition.getScript());
        Connection connection = ReportDatabase.open(definition.getUrl(), user, password);
        try
        {
            PreparedStatement statement = connection.prepareStatement(definition.getQuery());
            try
            {
                for (int i = 0; i < parameterValues.size(); i++)
                    statement.setObject(i + 1, parameterValues.get(i));
                ResultSet result = statement.executeQuery();
                try
                {
                    ResultSetMetaData meta = result.getMetaData();
                    int n = meta.getColumnCount();
                    String[] labels = new String[n];
                    ValueType[] types = new ValueType[n];
                    for (int i = 0; i < n; i++)
                    {
                        labels[i] = meta.getColumnLabel(i + 1);
                        types[i] = ValueType.fromSqlType(meta.getColumnType(i + 1));
                    }
                    List<Object[]> rows = new ArrayList<Object[]>();
                    while (result.next())
                    {
                        Object[] row = new Object[n];
                        for (int i = 0; i < n; i++)
                            row[i] = result.getObject(i + 1);
                        rows.add(row);
                    }
                    return new ReportData(definition, locale, labels, types, rows, sortColumn, descending);
                }
                finally
                {
                    result.close();
                }
            }
            finally
            {
                statement.close();
            }
        }
        finally
        {
            connection.close();
        }
    }

    /**
     * @return the data of the rows that a record selection formula selects, grouped and sorted as these
     * @throws IllegalArgumentException when the formula names a column that the query does not return
     */
    public ReportData select(SelectionFormula formula)
    {
        List<Object[]> selected = new ArrayList<Object[]>();
        for (final Object[] row : rows)
        {
            boolean selects = formula.selects(new SelectionFormula.Row()
            {
                public Object getValue(String fieldName)
                {
                    return ReportData.this.getValue(row, fieldName);
                }
            });
            if (selects)
                selected.add(row);
        }
        return new ReportData(definition, locale, labels, types, selected, sortColumn, descending);
    }

    /** @return the shown column the rows are sorted by, or -1 */
    public int getSortColumn()
    {
        return sortColumn;
    }

    public boolean isSortDescending()
    {
        return descending;
    }

    public ReportDefinition getDefinition()
    {
        return definition;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /** @return all rows, in the order of the query */
    public List<Object[]> getRows()
    {
        return rows;
    }

    /** @return the root of the groups; it holds all rows */
    public GroupNode getRoot()
    {
        return root;
    }

    /** @return the number of grouping levels */
    public int getGroupLevels()
    {
        return groupColumns.length;
    }

    /** @return the number of columns shown */
    public int getColumnCount()
    {
        return shownColumns.length;
    }

    /** @return the type of a shown column */
    public ValueType getColumnType(int column)
    {
        return types[shownColumns[column]];
    }

    /** @return the value of a shown column in a row */
    public Object getValue(Object[] row, int column)
    {
        return row[shownColumns[column]];
    }

    /** @return the value of a shown column in a row, as the page shows it */
    public String getText(Object[] row, int column)
    {
        return getColumnType(column).format(getValue(row, column), locale);
    }

    /**
     * @return the value of a column of the query's result (by its label, ignoring case) in a row
     * @throws IllegalArgumentException when the query returns no such column
     */
    public Object getValue(Object[] row, String label)
    {
        return row[indexOf(label)];
    }

    /**
     * @return the type of a column of the query's result, by its label
     * @throws IllegalArgumentException when the query returns no such column
     */
    public ValueType getType(String label)
    {
        return types[indexOf(label)];
    }

    /** @return the type of the grouping column of a level (1 for the outermost) */
    public ValueType getGroupType(int level)
    {
        return types[groupColumns[level - 1]];
    }
}
