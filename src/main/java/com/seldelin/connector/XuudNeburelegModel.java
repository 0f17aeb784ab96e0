/*
 * Holds a live stream's name, type and URL, filled by Builder from the Data object that
 * ServiceConnector.getStreamModel fetches.
 */
package com.seldelin.connector;

import org.json.JSONObject;

public class XuudNeburelegModel {
	
	public String getStreamName() {
		return StreamName;
	}
	public void setStreamName(String streamName) {
		StreamName = streamName;
	}
	public int getStreamType() {
		return StreamType;
	}
	public void setStreamType(int streamType) {
		StreamType = streamType;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	private String StreamName;
	private int StreamType;
	private String URL;
	
	/**
	 * Missing keys become "" for the strings and 0 for StreamType.
	 */
	public void Builder(JSONObject jsonObject) {
		StreamName = jsonObject.optString("StreamName");
		StreamType = jsonObject.optInt("StreamType");
		URL = jsonObject.optString("URL");
	}
}
