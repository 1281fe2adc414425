package com.dranetor.report.web.viewer;

import java.util.EventListener;

/**
 * Listens for the navigation to a record that the user picked in the results of a boolean search.
 */
public interface BooleanSearchNavigateEventListener extends EventListener
{
    /**
     * Shows the page and group where the picked record is.
     *
     * @param event where the record is and what it shows
     */
    void navigateTo(BooleanSearchNavigateEventObject event);
}
