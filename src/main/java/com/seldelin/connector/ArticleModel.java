/*
 * Mutable holder for one article record, filled either field by field through its setters or all
 * at once from a JSON object by builder. The getters return whatever was last stored, so a fresh
 * instance reports null strings and zero numbers until one of those paths runs.
 */
package com.seldelin.connector;

import org.json.JSONObject;

public class ArticleModel {
	private String Abstract;
	private String AddDate;
	private String Author;
	private String Description;
	private String Editor;
	/**
	 * Hits, ItemID, ModuleID and PageID are ints, so builder reads them with optInt; every other
	 * field is text.
	 */
	private int Hits;
	private int ItemID;
	private String KeyWord;
	private String Linguister;
	private int ModuleID;
	private int PageID;
	private String ShareURL;
	private String Source;
	private String Title;

	public String getAbstract() {
		return Abstract;
	}

	public void setAbstract(String abstract1) {
		Abstract = abstract1;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEditor() {
		return Editor;
	}

	public void setEditor(String editor) {
		Editor = editor;
	}

	public int getHits() {
		return Hits;
	}

	public void setHits(int hits) {
		Hits = hits;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public String getLinguister() {
		return Linguister;
	}

	public void setLinguister(String linguister) {
		Linguister = linguister;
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

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Overwrites every field from the same-named JSON key. optString yields an empty string for a
	 * missing key and optInt yields 0 for a missing or non-numeric one, so {"Title":"A"} gives
	 * Title "A", Author "" and Hits 0; no field keeps its previous value. A null argument throws
	 * NullPointerException at the first read.
	 */
	public void builder(JSONObject jsonObject) {
		Abstract = jsonObject.optString("Abstract");
		AddDate = jsonObject.optString("AddDate");
		Author = jsonObject.optString("Author");
		Description = jsonObject.optString("Description");
		Editor = jsonObject.optString("Editor");
		Hits = jsonObject.optInt("Hits");
		ItemID = jsonObject.optInt("ItemID");
		KeyWord = jsonObject.optString("KeyWord");
		Linguister = jsonObject.optString("Linguister");
		ModuleID = jsonObject.optInt("ModuleID");
		PageID = jsonObject.optInt("PageID");
		ShareURL = jsonObject.optString("ShareURL");
		Source = jsonObject.optString("Source");
		Title = jsonObject.optString("Title");
	}
}
