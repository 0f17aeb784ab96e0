/*
 * Registration screen that sends the trimmed username, password and email to
 * ServiceConnector.regist on a background task. On success it finishes and opens LoginActivity.
 * Otherwise it shows the reply's "ErrorMessage", or an empty text, in a popup. A Timer closes the
 * popup through the main-thread Handler, as in LoginActivity.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity {
	
	private Button btnPost;
	private EditText userName;
	private EditText passWord;
	private EditText email;
	private PopupWindow popupWindow;
	private AlternativeVerticalTextView tvMsg;
	private Handler handler;
	private TimerTask timerTask;
	/**
	 * Replaced by each registration result; the posted dismiss step cancels whichever Timer this
	 * field holds when it runs.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		initViews();
	}
	/**
	 * 初始化提示框
	 */
	private void initPopupWindow()
	{
		View contentView = getLayoutInflater().inflate(R.layout.view_popup_msg, null);
		tvMsg = (AlternativeVerticalTextView) contentView.findViewById(R.id.msg);
		// Same layout and fixed 150 by 600 pixel size as the login popup.
		popupWindow = new PopupWindow(contentView,150,600);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	private void initViews()
	{
		// The Handler and popup are created before the button listener, which starts the task that
		// uses both.
		handler = new Handler();
		initPopupWindow();
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegistActivity.this.finish();
			}
		});
		
		btnPost = (Button) findViewById(R.id.post);
		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		
		btnPost.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No popup is shown while the request runs, and each press starts another task.
				new registTask().execute();
			}
		});
	}
	
	private class registTask extends AsyncTask<Void, Void, String>
	{
		private String msg;

		@Override
		protected String doInBackground(Void... params) {
			String result = ServiceConnector.getInstance().regist(userName.getText().toString().trim(), passWord.getText().toString().trim(), email.getText().toString().trim());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optBoolean("IsSuccessful")) {
						LoginDatas loginDatas = new LoginDatas();
						// Parses the top-level reply, whereas LoginActivity parses only its "Data"
						// member.
						loginDatas.builder(jsonObject);
						msg = "";
						RegistActivity.this.finish();
						// Starting from a finishing activity still works. LoginActivity then
						// prefills only from its saved preferences, not from what was entered
						// here.
						RegistActivity.this.startActivity(new Intent().setClass(RegistActivity.this, LoginActivity.class));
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
			// Runs for every outcome, so after a success the popup is shown empty on the finishing
			// activity.
			tvMsg.setText(msg);
			popupWindow.showAtLocation((View) RegistActivity.this.findViewById(R.id.baseLayout), Gravity.CENTER, 0, 0);
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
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
			// First tick after 3000 ms, then every 10000 ms. Cancellation happens only in the
			// posted step, which runs only if the popup is still showing at a tick.
			timer = new Timer(false);
			timer.schedule(timerTask, 3000, 10000);
		}
	}
}
