/*
 * Feeds EventReader maps of request argument names to values, built pairwise by read, and checks
 * which ViewerEvent subtype comes back and what its fields hold. An argument the reader cannot
 * turn into an event yields null. A search hit whose group path is no JSON is the exception: it
 * throws WebReportingException. One reader, made with an English locale and two nulls, is shared
 * by every test.
 */
package com.torvevia.report.web.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.torvevia.report.web.event.GoToPageEvent;
import com.torvevia.report.web.event.GoToSearchHitEvent;
import com.torvevia.report.web.event.SetComponentVisibilityEvent;
import com.torvevia.report.web.event.SubreportDrillDownEvent;
import com.torvevia.report.web.event.ViewerEvent;
import com.torvevia.report.web.event.ZoomEvent;
import com.torvevia.report.web.json.JSONObject;
import com.torvevia.report.web.shared.WebReportingException;
import com.dranetor.report.web.viewer.CRComponentTypeEnum;
import com.dranetor.sdk.occa.report.search.SearchPath;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;

/** The request arguments of the viewer script, read into the events that the listeners handle. */
public class EventReaderTest
{
    private final EventReader reader = new EventReader(Locale.ENGLISH, null, null);

    @Test
    public void readsPageRequestsAndDropsPagesThatCannotBe() throws Exception
    {
        // An empty page value together with getPageEventType NextPage gives a relative page move
        // rather than a page number.
        GoToPageEvent next = (GoToPageEvent) read("getPage", "", "getPageEventType", "NextPage");
        assertEquals(GoToPageEvent.PageEventType.NextPage, next.getPageEventType());
        // -1 is kept as a GotoPage number instead of being refused, while 0 and non-numeric text
        // give no event at all.
        GoToPageEvent last = (GoToPageEvent) read("getPage", "-1");
        assertEquals(GoToPageEvent.PageEventType.GotoPage, last.getPageEventType());
        assertEquals(-1, last.getPageNumber());
        assertNull(read("getPage", "0"));
        assertNull(read("getPage", "two"));
    }

    @Test
    public void readsTheSubreportLinkOfAPage() throws Exception
    {
        // The fields of the value are joined by _crSUBR_. The expected result is the subreport
        // name Customers, page 2, offsets 8640 and 5160 taken from either side of the dash, and an
        // empty tab text even though the last field is a blank.
        SubreportDrillDownEvent event = (SubreportDrillDownEvent) read("subrpt",
            "0_crSUBR_Customers_crSUBR_1_crSUBR_2_crSUBR_8640-5160&x_crSUBR_ ", "drillname", "Customers");
        assertEquals("Customers", event.getSubreportName());
        assertEquals(2, event.getPageNumber());
        assertEquals(8640, event.getXOffset());
        assertEquals(5160, event.getYOffset());
        assertEquals("", event.getTabText());
    }

    @Test
    public void readsASearchHitAndRefusesOneWithoutItsGroup() throws Exception
    {
        // groupPath is JSON text nested inside the hit, and its context 1-1 is expected as the int
        // path {1, 1}; objectPath stays a string.
        JSONObject hit = new JSONObject().put("groupPath", "{\"context\":\"1-1\",\"name\":\"Norway\"}")
            .put("objectPath", "2-1-0").put("pageNumber", 1);
        SearchPath path = ((GoToSearchHitEvent) read("selectSearchItem", hit)).getSearchPath();
        assertArrayEquals(new int[] { 1, 1 }, path.getGroupPath().getPath());
        assertEquals("Norway", path.getGroupPath().getName());
        assertEquals("2-1-0", path.getObjectPathString());
        assertEquals(1, path.getPageNumber());

        // The same read with plain text as groupPath must throw, and the AssertionError fails the
        // test if it returns instead.
        hit.put("groupPath", "Norway");
        try
        {
            read("selectSearchItem", hit);
            throw new AssertionError("a group path that is no JSON was read");
        }
        catch (WebReportingException expected)
        {
        }
    }

    @Test
    public void readsZoomAndPanelVisibilityButNoUnknownPanel() throws Exception
    {
        // The zoom value arrives as text and is expected as the int 150.
        assertEquals(150, ((ZoomEvent) read("tb", "zoom", "value", "150")).getZoomFactor());
        SetComponentVisibilityEvent hide = (SetComponentVisibilityEvent) read("setComponentVisibility", "Toolbar", "isVisible", "false");
        assertEquals(CRComponentTypeEnum.Toolbar, hide.getComponent());
        assertFalse(hide.isDisplay());
        // A panel name the reader does not know gives null rather than an exception.
        assertNull(read("setComponentVisibility", "Sidebar", "isVisible", "false"));
    }

    /**
     * Takes names and values in alternating order, so an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
     */
    private ViewerEvent read(Object... nameValues) throws Exception
    {
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        for (int i = 0; i < nameValues.length; i += 2)
            arguments.put((String) nameValues[i], nameValues[i + 1]);
        return reader.read(arguments);
    }
}
