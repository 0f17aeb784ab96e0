/*
 * A lazily created singleton keeps the listener list. fireMessage calls each listener in
 * registration order, on the caller's thread.
 */
package com.seldelin.publicdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners that Globel.loginDatas has changed (the user info editors call it after a save).
 */
public class GlobelTask {
	private static GlobelTask instance;
	List<GlobelListener> globelListeners = new ArrayList<GlobelListener>();
	private GlobelTask()
	{
		
	}
	
	public static GlobelTask getinstent() {
		if (instance == null) {
			instance = new GlobelTask();
		}
		return instance;
	}
	
	public void addListener(GlobelListener globelListener)
	{
		// A listener that is added twice is kept once, so it hears each message only once.
		if (!globelListeners.contains(globelListener)) {
			globelListeners.add(globelListener);
		}
	}
	
	public void removeListener(GlobelListener globelListener)
	{
		globelListeners.remove(globelListener);
	}
	
	public void fireMessage()
	{
		for (GlobelListener globelListener: globelListeners) {
			globelListener.onGlobelChanged();
		}
	}
}
