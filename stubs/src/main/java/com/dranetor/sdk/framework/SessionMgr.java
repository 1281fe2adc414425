/* Stand-in for the enterprise server SDK (outside library, not available here): the session manager: checks a logon against the user and password that the settings name and keeps the sessions by their serialized form. */
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SessionMgr implements ISessionMgr
{
    static final String USER_PROPERTY = "stubs.enterprise.user";
    static final String PASSWORD_PROPERTY = "stubs.enterprise.password";

    private final Map<String, EnterpriseSession> sessions = new ConcurrentHashMap<String, EnterpriseSession>();
    private final SecureRandom random = new SecureRandom();

    public IEnterpriseSession logon(String userName, String password, String cmsName, String authentication)
        throws SDKException
    {
        String user = System.getProperty(USER_PROPERTY);
        String userPassword = System.getProperty(PASSWORD_PROPERTY);
        if (user == null || userPassword == null || userName == null || password == null
            || !user.equals(userName)
            || !MessageDigest.isEqual(userPassword.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8)))
        {
            throw new SDKException("Logon failed: the user name or password is not valid.");
        }

        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes)
        {
            key.append(String.format("%02x", b & 0xff));
        }
        EnterpriseSession session = new EnterpriseSession(key.toString());
        sessions.put(session.getSerializedSession(), session);
        return session;
    }

    public IEnterpriseSession logonWithToken(String logonToken) throws SDKException
    {
        return find(logonToken);
    }

    public IEnterpriseSession getSession(String serializedSession) throws SDKException
    {
        return find(serializedSession);
    }

    private IEnterpriseSession find(String key) throws SDKException
    {
        EnterpriseSession session = key != null ? sessions.get(key) : null;
        if (session == null)
        {
            throw new SDKException("The session is not valid or has ended; log on again.");
        }
        return session;
    }

    public ILanguageMgr getLanguageMgr()
    {
        return new ILanguageMgr()
        {
            /** The stand-in server runs in the language of its JVM only. */
            public List<Locale> getInstalledLocales()
            {
                return Collections.singletonList(Locale.getDefault());
            }
        };
    }
}
