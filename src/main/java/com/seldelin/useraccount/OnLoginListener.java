/*
 * Callback that LoginListenerTask.fireMsg invokes with the parsed profile after a successful
 * login.
 */
package com.seldelin.useraccount;

public interface OnLoginListener {
	void onLogined(LoginDatas loginDatas);
}
