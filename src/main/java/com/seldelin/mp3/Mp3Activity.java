package com.seldelin.mp3;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.connector.ChanelMenuModel;
import com.seldelin.connector.ChanelModel;
import com.seldelin.connector.DefaultModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;

import java.util.ArrayList;
import java.util.List;

public class Mp3Activity extends FragmentActivity implements MyAdapter.OnFooterClickListner {

	private VerticalViewPager viewPager;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private MyAdapter myAdapter;
	private List<TitleAndItemID> titleAndUrls;

	/**
	 * 切换菜单的次数，用于丢弃切换之前发出的请求的结果
	 */
	private int menuSwitchCount;

	private ChanelModel chanelModel;
	private int chanelId;
	private int moduleId;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_mp3);

		initViews();
		menuSwitchCount = 2;
		setDatas();

		chanelId = getIntent().getIntExtra("chanelId", 6);

		// channels 7, 4 and 6 open their first menu as a list of detail pages
		if (chanelId == 7 || chanelId == 4 || chanelId == 6) {
			myAdapter.setIsUlger(true);
		}

		new LoadChanle().execute();

	}

	private class LoadChanle extends AsyncTask<Void, Void, ChanelModel> {
		@Override
		protected ChanelModel doInBackground(Void... params) {
			ChanelModel temp = ServiceConnector.getInstance().getChanel(
					chanelId);
			return temp;
		}

		@Override
		protected void onPostExecute(ChanelModel result) {
			super.onPostExecute(result);
			if (result != null) {
				chanelModel = result;
				setMenus();
				
				moduleId = result.getChanelMenu().get(0)
						.getID();
				page = 1;
				LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
				loadChanelMenu.execute();
			}else{
				finish();
			}
		}
	}

	private void setDatas() {

	}

	private void setTitles(List<VedioModule> vedioModules) {
		if (vedioModules != null) {
			if (vedioModules.size() < 10) {
				myAdapter.Loadend();
			} else {

				myAdapter.Loadfinish();
			}
			for (VedioModule vm : vedioModules) {
				TitleAndItemID titleAndItemID = new TitleAndItemID();
				titleAndItemID.setTitle(vm.getTitle());
				titleAndItemID.setUrl(vm.getItemID());
				titleAndItemID.setVideoFace(vm.getVideoFace());
				titleAndItemID.setItemID(vm.getItemID());
				titleAndUrls.add(titleAndItemID);
			}
			myAdapter.notifyDataSetChanged();

		}

	}

	private class LoadChanelMenu extends
			AsyncTask<Void, Void, List<VedioModule>> {
		// the menu, page and switch count when the request is made
		private final int myModuleId = moduleId, myPage = page, myMenuSwitchCount = menuSwitchCount;

		@Override
		protected List<VedioModule> doInBackground(Void... params) {
			DefaultModel defaultModel = (DefaultModel) ServiceConnector.getInstance()
					.getChanelMenu(chanelId, myModuleId, myPage);
			List<VedioModule> temp = (List<VedioModule>) defaultModel
					.getObject();
			return temp;
		}

		@Override
		protected void onPostExecute(List<VedioModule> result) {
			super.onPostExecute(result);

			// drop a page whose menu has been switched away from meanwhile
			if (result != null && myMenuSwitchCount == menuSwitchCount) {

				setTitles(result);
			}
		}
	}

	private void setMenus() {

		List<String> titles = new ArrayList<String>();

		for (ChanelMenuModel chanelMenuModel : chanelModel
				.getChanelMenu()) {
			titles.add(chanelMenuModel.getText());
		}
		VerticalViewPagerAdapter verticalViewPagerAdapter = new VerticalViewPagerAdapter(
				titles);
		viewPager.setAdapter(verticalViewPagerAdapter);
		viewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					/**
					 * This method will be invoked when a new page becomes
					 * selected.
					 * 
					 * @param position
					 *            Position index of the new selected page.
					 */
					public void onPageSelected(int position) {

						if (position == 0
								&& (chanelId == 7 || chanelId == 4 || chanelId == 6)) {
							myAdapter.setIsUlger(true);
						} else {
							myAdapter.setIsUlger(false);
						}
						if (position == 3 && chanelId == 6) {
							myAdapter.setIsUlger(true);
						}

						titleAndUrls.clear();
						myAdapter.Loading();
						myAdapter.notifyDataSetChanged();

						moduleId = chanelModel.getChanelMenu()
								.get(position).getID();
						page = 1;
						menuSwitchCount++;

						LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
						loadChanelMenu.execute();

					}

					/**
					 * 
					 * This method will be invoked when the current page is
					 * scrolled, either as part of a programmatically initiated
					 * smooth scroll or a user initiated touch scroll.
					 * 
					 * @param position
					 *            Position index of the first page currently
					 *            being displayed. Page position+1 will be
					 *            visible if positionOffset is nonzero.
					 */
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					/**
					 * Called when the scroll state changes. Useful for
					 * discovering when the user begins dragging, when the
					 * pager is automatically settling to the current page, or
					 * when it is fully stopped/idle.
					 * 
					 * @param state
					 *            The new scroll state.
					 */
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
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = getLayoutInflater().inflate(
					R.layout.item_vertical_sliding_article, null);
			AlternativeVerticalTextView tv = (AlternativeVerticalTextView) itemView
					.findViewById(R.id.title);
			tv.setText(titles.get(position).trim());
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		viewPager = (VerticalViewPager) findViewById(R.id.viewpager);

		/**
		 * 初始化显示标题的Recycler view
		 */
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(this);

		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		titleAndUrls = new ArrayList<TitleAndItemID>();
		// specify an adapter
		myAdapter = new MyAdapter(titleAndUrls, this);
		mRecyclerView.setAdapter(myAdapter);

		myAdapter.setOnFooterClickListner(this);
	}

	@Override
	public void OnFooterClickListner() {
		page += 1;

		LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
		loadChanelMenu.execute();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void next() {
		if (myAdapter != null) {
			myAdapter.next();
		}
	}

	public void front() {
		myAdapter.front();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MusicProgressTask.getInstance().isPlaying()) {
			MusicChangeTask.getInstance().fireStop();
		}
	}
}
