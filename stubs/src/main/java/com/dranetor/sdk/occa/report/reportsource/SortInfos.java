/* Stand-in for the report engine SDK (outside library, not available here): the interactive sorts of a report, one for each group level sorted. */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

public class SortInfos extends ArrayList<SortInfo> implements IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    public SortInfos()
    {
    }

    /**
     * @return the index of the sort of the given group number, or -1 if there is none
     */
    public int find(int groupNumber)
    {
        for (int i = 0; i < size(); i++)
        {
            SortInfo info = get(i);
            if (info != null && info.getGroupNumber() == groupNumber)
            {
                return i;
            }
        }
        return -1;
    }
}
