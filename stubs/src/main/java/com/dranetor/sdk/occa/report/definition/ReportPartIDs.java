/* Stand-in for the report engine SDK (outside library, not available here): a list of report part IDs. */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

public class ReportPartIDs extends ArrayList<IReportPartID> implements IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    public IReportPartID getReportPartID(int index)
    {
        return get(index);
    }

    /**
     * Gives the data context to every part ID that has none yet.
     */
    public void completeDataContext(String dataContext)
    {
        for (IReportPartID id : this)
        {
            if (id.getDataContext() == null || id.getDataContext().length() == 0)
            {
                id.setDataContext(dataContext);
            }
        }
    }
}
