/*
 * Renders the database logon page: for every connection that needs a logon, its server and
 * database and the inputs for the user ID and password, then one OK button. Each connection has
 * an ID built by getServerIDString from the viewer name, server and database. The OK button
 * copies the user ID into the hidden input HiddenUser-<ID> and the password, base64 encoded
 * (UTF-8), into HiddenPassword-<ID>, then publishes the logon command (crprompt=logon), whose
 * request carries the hidden inputs back to LogonListener.
 */
package com.torvevia.report.htmlrender;

import com.torvevia.report.web.ICrystalCommandBuilder;
import com.torvevia.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseLogonRenderer extends ReportRendererBase
{
    /** Connection attribute holding the server. */
    public static final String SERVER_NAME_ATTRIBUTE = "Server Name";

    /** Connection attribute holding the database. */
    public static final String DATABASE_NAME_ATTRIBUTE = "Database Name";

    /** Name prefix of the hidden input that carries the user ID of a connection. */
    public static final String HIDDEN_USER_PREFIX = "HiddenUser-";

    /** Name prefix of the hidden input that carries the base64 encoded password of a connection. */
    public static final String HIDDEN_PASSWORD_PREFIX = "HiddenPassword-";

    private static final String USER_INPUT_PREFIX = "User-";
    private static final String PASSWORD_INPUT_PREFIX = "Password-";

    private final String m_viewerName;
    private final String m_contentId;

    /**
     * @param viewerName the name of the viewer, which starts every connection ID
     * @param contentId the ID of the element that holds the logon page
     */
    public DatabaseLogonRenderer(String viewerName, String contentId)
    {
        m_viewerName = (viewerName == null) ? "" : viewerName;
        m_contentId = (contentId == null) ? "" : contentId;
    }

    /**
     * Returns the server of a connection (its Server Name attribute), or null.
     */
    public static String getServerInfoString(ConnectionInfoKind kind, PropertyBag attributes)
    {
        return getAttribute(attributes, SERVER_NAME_ATTRIBUTE);
    }

    /**
     * Returns the database of a connection (its Database Name attribute), or null.
     */
    public static String getDatabaseInfoString(ConnectionInfoKind kind, PropertyBag attributes)
    {
        return getAttribute(attributes, DATABASE_NAME_ATTRIBUTE);
    }

    /**
     * Returns the label for the server: server name for SQL connections, data source otherwise.
     */
    public static String getServerLabelString(ConnectionInfoKind kind, Locale locale)
    {
        if (kind == ConnectionInfoKind.SQL)
            return CrystalReportViewerResourceManager.getString("Str_ServerName", locale);
        return CrystalReportViewerResourceManager.getString("Str_DataSource", locale);
    }

    /**
     * Returns the label for the database.
     */
    public static String getDatabaseLabelString(ConnectionInfoKind kind, Locale locale)
    {
        return CrystalReportViewerResourceManager.getString("Str_DatabaseName", locale);
    }

    /**
     * Returns the ID of a connection, made of the prefix, server and database.
     */
    public static String getServerIDString(IConnectionInfo connectionInfo, String prefix)
    {
        ConnectionInfoKind kind = connectionInfo.getKind();
        PropertyBag attributes = connectionInfo.getAttributes();
        return getServerIDString(attributes, getServerInfoString(kind, attributes),
            getDatabaseInfoString(kind, attributes), prefix);
    }

    /**
     * Returns the ID of a connection, made of the prefix, server and database (read from the
     * attributes when not given). Every character other than a letter or digit is written as _
     * and its hexadecimal code, so the ID serves as an element ID and a request parameter name.
     */
    public static String getServerIDString(PropertyBag attributes, String serverInfo, String databaseInfo, String prefix)
    {
        if (serverInfo == null)
            serverInfo = getAttribute(attributes, SERVER_NAME_ATTRIBUTE);
        if (databaseInfo == null)
            databaseInfo = getAttribute(attributes, DATABASE_NAME_ATTRIBUTE);

        StringBuffer id = new StringBuffer();
        appendIdPart(id, prefix);
        id.append('-');
        appendIdPart(id, serverInfo);
        id.append('-');
        appendIdPart(id, databaseInfo);
        return id.toString();
    }

    private static void appendIdPart(StringBuffer id, String part)
    {
        if (part == null)
            return;
        for (int i = 0; i < part.length(); i++)
        {
            char ch = part.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'))
                id.append(ch);
            else
                id.append('_').append(Integer.toHexString(ch)).append('_');
        }
    }

    private static String getAttribute(PropertyBag attributes, String name)
    {
        if (attributes == null)
            return null;
        Object value = attributes.get(name);
        return (value == null) ? null : value.toString();
    }

    /**
     * Renders the logon page for the connections whose password is missing.
     */
    protected void renderContent(Object content, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        if (!(content instanceof ConnectionInfos))
            return;

        ConnectionInfos connectionInfos = (ConnectionInfos) content;
        Locale locale = getContentLocale();
        StringBuffer onClick = new StringBuffer();

        List<String> hiddenInputs = new ArrayList<String>();

        writer.addAttribute(HtmlPrintWriterProperty.id, m_contentId + "Logon");
        writer.renderBeginTag(HtmlPrintWriterTag.div);

        writer.addAttribute(HtmlPrintWriterProperty.classAttr, "crlogon");
        writer.addAttribute(HtmlPrintWriterProperty.cellpadding, "2");
        writer.addAttribute(HtmlPrintWriterProperty.cellspacing, "0");
        writer.renderBeginTag(HtmlPrintWriterTag.table);

        for (int i = 0; i < connectionInfos.size(); i++)
        {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            if (connectionInfo == null || connectionInfo.getPassword() != null)
                continue;

            ConnectionInfoKind kind = connectionInfo.getKind();
            PropertyBag attributes = connectionInfo.getAttributes();
            String serverInfo = getServerInfoString(kind, attributes);
            String databaseInfo = getDatabaseInfoString(kind, attributes);
            String serverID = getServerIDString(attributes, serverInfo, databaseInfo, m_viewerName);

            renderTextRow(getServerLabelString(kind, locale), serverInfo, writer);
            renderTextRow(getDatabaseLabelString(kind, locale), databaseInfo, writer);
            renderInputRow(CrystalReportViewerResourceManager.getString("Str_UserId", locale),
                "text", USER_INPUT_PREFIX + serverID, connectionInfo.getUserName(), writer);
            renderInputRow(CrystalReportViewerResourceManager.getString("Str_Password", locale),
                "password", PASSWORD_INPUT_PREFIX + serverID, null, writer);

            hiddenInputs.add(HIDDEN_USER_PREFIX + serverID);
            hiddenInputs.add(HIDDEN_PASSWORD_PREFIX + serverID);

            onClick.append("document.getElementById('").append(HIDDEN_USER_PREFIX).append(serverID)
                .append("').value=document.getElementById('").append(USER_INPUT_PREFIX).append(serverID).append("').value;");
            onClick.append("document.getElementById('").append(HIDDEN_PASSWORD_PREFIX).append(serverID)
                .append("').value=btoa(unescape(encodeURIComponent(document.getElementById('")
                .append(PASSWORD_INPUT_PREFIX).append(serverID).append("').value)));");
        }

        writer.renderEndTag(); // table

        for (int i = 0; i < hiddenInputs.size(); i++)
        {
            renderHiddenInput(hiddenInputs.get(i), writer);
        }

        ICrystalCommandBuilder commandBuilder = getCommandBuilder();
        if (commandBuilder != null)
        {
            commandBuilder.setCommandName("logon");
            commandBuilder.addNameValuePair("crprompt", "logon");
            onClick.append(commandBuilder.getCommandString(false));
        }

        writer.addAttribute(HtmlPrintWriterProperty.type, "button");
        writer.addAttribute(HtmlPrintWriterProperty.value, CrystalReportViewerResourceManager.getString("Str_OK", locale));
        writer.addAttribute(HtmlPrintWriterProperty.onclick, onClick.toString());
        writer.renderBeginTag(HtmlPrintWriterTag.input);
        writer.renderEndTag();

        writer.renderEndTag(); // div
    }

    private void renderTextRow(String label, String value, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        writer.renderBeginTag(HtmlPrintWriterTag.tr);
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        writer.write(HttpUtility.htmlEncode(label == null ? "" : label));
        writer.renderEndTag();
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        writer.write(HttpUtility.htmlEncode(value == null ? "" : value));
        writer.renderEndTag();
        writer.renderEndTag();
    }

    private void renderInputRow(String label, String type, String id, String value, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        writer.renderBeginTag(HtmlPrintWriterTag.tr);
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        writer.write(HttpUtility.htmlEncode(label == null ? "" : label));
        writer.renderEndTag();
        writer.renderBeginTag(HtmlPrintWriterTag.td);
        writer.addAttribute(HtmlPrintWriterProperty.type, type);
        writer.addAttribute(HtmlPrintWriterProperty.id, id);
        if (value != null)
            writer.addAttribute(HtmlPrintWriterProperty.value, value);
        writer.renderBeginTag(HtmlPrintWriterTag.input);
        writer.renderEndTag();
        writer.renderEndTag();
        writer.renderEndTag();
    }

    private void renderHiddenInput(String name, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase
    {
        writer.addAttribute(HtmlPrintWriterProperty.type, "hidden");
        writer.addAttribute(HtmlPrintWriterProperty.id, name);
        writer.addAttribute(HtmlPrintWriterProperty.name, name);
        writer.renderBeginTag(HtmlPrintWriterTag.input);
        writer.renderEndTag();
    }
}
