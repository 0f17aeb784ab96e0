/*
 * A RecyclerView adapter that shows a list of comments followed by one extra footer row for
 * loading more. Every position before the last binds a comment's title and abstract into a holder
 * with vertical text views. The last position is view type 1 and always gets the same cached
 * footer holder, whose load text and progress bar are kept in adapter fields. Tapping the footer
 * notifies the registered listener and shows the progress bar. Loadfinish, Loadend and Loading
 * later toggle that bar, and do nothing until the footer has been created.
 */
package com.seldelin.hoyarhoral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalTextView;

import java.util.List;

public class HoyarHoralCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommentModel> commentModels;
    private Context context;
    private FooterView footerView;
    /**
     * Set only inside FooterView's constructor, so these stay null until the footer row is first
     * inflated; the Load methods check for that before touching them.
     */
    ProgressBar progressBar;
    AlternativeVerticalTextView loadText;
    OnFooterClickListner onFooterClickListner;


    public HoyarHoralCommentAdapter(List<CommentModel> commentModels,Context context) {
        this.commentModels = commentModels;
        this.context=context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView name;
        public VerticalTextView mTextView;

        public ViewHolder(View v) {
            super(v);
           name=(AlternativeVerticalTextView)v.findViewById(R.id.name);
            mTextView=(VerticalTextView)v.findViewById(R.id.content);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // View type 0 is a comment row; any other value, which getItemViewType gives only for the
        // last position, is the footer.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_hoyarhoralcomment, parent, false);
            holder = new ViewHolder(v);
        } else {
            // The footer view is created once and reused
            if (footerView == null) {
                View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore, null);
                footerView = new FooterView(view);
            }
            holder = footerView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position is the footer and needs no binding. With 3 comments, positions 0 to 2
        // are bound and position 3 is skipped.
        if (position != getItemCount() - 1) {
            ((ViewHolder) holder).mTextView.setText(commentModels.get(position).getAbstract());
            ((ViewHolder) holder).name.setText(commentModels.get(position).getTitle());

        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty comment list still reports 1 and shows only the
        // footer.
        return commentModels.size() + 1;
    }
    @Override
    public int getItemViewType(int position) {
        // With 3 comments the count is 4, so position 3 gets type 1 and positions 0 to 2 get type
        // 0.
        return position != getItemCount()-1? 0 : 1;
    }
    public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner){
        this.onFooterClickListner = onFooterClickListner;
    }
    /**
     * An inner, non-static class, so its constructor can store the footer views in the adapter's
     * progressBar and loadText fields.
     */
    public class FooterView extends RecyclerView.ViewHolder{
        public AlternativeVerticalTextView mTextView;

        public FooterView(View v) {
            super(v);
            loadText=(AlternativeVerticalTextView)v.findViewById(R.id.loadmore);
            progressBar=(ProgressBar)v.findViewById(R.id.progressBar1);
            loadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=onFooterClickListner){
                        onFooterClickListner.OnFooterClickListner();
                    }
                    // The progress bar is shown whether or not a listener is registered.
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setText("");
                }
            });

        }

    }

    public void  Loadfinish(){
        if(null!=progressBar&&null!=loadText){
            progressBar.setVisibility(View.INVISIBLE);
            loadText.setText("");
        }
    }
    public void  Loadend(){
        if(null!=progressBar&&null!=loadText){
            progressBar.setVisibility(View.INVISIBLE);
            loadText.setText("");
        }
    }
    public void Loading(){
        if(null!=progressBar&&null!=loadText){
            progressBar.setVisibility(View.VISIBLE);
            loadText.setText("");
        }
    }
    public static interface OnFooterClickListner{
        void OnFooterClickListner();
    }
}
