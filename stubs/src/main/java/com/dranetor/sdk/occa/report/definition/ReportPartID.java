/* Stand-in for the report engine SDK (outside library, not available here): the ID of a report part; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public class ReportPartID implements IReportPartID, IXMLSerializable, Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String dataContext;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDataContext()
    {
        return dataContext;
    }

    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }
}
