/*
 * Plays video in an embedded fragment and, for online items, lists the episodes of a series so the
 * user can switch between them. initViews plays a downloaded item if the intent carries one and
 * then skips the episode list. Otherwise it starts a background request whose result fills
 * detailQomogModels and sets the episode count on the selector control. Picking an episode passes
 * its id to the fragment. Rotation toggles the title bar and full-screen mode.
 */
package com.seldelin.medelel;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.DetailQomogModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.WlgqControl;
import com.seldelin.download.DownloadModel;
import com.seldelin.videofragment.FragmentVideo;

import java.util.ArrayList;
import java.util.List;

public class TelisJuqugActivity extends FragmentActivity {

	private boolean isStream = false;
	private List<DetailQomogModel> detailQomogModels;
	private WlgqControl wlgqControl;
	private String itemID ;
	private LinearLayout duojiLayout;
	private AlternativeVerticalTextView title;
	private RelativeLayout titleLayout;
	private FragmentManager fm;
	private FragmentVideo fragmentVideo;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_telis_juqug);
		initViews();
	}

	private boolean screenFlag = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait shows the title bar and leaves full screen; landscape hides the bar and goes
		// full screen.
		if (newConfig.orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			titleLayout.setVisibility(View.VISIBLE);
			// 取消全屏设置
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenFlag = false;
		} else if (newConfig.orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			// 设置全屏
			titleLayout.setVisibility(View.GONE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenFlag = true;
		}

	}
	
	private void initViews() {
		fm = getSupportFragmentManager();
		// The fragment is declared in the layout, so it exists once setContentView has run.
		fragmentVideo = (FragmentVideo) fm.findFragmentById(R.id.telisjuqugFragment);
		duojiLayout =(LinearLayout) findViewById(R.id.duojiLayout);
		// 需在启动后台加载之前读取
		itemID = getIntent().getStringExtra("itemID");
		DownloadModel downloadModel = null ;
		try {
			 // A downloaded item hides the episode list and turns off the fragment's progress bar;
			 // a missing or wrong extra is swallowed by the catch.
			 downloadModel = (DownloadModel) getIntent().getSerializableExtra("downloadModel");
			 if(downloadModel != null){
				 duojiLayout.setVisibility(View.GONE);
				 fragmentVideo.isHaveProgeressBar(false);
			 }
			
			// Called even when downloadModel is null.
			fragmentVideo.startVedio(downloadModel);
		} catch (Exception e) {
		}
		if(downloadModel == null){
			// The loader runs only for online playback.
			new GetTelisJuqug().execute();
		}
		title =(AlternativeVerticalTextView) findViewById(R.id.title);
		titleLayout =(RelativeLayout) findViewById(R.id.titleLayout);
		wlgqControl = (WlgqControl) findViewById(R.id.wlgqControl1);
		// Assigned after the loader starts, yet onPostExecute runs on the main thread only after
		// onCreate returns, so the list exists when results arrive.
		detailQomogModels= new ArrayList<DetailQomogModel>();
		try {
			// Items flagged "isDortai" hide the episode list too.
			boolean isDortai = getIntent().getBooleanExtra("isDortai", false);
			if(isDortai){
				duojiLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		title.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The on-screen back button finishes without the slide animation that the back key
				// uses.
				finish();
			}
		});
		wlgqControl.setOnCheckListener(new WlgqControl.OnCheckListenr() {
			
			@Override
			public void OnCheck(int index) {
				// The control's count is set to the result size, so an index is expected to fall
				// within this list and switches playback to that episode.
				fragmentVideo.setItemID(detailQomogModels.get(index).getItemID()+"");
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		}
		return super.onKeyDown(keyCode, event);
	}

	private class GetTelisJuqug extends AsyncTask<Void, Void, List<DetailQomogModel>> {

		@Override
		protected List<DetailQomogModel> doInBackground(Void... params) {
			// Concatenation turns a missing "itemID" extra into the string "null".
			List<DetailQomogModel> temp = ServiceConnector.getInstance().getTelisJuqug(itemID+"");
			return temp;
		}

		@Override
		protected void onPostExecute(List<DetailQomogModel> result) {
			super.onPostExecute(result);
			// A null result leaves the list empty and the selector's count unset.
			if (null != result) {
				detailQomogModels.addAll(result);
				// 多集
				wlgqControl.setCount(result.size());
			}
		}
	}
}
