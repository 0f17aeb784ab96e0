/*
 * Process-wide static state: shared login data, edit-mode constants for the profile editors, and a
 * selected index starting at -1.
 */
package com.seldelin.publicdata;

import com.seldelin.useraccount.LoginDatas;

public class Globel {
	public static LoginDatas loginDatas = new LoginDatas();
	public static final int NAMEMODE = 0;
	public static final int EMAILMODE = 1;
	public static final int INDRADAUCTIONMODE = 2;
	public static int selectedItem = -1;
}
