/*
 * Callbacks that MusicChangeTask delivers to each registered listener when a playback event is
 * fired.
 */
package com.seldelin.interfaces;

import com.seldelin.connector.MusicModel;

public interface OnMusicChangeListener {
    void onMusicChanged(String itemId,String faceUrl);
    void onMusicModelChanged(MusicModel musicModel);
    void onStartPlay();
    void onStopPlay();
    void onSeekTo(int progress);
    void onPlaystatChanged();
    void onPlayLocalMusic(String musicPath);
}
