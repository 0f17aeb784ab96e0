/*
 * Adapts a list of VedioModule items into title rows followed by one trailing load-more footer
 * row. Tapping a title fires a music change through MusicChangeTask with the item's ID and video
 * path, then remembers that position so the row is redrawn in red. Tapping the footer notifies the
 * registered OnFooterClickListner and shows the footer's progress bar, which Loadfinish, Loadend
 * and Loading later toggle. The data list, the footer listener and the footer widgets are static,
 * so every instance of the adapter shares them.
 */
package com.seldelin.mp3;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;

import java.util.List;

public class JigsaalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter position of the last tapped title, or -1 when none has been tapped; it is compared
     * against positions during binding, not item IDs.
     */
    private int selectedID = -1;
    /**
     * Static, so each new adapter's constructor replaces the list seen by all instances.
     */
    private static List<VedioModule> vedioModules;
    private FooterView footerView;
    static OnFooterClickListner onFooterClickListner;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.title);
        }
    }

    public JigsaalAdapter(List<VedioModule> vedioModules) {
        JigsaalAdapter.vedioModules = vedioModules;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_text_view, parent, false);
            holder = new ViewHolder(v);
        } else {
            // Only one footer holder is ever inflated; every later request for the footer view
            // type returns that same instance.
            if (footerView == null) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_loadmore, null);
                footerView = new FooterView(view);
            }
            holder = footerView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only title rows bind data; the footer keeps whatever state its own click handler and the
        // Load methods gave it.
        if (getItemViewType(position) == 0) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ((ViewHolder) holder).mTextView.setText(vedioModules.get(position).getTitle() + "");
            ((ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item ID is turned into a string by appending an empty string before it
                    // is passed with the video path.
                    MusicChangeTask.getInstance().fireOnMusicChanged(vedioModules.get(position).getItemID() + "", vedioModules.get(position).getVideoPath());
                    selectedID = position;
                    // A full refresh is needed because the previously highlighted row must also be
                    // rebound back to black.
                    notifyDataSetChanged();
                }
            });
            if (position == selectedID) {
                ((ViewHolder) holder).mTextView.setTextColor(Color.RED);
            } else {
                ((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the footer: with 3 items the count is 4 and position 3 is
        // the footer.
        return vedioModules.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1 (footer); with 3 items, positions 0 to 2 are type 0 and
        // position 3 is type 1.
        return (position == getItemCount() - 1) ? 1 : 0;
    }

    /**
     * Static and assigned in FooterView's constructor, so they point at the widgets of the most
     * recently built footer.
     */
    static ProgressBar progressBar;
    static AlternativeVerticalTextView loadText;

    public static class FooterView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView mTextView;

        public FooterView(View v) {
            super(v);
            loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            loadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is optional; the progress bar is shown whether or not one is
                    // registered.
                    if (onFooterClickListner != null) {
                        onFooterClickListner.OnFooterClickListner();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setText("");

                }
            });
        }

    }

    public interface OnFooterClickListner {
        abstract void OnFooterClickListner();
    }

    public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner) {
        JigsaalAdapter.onFooterClickListner = onFooterClickListner;
    }

    /**
     * Requires a footer holder to exist already, because progressBar and loadText are assigned
     * only when FooterView is constructed.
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
}
