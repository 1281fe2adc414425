/* Stand-in for the report engine (outside code, not available here): lays a report's groups and rows
   out in pages. */
package com.dranetor.reports.reportengineinterface.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The pages of a report, or of one group of it (a drill-down view). Every page has a page header
 * (the title and the column headings) and a page footer (the page number); between them come the
 * bands: a group header where a group starts, and one detail line per row. A page takes at most
 * the report's rows per page, and fewer when the group headers leave no room; a group header never
 * ends a page. Sizes are in twips.
 */
public final class ReportLayout
{
    public static final int PAGE_WIDTH = 12240;
    public static final int PAGE_HEIGHT = 15840;
    public static final int MARGIN = 720;
    /** The printable width and height, inside the margins. */
    public static final int CONTENT_WIDTH = PAGE_WIDTH - 2 * MARGIN;
    public static final int CONTENT_HEIGHT = PAGE_HEIGHT - 2 * MARGIN;
    public static final int PAGE_HEADER_HEIGHT = 1080;
    public static final int PAGE_FOOTER_HEIGHT = 400;
    public static final int GROUP_HEADER_HEIGHT = 360;
    public static final int DETAIL_HEIGHT = 280;
    /** The indent of each group level. */
    public static final int GROUP_INDENT = 240;

    /** A group header or a detail line. */
    public static final class Band
    {
        private final GroupNode group;
        private final Object[] row;

        Band(GroupNode group, Object[] row)
        {
            this.group = group;
            this.row = row;
        }

        public boolean isGroupHeader()
        {
            return row == null;
        }

        /** @return the group that the header starts, or the innermost group of the row */
        public GroupNode getGroup()
        {
            return group;
        }

        /** @return the row of a detail line; null for a group header */
        public Object[] getRow()
        {
            return row;
        }

        public int getHeight()
        {
            return row == null ? GROUP_HEADER_HEIGHT : DETAIL_HEIGHT;
        }
    }

    /** A page: its bands, top to bottom. */
    public static final class Page
    {
        private final int number;
        private final List<Band> bands = new ArrayList<Band>();

        Page(int number)
        {
            this.number = number;
        }

        /** @return the 1-based page number */
        public int getNumber()
        {
            return number;
        }

        public List<Band> getBands()
        {
            return Collections.unmodifiableList(bands);
        }
    }

    private final ReportData data;
    private final GroupNode scope;
    private final List<Page> pages = new ArrayList<Page>();
    private final int[] columnX;
    private final int[] columnWidth;

    /**
     * Lays out the pages of a scope: the root for the whole report, or a group for its drill-down
     * view (which starts with the group's own header).
     */
    public ReportLayout(ReportData data, GroupNode scope)
    {
        this.data = data;
        this.scope = scope;

        List<ReportDefinition.Column> columns = data.getDefinition().getColumns();
        int n = columns.size();
        columnX = new int[n];
        columnWidth = new int[n];
        int fixed = 0;
        int shared = 0;
        for (ReportDefinition.Column column : columns)
        {
            if (column.getWidth() > 0)
                fixed += column.getWidth();
            else
                shared++;
        }
        int share = shared == 0 ? 0 : Math.max(360, (CONTENT_WIDTH - fixed) / shared);
        int x = 0;
        for (int i = 0; i < n; i++)
        {
            columnX[i] = x;
            columnWidth[i] = columns.get(i).getWidth() > 0 ? columns.get(i).getWidth() : share;
            x += columnWidth[i];
        }

        List<Band> bands = new ArrayList<Band>();
        addBands(scope, bands);
        paginate(bands);
    }

    private void addBands(GroupNode node, List<Band> bands)
    {
        if (node.getLevel() > 0)
            bands.add(new Band(node, null));
        if (node.getLevel() == data.getGroupLevels())
        {
            for (Object[] row : node.getRows())
                bands.add(new Band(node, row));
        }
        else
        {
            for (GroupNode child : node.getChildren())
                addBands(child, bands);
        }
    }

    private void paginate(List<Band> bands)
    {
        int bodyHeight = CONTENT_HEIGHT - PAGE_HEADER_HEIGHT - PAGE_FOOTER_HEIGHT;
        int rowsPerPage = data.getDefinition().getRowsPerPage();
        Page page = new Page(1);
        pages.add(page);
        int y = 0;
        int rows = 0;
        for (int i = 0; i < bands.size(); i++)
        {
            Band band = bands.get(i);
            // a group header goes with the headers below it and the first row
            int need = 0;
            for (int j = i; j < bands.size(); j++)
            {
                need += bands.get(j).getHeight();
                if (!bands.get(j).isGroupHeader())
                    break;
            }
            if (!page.bands.isEmpty() && (rows == rowsPerPage || y + need > bodyHeight))
            {
                page = new Page(pages.size() + 1);
                pages.add(page);
                y = 0;
                rows = 0;
            }
            page.bands.add(band);
            y += band.getHeight();
            if (!band.isGroupHeader())
                rows++;
        }
    }

