/*
 * onMusicChanged starts GetMusicTask, which fetches the MusicModel off the main thread, announces
 * it, and hands its audio path to play, which prepares the single MediaPlayer asynchronously.
 * onPrepared then starts playback and the progress loop. The prepared flag tells seek and resume
 * whether the player may be used. Every path that stops or restarts playback removes pending
 * progress posts first, so only one loop runs. The service registers with MusicChangeTask in
 * onCreate and unregisters in onDestroy before releasing the player.
 */
package com.seldelin.mp3;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.seldelin.connector.MusicModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.interfaces.OnMusicChangeListener;

/**
 * 音乐播放服务: plays what the audio screens ask for through MusicChangeTask with one
 * MediaPlayer, and reports the play state and, about once a second, the duration and position
 * through MusicProgressTask.
 */
public class MusicService extends Service implements OnMusicChangeListener {

	private MediaPlayer mediaPlayer;
	private boolean prepared = false;
	private Handler handler = new Handler();

	/**
	 * Reposts itself every second while the player is playing and stops by itself once it is
	 * paused or done; e.g. a 180000 ms track at 42000 ms reports (180000, 42000).
	 */
	private Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				MusicProgressTask.getInstance().fireMsg(mediaPlayer.getDuration(),
						mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Set only here, once preparation has finished; start and seekTo are valid only
				// from this point.
				prepared = true;
				mp.start();
				// Removing first keeps a single progress loop even if a runnable from an earlier
				// track is still queued.
				handler.removeCallbacks(progress);
				handler.post(progress);
			}
		});
		// Also called after an error that no error listener handles.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the play state is reported here; the progress loop ends on its own because
				// isPlaying is now false.
				MusicProgressTask.getInstance().fireIsPlaying(false);
			}
		});
		MusicChangeTask.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		MusicChangeTask.getInstance().removeListener(this);
		handler.removeCallbacks(progress);
		mediaPlayer.release();
		super.onDestroy();
	}

	/** Starts the path (a file or a stream URL); playback begins once it is prepared. */
	private void play(String path) {
		// Cleared before switching source, so a seek or resume that arrives during preparation is
		// ignored.
		prepared = false;
		handler.removeCallbacks(progress);
		try {
			// reset returns the player to the idle state from any state, which setDataSource
			// requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			// The track counts as playing from the moment preparation starts, before onPrepared
			// runs.
			MusicProgressTask.getInstance().fireIsPlaying(true);
		} catch (Exception e) {
			e.printStackTrace();
			MusicProgressTask.getInstance().fireIsPlaying(false);
		}
	}

	@Override
	public void onMusicChanged(String itemId, String faceUrl) {
		new GetMusicTask().execute(itemId);
	}

	private class GetMusicTask extends AsyncTask<String, Void, MusicModel> {
		@Override
		protected MusicModel doInBackground(String... params) {
			return ServiceConnector.getInstance().getMusicById(params[0]);
		}

		@Override
		protected void onPostExecute(MusicModel result) {
			if (result != null) {
				// Listeners learn the new model before playback starts, and the progress task gets
				// its item id before any progress is reported.
				MusicChangeTask.getInstance().fireOnMusicModelhanged(result, null);
				MusicProgressTask.getInstance().setItemID(result.getItemID());
				play(result.getAudioPath());
			}
		}
	}

	@Override
	public void onMusicModelChanged(MusicModel musicModel) {
	}

	@Override
	public void onStartPlay() {
	}

	@Override
	public void onStopPlay() {
		prepared = false;
		handler.removeCallbacks(progress);
		mediaPlayer.reset();
		MusicProgressTask.getInstance().fireIsPlaying(false);
	}

	@Override
	public void onSeekTo(int progress) {
		// Seeks that arrive before onPrepared are dropped rather than sent to a player that is
		// still preparing.
		if (prepared) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onPlaystatChanged() {
		// Acts as a toggle: a playing player pauses; a paused one resumes only if its source is
		// prepared, so after onStopPlay or during preparation the toggle does nothing.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			MusicProgressTask.getInstance().fireIsPlaying(false);
		} else if (prepared) {
			mediaPlayer.start();
			handler.removeCallbacks(progress);
			handler.post(progress);
			MusicProgressTask.getInstance().fireIsPlaying(true);
		}
	}

	@Override
	public void onPlayLocalMusic(String musicPath) {
		play(musicPath);
	}
}
