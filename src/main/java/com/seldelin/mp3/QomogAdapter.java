/*
 * Feeds a RecyclerView with one row per VedioModule followed by a single footer row used for
 * loading more. Every position except the last shows a module's title and image, and tapping the
 * title opens DetailQomogActivity; the last position is always the footer. The footer holder is
 * created once and cached. Its constructor stores the progress bar and label in adapter fields, so
 * Loadfinish, Loadend and Loading only take effect after the footer has been created. Footer taps
 * go to a listener kept in a static field, shared by every instance of this adapter.
 */
package com.seldelin.mp3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.connector.VedioModule;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.List;

public class QomogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VedioModule> vedioModules;
    private Context context;
    /**
     * Single footer holder reused for every footer bind, created lazily in onCreateViewHolder.
     */
    private FooterView footerView;
    /**
     * Set by the FooterView constructor and null until the footer is inflated, which is why the
     * Load methods check for null.
     */
    ProgressBar progressBar;
    AlternativeVerticalTextView loadText;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.title);
            imageView=(ImageView)v.findViewById(R.id.imageView1);
        }
    }

    /**
     * Position drawn in red in onBindViewHolder; -1 matches no position, so every row is black
     * while it keeps its initial value.
     */
    private int selectedID = -1;

    public QomogAdapter(Context context, List<VedioModule> vedioModules) {
        super();
        this.vedioModules = vedioModules;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_text_view, parent, false);
            holder = new ViewHolder(v);
        } else {
            // Reuses the cached footer so its progress bar and label stay the ones the adapter
            // fields point to.
            if (footerView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore, null);
                footerView = new FooterView(view);
            }
            holder = footerView;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        try {
            // Skips the footer position; e.g. with 3 modules getItemCount is 4, so rows 0 to 2
            // bind here and row 3 stays the footer.
            if (position != getItemCount() - 1) {
                ((ViewHolder) holder).mTextView.setText(vedioModules.get(position).getTitle());
                ThreadPoolUtil.getInstance().loadImage(((ViewHolder) holder).imageView, vedioModules.get(position).getVideoFace());
                ((ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read when the click happens, using the position captured at
                        // bind, so the extras hold whatever the list contains at that index at
                        // click time.
                        Intent intent = new Intent();
                        intent.putExtra("QomogID", vedioModules.get(position).getItemID());
                        intent.putExtra("imgrul", vedioModules.get(position).getVideoFace());
                        intent.putExtra("title", vedioModules.get(position).getTitle());
                        intent.putExtra("SingerName", vedioModules.get(position).getSingerName());
                        intent.putExtra("time", vedioModules.get(position).getCreateDate());
                        intent.setClass(context, DetailQomogActivity.class);
                        context.startActivity(intent);
                    }
                });
                if (selectedID == position) {
                    ((ViewHolder) holder).mTextView.setTextColor(Color.RED);
                } else {
                    ((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
                }


            }
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields one row.
        return vedioModules.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for content rows and 1 for the last row, matching the two branches of
        // onCreateViewHolder.
        return position != getItemCount() - 1 ? 0 : 1;
    }

    public class FooterView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView mTextView;

        public FooterView(View v) {
            super(v);
            // Writes the outer adapter's fields, which is why this inner class is not static.
            loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            loadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFooterClickListner != null) {
                        onFooterClickListner.OnFooterClickListner();
                    }
                    // Progress is shown after the listener returns; Loadfinish or Loadend hide it
                    // again.
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setText("");
                }
            });
        }
    }

    static OnFooterClickListner onFooterClickListner;

    public interface OnFooterClickListner {
        void OnFooterClickListner();
    }

    public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner) {
        // Assigns the static field, so the most recently set listener applies to all QomogAdapter
        // instances.
        QomogAdapter.onFooterClickListner = onFooterClickListner;
    }

    /**
     * Loadfinish and Loadend do the same thing: hide the progress bar and reset the label text.
     */
    public void Loadfinish() {
        if (progressBar != null && loadText != null) {
            progressBar.setVisibility(View.INVISIBLE);
            loadText.setText("");
        }
    }

    public void Loadend() {
        if (progressBar != null && loadText != null) {
            progressBar.setVisibility(View.INVISIBLE);
            loadText.setText("");
        }
    }

    public void Loading() {
        if (progressBar != null && loadText != null) {
            progressBar.setVisibility(View.VISIBLE);
            loadText.setText("");
        }
    }

}
