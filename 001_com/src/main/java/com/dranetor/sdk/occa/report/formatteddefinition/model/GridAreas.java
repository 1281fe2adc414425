/*
 * A Vector typed to GridArea elements that adds getCount and getGridArea as aliases for the
 * inherited size and elementAt.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class GridAreas extends Vector<GridArea> {

	public GridAreas() {
		super();
	}

	public GridAreas(int initialCapacity) {
		super(initialCapacity);
	}

	public GridAreas(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public GridAreas(Collection<GridArea> c) {
		super(c);
	}
	
	public int getCount() {
		return super.size();
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when index is negative or not below getCount().
	 */
	public GridArea getGridArea(int index) {
		return super.elementAt(index);
	}
	
	public String toString() {
		return super.toString();
	}
}
