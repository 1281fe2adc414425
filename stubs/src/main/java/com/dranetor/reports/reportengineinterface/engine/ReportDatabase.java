/* Stand-in for the report engine (outside code, not available here): the engine's access to a
   report's data through JDBC, and the set-up of an embedded database from a report's script. */
package com.dranetor.reports.reportengineinterface.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.nio.charset.StandardCharsets;

import org.h2.tools.RunScript;

/**
 * Opens the connections of the reports. A report file may name a script that creates its
 * database: the first time a URL is used in this JVM, the script runs through an internal admin
 * connection, which stays open so that an in-memory database lives on. The admin user's password
 * is drawn at random and known to nobody else; the users that the reports log on with are the
 * ones the script creates.
 */
public final class ReportDatabase
{
    private static final String ADMIN_USER = "ENGINE_ADMIN";

    /** The admin connections by URL, kept open for the life of the JVM. */
    private static final Map<String, Connection> prepared = new HashMap<String, Connection>();

    private ReportDatabase()
    {
    }

    /**
     * Creates the database of a URL from its script, once per JVM.
     *
     * @throws SQLException when the script fails
     */
    public static void prepare(String url, File script) throws SQLException
    {
        if (script == null)
            return;
        synchronized (prepared)
        {
            if (prepared.containsKey(url))
                return;
            String adminPassword = new BigInteger(130, new SecureRandom()).toString(32);
            Connection admin = DriverManager.getConnection(url, ADMIN_USER, adminPassword);
            try
            {
                Reader reader = new InputStreamReader(new FileInputStream(script), StandardCharsets.UTF_8);
                try
                {
                    RunScript.execute(admin, reader);
                }
                finally
                {
                    reader.close();
                }
            }
            catch (java.io.IOException e)
            {
                admin.close();
                throw new SQLException("Unable to read the database script " + script, e);
            }
            catch (SQLException e)
            {
                admin.close();
                throw e;
            }
            prepared.put(url, admin);
        }
    }

    /**
     * Opens a connection as the given user.
     *
     * @throws SQLException as the database throws it; {@link #isLogonFailure} tells a refused logon
     */
    public static Connection open(String url, String user, String password) throws SQLException
    {
        return DriverManager.getConnection(url, user, password == null ? "" : password);
    }

    /** @return true when the database refused the user or password (SQL state class 28) */
    public static boolean isLogonFailure(SQLException e)
    {
        String state = e.getSQLState();
        return state != null && state.startsWith("28");
    }
}
