/* Stand-in for the report engine (outside code, not available here): exports a report's rows and
   pages as separated values, plain text or PDF (the PDF is drawn by Apache PDFBox). */
package com.dranetor.reports.reportengineinterface.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;

/**
 * Writes the exports of a laid-out report (the whole report, or a drill-down view).
 */
public final class ReportExporter
{
    /** Twips per PDF point. */
    private static final float TWIPS_PER_POINT = 20f;
    /** Twips per character of the plain text export. */
    private static final int TWIPS_PER_CHARACTER = 120;

    private ReportExporter()
    {
    }

    /**
     * @return the rows as separated values: a line of headings (the grouping columns, then the
     *         columns shown) when headings is set, then a line per row; a value that holds the
     *         separator, the delimiter or a line break is put in delimiters (a delimiter in it
     *         doubled), and every value is when delimitAll is set
     */
    public static byte[] separatedValues(ReportLayout layout, String separator, String delimiter, boolean delimitAll,
        boolean headings)
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        StringBuilder out = new StringBuilder();
        int levels = data.getGroupLevels();
        int columns = data.getColumnCount();
        StringBuilder line = new StringBuilder();
        for (int l = 0; l < levels; l++)
            field(line, definition.getGroupFields().get(l), separator, delimiter, delimitAll);
        for (int c = 0; c < columns; c++)
            field(line, definition.getColumns().get(c).getHeading(), separator, delimiter, delimitAll);
        if (headings)
            out.append(line).append("\r\n");
        for (ReportLayout.Page page : layout.getPages())
        {
            for (ReportLayout.Band band : page.getBands())
            {
                if (band.isGroupHeader())
                    continue;
                line.setLength(0);
                GroupNode group = band.getGroup();
                String[] groupNames = new String[levels];
                for (GroupNode g = group; g.getLevel() > 0; g = g.getParent())
                    groupNames[g.getLevel() - 1] = g.getName();
                for (int l = 0; l < levels; l++)
                    field(line, groupNames[l], separator, delimiter, delimitAll);
                for (int c = 0; c < columns; c++)
                    field(line, plain(data.getValue(band.getRow(), c)), separator, delimiter, delimitAll);
                out.append(line).append("\r\n");
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void field(StringBuilder line, String value, String separator, String delimiter, boolean delimitAll)
    {
        if (line.length() > 0)
            line.append(separator);
        String s = value == null ? "" : value;
        boolean delimit = delimiter != null && delimiter.length() > 0
            && (delimitAll || s.contains(separator) || s.contains(delimiter) || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0);
        if (delimit)
            line.append(delimiter).append(s.replace(delimiter, delimiter + delimiter)).append(delimiter);
        else
            line.append(s);
    }

    /** a value as machines read it: numbers without grouping, dates in ISO form */
    private static String plain(Object value)
    {
        if (value == null)
            return "";
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).toPlainString();
        if (value instanceof java.sql.Timestamp)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format((Date) value);
        if (value instanceof java.sql.Time)
            return new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format((Date) value);
        if (value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format((Date) value);
        return value.toString();
    }

    /**
     * @return the pages from first to last (1-based, inclusive) as plain text: each line of a page
     *         as it is laid out, the columns padded to their widths, the pages parted by form feeds
     */
    public static byte[] text(ReportLayout layout, int first, int last)
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        int width = ReportLayout.CONTENT_WIDTH / TWIPS_PER_CHARACTER;
        StringBuilder out = new StringBuilder();
        for (ReportLayout.Page page : pages(layout, first, last))
        {
            if (out.length() > 0)
                out.append('\f');
            out.append(center(definition.getTitle(), width)).append("\r\n\r\n");
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < data.getColumnCount(); c++)
                cell(line, layout, c, definition.getColumns().get(c).getHeading(), data.getColumnType(c).isNumeric());
            out.append(trimEnd(line)).append("\r\n");
            for (ReportLayout.Band band : page.getBands())
            {
                line.setLength(0);
                if (band.isGroupHeader())
                {
                    GroupNode group = band.getGroup();
                    int indent = (group.getLevel() - 1) * ReportLayout.GROUP_INDENT / TWIPS_PER_CHARACTER;
                    out.append("\r\n").append(repeat(' ', indent)).append(group.getName()).append("\r\n");
                }
                else
                {
                    for (int c = 0; c < data.getColumnCount(); c++)
                        cell(line, layout, c, data.getText(band.getRow(), c), data.getColumnType(c).isNumeric());
                    out.append(trimEnd(line)).append("\r\n");
                }
            }
            String footer = layout.getPageNumberText(page.getNumber());
            out.append("\r\n").append(repeat(' ', Math.max(0, width - footer.length()))).append(footer).append("\r\n");
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void cell(StringBuilder line, ReportLayout layout, int column, String text, boolean right)
    {
        int start = layout.getColumnX(column) / TWIPS_PER_CHARACTER;
        int chars = Math.max(1, layout.getColumnWidth(column) / TWIPS_PER_CHARACTER - 1);
        while (line.length() < start)
            line.append(' ');
        String s = text.length() > chars ? text.substring(0, chars) : text;
        if (right)
            line.append(repeat(' ', chars - s.length())).append(s);
        else
            line.append(s).append(repeat(' ', chars - s.length()));
    }

    private static String center(String s, int width)
    {
        return repeat(' ', Math.max(0, (width - s.length()) / 2)) + s;
    }

    private static String repeat(char c, int n)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(c);
        return s.toString();
    }

    private static String trimEnd(CharSequence s)
    {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ' ')
            end--;
        return s.subSequence(0, end).toString();
    }

