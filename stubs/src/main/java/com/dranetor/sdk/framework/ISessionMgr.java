/* Stand-in for the enterprise server SDK (outside library, not available here): signs users on to the server and finds their sessions again. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

public interface ISessionMgr
{
    /** Signs a user on; the server name and authentication type are taken as given. */
    IEnterpriseSession logon(String userName, String password, String cmsName, String authentication) throws SDKException;

    /** The session that a logon token (here the same as a serialized session) stands for. */
    IEnterpriseSession logonWithToken(String logonToken) throws SDKException;

    /** The session that a serialized session (from IEnterpriseSession.getSerializedSession) stands for. */
    IEnterpriseSession getSession(String serializedSession) throws SDKException;

    ILanguageMgr getLanguageMgr();
}
