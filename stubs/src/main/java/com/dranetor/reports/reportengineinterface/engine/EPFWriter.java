/* Stand-in for the report engine (outside code, not available here): writes a laid-out page as the
   page records (EPF) and the groups as the group tree records (ETF) that the viewer reads. */
package com.dranetor.reports.reportengineinterface.engine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Writes the records of a page and of a group tree.
 * <p>
 * A page stream holds, in this order: the report record; the fonts, the adornment, the object
 * formats and the section names that the page refers to by index; the group nodes of the page's
 * group headers; the report objects (title, column headings, one field object per column, one
 * group name field per group level, the page number), named as the report parts name them; the
 * report options; then the page record and its sections, each with its text instances (a
 * paragraph of one line of one text element), and the end record. A report with a subreport has a
 * subreport object as well, and an on-demand subreport instance in each outermost group header; a
 * report with a picture has its PNG image and a picture (OLE) object, shown in the page header.
 */
public final class EPFWriter
{
    // record types of the page stream
    private static final int END = 0;
    private static final int REPORT = 3;
    private static final int PAGE = 9;
    private static final int FONT_COLOR = 13;
    private static final int OBJECT_FORMAT = 14;
    private static final int ADORNMENT = 15;
    private static final int FIELD_OBJECT = 26;
    private static final int TEXT_OBJECT = 27;
    private static final int PARAGRAPH = 30;
    private static final int TEXT_LINE = 32;
    private static final int END_TEXT_LINE = 33;
    private static final int TEXT_ELEMENT = 35;
    private static final int SECTION = 46;
    private static final int END_SECTION = 47;
    private static final int TEXT_INSTANCE = 49;
    private static final int END_TEXT_INSTANCE = 50;
    private static final int TOTALLER_NODE_ID = 76;
    private static final int ON_DEMAND_SUBREPORT = 80;
    private static final int SUBREPORT_OBJECT = 42;
    private static final int OLE_OBJECT = 45;
    private static final int OLE_INSTANCE = 69;
    private static final int PNG_IMAGE = 77;
    private static final int REPORT_OPTIONS = 82;
    private static final int SECTION_OBJECT = 91;

    // record types of the group tree stream
    private static final int TOTALLER = 400;
    private static final int TOTALLER_GROUP_NODE = 401;
    private static final int TOTALLER_LEVEL_START = 402;
    private static final int TOTALLER_LEVEL_END = 403;

    // section kinds
    private static final int GROUP_HEADER_SECTION = 0x01;
    private static final int PAGE_HEADER_SECTION = 0x10;
    private static final int PAGE_FOOTER_SECTION = 0x20;
    private static final int DETAIL_SECTION = 0x40;

    // alignments
    private static final int LEFT = 1;
    private static final int CENTER = 2;
    private static final int RIGHT = 3;

    // field kinds
    private static final int DATABASE_FIELD = 1;
    private static final int GROUP_NAME_FIELD = 8;

    // fonts: size in twips, weight
    private static final int FONT_BODY = 0;
    private static final int FONT_GROUP = 1;
    private static final int FONT_TITLE = 2;
    private static final int FONT_HEADING = 3;
    private static final int[][] FONTS = { { 180, 400 }, { 200, 700 }, { 280, 700 }, { 180, 700 } };

    // object formats, by alignment
    private static final int[] FORMATS = { LEFT, RIGHT, CENTER };

    // section names
    private static final int PAGE_HEADER_NAME = 0;
    private static final int PAGE_FOOTER_NAME = 1;
    private static final int DETAIL_NAME = 2;
    private static final int GROUP_HEADER_NAME = 3;

    // sort status of a column heading
    private static final int NOT_SORTABLE = 0;
    private static final int SORT_ASCENDING = 1;
    private static final int SORT_DESCENDING = 2;
    private static final int SORT_INACTIVE = 3;

    // report objects: the title, then the column headings, the column fields, the group name fields, the page number
    private static final int TITLE_OBJECT = 0;
    private static final int HEADING_OBJECT = 1;

