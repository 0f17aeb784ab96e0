package com.seldelin.downloadservice;

/**
 * 下载控制的listener
 * 
 * 
 */
public interface DownloadCtrlListener {
	/**
	 * 控制命令
	 */
	void OnDownloadCtrlListener(String msg);
}
