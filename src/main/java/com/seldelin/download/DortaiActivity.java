/*
 * Shows a list of saved items from MyDortaiSqlHaper beside a two-page vertical sidebar. Selecting
 * sidebar page 0 fills the list from selectDB, and any other page fills it from selectDursDB. The
 * activity and DortaiAdapter share one List instance, so refilling that list in place and
 * notifying the adapter redraws the rows. The delete button flips an edit mode that both the
 * button image and the adapter track.
 */
package com.seldelin.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.utils.MyDortaiSqlHaper;

import java.util.ArrayList;
import java.util.List;

public class DortaiActivity extends Activity {
	private VerticalViewPager viewPager;
	private List<String> titles = new ArrayList<String>(); // 侧边栏标题
	private ListView listView;
	/**
	 * This is the same list object handed to DortaiAdapter. After the adapter is built it must be
	 * changed in place, not reassigned, or the adapter keeps showing the old rows.
	 */
	private List<DortaiModel> dortaiModels;// 数据源
	private DortaiAdapter dortaiAdapter;
	private Button delete;// 编辑
	/**
	 * Mirrors the adapter's edit mode. Both are flipped together on each delete-button click, so
	 * they start false and stay in step.
	 */
	private boolean deleteFlag = false;
	private MyDortaiSqlHaper myDortaiSqlHaper;// 数据库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dortai);
		initViews();
	}

	private void initViews() {
		delete = (Button) findViewById(R.id.delete);
		listView = (ListView) findViewById(R.id.listView1);
		dortaiModels=new ArrayList<DortaiModel>();
		// 得到数据源
		myDortaiSqlHaper = new MyDortaiSqlHaper(this);
		// The initial contents match sidebar page 0, which the pager shows first.
		dortaiModels = myDortaiSqlHaper.selectDB();
		dortaiAdapter = new DortaiAdapter(this, dortaiModels, myDortaiSqlHaper);
		listView.setAdapter(dortaiAdapter);
		// 返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 编辑
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteFlag = !deleteFlag;
				if (deleteFlag) {
					// The delete1 image marks edit mode as on; the delete image marks it off.
					delete.setBackgroundResource(R.drawable.delete1);
				} else {
					delete.setBackgroundResource(R.drawable.delete);
				}
				dortaiAdapter.setDelete();
			}
		});

		// 添加侧边栏
		titles.add("");
		// Two entries give the pager two pages, index 0 and 1; the titles themselves are empty.
		titles.add("");

		// 初始化该组件
		viewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager1);
		// 给该组件设置数据适源
		viewPager.setAdapter(new VerticalViewPagerAdapter(titles));
		// 监听侧边栏改变
		viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				 // Clears and refills the shared list rather than replacing it, which keeps the
				 // adapter's reference valid. For example, selecting page 1 swaps in the
				 // selectDursDB rows.
				 dortaiModels.clear();
				if (viewPager.getCurrentItem()==0) {
					dortaiModels.addAll(new MyDortaiSqlHaper(DortaiActivity.this).selectDB());
				}else {
					dortaiModels.addAll(new MyDortaiSqlHaper(DortaiActivity.this).selectDursDB());
				}
				dortaiAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds one inflated title view per entry in titles. The view itself is the page key, which
	 * is why isViewFromObject compares by identity and destroyItem can remove the object directly.
	 */
	private class VerticalViewPagerAdapter extends VerticalPagerAdapter {
		List<String> titles = new ArrayList<String>(); // 侧边栏标题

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
			tv.setText(titles.get(position));
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
