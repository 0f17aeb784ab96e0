/*
 * Adapts TitleAndItemID entries into title rows plus one trailing load-more footer, and behaves in
 * one of two modes chosen by isUlger. In detail mode a tapped title opens DetailUlgerActivity;
 * otherwise it fires a music change through MusicChangeTask and stores the item's numeric ID in
 * Globel.selectedItem. That shared value drives both the red highlight and next()/front(), which
 * use it to find the current track. The footer reports taps to an OnFooterClickListner and shows
 * its progress bar; Loadfinish, Loadend and Loading toggle that bar afterwards.
 */
package com.seldelin.mp3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.publicdata.Globel;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * Held by reference, so a caller can add or clear entries and then call notifyDataSetChanged
	 * to show them.
	 */
	private List<TitleAndItemID> titleAndUrls;
	private FooterView footerView;
	OnFooterClickListner onFooterClickListner;
	/**
	 * False means music mode; true means detail-page mode, which skips the selection highlight.
	 */
	private boolean isUlger = false;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		// each data item is just a string in this case
		public TextView mTextView;

		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.title);
		}
	}

	public MyAdapter(List<TitleAndItemID> titleAndUrls, Context context) {
		this.titleAndUrls = titleAndUrls;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == 0) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_text_view, parent, false);
			holder = new ViewHolder(v);
		} else {
			// The footer is inflated once and reused for every footer request.
			if (footerView == null) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_view_loadmore, null);
				footerView = new FooterView(view);
			}
			holder = footerView;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		// The last position is the footer; it is detected here by index rather than by view type.
		if (position != getItemCount() - 1) {
			// - get element from your dataset at this position
			// - replace the contents of the view with that element
			((ViewHolder) holder).mTextView.setText(titleAndUrls.get(position)
					.getTitle());

			// In detail mode every title is drawn black, because Globel.selectedItem is not
			// consulted.
			if (isUlger) {
				((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
				((ViewHolder) holder).mTextView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// The detail screen receives the item ID under "UlgerID" and the
								// title under "title".
								intent.putExtra("UlgerID",titleAndUrls.get(position).getItemID());
								intent.putExtra("title",titleAndUrls.get(position).getTitle());
								intent.setClass(context, DetailUlgerActivity.class);
								context.startActivity(intent);
							}
						});
			} else {
				((ViewHolder) holder).mTextView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The track is identified by the entry's URL field and shown with
								// its video face.
								MusicChangeTask.getInstance().fireOnMusicChanged(
										titleAndUrls.get(position).getUrl(),
										titleAndUrls.get(position)
												.getVideoFace());
								// The item ID must parse as an int, otherwise Integer.parseInt
								// throws NumberFormatException here.
								Globel.selectedItem = Integer
										.parseInt(titleAndUrls.get(position).getItemID());
								// Rebinding every row moves the red highlight from the old
								// selection to the new one.
								notifyDataSetChanged();
							}
						});
				
				// highlight the item that is currently playing
				Log.e("", "position = " + position + "  selectedItem = "
						+ Globel.selectedItem);
				// Matching is by item ID, not position, so the highlight follows the item even
				// after the list is cleared and refilled.
				if (Globel.selectedItem == Integer.parseInt(titleAndUrls.get(
						position).getItemID())) {
					((ViewHolder) holder).mTextView.setTextColor(Color.RED);
					Log.e("" + titleAndUrls.get(position).getTitle(),
							"selectedItem = " + Globel.selectedItem);
				} else {
					((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// With 3 titles the count is 4, and position 3 is the footer.
		return titleAndUrls.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == getItemCount() - 1) ? 1 : 0;
	}

	/**
	 * Assigned when the footer holder is built; the Load methods below need a footer to have been
	 * created first.
	 */
	ProgressBar progressBar;
	AlternativeVerticalTextView loadText;

	public class FooterView extends RecyclerView.ViewHolder {
		public AlternativeVerticalTextView mTextView;

		public FooterView(View v) {
			super(v);
			loadText = (AlternativeVerticalTextView) v
					.findViewById(R.id.loadmore);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
			loadText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (onFooterClickListner != null) {
						onFooterClickListner.OnFooterClickListner();
					}
					// The bar is shown whether or not a listener is registered.
					progressBar.setVisibility(View.VISIBLE);
					loadText.setText("");

				}
			});
		}

	}

	public interface OnFooterClickListner {
		abstract void OnFooterClickListner();
	}

	public void setOnFooterClickListner(
			OnFooterClickListner onFooterClickListner) {
		this.onFooterClickListner = onFooterClickListner;
	}

	/**
	 * Loadfinish and Loadend both hide the progress bar and clear the footer text.
	 */
	public void Loadfinish() {
		progressBar.setVisibility(View.INVISIBLE);
		loadText.setText("");
	}

	public void Loadend() {
		progressBar.setVisibility(View.INVISIBLE);
		loadText.setText("");
	}

	public void Loading() {
		progressBar.setVisibility(View.VISIBLE);
		loadText.setText("");
	}

	/**
	 * When set, items open a detail page instead of playing music.
	 * 
	 * @param isUlger
	 */
	public void setIsUlger(boolean isUlger) {
		this.isUlger = isUlger;
	}

	/** Plays the item after the selected one. */
	public void next() {
		// Does nothing in detail mode, or when the selected ID is not found among the entries.
		if (!isUlger) {
			// The loop stops one short of the end, so the last entry has no successor: with IDs
			// "5","8","9" and selection 8, index 2 (ID 9) plays, but with selection 9 nothing
			// happens.
			for (int i = 0; i < titleAndUrls.size() - 1; i++) {
				if (titleAndUrls.get(i).getItemID()
						.equals(Globel.selectedItem + "")) {
					MusicChangeTask.getInstance().fireOnMusicChanged(
							titleAndUrls.get(i + 1).getUrl(),
							titleAndUrls.get(i + 1).getVideoFace());
					Globel.selectedItem = Integer.parseInt(titleAndUrls.get(
							i + 1).getItemID());
					notifyDataSetChanged();
					// Stops after the first matching entry, so a duplicate ID further down the
					// list is never used.
					break;
				}
			}
		}

	}

	public void front() {
		// At least two entries are needed for a predecessor to exist.
		if (!isUlger && titleAndUrls.size() > 1) {
			// The loop starts at 1, so a selection on the first entry has no predecessor: with IDs
			// "5","8", selection 8 plays ID 5, while selection 5 does nothing.
			for (int i = 1; i < titleAndUrls.size(); i++) {
				if (titleAndUrls.get(i).getItemID()
						.equals(Globel.selectedItem + "")) {
					MusicChangeTask.getInstance().fireOnMusicChanged(
							titleAndUrls.get(i - 1).getUrl(),
							titleAndUrls.get(i - 1).getVideoFace());
					Globel.selectedItem = Integer.parseInt(titleAndUrls.get(
							i - 1).getItemID());
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
