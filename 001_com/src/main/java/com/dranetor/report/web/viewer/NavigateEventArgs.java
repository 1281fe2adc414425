package com.dranetor.report.web.viewer;

/*
 * Event arguments for a page navigation in the viewer.
 *
 */

public class NavigateEventArgs extends ViewerEventArgs {

/**
 * This is the current value of PageNumber
 */

private int m_PageNumber = 0;

/**
 * Construct a new NavigateEventArgs instance
 * @param newPageN New page number
 */

public NavigateEventArgs(Object source, int newPageN) {
    super(source);
    m_PageNumber = newPageN;
}

/**
 * Gets the current value of PageNumber
 * @return current value of PageNumber
 */

public int getPageNumber() {
    return m_PageNumber;
}

}
