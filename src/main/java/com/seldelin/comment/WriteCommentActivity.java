/*
 * Composes a comment and sends it for the article id and reply id given in the intent. Tapping OK
 * shows a loading popup and runs WriteTask, which sends the text through
 * ServiceConnector.SetCommentWithArticleId off the main thread. A reply whose JSON field
 * IsSuccessful is true closes the screen. Any other outcome shows an error popup that the
 * handler-posted timerTask dismisses after 3 seconds.
 */
package com.seldelin.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalEditText;
import com.seldelin.controls.VerticalTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentActivity extends Activity {

	/**
	 * 错误信息提示框
	 */
	PopupWindow errerPopupWindow;// 信息提示框

	private RelativeLayout relativeLayout;// 父布局
	Handler handler;
	TimerTask timerTask;
	Timer timer;

	/** 错误提示信息 */
	String errerMessage;
	/** 错误提示文本 */
	VerticalTextView tv_msg;

	private WebView commentsWebView;

	private int mCommentArticleId;
	private int mReplyToId;

	private PopupWindow popupWindow;

	private VerticalEditText contentEditText;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_write_comment);

		initPopupWindow();

		// timerTask is a Runnable, so handler runs it after the 3-second delay rather than timer.
		// Its run posts the dismissal back to the main thread and then cancels timer.
		handler = new Handler();
		// 3 秒后关闭出错提示框
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Log.e("", "");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (errerPopupWindow.isShowing()) {
							errerPopupWindow.dismiss();
						}

						Log.e("", "errerPopupWindow.dismiss()");
						timer.cancel();
					}
				});
			}
		};

		timer = new Timer(true);

		mCommentArticleId = getIntent().getIntExtra("CommentArticleId", -1);
		mReplyToId = getIntent().getIntExtra("", -1);
		if (mCommentArticleId == 0) {
			// finish() does not end onCreate, so the buttons below are still wired before the
			// screen closes.
			finish();
		}
		Log.e("", "mCommentArticleId = " + mCommentArticleId);

		contentEditText = (VerticalEditText) findViewById(R.id.a_write_comment_edittext);

		findViewById(R.id.a_write_comment_back_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.okbtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh 200 by 300 pixel loading popup and a new WriteTask,
				// since an AsyncTask instance can run only once; popupWindow keeps only the latest
				// popup.
				View view = getLayoutInflater().inflate(R.layout.view_loading,
						null);
				RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_write_comment);
				popupWindow = new PopupWindow(view, 200, 300);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(false);

				popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

				WriteTask writeTask = new WriteTask();
				writeTask.execute();
			}
		});

	}

	/** 初始化出错提示框 */
	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.errer_message, null);
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_write_comment);
		errerPopupWindow = new PopupWindow(view, 200, 200);
		errerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		errerPopupWindow.setOutsideTouchable(true);

		tv_msg = (VerticalTextView) view.findViewById(R.id.message);
	}

	@Override
	protected void onDestroy() {
		// Timer.cancel may be called more than once, so cancelling here after timerTask already
		// did so has no further effect.
		timer.cancel();
		super.onDestroy();
	}

	public class WriteTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread and returns the raw server reply; onPostExecute treats a
			// null reply as a failure.
			return ServiceConnector.SetCommentWithArticleId(mCommentArticleId,
					mReplyToId, contentEditText.getText().toString());
		}

		@Override
		protected void onPostExecute(String result) {// result即为服务器返回的结果
			if (popupWindow != null)
				popupWindow.dismiss();

			// Runs on the main thread. optBoolean gives false for a missing or non-boolean field.
			// A false flag, unparseable JSON or a null reply each show the error popup and
			// schedule its dismissal 3000 ms later.
			if (result != null) {
				Log.e("", "result = " + result);
				// 解析JSON
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optBoolean("IsSuccessful")) {
						finish();
					} else {
						errerMessage = "";
						tv_msg.setText(errerMessage);
						if (errerPopupWindow != null) {
							errerPopupWindow.showAtLocation(relativeLayout,
									Gravity.CENTER, 0, 0);
						}
						handler.postDelayed(timerTask, 3000);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					errerMessage = "";
					tv_msg.setText(errerMessage);
					errerPopupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
					handler.postDelayed(timerTask, 3000);
				}
			} else {
				errerMessage = "";
				tv_msg.setText(errerMessage);
				if (errerPopupWindow != null) {
					errerPopupWindow.showAtLocation(relativeLayout,
							Gravity.CENTER, 0, 0);
				}
				handler.postDelayed(timerTask, 3000);
			}

			super.onPostExecute(result);

		}
	}
}
