/*
 * onCreate binds the rows, registers with GlobelTask, loads the head image and fills the text rows
 * from Globel.loginDatas. Each row opens its own editor; when an editor saves and calls
 * fireMessage, onGlobelChanged redraws the texts. Tapping the head opens a content picker.
 * onActivityResult passes the picked Uri to UploadTask, which copies it into the cache directory,
 * uploads the copy and then shows it. The listener is removed in onDestroy because GlobelTask
 * keeps it in a process-wide list.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.publicdata.Globel;
import com.seldelin.publicdata.GlobelListener;
import com.seldelin.publicdata.GlobelTask;
import com.seldelin.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * User info: shows Globel.loginDatas, opens its editors and uploads a new head image.
 */
public class UserInfoActivity extends Activity implements GlobelListener {

	/**
	 * Request code that ties the picker's result back to the upload in onActivityResult.
	 */
	private static final int PICK_HEAD = 1;
	private ImageView head;
	private VerticalTextView name;
	private VerticalTextView email;
	private VerticalTextView sign;
	private VerticalTextView sex;
	private VerticalTextView birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_user_info);
		head = (ImageView) findViewById(R.id.head);
		name = (VerticalTextView) findViewById(R.id.name);
		email = (VerticalTextView) findViewById(R.id.email);
		sign = (VerticalTextView) findViewById(R.id.sign);
		sex = (VerticalTextView) findViewById(R.id.sex);
		birthday = (VerticalTextView) findViewById(R.id.birthday);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_HEAD);
			}
		});
		// Each row gets an Intent built once here. Name, email and signature share one editor
		// class, told apart by the mode extra.
		openOnClick(name, new Intent(this, EditUserInfoActivity.class).putExtra("mode", Globel.NAMEMODE));
		openOnClick(email, new Intent(this, EditUserInfoActivity.class).putExtra("mode", Globel.EMAILMODE));
		openOnClick(sign, new Intent(this, EditUserInfoActivity.class).putExtra("mode", Globel.INDRADAUCTIONMODE));
		openOnClick(sex, new Intent(this, EditUserInfoSexActivity.class));
		openOnClick(birthday, new Intent(this, EditInfoDataActivity.class));
		// The password row shows nothing from loginDatas, so it is looked up only to attach its
		// click.
		openOnClick(findViewById(R.id.password), new Intent(this, PassWrodActivity.class));
		GlobelTask.getinstent().addListener(this);
		// loginDatas can be null, so both the image load here and showInfo check it first.
		if (Globel.loginDatas != null) {
			ThreadPoolUtil.getInstance().loadImage(head, Globel.loginDatas.getHeadImage());
		}
		showInfo();
	}

	private void openOnClick(View view, final Intent intent) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}

	/** Shows the texts; the head is loaded once in onCreate and replaced by an upload. */
	private void showInfo() {
		LoginDatas loginDatas = Globel.loginDatas;
		if (loginDatas == null) {
			return;
		}
		name.setText(loginDatas.getNickName());
		email.setText(loginDatas.getEmail());
		sign.setText(loginDatas.getPersonSign());
		// Sex code 0 shows the male label; any other value shows the female label.
		sex.setText(loginDatas.getSex() == 0 ? R.string.account_male : R.string.account_female);
		birthday.setText(loginDatas.getBirthdayStr());
	}

	@Override
	public void onGlobelChanged() {
		showInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a result code other than RESULT_OK or no data, and then nothing
		// is uploaded.
		if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null && data.getData() != null) {
			new UploadTask().execute(data.getData());
		}
	}

	@Override
	protected void onDestroy() {
		// GlobelTask is a singleton, so without this it would keep calling showInfo on this
		// destroyed screen.
		GlobelTask.getinstent().removeListener(this);
		super.onDestroy();
	}

	/** Copies the picked image to a file and uploads it as the head image. */
	private class UploadTask extends AsyncTask<Uri, Void, File> {

		@Override
		protected File doInBackground(Uri... params) {
			try {
				// The file name never changes, so each pick overwrites the previous copy in the
				// cache.
				File file = new File(getCacheDir(), "head.jpg");
				InputStream is = getContentResolver().openInputStream(params[0]);
				FileOutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				// Copies in 4096-byte chunks and stops when read returns no more bytes.
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
				os.close();
				is.close();
				// The upload also runs on the background thread. Any exception from copying or
				// uploading ends in the catch, which returns null.
				ServiceConnector.UploadHeadImage(file);
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				// A null result tells onPostExecute to leave the current head image as it is.
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			super.onPostExecute(file);
			if (file != null) {
				// Decodes the local copy instead of reloading from the server, so the new head
				// shows as soon as the upload returns.
				head.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			}
		}
	}
}
