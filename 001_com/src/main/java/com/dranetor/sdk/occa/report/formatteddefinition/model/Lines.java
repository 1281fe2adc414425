/*
 * A Vector of the lines of a page, with getLine and getCount naming the inherited elementAt and
 * size.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class Lines extends Vector<Line> {

	public Lines() {
		super();
	}

	public Lines(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * capacityIncrement is how much the vector grows when it is full; zero or less makes it
	 * double, as in Vector.
	 */
	public Lines(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}

	public Lines(Collection<Line> c) {
		super(c);
	}

	public Line getLine(int index) {
		return super.elementAt(index);
	}

	public int getCount() {
		return super.size();
	}

	public String toString() {
		return super.toString();
	}

}
