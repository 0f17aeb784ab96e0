/*
 * Shows one audio collection: an embedded FragmentMp3Player marked with setIsUlger, a title, and a
 * WlgqControl whose entries correspond to the collection's items. GetUlgerTask fetches the item
 * list through ServiceConnector, stores it and sets the control's count. Checking an index then
 * asks MusicChangeTask to play that item with its face image. Leaving the screen stops playback if
 * playing.
 */
package com.seldelin.mp3;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.WlgqControl;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;

import java.util.ArrayList;
import java.util.List;

public class DetailUlgerActivity extends FragmentActivity {

	private List<TitleAndItemID> detailUlgerModels;
	private String UlgerID="5023";
	private String title;
	private FragmentMp3Player fragmentMp3Player;
	private WlgqControl wlgqControl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_ulger);
		initViews();
		new GetUlgerTask().execute();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The player fragment is declared in the layout, so it exists after setContentView and can
		// be marked before any item is played.
		fragmentMp3Player=(FragmentMp3Player)getSupportFragmentManager().findFragmentById(R.id.detailDuuqinMpdd);
		fragmentMp3Player.setIsUlger();
		wlgqControl=(WlgqControl)findViewById(R.id.wlgqControl1);
		UlgerID =getIntent().getStringExtra("UlgerID");
		title=getIntent().getStringExtra("title");
		AlternativeVerticalTextView tvTitle=(AlternativeVerticalTextView)findViewById(R.id.title);
		tvTitle.setText(title);
		detailUlgerModels=new ArrayList<>();
		// The control's index is used directly in detailUlgerModels. On the first load the count
		// matches the list size, because onPostExecute sets it from the same result.
		wlgqControl.setOnCheckListener(new WlgqControl.OnCheckListenr() {
			@Override
			public void OnCheck(int index) {
				MusicChangeTask.getInstance().fireOnMusicChanged(detailUlgerModels.get(index).getItemID(),detailUlgerModels.get(index).getVideoFace());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MusicProgressTask.getInstance().isPlaying()){
			MusicChangeTask.getInstance().fireStop();
		}
	}

	private class GetUlgerTask extends AsyncTask<Void, Void, List<TitleAndItemID>> {

		@Override
		protected List<TitleAndItemID> doInBackground(Void... params) {
			// Concatenating with "" turns a null UlgerID into the string "null" rather than a null
			// argument.
			List<TitleAndItemID> temp=ServiceConnector.getInstance().getUlger(UlgerID+"");
			return temp;
		}

		@Override
		protected void onPostExecute(List<TitleAndItemID> result) {
			super.onPostExecute(result);
			// A null result leaves the list empty and the control's count unset.
			if(result!=null){
				detailUlgerModels.addAll(result);
				wlgqControl.setCount(result.size());
			}
		}
	}
}