    private static List<ReportLayout.Page> pages(ReportLayout layout, int first, int last)
    {
        int n = layout.getLastPageNumber();
        int from = first < 1 ? 1 : Math.min(first, n);
        int to = last < 1 || last > n ? n : Math.max(last, from);
        return layout.getPages().subList(from - 1, to);
    }

    /**
     * @param printOnLoad whether the document opens the print dialog when it is opened
     * @return the pages from first to last (1-based, inclusive; 0 for the first or the last) as a
     *         PDF document, each text where the page puts it
     */
    public static byte[] pdf(ReportLayout layout, int first, int last, boolean printOnLoad) throws IOException
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        PDDocument document = new PDDocument();
        try
        {
            for (ReportLayout.Page page : pages(layout, first, last))
            {
                PDPage pdfPage = new PDPage(new PDRectangle(ReportLayout.PAGE_WIDTH / TWIPS_PER_POINT,
                    ReportLayout.PAGE_HEIGHT / TWIPS_PER_POINT));
                document.addPage(pdfPage);
                PDPageContentStream content = new PDPageContentStream(document, pdfPage);
                try
                {
                    int y = 0;
                    draw(content, PDType1Font.HELVETICA_BOLD, 14, definition.getTitle(), 0, ReportLayout.CONTENT_WIDTH, y + 60, 1);
                    for (int c = 0; c < data.getColumnCount(); c++)
                    {
                        draw(content, PDType1Font.HELVETICA_BOLD, 9, definition.getColumns().get(c).getHeading(),
                            layout.getColumnX(c), layout.getColumnWidth(c), y + 720, data.getColumnType(c).isNumeric() ? 2 : 0);
                    }
                    y += ReportLayout.PAGE_HEADER_HEIGHT;
                    for (ReportLayout.Band band : page.getBands())
                    {
                        if (band.isGroupHeader())
                        {
                            GroupNode group = band.getGroup();
                            int x = (group.getLevel() - 1) * ReportLayout.GROUP_INDENT;
                            draw(content, PDType1Font.HELVETICA_BOLD, 10, group.getName(), x, ReportLayout.CONTENT_WIDTH - x, y + 60, 0);
                        }
                        else
                        {
                            for (int c = 0; c < data.getColumnCount(); c++)
                            {
                                draw(content, PDType1Font.HELVETICA, 9, data.getText(band.getRow(), c),
                                    layout.getColumnX(c), layout.getColumnWidth(c), y + 40, data.getColumnType(c).isNumeric() ? 2 : 0);
                            }
                        }
                        y += band.getHeight();
                    }
                    draw(content, PDType1Font.HELVETICA, 9, layout.getPageNumberText(page.getNumber()), 0,
                        ReportLayout.CONTENT_WIDTH, ReportLayout.CONTENT_HEIGHT - ReportLayout.PAGE_FOOTER_HEIGHT + 80, 2);
                }
                finally
                {
                    content.close();
                }
            }
            if (printOnLoad)
                document.getDocumentCatalog().setOpenAction(new PDActionJavaScript("this.print({bUI: true});"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
        finally
        {
            document.close();
        }
    }

    /**
     * Draws a line of text in a box of the content area (twips from its top left corner);
     * align 0 left, 1 center, 2 right. Characters the font cannot show become "?".
     */
    private static void draw(PDPageContentStream content, PDFont font, float size, String text,
        int x, int width, int top, int align) throws IOException
    {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            String c = text.substring(i, i + 1);
            try
            {
                font.encode(c);
                shown.append(c);
            }
            catch (IllegalArgumentException e)
            {
                shown.append('?');
            }
        }
        String s = shown.toString();
        float boxX = (ReportLayout.MARGIN + x) / TWIPS_PER_POINT;
        float boxWidth = width / TWIPS_PER_POINT;
        float textWidth = font.getStringWidth(s) / 1000f * size;
        float left = align == 1 ? boxX + (boxWidth - textWidth) / 2 : align == 2 ? boxX + boxWidth - textWidth - 6 : boxX;
        float baseline = (ReportLayout.PAGE_HEIGHT - ReportLayout.MARGIN - top) / TWIPS_PER_POINT - size;
        content.beginText();
        content.setFont(font, size);
        content.newLineAtOffset(left, baseline);
        content.showText(s);
        content.endText();
    }
}
