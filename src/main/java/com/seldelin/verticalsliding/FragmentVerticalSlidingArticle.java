/*
 * Shows a channel's menu entries in a vertical pager and that entry's videos in a horizontal
 * pager, two videos per page, with a trailing load-more page. On creation it reads chanelId from
 * the activity intent and runs LoadChanle, which fills the slider, picks the first menu entry,
 * starts LoadChanelMenu and installs the vertical adapter. Choosing a vertical page clears the
 * videos, resets page to 1, bumps menuSwitchCount and reloads. Reaching the horizontal footer page
 * increments page and appends the next batch, while LoadChanelMenu drops results requested before
 * the latest menu switch.
 */
package com.seldelin.verticalsliding;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.connector.ChanelMenuModel;
import com.seldelin.connector.ChanelModel;
import com.seldelin.connector.DefaultModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.fragment.slider.SliderFragment;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.utils.ThreadPoolUtil;
import com.seldelin.vedio.VedioActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentVerticalSlidingArticle extends Fragment implements
		GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener {
	private ChanelModel chanelModel;
	private LayoutInflater inflater;
	/**
	 * Replaced by the first menu entry's ID once the channel loads, and by the chosen entry's ID
	 * on each vertical page change.
	 */
	private int moduleId = 7;
	private int chanelId = 20;
	/**
	 * One-based page number sent with each menu request; reset to 1 on a menu switch and
	 * incremented when the footer page is selected.
	 */
	private int page = 1;
	/**
	 * Shared by the horizontal adapter, both page listeners and LoadChanelMenu; cleared on a menu
	 * switch and only appended to otherwise.
	 */
	List<VedioModule> vedioModules;
	private VerticalViewPager verticalViewPager;
	private ViewPager horizontalViewPager;
	private HorizontalPagerAdapter horizontalPagerAdapter;
	private FragmentManager fragmentManager;
	private SliderFragment sliderFragment;
	private View view;
	/**
	 * Set, together with progressBar, only when the horizontal adapter first builds the footer
	 * page.
	 */
	private AlternativeVerticalTextView loadmore;
	private View footerView;
	// 加载更多进度条
	private ProgressBar progressBar;
	// 切换栏目的次数，用于丢弃切换栏目后过期的请求结果
	private int menuSwitchCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		view = inflater.inflate(R.layout.view_vertical_sliding_article, null);
		initViews();
		// Only equality with the value a LoadChanelMenu captured matters, so the starting number
		// carries no meaning.
		menuSwitchCount = 2;
		new LoadChanle().execute();
		return view;
	}

	private void initViews() {
		// Falls back to channel 20 when the launching intent carries no chanelId extra.
		chanelId = getActivity().getIntent().getIntExtra("chanelId", 20);
		Log.e("", "chanelId = " + chanelId);
		fragmentManager = getChildFragmentManager();
		sliderFragment = (SliderFragment) fragmentManager
				.findFragmentById(R.id.sliderFragment);
		// Inside VedioActivity the slider is hidden, and video taps update that activity instead
		// of opening a new one.
		if (getActivity() instanceof VedioActivity) {
			sliderFragment.getView().setVisibility(View.GONE);
		}
		vedioModules = new ArrayList<VedioModule>();
		verticalViewPager = (VerticalViewPager) view
				.findViewById(R.id.verticalViewPager1);
		horizontalViewPager = (ViewPager) view
				.findViewById(R.id.horizontalViewPager);
		horizontalPagerAdapter = new HorizontalPagerAdapter();
		horizontalViewPager.setAdapter(horizontalPagerAdapter);
		horizontalViewPager.setOnPageChangeListener(this);
		verticalViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Clearing the list before notifying leaves the horizontal pager with only
						// the footer page, since getCount then returns 0 + 1.
						loadmore.setText("");
						progressBar.setVisibility(View.VISIBLE);
						vedioModules.clear();
						horizontalPagerAdapter.notifyDataSetChanged();
						// The position indexes the same chanelMenu list the vertical adapter was
						// built from, so page and menu entry line up.
						moduleId = chanelModel.getChanelMenu().get(position)
								.getID();
						page = 1;
						// Incremented before the task is created so the new task captures the new
						// value and any request still in flight for the old entry is discarded.
						menuSwitchCount = menuSwitchCount + 1;
						new LoadChanelMenu().execute();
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

	/**
	 * Appends rather than replaces, so each loaded page of results extends the same list.
	 */
	public void setHorizontalViewPagerDatas(List<VedioModule> vedioModules) {
		this.vedioModules.addAll(vedioModules);
		horizontalPagerAdapter.notifyDataSetChanged();
	}

	public void setVerticalViewPagerDatas(List<ChanelMenuModel> chanelMenuModels) {
		VerticalViewPagerAdapter adapter = new VerticalViewPagerAdapter(
				chanelMenuModels);
		verticalViewPager.setAdapter(adapter);
	}

	/**
	 * Maps pager position p to videos 2p and 2p+1; the page after the last video pair is the
	 * shared load-more footer.
	 */
	public class HorizontalPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 每页显示两个视频
			int myposition = position * 2;
			View itemView;
			// With 5 videos getCount is 4; pages 0 to 2 show videos and page 3 gets the footer
			// because 6 >= 5.
			if (myposition >= vedioModules.size()) {
				// One footer view is created lazily and the same instance is returned each time
				// the footer page is built.
				if (footerView == null) {
					footerView = inflater.inflate(R.layout.item_view_loadmore,
							null);
					loadmore = (AlternativeVerticalTextView) footerView
							.findViewById(R.id.loadmore);
					progressBar = (ProgressBar) footerView
							.findViewById(R.id.progressBar1);
				}
				container.addView(footerView);
				itemView = footerView;
			} else {
				itemView = inflater.inflate(R.layout.item_view_vedio, null);
				VerticalTextView tv = (VerticalTextView) itemView
						.findViewById(R.id.firstText);
				tv.setText(vedioModules.get(myposition).getTitle().trim());
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.fristImg);
				ThreadPoolUtil.getInstance().loadImage(
						imageView,
						vedioModules.get(myposition).getVideoFace());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Channel 11 with module 45 or 46 opens TelisJuqugActivity with the item's
						// title; every other case plays the video.
						if (chanelId == 11
								&& (moduleId == 45 || moduleId == 46)) {
							Intent intent = new Intent();
							intent.putExtra("chanelId", chanelId);
							intent.putExtra("itemID", vedioModules.get(myposition)
									.getItemID());
							intent.putExtra("title",
									vedioModules.get(myposition).getTitle());
							intent.setClass(
									getActivity(),
									TelisJuqugActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else {
							if (getActivity() instanceof VedioActivity) {
								((VedioActivity) getActivity())
										.setItemID(vedioModules.get(
												myposition)
												.getItemID());
							} else {
								Intent intent = new Intent();
								intent.putExtra("chanelId", chanelId);
								intent.putExtra("itemID", vedioModules.get(myposition)
										.getItemID());
								intent.setClass(
										getActivity(),
										VedioActivity.class);
								startActivity(intent);
								getActivity()
										.overridePendingTransition(R.anim.slide_in_right,
												R.anim.slide_out_left);
							}
						}
					}
				});
				// An odd count leaves the last page with one video; the second slot is made
				// INVISIBLE so it keeps its layout space.
				if (myposition + 1 < vedioModules.size()) {
					VerticalTextView tv1 = (VerticalTextView) itemView
							.findViewById(R.id.secondText);
					tv1.setText(vedioModules.get(myposition + 1).getTitle().trim());
					ImageView imageView1 = (ImageView) itemView
							.findViewById(R.id.secondImg);
					ThreadPoolUtil.getInstance().loadImage(
							imageView1,
							vedioModules.get(myposition + 1).getVideoFace());
					imageView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same routing as the first slot, applied to the video at myposition +
							// 1.
							if (chanelId == 11
									&& (moduleId == 45 || moduleId == 46)) {
								Intent intent = new Intent();
								intent.putExtra("chanelId", chanelId);
								intent.putExtra("itemID", vedioModules.get(
										myposition + 1).getItemID());
								intent.putExtra("title", vedioModules
										.get(myposition + 1).getTitle());
								intent.setClass(
										getActivity(),
										TelisJuqugActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							} else {
								if (getActivity() instanceof VedioActivity) {
									((VedioActivity) getActivity())
											.setItemID(vedioModules.get(
													myposition + 1)
													.getItemID());
								} else {
									Intent intent = new Intent();
									intent.putExtra("chanelId", chanelId);
									intent.putExtra("itemID", vedioModules.get(
											myposition + 1).getItemID());
									intent.setClass(
											getActivity(),
											VedioActivity.class);
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
								}
							}
						}
					});
				} else {
					RelativeLayout rl = (RelativeLayout) itemView
							.findViewById(R.id.secondLayout);
					rl.setVisibility(View.INVISIBLE);
				}
				container.addView(itemView);
			}
			return itemView;
		}

		@Override
		public int getCount() {
			int count = vedioModules.size();
			// Rounds up to whole pairs, then adds the footer: 5 videos give 3 + 1 = 4 pages, an
			// empty list gives 1.
			int pageCount = count % 2 == 0 ? count / 2 : count / 2 + 1;
			// 额外一页用于加载更多
			return pageCount + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are bound to list indices, so every page is rebuilt on notifyDataSetChanged
			// after a clear or an append.
			return POSITION_NONE;
		}

	}

	/**
	 * The gesture callbacks below consume nothing and do nothing.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.e("onPageSelected", "position = " + position + "  vedioSize = "
				+ vedioModules.size());
		// True only on the footer page: with 10 videos, position 5 gives 10 >= 10 and requests the
		// next page.
		if (position * 2 >= vedioModules.size()) {
			page = page + 1;
			new LoadChanelMenu().execute();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Fetches one page of videos for a menu entry in the background and appends it on the UI
	 * thread.
	 */
	private class LoadChanelMenu extends
			AsyncTask<Void, Void, List<VedioModule>> {
		// 请求发出时的栏目、页码和切换次数
		private final int myModuleId = moduleId, myPage = page, myMenuSwitchCount = menuSwitchCount;

		@Override
		protected List<VedioModule> doInBackground(Void... params) {
			// The connector's result object is cast to a video list; a null result is ignored in
			// onPostExecute.
			List<VedioModule> temp = (List<VedioModule>) ((DefaultModel) ServiceConnector
					.getInstance().getChanelMenu(chanelId, myModuleId, myPage))
					.getObject();
			return temp;

		}

		@Override
		protected void onPostExecute(List<VedioModule> result) {
			super.onPostExecute(result);
			// 丢弃切换栏目之前发出的请求的结果
			if (result != null && myMenuSwitchCount == menuSwitchCount) {
				// Fewer than 10 results is taken as the last page, so the footer's text is cleared
				// and its progress bar hidden.
				if (result.size() == 0 || result.size() < 10) {
					loadmore.setText("");
					progressBar.setVisibility(View.INVISIBLE);
				}
				// Short batches are still appended before any further paging.
				setHorizontalViewPagerDatas(result);
			}

		}
	}

	/**
	 * Loads the channel description once, then drives the slider, the first menu request and the
	 * vertical pager.
	 */
	private class LoadChanle extends AsyncTask<Void, Void, ChanelModel> {
		@Override
		protected ChanelModel doInBackground(Void... params) {
			ChanelModel temp = ServiceConnector.getInstance().getChanel(chanelId);
			return temp;
		}

		@Override
		protected void onPostExecute(ChanelModel result) {
			super.onPostExecute(result);
			if (result != null) {
				chanelModel = result;
				if (chanelModel.getScrollNews() != null) {
					sliderFragment.setDatas(chanelModel.getScrollNews(),
							chanelId);
				}
				// The first menu entry becomes the active module, and its video request is started
				// before the vertical adapter is installed.
				moduleId = chanelModel.getChanelMenu().get(0).getID();
				new LoadChanelMenu().execute();
				setVerticalViewPagerDatas(chanelModel.getChanelMenu());
			}

		}
	}

	/**
	 * One vertical page per menu entry, showing the entry's trimmed text.
	 */
	private class VerticalViewPagerAdapter extends VerticalPagerAdapter {
		/**
		 * The empty list is replaced by the constructor argument, so the adapter holds the
		 * caller's list itself.
		 */
		List<ChanelMenuModel> titles = new ArrayList<ChanelMenuModel>();

		public VerticalViewPagerAdapter(List<ChanelMenuModel> chanelMenuModels) {
			titles = chanelMenuModels;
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
			// Each page is inflated fresh and detached again in destroyItem, with no view reuse.
			View itemView = inflater.inflate(
					R.layout.item_vertical_sliding_article, null);
			AlternativeVerticalTextView tv = (AlternativeVerticalTextView) itemView
					.findViewById(R.id.title);
			tv.setText(titles.get(position).getText().trim());
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
