/* Stand-in for the report engine SDK (outside library, not available here): a list of database connections. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

public class ConnectionInfos extends ArrayList<IConnectionInfo> implements IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    public IConnectionInfo getConnectionInfo(int index)
    {
        return get(index);
    }
}
