/*
 * Turns a GridContent into HTML written to the writer. renderContent checks the content type and
 * writes the top toolbar through a fresh ToolbarRenderer. It then opens the table, writes the
 * caption row and walks the cursor from the start record, handing each record to renderRecord, and
 * ends with the bottom toolbar. When the cursor's metadata has the group path special field,
 * renderRecord splits it into the path and group name that each value's link carries, and leaves
 * that field out of the columns. Every cell goes through cell, and every value through format,
 * which uses the content locale that setLocale sets.
 */
package com.dranetor.report.htmlrender;

import com.torvevia.report.htmlrender.CrystalHtmlTextWriter;
import com.torvevia.report.htmlrender.HttpUtility;
import com.torvevia.report.htmlrender.ReportRendererBase;
import com.torvevia.report.web.ICrystalCommandBuilder;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders a grid content as HTML: its top toolbar, a table of a batch of the cursor's records
 * (the captions as the heading row, an optional record number column) and its bottom toolbar.
 * Records that carry the group path and names of their group (the special field
 * recordGroupNamePath) link to their place in the report when the content asks for links: the
 * link posts "crAction=bs" with the record number, group path, group name and the value clicked.
 */
public class GridRenderer extends ReportRendererBase
{
    /** Sets the locale that values are formatted in (the content locale) and of the messages. */
    public void setLocale(Locale locale)
    {
        // The product locale goes to the toolbars through renderToolbar; the content locale is
        // what format reads for dates and non-whole numbers.
        setProductLocale(locale);
        setContentLocale(locale);
    }

    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // A null content fails this check too, so the message then ends in "null".
        if (!(content instanceof GridContent))
            throw new IllegalArgumentException("A grid renderer renders a GridContent, not " + content);
        GridContent grid = (GridContent) content;

        if (grid.getTopToolbar() != null)
            renderToolbar(grid.getTopToolbar(), writer);

        writer.write("<table");
        if (grid.getTableStyle() != null)
            writer.write(" class=\"" + HttpUtility.htmlEncode(grid.getTableStyle()) + "\"");
        // The table only takes a width when alignment is asked for and the top toolbar has a
        // positive width; the bottom toolbar's width is never consulted.
        if (grid.getIsGridAlignedWithToolbar() && grid.getTopToolbar() != null && grid.getTopToolbar().getWidth() > 0)
            writer.write(" style=\"width:" + grid.getTopToolbar().getWidthAndUnit() + "\"");
        writer.write(" cellspacing=\"1\" cellpadding=\"2\">\r\n");

        String[] captions = grid.getCaptions();
        if (captions != null)
        {
            writer.write("<tr>");
            // A null caption becomes an empty th, which cell fills with &nbsp;.
            for (String caption : captions)
                writer.write(cell("th", grid.getCaptionStyle(), HttpUtility.htmlEncode(caption == null ? "" : caption)));
            writer.write("</tr>\r\n");
        }

        ICursor cursor = grid.getCursor();
        // With no cursor, or when moveTo returns false, the table holds only the caption row but
        // is still closed below.
        if (cursor != null && cursor.moveTo(grid.getStartRecordNumber()))
        {
            // Only a RowsetCursor gives field metadata here; for any other cursor, fields is null,
            // pathField is -1 and no value gets a link.
            Fields fields = cursor instanceof RowsetCursor ? ((RowsetCursor) cursor).getMetaData().getDataFields() : null;
            int pathField = groupNamePathField(fields);
            int shown = 0;
            // A negative page size shows every record to the end of the cursor; otherwise at most
            // pageSize, e.g. start 100 and size 50 shows records 100 to 149 if the cursor reaches
            // that far.
            while (!cursor.isEOF() && (grid.getPageSize() < 0 || shown < grid.getPageSize()))
            {
                Record record = cursor.getCurrentRecord();
                // The index passed is the 0-based record number in the whole cursor, not the
                // position within this batch.
                renderRecord(grid, record, grid.getStartRecordNumber() + shown, pathField, writer);
                shown++;
                cursor.moveNext();
            }
        }
        writer.write("</table>\r\n");

