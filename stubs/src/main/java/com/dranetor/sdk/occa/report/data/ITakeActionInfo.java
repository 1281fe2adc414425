/* Stand-in for the report engine SDK (outside library, not available here): an action that the enterprise server offers on a report object. */
package com.dranetor.sdk.occa.report.data;

public interface ITakeActionInfo
{
    String getActionName();

    /**
     * @return the unique ID of the action on the server
     */
    String getActionCUID();
}
