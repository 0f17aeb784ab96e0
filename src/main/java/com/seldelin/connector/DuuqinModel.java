/*
 * Holds one singer entry: integer id, name and picture URL. The adapter shows the name and picture
 * and passes the id on when a singer is tapped.
 */
package com.seldelin.connector;

/**
 * One singer of a singer list (Singers of a SingerModule): id, name and picture.
 */
public class DuuqinModel {

	private int SingerID;
	private String SingerName;
	private String SingerPicture;

	public int getSingerID() {
		return SingerID;
	}

	public void setSingerID(int singerID) {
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
}
