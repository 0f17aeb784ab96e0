/*
 * Callbacks for playback progress and play state, delivered by MusicProgressTask.
 */
package com.seldelin.interfaces;

public interface MusicProgressListener {
    void onProgress(int duration, int currentPostion);

    void onIsplaying(boolean isplay);
}
