/*
 * Serializable holder of one saved item's strings: title, cover image, video flag, item id and
 * singer name. DortaiAdapter reads it for display and for choosing what a tap opens.
 */
package com.seldelin.download;

import java.io.Serializable;

public class DortaiModel implements Serializable{

	private String Title;
	private String VideoFace;
	/**
	 * DortaiAdapter compares this against the string "true" to choose video playback over music
	 * playback.
	 */
	private String IsVedio;
	private String ItemID;
	private String SingerName;
	
	public String getIsVedio() {
		return IsVedio;
	}
	public void setIsVedio(String isVedio) {
		IsVedio = isVedio;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getSingerName() {
		return SingerName;
	}
	public void setSingerName(String singerName) {
		SingerName = singerName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getVideoFace() {
		return VideoFace;
	}
	public void setVideoFace(String videoFace) {
		VideoFace = videoFace;
	}

}