    private static final int GROUP_BACK_COLOR = 0xE8E8E8;
    private static final int TITLE_HEIGHT = 480;
    private static final int HEADING_Y = 720;
    private static final int HEADING_HEIGHT = 300;
    /** The viewer draws a heading's sort arrows right of it: the heading leaves them room in its column. */
    private static final int SORT_ARROWS_WIDTH = 240;
    private static final int SUBREPORT_WIDTH = 2160;
    private static final int PICTURE_WIDTH = 1800;
    private static final int PICTURE_HEIGHT = 600;

    private EPFWriter()
    {
    }

    /**
     * @return the records of one page of a layout; subreportName names the on-demand subreport
     *         shown in the outermost group headers, or is null for none
     */
    public static InputStream writePage(ReportLayout layout, ReportLayout.Page page, String subreportName)
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        int columns = data.getColumnCount();
        TSLVWriter w = new TSLVWriter();
        List<GroupNode> pageGroups = prologue(w, layout, page.getBands(), subreportName);
        pageRecord(w, page.getNumber(), layout.getLastPageNumber());

        // page header: title and column headings
        section(w, 0, ReportLayout.PAGE_HEADER_HEIGHT, TSLVWriter.NO_COLOR, PAGE_HEADER_SECTION, -1, PAGE_HEADER_NAME);
        textInstance(w, TITLE_OBJECT, 2, FONT_TITLE, CENTER, definition.getTitle());
        if (definition.getPicture() != null)
        {
            // visible, object format 0, adornment 0, the picture object; image 0, no tool tip, no hyperlink
            w.begin(OLE_INSTANCE).u8(0x08).int8or16(0).int8or16(0)
                .int8or16(HEADING_OBJECT + 2 * columns + data.getGroupLevels() + (subreportName != null ? 2 : 1))
                .int8or16(0).str("").str("").end();
        }
        for (int c = 0; c < columns; c++)
        {
            // a heading can sort the rows by its column: its sort status tells how they are sorted now
            int sortStatus = data.getSortColumn() != c ? SORT_INACTIVE : data.isSortDescending() ? SORT_DESCENDING : SORT_ASCENDING;
            textInstance(w, HEADING_OBJECT + c, data.getColumnType(c).isNumeric() ? 1 : 0, FONT_HEADING,
                data.getColumnType(c).isNumeric() ? RIGHT : LEFT, definition.getColumns().get(c).getHeading(), sortStatus);
        }
        w.empty(END_SECTION);

        bands(w, layout, page.getBands(), pageGroups, ReportLayout.PAGE_HEADER_HEIGHT, null, subreportName);

        // page footer at the bottom of the page
        section(w, ReportLayout.CONTENT_HEIGHT - ReportLayout.PAGE_FOOTER_HEIGHT, ReportLayout.PAGE_FOOTER_HEIGHT,
            TSLVWriter.NO_COLOR, PAGE_FOOTER_SECTION, -1, PAGE_FOOTER_NAME);
        textInstance(w, HEADING_OBJECT + 2 * columns + data.getGroupLevels(), 1, FONT_BODY, RIGHT,
            layout.getPageNumberText(page.getNumber()));
        w.empty(END_SECTION);

