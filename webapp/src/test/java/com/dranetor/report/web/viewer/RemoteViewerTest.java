/*
 * Tests two remote entry points after a sign-in on the remote servlet, whose token stands for the
 * session. The web servlet test sends the report's CUID with either that token or the last viewer
 * state on every form post. assertPage parses each page answer, a length-prefixed JSON followed by
 * HTML, and writes the new viewer state back into the shared array so that the next call continues
 * from it. The second test creates a viewer from a pending setReportSource event, points
 * ViewerClient's handler at the remote servlet to answer the prompt, and checks the seed script's
 * locale line.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranetor.report.web.viewer.ViewerClient.Answer;
import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;

/** Managed reports through CrystalReportWebServlet, and the remote viewer, after a sign-in on the remote servlet. */
public class RemoteViewerTest
{
    /**
     * This path is both the address of the sign-in and create-viewer posts and the servletUri that
     * the created viewer posts its events to.
     */
    private static final String REMOTE = "remote/CrystalReportViewerHandler";

    @Test
    public void webServletAnswersPagesGroupsHitsAndExportOfTheManagedReport() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // The first call has no viewer state yet, so it identifies the session by the sign-in
        // token.
        String[] report = { "CUID", "orders_by_region", "logonToken", logOn(client) };
        // getPage without prompt values answers the prompt, which carries the viewer state and the
        // prompt info.
        JSONObject prompt = webCall(client, report, "action", "getPage").json();
        // The array is shared and changed: assertPage replaces index 3 after each page, so each
        // call depends on the one before it.
        String[] state = { "CUID", "orders_by_region", "viewerState", prompt.get("viewerState").toString() };
        // Answering the prompt with 100 gives page 1, whose groups include East.
        assertPage(webCall(client, state, "action", "getPage", "promptInfo",
            ViewerClient.paramList(prompt.getJSONObject("promptInfo"), "100").toString()), state, 1, "East");
        assertPage(webCall(client, state, "action", "getPage", "pageNumber", "2"), state, 2, "South");
        // Group-tree navigation to West lands on page 3 and not on a numbered page request.
        assertPage(webCall(client, state, "action", "groupTreeNavigate", "groupPath", "3", "nodeName", "West"), state, 3, "West");

        JSONObject hit = webCall(client, state, "action", "search", "searchText", "Celtic", "isNewSearch", "true").json()
            .getJSONObject("searchInfo").getJSONArray("foundItems").getJSONObject(0);
        // The first hit of the search is on page 3, and its context is the matched customer name.
        assertEquals(Arrays.asList(3, "Celtic Wool"), Arrays.asList(hit.get("pageNumber"), hit.get("context")));

        // Exporting pages 1 to 2 should give a PDF whose page tree counts exactly two pages.
        Answer pdf = webCall(client, state, "action", "exportAsPDF", "from", "1", "to", "2");
        assertEquals("application/pdf", pdf.contentType);
        assertTrue(pdf.text().startsWith("%PDF-") && pdf.text().contains("/Count 2"));

        // Without the CUID field the servlet answers 400 with a plain text message.
        Answer noReport = client.form("CrystalReportWebServlet", "action", "getPage");
        assertEquals(400, noReport.status);
        assertEquals("CUID parameter is required in the URL!", noReport.text().trim());
    }

    @Test
    public void createsTheViewerOfTheReportThatAPendingEventSets() throws Exception
    {
        ViewerClient client = new ViewerClient();
        JSONObject setReportSource = new JSONObject().put("setReportSource", "fromBOE").put("boeLogonType", "SerializedSession")
            .put("boeLogonString", logOn(client)).put("reportId", "orders_by_region").put("reportIdType", "InfoObjectId");
        // The pending events list carries the setReportSource object, so the viewer is created
        // with the report already chosen.
        String viewer = client.form(REMOTE, "ServletTask", "CreateViewer", "viewerName", "RemoteViewer", "containerID", "viewerDiv",
            "servletUri", REMOTE, "resourcePrefix", "crystalreportviewers/",
            "pendingEvents", new JSONArray().put(setReportSource).toString()).text();
        assertTrue(viewer, viewer.contains("bobj.crv.writeWidget(") && viewer.contains("'viewerDiv');"));
        // form took the viewer name from the setComponentState call written into the answer.
        assertEquals("RemoteViewer", client.getViewerName());

        // Events now go to the remote servlet instead of the default handler, since this viewer
        // was created there.
        client.handler = REMOTE;
        String page = ViewerClient.pageText(client.setPromptValue(ViewerClient.promptData(client.event("ajaxInitLoad", "true")), "100"));
        assertTrue(page, page.contains("Orders by Region Order Customer Date Amount East Customers Austria 1001 Danube Steel"));

        // the seed script that pages on other hosts include has the browser's locale in front
        URLConnection seed = new URL(WebappServer.url() + "remote/ViewerSeed.js").openConnection();
        // A plain URLConnection is used because ViewerClient sets no Accept-Language header, and
        // the locale is taken from that header.
        seed.setRequestProperty("Accept-Language", "fr-FR");
        String script = new Scanner(seed.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The fr-FR header comes back as fr_FR in the first script line.
        assertTrue(script, script.startsWith("var SAP_CR_VIEWER_PREFERRED_LOCALE = \"fr_FR\";\r\n") && script.contains("CRVRemote"));
    }

    /** Signs in on the remote servlet and answers the session's token. */
    private static String logOn(ViewerClient client) throws Exception
    {
        // The token is the session field of the sign-in answer's JSON.
        return client.form(REMOTE, "ServletTask", "Authenticate", "username", "viewer", "password", "viewer-password").json()
            .getString("session");
    }

    private static Answer webCall(ViewerClient client, String[] report, String... fields) throws Exception
    {
        // copyOf keeps the report pairs first, and arraycopy appends the call's own fields after
        // them.
        String[] all = Arrays.copyOf(report, report.length + fields.length);
        System.arraycopy(fields, 0, all, report.length, fields.length);
        return client.form("CrystalReportWebServlet", all);
    }

    /** The answer is the page's JSON (its length in 5 digits in front) and its HTML; its viewer state goes into the next call. */
    private static void assertPage(Answer answer, String[] state, int number, String group) throws Exception
    {
        String text = answer.text();
        // The first five characters give the JSON length in decimal. For "00123{...}", the JSON is
        // substring(5, 128) and the HTML starts at 128.
        int length = Integer.parseInt(text.substring(0, 5));
        JSONObject json = new JSONObject(text.substring(5, 5 + length));
        // The new state is written into the caller's array so that the next webCall sends it.
        state[3] = json.get("viewerState").toString();
        JSONObject info = json.getJSONObject("pageInfo");
        // Every page answer in the test should report the expected page of four.
        assertEquals(Arrays.asList(number, 4), Arrays.asList(info.get("pageNumber"), info.get("lastPageNumber")));
        String html = ViewerClient.htmlText(text.substring(5 + length));
        // Spaces around the group name and the following "Customers" keep a group from matching
        // inside another word.
        assertTrue(html, html.contains(" " + group + " Customers "));
    }
}
