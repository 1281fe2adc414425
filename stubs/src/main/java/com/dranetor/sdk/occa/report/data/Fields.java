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

    /** @return the index of the first field whose name of the given kind is the given one (ignoring case), or -1 */
    public int find(String name, FieldDisplayNameType type, java.util.Locale locale)
    {
        for (int i = 0; i < size(); i++)
        {
            IField field = get(i);
            String fieldName = field == null ? null : field.getDisplayName(type, locale);
            if (fieldName != null && fieldName.equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    protected IField cloneElement(IField field)
    {
        return field != null ? field.clone(true) : null;
    }
}
