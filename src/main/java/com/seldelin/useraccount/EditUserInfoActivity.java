/*
 * Edits one text profile field chosen by the mode extra: nickname, email or, for any other value,
 * personal signature. Pressing OK normalizes the typed text, picks the server key for the mode,
 * shows a loading popup and runs UploadTask, which sends the key and value through
 * ServiceConnector off the UI thread. When the JSON reply reports IsSuccessful, the matching
 * Globel.loginDatas field is updated, a GlobelTask message is fired and the activity closes.
 * Otherwise tv_message shows the server's Data text, or is just made visible for a null reply.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalEditText;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.publicdata.Globel;
import com.seldelin.publicdata.GlobelTask;

import org.json.JSONObject;

public class EditUserInfoActivity extends Activity {

	private PopupWindow popupWindow;
	private VerticalEditText verticalEditText;
	private String key;
	private String value;
	private VerticalTextView title;
	int mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_user_info);
		verticalEditText = (VerticalEditText) findViewById(R.id.content);
		// A missing extra gives -1, which falls to the default branches below and edits
		// PersonSign.
		mode = getIntent().getIntExtra("mode", -1);
		title = (VerticalTextView) findViewById(R.id.title);
		// The title branches set text only; the mode decides which key is sent later in the OK
		// handler.
		switch (mode) {
		case Globel.NAMEMODE:
			title.setText("");
			break;
		case Globel.EMAILMODE:
			title.setText("");
			break;
		default:
			title.setText("");
			break;
		}
		// Logs the resolved mode at error level with an empty tag.
		Log.e("", "mode = " + mode);
		findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.okbtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (mode) {
						case Globel.NAMEMODE:
							key = "NickName";
							// CRLF pairs become spaces and the ends are trimmed, e.g. "  a\r\nb "
							// uploads as "a b".
							value = verticalEditText.getText().toString()
									.replace("\r\n", " ").trim();
							break;
						case Globel.EMAILMODE:
							key = "Email";
							value = verticalEditText.getText().toString()
									.replace("\r\n", " ").trim();
							break;
						default:
							key = "PersonSign";
							value = verticalEditText.getText().toString()
									.replace("\r\n", " ").trim();
							break;
						}
						// The popup is shown after key and value are set; the task reads both
						// fields from its worker thread.
						ShowPopupWindow();
						UploadTask uploadTask = new UploadTask();
						uploadTask.execute();
					}
				});
	}

	private void ShowPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.view_loading, null);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.activity_edit_user_info);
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
			// Dismissed before the reply is examined, so it closes on every outcome, including a
			// parse failure.
			popupWindow.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optBoolean("IsSuccessful")) {
						// Uses the same mode switch as the OK handler, so the field updated here
						// is the one whose key was uploaded.
						switch (mode) {
						case Globel.NAMEMODE:
							// Stores the edit text as it reads now, not the normalized value that
							// was uploaded.
							Globel.loginDatas.NickName = verticalEditText
									.getText().toString();
							break;
						case Globel.EMAILMODE:
							Globel.loginDatas.Email = verticalEditText.getText()
									.toString();
							break;
						default:
							Globel.loginDatas.PersonSign = verticalEditText
									.getText().toString();
							break;
						}
						GlobelTask.getinstent().fireMessage();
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
