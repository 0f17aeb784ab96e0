/*
 * Sets the user's sex with one tap: the male button uploads Sex as "0" and the female button
 * uploads "1". Each tap records the choice in mode, shows a loading popup and runs UploadTask,
 * which sends the key and value through ServiceConnector off the UI thread. On an IsSuccessful
 * reply, the shared login data's Sex is set to match mode, a GlobelTask message is fired and the
 * activity closes. Otherwise tv_message shows the server's Data text, or is just made visible for
 * a null reply.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.publicdata.Globel;
import com.seldelin.publicdata.GlobelTask;

import org.json.JSONObject;

public class EditUserInfoSexActivity extends Activity {

	private PopupWindow popupWindow;
	private String key;
	private String value;
	/**
	 * Mirrors the uploaded value as an int so onPostExecute can set Sex without parsing the value
	 * string.
	 */
	private int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_user_info_sex);
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.male).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						key = "Sex";
						value = "0";
						// Set together with key and value before execute(), since the task reads
						// all three.
						mode = 0;
						ShowPopupWindow();
						UploadTask uploadTask = new UploadTask();
						uploadTask.execute();
					}
				});
		findViewById(R.id.female).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						key = "Sex";
						value = "1";
						mode = 1;
						ShowPopupWindow();
						UploadTask uploadTask = new UploadTask();
						uploadTask.execute();
					}
				});
	}

	private void ShowPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.view_loading, null);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.activity_edit_user_info_sex);
		popupWindow = new PopupWindow(view, 200, 200);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
		popupWindow.setOutsideTouchable(false); // 设置弹出框以外的区域不可触摸
		popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
	}

	public class UploadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = ServiceConnector.setUserInfoWithKeyValue(key, value);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closed before the reply is checked, on every outcome.
			popupWindow.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optBoolean("IsSuccessful")) {
						// Any mode other than 1 stores 0.
						if (mode == 1) {
							Globel.loginDatas.Sex = 1;
							GlobelTask.getinstent().fireMessage();
						} else {
							Globel.loginDatas.Sex = 0;
							GlobelTask.getinstent().fireMessage();
						}
						finish();
					} else {
						VerticalTextView tv = (VerticalTextView) findViewById(R.id.tv_message);
						tv.setText(jsonObject.optString("Data"));
						tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

			} else {
				VerticalTextView tv = (VerticalTextView) findViewById(R.id.tv_message);
				tv.setText("");
				tv.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}
}
