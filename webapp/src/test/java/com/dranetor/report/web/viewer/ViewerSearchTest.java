/*
 * Checks both ways of searching the sample report: the toolbar search, which moves to a later page
 * holding the text, and search all, whose hits come back in the search panel's widget arguments.
 * One hit is then sent back as an event, which opens its group and highlights the text on the
 * page.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Find text, search all through the search model, go to a search hit. */
public class ViewerSearchTest
{
    @Test
    public void findsTextOnALaterPage() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        // Searching from page 1 for Thames with searchDir "0" ends with page 4 at the top.
        JSONObject found = client.event("tb", "search", "text", "Thames", "searchDir", "0");
        assertEquals(4, ViewerClient.widgetArgs(found, "bobj.crv.newScrollingReportView").get(0).get("pageDisplayedAtTop"));
        assertTrue(ViewerClient.pageText(found).contains("1030 Thames Books"));
    }

    @Test
    public void searchesAllAndGoesToAHit() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        // Every option is off except isNewSearch; the first search panel widget holds both the
        // state and the hits.
        JSONObject panel = ViewerClient.widgetArgs(client.event("searchAll", "Nord", "isMatchCase", false,
            "isMatchWholeWordOnly", false, "isNewSearch", true, "isFindFirstN", false), "bobj.crv.newSearchPanel").get(0);
        assertEquals(Boolean.TRUE, panel.getJSONObject("state").get("isFinished"));
        JSONArray items = panel.getJSONArray("foundItems");
        // the five orders of Nord Fisk in the whole report, then in its region and its country
        List<Integer> reportPages = new ArrayList<Integer>();
        JSONObject northHit = null;
        for (int i = 0; i < items.size(); i++)
        {
            JSONObject path = items.getJSONObject(i).getJSONObject("drillGroupPath");
            JSONObject group = new JSONObject(path.getString("groupPath"));
            assertEquals("<b>Nord</b>&nbsp;Fisk", items.getJSONObject(i).getString("title"));
            // A hit whose group context is empty lies in the whole report, and its page number is
            // collected; among hits inside groups, only the first one in North is kept to select
            // later.
            if (group.getString("context").isEmpty())
                reportPages.add((Integer) path.get("pageNumber"));
            else if (northHit == null && group.getString("name").equals("North"))
                northHit = path;
        }
        // Nord Fisk's five orders fall on pages 1, 2, 2, 2 and 2 of the whole report.
        assertEquals(Arrays.asList(1, 2, 2, 2, 2), reportPages);

        // The hit's drill group path is sent back as it came, and the breadcrumb's second entry
        // then names North.
        JSONObject hit = client.event("selectSearchItem", northHit);
        JSONArray breadcrumb = ViewerClient.widgetArgs(hit, "bobj.crv.newReportBreadcrumb").get(0).getJSONArray("values");
        assertEquals("North", breadcrumb.getJSONObject(1).getString("drillname"));
        String page = ViewerClient.widgetArgs(hit, "bobj.crv.newScrollingReportPage").get(0).getString("content");
        // (?s) lets .* cross line ends; a highlighted element must be followed, after its tag
        // closes and any whitespace, by the escaped Nord Fisk.
        assertTrue(page.matches("(?s).*CrystalHighLighted.*?>\\s*Nord&nbsp;Fisk.*"));
    }
}
