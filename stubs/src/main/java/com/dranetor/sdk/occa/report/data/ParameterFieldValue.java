/* Stand-in for the report engine SDK (outside library, not available here): base of the parameter values. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.Serializable;

public abstract class ParameterFieldValue implements IParameterFieldValue, IXMLSerializable, Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * @return a copy of the value, for the deep copy of a parameter
     */
    ParameterFieldValue copy()
    {
        try
        {
            return (ParameterFieldValue) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
