/*
 * Entry screen with three buttons: back closes it, and the other two open the Durs and Duu
 * download lists.
 */
package com.seldelin.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.imr.mn.R;

public class TatagsanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无TITLE
		setContentView(R.layout.activity_tatagsan);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each tap starts a new list activity on top of this one, and that activity's back button
		// returns here.
		findViewById(R.id.durs).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(TatagsanActivity.this, DursActivity.class));
			}
		});
		
		findViewById(R.id.duu).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(TatagsanActivity.this, DuuActivity.class));
			}
		});
	}

}
