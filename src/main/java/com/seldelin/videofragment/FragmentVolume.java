/*
 * Shows a vertical seek bar bound to the music stream volume. onCreateView reads the stream's
 * maximum and current volume from AudioManager before initViews runs, so the bar opens at the
 * system level. Each progress change is written to the stream and the applied value is read back.
 */
package com.seldelin.videofragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.imr.mn.R;
import com.seldelin.controls.VerticalSeekBar;

public class FragmentVolume extends Fragment {
	private VerticalSeekBar volumeSeekbar;
	private AudioManager audiomanage;
	/**
	 * Both values are volume steps of the music stream. The bar's range is 0 to maxVolume, so for
	 * a maximum of 15, a bar at 7 sets step 7.
	 */
	private int maxVolume,nowVolume = 0;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_volume_, null);
		audiomanage = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		// 获取最大音乐音量
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前音量
		nowVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		initViews();
		return view;
	}

	private void initViews() {
		volumeSeekbar = (VerticalSeekBar) view.findViewById(R.id.volumeSeekbar);
		
		Log.e("maxVolume = "+maxVolume, "nowVolume = "+nowVolume);
		
		volumeSeekbar.setMax(maxVolume);
		// 初始化时为系统声音大小
		volumeSeekbar.setProgress(nowVolume);
		volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 设置音乐音量
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						0);
				// Reads back the volume the system actually applied and moves the bar to it.
				nowVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeSeekbar.setProgress(nowVolume);
				
			}
		});
	}

}
