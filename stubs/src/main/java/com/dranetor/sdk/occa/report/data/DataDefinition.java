/* Stand-in for the report engine SDK (outside library, not available here): the data definition of a report; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import java.io.Serializable;

public class DataDefinition implements IDataDefinition, Serializable
{
    private static final long serialVersionUID = 1L;

    private Fields resultFields = new Fields();
    private Groups groups = new Groups();
    private Fields summaryFields = new SummaryFields();

    public Fields getResultFields()
    {
        return resultFields;
    }

    public void setResultFields(Fields fields)
    {
        this.resultFields = fields;
    }

    public Groups getGroups()
    {
        return groups;
    }

    public void setGroups(Groups groups)
    {
        this.groups = groups;
    }

    public Fields getSummaryFields()
    {
        return summaryFields;
    }
}
