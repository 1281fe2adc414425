/* Stand-in for the report engine SDK (outside library, not available here): a list of report fields. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLSerializable;

public class Fields extends ReportSDKVector<IField> implements IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    public IField getField(int index)
    {
        return get(index);
    }

    protected IField cloneElement(IField field)
    {
        return field != null ? field.clone(true) : null;
    }
}
