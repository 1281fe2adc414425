/*
 * A Vector typed to Box elements that adds getCount and getBox as aliases for the inherited size
 * and elementAt, so its methods are synchronized like any Vector's.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class Boxes extends Vector<Box> {

	public Boxes() {
		super();
	}

	public Boxes(int initialCapacity) {
		super(initialCapacity);
	}

	public Boxes(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public Boxes(Collection<Box> c) {
		super(c);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when index is negative or not below getCount().
	 */
	public Box getBox(int index) {
		return super.elementAt(index);
	}

	public int getCount() {
		return super.size();
	}
	
	public String toString() {
		return super.toString();
	}

}
