package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;

import org.junit.Test;

/** The grid viewer on its page, its batches of records, its group tree, table export and toolbar. */
public class GridViewerTest
{
    @Test
    public void showsBatchesOfRowsGoesToAGroupAndExportsTheBatch() throws Exception
    {
        ViewerClient client = new ViewerClient();
        assertBatch(client.open("grid.jsp").text(), "1-10 / 47", "1 1001 Danube Steel Mar 13, 2024 365.19 2 1012 Danube Steel");
        assertBatch(postBack(client, "tb=next"), "11-20 / 47", "11 1019 Kalla Oy Feb 6, 2024 1,215.68 12 1025 Kalla Oy");
        // the group tree's North starts the batch at its first record
        assertBatch(postBack(client, "grp=1&drillname=North"), "9-18 / 47", "9 1005 Kalla Oy May 14, 2024 1,601.03");

        Answer excel = client.postBack("grid.jsp", "GridViewer", "tb=tableexport&text=MS Excel");
        assertEquals("application/vnd.ms-excel; charset=UTF-8", excel.contentType);
        String rows = ViewerClient.htmlText(excel.text());
        assertTrue(rows, rows.endsWith("Order Customer Date Amount 9 1005 Kalla Oy May 14, 2024 1,601.03 10 1016 Kalla Oy Dec 8, 2024 "
            + "143.45 11 1019 Kalla Oy Feb 6, 2024 1,215.68 12 1025 Kalla Oy Sep 4, 2024 286.73 13 1027 Lumo Design Feb 28, 2024 "
            + "1,180.04 14 1042 Lumo Design Sep 24, 2024 282.74 15 1003 Nord Fisk Sep 14, 2024 2,431.68 16 1007 Nord Fisk Oct 2, 2024 "
            + "746.77 17 1009 Nord Fisk Oct 10, 2024 1,087.62 18 1015 Alder Tools Aug 12, 2024 405.39"));
    }

    @Test
    public void keepsTheBatchesWithinTheRecords() throws Exception
    {
        ViewerClient client = new ViewerClient();
        String first = client.open("grid.jsp").text();
        // the toolbar's buttons that lead out of the records are disabled: no command, a grey image
        assertTrue(first.contains("toolbar/firstd.gif") && !first.contains("tb=first") && !first.contains("tb=prev")
            && first.contains("tb=last"));

        String last = postBack(client, "tb=last");
        assertBatch(last, "41-47 / 47", "41 1010 Shannon Boats");
        assertTrue(last.contains("toolbar/lastd.gif") && !last.contains("tb=next") && !last.contains("tb=last")
            && last.contains("tb=first"));
        assertFalse(last.contains("More results"));

        // a record number past the end goes to the last record, one that is no number is ignored
        assertBatch(postBack(client, "tb=gotopage&text=99"), "47-47 / 47", "47 1044 Thames Books");
        assertBatch(postBack(client, "tb=gotopage&text=x"), "47-47 / 47", "47 1044 Thames Books");
        assertBatch(postBack(client, "tb=gotopage&text=15"), "15-24 / 47", "15 1003 Nord Fisk");
        assertBatch(postBack(client, "tb=navresults&text=-1"), "5-14 / 47", "5 1011 Puszta Mills");
        assertBatch(postBack(client, "tb=prev"), "1-10 / 47", "1 1001 Danube Steel");
    }

    private static String postBack(ViewerClient client, String command) throws Exception
    {
        return client.postBack("grid.jsp", "GridViewer", command).text();
    }

    /** The page shows the batch in its toolbar and navigation bar, from the rows given on. */
    private static void assertBatch(String page, String range, String rows)
    {
        String text = ViewerClient.htmlText(page);
        assertTrue(text, text.contains(" Export all to HTML " + range + " Flat view Order Customer Date Amount " + rows));
        assertTrue(text, text.matches(".* " + range + "( More results)?$"));
    }
}
