/* Stand-in for the enterprise server SDK (outside library, not available here): the server's settings object for report viewing. */
package com.torvevia.sdk.plugin.desktop.crconfig;

import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface ICRConfig extends IInfoObject
{
    /** Whether the launch pad opens a report at its latest instance rather than at the report itself. */
    boolean isSmartViewLatestInstance();
}
