/*
 * A Vector of ParagraphElement with the four standard Vector constructors plus accessors in
 * count-and-index style.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class ParagraphElements extends Vector<ParagraphElement>
{
    public ParagraphElements()
    {
    }

    public ParagraphElements(int initialCapacity)
    {
        super(initialCapacity);
    }

    public ParagraphElements(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    public ParagraphElements(Collection<ParagraphElement> c)
    {
        super(c);
    }

    public int getCount()
    {
        return super.size();
    }

    /**
     * Delegates to elementAt, so an index outside 0 to getCount()-1 throws
     * ArrayIndexOutOfBoundsException; getCount is simply size.
     */
    public ParagraphElement getParagraphElement (int index_)
    {
        return super.elementAt(index_);
    }
}
