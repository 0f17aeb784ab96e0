/*
 * Holds one text article entry: a title plus an id stored as a String and passed on unchanged as
 * the "itemID" extra.
 */
package com.seldelin.connector;

/**
 * One text article of a module list (Titles of a TextArticleModule): its id (kept as
 * text, as the article screen takes it) and title.
 */
public class TextArticleTitle {

	private String ItemID;
	private String Title;

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
