/*
 * Checks for an update with a background task that fetches the server's UpdateModel. On the UI
 * thread it compares that version code with the installed one and shows either the new version's
 * name, description and a download button, or the up-to-date notice. The views are looked up in
 * onCreate before the task starts, because onPostExecute writes to them.
 */
package com.imr.mn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.UpdateModel;
import com.seldelin.controls.VerticalTextView;

/**
 * Update check: asks the server for the newest version and offers its download when it is newer than this app.
 */
public class UpdateActivity extends Activity {

	private VerticalTextView versionName;
	private VerticalTextView description;
	private View download;
	private View upToDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_update);
		versionName = (VerticalTextView) findViewById(R.id.versionName);
		description = (VerticalTextView) findViewById(R.id.description);
		download = findViewById(R.id.download);
		upToDate = findViewById(R.id.upToDate);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new UpdateTask().execute();
	}

	private class UpdateTask extends AsyncTask<Void, Void, UpdateModel> {

		@Override
		protected UpdateModel doInBackground(Void... params) {
			return ServiceConnector.getInstance().Update();
		}

		@Override
		protected void onPostExecute(final UpdateModel result) {
			super.onPostExecute(result);
			// With no answer from the server, neither the download button nor the up-to-date
			// notice is shown.
			if (result == null) {
				return;
			}
			// Stays 0 if the own package cannot be looked up, so then any server version code
			// above 0 counts as newer; for example, server 5 against installed 4 shows the
			// download.
			int versionCode = 0;
			try {
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (result.getVersionCode() > versionCode) {
				versionName.setText(result.getVersionName());
				description.setText(result.getDescrition());
				download.setVisibility(View.VISIBLE);
				download.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the download address with whatever app handles that URI.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getDownloadAddress())));
					}
				});
			} else {
				upToDate.setVisibility(View.VISIBLE);
			}
		}
	}
}
