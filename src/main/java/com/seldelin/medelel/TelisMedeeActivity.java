/*
 * onCreate inflates the shared channel layout, adds whatever createFragment returns into
 * R.id.container and wires the back button to close the screen. Subclasses override only
 * createFragment, so every channel screen built on this class shares the same window, layout and
 * back behaviour.
 */
package com.seldelin.medelel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.verticalsliding.FragmentVerticalSlidingArticle;

/**
 * Video channel screen: hosts FragmentVerticalSlidingArticle, which reads "chanelId" from this
 * activity's intent.
 */
public class TelisMedeeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature has to be requested before setContentView, or Android throws.
		setContentView(R.layout.screen_channel_host);
		// After a re-creation the fragment manager restores the fragment it already holds, so
		// adding another here would stack a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
		}
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing screen slides out to the right instead
				// of using the default transition.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	/**
	 * The fragment this screen hosts.
	 */
	protected Fragment createFragment() {
		return new FragmentVerticalSlidingArticle();
	}
}
