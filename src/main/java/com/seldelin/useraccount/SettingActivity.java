/*
 * Settings screen that wires four actions in initViews: close the screen, open the update screen,
 * log out, and clear cached pictures. Logout and cache clearing each show a popup on the UI
 * thread, run a background AsyncTask, and dismiss that popup in onPostExecute. The popups are kept
 * in fields so the tasks and onDestroy can reach them. A logout that returns a non-null result
 * clears the global login data and replaces this screen with the login screen.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.imr.mn.UpdateActivity;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.publicdata.Globel;
import com.seldelin.utils.PublicPopupWindow;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends Activity {
	private PopupWindow popupWindow;
	private LinearLayout clearLayout;
	private PublicPopupWindow publicPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	private void initViews() {
		// 返回
		this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 版本
		this.findViewById(R.id.update).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UpdateActivity.class);
				startActivity(intent);
			}
		});
		// 注销
		this.findViewById(R.id.logout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = getLayoutInflater().inflate(R.layout.view_loading, null);
				// relativeLayout设为win的根布局
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.baseLayout);
				// 为popuWindow加载view，并设定宽高，这里控件用了px为单位是因为popuWindow宽高需要px
				popupWindow = new PopupWindow(view, 200, 200);
				// 设置popWin以外区域为透明
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(false);
				// 显示
				popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
				// LogoutTask dismisses popupWindow when it finishes, so the field must be assigned
				// before execute is called.
				LogoutTask logoutTask = new LogoutTask();
				logoutTask.execute();
			}
		});

		this.clearLayout = (LinearLayout) findViewById(R.id.clearLayout);
		this.clearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The instance is kept in a field so that CleanTask and onDestroy can dismiss it;
				// baseLayout is the view it is shown over.
				publicPopupWindow = new PublicPopupWindow(SettingActivity.this, findViewById(R.id.baseLayout));
				publicPopupWindow.setText("");
				publicPopupWindow.show();
				CleanTask cleanTask = new CleanTask();
				cleanTask.execute();
			}
		});
	}

	/**
	 * Deletes the MyPicture cache folder tree off the UI thread, then hides the progress popup on
	 * the UI thread.
	 */
	private class CleanTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// This is the same MyPicture folder that DataCache creates and writes to under
			// external storage.
			delete(new File(Environment.getExternalStorageDirectory() + "/Radio/Pictures/MyPicture"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (publicPopupWindow != null && publicPopupWindow.isShowing()) {
				publicPopupWindow.dismiss();
			}
		}
	}

	/**
	 * Recursively removes entries under f: a plain file is deleted directly, an empty or
	 * unlistable directory is deleted, and a directory with entries passes each entry back into
	 * delete. A path that is neither a file nor a directory, such as a missing one, is ignored.
	 */
	private void delete(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			// listFiles returns null when the directory cannot be read, so that case is handled
			// like an empty one.
			if (files == null || files.length == 0) {
				f.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
	}

	public class LogoutTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = ServiceConnector.logout();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			popupWindow.dismiss();
			// A null result from ServiceConnector.logout leaves the user on this screen with the
			// popup gone, while any non-null result counts as logged out.
			if (result != null) {
				Globel.loginDatas = null;
				Intent intent = new Intent();
				intent.putExtra("mode", 2);
				intent.setClass(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup window from staying attached to a
		// destroyed activity.
		if (publicPopupWindow != null && publicPopupWindow.isShowing()) {
			publicPopupWindow.dismiss();
		}
		super.onDestroy();
	}
}
