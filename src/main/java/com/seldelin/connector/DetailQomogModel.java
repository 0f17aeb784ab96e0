/*
 * Holds one track or episode: an id and title read from its JSON object, plus the album cover,
 * which the caller sets separately.
 */
package com.seldelin.connector;

import org.json.JSONObject;

/**
 * One track of a music album or one episode of a series: id and title, plus the album cover
 * that the caller sets from the enclosing answer.
 */
public class DetailQomogModel {

	private int ItemID;
	private String Title;
	private String AlbumFace;

	/**
	 * Uses optInt and optString, so missing keys give default values instead of throwing;
	 * AlbumFace is left untouched.
	 */
	public void Builder(JSONObject jsonObject) {
		setItemID(jsonObject.optInt("ItemID"));
		setTitle(jsonObject.optString("Title"));
	}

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

	public String getAlbumFace() {
		return AlbumFace;
	}

	public void setAlbumFace(String albumFace) {
		AlbumFace = albumFace;
	}
}
