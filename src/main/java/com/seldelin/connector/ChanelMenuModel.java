/*
 * Holds one menu entry of a channel: the module's integer id and its displayed title text.
 */
package com.seldelin.connector;

/**
 * One entry of a channel's module menu (ChanelMenu): the module id and its title. JsonUtil
 * fills it through setID and setText.
 */
public class ChanelMenuModel {

	private int ID;
	private String Text;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}
}
