/*
 * An Image subtype that runs the Image constructor first and then retags itself with the ole
 * object kind.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

public class Ole extends Image
{
    public Ole()
    {
        super();
        setObjectType(ReportObjectInstanceKind.ole);
    }

    public String toString()
    {
        return super.toString();
    }
}
