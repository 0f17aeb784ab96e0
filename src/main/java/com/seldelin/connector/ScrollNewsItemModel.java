/*
 * Maps a JSON array of scroll-news entries to a list of items, each with an id, title, picture URL
 * and optional action.
 */
package com.seldelin.connector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 滚动新闻列表
 * */
public class ScrollNewsItemModel {

	private Action action;
	private int ItemID;
	private String Title;
	private String PictureUrl;

	/**
	 * Always returns a new list, empty when the array is null or empty; one item is added per
	 * array position, in array order.
	 */
	public static List<ScrollNewsItemModel> Builder(JSONArray jsonArray) {
		List<ScrollNewsItemModel> scrollNewsItemModels = new ArrayList<ScrollNewsItemModel>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				ScrollNewsItemModel snim = new ScrollNewsItemModel();
				snim.setItemID(jsonArray.optJSONObject(i).optInt("ItemID"));
				snim.setPictureUrl(jsonArray.optJSONObject(i).optString(
						"PictureUrl"));
				snim.setTitle(jsonArray.optJSONObject(i).optString("Title"));
				Action action = new Action();
				JSONObject actionObject = jsonArray.optJSONObject(i)
						.optJSONObject("Action");
				// The Action is attached only when the entry has an Action object, with __type and
				// ItemID read from it; otherwise getAction returns null.
				if (actionObject != null) {
					action.set__type(actionObject.optString("__type"));
					action.setItemID(actionObject.optInt("ItemID"));
					snim.setAction(action);
				}
				scrollNewsItemModels.add(snim);
			}

		}
		return scrollNewsItemModels;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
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

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

}
