/*
 * Keeps one shared list of control listeners and passes a text command to each of them in the
 * order they were added. Callers get the single instance through getInstatnce, register with
 * addListener, and fireMsg hands the message to every listener currently in the list.
 */
package com.seldelin.downloadservice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载控制任务的类
 * 
 * 
 */
public class DownloadCtrlTask {

	// 监听集合
	private List<DownloadCtrlListener> downloadCtrlListeners;
	// Downloadtask 单利
	private static DownloadCtrlTask instance;

	private DownloadCtrlTask() {
		// A copy-on-write list lets fireMsg walk a snapshot while other threads add or remove
		// listeners.
		downloadCtrlListeners = new CopyOnWriteArrayList<DownloadCtrlListener>();// 下载线程也增删
	}

	// 工具对象单利
	public static DownloadCtrlTask getInstatnce() {
		if (instance == null) {
			instance = new DownloadCtrlTask();
		}
		return instance;
	}

	/*
	 * 添加
	 */
	public void addListener(DownloadCtrlListener downloadCtrlListener) {
		if (downloadCtrlListener != null)
			downloadCtrlListeners.add(downloadCtrlListener);
	}

	/*
	 * 移除
	 */
	public void removeListener(DownloadCtrlListener downloadCtrlListener) {
		if (downloadCtrlListener != null)
			downloadCtrlListeners.remove(downloadCtrlListener);
	}

	/*
	 * 遍历
	 */
	public void fireMsg(String msg) {
		for (DownloadCtrlListener dcl : downloadCtrlListeners) {
			if (dcl != null)
				dcl.OnDownloadCtrlListener(msg);
		}
	}
}
