/*
 * Runs a music screen built on a three-page vertical pager. The selected page decides which module
 * id is requested, 31, 32 or 33, and which adapter the one horizontal RecyclerView shows. Loads
 * run as AsyncTasks that call ServiceConnector.getChanelMenu(chanelId, moduleId, page) off the UI
 * thread, then append to the shared lists vedioModules or duuqinModels and notify an adapter on
 * the UI thread. The page and moduleId fields are shared by all loaders: a page switch resets page
 * to 1, footer clicks increment it and the character group sets it.
 */
package com.seldelin.duuhugjim;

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
import com.seldelin.connector.ChanelModel;
import com.seldelin.connector.DefaultModel;
import com.seldelin.connector.DuuqinModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.MongolianCharacterGroup;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.mp3.JigsaalAdapter;
import com.seldelin.mp3.QomogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Music screen with three vertical pages: module 31 (default), module 32 and singers (module 33).
 */
public class DuuhugjimActivity extends FragmentActivity implements QomogAdapter.OnFooterClickListner{
	/**
	 * The single list view: each page switch looks it up again and gives it a fresh horizontal
	 * layout manager and adapter.
	 */
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private VerticalViewPager viewPager;
	private DuuqinAdapter duuqinAdapter;
	private List<String> titles;
	private QomogAdapter qomogAdapter; 
	private JigsaalAdapter jigsaalAdapter;
	/**
	 * Module sent with each request. LoadChanelMenu and LoadSinger read it when they run, so it
	 * must be set before they execute.
	 */
	private int moduleId;
	private int chanelId;
	private ChanelModel chanelModel;
	/**
	 * One-based page number of the next request.
	 */
	private int page = 1;
	private MongolianCharacterGroup mongolianCharacterGroup;
	/**
	 * Backing list handed by reference to jigsaalAdapter and qomogAdapter; loads append to it, so
	 * paging accumulates rows until a page switch clears it.
	 */
	List<VedioModule> vedioModules;
	/**
	 * Backing list of duuqinAdapter, cleared before each fresh singer load.
	 */
	private List<DuuqinModel> duuqinModels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mp3);
		// initViews binds viewPager and mongolianCharacterGroup, which setMenus uses, so it has to
		// run first.
		initViews();
		
		setMenus();
	}

	/**
	 * Appends the loaded modules and refreshes the list.
	 * @param vedioModules
	 */
	private void setTitles(List<VedioModule> vedioModules){
		// A null result leaves the list and the adapter untouched.
		if(vedioModules != null){
		    this.vedioModules.addAll(vedioModules);
			qomogAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends singers and refreshes duuqinAdapter; null is ignored.
	 */
	private void setSingers(List<DuuqinModel> duuqinModels){
		if(duuqinModels != null){
			 this.duuqinModels.addAll(duuqinModels);
			 duuqinAdapter.notifyDataSetChanged();
		}
	}
	
	private void setMenus(){
		// Three empty titles give the pager exactly three pages: index 0 maps to module 31, 1 to
		// 32 and 2 to 33.
		final List<String> titles = new ArrayList<String>();
		titles.add("");
		titles.add("");
		titles.add("");
		VerticalViewPagerAdapter verticalViewPagerAdapter = new VerticalViewPagerAdapter(
				titles);
		viewPager.setAdapter(verticalViewPagerAdapter);
		mongolianCharacterGroup.setOnCheckListener(new MongolianCharacterGroup.OnCheckListenr() {
			@Override
			public void OnCheck(String number) {
				try {
					// The checked label is used as the page number; a label that is not an integer
					// falls back to page 1.
					page = Integer.parseInt(number);
				} catch (Exception e) {
					page = 1;
				}
			    // Clearing first makes the chosen page replace the current singers instead of
			    // being appended to them.
			    duuqinModels.clear();
				duuqinAdapter.notifyDataSetChanged();
				LoadSinger loadSinger = new LoadSinger();
				loadSinger.execute();		
			}
		});
		viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Any page switch restarts paging at the first page.
				page = 1;
				if (viewPager.getCurrentItem() == 1) {
					// The list is emptied before the new adapter binds to it, so module 32 starts
					// without rows left from module 31.
					vedioModules.clear();
					mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
					mRecyclerView.setHasFixedSize(true);
					
					mLayoutManager = new LinearLayoutManager(DuuhugjimActivity.this);
					((LinearLayoutManager) mLayoutManager)
							.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRecyclerView.setLayoutManager(mLayoutManager);
					moduleId = 32;
					mongolianCharacterGroup.setVisibility(View.GONE);
					qomogAdapter = new QomogAdapter(DuuhugjimActivity.this, vedioModules);
					// The footer of this adapter calls back into the activity's
					// OnFooterClickListner, which loads the next page of the current module.
					qomogAdapter.setOnFooterClickListner(DuuhugjimActivity.this);
					mRecyclerView.setAdapter(qomogAdapter);
					LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
					loadChanelMenu.execute();
				} else if (viewPager.getCurrentItem() == 2) {
					mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
					mRecyclerView.setHasFixedSize(true);
					mLayoutManager = new LinearLayoutManager(DuuhugjimActivity.this);
					((LinearLayoutManager) mLayoutManager)
							.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRecyclerView.setLayoutManager(mLayoutManager);
					moduleId = 33;
					// The character picker is shown only on the singers page.
					mongolianCharacterGroup.setVisibility(View.VISIBLE);
		            duuqinModels.clear();
					// duuqinAdapter is first created here, on the list that has just been cleared.
					duuqinAdapter = new DuuqinAdapter(DuuhugjimActivity.this, duuqinModels);
					mRecyclerView.setAdapter(duuqinAdapter);
					LoadSinger loadSinger = new LoadSinger();
					loadSinger.execute();
				}else {
					// Page 0 rebuilds the module 31 view over the same vedioModules, after
					// clearing it.
					vedioModules.clear();
					mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
					mRecyclerView.setHasFixedSize(true);
										
					mLayoutManager = new LinearLayoutManager(DuuhugjimActivity.this);
					((LinearLayoutManager) mLayoutManager)
							.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRecyclerView.setLayoutManager(mLayoutManager);
					moduleId = 31;
					mongolianCharacterGroup.setVisibility(View.GONE);
					qomogAdapter = new QomogAdapter(DuuhugjimActivity.this, vedioModules);
					mRecyclerView.setAdapter(jigsaalAdapter);
					LoadJigsaal loadJigsaal = new LoadJigsaal();
					loadJigsaal.execute();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
    /**
     * Binds the views and starts loading the first page of module 31.
     */
	private void initViews() {
		mongolianCharacterGroup = (MongolianCharacterGroup) findViewById(R.id.mongolianCharacterGroup1);
			// Starting values: channel 1, module 31.
			chanelId =1;
			moduleId = 31;
		findViewById(R.id.back).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DuuhugjimActivity.this.finish();
				// The slide animation is applied after finish so the screen leaves to the right.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		viewPager = (VerticalViewPager) findViewById(R.id.viewpager);
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		
		mLayoutManager = new LinearLayoutManager(this);
		((LinearLayoutManager) mLayoutManager)
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Both lists are created once and shared with the adapters, so the later addAll and clear
		// calls show up after notifyDataSetChanged.
		vedioModules = new ArrayList<VedioModule>();
		duuqinModels = new ArrayList<DuuqinModel>();
		jigsaalAdapter = new JigsaalAdapter(vedioModules);
		mRecyclerView.setAdapter(jigsaalAdapter);
		// The footer on the first page requests the next page of module 31.
		jigsaalAdapter.setOnFooterClickListner(new JigsaalAdapter.OnFooterClickListner() {
			@Override
			public void OnFooterClickListner() {
				page++;
				new LoadJigsaal().execute();
			}
		});
		// The first page of module 31 loads at once.
		new LoadJigsaal().execute();
	}

	@Override
	public void OnFooterClickListner() {
		// Reached from qomogAdapter's footer; it loads the next page of the current moduleId.
		page++;
			LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
			loadChanelMenu.execute();
	}
	

	/**
	 * Adapter for the vertical menu pages.
	 */
	private class VerticalViewPagerAdapter extends VerticalPagerAdapter {
		/**
		 * One pager page per entry.
		 */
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
			// Each page object is the inflated view that instantiateItem returns, so identity is a
			// match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = getLayoutInflater().inflate(
					R.layout.item_vertical_sliding_article, null);
			AlternativeVerticalTextView tv = (AlternativeVerticalTextView) itemView
					.findViewById(R.id.title);
			// Titles are trimmed, so the empty entries show as blank pages.
			tv.setText(titles.get(position)
					.trim());
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
    private class LoadChanelMenu extends AsyncTask<Void, Void, List<VedioModule>>{

		@Override
		protected List<VedioModule> doInBackground(Void... arg0) {
			// The generic payload of DefaultModel is cast unchecked to a list of VedioModule.
			return (List<VedioModule>) ((DefaultModel) ServiceConnector.getInstance().getChanelMenu(chanelId, moduleId, page)).getObject();
		}
		
		@Override
		protected void onPostExecute(List<VedioModule> result) {
			super.onPostExecute(result);
			if (result != null) {
				setTitles(result);
				// More than 9 rows calls Loadfinish and 9 or fewer calls Loadend: 10 rows gives
				// Loadfinish, 9 gives Loadend. A null result calls neither.
				if (result.size() > 9) {
					qomogAdapter.Loadfinish();
				} else {
					qomogAdapter.Loadend();
				}
			}
		}
    }
    
    /**
     * Fetches the channel, rebuilds the pager, switches moduleId to the ID of the first channel
     * menu entry and loads its first page. A null channel closes the activity.
     */
    private class LoadChanle extends AsyncTask<Void, Void, ChanelModel>{
    	

		@Override
		protected ChanelModel doInBackground(Void... arg0) {
			return ServiceConnector.getInstance().getChanel(chanelId);
		}
		
		@Override
		protected void onPostExecute(ChanelModel result) {
			super.onPostExecute(result);
			if (result != null) {
				chanelModel = result;
				setMenus();
				moduleId = chanelModel.getChanelMenu().get(0).getID();
				page = 1;
				LoadChanelMenu loadChanelMenu = new LoadChanelMenu();
				loadChanelMenu.execute();
			} else {
				DuuhugjimActivity.this.finish();
			}
		}
    }
    
        private class LoadSinger extends AsyncTask<Void, Void, List<DuuqinModel>>{

    	

		@Override
		protected List<DuuqinModel> doInBackground(Void... arg0) {
			// Same service call as LoadChanelMenu, with the payload cast to a list of DuuqinModel.
			return (List<DuuqinModel>) ((DefaultModel) ServiceConnector.getInstance().getChanelMenu(chanelId, moduleId, page)).getObject();
		}
		
		@Override
		protected void onPostExecute(List<DuuqinModel> result) {
			super.onPostExecute(result);
			if (result != null) {
				setSingers(result);
			}
		}
    }
        
            
        private class LoadJigsaal extends AsyncTask<Void, Void, List<VedioModule>>{

        	

    		@Override
    		protected List<VedioModule> doInBackground(Void... arg0) {
    			List<VedioModule> temp = null;
    			try{
    			    // Module 31 is passed directly instead of moduleId, and any exception yields a
    			    // null result.
    			    temp = (List<VedioModule>) ((DefaultModel) ServiceConnector.getInstance().getChanelMenu(chanelId, 31, page)).getObject();
    			} catch (Exception e){}
    			return temp;
    		}
    		
    		@Override
    		protected void onPostExecute(List<VedioModule> result) {
    			super.onPostExecute(result);
    			if (result != null) {
    				vedioModules.addAll(result);
    				jigsaalAdapter.notifyDataSetChanged();
    				// Fewer than 9 rows calls Loadend, so 8 rows gives Loadend and 9 gives
    				// Loadfinish.
    				if (result.size() < 9) {
    					jigsaalAdapter.Loadend();
					} else {
						jigsaalAdapter.Loadfinish();
					}
    			} else {
    				// A failed or empty request also calls Loadfinish.
    				jigsaalAdapter.Loadfinish();
    			}
    		}
        }
		
        @Override
    	protected void onDestroy() {
    		super.onDestroy();
    		// Playback is stopped on destroy only if the player reports that it is playing.
    		if (MusicProgressTask.getInstance().isPlaying()) {
    			MusicChangeTask.getInstance().fireStop();
    		}
    	}
}