        w.empty(END);
        return w.toInputStream();
    }

    /**
     * @return the records of a page of report parts: a section for each band (a group or a row),
     *         holding the instances of the report objects named in partNames
     */
    public static InputStream writeParts(ReportLayout layout, List<ReportLayout.Band> bands, Set<String> partNames,
        int pageNumber, int lastPageNumber)
    {
        TSLVWriter w = new TSLVWriter();
        List<GroupNode> pageGroups = prologue(w, layout, bands, null);
        pageRecord(w, pageNumber, lastPageNumber);
        bands(w, layout, bands, pageGroups, 0, partNames, null);
        w.empty(END);
        return w.toInputStream();
    }

    /** @return the name of the report object of a column, as the pages and report parts name it */
    public static String columnObjectName(ReportDefinition definition, int column)
    {
        return definition.getColumns().get(column).getName();
    }

    /** @return the name of the field of a column, as the interactive sort names it */
    public static String sortFieldName(ReportDefinition definition, int column)
    {
        return "{" + definition.getColumns().get(column).getName() + "}";
    }

    /** @return the name of the report object that shows the group name of a level (1 for the outermost) */
    public static String groupNameObjectName(int level)
    {
        return "GroupName" + level;
    }

    /**
     * Writes what the sections refer to by index: the report record, fonts, the adornment, object
     * formats, section names, the group nodes of the bands' group headers and the report objects
     * (with the subreport object when subreportName is not null).
     *
     * @return the groups of the bands' group headers, in the order of their group node records
     */
    private static List<GroupNode> prologue(TSLVWriter w, ReportLayout layout, List<ReportLayout.Band> bands,
        String subreportName)
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        int columns = data.getColumnCount();
        int levels = data.getGroupLevels();

        w.begin(REPORT).int8or16(0).int8or16(0).int8or16(levels).end();
        for (int[] font : FONTS)
        {
            w.begin(FONT_COLOR).i32(0).str("Arial").str("").u8(0).u8(0).i32(0)
                .int16or32(font[0]).int16or32(font[0]).i32(0).i32(font[1]).color(0x000000).end();
        }
        // no borders, no fill
        w.begin(ADORNMENT).int8or16(0).int8or16(0).int8or16(0).int8or16(0).u8(0)
            .color(TSLVWriter.NO_COLOR).color(TSLVWriter.NO_COLOR).int16or32(0).int8or16(0).int8or16(0)
            .int16or32(0).int16or32(0).int16or32(0).int16or32(0).int16or32(0).end();
        for (int alignment : FORMATS)
            w.begin(OBJECT_FORMAT).u8(0x01).int8or16(alignment).end();
        w.begin(SECTION_OBJECT).str("PageHeaderSection1").end();
        w.begin(SECTION_OBJECT).str("PageFooterSection1").end();
        w.begin(SECTION_OBJECT).str("DetailSection1").end();
        for (int level = 1; level <= levels; level++)
            w.begin(SECTION_OBJECT).str("GroupHeaderSection" + level).end();

        List<GroupNode> groups = new ArrayList<GroupNode>();
        for (ReportLayout.Band band : bands)
        {
            if (band.isGroupHeader())
            {
                GroupNode group = band.getGroup();
                groups.add(group);
                w.begin(TOTALLER_NODE_ID).int8or16(group.getLevel());
                for (int index : group.getPath())
                    w.int16or32(index);
                w.str(group.getName()).str(group.getNamePath()).end();
            }
        }

        // report objects: the title, the column headings, the column fields, the group name fields, the page number
        textObject(w, 0, 0, ReportLayout.CONTENT_WIDTH, TITLE_HEIGHT, "Title");
        for (int c = 0; c < columns; c++)
        {
            // a heading sorts the rows of the innermost groups (sort group 0) by its column's field
            w.begin(TEXT_OBJECT);
            base(w, layout.getColumnX(c), HEADING_Y, layout.getColumnWidth(c) - SORT_ARROWS_WIDTH, HEADING_HEIGHT);
            w.str("").str(columnObjectName(definition, c) + "Heading").i32(0).str(sortFieldName(definition, c)).end();
        }
        for (int c = 0; c < columns; c++)
        {
            String name = columnObjectName(definition, c);
            fieldObject(w, layout.getColumnX(c), 0, layout.getColumnWidth(c), ReportLayout.DETAIL_HEIGHT,
                sortFieldName(definition, c), data.getColumnType(c).code(), DATABASE_FIELD, name);
        }
        for (int level = 1; level <= levels; level++)
        {
            int x = (level - 1) * ReportLayout.GROUP_INDENT;
            String groupField = definition.getGroupFields().get(level - 1);
            fieldObject(w, x, 40, ReportLayout.CONTENT_WIDTH - x, ReportLayout.GROUP_HEADER_HEIGHT - 80,
                "GroupName ({" + groupField + "})", data.getGroupType(level).code(), GROUP_NAME_FIELD, groupNameObjectName(level));
        }
        textObject(w, 0, 80, ReportLayout.CONTENT_WIDTH, ReportLayout.PAGE_FOOTER_HEIGHT - 120, "PageNumber");
        if (subreportName != null)
        {
            // the subreport's name, no tool tip, the object name
            w.begin(SUBREPORT_OBJECT);
            base(w, ReportLayout.CONTENT_WIDTH - SUBREPORT_WIDTH, 40, SUBREPORT_WIDTH, ReportLayout.GROUP_HEADER_HEIGHT - 80);
            w.str(subreportName).str("").str("Subreport1").end();
        }
        if (definition.getPicture() != null)
        {
            // the picture of the page header: its image (index 0), then the object, no tool tip
            w.begin(PNG_IMAGE).int8or16(0).bytes(definition.getPicture()).end();
            w.begin(OLE_OBJECT);
            base(w, 0, 0, PICTURE_WIDTH, PICTURE_HEIGHT);
            w.str("").str("Picture1").end();
        }

        // the group tree is shown when the report has groups
        w.begin(REPORT_OPTIONS).u8(levels > 0 ? 1 : 0).i16(100).end();
        return groups;
    }

    private static void pageRecord(TSLVWriter w, int number, int last)
    {
        int flags = 0x02 | (number == last ? 0x01 : 0);
        w.begin(PAGE).int16or32(ReportLayout.CONTENT_WIDTH).int16or32(ReportLayout.CONTENT_HEIGHT)
            .int16or32(ReportLayout.MARGIN).int16or32(ReportLayout.MARGIN).int16or32(ReportLayout.MARGIN).int16or32(ReportLayout.MARGIN)
            .int16or32(number).int16or32(last).u8(flags).int8or16(0)
            .int16or32(ReportLayout.PAGE_WIDTH).int16or32(ReportLayout.PAGE_HEIGHT).end();
    }

    /**
     * Writes a section for each band from y on: a group header with its group name (and, for an
     * outermost group, the on-demand subreport when subreportName is not null), a detail line with
     * its columns; only the objects named in partNames when it is not null.
     */
    private static void bands(TSLVWriter w, ReportLayout layout, List<ReportLayout.Band> bands, List<GroupNode> groups,
        int y, Set<String> partNames, String subreportName)
    {
        ReportData data = layout.getData();
        ReportDefinition definition = data.getDefinition();
        int columns = data.getColumnCount();
        int groupNameObject = HEADING_OBJECT + 2 * columns;
        for (ReportLayout.Band band : bands)
        {
            if (band.isGroupHeader())
            {
                GroupNode group = band.getGroup();
                section(w, y, band.getHeight(), GROUP_BACK_COLOR, GROUP_HEADER_SECTION, groups.indexOf(group),
                    GROUP_HEADER_NAME + group.getLevel() - 1);
                if (partNames == null || partNames.contains(groupNameObjectName(group.getLevel())))
                    textInstance(w, groupNameObject + group.getLevel() - 1, 0, FONT_GROUP, LEFT, group.getName());
                if (subreportName != null && group.getLevel() == 1)
                {
                    // visible, right aligned, the subreport object after the page number; its
                    // font, the text of the link and an empty tab text
                    w.begin(ON_DEMAND_SUBREPORT).u8(0x08).int8or16(1).int8or16(0)
                        .int8or16(groupNameObject + data.getGroupLevels() + 1).int8or16(FONT_BODY)
                        .str(subreportName).str("").end();
                }
            }
            else
            {
                section(w, y, band.getHeight(), TSLVWriter.NO_COLOR, DETAIL_SECTION, -1, DETAIL_NAME);
                for (int c = 0; c < columns; c++)
                {
                    if (partNames != null && !partNames.contains(columnObjectName(definition, c)))
                        continue;
                    boolean numeric = data.getColumnType(c).isNumeric();
                    textInstance(w, HEADING_OBJECT + columns + c, numeric ? 1 : 0, FONT_BODY, numeric ? RIGHT : LEFT,
                        data.getText(band.getRow(), c));
                }
            }
            w.empty(END_SECTION);
            y += band.getHeight();
        }
    }

    private static void textObject(TSLVWriter w, int x, int y, int width, int height, String name)
    {
        w.begin(TEXT_OBJECT);
        base(w, x, y, width, height);
        w.str("").str(name).end();
    }

    private static void fieldObject(TSLVWriter w, int x, int y, int width, int height, String fieldName,
        int valueType, int fieldKind, String name)
    {
        w.begin(FIELD_OBJECT);
        base(w, x, y, width, height);
        w.str(fieldName).int8or16(valueType).u8(fieldKind).str("").str(name).end();
    }

    /** position, size and (no) margins of a report object */
    private static void base(TSLVWriter w, int x, int y, int width, int height)
    {
        w.int16or32(x).int16or32(y).int16or32(width).int16or32(height)
            .int16or32(0).int16or32(0).int16or32(0).int16or32(0);
    }

    /** a section; groupIndex is the index of its group node among the page's, or -1 */
    private static void section(TSLVWriter w, int y, int height, int backColor, int kind, int groupIndex, int nameIndex)
    {
        w.begin(SECTION).int16or32(0).int16or32(y).int16or32(ReportLayout.CONTENT_WIDTH).int16or32(height)
            .color(backColor).u8(kind);
        if (kind == GROUP_HEADER_SECTION)
            w.int8or16(groupIndex);
        w.int8or16(nameIndex).end();
    }

    /** a visible text instance of a report object holding one line of text */
    private static void textInstance(TSLVWriter w, int object, int format, int font, int alignment, String text)
    {
        textInstance(w, object, format, font, alignment, text, NOT_SORTABLE);
    }

    /** a visible text instance of a report object holding one line of text, with its sort status */
    private static void textInstance(TSLVWriter w, int object, int format, int font, int alignment, String text, int sortStatus)
    {
        // flags: visible; object format, adornment 0, report object; lines 1 to 1; no tool tip, no
        // hyperlink, y offset 0; the sort status in bits 1 and 2 of the last flags
        w.begin(TEXT_INSTANCE).u8(0x08).int8or16(format).int8or16(0).int8or16(object).int8or16(1).int8or16(1);
        if (sortStatus != NOT_SORTABLE)
            w.str("").str("").int16or32(0).u8(sortStatus << 1);
        w.end();
        // alignment, indents, multiple line spacing of 1.0, first line indent, flags
        w.begin(PARAGRAPH).int8or16(alignment).int16or32(0).int16or32(0).int16or32(0)
            .int8or16(0).i32(65536).i32(0).u8(0).end();
        int size = FONTS[font][0];
        int ascent = size * 9 / 10;
        w.begin(TEXT_LINE).int16or32(ascent).int16or32(ascent).int16or32(size / 4).end();
        w.begin(TEXT_ELEMENT).int8or16(font).str(text).end();
        w.empty(END_TEXT_LINE);
        w.empty(END_TEXT_INSTANCE);
    }

    /**
     * @return the group tree records: the groups of every level down to the given depth (all of the
     *         levels of a group's ancestors and their siblings as well, so that each node finds its
     *         parent); the deepest level written says that its children need a new request
     */
    public static InputStream writeTotaller(ReportData data, int depth)
    {
        int levels = data.getGroupLevels();
        int written = Math.max(0, Math.min(depth, levels));
        GroupNode root = data.getRoot();
        TSLVWriter w = new TSLVWriter();
        // all levels visible
        w.begin(TOTALLER).int8or16(levels).i32(-1).int16or32(root.getChildren().size()).end();
        List<GroupNode> level = new ArrayList<GroupNode>(root.getChildren());
        for (int l = 1; l <= written; l++)
        {
            boolean childrenLoaded = l == levels || l < written;
            w.begin(TOTALLER_LEVEL_START).int8or16(l).u8(childrenLoaded ? 0x01 : 0x00).end();
            List<GroupNode> next = new ArrayList<GroupNode>();
            for (GroupNode node : level)
            {
                w.begin(TOTALLER_GROUP_NODE).int8or16(l).str(node.getName());
                for (int index : node.getPath())
                    w.int16or32(index);
                w.int16or32(node.getChildren().size()).end();
                next.addAll(node.getChildren());
            }
            w.empty(TOTALLER_LEVEL_END);
            level = next;
        }
        w.empty(END);
        return w.toInputStream();
    }
}