    public ReportData getData()
    {
        return data;
    }

    /** @return the root, or the group of a drill-down view */
    public GroupNode getScope()
    {
        return scope;
    }

    /** @return the pages; there is always at least one */
    public List<Page> getPages()
    {
        return Collections.unmodifiableList(pages);
    }

    public int getLastPageNumber()
    {
        return pages.size();
    }

    /** @return the page of a 1-based number, the last page for a number past it, the first for less than 1 */
    public Page getPage(int number)
    {
        return pages.get(Math.max(1, Math.min(number, pages.size())) - 1);
    }

    public int getColumnX(int column)
    {
        return columnX[column];
    }

    public int getColumnWidth(int column)
    {
        return columnWidth[column];
    }

    /** @return the text of the page footer */
    public String getPageNumberText(int number)
    {
        return "Page " + number + " of " + pages.size();
    }

    /** @return every text that a page shows, top to bottom (used to find text) */
    public List<String> getTexts(Page page)
    {
        List<String> texts = new ArrayList<String>();
        texts.add(data.getDefinition().getTitle());
        for (ReportDefinition.Column column : data.getDefinition().getColumns())
            texts.add(column.getHeading());
        for (Band band : page.getBands())
        {
            if (band.isGroupHeader())
                texts.add(band.getGroup().getName());
            else
            {
                for (int c = 0; c < data.getColumnCount(); c++)
                    texts.add(data.getText(band.getRow(), c));
            }
        }
        texts.add(getPageNumberText(page.getNumber()));
        return texts;
    }

    /**
     * @return the number of the page from which on, in that direction, a page shows the text
     *         (ignoring case), or -1 when none does
     */
    public int findText(String text, int startPage, boolean forward)
    {
        String wanted = text.toLowerCase(Locale.ROOT);
        int step = forward ? 1 : -1;
        for (int number = Math.max(1, Math.min(startPage, pages.size())); number >= 1 && number <= pages.size(); number += step)
        {
            for (String shown : getTexts(pages.get(number - 1)))
            {
                if (shown.toLowerCase(Locale.ROOT).contains(wanted))
                    return number;
            }
        }
        return -1;
    }

    /** @return the number of the page where the group's header is, or -1 when it is not in these pages */
    public int findGroup(GroupNode group)
    {
        for (Page page : pages)
        {
            for (Band band : page.getBands())
            {
                if (band.isGroupHeader() && band.getGroup() == group)
                    return page.getNumber();
            }
        }
        return -1;
    }

    /**
     * @return the bands at a data context of report parts, given as its items from the outermost
     *         level on: a 0-based index or a group name for each level, then, at the level below the
     *         innermost group, a 0-based row index; "*" as the last item stands for every group (or
     *         row) of its level. A context of no items stands for "*". The result is empty when the
     *         context names nothing.
     */
    public List<Band> bandsAt(List<Object> items)
    {
        List<Band> bands = new ArrayList<Band>();
        GroupNode node = data.getRoot();
        int levels = data.getGroupLevels();
        List<Object> path = items.isEmpty() ? Collections.<Object>singletonList("*") : items;
        for (int i = 0; i < path.size(); i++)
        {
            Object item = path.get(i);
            boolean last = i == path.size() - 1;
            if ("*".equals(item))
            {
                if (!last)
                    return bands;
                if (node.getLevel() < levels)
                {
                    for (GroupNode child : node.getChildren())
                        bands.add(new Band(child, null));
                }
                else
                {
                    for (Object[] row : node.getRows())
                        bands.add(new Band(node, row));
                }
                return bands;
            }
            if (node.getLevel() < levels)
            {
                GroupNode child = null;
                if (item instanceof Integer)
                    child = node.find(new int[] { ((Integer) item).intValue() });
                else
                {
                    for (GroupNode c : node.getChildren())
                    {
                        if (c.getName().equals(String.valueOf(item)))
                            child = c;
                    }
                }
                if (child == null)
                    return bands;
                node = child;
            }
            else
            {
                int index = item instanceof Integer ? ((Integer) item).intValue() : -1;
                if (!last || index < 0 || index >= node.getRows().size())
                    return bands;
                bands.add(new Band(node, node.getRows().get(index)));
                return bands;
            }
        }
        bands.add(new Band(node, null));
        return bands;
    }

    /**
     * @return where a band shows in these pages: its page number and the index of its section on
     *         the page (the page header being section 0); null when it does not show
     */
    public int[] locate(Band band)
    {
        for (Page page : pages)
        {
            for (int i = 0; i < page.bands.size(); i++)
            {
                Band b = page.bands.get(i);
                if (b.group == band.group && b.row == band.row)
                    return new int[] { page.getNumber(), i + 1 };
            }
        }
        return null;
    }
}
