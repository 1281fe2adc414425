package com.torvevia.report.web.json;

import com.torvevia.report.htmlrender.DatabaseLogonRenderer;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Locale;

/**
 * This class provides a convenience method for rendering the login info for a connection in JSON format.
 * This is done by calling the helper methods in DatabaseLogonRenderer.
 */
public class JSONConnectionInfo extends JSONObject
{
    private static final String SERVER_ID = "serverID";
    private static final String SERVER = "server";
    private static final String SERVER_LABEL = "serverLabel";
    private static final String DB = "db";
    private static final String DB_LABEL = "dbLabel";

    private static final String USERNAME = "user";
    private static final String USERNAME_LABEL = "userLabel";
    private static final String PASSWORD_LABEL = "pwLabel";

    /**
     * Creates the JSON login info for a connection, falling back to English when no locale is given.
     * @param connInfo The ConnectionInfo that will be rendered.
     * @param locale Rendering Locale.
     * @param id A String that corresponds to this ConnectionInfo's index.
     * @return JSONConnectionInfo
     */
    public static JSONConnectionInfo Create(ConnectionInfo connInfo, Locale locale, String id)
    {
        if (locale == null)
        {
            locale = Locale.ENGLISH;
        }

        return new JSONConnectionInfo(connInfo, locale, id);
    }

    /**
     * Constructor that renders the given ConnectionInfo in JSON format.
     * @param connInfo The ConnectionInfo that will be rendered.
     * @param locale Rendering Locale.
     * @param id A String that corresponds to this ConnectionInfo's index.
     */
    private JSONConnectionInfo(ConnectionInfo connInfo, Locale locale, String id)
    {
        ConnectionInfoKind connKind = connInfo.getKind();
        PropertyBag serverInfoBag = connInfo.getAttributes();
        String serverInfo = DatabaseLogonRenderer.getServerInfoString(connKind, serverInfoBag);
        String serverLabel = DatabaseLogonRenderer.getServerLabelString(connKind, locale);
        String databaseInfo = DatabaseLogonRenderer.getDatabaseInfoString(connKind, serverInfoBag);
        String databaseLabel = DatabaseLogonRenderer.getDatabaseLabelString(connKind, locale);
        String usernameLabel = CrystalReportViewerResourceManager.getString("Str_UserId", locale);
        String passwordLabel = CrystalReportViewerResourceManager.getString("Str_Password", locale);

        if (serverInfo == null)
        {
            serverInfo = "";
        }
        if (databaseInfo == null)
        {
            databaseInfo = "";
        }

        String serverID = DatabaseLogonRenderer.getServerIDString(serverInfoBag, serverInfo, databaseInfo, id);

        this.put (SERVER_ID, serverID);
        this.put (SERVER, serverInfo);
        this.put (SERVER_LABEL, serverLabel);
        this.put (DB, databaseInfo);
        this.put (DB_LABEL, databaseLabel);
        this.put (USERNAME_LABEL, usernameLabel);
        this.put (PASSWORD_LABEL, passwordLabel);

        String userName = connInfo.getUserName();

        if (userName != null)
        {
            this.put(USERNAME, userName);
        }
    }

}
