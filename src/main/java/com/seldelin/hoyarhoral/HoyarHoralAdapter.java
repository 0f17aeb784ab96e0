/*
 * Adds one item past the titles for a footer: getItemCount is the title count plus one, and
 * getItemViewType marks the last position as type 1. For that type, onCreateViewHolder returns the
 * single shared FooterView. Loadend hides that footer's progress bar and clears its text, and does
 * nothing before the footer exists.
 */
package com.seldelin.hoyarhoral;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;
import com.seldelin.connector.TextArticleTitle;
import com.seldelin.controls.AlternativeVerticalTextView;

import java.util.List;

/**
 * The special topic's news titles followed by the load-more footer; a tapped title opens its
 * article.
 */
public class HoyarHoralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TextArticleTitle> textArticleTitles;
    private Context context;
    private FooterView footerView;

    public HoyarHoralAdapter(List<TextArticleTitle> textArticleTitles, Context context) {
        this.textArticleTitles = textArticleTitles;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView title;

        public ViewHolder(View v) {
            super(v);
            title = (AlternativeVerticalTextView) v.findViewById(R.id.title);
        }
    }

    public static class FooterView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView loadText;
        public ProgressBar progressBar;

        public FooterView(View v) {
            super(v);
            loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a title row; any other type gets the footer.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_item_title, parent, false);
            return new ViewHolder(v);
        }
        // The footer view is created once and reused
        if (footerView == null) {
            footerView = new FooterView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore, null));
        }
        return footerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer's position is skipped, so the cast to ViewHolder meets only title rows; for
        // example, with 3 titles the count is 4 and position 3 is the footer. The click listener
        // is set again on every bind because recycled rows would keep an earlier title's listener.
        if (position != getItemCount() - 1) {
            ((ViewHolder) holder).title.setText(textArticleTitles.get(position).getTitle());
            ((ViewHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id goes as a String extra, which DetailBiqigtMedeeActivity reads with
                    // getStringExtra.
                    intent.putExtra("itemID", textArticleTitles.get(position).getItemID());
                    intent.setClass(context, DetailBiqigtMedeeActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return textArticleTitles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position, so with an empty list, position 0 is already the footer.
        return position != getItemCount() - 1 ? 0 : 1;
    }

    public void Loadend() {
        // Before the footer has been created, there is nothing to reset.
        if (null != footerView) {
            footerView.progressBar.setVisibility(View.INVISIBLE);
            footerView.loadText.setText("");
        }
    }
}
