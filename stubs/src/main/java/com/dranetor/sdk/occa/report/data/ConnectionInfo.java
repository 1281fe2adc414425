/* Stand-in for the report engine SDK (outside library, not available here): a database connection of a report and the logon for it; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;
import java.util.Map;

public class ConnectionInfo implements IConnectionInfo, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    private String userName;
    private String password;
    private ConnectionInfoKind kind = ConnectionInfoKind.SQL;
    private PropertyBag attributes;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public ConnectionInfoKind getKind()
    {
        return kind;
    }

    public void setKind(ConnectionInfoKind kind)
    {
        this.kind = kind;
    }

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public void setAttributes(PropertyBag attributes)
    {
        this.attributes = attributes;
    }

    /**
     * @return the server of the connection: attribute "Server Name" of an SQL connection,
     *         "QE_ServerDescription" of the others
     */
    public String getServerName()
    {
        return attribute(kind == ConnectionInfoKind.SQL ? "Server Name" : "QE_ServerDescription");
    }

    /**
     * @return the database of the connection: attribute "Database Name" of an SQL connection,
     *         "QE_DatabaseType" of the others
     */
    public String getDatabaseName()
    {
        return attribute(kind == ConnectionInfoKind.SQL ? "Database Name" : "QE_DatabaseType");
    }

    public boolean isMatch(IConnectionInfo other, boolean completeMatch)
    {
        if (other == null)
        {
            return false;
        }
        Map<Object, Object> mine = attributes != null ? attributes : new PropertyBag();
        Map<Object, Object> theirs = other.getAttributes() != null ? other.getAttributes() : new PropertyBag();
        if (completeMatch)
        {
            return kind == other.getKind()
                && mine.equals(theirs)
                && (userName == null ? other.getUserName() == null : userName.equals(other.getUserName()));
        }
        for (Map.Entry<Object, Object> entry : mine.entrySet())
        {
            if (entry.getValue() != null && !entry.getValue().equals(theirs.get(entry.getKey())))
            {
                return false;
            }
        }
        return true;
    }

    private String attribute(String key)
    {
        return attributes != null ? attributes.getStringValue(key) : null;
    }
}
