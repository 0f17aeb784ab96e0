/*
 * Adapter that lays out a header, one row per track and a load-more footer. Position 0 is the
 * header, the last position is the footer, and the positions between map to detailQomogModels at
 * position - 1. The list is owned by the activity and shared by reference, so the activity adds
 * items and calls notifyDataSetChanged. Tapping a track tells MusicChangeTask to play it and marks
 * that row red. Header and footer holders are created once and cached, and their child views are
 * kept in adapter fields that binding and the Loading, Loadfinish and Loadend methods use.
 */
package com.seldelin.mp3;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.connector.DetailQomogModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.List;

public class DetailQomogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private String imgUrl;
	private String title;
	private String time;
	/**
	 * Adapter position of the tapped track, compared during binding to colour that row red. A
	 * value of -1 means no row is selected.
	 */
	private int selectedId=-1;
	private String SingerName;
	private FooterView footerView;
	/**
	 * Static, so one listener is shared by every instance of the adapter. setOnFooterClickListner
	 * replaces it.
	 */
	static OnFooterClickListner onFooterClickListner;
	private HeaderView headerView;
	private List<DetailQomogModel> detailQomogModels;

	public DetailQomogAdapter(String imgUrl, String title, String time, String SingerName,List<DetailQomogModel> detailQomogModels) {
		this.imgUrl = imgUrl;
		this.title = title;
		this.time = time;
		this.SingerName = SingerName;
		this.detailQomogModels = detailQomogModels;
	}

	// Holds the title text of one track
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTextView;
		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.title);
		}
	}

	public class FooterView extends RecyclerView.ViewHolder{
		public AlternativeVerticalTextView mTextView;
		public FooterView(View v) {
			super(v);
			// Stores the footer's views in adapter fields rather than in the holder, so the
			// load-state methods can reach them.
			loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
			progressBar=(ProgressBar)v.findViewById(R.id.progressBar1);
		}
	}

	public class HeaderView extends RecyclerView.ViewHolder{
		public AlternativeVerticalTextView mTextView;
		public HeaderView(View v) {
			super(v);
			// Header views also go into adapter fields, which onBindViewHolder reads for view type
			// 2.
			tvName = (AlternativeVerticalTextView) v.findViewById(R.id.name);
			tvSex =(AlternativeVerticalTextView)v.findViewById(R.id.sex);
			tvAddress=(AlternativeVerticalTextView)v.findViewById(R.id.address);
			imageView=(ImageView)v.findViewById(R.id.imageView1);
		}
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder holder;
		// create a new view
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.my_text_view, parent, false);
			holder = new ViewHolder(v);
		} else if (viewType == 1) {
			// Only one footer holder is built, and the same instance is returned on later
			// requests. The header branch below works the same way.
			if(footerView==null){
				// Inflated without a parent, so the root view's layout_ attributes are not
				// applied.
				View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore,null);
				footerView=new FooterView(view);
			}
			holder = footerView;
		} else{
			if(headerView==null){
				View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.headerview,null);
				headerView = new HeaderView(view);
			}
			holder = headerView;
		}
		return holder;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// The header is filled from the strings given to the constructor, not from the list.
		if(getItemViewType(position)==2){
			ThreadPoolUtil.getInstance().loadImage(imageView,imgUrl);
			tvName.setText(title);
			tvSex.setText(SingerName);
			tvAddress.setText(time);
		}else if(getItemViewType(position)==0) {
			((ViewHolder) holder).mTextView.setText(detailQomogModels.get(position - 1).getTitle()+"");
			((ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Index position - 1 skips the header, so position 1 plays the first model.
					// Redrawing every row moves the red highlight from the old selection to the
					// new one.
					MusicChangeTask.getInstance().fireOnMusicChanged(detailQomogModels.get(position - 1).getItemID()+"", detailQomogModels.get(position - 1).getAlbumFace());
					selectedId=position;
					notifyDataSetChanged();
				}
			});
			// Rows are reused, so every row that is not selected is reset to black explicitly.
			if (selectedId == position) {
				((ViewHolder) holder).mTextView
						.setTextColor(Color.RED);
			} else {
				((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
			}
		}
	}
	// Size of the dataset plus header and footer
	@Override
	public int getItemCount() {
		// With an empty list the count is 2: the header at 0 and the footer at 1, so no track row
		// is bound.
		return detailQomogModels.size()+2;
	}

	private AlternativeVerticalTextView loadText;
	private ProgressBar progressBar;
	private ImageView imageView;
	private AlternativeVerticalTextView tvName;
	private AlternativeVerticalTextView tvSex;
	private AlternativeVerticalTextView tvAddress;
	@Override
	public int getItemViewType(int position) {
		// Example: with 3 tracks the count is 5, so 0 is the header, 4 is the footer and 1 to 3
		// are tracks.
		if(position==0){
			return 2;
		}else if(position==getItemCount()-1){
			return 1;
		}else{
			return 0;
		}
	}

	public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner) {
		DetailQomogAdapter.onFooterClickListner = onFooterClickListner;
	}
	/**
	 * Loadfinish and Loadend both hide the progress bar and clear the footer text. They use the
	 * cached footer views, so the footer holder has to exist already.
	 */
	public void Loadfinish(){
		progressBar.setVisibility(View.INVISIBLE);
		loadText.setText("");
	}
	public void Loadend(){
		progressBar.setVisibility(View.INVISIBLE);
		loadText.setText("");
	}
	/**
	 * Shows the progress bar and clears the footer text.
	 */
	public void Loading(){
		progressBar.setVisibility(View.VISIBLE);
		loadText.setText("");
	}

	public interface OnFooterClickListner {
		void OnFooterClickListner();
	}

}
