/*
 * Drives the JSF viewer page as the viewer script would. It opens the page and checks the faces
 * form and the listener script, then posts the initial load and a next-page event. assertPage
 * reads the shown page number from the scrolling view's widget arguments and a known row from the
 * page text.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONObject;

import org.junit.Test;

/** The viewer's JSF component in a JSF page. */
public class JsfViewerTest
{
    @Test
    public void showsTheReportInTheFacesFormAndGoesToTheNextPage() throws Exception
    {
        ViewerClient client = new ViewerClient();
        // open records the viewer name and state from the page, and every later event post sends
        // them back, so the page must be opened first.
        ViewerClient.Answer page = client.open("faces/jsf.jsp");
        assertEquals(200, page.status);
        assertEquals("JsfViewer", client.getViewerName());
        String html = page.text();
        assertTrue(html, html.contains("<form id=\"viewerForm\"") && html.contains("bobj.crv.writeWidget(")
            && html.contains("new bobj.crv.ViewerListener('JsfViewer', new bobj.crv.FacesAdapter('viewerForm', '../CrystalReportViewerHandler'))"));

        // the page gives MinAmount: no prompt, the report comes up at once (posted to ../CrystalReportViewerHandler)
        assertPage(client.event("ajaxInitLoad", "true"), 1, "1001 Danube Steel 2024-03-13 365.19");
        // The next page is counted from the state that the previous answer left in the client, so
        // this event must follow the initial load.
        assertPage(client.event("getPage", "", "getPageEventType", "NextPage"), 2, "1007 Nord Fisk 2024-10-02 746.77");
    }

    private static void assertPage(JSONObject answer, int number, String row) throws Exception
    {
        // get(0) takes the first scrolling view found, searched parents first, and it throws if
        // the answer draws none.
        assertEquals(number, ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportView").get(0).get("pageDisplayedAtTop"));
        String text = ViewerClient.pageText(answer);
        assertTrue(text, text.contains(row) && text.contains("Page " + number + " of 4"));
    }
}
