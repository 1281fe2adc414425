/*
 * Holds the sub groups of a group tree node in order. Entries may be null where a group is not
 * loaded yet.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import java.util.Collection;
import java.util.Vector;

public class GroupTreeNodes extends Vector<GroupTreeNode> {

	public GroupTreeNodes() {
		super();
	}

	public GroupTreeNodes(int initialCapacity) {
		super(initialCapacity);
	}

	public GroupTreeNodes(Collection<GroupTreeNode> c) {
		super(c);
	}

	public GroupTreeNode getGroupTreeNode(int index) {
		return super.elementAt(index);
	}

	/**
	 * Returns the last node, or null when there is none.
	 */
	public GroupTreeNode getLastGroupTreeNode() {
		// Checks isEmpty first because Vector.lastElement throws NoSuchElementException on an
		// empty vector. A null entry at the end also gives null.
		return super.isEmpty() ? null : super.lastElement();
	}

	public int getCount() {
		return super.size();
	}

	public String toString() {
		return super.toString();
	}
}
