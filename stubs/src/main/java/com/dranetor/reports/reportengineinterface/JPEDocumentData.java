/* Stand-in for the report engine (outside code, not available here): the data that a report's client
   document reads: its data definition and its records, read through the report source. */
package com.dranetor.reports.reportengineinterface;

import com.dranetor.reports.reportengineinterface.engine.GroupNode;
import com.dranetor.reports.reportengineinterface.engine.ReportData;
import com.dranetor.reports.reportengineinterface.engine.ReportDefinition;
import com.dranetor.reports.reportengineinterface.engine.SelectionFormula;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Field;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data of a client document. The result fields are the report's columns (database fields,
 * named and headed as the report file names and heads them, the formula form {name}); the groups
 * are those of the grouping columns. A record holds the value of each field asked for, then its
 * 0-based number among all rows of the report: a special field gives the record's 1-based number
 * or its group path and group names ("path|/[name]/[name]"). A cursor that reads only the condition
 * fields of groups reads the groups: one record for each group of the innermost level asked for
 * (with a row the formula selects), from the group's first such row.
 */
final class JPEDocumentData implements ReportClientDocument.DataSource
{
    private final JPEReportSource source;

    JPEDocumentData(JPEReportSource source)
    {
        this.source = source;
    }

    private ReportData read(IReportStateInfo state) throws ReportSDKException
    {
        RequestContext context = new RequestContext();
        context.setReportStateInfo(state == null ? new ReportStateInfo() : state);
        return source.data(context);
    }

    private static Field field(String name, String heading, int typeCode)
    {
        Field field = new Field();
        field.setName(name);
        field.setHeadingText(heading);
        field.setFormulaForm("{" + name + "}");
        field.setKind(FieldKind.databaseField);
        field.setType(FieldValueType.from_int(typeCode));
        return field;
    }

    /** @return the data definition of the rows read with the state (their columns' types come from the query) */
    public IDataDefinition getDataDefinition(IReportStateInfo state) throws ReportSDKException
    {
        ReportData data = read(state);
        ReportDefinition d = data.getDefinition();
        DataDefinition definition = new DataDefinition();
        Fields fields = new Fields();
        for (int c = 0; c < d.getColumns().size(); c++)
        {
            ReportDefinition.Column column = d.getColumns().get(c);
            fields.add(field(column.getName(), column.getHeading(), data.getColumnType(c).code()));
        }
        definition.setResultFields(fields);
        Groups groups = new Groups();
        for (int level = 1; level <= data.getGroupLevels(); level++)
        {
            String name = d.getGroupFields().get(level - 1);
            Group group = new Group();
            group.setConditionField(field(name, name, data.getGroupType(level).code()));
            groups.add(group);
        }
        definition.setGroups(groups);
        return definition;
    }

