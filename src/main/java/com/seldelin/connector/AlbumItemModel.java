/*
 * Holds one photo album entry of a module list: its integer id, its title and its cover photo URL,
 * set and read through plain accessors.
 */
package com.seldelin.connector;

/**
 * One photo album of a module list (AlbumItems of a PhotoAlbumsModule): id, title and cover.
 */
public class AlbumItemModel {

	private int ItemID;
	private String Title;
	private String PhotoUrl;

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
}
