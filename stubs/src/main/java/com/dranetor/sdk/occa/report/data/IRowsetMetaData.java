/* Stand-in for the report engine SDK (outside library, not available here): what a rowset cursor reads: the fields of its records. */
package com.dranetor.sdk.occa.report.data;

public interface IRowsetMetaData
{
    Fields getDataFields();

    void setDataFields(Fields fields);
}
