/* Stand-in for the report engine SDK (outside library, not available here): the fields that a rowset cursor reads; keeps what is set and gives it back. */
package com.dranetor.sdk.occa.report.data;

import java.io.Serializable;

public class RowsetMetaData implements IRowsetMetaData, Serializable
{
    private static final long serialVersionUID = 1L;

    private Fields dataFields;

    public Fields getDataFields()
    {
        return dataFields;
    }

    public void setDataFields(Fields fields)
    {
        this.dataFields = fields;
    }
}
