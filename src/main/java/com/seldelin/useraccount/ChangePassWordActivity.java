/*
 * Activity that only inflates its change-password layout on creation; no behaviour is attached
 * here.
 */
package com.seldelin.useraccount;

import android.app.Activity;
import android.os.Bundle;

import com.imr.mn.R;

public class ChangePassWordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
	}

}
