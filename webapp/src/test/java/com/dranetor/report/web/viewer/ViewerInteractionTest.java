/*
 * Exercises the viewer's interactive commands on the sample report: sorting, refresh prompts, a
 * selection formula, the time zone and, through the API page with tabs, the report album's views.
 * Commands are either taken from the page's own publish links or built the way the page script
 * builds them, then posted to the viewer handler, and the widget arguments of the JSON answer are
 * checked. Each test opens its own client, and its later events act on the report that client
 * opened.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Interactive sort, refresh, selection formula, time zone and the views of the report album. */
public class ViewerInteractionTest
{
    @Test
    public void sortsTheRowsOfEachCountryByTheColumnHeading() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // sortfld is percent-encoded twice: %257B decodes once to %7B and again to {, naming the
        // {order_id} field; the expected 1021, 1012, 1001 show sortdir=1 sorting descending within
        // each country.
        JSONObject sorted = publish(client, client.openReport("viewer.jsp", "100"), "sort", "sortdir=1&sortfld=%257Border_id%257D");
        assertEquals(Arrays.asList("1021", "1012", "1001", "1039", "1011", "1035", "1017", "1008"), orders(sorted).subList(0, 8));
    }

    @Test
    public void refreshPromptsAgainWithTheValueGiven() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        // The refresh answer's first prompt in its first unit must be MinAmount, prefilled with
        // the 100 given when the report was opened.
        JSONObject prompt = ViewerClient.promptData(client.event("tb", "refresh")).getJSONArray("promptUnits").getJSONObject(0)
            .getJSONArray("prompts").getJSONObject(0);
        assertEquals("MinAmount", prompt.getString("name"));
        assertEquals("100", prompt.getJSONArray("values").getJSONObject(0).getString("value"));
    }

    @Test
    public void selectionFormulaKeepsOnlyTheRowsItNamesAndAnUnknownFieldIsAnError() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        // Finland is in North and France in West, so only those two groups remain and the result
        // fits on one page.
        JSONObject chosen = selectionFormula(client, "{country} = 'Finland' or {country} = 'France'");
        assertEquals(1, ViewerClient.widgetArgs(chosen, "bobj.crv.newScrollingReportView").get(0).get("lastPageNumber"));
        String text = ViewerClient.pageText(chosen);
        assertTrue(text, text.contains("North Customers Finland 1005 Kalla Oy") && text.contains("West Customers France")
            && !text.contains("Austria") && !text.contains("Spain") && text.contains("Page 1 of 1"));

        // A field missing from the data produces an error message in the answer's status.
        String error = selectionFormula(client, "{nation} = 'Finland'").getJSONObject("status").getString("errorMessage");
        assertTrue(error, error.contains("no column nation"));
    }

    @Test
    public void timeZoneChangesTheStatusBarTime() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        JSONObject tokyo = client.event("setTimeZone", "Asia/Tokyo");
        // The status bar version indicator carries the time, whose offset for Tokyo ends in
        // GMT+09:00.
        String time = ViewerClient.widgetArgs(tokyo, "bobj.crv.newStatusbarVersionIndicator").get(0).getString("value");
        assertTrue(time, time.endsWith("GMT+09:00"));
    }

    @Test
    public void drillingOpensAnAlbumViewAndTheMainReportViewComesBack() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // With tabs, drilling into North opens a second view after the main report and selects it
        // as tab index 1.
        JSONObject north = publish(client, client.openReport("api.jsp?tabs=true", "100"), "drilldown", "drillname=North");
        assertEquals(Arrays.asList("Main Report", "North"), viewLabels(north));
        assertEquals(1, ViewerClient.widgetArgs(north, "bobj.crv.newReportAlbum").get(0).get("initTabIdx"));
        assertTrue(ViewerClient.pageText(north).contains("North Customers Finland"));

        // After selectView "1", tab index 0, the main report, is selected again, showing its first
        // page of four.
        JSONObject main = client.event("selectView", "1");
        assertEquals(0, ViewerClient.widgetArgs(main, "bobj.crv.newReportAlbum").get(0).get("initTabIdx"));
        String text = ViewerClient.pageText(main);
        assertTrue(text, text.contains("East Customers Austria 1001 Danube Steel") && text.contains("Page 1 of 4"));
    }

    /** Posts the command of the page's first link of the kind (sort, drilldown) that holds the text, as the script does. */
    private static JSONObject publish(ViewerClient client, JSONObject answer, String kind, String text) throws Exception
    {
        // Unescaping both entities first lets the pattern use plain quotes, so the captured
        // command can hold no quote.
        String page = ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportPage").get(0).getString("content")
            .replace("&#39;", "'").replace("&amp;", "&");
        Matcher m = Pattern.compile("publish\\('" + kind + "', '[^']*', '([^']*)'\\)").matcher(page);
        // Links of the kind are tried in page order; the first whose command contains the text is
        // posted, and if none does an AssertionError names the kind and the text.
        while (m.find())
        {
            if (m.group(1).contains(text))
            {
                return client.post("CrystalReportViewerHandler", m.group(1), "application/json").json();
            }
        }
        throw new AssertionError("no " + kind + " link with " + text);
    }

    /** Sets the selection formula as the page's script does. */
    private static JSONObject selectionFormula(ViewerClient client, String formula) throws Exception
    {
        // The formula is percent-encoded twice, the same double encoding the sort link carries in
        // sortfld.
        String argument = "setSelectionFormula=" + ViewerClient.encode(ViewerClient.encode(formula));
        return client.post("CrystalReportViewerHandler", argument, "application/json").json();
    }

    private static List<String> orders(JSONObject answer) throws Exception
    {
        List<String> orders = new ArrayList<String>();
        // Order numbers are four-digit words from 1000 to 1099; the word boundaries stop a match
        // inside a longer run of digits.
        Matcher m = Pattern.compile("\\b10\\d\\d\\b").matcher(ViewerClient.pageText(answer));
        while (m.find())
        {
            orders.add(m.group());
        }
        return orders;
    }

    private static List<String> viewLabels(JSONObject answer)
    {
        List<String> labels = new ArrayList<String>();
        // One label per scrolling view widget in answer order: the main report first, then each
        // drilled view.
        for (JSONObject view : ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportView"))
        {
            labels.add((String) view.get("label"));
        }
        return labels;
    }
}
