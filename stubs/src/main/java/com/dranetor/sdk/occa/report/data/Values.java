/* Stand-in for the report engine SDK (outside library, not available here): a list of values; it can also say that a parameter was explicitly given no value. */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;

public class Values extends ArrayList<IValue> implements IXMLSerializable
{
    private static final long serialVersionUID = 1L;

    private boolean isNoValue;

    public IValue getValue(int index)
    {
        return get(index);
    }

    /**
     * @return true when the list stands for "no value" rather than for values not given yet
     */
    public boolean getIsNoValue()
    {
        return isNoValue;
    }

    public void setIsNoValue(boolean isNoValue)
    {
        this.isNoValue = isNoValue;
    }
}