        if (grid.getBottomToolbar() != null)
            renderToolbar(grid.getBottomToolbar(), writer);
    }

    /** @return the index of the field that gives the records' group path and names, or -1 */
    private static int groupNamePathField(Fields fields)
    {
        for (int i = 0; fields != null && i < fields.size(); i++)
        {
            if (fields.getField(i) instanceof SpecialField
                && ((SpecialField) fields.getField(i)).getSpecialType() == SpecialFieldType.recordGroupNamePath)
                return i;
        }
        return -1;
    }

    private void renderRecord(GridContent grid, Record record, int index, int pathField, CrystalHtmlTextWriter writer) throws IOException
    {
        writer.write("<tr>");
        // The shown number is 1-based: with start 50, the third record shown has index 52 and
        // displays 53.
        if (grid.getDisplayRecordNumber())
            writer.write(cell("td", grid.getRecordNumberStyle(), String.valueOf(index + 1)));
        // the record's values, then its number in the report
        int values = record.size() - 1;
        String groupPath = null;
        String groupName = null;
        // The path field must lie before the trailing record number; a null value leaves groupPath
        // null, which turns off the links for the whole row.
        if (pathField >= 0 && pathField < values && record.getValue(pathField) != null)
        {
            String pathAndNames = record.getValue(pathField).toString();
            // The value reads "path|names" with names such as "X/[A]/[B]": the path is the text
            // before the first bar, and the group name is the text after the last "/[" with a
            // closing bracket dropped, here "B". Without a bar the whole value is the path and the
            // name is ""; without "/[" the name is all of names.
            int bar = pathAndNames.indexOf('|');
            groupPath = bar < 0 ? pathAndNames : pathAndNames.substring(0, bar);
            String names = bar < 0 ? "" : pathAndNames.substring(bar + 1);
            int last = names.lastIndexOf("/[");
            groupName = last < 0 ? names : names.substring(last + 2, names.endsWith("]") ? names.length() - 1 : names.length());
        }
        for (int i = 0; i < values; i++)
        {
            // The group path field only feeds the links and is not shown as a column.
            if (i == pathField)
                continue;
            String text = format(record.getValue(i));
            String html = HttpUtility.htmlEncode(text);
            // A link needs a group path, the content's hyperlink flag and a command builder;
            // fldvalue carries the formatted text, not the raw value.
            if (groupPath != null && grid.getDisplayHyperLink() && getCommandBuilder() != null)
            {
                ICrystalCommandBuilder builder = getCommandBuilder();
                builder.addNameValuePair("crAction", "bs");
                // The record number is read from the record's last value, not from the cursor
                // position.
                builder.addNameValuePair("recordno", String.valueOf(record.getValue(values)));
                builder.addNameValuePair("grppath", groupPath);
                builder.addNameValuePair("grpname", groupName);
                builder.addNameValuePair("fldvalue", text);
                html = "<a href=\"" + HttpUtility.htmlEncode(builder.getCommandString()) + "\">" + html + "</a>";
            }
            writer.write(cell("td", grid.getContentStyle(), html));
        }
        writer.write("</tr>\r\n");
    }

    private static String cell(String tag, String style, String html)
    {
        StringBuffer s = new StringBuffer();
        s.append('<').append(tag);
        if (style != null)
            s.append(" class=\"").append(HttpUtility.htmlEncode(style)).append('"');
        // An empty value is written as &nbsp; so the cell always has content; html goes in as
        // given, so callers encode it first.
        s.append(" nowrap>").append(html.length() == 0 ? "&nbsp;" : html).append("</").append(tag).append('>');
        return s.toString();
    }

    /** @return a value as text: whole numbers as they are, other numbers and dates in the content locale, "" for null */
    private String format(Object value)
    {
        if (value == null)
            return "";
        // Without a content locale the JVM default locale is used.
        Locale locale = getContentLocale() == null ? Locale.getDefault() : getContentLocale();
        if (value instanceof Date)
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format((Date) value);
        // Whole number types use toString and so get no grouping: 12345 stays "12345", while a
        // Double 1234.5 in Locale.US becomes "1,234.5".
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
            return value.toString();
        if (value instanceof Number)
            return NumberFormat.getInstance(locale).format(value);
        return value.toString();
    }

    private void renderToolbar(Toolbar toolbar, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        // The nested renderer takes this renderer's command builder, image prefix and suffix,
        // device and product locale, so toolbar links post back through the same builder.
        ToolbarRenderer renderer = new ToolbarRenderer();
        renderer.setCommandBuilder(getCommandBuilder());
        renderer.setImagePrefix(getImagePrefix());
        renderer.setImageSuffix(getImageSuffix());
        renderer.setDevice(getDevice());
        renderer.setProductLocale(getProductLocale());
        writer.write(renderer.render(toolbar));
    }
}
