/*
 * Serializable record of one download, passed whole to TelisJuqugActivity as the "downloadModel"
 * extra. Besides the display fields, it keeps progress as strings: now is the downloaded byte
 * count used as the resume offset, and max is the total size. DownloadAdapter parses both and
 * falls back to defaults when parsing fails. The failure and finish flags are also stored as
 * strings.
 */
package com.seldelin.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {

	private String VideoPath;
	private String Title;
	private String VideoFace;
	private String IsVedio;
	private String ItemID;
	private String SingerName;
	private String IsFailed;
	private String IsFinished;
	private String now;
	private String max;

	public String getIsFailed() {
		return IsFailed;
	}

	public void setIsFailed(String isFailed) {
		IsFailed = isFailed;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	/**
	 * Alias of getIsFailed; both read the same field.
	 */
	public String getIsFiled() {
		return IsFailed;
	}

	/**
	 * Alias of setIsFailed; both write the same field.
	 */
	public void setIsFiled(String IsFailed) {
		this.IsFailed = IsFailed;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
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

	public String getIsVedio() {
		return IsVedio;
	}

	public void setIsVedio(String isVedio) {
		IsVedio = isVedio;
	}

	public String getIsFinished() {
		return IsFinished;
	}

	public void setIsFinished(String isFinished) {
		IsFinished = isFinished;
	}

}
