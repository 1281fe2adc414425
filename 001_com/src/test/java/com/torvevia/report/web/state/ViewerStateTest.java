/*
 * Checks that ViewerState survives the trip the page gives it: throughThePage saves it to JSON,
 * turns that into text and restores a new state from it. The tests cover page numbers, zoom with
 * its bounds and its precedence over the tag's zoom, and toolbar display. They also cover the
 * drill-down node that group builds in the request context, and back and forward moves through the
 * navigation history, which also travels in the saved JSON.
 */
package com.torvevia.report.web.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.torvevia.report.web.json.JSONObject;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import org.junit.Test;

/** The viewer state that the page carries as JSON from one request to the next. */
public class ViewerStateTest
{
    @Test
    public void keepsPageZoomPanelsAndDrillDownThroughThePage() throws Exception
    {
        ViewerState state = new ViewerState();
        state.setPageNumber(3);
        state.setLastPageNumber(4);
        state.setLastPageNumberKnown(true);
        state.setZoomFactor(150, true);
        state.setDisplayToolbar(false);
        state.getRequestContext().setTotallerNodeID(group("East", "0"));

        // Every value is read from a fresh state, so anything the saved JSON lacks would show up
        // as a default.
        ViewerState restored = throughThePage(state);
        assertEquals(3, restored.getPageNumber());
        assertEquals(4, restored.getLastPageNumber());
        assertEquals(150, restored.getZoomFactor());
        assertFalse(restored.isDisplayToolbar());
        ITotallerNodeID east = restored.getRequestContext().getTotallerNodeID();
        assertEquals("East", east.getGroupName());
        assertEquals("0", east.getGroupPath().toString());
        // The group path 0 prints back as 0, and the name path comes back as the same text.
        assertEquals("/[East]", east.getGroupNamePath());
        // the zoom chosen in the viewer outlasts the one that the page's tag sets on each request
        restored.setZoomFactor(100, false);
        assertEquals(150, restored.getZoomFactor());
    }

    @Test
    public void keepsZoomWithinItsRange()
    {
        ViewerState state = new ViewerState();
        // The two out-of-range values are clamped to the bounds, 1000 to 400 and 5 to 10, instead
        // of being refused.
        state.setZoomFactor(1000, true);
        assertEquals(400, state.getZoomFactor());
        state.setZoomFactor(5, true);
        assertEquals(10, state.getZoomFactor());
    }

    @Test
    public void goesBackAndForwardInTheHistoryThatThePageCarries() throws Exception
    {
        ViewerState state = new ViewerState();
        state.setPageNumber(3);
        // Saving page 3 before moving to page 1 and drilling into North leaves one step to go
        // back.
        state.saveViewStateToNavigationHistory();
        state.setPageNumber(1);
        state.getRequestContext().setTotallerNodeID(group("North", "1"));

        ViewerState restored = throughThePage(state);
        // Going back restores page 3 without a drill-down node, since none was set when page 3 was
        // saved.
        restored.navigateBackwardHistory(1);
        assertEquals(3, restored.getPageNumber());
        assertNull(restored.getRequestContext().getTotallerNodeID());

        // The state passes through the page again between the two moves, so the forward entry must
        // be in the saved JSON as well.
        restored = throughThePage(restored);
        restored.navigateForwardHistory(1);
        // Forward returns to page 1 with North, so going back kept the state it left.
        assertEquals(1, restored.getPageNumber());
        assertEquals("North", restored.getRequestContext().getTotallerNodeID().getGroupName());
    }

    /** The state saved as the page carries it (JSON text) and restored from that. */
    private static ViewerState throughThePage(ViewerState state) throws Exception
    {
        ViewerState restored = new ViewerState();
        // save and restore get null as their other argument, and the JSON is printed and parsed
        // again, so only what reaches the text survives.
        restored.restore(new JSONObject(state.save(null).toString()), null);
        return restored;
    }

    /**
     * The group path is parsed from text by fromString, and the name path is written as /[name].
     */
    private static TotallerNodeID group(String name, String path)
    {
        TotallerNodeID node = new TotallerNodeID();
        node.setGroupName(name);
        GroupPath groupPath = new GroupPath();
        groupPath.fromString(path);
        node.setGroupPath(groupPath);
        node.setGroupNamePath("/[" + name + "]");
        return node;
    }
}
