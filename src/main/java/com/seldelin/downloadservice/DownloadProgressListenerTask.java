/*
 * Single shared hub that relays download progress, completion, failure and state events to every
 * registered DownloadProgressListener. Producers call the fireMsg methods with the download URL,
 * and each event is delivered right away on the caller's thread, in the order the listeners were
 * added. DownloadService adds itself in onCreate and removes itself in onDestroy.
 */
package com.seldelin.downloadservice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadProgressListenerTask {
    List<DownloadProgressListener> downloadProgressListeners;
    // 单例
    private static DownloadProgressListenerTask instance;

    private DownloadProgressListenerTask() {
        downloadProgressListeners = new CopyOnWriteArrayList<>();

    }

    public static DownloadProgressListenerTask getInstance() {
        if (instance == null) {
            instance = new DownloadProgressListenerTask();

        }
        return instance;
    }

    // 添加
    public void addListener(DownloadProgressListener downloadProgressListener) {
        // Only the list is checked, not the listener, so whatever is passed here is called by
        // every fire method.
        if (downloadProgressListeners != null) {
            downloadProgressListeners.add(downloadProgressListener);
        }
    }

    // 移除
    public void removeListener(DownloadProgressListener downloadProgressListener) {
        if (downloadProgressListeners != null) {
            downloadProgressListeners.remove(downloadProgressListener);
        }
    }

    // 通知下载进度
    public void fireMsgNowSize(int now, int max, String downloadUrl) {
        // The list is copied on write, so a listener added or removed meanwhile (on any thread)
        // does not disturb this loop.
        for (DownloadProgressListener dpl : downloadProgressListeners) {
            // Listeners run one after another on the firing thread; an exception from one stops
            // delivery to the ones after it.
            dpl.onDownloadNowSize(now, max, downloadUrl);
        }
    }

    // 通知下载中断
    public void fireMsgFiledDownload(String downloadUrl) {
        for (DownloadProgressListener dpl : downloadProgressListeners) {
            dpl.onDownloadFiled(downloadUrl);
        }
    }

    /**
     * DownloadService reacts to this by marking the row with this URL as finished.
     */
    public void fireMsgFinishDownload(String downloadUrl) {
        for (DownloadProgressListener dpl : downloadProgressListeners) {
            dpl.onDownloadFinish(downloadUrl);
        }
    }

    public void fireMsgDownloadState(boolean isDown, String url) {
        for (DownloadProgressListener dpl : downloadProgressListeners) {
            dpl.onDownloadState(isDown, url);
        }
    }
}
