/*
 * Plays a video looked up by item ID inside a fragment, with play/pause, a seek bar, a time label,
 * full-screen switching, share, download and favourite actions. onCreateView inflates the layout
 * and wires the controls through initViews and initSeekbar, then runs GetVedioTask. That task
 * fetches the video in the background and hands it to setNameAndUrl on the main thread, which sets
 * the path and starts playback. Once the player is prepared, a handler runnable refreshes the seek
 * bar, buffer marker, spinner and time label every second until onStop removes it. The host can
 * switch videos with setItemID, play a downloaded file with startVedio, or change the layout with
 * fulllScreen.
 */
package com.seldelin.videofragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.imr.mn.R;
import com.seldelin.common.Contract;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.download.DortaiModel;
import com.seldelin.download.DownloadModel;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadService;
import com.seldelin.utils.MyDortaiSqlHaper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentVideo extends Fragment {

	private Handler handler = new Handler();
	private Runnable runnable = null;
	private SeekBar seekBar;
	private Button btnPlay, full;
	private FullVideoView videoView;
	private LinearLayout topLayout, bottomLayout;
	private String name = "";
	private String url = "";
	private View baseView;
	/**
	 * True while the overlay controls are hidden. Each touch on the video flips it before
	 * showOrHiden applies it.
	 */
	private boolean controlsHidden = false;
	/**
	 * True for the portrait window layout and false for landscape full screen. The full button and
	 * fulllScreen both write it.
	 */
	private boolean windowed = true;
	/**
	 * Set while the user drags the seek bar, so the seek happens once on release and not on each
	 * progress step.
	 */
	private boolean fromUser = false;
	/**
	 * Stays empty until the player is prepared. onResume tests for the empty value to know whether
	 * progress updates may restart.
	 */
	private String duration = "";
	private TextView time;
	private ProgressBar progressBar;
	private float hight = 0;
	/**
	 * Playback position in milliseconds saved by onStop and sought to by onResume. It is 0 before
	 * the first stop, so playback then starts from the beginning.
	 */
	private int progress = 0;
	private LinearLayout volumeLayout;
	private AlternativeVerticalTextView tvName;
	private Button share,  download, favorite;
	private String itemID;
	private VedioModule vedioModule;
	private RelativeLayout relativeLayout;
	/**
	 * When false, the buffering spinner is never shown or hidden by the update runnable. The host
	 * sets it through isHaveProgeressBar.
	 */
	private boolean isHaveProgressBar = true;
	private String vedioFace;//视频图片
	private String shareUrl;
	Timer timer;
	TimerTask timerTask;

	public VedioModule getVedioModule() {
		return vedioModule;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.view_fragment_video, null);
		initViews();

		new GetVedioTask().execute();

		return baseView;
	}

	/**
	 * 初始化控件和点击事件
	 */
	private void initViews() {
		progressBar = (ProgressBar) baseView.findViewById(R.id.progressBar1);
		download = (Button) baseView.findViewById(R.id.download);
		
		// The ID comes from the hosting activity's intent extra "itemID". GetVedioTask reads this
		// field in the background.
		itemID = getActivity().getIntent().getStringExtra("itemID");
		volumeLayout = (LinearLayout) baseView.findViewById(R.id.volumeLayout);
		time = (TextView) baseView.findViewById(R.id.time);
		videoView = (FullVideoView) baseView.findViewById(R.id.video);
		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
							@Override
							public void onBufferingUpdate(MediaPlayer arg0,
									int percent) {
								seekBar.setSecondaryProgress(percent);
								Log.e("", "arg1 = " + percent);
							}
						});
					}
				});
		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		// The same Contract.VIDEO_HIGHT height is applied again when fulllScreen returns to the
		// window layout.
		layoutParams.height = Contract.VIDEO_HIGHT;
		videoView.setLayoutParams(layoutParams);
		topLayout = (LinearLayout) baseView.findViewById(R.id.toplayout);
		bottomLayout = (LinearLayout) baseView.findViewById(R.id.bottomlayout);
		tvName = (AlternativeVerticalTextView) baseView.findViewById(R.id.name);
		btnPlay = (Button) baseView.findViewById(R.id.play);
		full = (Button) baseView.findViewById(R.id.full);
		share = (Button) baseView.findViewById(R.id.share);
		download = (Button) baseView.findViewById(R.id.download);
		favorite = (Button) baseView.findViewById(R.id.favorite);

		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until GetVedioTask has delivered a module, and a download also
				// needs mounted external storage.
				if (vedioModule != null) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						DownloadModel downloadModel = new DownloadModel();
						downloadModel.setIsFinished("false");
						downloadModel.setIsVedio("true");
						downloadModel.setItemID(vedioModule.getItemID());
						downloadModel.setSingerName(vedioModule.getSingerName());
						downloadModel.setTitle(vedioModule.getTitle());
						downloadModel.setVideoFace(vedioModule
								.getVideoFace());
						downloadModel.setIsFiled("false");
						String path = vedioModule.getVideoPath();
						downloadModel.setVideoPath(path);
						new DownloadDBHelper(getActivity())
								.inserDownloadingDurstDB(downloadModel);
						Intent intent = new Intent().setClass(getActivity(),
								DownloadService.class);
						// The remote video path travels to DownloadService as the intent action,
						// after the matching record has been inserted into the download database.
						intent.setAction(path);
						getActivity().startService(intent);
						Toast.makeText(getActivity(), "start download", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getActivity(), "error",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the loaded video's fields as a favourite record and confirms with a short
				// toast.
				if (vedioModule != null) {
					Toast.makeText(getActivity(), "\u5df2\u6536\u85cf", Toast.LENGTH_SHORT)
							.show();
					MyDortaiSqlHaper myDortaiSqlHaper = new MyDortaiSqlHaper(
							getActivity());
					DortaiModel dortaiModel = new DortaiModel();
					dortaiModel.setIsVedio("true");
					// The item ID of the video shown, which setItemID() may already have replaced.
					dortaiModel.setItemID(vedioModule.getItemID());
					dortaiModel
							.setSingerName(vedioModule.getSingerName());
					dortaiModel.setTitle(vedioModule.getTitle());
					dortaiModel.setVideoFace(vedioModule
							.getVideoFace());
					myDortaiSqlHaper.insertDB(dortaiModel);
				}
			}
		});

		initSeekbar();
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button background shows the action the next tap will perform: the play icon
				// while paused and the stop icon while playing.
				if (videoView.isPlaying()) {
					// stop
					videoView.pause();
					btnPlay.setBackgroundResource(R.drawable.public_video_play);
				} else {
					videoView.start();
					btnPlay.setBackgroundResource(R.drawable.public_video_stop);
				}
			}
		});

		full.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped before it is passed. From the window layout, the first tap
				// passes false and switches to landscape full screen.
				fulllScreen((windowed = !windowed));

			}
		});

		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch toggles the controls. Returning false leaves the event unconsumed.
				controlsHidden = !controlsHidden;
				showOrHiden();
				return false;
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showShare();
			}
		});
	}

	/**
	 * 进度条
	 */
	private void initSeekbar() {
		seekBar = (SeekBar) baseView.findViewById(R.id.seekBar1);

		runnable = new Runnable() {
			@Override
			public void run() {

				// The seek bar's maximum is the duration in milliseconds, so the position in
				// milliseconds can be used directly as progress.
				int current = videoView.getCurrentPosition();
				seekBar.setProgress(current);

				Log.e("", "videoView.getBufferPercentage() = "
						+ videoView.getBufferPercentage() + "  current = "
						+ videoView.getCurrentPosition());

				// Turns the buffer percentage into milliseconds on the same scale as the progress.
				// For example, 40% of a 200000 ms video marks 80000.
				seekBar.setSecondaryProgress(videoView.getBufferPercentage()
						* videoView.getDuration() / 100);

				if (isHaveProgressBar) {

					// Shows the spinner while playback has passed the buffered point. For example,
					// a position of 90000 ms against 80000 ms buffered shows it, and 70000 ms
					// hides it.
					if (videoView.getBufferPercentage() * videoView.getDuration()
							/ 100 < videoView.getCurrentPosition()) {
						progressBar.setVisibility(View.VISIBLE);
					} else {
						progressBar.setVisibility(View.GONE);
					}
				}
				time.setText(getTimeString(current) + "/" + duration);
				

				// Reschedules itself each second on the main-thread handler. The first post
				// happens once the video is prepared; onStop() ends it and onResume() starts it again.
				handler.postDelayed(runnable, 1000);
			}
		};

		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer arg0) {
						// The duration is cached as text once per preparation, so each tick only
						// formats the current position.
						duration = getTimeString(videoView.getDuration());
						seekBar.setMax(videoView.getDuration());
						// One update chain at a time, also when a video is prepared again.
						handler.removeCallbacks(runnable);
						handler.post(runnable);
					}
				});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Releases that come without a user change do nothing. After a drag, playback
				// resumes if paused and jumps to the dropped position.
				if (fromUser) {

					if (!videoView.isPlaying()) {
						videoView.start();
					}

					btnPlay.setBackgroundResource(R.drawable.public_video_stop);
					videoView.seekTo(seekBar.getProgress());

					fromUser = false;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean byUser) {

				// Changes made by the update runnable arrive with byUser false and so never mark a
				// seek.
				if (byUser) {

					fromUser = true;
				}
			}
		});
	}

	/**
	 * 获取时间字符串 (mm:ss)
	 * 
	 * @param duration
	 * @return
	 */
	private String getTimeString(int duration) {

		// Milliseconds are converted to whole seconds and then split into minutes and seconds. For
		// example, 3725000 ms gives 3725 s, then 62 minutes reduced to 2 by the modulo, and 5 s,
		// giving "02:05". Whole hours are not part of the text.
		int time = duration / 1000;
		int m = time / 60;
		int h = m / 60;
		int s = time % 60;
		m = m % 60;
		return String.format("%02d:%02d", m, s);
	}

	/**
	 * 设置链接和名字
	 * 
	 * @param name
	 * @param url
	 */
	public void setNameAndUrl(String name, String url, String vedioFace, String shareUrl) {
		// Setting a new path restarts preparation, so the prepared listener resets the duration
		// and the update chain for the new video.
		videoView.setVideoPath(url);
		tvName.setText(name);
		this.vedioFace = vedioFace;
		this.shareUrl = shareUrl;
		videoView.start();
	}

	/**
	 * 控制菜单 是否隐藏
	 */
	private void showOrHiden() {
		// Hiding the controls also hides the volume panel and the title, and showing them brings
		// all four back together.
		if (controlsHidden) {
			volumeLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			tvName.setVisibility(View.GONE);
		} else {

			volumeLayout.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @param windowed
	 *            false: 全屏横向显示; true: 恢复竖屏窗口显示
	 */
	public void fulllScreen(boolean windowed) {
		Log.e("", "" + windowed);
		this.windowed = windowed;

		// Full screen stretches the video to all four parent edges and asks the activity for
		// landscape orientation.
		if (!windowed) {
			full.setBackgroundResource(R.drawable.public_video_unfullscreen);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			videoView.setLayoutParams(layoutParams);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else {

			if (hight == 0) {
				hight = getActivity().getWindowManager().getDefaultDisplay()
						.getHeight();
			}
			full.setBackgroundResource(R.drawable.public_video_fullscreen);

			// The window layout restores the fixed Contract.VIDEO_HIGHT height anchored to the top
			// and returns the activity to portrait.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Contract.VIDEO_HIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			videoView.setLayoutParams(lp);

			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes from the position saved in onStop.
		videoView.seekTo(progress);
		videoView.start();
		// The progress updates ended in onStop() go on once a video has been prepared.
		if (!duration.equals("")) {
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Keeps the position for onResume and stops the update chain, so no ticks run while the
		// fragment is stopped.
		progress = seekBar.getProgress();
		handler.removeCallbacks(runnable);
	}

	/**
	 * 根据itemID切换视频
	 * 
	 * @param itemID
	 */
	public void setItemID(String itemID) {
		// The field must be set before execute, because doInBackground reads itemID when it runs.
		this.itemID = itemID;
		new GetVedioTask().execute();
	}

	private void showShare() {
		// Shares the stored share URL as title link, text and URL, with the video image as
		// picture. Both values are set by setNameAndUrl, so before a video has loaded they are
		// null.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 设置分享内容
		oks.setTitle("视频");
		oks.setTitleUrl(shareUrl); // 标题的超链接
		oks.setText(shareUrl);
		oks.setUrl(shareUrl);
		oks.setImageUrl(vedioFace);
		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * 播放器播放下载完成的视频
	 * 
	 * @param downloadModel
	 */
	public void startVedio(DownloadModel downloadModel) {
		// Builds the local file path from the external storage root, "/Radio/DownLoad/", and the
		// last segment of the remote path. For example, ".../clips/a.mp4" maps to
		// "<root>/Radio/DownLoad/a.mp4". The directory is created if it does not exist.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		path += "/Radio/DownLoad/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		path += downloadModel.getVideoPath().substring(
				downloadModel.getVideoPath().lastIndexOf('/') + 1);

		videoView.setVideoPath(path);
		tvName.setText(downloadModel.getTitle());
		videoView.start();
	}

	public void isHaveProgeressBar(boolean isHaveProgressBar) {
		this.isHaveProgressBar = isHaveProgressBar;
	}

	/**
	 * Fetches the module for the current itemID off the main thread. onPostExecute runs on the
	 * main thread, where it may touch the views.
	 */
	private class GetVedioTask extends AsyncTask<Void, Void, VedioModule> {

		@Override
		protected VedioModule doInBackground(Void... arg0) {
			VedioModule vedioModule = ServiceConnector.getInstance()
					.getVedioById(itemID);
			return vedioModule;
		}

		@Override
		protected void onPostExecute(VedioModule result) {
			super.onPostExecute(result);
			// A null result leaves the previous module and video in place.
			if (result != null) {
				Log.e("", result + "");
				vedioModule = result;
				setNameAndUrl(result.getTitle(), result.getVideoPath(),result.getVideoFace(), result.getShareURL());

			}
		}
	}
}
