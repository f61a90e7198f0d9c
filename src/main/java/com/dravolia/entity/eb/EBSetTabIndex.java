/*
 * Event object that carries a single tab index, set by its constructor.
 */
package com.dravolia.entity.eb;

public class EBSetTabIndex {

	public int index;

	public EBSetTabIndex(int index) {
		this.index = index;
	}
}
