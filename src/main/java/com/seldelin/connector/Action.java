/*
 * Holds what a scroll-news item points to: the action type string kept in __type and the target
 * item's integer id.
 */
package com.seldelin.connector;

/**
 * What a scroll-news item opens: the action type (__type) and the id of the target item.
 */
public class Action {

	private String __type;
	private int ItemID;

	public String get__type() {
		return __type;
	}

	public void set__type(String __type) {
		this.__type = __type;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}
}
