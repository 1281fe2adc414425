/* Stand-in for the enterprise server SDK (outside library, not available here): a user's session on the server, handing out the server's services. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession
{
    /** A service of the session: "InfoStore" or "PSReportFactory" (the report factory). */
    Object getService(String name) throws SDKException;

    /** A service of the session on the named server; the server name is taken as given. */
    Object getService(String serverName, String name) throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    /** A string for which ISessionMgr.getSession gives this session back. */
    String getSerializedSession() throws SDKException;
}
