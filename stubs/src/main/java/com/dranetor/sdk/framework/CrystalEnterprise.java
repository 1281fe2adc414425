/* Stand-in for the enterprise server SDK (outside library, not available here): the entry point that hands out the session manager. */
package com.dranetor.sdk.framework;

public final class CrystalEnterprise
{
    private static final ISessionMgr SESSION_MGR = new SessionMgr();

    private CrystalEnterprise()
    {
    }

    /**
     * The session manager. It signs on only the user and password named by the system properties
     * stubs.enterprise.user and stubs.enterprise.password; while they are unset, every logon is refused.
     */
    public static ISessionMgr getSessionMgr()
    {
        return SESSION_MGR;
    }
}
