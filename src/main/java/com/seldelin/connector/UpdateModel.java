/*
 * Carries the server's update answer. UpdateActivity compares VersionCode with the installed
 * version code, and only when it is greater does it show VersionName and Descrition and open
 * DownloadAddress on tap.
 */
package com.seldelin.connector;

/**
 * The server's newest version (version_info.json): description, download address, version
 * code and name.
 */
public class UpdateModel {

	private String Descrition;
	private String DownloadAddress;
	/**
	 * An int compared numerically, so code 12 is newer than code 9 whatever the version names say.
	 */
	private int VersionCode;
	private String VersionName;

	public String getDescrition() {
		return Descrition;
	}

	public void setDescrition(String descrition) {
		Descrition = descrition;
	}

	public String getDownloadAddress() {
		return DownloadAddress;
	}

	public void setDownloadAddress(String downloadAddress) {
		DownloadAddress = downloadAddress;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
}
