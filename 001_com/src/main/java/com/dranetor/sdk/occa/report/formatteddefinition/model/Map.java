package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * A map object. It is shown and drilled into like a chart (analysis type, drill down), so the
 * renderers treat it as a Chart of kind map.
 */
public class Map extends Chart
{
    public Map()
    {
        super();
        setObjectType(ReportObjectInstanceKind.map);
    }

    public String toString()
    {
        return super.toString();
    }
}