    public List<Record> getRecords(IGroupPath path, Fields fields, String formula, IReportStateInfo state) throws ReportSDKException
    {
        ReportData data = read(state);
        SelectionFormula selection = selection(formula);
        List<Record> records = new ArrayList<Record>();
        Map<Object[], GroupNode> groups = groupsOfRows(data);
        Map<Object[], Integer> numbers = numbersOfRows(data);
        List<Object[]> rows = rows(data, path);
        int groupLevel = groupLevel(data, fields);
        if (groupLevel > 0)
        {
            // one row for each group of that level: the first that the formula selects
            List<Object[]> firstRows = new ArrayList<Object[]>();
            Set<GroupNode> seen = new HashSet<GroupNode>();
            for (Object[] row : rows)
            {
                GroupNode group = groups.get(row);
                while (group.getLevel() > groupLevel)
                    group = group.getParent();
                if (!seen.contains(group) && (selection == null || selects(selection, data, row)))
                {
                    firstRows.add(row);
                    seen.add(group);
                }
            }
            rows = firstRows;
            selection = null;
        }
        for (Object[] row : rows)
        {
            if (selection != null && !selects(selection, data, row))
                continue;
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; fields != null && i < fields.size(); i++)
                values.add(value(data, row, fields.getField(i), groups.get(row), numbers.get(row).intValue()));
            values.add(numbers.get(row));
            records.add(new Record(values));
        }
        return records;
    }

    /** @return the row of a 0-based number among the rows of the group path, or null; null too when the formula does not select it */
    Object[] row(ReportData data, IGroupPath path, int recordNumber, String formula) throws ReportSDKException
    {
        List<Object[]> rows = rows(data, path);
        if (recordNumber < 0 || recordNumber >= rows.size())
            return null;
        Object[] row = rows.get(recordNumber);
        SelectionFormula selection = selection(formula);
        return selection == null || selects(selection, data, row) ? row : null;
    }

    private static SelectionFormula selection(String formula) throws ReportSDKException
    {
        if (formula == null || formula.trim().length() == 0)
            return null;
        try
        {
            return new SelectionFormula(formula);
        }
        catch (IllegalArgumentException e)
        {
            throw new ReportSDKException(0, e.getMessage(), e);
        }
    }

    private static boolean selects(SelectionFormula selection, final ReportData data, final Object[] row) throws ReportSDKException
    {
        try
        {
            return selection.selects(new SelectionFormula.Row()
            {
                public Object getValue(String fieldName)
                {
                    return data.getValue(row, fieldName);
                }
            });
        }
        catch (IllegalArgumentException e)
        {
            throw new ReportSDKException(0, e.getMessage(), e);
        }
    }

    /** @return the innermost group level (1 for the outermost) whose condition field the fields name, when they name only such fields; else 0 */
    private static int groupLevel(ReportData data, Fields fields)
    {
        List<String> groupFields = data.getDefinition().getGroupFields();
        int level = 0;
        for (int i = 0; fields != null && i < fields.size(); i++)
        {
            IField field = fields.getField(i);
            int fieldLevel = -1;
            for (int g = 0; field != null && !(field instanceof SpecialField) && g < groupFields.size(); g++)
            {
                if (groupFields.get(g).equalsIgnoreCase(field.getName()))
                    fieldLevel = g + 1;
            }
            if (fieldLevel < 0)
                return 0;
            level = Math.max(level, fieldLevel);
        }
        return level;
    }

    /** @return the rows below the group path (all rows for a null or empty one), in the report's order */
    private static List<Object[]> rows(ReportData data, IGroupPath path) throws ReportSDKException
    {
        GroupNode node = data.getRoot();
        if (path != null && !path.isEmpty())
            node = JPEReportSource.group(data, path);
        return node.getRows();
    }

    /** @return the innermost group of each row */
    private static Map<Object[], GroupNode> groupsOfRows(ReportData data)
    {
        Map<Object[], GroupNode> groups = new IdentityHashMap<Object[], GroupNode>();
        collect(data.getRoot(), groups);
        return groups;
    }

    private static void collect(GroupNode node, Map<Object[], GroupNode> groups)
    {
        for (Object[] row : node.getRows())
            groups.put(row, node);
        for (GroupNode child : node.getChildren())
            collect(child, groups);
    }

    /** @return the 0-based number of each row among all rows of the report, in the report's order */
    private static Map<Object[], Integer> numbersOfRows(ReportData data)
    {
        Map<Object[], Integer> numbers = new IdentityHashMap<Object[], Integer>();
        List<Object[]> rows = data.getRoot().getRows();
        for (int i = 0; i < rows.size(); i++)
            numbers.put(rows.get(i), Integer.valueOf(i));
        return numbers;
    }

    private static Object value(ReportData data, Object[] row, IField field, GroupNode group, int number) throws ReportSDKException
    {
        if (field instanceof SpecialField)
        {
            if (((SpecialField) field).getSpecialType() == SpecialFieldType.recordNumber)
                return Integer.valueOf(number + 1);
            return group.getPathString() + "|" + group.getNamePath();
        }
        try
        {
            return data.getValue(row, field.getName());
        }
        catch (IllegalArgumentException e)
        {
            throw new ReportSDKException(0, e.getMessage(), e);
        }
    }
}
