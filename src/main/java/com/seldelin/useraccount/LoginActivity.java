/*
 * Login screen that prefills the username and password from the private "loginInfo" preferences,
 * sends them to ServiceConnector.login on a background task and reacts to the JSON reply. On
 * success it parses the "Data" member into LoginDatas, stores the trimmed credentials, passes the
 * profile to every registered listener through LoginListenerTask and finishes. Any other outcome
 * shows the reply's "ErrorMessage", or an empty text, in a popup. A Timer later closes that popup
 * through the main-thread Handler.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	private EditText userName;
	private EditText passWrod;
	private RelativeLayout login;
	private RelativeLayout regist;
	private AlternativeVerticalTextView tvMsg;
	private PopupWindow popupWindow;
	private Handler handler;
	private TimerTask timerTask;
	/**
	 * Replaced by each login result; the posted dismiss step cancels whichever Timer this field
	 * holds at the moment it runs.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// initViews must run before the preference reads below, because it assigns the userName
		// and passWrod fields they write into.
		initViews();
		
		// Uses the same file and keys that saveLoginInfo writes; when nothing is stored yet, both
		// fields get empty strings.
		SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		userName.setText(sp.getString("UserName", ""));
		passWrod.setText(sp.getString("PassWord", ""));
	}
	
	private void initViews()
	{
		// The popup is built first, so tvMsg and popupWindow exist before any click listener can
		// use them.
		initPopUp();
		// Created on the UI thread, so runnables posted from the Timer thread run on the UI
		// thread, where the popup may be dismissed.
		handler = new Handler();
		userName = (EditText)findViewById(R.id.username);
		passWrod = (EditText)findViewById(R.id.password);
		login = (RelativeLayout)findViewById(R.id.login);
		regist = (RelativeLayout)findViewById(R.id.regist);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		regist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.startActivity(new Intent().setClass(LoginActivity.this, RegistActivity.class));
			}
		});
		login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears any earlier message and shows the popup empty while the request runs;
				// onPostExecute fills in the text afterwards.
				tvMsg.setText("");
				popupWindow.showAtLocation((View) LoginActivity.this.findViewById(R.id.baseLayout), Gravity.CENTER, 0, 0);
				new loginTask().execute();
			}
		});
	}
	/**
	 * 初始化提示框
	 */
	private void initPopUp()
	{
		View contentView = getLayoutInflater().inflate(R.layout.view_popup_msg, null);
		tvMsg = (AlternativeVerticalTextView) contentView.findViewById(R.id.msg);
		// Content size is fixed at 150 by 600 pixels, whatever the message length.
		popupWindow = new PopupWindow(contentView,150,600);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the outside-touch setting can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * doInBackground reads the EditTexts and performs the request off the UI thread; onPostExecute
	 * runs on the UI thread and may touch views and finish the activity.
	 */
	private class loginTask extends AsyncTask<Void, Void, String>
	{
		private String msg;

		@Override
		protected String doInBackground(Void... params) {
			// Both values are trimmed, so " bob " is sent as "bob"; saveLoginInfo trims the same
			// way.
			String result = ServiceConnector.getInstance().login(userName.getText().toString().trim(), passWrod.getText().toString().trim());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optBoolean yields false when the key is missing or not a boolean, so such a
					// reply takes the error branch.
					if (jsonObject.optBoolean("IsSuccessful")) {
						LoginDatas loginDatas = new LoginDatas();
						loginDatas.builder(jsonObject.optJSONObject("Data"));
						msg = "";
						// Saved before the listeners are notified and the activity finishes, while
						// the fields still hold what was sent.
						saveLoginInfo();
						// Listeners are called synchronously here on the UI thread, before
						// finish().
						LoginListenerTask.getInstance().fireMsg(loginDatas);
						LoginActivity.this.finish();
					}else {
						msg = jsonObject.optString("ErrorMessage");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "";
				}
			}else {
				msg = "";
			}
			// Runs for every outcome, so after a success the popup is shown again with an empty
			// message.
			tvMsg.setText(msg);
			popupWindow.showAtLocation((View) LoginActivity.this.findViewById(R.id.baseLayout), Gravity.CENTER, 0, 0);
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
					// Checked on the Timer thread; the dismiss and cancel are posted, so they run
					// on the UI thread.
					if (popupWindow.isShowing()) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								popupWindow.dismiss();
								timer.cancel();
							}
						});
					}
				}
			};
			// Non-daemon timer whose first tick comes after 3000 ms and later ticks every 10000
			// ms. It is cancelled only inside the posted step, which is reached only when the
			// popup is still showing at a tick.
			timer = new Timer(false);
			timer.schedule(timerTask, 3000, 10000);
		}
	}
	
	/**
	 * 保存登录信息
	 */
	private void saveLoginInfo() {
		SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserName", userName.getText().toString().trim());
		editor.putString("PassWord", passWrod.getText().toString().trim());
		// commit() writes synchronously and returns only after the values are stored.
		editor.commit();
	}
}
