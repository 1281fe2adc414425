/* Stand-in for the report engine SDK (outside library, not available here): base of the SDK collections, a list that can copy itself with or without copies of its items. */
package com.dranetor.sdk.occa.report.lib;

import java.util.ArrayList;

public class ReportSDKVector<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 1L;

    public void addElement(E element)
    {
        add(element);
    }

    /**
     * @return the index of the first item equal to the given one, or -1
     */
    public int findIndexOf(Object element)
    {
        return indexOf(element);
    }

    /**
     * @return a copy of the collection (of the same class); with deepClone, holding copies of the items
     */
    public Object clone(boolean deepClone)
    {
        @SuppressWarnings("unchecked")
        ReportSDKVector<E> copy = (ReportSDKVector<E>) clone();
        if (deepClone)
        {
            for (int i = 0; i < copy.size(); i++)
            {
                copy.set(i, cloneElement(copy.get(i)));
            }
        }
        return copy;
    }

    /**
     * @return a deep copy of an item; the item itself where the collection knows no way to copy it
     */
    protected E cloneElement(E element)
    {
        return element;
    }
}
