/*
 * Checks that zoom, toolbar visibility and the group tree panel persist: three events change them,
 * a page turn must still show them, and the client's state JSON must hold them under common.
 * Toggling the group tree twice switches the tool panel from GroupTree to None and back.
 */
package com.dranetor.report.web.viewer;

import static org.junit.Assert.assertEquals;

import com.torvevia.report.web.json.JSONObject;

import org.junit.Test;

/** Zoom and shown or hidden panels, kept in the viewer state from request to request. */
public class ViewerSettingsTest
{
    @Test
    public void keepsZoomHiddenToolbarAndGroupTreeOnTheNextPage() throws Exception
    {
        ViewerClient client = new ViewerClient();
        client.openReport("viewer.jsp", "100");
        client.event("tb", "zoom", "value", "150");
        client.event("setComponentVisibility", "Toolbar", "isVisible", "false");
        JSONObject hidden = client.event("tb", "tglgrptree");
        assertEquals("None", ViewerClient.widgetArgs(hidden, "bobj.crv.newToolPanel").get(0).get("initialViewType"));

        JSONObject next = client.event("getPage", "", "getPageEventType", "NextPage");
        assertEquals(150, ViewerClient.widgetArgs(next, "bobj.crv.newScrollingReportView").get(0).get("zoomLevel"));
        // The page widget's width of 1224 at zoom 150 shows the zoom reaching the rendered page as
        // well as the view setting.
        assertEquals(1224, ViewerClient.widgetArgs(next, "bobj.crv.newScrollingReportPage").get(0).get("width"));
        assertEquals(Boolean.FALSE, ViewerClient.widgetArgs(next, "bobj.crv.newToolbar").get(0).get("isVisible"));
        // The same three settings must also appear in the viewer state the client holds, under
        // common.
        JSONObject common = new JSONObject(client.getState()).getJSONObject("common");
        assertEquals(150, common.get("zoom"));
        assertEquals(Boolean.FALSE, common.get("isDisplayToolbar"));
        assertEquals("None", common.get("toolPanelType"));
        JSONObject shown = client.event("tb", "tglgrptree");
        assertEquals("GroupTree", ViewerClient.widgetArgs(shown, "bobj.crv.newToolPanel").get(0).get("initialViewType"));
    }
}
