/*
 * Drives parameter and database logon prompting through the viewer's event servlet, as the
 * asynchronous script does. The initial load answers prompt data, and each later event carries the
 * state taken from the answer before it. The parameter test checks the page count and order IDs
 * for two amounts and the message for a value that is not a number. The logon test retries after a
 * wrong password, then checks that the accepted logon stays in the page state in a form that does
 * not show the password, and that the next page still loads.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Parameter prompting and database logon prompting in the viewer. */
public class PromptingTest
{
    @Test
    public void promptsForMinAmountAndRefreshesWithTheValuesGiven() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.open("viewer.jsp");
        // promptData answers null when the dialog script does not match, and the next line would
        // then throw.
        JSONObject prompts = ViewerClient.promptData(client.event("ajaxInitLoad", "true"));
        JSONObject prompt = prompts.getJSONArray("promptUnits").getJSONObject(0).getJSONArray("prompts").getJSONObject(0);
        assertEquals("MinAmount", prompt.getString("name"));

        // With MinAmount 2000 all matching orders fit on one page.
        JSONObject report = client.setPromptValue(prompts, "2000");
        assertEquals(1, view(report).get("lastPageNumber"));
        List<String> orders = new ArrayList<String>();
        // The pattern takes whole four-digit words that begin with 1, in page order. The expected
        // list holds the order IDs as the page shows them.
        Matcher m = Pattern.compile("\\b1\\d{3}\\b").matcher(ViewerClient.pageText(report));
        while (m.find())
        {
            orders.add(m.group());
        }
        assertEquals(Arrays.asList("1021", "1003", "1013", "1051", "1030"), orders);

        // The same prompt data serves again, and MinAmount 100 spreads the report over four pages.
        assertEquals(4, view(client.setPromptValue(prompts, "100")).get("lastPageNumber"));

        JSONObject error = client.setPromptValue(prompts, "abc");
        // trim drops white space around the message, so only its text is compared.
        assertEquals("Not a currency value: abc", error.getJSONObject("status").getString("errorMessage").trim());
    }

    @Test
    public void asksForTheDatabaseLogonUntilThePasswordIsRight() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.open("logon.jsp");
        JSONObject logon = ViewerClient.promptData(client.event("ajaxInitLoad", "true")).getJSONArray("logons").getJSONObject(0);
        String serverID = logon.getString("serverID");
        assertEquals("CustomerViewer-jdbc_3a_h2_3a_mem_3a_sales-sales", serverID);

        JSONObject again = logOn(client, serverID, "wrong");
        assertEquals(serverID, ViewerClient.promptData(again).getJSONArray("logons").getJSONObject(0).getString("serverID"));

        // The right password answers the report page itself, which holds a known customer row.
        assertTrue(ViewerClient.pageText(logOn(client, serverID, "analyst")).contains("Alder Tools Oslo North"));
        // the page keeps the logon for the next request, encrypted
        String logOnInfo = new JSONObject(client.getState()).getJSONObject("common").getJSONObject("reqCtx").getString("logOnInfo");
        // The MIME decoder accepts line breaks in the Base64. The decoded logon must not contain
        // the password in plain text.
        assertFalse(new String(Base64.getMimeDecoder().decode(logOnInfo), StandardCharsets.UTF_8).contains("analyst"));
        // The next page loads without a new logon, because the logon travels in the state that the
        // client sends back.
        assertTrue(ViewerClient.pageText(client.event("getPage", "", "getPageEventType", "NextPage")).contains("Thames Books London West"));
    }

    private static JSONObject view(JSONObject answer)
    {
        // Takes the first scrolling report view that the answer draws, searched parents first.
        return ViewerClient.widgetArgs(answer, "bobj.crv.newScrollingReportView").get(0);
    }

    private static JSONObject logOn(ViewerClient client, String serverID, String password) throws Exception
    {
        // The password is Base64 of its UTF-8 bytes, and post URL-encodes it again as a field
        // value.
        String encoded = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        // The user and password fields are named by the server's ID, which ties them to that
        // logon.
        return client.post("CrystalReportViewerHandler", ViewerClient.eventArgument("crprompt", "logon"), "application/json",
            "HiddenUser-" + serverID, ViewerClient.encode("ANALYST"), "HiddenPassword-" + serverID, ViewerClient.encode(encoded))
            .json();
    }
}
