/*
 * Holds one track's audio path, lyrics, credits, dates and counters, filled from JSON by Builder.
 * It implements Serializable, and every field is a String or int, so an instance can be written
 * with Java serialization as it is. Builder routes each value through the matching setter rather
 * than assigning fields directly.
 */
package com.seldelin.connector;

import java.io.Serializable;

import org.json.JSONObject;

public class MusicModel implements Serializable{

	private String AudioPath;
	private int Audio_DownNum;
	private int ItemID;
	private String Lyric;
	private String LyricAuthor;
	private int ModuleID;
	private int PageID;
	private String Performers;
	private String Recitation;
	private String ShareURL;
	private String SingerName;
	private String StartDate;
	private String StartHit;
	/**
	 * StartHit is text while hit and Audio_DownNum are ints, so a numeric StartHit value arrives
	 * through optString in its text form.
	 */
	private String Title;
	private String TunesAuthor;
	private String _StartDate;
	/**
	 * Read from the lowercase JSON key hit.
	 */
	private int hit;
	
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

	/**
	 * Overwrites all seventeen fields; each setter only assigns, so the order of the calls does
	 * not change the result. Missing keys give empty strings or 0, so {"Title":"X","hit":5} leaves
	 * AudioPath "" and ItemID 0 with hit 5. A null argument throws NullPointerException.
	 */
	public void Builder(JSONObject jsonObject) {
		// _StartDate comes from its own underscored key, separate from StartDate.
		set_StartDate(jsonObject.optString("_StartDate"));
		setAudio_DownNum(jsonObject.optInt("Audio_DownNum"));
		setAudioPath(jsonObject.optString("AudioPath"));
		setHit(jsonObject.optInt("hit"));
		setItemID(jsonObject.optInt("ItemID"));
		setLyric(jsonObject.optString("Lyric"));
		setLyricAuthor(jsonObject.optString("LyricAuthor"));
		setPerformers(jsonObject.optString("Performers"));
		setRecitation(jsonObject.optString("Recitation"));
		setSingerName(jsonObject.optString("SingerName"));
		setStartDate(jsonObject.optString("StartDate"));
		setStartHit(jsonObject.optString("StartHit"));
		setTitle(jsonObject.optString("Title"));
		setTunesAuthor(jsonObject.optString("TunesAuthor"));
		setShareURL(jsonObject.optString("ShareURL"));
		setModuleID(jsonObject.optInt("ModuleID"));
		setPageID(jsonObject.optInt("PageID"));
	}

	public String getShareURL() {
		return ShareURL;
	}

	/**
	 * The parameter shadows the field, hence the this qualifier.
	 */
	public void setShareURL(String ShareURL) {
		this.ShareURL = ShareURL;
	}

	public String getAudioPath() {
		return AudioPath;
	}

	public void setAudioPath(String audioPath) {
		AudioPath = audioPath;
	}

	public int getAudio_DownNum() {
		return Audio_DownNum;
	}

	public void setAudio_DownNum(int audio_DownNum) {
		Audio_DownNum = audio_DownNum;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

	public String getLyric() {
		return Lyric;
	}

	public void setLyric(String lyric) {
		Lyric = lyric;
	}

	public String getLyricAuthor() {
		return LyricAuthor;
	}

	public void setLyricAuthor(String lyricAuthor) {
		LyricAuthor = lyricAuthor;
	}

	public String getPerformers() {
		return Performers;
	}

	public void setPerformers(String performers) {
		Performers = performers;
	}

	public String getRecitation() {
		return Recitation;
	}

	public void setRecitation(String recitation) {
		Recitation = recitation;
	}

	public String getSingerName() {
		return SingerName;
	}

	public void setSingerName(String singerName) {
		SingerName = singerName;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getStartHit() {
		return StartHit;
	}

	public void setStartHit(String startHit) {
		StartHit = startHit;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTunesAuthor() {
		return TunesAuthor;
	}

	public void setTunesAuthor(String tunesAuthor) {
		TunesAuthor = tunesAuthor;
	}

	public String get_StartDate() {
		return _StartDate;
	}

	public void set_StartDate(String _StartDate) {
		this._StartDate = _StartDate;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	
}
