/*
 * Lets the user pick a birthday and upload it as the Birthday user-info value. Pressing OK shows a
 * loading popup, reads the date picker into fields and runs UploadTask, whose background step
 * sends the key and value through ServiceConnector. Back on the UI thread, the task dismisses the
 * popup. If the JSON reply reports IsSuccessful, it updates the shared login data, fires a
 * GlobelTask message and closes the activity; otherwise it shows a message in tv_message.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.publicdata.Globel;
import com.seldelin.publicdata.GlobelTask;

import org.json.JSONObject;

public class EditInfoDataActivity extends Activity {

	private PopupWindow popupWindow;
	private String key;
	private String value;
	private int mYear;
	private int mMonth;
	private int mDay;
	private DatePicker datePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_info_data);
		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.okbtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPopupWindow();
						// doInBackground and onPostExecute read these fields, so they must be set
						// before execute() is called.
						mYear = datePicker.getYear();
						mMonth = datePicker.getMonth();
						mDay = datePicker.getDayOfMonth();
						key = "Birthday";
						// DatePicker months are zero-based, hence the +1; getMonth() returning 0
						// puts 1 in the string.
						value = mYear + "-" + (mMonth+1) + "-" + mDay;
						UploadTask uploadTask = new UploadTask();
						uploadTask.execute();
					}
				});
	}

	private void ShowPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.view_loading, null);
		LinearLayout container = (LinearLayout) findViewById(R.id.activity_edit_info_data);
		// A new 200 by 200 pixel popup is built for each press and centred over the root layout;
		// the field keeps the latest one for the task to dismiss.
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
			// Dismissed first on every outcome, including a null reply or a JSON parse failure.
			popupWindow.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optBoolean("IsSuccessful")) {
						// Rebuilds, from the stored fields, the same string that was uploaded.
						Globel.loginDatas.BirthdayStr = mYear + "-" + (mMonth+1) + "-" + mDay;
						GlobelTask.getinstent().fireMessage();
						finish();
					} else {
						// On failure the server's Data text is shown.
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
