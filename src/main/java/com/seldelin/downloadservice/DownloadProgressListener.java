package com.seldelin.downloadservice;

/**
 * 下载进度接口
 * 
 * 
 */
public interface DownloadProgressListener {
	/**
	 * 获得当前的已下载的长度
	 */
	public void onDownloadNowSize(int now, int total, String downloadUrl);

	/**
	 * 下载完成
	 */
	public void onDownloadFinish(String downloadUrl);

	/**
	 * 下载中断
	 */
	public void onDownloadFiled(String downloadUrl);
	
	/**
	 * 是否下载中
	 */
	public void onDownloadState(boolean isDown,String url);
}
