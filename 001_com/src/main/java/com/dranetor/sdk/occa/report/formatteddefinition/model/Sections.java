/*
 * A synchronized, growable Vector of sections with the standard constructors plus a count and an
 * indexed accessor.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A <b>Collection</b> of <b>Sections</b>.
 *
 */
public class Sections extends java.util.Vector<Section> {
    public Sections() {
        super();
    }
    public Sections(int initialCapacity) {
        super(initialCapacity);
    }
    /**
     * A capacityIncrement of zero or less makes the Vector double its capacity each time it grows.
     */
    public Sections(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }
    public Sections(java.util.Collection<Section> c) {
        super(c);
    }
    public int getCount() { return super.size(); }
    /**
     * An index outside 0 to getCount() minus one throws ArrayIndexOutOfBoundsException.
     */
    public Section getSection(int index) { return super.elementAt(index); }
}
