/*
 * Plain holder for an album's title, singer, start date, cover and a list of text article titles.
 * It has no JSON builder, so every field stays null until its setter runs.
 */
package com.seldelin.connector;

import java.util.List;

public class QomogModel {
	
	private List<TextArticleTitle> textArticleTitles;
	private String SingerName;
	private String StartDate;
	private String Title;
	private String AlbumFace;
	public String getAlbumFace() {
		return AlbumFace;
	}
	public void setAlbumFace(String albumFace) {
		AlbumFace = albumFace;
	}
	public List<TextArticleTitle> getTextArticleTitles() {
		return textArticleTitles;
	}
	/**
	 * Stores the given list reference, so later changes to that list show through the getter.
	 */
	public void setTextArticleTitles(List<TextArticleTitle> textArticleTitles) {
		this.textArticleTitles = textArticleTitles;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
    
}
