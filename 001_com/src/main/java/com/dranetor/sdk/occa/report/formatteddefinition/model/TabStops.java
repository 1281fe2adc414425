/*
 * A synchronized, growable Vector of tab stops with the standard constructors plus a count and an
 * indexed accessor.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A <b>Collection</b> of <b>TabStops</b>.
 *
 */
public class TabStops extends java.util.Vector<TabStop> {
    public TabStops() {
        super();
    }
    public TabStops(int initialCapacity) {
        super(initialCapacity);
    }
    public TabStops(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }
    /**
     * Copies the elements of c in its iterator order; a null c throws NullPointerException.
     */
    public TabStops(java.util.Collection<TabStop> c) {
        super(c);
    }
    public int getCount() { return super.size(); }
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount() minus one.
     */
    public TabStop getTabStop(int index) { return super.elementAt(index); }
}
