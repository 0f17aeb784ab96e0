/*
 * Shows a title header, one clickable row per given TitleAndItemID, and a load-more footer. It
 * uses the same position scheme as the singer list: position 0 is the header, the last position is
 * the footer, and row p shows list index p - 1. The title and the list are static, so constructing
 * another adapter changes what every existing instance displays. A row click fires a music change
 * with the entry's item id and video face. Footer clicks go to a static listener, and the Load
 * methods toggle the footer's progress bar.
 */
package com.seldelin.mp3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;

import java.util.List;

public class DetailulgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HeaderView headerView;

    private FooterView footerView;

    static OnFooterClickListner onFooterClickListner;

    /**
     * Holds the caller's list reference itself. getItemCount calls size() on it, so it must not be
     * null.
     */
    private static List<TitleAndItemID> detailUlgerModels;

    private static String title;

    private static AlternativeVerticalTextView tvTitle;

    /**
     * Only stores the arguments. Views are filled later in onBindViewHolder.
     */
    public DetailulgerAdapter(String title, List<TitleAndItemID> detailUlgerModels) {
        DetailulgerAdapter.title = title;
        DetailulgerAdapter.detailUlgerModels = detailUlgerModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_text_view, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            // The footer and header holders are each built once per adapter and reused after that.
            if (footerView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore, null);
                footerView = new FooterView(view);
            }
            holder = footerView;
        } else {
            if (headerView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ulger_header, null);
                headerView = new HeaderView(view);
            }
            holder = headerView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the view type of the position. The footer (type 1) gets no binding here.
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            // tvTitle is the static view set by the most recently created HeaderView.
            tvTitle.setText(title);
        } else if (viewType == 0) {
            ((ViewHolder) holder).mTextView.setText(detailUlgerModels.get(position - 1).getTitle() + "");
            ((ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item id becomes a string by appending "". The entry is read at click
                    // time from index position - 1.
                    MusicChangeTask.getInstance().fireOnMusicChanged(detailUlgerModels.get(position - 1).getItemID() + "", detailUlgerModels.get(position - 1).getVideoFace());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The extra two positions are the header and the footer. An empty list gives a count of 2.
        return detailUlgerModels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 entries the count is 6: position 0 maps to 2, position 5 to 1, and positions 1 to
        // 4 to 0.
        if (position == 0) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class HeaderView extends RecyclerView.ViewHolder {
        public HeaderView(View v) {
            super(v);
            // Writes into the adapter's static field, so binds on any instance update this header.
            tvTitle = (AlternativeVerticalTextView) v.findViewById(R.id.title);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.title);
        }

    }

    public static class FooterView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView mTextView;

        public FooterView(View v) {
            super(v);
            loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            // Calls the static listener if one is set, then shows the progress bar and clears the
            // text.
            loadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFooterClickListner != null) {
                        onFooterClickListner.OnFooterClickListner();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setText("");
                }
            });
        }

    }

    /**
     * Set by the FooterView constructor and shared by all instances. Null until a footer holder
     * exists.
     */
    static ProgressBar progressBar;

    static AlternativeVerticalTextView loadText;

    public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner) {
        DetailulgerAdapter.onFooterClickListner = onFooterClickListner;
    }

    public static interface OnFooterClickListner {
        public void OnFooterClickListner();
    }

    public void Loadfinish() {
        progressBar.setVisibility(View.INVISIBLE);
        loadText.setText("");
    }

    /**
     * Does exactly the same as Loadfinish.
     */
    public void Loadend() {
        progressBar.setVisibility(View.INVISIBLE);
        loadText.setText("");
    }

    public void Loading() {
        progressBar.setVisibility(View.VISIBLE);
        loadText.setText("");
    }

}
