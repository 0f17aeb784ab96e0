/*
 * Audio stream screen. It reads a stream id from the launching intent, fetches that stream's model
 * off the UI thread, and starts playback of the returned URL through the shared MusicChangeTask
 * singleton. The play button either signals a play-state change when music is already playing or
 * requests playback of the fetched path. Play-state reports arrive through MusicProgressTask's
 * onIsplaying callback, which swaps the button icon. Both singletons hold this activity as a
 * listener from onCreate until onDestroy.
 */
package com.seldelin.xuudnebturulge;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.imr.mn.R;
import com.seldelin.connector.MusicModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.XuudNeburelegModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressListener;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.interfaces.OnMusicChangeListener;

public class MongolArajoActivity extends Activity implements MusicProgressListener, OnMusicChangeListener  {
	private Button play;
	/**
	 * Stream URL. It stays null until GetStreamTask delivers a non-null model, so a play click
	 * before then passes null to fireOnPlayLocalMusic.
	 */
	private String path;
	private AlternativeVerticalTextView nameTv;
	private Handler handler;
	/**
	 * Stream id from the intent; -1 means none was supplied.
	 */
	private int id = -1;
	private String name = "";
	private GetStreamTask getStreamTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mongol_arajo);
		MusicProgressTask.getInstance().addListener(this);
		MusicChangeTask.getInstance().addListener(this);
		initViews();
		getStreamTask = new GetStreamTask();
		getStreamTask.execute();
	}
	
	private void initViews(){
		handler = new Handler();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		id = this.getIntent().getIntExtra("", -1);
		if (id == -1){
			finish();
		}
		if (id == 1) {
			name = "";
		} else {
			name = "";
		}
		
		nameTv = (AlternativeVerticalTextView) findViewById(R.id.name);
		nameTv.setText(name);
		play = (Button) findViewById(R.id.play);
		// The initial icon reflects whether the shared player is already playing when the screen
		// opens.
		if (MusicProgressTask.getInstance().isPlaying()){
			play.setBackgroundResource(R.drawable.public_audio_stop);
		} else {
			play.setBackgroundResource(R.drawable.public_audio_play);
		}
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MusicProgressTask.getInstance().isPlaying()){
					MusicChangeTask.getInstance().fireOnPlaystatChanged();
				} else {
					fireMsg();
				}
			}
		});
	}

	
	private void fireMsg(){
		MusicChangeTask.getInstance().fireOnPlayLocalMusic(path);
		nameTv.setText(name);
	}
	
	@Override
	public void onMusicChanged(String URL, String name) {
	}
	@Override
	public void onSeekTo(int position) {
		
	}
	@Override
	public void onPlaystatChanged() {
	}
	@Override
	public void onMusicModelChanged(MusicModel m) {
	}
	@Override
	public void onPlayLocalMusic(String url) {
	}
	@Override
	public void onProgress(int progress, int max) {
		
	}
	@Override
	public void onStopPlay() {
		
	}
	@Override
	public void onStartPlay() {
		
	}
	@Override
	public void onIsplaying(final boolean isPlaying) {
		Log.e("", ""+isPlaying);
		// The handler was created on the UI thread in initViews, so posting moves the icon change
		// there, whichever thread reports the state.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isPlaying){
					play.setBackgroundResource(R.drawable.public_audio_stop);
				} else {
					play.setBackgroundResource(R.drawable.public_audio_play);
				}
			}
		});
		
	}
	
	public class GetStreamTask extends AsyncTask<Void, Void, XuudNeburelegModel>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected XuudNeburelegModel doInBackground(Void... arg0) {
			return ServiceConnector.getInstance().getStreamModel(id);
		}
		@Override
		protected void onPostExecute(XuudNeburelegModel result) {
			// A null model leaves path unset and starts nothing; otherwise playback begins as soon
			// as the URL arrives.
			if (result != null){
				path = result.getURL();
				fireMsg();
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// cancel(false) lets a running fetch finish but keeps onPostExecute from running, so no
		// playback starts after the screen is gone.
		getStreamTask.cancel(false);
		if (MusicProgressTask.getInstance().isPlaying()){
			MusicChangeTask.getInstance().fireStop();
		}
		// Unregistering stops both singletons from calling back into the destroyed activity.
		MusicProgressTask.getInstance().removeListener(this);
		MusicChangeTask.getInstance().removeListener(this);
	}
}
