/*
 * Shows a swipeable row of pages, one per news item, above a strip of small indicator images that
 * marks the current page. The host must call setDatas only after onCreateView has run, because
 * setDatas uses the inflater, pager and indicator layout stored there. Each page shows its item's
 * title and picture. Tapping a page opens a screen chosen by the item's action type.
 * onPageSelected keeps the indicator strip in step with the pager.
 */
package com.seldelin.fragment.slider;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;
import com.seldelin.connector.ScrollNewsItemModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.jirogtmedee.DetialJirogtActivity;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.utils.ThreadPoolUtil;
import com.seldelin.vedio.VedioActivity;
import com.seldelin.widget.InsideViewPager;

import java.util.ArrayList;
import java.util.List;

public class SliderFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private InsideViewPager viewPager;
	private LinearLayout rollerLayout;
	private LayoutInflater inflater;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is kept so that setDatas can inflate one page view per item later, outside
		// this callback.
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_inhome_slider, null);
		initViews();
		return view;
	}

	/**
	 * Rebuilds the indicators and the pages from scratch on every call, and a null list leaves the
	 * current slider as it is. Indicator i and page i share the same index, which onPageSelected
	 * relies on. chanelId is passed on only for video-play items.
	 */
	public void setDatas(final List<ScrollNewsItemModel> scrollNewsItemModels, final int chanelId) {
		if (scrollNewsItemModels != null) {
			// Clears the indicators left by an earlier call, so the number of indicators matches
			// the new list.
			rollerLayout.removeAllViews();
			List<View> views = new ArrayList<View>();
			try {
				for (int i = 0; i < scrollNewsItemModels.size(); i++) {
					ImageView roller = new ImageView(getActivity());
					// Sizes are raw pixels, not dp: each indicator is 50x10 with 5 px on each
					// side, so three items take 3 * (50 + 10) = 180 px of width.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 10);
					layoutParams.setMargins(5, 0, 5, 0);
					roller.setLayoutParams(layoutParams);
					roller.setScaleType(ImageView.ScaleType.FIT_XY);
					// Only the first indicator starts as selected, which matches the pager's
					// initial page 0.
					if (i == 0) {
						roller.setImageResource(R.drawable.roller_selected);
					} else {
						roller.setImageResource(R.drawable.roller);
					}
					rollerLayout.addView(roller);

					View itemView = inflater.inflate(R.layout.item_view_inhome_slider, null);
					AlternativeVerticalTextView textView = (AlternativeVerticalTextView) itemView.findViewById(R.id.text);
					textView.setText(scrollNewsItemModels.get(i).getTitle());
					ImageView imageView = (ImageView) itemView.findViewById(R.id.imgscroll);
					ThreadPoolUtil.getInstance().loadImage(imageView, scrollNewsItemModels.get(i).getPictureUrl());
					// The loop index is copied into a final local so that each click handler looks
					// up its own item.
					final int tempI = i;
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An item with no action, or with a type string that matches none of
							// the branches, is shown but does nothing when tapped.
							if (scrollNewsItemModels.get(tempI).getAction() != null) {
								// Article, audio-play and audio-collection actions all open the
								// same detail screen, with the id passed as a String under
								// "itemID".
								if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToArticle:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									intent.putExtra("itemID", String.valueOf(scrollNewsItemModels.get(tempI).getAction().getItemID()));
									intent.setClass(getActivity(), DetailBiqigtMedeeActivity.class);
									startActivity(intent);
								} else if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToPhotoAlbum:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									// The photo-album branch passes getItemID() unconverted under
									// the key "id", while the other branches pass a String under
									// "itemID".
									intent.putExtra("id", scrollNewsItemModels.get(tempI).getAction().getItemID());
									intent.setClass(getActivity(), DetialJirogtActivity.class);
									startActivity(intent);
								} else if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToAudioPlay:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									intent.putExtra("itemID", String.valueOf(scrollNewsItemModels.get(tempI).getAction().getItemID()));
									intent.setClass(getActivity(), DetailBiqigtMedeeActivity.class);
									startActivity(intent);
								} else if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToAudioCollection:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									intent.putExtra("itemID", String.valueOf(scrollNewsItemModels.get(tempI).getAction().getItemID()));
									intent.setClass(getActivity(), DetailBiqigtMedeeActivity.class);
									startActivity(intent);
								} else if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToVideoPlay:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									intent.putExtra("itemID", String.valueOf(scrollNewsItemModels.get(tempI).getAction().getItemID()));
									intent.putExtra("chanelId", chanelId);
									intent.setClass(getActivity(), VedioActivity.class);
									startActivity(intent);
								} else if (scrollNewsItemModels.get(tempI).getAction().get__type().equals("JumpToVideoCollection:#NMRPhoneService.Models.Action")) {
									Intent intent = new Intent();
									intent.putExtra("itemID", String.valueOf(scrollNewsItemModels.get(tempI).getAction().getItemID()));
									// Video collections also receive the item's title for the
									// target screen.
									intent.putExtra("title", scrollNewsItemModels.get(tempI).getTitle());
									intent.setClass(getActivity(), TelisJuqugActivity.class);
									startActivity(intent);
								}
							}
						}
					});
					views.add(itemView);
				}
			} catch (Exception e) {

			}
			// Each call installs a new adapter over the freshly built list. If an exception stops
			// the loop, the pages built so far are still installed.
			viewPager.setAdapter(new MyPagerAdapter(views));
			viewPager.setOnPageChangeListener(this);
		}
	}

	/**
	 * Serves prebuilt page views, and each view is also its own key object, so isViewFromObject
	 * compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Looks up the view by position, which relies on the list never changing while this
			// adapter is attached; setDatas always builds a new list.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}

	/**
	 * Must run after the layout is inflated, because setDatas and onPageSelected use both fields.
	 */
	private void initViews() {
		viewPager = (InsideViewPager) view.findViewById(R.id.viewpager);
		rollerLayout = (LinearLayout) view.findViewById(R.id.rollerLayout);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// For example, position 2 with four indicators makes index 2 roller_selected and indexes
		// 0, 1 and 3 plain roller.
		for (int i = 0; i < rollerLayout.getChildCount(); i++) {
			if (position == i) {
				((ImageView) rollerLayout.getChildAt(i)).setImageResource(R.drawable.roller_selected);
			} else {
				((ImageView) rollerLayout.getChildAt(i)).setImageResource(R.drawable.roller);
			}
		}
	}
}
