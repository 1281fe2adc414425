package com.torvevia.report.htmlrender;

import java.util.ArrayList;

/**
 * Internal class for tables
 */
class PageTableElements32
{
    protected ArrayList m_Elements = new ArrayList();

    /** Returns the number of records in the element. */
    int getCount()
    {
        return m_Elements.size();
    }

    /** Return the index of the element with the min offset. */
    int getMinOffsetIndex()
    {
        int min_offset = 268435455;
        int min_index = 0;
        int i;
        for (i = getCount() - 1; i >= 0; i--)
        {
            if (min_offset == ((PageTableElement32)m_Elements.get(i)).getOffset())
            {
                remove(i);
                if (min_index > 0) min_index--;
            }
            else if (((PageTableElement32)m_Elements.get(i)).getOffset() < min_offset)
            {
                min_offset = ((PageTableElement32)m_Elements.get(i)).getOffset();
                min_index = i;
            }
        }
        return min_index;
    }

    /** Return the index of the element at the given position. */
    int getPositionIndex(int offset)
    {
        int i;
        for (i = 0; i < getCount(); i++)
        {
            if (offset == ((PageTableElement32)m_Elements.get(i)).getOffset()) break;
        }
        if (i >= getCount()) return -1;
        else return i;
    }

    /** Removes the element at the given index. */
    void remove(int index)
    {
        if (index >= 0 && index < getCount()) m_Elements.remove(index);
    }

    void sort()
    {
        ArrayList sorted = new ArrayList();
        while (getCount() > 0)
        {
            int min_offset_index = getMinOffsetIndex();
            sorted.add(m_Elements.get(min_offset_index));
            m_Elements.remove(min_offset_index);
        }
        m_Elements = sorted;
    }
}
