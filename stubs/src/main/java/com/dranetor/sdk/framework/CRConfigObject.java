/* Stand-in for the enterprise server SDK (outside library, not available here): the server's settings object for report viewing, kept in the application objects. */
package com.dranetor.sdk.framework;

import com.torvevia.sdk.plugin.desktop.crconfig.ICRConfig;

final class CRConfigObject extends InfoObject implements ICRConfig
{
    CRConfigObject(String cuid)
    {
        super("CI_APPOBJECTS", cuid);
        setProperty("SI_KIND", "CRConfig");
        setProperty("SI_PARENTID", Integer.valueOf(99));
    }

    /** No report instances are stored here, so the launch pad opens the reports themselves. */
    public boolean isSmartViewLatestInstance()
    {
        return false;
    }
}
