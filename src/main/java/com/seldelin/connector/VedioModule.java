/*
 * Holds one video item, filled by Builder from the Data object that ServiceConnector.getVedioById
 * fetches. Every string field is read with optString, so a missing key becomes an empty string
 * rather than null.
 */
package com.seldelin.connector;

import org.json.JSONObject;

public class VedioModule {
	
	private String singerName;
	private String title;
	private String VideoFace;
	/**
	 * Builder never fills this field, so it stays null unless set_CreateDate is called.
	 */
	private String _CreateDate;
	private String createdDate;
	private String VideoPath;
	private String ShareURL;
	private String ModuleID;
	private String ItemID;
	private String PageID;

	public String getPageID() {
		return PageID;
	}

	public void setPageID(String pageID) {
		PageID = pageID;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModuleID() {
		return ModuleID;
	}

	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}

	public String getShareURL() {
		return ShareURL;
	}

	public void setShareURL(String shareURL) {
		ShareURL = shareURL;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
	}

	public String get_CreateDate() {
		return _CreateDate;
	}

	public void set_CreateDate(String _CreateDate) {
		this._CreateDate = _CreateDate;
	}

	/**
	 * A second accessor pair for createdDate, sharing the field with getCreatedDate and
	 * setCreatedDate.
	 */
	public String getCreateDate() {
		return createdDate;
	}

	public void setCreateDate(String createDate) {
		this.createdDate = createDate;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getSingerName() {
		return singerName;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVideoFace() {
		return VideoFace;
	}
	public void setVideoFace(String videoFace) {
		VideoFace = videoFace;
	}
	/**
	 * Key case must match the JSON exactly: "createdDate" is lower camel case while the other keys
	 * start upper case. A null argument throws a NullPointerException.
	 */
	public void Builder(JSONObject result) {

		setSingerName(result.optString("SingerName"));
		setVideoPath(result.optString("VideoPath"));
		setTitle(result.optString("Title"));
		setShareURL(result.optString("ShareURL"));
		setVideoFace(result.optString("VideoFace"));

		ItemID=result.optString("ItemID");
		createdDate=result.optString("createdDate");
		ModuleID=result.optString("ModuleID");
		PageID=result.optString("PageID");
		
	}
}
