/*
 * Lazily created process-wide registry of OnLoginListener objects. LoginedActivity adds itself on
 * creation and removes itself on destroy, and LoginActivity calls fireMsg after a successful
 * login. Nothing is synchronized.
 */
package com.seldelin.useraccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录监听
 */
public class LoginListenerTask {
	private static LoginListenerTask instance;
	List<OnLoginListener> onLoginListeners = new ArrayList<OnLoginListener>();
	private LoginListenerTask()
	{
		
	}
	
	public static LoginListenerTask getInstance() {
		if (instance == null) {
			instance = new LoginListenerTask();
		}
		return instance;
	}
	
	public void addListener(OnLoginListener onLoginListener)
	{
		// contains uses equals, so registering the same listener twice keeps a single entry.
		if (!onLoginListeners.contains(onLoginListener)) {
			onLoginListeners.add(onLoginListener);
		}
	}
	
	public void removeListener(OnLoginListener onLoginListener)
	{
		if (onLoginListeners.contains(onLoginListener)) {
			onLoginListeners.remove(onLoginListener);
		}
	}
	
	public void fireMsg(LoginDatas loginDatas)
	{
		// Listeners must not add or remove entries during this loop, or the ArrayList iterator
		// throws ConcurrentModificationException.
		for (OnLoginListener onLoginListener: onLoginListeners) {
			onLoginListener.onLogined(loginDatas);
		}
	}
}
