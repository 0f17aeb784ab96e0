/*
 * Password-change screen: the new password must match its confirmation field before anything is
 * sent. On a match it shows a loading popup and calls
 * ServiceConnector.SetUserInfoChangePassWordWithKeyValue with the old and new passwords on a
 * background task. It then finishes on success, or shows the reply's "Data" text in tv_message. A
 * mismatch only shows a string resource and sends nothing.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalTextView;

import org.json.JSONObject;

public class PassWrodActivity extends Activity {

	private EditText pass1;
	private EditText pass2;
	private EditText oldpass;
	private PopupWindow popupWindow;
	private VerticalTextView tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pass_wrod);

		pass1 = (EditText) findViewById(R.id.pass1);
		pass2 = (EditText) findViewById(R.id.pass2);
		oldpass = (EditText)findViewById(R.id.oldpass);

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PassWrodActivity.this.finish();
			}
		});

		findViewById(R.id.okbtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exact comparison without trimming: "abc" and "abc " do not match, while two
				// empty fields do match and are sent.
				if (PassWrodActivity.this.pass1.getText().toString().equals(PassWrodActivity.this.pass2.getText().toString())) {
					ShowPopupWindow();
					UploadTask uploadTask = new UploadTask();
					uploadTask.execute();
				} else {
					VerticalTextView tv = (VerticalTextView)PassWrodActivity.this.findViewById(R.id.tv_message);
					tv.setText(R.string.account_password_mismatch);
					tv.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Builds a new popup on each call; the field keeps only the latest, and that one is dismissed
	 * in onPostExecute.
	 */
	private void ShowPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.view_loading, null);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_pass_wrod);
		popupWindow = new PopupWindow(view, 200, 200);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Outside touches do not close it, so the loading view stays until onPostExecute dismisses
		// it.
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
	}

	public class UploadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Unlike login and registration, the values are sent untrimmed.
			String result = ServiceConnector.SetUserInfoChangePassWordWithKeyValue(PassWrodActivity.this.oldpass.getText().toString(),PassWrodActivity.this.pass1.getText().toString());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before any branch, so the loading popup closes for every outcome,
			// including a null result or a parse failure.
			PassWrodActivity.this.popupWindow.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing or non-boolean "IsSuccessful" reads as false, and the "Data"
					// member is shown as the error text.
					if (jsonObject.optBoolean("IsSuccessful")) {
						PassWrodActivity.this.finish();
					} else {
						VerticalTextView tv = (VerticalTextView)PassWrodActivity.this.findViewById(R.id.tv_message);
						// optString yields "" when "Data" is absent, so the message view becomes
						// visible but empty.
						tv.setText(jsonObject.optString("Data"));
						tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {

				}
			} else {
				// A null result shows an empty message and keeps the screen open.
				VerticalTextView tv = (VerticalTextView)PassWrodActivity.this.findViewById(R.id.tv_message);
				tv.setText("");
				tv.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

}
