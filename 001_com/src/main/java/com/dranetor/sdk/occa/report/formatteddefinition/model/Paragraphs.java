/*
 * A Vector of Paragraph with the four standard Vector constructors plus count-and-index accessors.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class Paragraphs extends Vector<Paragraph>
{
    public Paragraphs()
    {
    }

    public Paragraphs(int initialCapacity)
    {
        super(initialCapacity);
    }

    public Paragraphs(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    public Paragraphs(Collection<Paragraph> c)
    {
        super(c);
    }

    public int getCount()
    {
        return super.size();
    }

    public Paragraph getParagraph (int index_)
    {
        // Delegates to elementAt, so an index outside 0 to getCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return super.elementAt(index_);
    }
}
