/*
 * Checks the viewer's group tree and drill-down against the sample report opened with prompt value
 * 100. Each test opens its own client, reads widget arguments out of the JSON answers, and asserts
 * on group names, breadcrumb entries, page numbers and page text. Later events go through the same
 * client, so each drill, history or breadcrumb step acts on the view left by the step before it.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The group tree, drilling down into a group and into a subreport, breadcrumb and history. */
public class ViewerGroupTreeTest
{
    @Test
    public void showsExpandsAndGoesToGroups() throws Exception
    {
        ViewerClient client = new ViewerClient();
        JSONObject report = client.openReport("viewer.jsp", "100");
        assertEquals(Arrays.asList("Orders by Region", "East", "North", "South", "West"), groupNames(report));
        // Expanding node "0-2", the third region South, inserts its two countries right after it,
        // so the list grows from five names to seven in tree order.
        assertEquals(Arrays.asList("Orders by Region", "East", "North", "South", "Portugal", "Spain", "West"),
            groupNames(client.event("grow", "0-2")));

        // Going to group 2 by name scrolls the main view so that page 2, where South's customers
        // start, is at the top.
        JSONObject south = client.event("grp", "2", "drillname", "South", "type", "group");
        assertEquals(2, view(south).get("pageDisplayedAtTop"));
        assertTrue(ViewerClient.pageText(south).contains("South Customers Portugal"));
    }

    @Test
    public void drillsIntoAGroupAndGoesBackInTheHistory() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // The first drilldown link on page 1 belongs to East, the first region, and East alone
        // fits on one page.
        JSONObject east = drill(client, client.openReport("viewer.jsp", "100"), "drilldown");
        assertEquals(Arrays.asList("Orders by Region", "East"), breadcrumb(east));
        assertEquals(1, view(east).get("lastPageNumber"));
        String text = ViewerClient.pageText(east);
        assertTrue(text, text.contains("Poland") && !text.contains("North"));

        // A history position of -1 steps back one entry to the main report, whose breadcrumb is
        // empty and which has all four pages again.
        JSONObject back = client.event("tb", "selectHistory", "histPos", "-1");
        assertEquals(Arrays.asList(), breadcrumb(back));
        assertEquals(4, view(back).get("lastPageNumber"));
    }

    @Test
    public void drillsIntoTheSubreportAndBackByTheBreadcrumb() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // The first subreport link on page 1 opens the two-page Customers subreport, with the main
        // report's name as the first breadcrumb entry.
        JSONObject customers = drill(client, client.openReport("viewer.jsp", "100"), "drilldownSubreport");
        assertEquals(Arrays.asList("Orders by Region", "Customers"), breadcrumb(customers));
        assertEquals(2, view(customers).get("lastPageNumber"));
        String text = ViewerClient.pageText(customers);
        assertTrue(text, text.startsWith("Customers Customer City Austria Danube Steel Vienna") && text.contains("Page 1 of 2"));

        // Choosing the breadcrumb's first entry with an empty group path and reset set returns to
        // the main report.
        JSONObject main = client.event("bcn", "", "gnpath", "", "drillname", "Orders by Region", "reset", "true");
        assertEquals(Arrays.asList(), breadcrumb(main));
        assertTrue(ViewerClient.pageText(main).contains("Page 1 of 4"));
    }

    /** Follows the first link of the kind (drilldown, drilldownSubreport) on the page that the answer shows. */
    private static JSONObject drill(ViewerClient client, JSONObject answer, String kind) throws Exception
    {
        // The link is looked for in the HTML of the first page widget, where the publish call's
        // quotes appear as &#39; and its ampersands as &amp;.
        String page = ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportPage").get(0).getString("content");
        // Group 1 captures the third quoted argument, the command to post; the second argument is
        // skipped by [^&]*, so it must hold no ampersand, and the lazy (.*?) stops at the first
        // closing quote and parenthesis.
        Matcher m = Pattern.compile("publish\\(&#39;" + kind + "&#39;, &#39;[^&]*&#39;, &#39;(.*?)&#39;\\)").matcher(page);
        assertTrue(kind, m.find());
        // Unescaping &amp; separates the command's parameters again before it is posted; the
        // answer is parsed as JSON.
        return client.post("CrystalReportViewerHandler", m.group(1).replace("&amp;", "&"), "application/json").json();
    }

    private static List<String> groupNames(JSONObject answer)
    {
        List<String> names = new ArrayList<String>();
        // One name per group tree node widget, in answer order, so children of collapsed nodes are
        // absent.
        for (JSONObject node : ViewerClient.widgetArgs(answer, "bobj.crv.newGroupTreeNode"))
        {
            names.add((String) node.get("groupName"));
        }
        return names;
    }

    private static List<String> breadcrumb(JSONObject answer) throws Exception
    {
        // Only the first breadcrumb widget is read; its values hold one object per crumb, each
        // with a drillname.
        JSONArray values = ViewerClient.widgetArgs(answer, "bobj.crv.newReportBreadcrumb").get(0).getJSONArray("values");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < values.size(); i++)
        {
            names.add(values.getJSONObject(i).getString("drillname"));
        }
        return names;
    }

    private static JSONObject view(JSONObject answer)
    {
        // The first scrolling view widget carries the page numbers the tests assert on.
        return ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportView").get(0);
    }
}
