/*
 * Starts the app by recording the display size in the "screen" preferences, pointing
 * Contract.DATACACHEPATH at the app cache folder and starting MusicService before any page exists.
 * It then fills the pager with the two menu fragments and wires the user and special-topic
 * buttons.
 */
package com.imr.mn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.seldelin.common.Contract;
import com.seldelin.hoyarhoral.HoyarHoralActivity;
import com.seldelin.menusfragment.MenuViewFirst;
import com.seldelin.menusfragment.MenuViewSecond;
import com.seldelin.mp3.MusicService;
import com.seldelin.publicdata.Globel;
import com.seldelin.useraccount.LoginedActivity;

/**
 * The launcher: the two menu pages in a ViewPager. It first stores the screen size that the pages
 * size their icons from, sets the data cache folder and starts the music service.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// commit() writes synchronously, so the "w" and "h" values are stored before the menu
		// fragments below are created.
		getSharedPreferences("screen", MODE_PRIVATE).edit()
				.putInt("w", dm.widthPixels).putInt("h", dm.heightPixels)
				.commit();
		Contract.DATACACHEPATH = getCacheDir().getPath();
		startService(new Intent(this, MusicService.class));
		setContentView(R.layout.activity_main);

		// Both fragments are built once here, and getItem hands back these same instances; the
		// page count is the array length, 2.
		final Fragment[] pages = { new MenuViewFirst(), new MenuViewSecond() };
		ViewPager pager = (ViewPager) findViewById(R.id.mainPager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});

		findViewById(R.id.btnUser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, LoginedActivity.class);
				// Globel.loginDatas is read at click time, so each tap passes the login data
				// current at that moment.
				intent.putExtra("LoginData", Globel.loginDatas);
				startActivity(intent);
			}
		});
		findViewById(R.id.btnHoyarHoral).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, HoyarHoralActivity.class));
			}
		});
	}
}
