/*
 * A growable, synchronized list of report objects built on Vector, keeping its four standard
 * constructors and adding a count and an indexed lookup named for the report model.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A <b>Collection</b> of <b>ReportObjects</b>.
 *
 */
public class ReportObjects extends java.util.Vector<ReportObject> {
    public ReportObjects() {
        super();
    }
    public ReportObjects(int initialCapacity) {
        super(initialCapacity);
    }
    public ReportObjects(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }
    public ReportObjects(java.util.Collection<ReportObject> c) {
        super(c);
    }
    public int getCount() { return super.size(); }
    /**
     * Throws ArrayIndexOutOfBoundsException when index is negative or not below getCount().
     */
    public ReportObject getReportObject(int index) { return super.elementAt(index); }
}
