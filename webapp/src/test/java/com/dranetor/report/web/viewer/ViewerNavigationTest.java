package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONObject;

import org.junit.Test;

/** A report page in the viewer (JSP tag and Java API) and page navigation. */
public class ViewerNavigationTest
{
    @Test
    public void viewerTagAndJavaApiShowTheFirstPage() throws Exception
    {
        for (String page : new String[] { "viewer.jsp", "api.jsp" })
        {
            JSONObject report = new ViewerClient().openReport(page, "100");
            String text = ViewerClient.pageText(report);
            assertTrue(page + ": " + text, text.startsWith("Orders by Region Order Customer Date Amount East Customers Austria "
                + "1001 Danube Steel 2024-03-13 365.19 1012 Danube Steel 2024-12-12 194.54"));
            assertPage(report, 1, "1001 Danube Steel");
        }
        // an agent that names no browser and has a version that is not a number
        ViewerClient client = new ViewerClient();
        client.userAgent = "Dalvik/2.1.0 (Linux; U; Android 14; Pixel 8 Build/UQ1A.240105.004)";
        assertPage(client.openReport("viewer.jsp", "100"), 1, "1001 Danube Steel");
    }

    @Test
    public void goesToNextPreviousLastAndNumberedPages() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        assertPage(client.event("getPage", "", "getPageEventType", "NextPage"), 2, "1007 Nord Fisk 2024-10-02 746.77");
        assertPage(client.event("getPage", "", "getPageEventType", "PrevPage"), 1, "1001 Danube Steel");
        assertPage(client.event("getPage", "-1"), 4, "1044 Thames Books 2024-07-27 1,119.02");
        assertPage(client.event("getPage", "3"), 3, "1020 Sol Textiles 2024-05-10 1,680.03");
        // past the end: the last page
        assertPage(client.event("getPage", "9"), 4, "1030 Thames Books");
    }

    /** The answer shows the page with the number, which holds the row, of the report's 4 pages. */
    private static void assertPage(JSONObject answer, int number, String row) throws Exception
    {
        JSONObject view = ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportView").get(0);
        assertEquals(number, view.get("pageDisplayedAtTop"));
        assertEquals(4, view.get("lastPageNumber"));
        assertEquals(Boolean.TRUE, view.get("isLastPageNumberKnown"));
        String text = ViewerClient.pageText(answer);
        assertTrue(text, text.contains(row) && text.contains("Page " + number + " of 4"));
    }
}
