/*
 * A Vector of TextLine objects. Its constructors pass straight to Vector, and getCount and
 * getTextLine are aliases for size and elementAt.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

/**
 * 
 *
 * Holds a vector of TextLine objects.
 */
public class TextLines extends Vector<TextLine>
{

    public TextLines()
    {
        super();
    }

    public TextLines(int initialCapacity)
    {
        super(initialCapacity);
    }


    public TextLines(int initialCapacity,  int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    public TextLines(Collection<TextLine> c)
    {
        super(c);
    }

    public int getCount()
    {
        return super.size();
    }

    public TextLine getTextLine(int i)
    {
        // Throws ArrayIndexOutOfBoundsException for an index below 0 or not less than getCount.
        return super.elementAt(i);
    }

}
