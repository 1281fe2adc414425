/*
 * Checks the order in which EventQueue hands events to the broadcaster set by setBroadcaster, and
 * which events each clearing removes. The four events are built anew for each test. The stub
 * broadcaster records each event it gets. While handling zoom it queues history, and while
 * handling history it clears the queue, so the test shows what processEvents does with events
 * added or cleared during a pass.
 */
package com.torvevia.report.web.event;

import static org.junit.Assert.assertEquals;

import com.torvevia.report.web.component.ViewerContainer;
import com.dranetor.report.web.viewer.CRComponentTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import org.junit.Test;

/** The events of one request, handed to the broadcaster in order. */
public class EventQueueTest
{
    private final EventQueue queue = new EventQueue();
    private final List<ViewerEvent> broadcast = new ArrayList<ViewerEvent>();
    private final ViewerEvent zoom = new ZoomEvent(this, 150);
    private final ViewerEvent page = new GoToPageEvent(this, 2);
    private final ViewerEvent hideToolbar = new SetComponentVisibilityEvent(this, CRComponentTypeEnum.Toolbar, false);
    private final ViewerEvent history = new NavigateHistoryEvent(this, -1);

    @Test
    public void broadcastsInOrderWithEventsQueuedOnTheWay() throws Exception
    {
        queue.setBroadcaster(new IBroadcaster()
        {
            public void addListener(EventListener listener)
            {
            }

            public void broadcast(ViewerEvent event, ViewerContainer container)
            {
                broadcast.add(event);
                // History, queued during the zoom broadcast, is expected after page; clearing
                // during the history broadcast comes too late to stop anything already recorded,
                // and it leaves the queue empty afterwards.
                if (event == zoom)
                    queue.queueEvent(history);
                if (event == history)
                    queue.clear();
            }
        });
        queue.queueEvent(zoom);
        // A queued null is expected never to reach the broadcaster.
        queue.queueEvent(null);
        queue.queueEvent(page);
        // Index 0 puts the toolbar event ahead of those queued earlier, so it is broadcast first.
        queue.queueEvent(0, hideToolbar);
        queue.processEvents(null);
        assertEquals(Arrays.asList(hideToolbar, zoom, page, history), broadcast);
        assertEquals(0, queue.getInternalEvents().size());
    }

    @Test
    public void clearsOnlyTheUserActions()
    {
        queue.queueEvent(zoom);
        queue.queueEvent(page);
        queue.queueEvent(hideToolbar);
        queue.queueEvent(history);
        // Only the component-visibility event survives, so zoom, page and history moves are the
        // action events that clearActionEvents removes.
        queue.clearActionEvents();
        assertEquals(Arrays.asList(hideToolbar), queue.getInternalEvents());
    }
}
