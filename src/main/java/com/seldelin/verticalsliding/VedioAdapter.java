/*
 * RecyclerView adapter that lists track titles followed by one load-more footer row. Tapping a
 * title fires MusicChangeTask with that entry's URL and videoFace, and tapping the footer text
 * calls the registered footer listener and shows the spinner. The adapter keeps the latest
 * footer's text view and progress bar, so Loadfinish, Loadend and Loading can update the footer
 * from outside.
 */
package com.seldelin.verticalsliding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.mp3.TitleAndItemID;

import java.util.List;

public class VedioAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * loadText and progressBar are assigned by the FooterView constructor, so they refer to the
     * most recently created footer and are null until one exists.
     */
    private FooterView footerView;
    private ProgressBar progressBar;
    private AlternativeVerticalTextView loadText;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.title);
        }
    }
    public interface OnFooterClickListner {
        void  OnFooterClickListner();
    }
    public class FooterView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView mTextView;
        public FooterView(View v) {
            super(v);
            // Stores the footer's views in the adapter's fields, which the load-state methods
            // below update.
            loadText = (AlternativeVerticalTextView) v.findViewById(R.id.loadmore);
            progressBar = (ProgressBar)v.findViewById(R.id.progressBar1);
            loadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; the spinner is shown and the text cleared either
                    // way.
                    if(onFooterClickListner!=null ){
                    onFooterClickListner.OnFooterClickListner();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setText("");
                }
            });
        }
    }
    private List<TitleAndItemID> titleAndUrls;
    private OnFooterClickListner onFooterClickListner;

    public VedioAdapter(List<TitleAndItemID> titleAndUrls) {
        this.titleAndUrls = titleAndUrls;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a title row; any other type, which getItemViewType sets to 1 only for the last
        // position, builds a footer.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_text_view, parent, false);
            holder = new ViewHolder(v);
        } else {
            //倒数第一个时显示footerview
            footerView = new FooterView(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore,null));
            holder = footerView;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The last position is the footer, which needs no binding.
        if (position != getItemCount()-1){
            ((ViewHolder)holder).mTextView.setText(titleAndUrls.get(position).getTitle());
            ((ViewHolder)holder).mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 通知切换播放地址
                    MusicChangeTask.getInstance().fireOnMusicChanged(titleAndUrls.get(position).getUrl(), titleAndUrls.get(position).getVideoFace());
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // One more than the title count, for the footer: 3 titles give 4 rows with the footer at
        // position 3, and an empty list still shows the footer.
        return titleAndUrls.size() + 1;
    }
    public int getItemViewType(int position) {
        // 如果是 footerview 设置类型为 1
        // 其他情况，设置类型为 0
        return position == getItemCount()-1 ? 1 : 0;
    }
    public void setOnFooterClickListner(OnFooterClickListner onFooterClickListner ){
        this.onFooterClickListner = onFooterClickListner;
    }
    /**
     * Loadfinish, Loadend and Loading differ only in the spinner's visibility, and each clears the
     * footer text; all of them need a footer holder to have been created first.
     */
    public void  Loadfinish(){
        progressBar.setVisibility(View.INVISIBLE);
        loadText.setText("");
    }
    public void  Loadend(){
        progressBar.setVisibility(View.INVISIBLE);
        loadText.setText("");
    }
    public void  Loading(){
        progressBar.setVisibility(View.VISIBLE);
        loadText.setText("");
    }
}
