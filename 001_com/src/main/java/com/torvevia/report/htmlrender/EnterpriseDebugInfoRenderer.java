/*
 * Writes the report engine's view context and debug record as nested tags, and a group path as one
 * dashed item, all through the base class's tag and item helpers. Each method appends to the
 * shared buffer sb at the current tag depth, so the caller decides the nesting by calling them
 * between its own renderTagStart and renderTagEnd.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.DebugInformation;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ViewContext;

/**
 * Base of the renderers for the debug information that the report engine sends with a page or a
 * group tree: the view context, the engine's debug record and group paths.
 */
public abstract class EnterpriseDebugInfoRenderer extends DebugInfoRendererBase
{
    protected void renderViewContext(ViewContext viewContext)
    {
        // A null view context writes nothing, not even an empty tag.
        if (viewContext != null)
        {
            String objectName = "viewcontext";
            renderTagStart(objectName);
            // Names and paths are HTML encoded, so a "-->" inside a report or group name is
            // written as "--&gt;" and cannot close the surrounding HTML comment; a null name gives
            // an empty item.
            renderItem("reportname", HttpUtility.htmlEncode(viewContext.getReportName()));
            renderItem("groupname", HttpUtility.htmlEncode(viewContext.getGroupName()));
            renderItem("grouppath", HttpUtility.htmlEncode(viewContext.getGroupPath()));
            renderItem("containinggroupname", HttpUtility.htmlEncode(viewContext.getContainingGroupName()));
            renderItem("containinggrouppath", HttpUtility.htmlEncode(viewContext.getContainingGroupPath()));
            renderItem("containingpagen", viewContext.getContainingPageN());
            renderItem("drilldownlevel", viewContext.getDrillDownLevel());
            renderItem("xoffset", viewContext.getXOffset());
            renderItem("yoffset", viewContext.getYOffset());
            renderTagEnd(objectName);
        }
    }

    protected void renderDebugInformation(DebugInformation debugInformation)
    {
        if (debugInformation != null)
        {
            String objectName = "debuginformation";
            renderTagStart(objectName);
            // Only the timestamp below is encoded; these other values go straight to renderItem.
            renderItem("printjobid", debugInformation.getPrintJobID());
            renderItem("processid", debugInformation.getProcessID());
            renderItem("datadatetimestamp", HttpUtility.htmlEncode(debugInformation.getDataDateTimeStamp()));
            renderItem("debugrecordid", debugInformation.getDebugRecordID());
            renderTagEnd(objectName);
        }
    }

    /**
     * Writes a group path as its indexes joined by dashes, e.g. 2-0-3.
     */
    protected void renderGroupPath(int[] groupPath)
    {
        // A null or empty array gives an empty grouppath item; {5} gives "5", because a dash is
        // added only before the second and later indexes.
        StringBuffer path = new StringBuffer();
        if (groupPath != null)
        {
            for (int i = 0; i < groupPath.length; i++)
            {
                if (i > 0)
                {
                    path.append('-');
                }
                path.append(groupPath[i]);
            }
        }
        renderItem("grouppath", path.toString());
    }
}
