/*
 * Shows the app's name and the installed version name, read from the package manager for this
 * app's own package, with a back button that closes the screen.
 */
package com.imr.mn;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.seldelin.controls.AlternativeVerticalTextView;

/**
 * About page: the app's name and version name.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_about);
		((AlternativeVerticalTextView) findViewById(R.id.appName)).setText(R.string.app_name);
		// If the lookup of the own package fails, the stack trace is printed and the version view
		// keeps whatever text the layout gave it.
		try {
			((AlternativeVerticalTextView) findViewById(R.id.versionName))
					.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
