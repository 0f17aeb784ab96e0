/*
 * Logged-in profile screen that shows the head image and nickname from the "LoginData" extra and
 * stays registered with LoginListenerTask. A later login elsewhere therefore refreshes the same
 * views through onLogined. Tapping the head opens UserInfoActivity or LoginActivity, depending on
 * the global Globel.loginDatas. The other controls open the two download screens and the settings
 * screen.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.download.DortaiActivity;
import com.seldelin.download.TatagsanActivity;
import com.seldelin.publicdata.Globel;
import com.seldelin.utils.ThreadPoolUtil;

public class LoginedActivity extends Activity implements OnLoginListener {

	private LoginDatas loginDatas;
	private ImageView head;
	private AlternativeVerticalTextView name;
	private LinearLayout tatagsan;
	private LinearLayout dortai;
	private Handler handler;
	private ImageView setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logined);
		initViews();
	}
	
	private void initViews()
	{
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginedActivity.this.finish();
				
			}
		});
		// The Handler must exist before the registration below, because onLogined posts through
		// it.
		handler = new Handler();
		// Paired with removeListener in onDestroy, so the singleton stops referring to this
		// activity once it is destroyed.
		LoginListenerTask.getInstance().addListener(this);
		setting = (ImageView) findViewById(R.id.setting);
		head = (ImageView)findViewById(R.id.head);
		name = (AlternativeVerticalTextView) findViewById(R.id.name);
		tatagsan = (LinearLayout)findViewById(R.id.tatagsan);
		dortai = (LinearLayout)findViewById(R.id.dortai);
		
		try {
			// Any failure is swallowed and loginDatas stays null, which leaves the head and name
			// as the layout defines them.
			loginDatas = (LoginDatas) getIntent().getSerializableExtra("LoginData");
		} catch (Exception e) {
		}
		
		tatagsan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginedActivity.this.startActivity(new Intent().setClass(LoginedActivity.this, TatagsanActivity.class));
				
			}
		});
		
		dortai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginedActivity.this.startActivity(new Intent().setClass(LoginedActivity.this, DortaiActivity.class));
				
			}
		});
		
		setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginedActivity.this.startActivity(new Intent().setClass(LoginedActivity.this, SettingActivity.class));
			}
		});
		
		// With a builder-filled object, a missing "HeadImage" is "" rather than null, so this
		// check passes and loadImage receives the empty text.
		if (loginDatas != null && loginDatas.getHeadImage() != null) {
			ThreadPoolUtil.getInstance().loadImage(head, loginDatas.getHeadImage());
			name.setText(loginDatas.getNickName());
		}
		
		head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The choice depends on Globel.loginDatas, not on this activity's field. A
				 // HeadImage of the text "null", which optString yields for a JSON null, counts
				 // like a missing profile and leads to the login screen. The Bundle then carries
				 // the local loginDatas, which may be null.
				 if (Globel.loginDatas!= null && Globel.loginDatas.HeadImage!= null && !Globel.loginDatas.HeadImage.equals("null")) {
					 Intent intent = new Intent();
					 Bundle bundle = new Bundle();
					 bundle.putSerializable("LoginData", loginDatas);
					 intent.putExtras(bundle);
					 intent.setClass(LoginedActivity.this, UserInfoActivity.class);
					 LoginedActivity.this.startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(LoginedActivity.this, LoginActivity.class);
					LoginedActivity.this.startActivity(intent);
				}
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown so fireMsg no longer reaches this activity.
		LoginListenerTask.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onLogined(final LoginDatas loginDatas) {
		// Posting defers the view update to the UI thread's message queue, whichever thread called
		// fireMsg.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (loginDatas != null && loginDatas.getHeadImage() != null) {
					ThreadPoolUtil.getInstance().loadImage(head, loginDatas.getHeadImage());
					name.setText(loginDatas.getNickName());
				}
			}
		});
	}
}
