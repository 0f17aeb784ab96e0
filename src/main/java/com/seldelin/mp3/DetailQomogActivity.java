/*
 * Shows one track list (a header with cover, title, singer and time, then one row per track, then
 * a load-more footer) in a horizontal RecyclerView, fetching tracks page by page. initViews reads
 * the intent extras and creates the list and adapter that GetQomogTask later appends to, so it has
 * to run before the first task. The footer callback starts another task for the current page. The
 * adapter holds the same list instance, so appending and calling notifyDataSetChanged redisplays
 * it. Leaving the screen stops playback if playing.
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
import com.seldelin.connector.DetailQomogModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;

import java.util.ArrayList;
import java.util.List;

public class DetailQomogActivity extends FragmentActivity {

	private DetailQomogAdapter detailQomogAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	RecyclerView recyclerView;
	private List<DetailQomogModel> detailQomogModels;
	/**
	 * Default only. initViews replaces it with the "QomogID" string extra, which is null if the
	 * caller did not send it.
	 */
	private String QomogID="5023";

	private int page=1;
	private String imgUrl;
	private String title;
	private String time;
	private String SingerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_duuqin);
		initViews();
		new GetQomogTask().execute();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		QomogID =getIntent().getStringExtra("QomogID");
		imgUrl=getIntent().getStringExtra("imgrul");
		title=getIntent().getStringExtra("title");
		SingerName=getIntent().getStringExtra("SingerName");
		time=getIntent().getStringExtra("time");
		recyclerView =(RecyclerView)findViewById(R.id.my_recycler_view);
		mLayoutManager = new LinearLayoutManager(this);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(mLayoutManager);
		// This same list is handed to the adapter and later filled by the task, so the adapter
		// sees new items without being rebuilt.
		detailQomogModels=new ArrayList<>();
		detailQomogAdapter = new DetailQomogAdapter(imgUrl,title,time,SingerName,detailQomogModels);
		detailQomogAdapter.setOnFooterClickListner(new DetailQomogAdapter.OnFooterClickListner() {
			@Override
			public void OnFooterClickListner() {
				// A new task is created on every callback, because an AsyncTask instance can
				// execute only once.
				new GetQomogTask().execute();
			}
		});
		recyclerView.setAdapter(detailQomogAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MusicProgressTask.getInstance().isPlaying()){
			MusicChangeTask.getInstance().fireStop();
		}
	}

	private class GetQomogTask extends AsyncTask<Void, Void, List<DetailQomogModel>> {

		@Override
		protected List<DetailQomogModel> doInBackground(Void... params) {
			List<DetailQomogModel> temp=ServiceConnector.getInstance().getQomog(QomogID,page+"");
			return temp;
		}

		@Override
		protected void onPostExecute(List<DetailQomogModel> result) {
			super.onPostExecute(result);
			if(result!=null){
				// Results are appended, not replaced, so earlier pages stay in the list.
				detailQomogModels.addAll(result);
				// More than 9 items counts as a full page. For example, 10 results advance page
				// from 1 to 2 for the next request, while 7 results call Loadend and keep page at
				// 1.
				if(result.size()>9){
					detailQomogAdapter.Loadfinish();
					page++;
				}else{
					detailQomogAdapter.Loadend();
				}
				detailQomogAdapter.notifyDataSetChanged();
			}
		}
	}
}
