/* Stand-in for the report engine SDK (outside library, not available here): the kind of a database connection (SQL: a server and database, read through the attributes "Server Name" and "Database Name"; queryEngine: a connection described by the query engine attributes). */
package com.dranetor.sdk.occa.report.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class ConnectionInfoKind implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int _SQL = 1;
    public static final int _queryEngine = 2;

    public static final ConnectionInfoKind SQL = new ConnectionInfoKind(_SQL);
    public static final ConnectionInfoKind queryEngine = new ConnectionInfoKind(_queryEngine);

    private final int _value;

    private ConnectionInfoKind(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ConnectionInfoKind from_int(int value)
    {
        switch (value)
        {
        case _SQL:
            return SQL;
        case _queryEngine:
            return queryEngine;
        default:
            throw new IndexOutOfBoundsException("ConnectionInfoKind: no value " + value);
        }
    }

    public String toString()
    {
        switch (_value)
        {
        case _SQL:
            return "SQL";
        case _queryEngine:
            return "queryEngine";
        default:
            return String.valueOf(_value);
        }
    }

    /** Keeps one instance per value, so callers may compare with ==. */
    private Object readResolve() throws ObjectStreamException
    {
        return from_int(_value);
    }
}
