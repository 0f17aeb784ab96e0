/*
 * Holds one photo's full and compressed image URLs, description, module and page ids and share
 * link. Its fields are set either by the setters or from JSON by builder.
 */
package com.seldelin.connector;

import org.json.JSONObject;

public class PhotoAlbumModel {

	private String CompressedImageUrl;
	private String Description;
	private String ImageUrl;
	private int ModuleID;
	private int PageID;
	private String ShareURL;

	public String getCompressedImageUrl() {
		return CompressedImageUrl;
	}

	public void setCompressedImageUrl(String compressedImageUrl) {
		CompressedImageUrl = compressedImageUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getModuleID() {
		return ModuleID;
	}

	public void setModuleID(int moduleID) {
		ModuleID = moduleID;
	}

	public int getPageID() {
		return PageID;
	}

	public void setPageID(int pageID) {
		PageID = pageID;
	}

	public String getShareURL() {
		return ShareURL;
	}

	public void setShareURL(String shareURL) {
		ShareURL = shareURL;
	}

	/**
	 * Overwrites all six fields from same-named keys. Missing keys give empty strings and 0, so
	 * {"ImageUrl":"a.jpg"} leaves CompressedImageUrl "" and PageID 0. A null argument throws
	 * NullPointerException.
	 */
	public void builder(JSONObject jsonObject) {
		CompressedImageUrl = jsonObject.optString("CompressedImageUrl");
		Description = jsonObject.optString("Description");
		ImageUrl = jsonObject.optString("ImageUrl");
		ModuleID = jsonObject.optInt("ModuleID");
		PageID = jsonObject.optInt("PageID");
		ShareURL = jsonObject.optString("ShareURL");
	}
}
