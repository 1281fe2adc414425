/*
 * A Vector of the lines drawn in a grid. getGridLine and getCount are only other names for the
 * inherited elementAt and size.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class GridLines extends Vector<GridLine> {

	public GridLines() {
		super();
	}

	public GridLines(int initialCapacity) {
		super(initialCapacity);
	}

	public GridLines(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public GridLines(Collection<GridLine> c) {
		super(c);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when the index is negative or not below getCount, as
	 * Vector.elementAt does.
	 */
	public GridLine getGridLine(int index) {
		return super.elementAt(index);
	}

	public int getCount() {
		return super.size();
	}

	public String toString() {
		return super.toString();
	}

}
