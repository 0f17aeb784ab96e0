/*
 * Video stream screen. It takes a stream id and a provisional title from the intent, fetches the
 * stream model in the background, then shows the stream name as the title and hands the URL to the
 * embedded FragmentVideo. Orientation changes switch between a portrait layout with the title bar
 * and a landscape fullscreen layout with it hidden.
 */
package com.seldelin.xuudnebturulge;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.XuudNeburelegModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.videofragment.FragmentVideo;

public class SoyolXinjilgeTelisActivity extends FragmentActivity{
	private String path = "";
	private FragmentManager fm;
	private FragmentVideo fragmentVideo;
	private int id = -1;
	/**
	 * True while the landscape fullscreen layout is active, false in portrait.
	 */
	private boolean screenFlag = false;
	private RelativeLayout titleLayout;
	private AlternativeVerticalTextView title;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_telis_juqug);
		initViews();
		new GetStreamTask().execute();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
		int orientation = newconfig.orientation;
		// Other orientation values leave the layout and window flags as they were.
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			titleLayout.setVisibility(View.VISIBLE);	
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenFlag = false;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			titleLayout.setVisibility(View.GONE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			screenFlag = true;
		}
	}
	
	private void initViews(){
		id = this.getIntent().getIntExtra("", -1);
		if (id == -1){
			// finish() does not return early, so setup continues with id -1.
			finish();
		}
		fm = this.getSupportFragmentManager();
		// The video fragment is declared in the layout, so it exists once setContentView has run;
		// its progress bar is then turned off.
		fragmentVideo = (FragmentVideo) fm.findFragmentById(R.id.telisjuqugFragment);
		fragmentVideo.isHaveProgeressBar(false);
		title = (AlternativeVerticalTextView) findViewById(R.id.title);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		// This title is shown only until the fetched stream name replaces it.
		title.setText(this.getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {         
            finish();
            // overridePendingTransition applies to the exit only when called right after finish().
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // The key event still goes to the superclass after the back key has finished the activity.
        return super.onKeyDown(keyCode, event);
    }
	
	private class GetStreamTask extends AsyncTask<Void, Void, XuudNeburelegModel>{

		@Override
		protected XuudNeburelegModel doInBackground(Void... params) {
			return ServiceConnector.getInstance().getStreamModel(id);
		}

		@Override
		protected void onPostExecute(XuudNeburelegModel result) {
			super.onPostExecute(result);
			if (result != null){
				title.setText(result.getStreamName());
				path = result.getURL();
				// Only the URL is passed; the name and the two remaining arguments are empty
				// strings here.
				fragmentVideo.setNameAndUrl("", path, "", "");
			}
		}
		
	}
}
