/*
 * Holds one song entry read from JSON by builder, storing ids, dates and text as strings and only
 * hitcount as an int. DetialDuuqinModel creates one instance for each element of a singer's Songs
 * array.
 */
package com.seldelin.connector;

import org.json.JSONObject;

public class JigsaalModel {
	
	private String CreateDate;
	private String ItemID;
	private String ModuleID;
	private String PageID;
	private String PortalAlias;
	private String StartDate;
	private String Title;
	private String VideoFace;
	private String WebDomin;
	/**
	 * _CreateDate and _StartDate are read from their own underscored keys, independent of
	 * CreateDate and StartDate.
	 */
	private String _CreateDate;
	private String _StartDate;
	private int hitcount;
	
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getModuleID() {
		return ModuleID;
	}
	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}
	public String getPageID() {
		return PageID;
	}
	public void setPageID(String pageID) {
		PageID = pageID;
	}
	public String getPortalAlias() {
		return PortalAlias;
	}
	public void setPortalAlias(String portalAlias) {
		PortalAlias = portalAlias;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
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
	public String getWebDomin() {
		return WebDomin;
	}
	public void setWebDomin(String webDomin) {
		WebDomin = webDomin;
	}
	public String get_CreateDate() {
		return _CreateDate;
	}
	public void set_CreateDate(String _CreateDate) {
		this._CreateDate = _CreateDate;
	}
	public String get_StartDate() {
		return _StartDate;
	}
	public void set_StartDate(String _StartDate) {
		this._StartDate = _StartDate;
	}
	public int getHitcount() {
		return hitcount;
	}
	public void setHitcount(int hitcount) {
		this.hitcount = hitcount;
	}
	
	/**
	 * A null object leaves every field unchanged; otherwise every field is overwritten. Missing
	 * keys give empty strings and hitcount 0, and numeric values land in string fields as text, so
	 * {"ItemID":42,"hitcount":7} gives ItemID "42", hitcount 7 and Title "".
	 */
	public void builder(JSONObject jsonObject){
		if(jsonObject!=null){
			_CreateDate = jsonObject.optString("_CreateDate");
			_StartDate = jsonObject.optString("_StartDate");
			CreateDate =jsonObject.optString("CreateDate");
			hitcount = jsonObject.optInt("hitcount");
			// ItemID, ModuleID and PageID are text here, unlike the int ids in MusicModel and
			// ArticleModel.
			ItemID = jsonObject.optString("ItemID");
			ModuleID = jsonObject.optString("ModuleID");
			PageID = jsonObject.optString("PageID");
			PortalAlias = jsonObject.optString("PortalAlias");
			StartDate = jsonObject.optString("StartDate");
			Title = jsonObject.optString("Title");
			VideoFace = jsonObject.optString("VideoFace");
			WebDomin = jsonObject.optString("WebDomin");
		}
	}

}
