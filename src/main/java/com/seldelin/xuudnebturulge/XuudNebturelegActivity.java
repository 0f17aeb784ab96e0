/*
 * Menu screen that opens one stream screen per tile. Each tile passes a numeric stream id under
 * the empty-string extra key, and the target activities read it and forward it to
 * ServiceConnector.getStreamModel. Ids 1 and 2 both open MongolArajoActivity for audio, 3 opens
 * XuudNebturelegTelisActivity and 4 opens SoyolXinjilgeTelisActivity; the two video screens also
 * receive a title extra.
 */
package com.seldelin.xuudnebturulge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.imr.mn.R;

public class XuudNebturelegActivity extends Activity {
	private LinearLayout mongolArajo;
	private LinearLayout talinHoolai;
	private LinearLayout odonTeles;
	private LinearLayout soyolXinjilge;
	private LinearLayout mongolSuljee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xuud_nebtureleg);
		initViews();
	}
	
	private void initViews(){
		// Back closes the menu with a slide animation, applied right after finish() so it affects
		// this exit.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		mongolArajo = (LinearLayout) findViewById(R.id.mongolArajo);
		talinHoolai = (LinearLayout) findViewById(R.id.talinHoolai);
		odonTeles = (LinearLayout) findViewById(R.id.odonteles);
		soyolXinjilge = (LinearLayout) findViewById(R.id.soyolxinjilge);
		mongolSuljee = (LinearLayout) findViewById(R.id.mongolSuljee);
		mongolArajo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target activity reads this extra with a default of -1, so any value other
				// than -1 is taken as a stream id.
				intent.putExtra("", 1);
				intent.setClass(XuudNebturelegActivity.this, MongolArajoActivity.class);
				startActivity(intent);
			}
		});
		
		talinHoolai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("", 2);
				intent.setClass(XuudNebturelegActivity.this, MongolArajoActivity.class);
				startActivity(intent);
			}
		});
		
		odonTeles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("", 3);
				// The title extra is displayed until the fetched stream name overwrites it.
				intent.putExtra("title", "");
				intent.setClass(XuudNebturelegActivity.this, XuudNebturelegTelisActivity.class);
				startActivity(intent);
			}
		});
		
		soyolXinjilge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("", 4);
				intent.putExtra("title", "");
				intent.setClass(XuudNebturelegActivity.this, SoyolXinjilgeTelisActivity.class);
				startActivity(intent);
			}
		});
	}
}
