/*
 * Android service, both bound and started, that downloads a file whose URL arrives as the action
 * of the start intent. On each start it looks up the stored row for that URL, makes sure the
 * download folder on external storage exists, and runs download on a new thread. That thread reads
 * the content length and the resume offset and starts a MyDownloadThread, but only on Wi-Fi. While
 * the service is alive it listens for progress and finish events and writes them to the database
 * under the URL, so the URL has to match the row's VideoPath.
 */
package com.seldelin.downloadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.seldelin.download.DownloadModel;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载服务类
 * 
 * 
 */
public class DownloadService extends Service implements DownloadProgressListener {

	/**
	 * Overwritten by each download that starts, so it refers only to the most recent thread.
	 */
	public MyDownloadThread myDownloadThread;
	private DownloadDBHelper downloadDBHelper;

	private DownloadModel songObj;

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DownloadProgressListenerTask.getInstance().addListener(this);
		downloadDBHelper = new DownloadDBHelper(getApplicationContext());
		Log.e("", "Serivce onCreate");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			final String url = intent.getAction();
			Log.e("", "action = " + url);
			// Null when no row has this URL as its VideoPath.
			songObj = downloadDBHelper.selectDownload(url);
			// Each worker thread gets its own URL's row, not the shared field.
			final DownloadModel song = songObj;
			String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			absolutePath += "/Radio/DownLoad/";
			File file = new File(absolutePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			final File downloadFile = new File(absolutePath + url.substring(url.lastIndexOf('/') + 1)) ;
			if (url != null) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						download(url, downloadFile, song);
					}
				}).start() ;
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadProgressListenerTask.getInstance().removeListener(this);
		Log.e("", "Service onDestroy");
	}

	private void download(String url, File file, DownloadModel songObj) {
		URL mUrl;
		try {
			mUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			// The connection is opened only to read the length, which is -1 when the server does
			// not send one.
			int length = conn.getContentLength();
			conn.disconnect();
			int num = 0;
			// Resume offset: stored now "2048" gives 2048, and it stays 0 when the row is null or
			// the text is not a number.
			try {
				num = Integer.parseInt(songObj.getNow());
			} catch (Exception e) {
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Without Wi-Fi nothing starts and no failure event is fired.
			if (mWifi.isConnected()) {
				myDownloadThread = new MyDownloadThread(mUrl, num, length, file);
				myDownloadThread.start();
			} else {
				Log.e("wifi", "没有wifi");
			}

		} catch (MalformedURLException e) {
			// A malformed URL and a network error (below) both fire the failure event.
			DownloadProgressListenerTask.getInstance().fireMsgFiledDownload(url);
			Log.e("", "Filed");
			e.printStackTrace();
		} catch (IOException e) {
			DownloadProgressListenerTask.getInstance().fireMsgFiledDownload(url);
			e.printStackTrace();
		}

	}

	@Override
	public void onDownloadNowSize(int now, int max, String downloadUrl) {
		// Progress is stored as text, so now 512 and max 1024 become "512" and "1024".
		downloadDBHelper.update(downloadUrl, now + "", max + "");
	}

	@Override
	public void onDownloadFinish(String downloadUrl) {
		downloadDBHelper.finish(downloadUrl);
	}

	@Override
	public void onDownloadFiled(String downloadUrl) {

	}

	@Override
	public void onDownloadState(boolean isDown, String url) {

	}

}
