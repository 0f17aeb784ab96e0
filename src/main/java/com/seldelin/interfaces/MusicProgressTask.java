/*
 * A lazily created singleton that broadcasts playback progress and play state to registered
 * MusicProgressListeners. It also keeps the last play flag and an item id for later lookup.
 * fireIsPlaying stores its flag before notifying, so isPlaying() returns the last value fired.
 * fireMsg stores nothing.
 */
package com.seldelin.interfaces;

import java.util.ArrayList;
import java.util.List;

public class MusicProgressTask {
    private static MusicProgressTask instance;
    private List<MusicProgressListener> musicProgressListeners;
    private boolean isPlaying=false;
    /**
     * Holds -1 until setItemID is called; nothing else in this class changes it.
     */
    private int itemID=-1;

    private MusicProgressTask() {
        musicProgressListeners = new ArrayList<MusicProgressListener>();
    }

    public static MusicProgressTask getInstance() {
        if (instance == null) {
            instance = new MusicProgressTask();
        }
        return instance;
    }

    public void addListener(MusicProgressListener musicProgressListener) {
        // Null is ignored and duplicates are allowed, so the same listener can be notified more
        // than once per event.
        if (musicProgressListener != null) {
            musicProgressListeners.add(musicProgressListener);
        }
    }

    public void removeListener(MusicProgressListener musicProgressListener) {
        if (musicProgressListeners.contains(musicProgressListener)) {
            musicProgressListeners.remove(musicProgressListener);
        }
    }

    public void fireMsg(int duration, int currentPosition) {
        for (MusicProgressListener musicProgressListener : musicProgressListeners
                ) {
            musicProgressListener.onProgress(duration, currentPosition);
        }
    }

    public void fireIsPlaying(boolean isPlaying) {
        // Stored before the loop, so a listener that calls isPlaying() from its callback already
        // sees the new value.
        this.isPlaying = isPlaying;
        for (MusicProgressListener musicProgressListener : musicProgressListeners
                ) {
            musicProgressListener.onIsplaying(isPlaying);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getItemID(){
        return itemID;
    }

    public void setItemID(int itemID){
        this.itemID=itemID;
    }
}
