/*
 * Registers with DownloadCtrlTask only while running, so stop messages reach it just for the
 * length of one download. Each chunk read is written at the running offset, and the new offset is
 * sent out as progress together with length.
 */
package com.seldelin.downloadservice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程: downloads the URL from byte start to the end into the file at that offset and
 * reports through DownloadProgressListenerTask, keyed by the URL's text. A DownloadCtrlTask
 * message equal to that text stops it; a new thread from the stored "now" resumes.
 */
public class MyDownloadThread extends Thread implements DownloadCtrlListener {

	private URL url;
	private int start;
	private int length;
	private File file;
	/**
	 * volatile because OnDownloadCtrlListener sets it from another thread while run() loops on it.
	 */
	private volatile boolean stop = false;

	public MyDownloadThread(URL url, int start, int length, File file) {
		this.url = url;
		this.start = start;
		this.length = length;
		this.file = file;
	}

	@Override
	public void run() {
		String downloadUrl = url.toString();
		DownloadCtrlTask.getInstatnce().addListener(this);
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-");
			InputStream is = conn.getInputStream();
			// A server that ignores the range sends the whole file.
			int now = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? start : 0;
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(now);
			byte[] buffer = new byte[8192];
			int len;
			while (!stop && (len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				now += len;
				DownloadProgressListenerTask.getInstance().fireMsgNowSize(now, length, downloadUrl);
			}
			raf.close();
			is.close();
			// A stopped download reports neither finish nor failure.
			if (!stop) {
				DownloadProgressListenerTask.getInstance().fireMsgFinishDownload(downloadUrl);
			}
		} catch (IOException e) {
			e.printStackTrace();
			DownloadProgressListenerTask.getInstance().fireMsgFiledDownload(downloadUrl);
		}
		DownloadCtrlTask.getInstatnce().removeListener(this);
	}

	@Override
	public void OnDownloadCtrlListener(String msg) {
		if (url.toString().equals(msg)) {
			stop = true;
		}
	}
}
