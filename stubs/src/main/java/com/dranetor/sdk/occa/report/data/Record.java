/* Stand-in for the report engine SDK (outside library, not available here): a record that a rowset cursor reads: a value for each field of the cursor, then the record's 0-based number in the report. */
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;
import java.util.List;

public class Record
{
    private final List<Object> values;

    /** @param values the values: one for each field of the cursor, then the record number (an Integer) */
    public Record(List<Object> values)
    {
        this.values = new ArrayList<Object>(values);
    }

    public int size()
    {
        return values.size();
    }

    public Object getValue(int index)
    {
        return values.get(index);
    }
}
