/*
 * A plain holder. Builder fills only ItemID and Title from a JSON object, so Url and VideoFace
 * stay null until their setters are called.
 */
package com.seldelin.mp3;

import org.json.JSONObject;

/**
 * One entry of an audio list: title, what is played (Url), cover (VideoFace) and the item id,
 * kept as text.
 */
public class TitleAndItemID {

	private String Title;
	private String Url;
	private String VideoFace;
	private String ItemID;

	public void Builder(JSONObject jsonObject) {
		// optString does not throw on a missing key, unlike getString.
		setItemID(jsonObject.optString("ItemID"));
		setTitle(jsonObject.optString("Title"));
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getVideoFace() {
		return VideoFace;
	}

	public void setVideoFace(String videoFace) {
		VideoFace = videoFace;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}
}
