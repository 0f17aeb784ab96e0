/*
 * Parses a singer detail JSON object into its singer fields, all kept as text, plus the Songs
 * array, each element of which JigsaalModel's builder turns into an entry. The song list is
 * created before the null check, so it is never null after builder runs.
 */
package com.seldelin.connector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetialDuuqinModel {
	private String KindName;
	/**
	 * PageCount and PageIndex are kept as strings; optString renders a numeric JSON value as its
	 * text, so 3 becomes "3".
	 */
	private String PageCount;
	private String PageIndex;
	private String SingerArea;
	private String SingerDescription;
	private String SingerID;
	private String SingerName;
	private String SingerPicture;
	private String SingerSex;
	private List<JigsaalModel> jigsaalModels;
	public String getKindName() {
		return KindName;
	}
	public void setKindName(String kindName) {
		KindName = kindName;
	}
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getSingerArea() {
		return SingerArea;
	}
	public void setSingerArea(String singerArea) {
		SingerArea = singerArea;
	}
	public String getSingerDescription() {
		return SingerDescription;
	}
	public void setSingerDescription(String singerDescription) {
		SingerDescription = singerDescription;
	}
	public String getSingerID() {
		return SingerID;
	}
	public void setSingerID(String singerID) {
		SingerID = singerID;
	}
	public String getSingerName() {
		return SingerName;
	}
	public void setSingerName(String singerName) {
		SingerName = singerName;
	}
	public String getSingerPicture() {
		return SingerPicture;
	}
	public void setSingerPicture(String singerPicture) {
		SingerPicture = singerPicture;
	}
	public String getSingerSex() {
		return SingerSex;
	}
	public void setSingerSex(String singerSex) {
		SingerSex = singerSex;
	}
	public List<JigsaalModel> getJigsaalModels() {
		return jigsaalModels;
	}
	public void setJigsaalModels(List<JigsaalModel> jigsaalModels) {
		this.jigsaalModels = jigsaalModels;
	}
	
	/**
	 * With a null argument only the list is reset, and every other field keeps its previous value.
	 */
	public  void builder(JSONObject jsonObject){
		jigsaalModels = new ArrayList<JigsaalModel>();
		if(jsonObject!=null){
			KindName = jsonObject.optString("KindName");
			PageCount = jsonObject.optString("PageCount");
			PageIndex = jsonObject.optString("PageIndex");
			SingerArea =jsonObject.optString("SingerArea");
			SingerDescription =jsonObject.optString("SingerDescription");
			SingerID = jsonObject.optString("SingerID");
			SingerName = jsonObject.optString("SingerName");
			SingerPicture = jsonObject.optString("SingerPicture");
			SingerSex = jsonObject.optString("SingerSex");
			// The list is reassigned again here, so a populated call also starts from an empty
			// list.
			jigsaalModels = new ArrayList<JigsaalModel>();
			JSONArray jsonArray = jsonObject.optJSONArray("Songs");
			if(jsonArray!=null){
				// Each array position adds one entry. optJSONObject returns null for a non-object
				// element, which JigsaalModel.builder skips, so that entry keeps null fields.
				// Three songs give a list of size three in array order.
				for(int i=0;i<jsonArray.length();i++){
					JigsaalModel jigsaalModel = new JigsaalModel();
					jigsaalModel.builder(jsonArray.optJSONObject(i));
					jigsaalModels.add(jigsaalModel);
				}
			}
		}
	}
	
}
