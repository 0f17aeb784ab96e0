/*
 * Shows one list under a two-page vertical pager. Page 0 lists the Duu records the database helper
 * reports as downloaded, and page 1 lists those still downloading. Each page change empties the
 * shared list, reloads it from the matching query and sets the adapter's mode flag. The activity
 * is registered with the download progress singleton between onCreate and onDestroy. Its callbacks
 * update models in place and hand adapter refreshes to the main thread through a Handler.
 */
package com.seldelin.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadProgressListener;
import com.seldelin.downloadservice.DownloadProgressListenerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DuuActivity extends Activity implements
		DownloadProgressListener {
	/**
	 * Built on the main thread in onCreate, so callback Runnables posted here run on the main
	 * looper.
	 */
	private Handler handler;
	private ListView listView;
	private DownloadDBHelper downloadDBHelper;
	private DownloadAdapter downloadAdapter;
	/**
	 * Passed by reference to the adapter, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<DownloadModel> downloadModels;
	private Button delete;
	private VerticalViewPager viewPager;
	private List<String> titles = new ArrayList<String>();
	private boolean deleteFlag = true;// 控制删除
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无TITLE
		setContentView(R.layout.activity_duu);
		handler = new Handler();
		// The adapter and list must exist before addListener, or an early progress callback would
		// hit a null list.
		initViews();
		// 注册下载进度变化监听器
		DownloadProgressListenerTask.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the singleton would keep calling back into this destroyed activity.
		DownloadProgressListenerTask.getInstance().removeListener(this);
	}

	private void initViews() {
		downloadDBHelper = new DownloadDBHelper(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delete = (Button) findViewById(R.id.delete);
		listView = (ListView) findViewById(R.id.listView1);
		downloadModels = new CopyOnWriteArrayList<DownloadModel>();// 下载线程也遍历它
		downloadAdapter = new DownloadAdapter(DuuActivity.this,
				downloadModels, downloadDBHelper);
		// Starts in the true mode because page 0, the downloaded page, is shown first.
		downloadAdapter.DownloadFinish(true);
		downloadModels.addAll(downloadDBHelper.selectDownloadedDuuDB());

		listView.setAdapter(downloadAdapter);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				downloadAdapter.delete();
				// deleteFlag starts true. The first tap sets it false and shows delete1, a second
				// tap shows delete again, and every tap calls the adapter's delete().
				deleteFlag = !deleteFlag;
				if (deleteFlag) {
					delete.setBackgroundResource(R.drawable.delete);
				} else {
					delete.setBackgroundResource(R.drawable.delete1);
				}
			}
		});
		// The list size, 2, is the page count: position 0 is downloaded and position 1 is
		// downloading.
		titles.add("");
		titles.add("");
		viewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager1);
		viewPager.setAdapter(new VerticalViewPagerAdapter(titles));
		viewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// The list is emptied before the reload so rows never mix. For example,
						// position 0 gives selectDownloadedDuuDB rows with the adapter flag true.
						downloadModels.clear();
						if (position == 0) {
							downloadModels.addAll(downloadDBHelper
									.selectDownloadedDuuDB());
							downloadAdapter.DownloadFinish(true);
						} else {
							downloadModels.addAll(downloadDBHelper
									.selectDownloadingDuuDB());
							downloadAdapter.DownloadFinish(false);
						}
						downloadAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

	}

	private class VerticalViewPagerAdapter extends VerticalPagerAdapter {
		List<String> titles = new ArrayList<String>();

		public VerticalViewPagerAdapter(List<String> titles) {
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The view itself is the key that instantiateItem returns, so an identity check
			// suffices.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = getLayoutInflater().inflate(
					R.layout.item_vertical_sliding_article, null);
			AlternativeVerticalTextView title = (AlternativeVerticalTextView) view
					.findViewById(R.id.title);
			title.setText(titles.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onDownloadFiled(String downloadUrl) {
	}

	@Override
	public void onDownloadFinish(String downloadUrl) {
		// Runs on the main thread and reloads whichever query matches viewPager.getCurrentItem(),
		// so a finished download moves between pages.
		handler.post(new Runnable() {

			@Override
			public void run() {
				downloadModels.clear();
				if (viewPager.getCurrentItem() == 0) {
					downloadModels.addAll(downloadDBHelper
							.selectDownloadedDuuDB());
				} else {
					downloadModels.addAll(downloadDBHelper
							.selectDownloadingDuuDB());
				}
				downloadAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDownloadNowSize(int nowSize, int maxSize, String downloadUrl) {
		// Updates all models whose video path equals the URL and stores nowSize as a string, so
		// 512 becomes "512". The refresh is posted even with no match.
		for (DownloadModel downloadModel : downloadModels) {
			if (downloadModel.getVideoPath().equals(downloadUrl)) {
				downloadModel.setNow(nowSize + "");
			}
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				downloadAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDownloadState(boolean isFinish, String downloadUrl) {
	}
}
