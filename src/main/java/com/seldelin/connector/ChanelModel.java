/*
 * Turns one channel JSON object into a model holding its id, name, menu list, scroll-news items
 * and a default module. Builder fills each part in turn: it hands the menu array to JsonUtil, maps
 * the scroll news inline, and passes the default module data to DefaultModel.Builder.
 */
package com.seldelin.connector;

import com.seldelin.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChanelModel {
	private int ChanelID;
	private String ChanelName;
	private List<ChanelMenuModel> ChanelMenu;
	private DefaultModel defaultModuleData;
	private List<ScrollNewsItemModel> ScrollNews;
	
	@SuppressWarnings("unchecked")
	public void  Builder(JSONObject jsonObject){
		ChanelID = jsonObject.optInt("ChanelID");
		ChanelName = jsonObject.optString("ChanelName");
		// The result of JsonUtil.objectFromJson is cast unchecked, which is why the method carries
		// the suppression annotation.
		ChanelMenu = (List<ChanelMenuModel>) JsonUtil.objectFromJson(jsonObject.optJSONArray("ChanelMenu"), "ChanelMenuModel");
		JSONArray scrollArray = jsonObject.optJSONArray("ScrollNews");
		// A new list is always assigned, so getScrollNews returns an empty list rather than null
		// when ScrollNews is absent.
		ScrollNews = new ArrayList<ScrollNewsItemModel>();
		if (scrollArray != null) {
			for (int i = 0; i < scrollArray.length(); i++) {
				ScrollNewsItemModel snim = new ScrollNewsItemModel();
				snim.setItemID(scrollArray.optJSONObject(i).optInt("ItemID"));
				snim.setPictureUrl(scrollArray.optJSONObject(i).optString("PictureUrl"));
				snim.setTitle(scrollArray.optJSONObject(i).optString("Title"));
				Action action = new Action();
				JSONObject actionObject =scrollArray.optJSONObject(i).optJSONObject("Action");
				// An item whose Action is missing is still added, but its action stays null.
				if(actionObject!=null){
					action.set__type(actionObject.optString("__type"));
					action.setItemID(actionObject.optInt("ItemID"));
					snim.setAction(action);
				}
				ScrollNews.add(snim);
			}
		}
		JSONObject defaultModuleDataObject = jsonObject.optJSONObject("DefaultModuleData");

		// A new DefaultModel replaces any previous one on every call.
		defaultModuleData = new DefaultModel();
		defaultModuleData.Builder(defaultModuleDataObject);
	}
	public String getChanelName() {
		return ChanelName;
	}
	public void setChanelName(String chanelName) {
		ChanelName = chanelName;
	}
	public int getChanelID() {
		return ChanelID;
	}
	public void setChanelID(int chanelID) {
		ChanelID = chanelID;
	}

	public DefaultModel getDefaultModuleData() {
		return defaultModuleData;
	}
	public void setDefaultModuleData(DefaultModel defaultModuleData) {
	
	}
	public List<ChanelMenuModel> getChanelMenu() {
		return ChanelMenu;
	}
	public void setChanelMenu(List<ChanelMenuModel> chanelMenu) {
		ChanelMenu = chanelMenu;
	}
	public List<ScrollNewsItemModel> getScrollNews() {
		return ScrollNews;
	}
	public void setScrollNews(List<ScrollNewsItemModel> scrollNews) {
		ScrollNews = scrollNews;
	}
}
