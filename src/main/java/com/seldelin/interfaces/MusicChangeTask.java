/*
 * A process-wide hub for music playback events. getInstance lazily creates one shared object that
 * holds a list of OnMusicChangeListener. Each fire method walks that list in registration order
 * and calls the matching callback on every listener. Callers register with addListener and should
 * unregister with removeListener, since the singleton keeps a reference to each listener until it
 * is removed.
 */
package com.seldelin.interfaces;

import com.seldelin.connector.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class MusicChangeTask {
    private static MusicChangeTask instance;
    private List<OnMusicChangeListener> onMusicChangeListeners;
    private MusicChangeTask() {
        onMusicChangeListeners = new ArrayList<OnMusicChangeListener>();
    }
    public static MusicChangeTask getInstance() {
        if (instance == null) {
            instance = new MusicChangeTask();
        }
        return instance;
    }
    public void addListener(OnMusicChangeListener onMusicChangeListener) {
        if (onMusicChangeListener != null) {
            // Null is ignored, but duplicates are not checked, so a listener added twice receives
            // every event twice.
            onMusicChangeListeners.add(onMusicChangeListener);
        }
    }
    public void removeListener(OnMusicChangeListener onMusicChangeListener) {
        // List.remove(Object) drops only the first matching entry, so a listener added twice needs
        // two removals.
        if (onMusicChangeListeners.contains(onMusicChangeListener)) {
            onMusicChangeListeners.remove(onMusicChangeListener);
        }
    }
    public void fireOnMusicChanged(String itemId, String faceUrl) {
        // Callbacks must not add or remove listeners while this loop runs, because ArrayList's
        // iterator then throws ConcurrentModificationException; the same holds for every fire
        // method here.
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onMusicChanged(itemId, faceUrl);
        }
    }
    public void fireOnMusicModelhanged(MusicModel musicModel,String localPath) {
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onMusicModelChanged(musicModel);
        }
    }
    public void fireOnPlaystatChanged() {
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onPlaystatChanged();
        }
    }
    public void fireOnSeekTo(int progress) {
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onSeekTo(progress);
        }
    }
    public void fireOnPlayLocalMusic(String musicPath){
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onPlayLocalMusic(musicPath);
        }
    }
    public void fireStop() {
        for (OnMusicChangeListener onMusicChangeListener : onMusicChangeListeners) {
            onMusicChangeListener.onStopPlay();
        }

    }
}
