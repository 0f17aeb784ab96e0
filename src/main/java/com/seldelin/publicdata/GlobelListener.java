/*
 * Called once per GlobelTask.fireMessage, on the thread that calls it.
 */
package com.seldelin.publicdata;

/**
 * Told by GlobelTask that Globel.loginDatas has changed.
 */
public interface GlobelListener {
	void onGlobelChanged();
}
