/*
 * Shows one singer's content in a horizontal RecyclerView. onCreate builds the views, then a
 * background task fetches the singer's data through ServiceConnector and swaps in a new adapter on
 * the UI thread. SingerID and page are shared between initViews and the task, so initViews has to
 * run before the task starts. Leaving the screen stops playback if music is still playing.
 */
package com.seldelin.mp3;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.connector.DetialDuuqinModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;

public class DetailDuuqinActivity extends FragmentActivity {

	private DetailduuqinAdapter detailduuqinAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	RecyclerView recyclerView;
	private DetialDuuqinModel detailduuqinModel;
	/**
	 * Fallback id only. initViews overwrites it with the "SingerID" int extra, which itself falls
	 * back to 48 when absent.
	 */
	private String SingerID="48";
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_duuqin);
		initViews();
		new GetSingerTask().execute();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The int extra is turned into a String because the connector takes ids and page numbers
		// as strings, so 48 becomes "48".
		SingerID = getIntent().getIntExtra("SingerID",48)+"";
		recyclerView =(RecyclerView)findViewById(R.id.my_recycler_view);
		mLayoutManager = new LinearLayoutManager(this);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(mLayoutManager);
		 // An empty model and adapter are attached at once, so the list has an adapter before the
		 // fetch returns.
		 detailduuqinModel=new DetialDuuqinModel();
		detailduuqinAdapter = new DetailduuqinAdapter(detailduuqinModel);
		recyclerView.setAdapter(detailduuqinAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MusicProgressTask.getInstance().isPlaying()){
			MusicChangeTask.getInstance().fireStop();
		}
	}

	private class GetSingerTask extends AsyncTask<Void, Void, DetialDuuqinModel> {

		@Override
		protected DetialDuuqinModel doInBackground(Void... params) {
			DetialDuuqinModel temp=ServiceConnector.getInstance().getSinger(SingerID,page+"");
			return temp;
		}

		@Override
		protected void onPostExecute(DetialDuuqinModel result) {
			super.onPostExecute(result);
			// A null result leaves the empty adapter in place and page unchanged.
			if(result!=null){
		detailduuqinModel=result;
		// Builds a fresh adapter around the result instead of updating the old one. Loadend is
		// called on it before it is attached.
		detailduuqinAdapter = new DetailduuqinAdapter(detailduuqinModel);
		detailduuqinAdapter.Loadend();
		recyclerView.setAdapter(detailduuqinAdapter);
				page++;

			}
		}
	}
}
