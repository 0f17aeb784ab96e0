/*
 * Shows a channel's content as a vertical pager of menu titles and a horizontal pager that lays
 * out the selected menu's album items two per page, followed by one load-more page. On creation a
 * LoadChanle task fetches the channel by chanelId. Its result fills the slider fragment and the
 * vertical adapter, which then starts a LoadChanelMenu task for the first menu. Selecting a
 * vertical page empties albumItemModels and fetches page 1 of that menu, while selecting the
 * load-more page on the horizontal pager fetches the next page. LoadChanelMenu results are
 * appended to the shared albumItemModels list, and menuSwitchCount lets tasks started before a
 * menu switch drop their results.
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

import com.imr.mn.R;
import com.seldelin.connector.AlbumItemModel;
import com.seldelin.connector.ChanelMenuModel;
import com.seldelin.connector.ChanelModel;
import com.seldelin.connector.DefaultModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalPagerAdapter;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.controls.VerticalViewPager;
import com.seldelin.fragment.slider.SliderFragment;
import com.seldelin.jirogtmedee.DetialJirogtActivity;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the horizontal pager's page listener; the gesture callbacks all do nothing or
 * report the event as unhandled.
 */
public class FragmentVerticalSlidingArticlePhoto extends Fragment implements  
		 ViewPager.OnPageChangeListener,GestureDetector.OnGestureListener{
    private     View view;
    /**
     * loadmore and progressBar live inside footerView and stay null until the horizontal adapter
     * first instantiates the load-more page.
     */
    private   AlternativeVerticalTextView loadmore;
    private   ProgressBar progressBar;
	private VerticalViewPager verticalViewPager;
	private HorizontalPagerAdapter horizontalPagerAdapter;
    private SliderFragment sliderFragment;
    private  FragmentManager fragmentManager;
    private ViewPager horizontalViewPager;
    private LayoutInflater inflater;
    /**
     * moduleId and page are the menu and 1-based page that the next LoadChanelMenu requests; each
     * task reads them when it is constructed.
     */
    private int moduleId =1;
    private int chanelId = 21;
    private int page =1;
    private View footerView;//加載更多
    private ChanelModel chanelModel;
    /**
     * Generation counter for menu switches: each LoadChanelMenu records it when constructed and
     * applies its result only if the value still matches.
     */
    private   int menuSwitchCount;
    /**
     * Items of the selected menu in display order, shared by the horizontal adapter and the load
     * tasks; cleared on a menu switch and appended to on each page load.
     */
    List<AlbumItemModel> albumItemModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.view_vertical_sliding_article,null);
        initViews();
        // Set before the first fetch so the initial LoadChanelMenu, created later from
        // LoadChanle's result, records this value as its generation.
        menuSwitchCount = 2;
        new LoadChanle().execute();
        return view;
    }

    private void initViews() {
		  // The channel to load comes from the host activity's intent, falling back to 21 when the
		  // extra is absent.
		  chanelId = getActivity().getIntent().getIntExtra("chanelId", 21);
		  fragmentManager = getChildFragmentManager();
		  sliderFragment = (SliderFragment) fragmentManager.findFragmentById(R.id.sliderFragment);
		  albumItemModels= new ArrayList<>();
		  verticalViewPager = (VerticalViewPager)view. findViewById(R.id.verticalViewPager1);
          horizontalViewPager =(ViewPager)view. findViewById(R.id.horizontalViewPager);
	      horizontalPagerAdapter = new HorizontalPagerAdapter();
          horizontalViewPager.setAdapter(horizontalPagerAdapter);
          // This fragment handles horizontal page selection so that reaching the footer page
          // triggers paging.
          horizontalViewPager.setOnPageChangeListener(this);
		  verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int position) {
				// Shows the footer spinner and empties the item list, so the horizontal pager
				// shrinks to just its load-more page while the new menu loads.
				loadmore.setText("");
				progressBar.setVisibility(View.VISIBLE);
				albumItemModels.clear();
				horizontalPagerAdapter.notifyDataSetChanged();
				// 引导页面切换，改变榜单数据
				 moduleId =  chanelModel.getChanelMenu().get(position).getID();
				 page = 1;
				  // Bumping the counter makes any still-running task for the previous menu discard
				  // its result.
				  menuSwitchCount++;
				  new LoadChanelMenu().execute();
				 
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
     * Appends rather than replaces, so successive pages accumulate; because getItemPosition
     * returns POSITION_NONE, notifyDataSetChanged rebuilds every horizontal page.
     */
    public void setHorizontalViewPagerDatas(List<AlbumItemModel>  albumItemModels) {
	     this.albumItemModels.addAll(albumItemModels);
         horizontalPagerAdapter.notifyDataSetChanged();
	}
  /**
   * Expects chanelModel to be assigned already and to hold at least one menu, because the first
   * menu's ID is read here to start loading its items.
   */
  public void setVerticalViewPagerDatas(List<ChanelMenuModel>  chanelMenuModels) {
	    VerticalViewPagerAdapter verticalViewPagerAdapter = new VerticalViewPagerAdapter(chanelMenuModels);
	    verticalViewPager.setAdapter(verticalViewPagerAdapter);
        moduleId = chanelModel.getChanelMenu().get(0).getID();
         new LoadChanelMenu().execute();
	}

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
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
 
	@Override
	public void onPageSelected(int position) {
		Log.e("onPageSelected", "position = " +position + "  vedioSize = " +albumItemModels.size());
		// 滑到加载更多页时加载下一页
		if(position*2>= albumItemModels.size()){
			page++;
            new LoadChanelMenu().execute();
		}
		
	}
 
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
  
	  
   /**
    * Pages the album items two to a page and ends with a single load-more page; each position maps
    * to a list index by doubling.
    */
   public class HorizontalPagerAdapter extends PagerAdapter {
		  
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			 container.removeView((View)object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// 每页显示两条，最后一页为加载更多
				  View itemView=null;
				 final int myposition = position *2;
				if(myposition>= albumItemModels.size() ){
					// The footer is inflated once and reused, so its views and the loadmore and
					// progressBar references persist across page rebuilds.
					if(footerView == null ){
					   footerView = inflater.inflate(R.layout.item_view_loadmore,null);
					   loadmore =(AlternativeVerticalTextView) footerView.findViewById(R.id.loadmore);
					   progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar1);
					}
					container.addView(footerView);
					itemView = footerView;
					return itemView;
					
				}
				itemView = inflater.inflate(R.layout.item_view_vedio,
						null);
                VerticalTextView tv = (VerticalTextView)itemView.findViewById(R.id.firstText);
		        tv.setText(albumItemModels.get(myposition).getTitle().trim());
		        ImageView imageView = (ImageView)itemView.findViewById(R.id.fristImg);
		       ThreadPoolUtil.getInstance().loadImage(imageView, albumItemModels.get(myposition).getPhotoUrl());
               imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
							Intent intent = new Intent();
							// myposition is captured for each page, so a click opens the item at
							// the index this page was built for.
							intent.putExtra("id", albumItemModels.get(myposition).getItemID());
							intent.setClass(getActivity(), DetialJirogtActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
				}
			});
             // When the list size is odd, the last item page holds one item and its second slot is
             // left unfilled.
             if(myposition +1< albumItemModels.size() ){
            	 VerticalTextView tv1 = (VerticalTextView)itemView.findViewById(R.id.secondText);
         		tv1.setText(albumItemModels.get(myposition+1).getTitle().trim());
         		ImageView imageView1 = (ImageView)itemView.findViewById(R.id.secondImg);
         		ThreadPoolUtil.getInstance().loadImage(imageView1, albumItemModels.get(myposition+1).getPhotoUrl());
         		imageView1.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View view) {
 						Intent intent = new Intent();
 						intent.putExtra("id", albumItemModels.get(myposition+1).getItemID());
 						intent.setClass(getActivity(), DetialJirogtActivity.class);
 						startActivity(intent);
 						getActivity().overridePendingTransition(R.anim.slide_in_right,
 								R.anim.slide_out_left);
 					}
 				});
             }   
         		container.addView(itemView);
				
				return itemView;
			}
			
			@Override
			public int getCount() {
				// 两条数据一页，另加一页加载更多
				return (albumItemModels.size() % 2==0?albumItemModels.size()/2 :albumItemModels.size()/2+1 ) +1 ;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
			
			 /**
			  * Reports every page as changed, so notifyDataSetChanged destroys and re-instantiates
			  * all pages and the item pairs stay aligned after items are cleared or appended.
			  */
			 public int getItemPosition(Object object) {
		            return POSITION_NONE;
		        }
		}
	
	
	
    /**
     * Fetches one page of items for a menu in the background and appends them on the main thread.
     */
    private class LoadChanelMenu extends AsyncTask<Void, Void, List<AlbumItemModel>>{
		// 请求发出时的栏目、页码和切换次数
		private final int myModuleId = moduleId, myPage = page, myMenuSwitchCount = menuSwitchCount;

		@Override
		protected List<AlbumItemModel> doInBackground(Void... params) {
			// The service result is unwrapped from DefaultModel and cast to the item list.
			List<AlbumItemModel> temp= (List<AlbumItemModel>) ((DefaultModel)ServiceConnector.getInstance()
					.getChanelMenu(chanelId, myModuleId, myPage)).getObject();
			return temp;
		}

		@Override
		protected void onPostExecute(List<AlbumItemModel> result) {
			super.onPostExecute(result);
			// 丢弃切换栏目之前发出的已过期请求的结果
			if(result!=null && myMenuSwitchCount == menuSwitchCount){
				// Fewer than 10 items is treated as the last page and the spinner is hidden, but
				// the footer page remains and selecting it again still requests another page.
				if(result.size()==0||result.size()<10){
			 	loadmore.setText("");
				progressBar.setVisibility(View.INVISIBLE);
				 }
			  setHorizontalViewPagerDatas(result);
			}
		}
    	   
    }
    /**
     * Fetches the channel model. On success it fills the top slider when scroll news exist, then
     * builds the vertical menu pager, which starts the first item load; a null result leaves both
     * pagers empty.
     */
    private class LoadChanle extends AsyncTask<Void, Void, ChanelModel>{

		@Override
		protected ChanelModel doInBackground(Void... params) {
			ChanelModel temp= ServiceConnector.getInstance().getChanel(
					chanelId);
			return temp;
		}

		@Override
		protected void onPostExecute(ChanelModel result) {
			super.onPostExecute(result);
			if(result!=null){
				chanelModel = result; 
				//顶部 滚动图片
				 if(chanelModel.getScrollNews()!=null ){
					 sliderFragment.setDatas(chanelModel.getScrollNews(), chanelId);
				 }

				 setVerticalViewPagerDatas(chanelModel.getChanelMenu());
			}
		}
    	   
    }
    
    /**
     * Creates one vertical page per menu, each showing the menu's trimmed text.
     */
    private class VerticalViewPagerAdapter extends VerticalPagerAdapter{
          List<ChanelMenuModel> titles = new ArrayList<>();
		public VerticalViewPagerAdapter(
				List<ChanelMenuModel> chanelMenuModels) {
			titles = chanelMenuModels;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		 @Override
		 public Object instantiateItem(ViewGroup container, int position) {
		    View itemView = inflater.inflate(R.layout.item_vertical_sliding_article,
		                null);
		     AlternativeVerticalTextView tv = (AlternativeVerticalTextView)itemView.findViewById(R.id.title);
		     tv.setText(titles.get(position).getText().trim());
		     container.addView(itemView);
		    return itemView;
		 }
		 @Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
		  container.removeView((View)object);
		 }
    }

}
