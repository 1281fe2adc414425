/*
 * Calls the prompting servlet and the take-action servlet directly with form posts. Each post is
 * keyed by the report source session ID that the test reads from the viewer state left in
 * ViewerClient by the page it opened. The prompting helpers send an event as JSON and parse the
 * servlet's UTF-16 answer. The logon test expects a wrong password to bring the logon list back
 * and the right one to bring report state. The take-action test lists and invokes actions for a
 * row given as query-string context, and checks both the status and the body.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The prompting and take-action servlets on the report source of a viewer's page. */
public class PromptingServletTest
{
    @Test
    public void logonAsksAgainUntilThePasswordIsRightAndActionsAreListed() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.open("logon.jsp");
        // The key is common.reportSourceSessionID in the state that open took from the page, and
        // every later post names the report source with it.
        String key = new JSONObject(client.getState()).getJSONObject("common").getString("reportSourceSessionID");

        JSONObject logon = prompting(client, key, new JSONObject().put("eventType", "flexPromptingFetchLogon")
            .put("lovNetworkUUID", "00000000-0000-0000-0000-000000000000")).getJSONArray("logons").getJSONObject(0);
        // Server and database are joined with a space so that one comparison checks both.
        assertEquals("jdbc:h2:mem:sales sales", logon.getString("server") + " " + logon.getString("db"));

        JSONObject again = setLogon(client, key, logon.getString("serverID"), "wrong");
        // A rejected password answers the same server's logon prompt again instead of report
        // state.
        assertEquals(logon.getString("serverID"), again.getJSONArray("logons").getJSONObject(0).getString("serverID"));
        JSONObject state = setLogon(client, key, logon.getString("serverID"), "analyst");
        // After the right password the answer carries report state and no longer asks for a logon.
        assertTrue(state.toString(), state.containsKey("reportStateInfo") && !state.containsKey("logons"));

        // The servlet answers in UTF-16, so the body is decoded here directly, since Answer.text
        // assumes UTF-8.
        String actions = new String(client.form("TakeActionServlet", "ReportSourceKey", key, "RequestEvent", "EventActionGet",
            "RequestRptObjName", "customer", "RequestRptFieldType", "database").body, StandardCharsets.UTF_16);
        assertEquals("{\"actions\":[]}", actions);
    }

    @Test
    public void theCustomerFieldListsItsActionsAndItsTargetOpensTheRowsCustomer() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.open("viewer.jsp");
        String key = new JSONObject(client.getState()).getJSONObject("common").getString("reportSourceSessionID");
        // The row context uses form syntax, with the space in the customer name written as '+'.
        String row = "customer=Sol+Textiles&order_id=1006";

        assertEquals("[200] {\"actions\":[{\"actionId\":\"Orders of the customer\",\"actionName\":\"Orders of the customer\"},"
            + "{\"actionId\":\"remind\",\"actionName\":\"Send a reminder\"}]}",
            takeAction(client, key, "EventActionGet", "RequestRptObjName", "customer", row));
        // The order_id field lists no actions, even with a row context.
        assertEquals("[200] {\"actions\":[]}", takeAction(client, key, "EventActionGet", "RequestRptObjName", "order_id", "order_id=1006"));
        // The target's URL carries the customer from the row context, still in its '+' form.
        assertEquals("[200] {\"actionURL\":\"https://orders.example.org/search?customer=Sol+Textiles\"}",
            takeAction(client, key, "EventActionInvoke", "RequestTargetId", "Orders of the customer", row));
        // An unknown target id gives status 500 with an actionError body naming the query.
        assertEquals("[500] {\"actionError\":\"The query SALES/ORDERS_BY_REGION has no target Orders.\"}",
            takeAction(client, key, "EventActionInvoke", "RequestTargetId", "Orders", row));
    }

    /** Posts a take-action event for a database field with a row's context: "[status] answer" (JSON in UTF-16). */
    private static String takeAction(ViewerClient client, String key, String event, String name, String value, String context)
        throws Exception
    {
        ViewerClient.Answer answer = client.form("TakeActionServlet", "ReportSourceKey", key, "RequestEvent", event,
            "RequestRptFieldType", "database", name, value, "RequestContextInfo", context);
        // The status is put in front so that one assertEquals checks both status and body, for
        // example "[500] {...}".
        return "[" + answer.status + "] " + new String(answer.body, StandardCharsets.UTF_16);
    }

    private static JSONObject setLogon(ViewerClient client, String key, String serverID, String password) throws Exception
    {
        // The user is fixed as ANALYST, and the password goes as Base64 of its UTF-8 bytes.
        JSONObject logon = new JSONObject().put("id", serverID).put("username", "ANALYST")
            .put("password", Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
        return prompting(client, key, new JSONObject().put("eventType", "flexPromptingSetLogon")
            .put("setLogonData", new JSONArray().put(logon)));
    }

    /** Posts a prompting event; the servlet answers JSON in UTF-16. */
    private static JSONObject prompting(ViewerClient client, String key, JSONObject event) throws Exception
    {
        // The event object is serialized into the EventArgument field, and the UTF-16 answer is
        // parsed back into JSON.
        return new JSONObject(new String(client.form("PromptingServlet", "ReportSourceKey", key, "EventArgument", event.toString())
            .body, StandardCharsets.UTF_16));
    }
}
