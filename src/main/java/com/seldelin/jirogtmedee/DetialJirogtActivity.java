/*
 * Shows a photo album as a swipeable pager of zoomable images, loaded by the album id passed in
 * the launching intent. onCreate builds the views, then starts a background load whose result
 * fills the shared photoAlbumModels list, the pager adapter and the "current/total" counter. The
 * share, comment and detail actions read from that list at the pager's current position, so they
 * only do something once the load has delivered data. A popup with the current photo's description
 * can be opened, and the back key closes it before leaving the screen.
 */
package com.seldelin.jirogtmedee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.connector.PhotoAlbumModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.ExtendedViewPager;
import com.seldelin.controls.TouchImageView;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class DetialJirogtActivity extends Activity {

	private ExtendedViewPager mViewPager;

	/**
	 * Stays 0 when the intent has no extras at all, and becomes -1 when extras exist but lack
	 * "id".
	 */
	private int itemID;
	/**
	 * Starts empty and is filled once by the loader, so its indices match the pager's page
	 * positions.
	 */
	private List<PhotoAlbumModel> photoAlbumModels;

	private Button share;
	private Button show_comment;
	private TextView tvCount;

	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detial_jirogt);
		initViews();
		// Runs after initViews, so the background load sees the itemID read there.
		new LoadAlbumByID().execute();
	}

	private void initViews() {
		show_comment = (Button) findViewById(R.id.show_comment);
		show_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against a click before the album has loaded; the module and page ids come
				// from the first photo and stand for the whole album.
				if (null != photoAlbumModels && photoAlbumModels.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("ArticleId", itemID);
					intent.putExtra("ModuleId", photoAlbumModels.get(0).getModuleID());
					intent.putExtra("ChanelId", photoAlbumModels.get(0).getPageID());
					intent.putExtra("ModuleTypeName", "PhotosView");
					intent.setClass(DetialJirogtActivity.this, CommentsActivity.class);
					startActivity(intent);
				}
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			}
		});

		if (getIntent().getExtras() != null)
			itemID = getIntent().getIntExtra("id", -1);
		share = (Button) findViewById(R.id.share);
		mViewPager = (ExtendedViewPager) findViewById(R.id.viewpager);
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

		tvCount = (TextView) findViewById(R.id.count);
		// Created here, before any load completes, so the guards in the click handlers never see
		// null after onCreate.
		photoAlbumModels = new ArrayList<PhotoAlbumModel>();
	}

	/*
	 * 分享
	 */
	private void showShare() {
		// 图集尚未加载时无可分享内容
		if (photoAlbumModels == null || photoAlbumModels.isEmpty()) {
			return;
		}
		// Sharing uses the photo on the visible page: its share URL serves as title link, text,
		// link and site link, and its image URL as the picture.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("蒙语广播电视");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(photoAlbumModels.get(mViewPager.getCurrentItem()).getShareURL());
		// text是分享文本
		oks.setText(photoAlbumModels.get(mViewPager.getCurrentItem()).getShareURL());
		// url是分享链接
		oks.setUrl(photoAlbumModels.get(mViewPager.getCurrentItem()).getShareURL());
		// imageUrl是图片的网络路径
		oks.setImageUrl(photoAlbumModels.get(mViewPager.getCurrentItem()).getImageUrl());
		// siteUrl是网站链接
		oks.setSiteUrl(photoAlbumModels.get(mViewPager.getCurrentItem()).getShareURL());
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// An open description popup takes the back press, which is consumed so the screen
			// stays; only a second press finishes with the slide animation.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			}
		}
		// Also reached after finish(), so the back event still goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private class LoadAlbumByID extends AsyncTask<Void, Void, List<PhotoAlbumModel>> {

		@Override
		protected List<PhotoAlbumModel> doInBackground(Void... params) {
			// The int id is sent as a string; an intent without "id" sends "-1".
			List<PhotoAlbumModel> temp = ServiceConnector.getInstance()
					.getAlbumById(itemID + "");
			return temp;
		}

		@Override
		protected void onPostExecute(final List<PhotoAlbumModel> result) {
			super.onPostExecute(result);
			// On a null result the pager keeps no adapter and the detail button gets no listener,
			// so the screen stays empty.
			if (null != result) {
				photoAlbumModels.addAll(result);
				mViewPager.setAdapter(new TouchImageAdapter(result));
				// The first page is shown on load, so the counter starts at 1; with 8 photos it
				// reads "1/8".
				tvCount.setText("1" + "/" + result.size());

				mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Turning to the fourth page of 8 gives current item 3, shown as "4/8".
						tvCount.setText((mViewPager.getCurrentItem() + 1) + "/" + result.size());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

				findViewById(R.id.detail).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new popup is built on every click and replaces the field, so the back
						// key refers to the latest one.
						View popView = getLayoutInflater().inflate(R.layout.popup_detail_jirog, null);
						AlternativeVerticalTextView suderlegq = (AlternativeVerticalTextView) popView
								.findViewById(R.id.suderlegq);
						suderlegq.setText(result.get(mViewPager.getCurrentItem()).getDescription());
						popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT);
						// A background drawable is set together with outside-touchable so that
						// touches outside the popup dismiss it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAtLocation((View) findViewById(R.id.viewpager), Gravity.CENTER, 0, 0);

					}
				});
			}
		}

	}

	class TouchImageAdapter extends PagerAdapter {

		private List<PhotoAlbumModel> photoAlbumModels;

		/**
		 * Holds the list passed in by the loader, which has the same photos in the same order as
		 * the activity's list.
		 */
		public TouchImageAdapter(List<PhotoAlbumModel> photoAlbumModels) {
			this.photoAlbumModels = photoAlbumModels;
		}

		@Override
		public int getCount() {
			return photoAlbumModels.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new view whose image is fetched by URL through the shared thread
			// pool.
			TouchImageView img = new TouchImageView(container.getContext());
			ThreadPoolUtil.getInstance().loadImage(img, photoAlbumModels.get(position).getImageUrl());
			container.addView(img, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The view itself is the page key, which is why isViewFromObject compares by identity
			// and destroyItem removes the key as a view.
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
