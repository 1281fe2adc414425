/*
 * A synchronized, growable Vector of tab units with the standard constructors plus a count and an
 * indexed accessor.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 *  A <b>Collection</b> of <b>TabUnits</b>.
 *
 */
public class TabUnits extends java.util.Vector<TabUnit> {
    public TabUnits() {
        super();
    }
    public TabUnits(int initialCapacity) {
        super(initialCapacity);
    }
    /**
     * When capacityIncrement is zero or less, the Vector doubles its capacity each time it grows.
     */
    public TabUnits(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }
    public TabUnits(java.util.Collection<TabUnit> c) {
        super(c);
    }
    public int getCount() { return super.size(); }
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount() minus one.
     */
    public TabUnit getTabUnit(int index) { return super.elementAt(index); }
}
