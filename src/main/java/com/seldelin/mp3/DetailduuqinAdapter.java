/*
 * Shows a singer's page as a list: a header with the singer's name, sex, area and picture, one
 * clickable title row per entry in the model's list, and a load-more footer. Position 0 is the
 * header, the last position is the footer, and row position p shows list index p - 1. The model,
 * the header views and the footer views live in static fields, so every instance writes to the
 * header and footer that were created most recently. A row click fires a music change with the
 * entry's item id and video face, then marks that row red. A footer click calls the static
 * listener and shows the progress bar, which Loading, Loadfinish and Loadend toggle later.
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
import com.seldelin.connector.DetialDuuqinModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailduuqinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so each new adapter replaces the model that every instance's row binds read.
     */
    public static DetialDuuqinModel detailduuqinModel;

    private HeaderView headerView;

    private FooterView footerView;

    /**
     * Holds an adapter position, not a list index. -1 means no row is selected. Only positions 1
     * to count - 2 are ever compared with it.
     */
    private int selectedID = -1;

    /**
     * Static, so the last listener set on any instance receives footer clicks from every footer.
     */
    static OnFooterClickListner onFooterClickListner;

    /**
     * Assigned only by the HeaderView constructor, so they stay null until a header holder has
     * been created.
     */
    private static AlternativeVerticalTextView tvName, tvSex, tvAddress;

    private static ImageView imageView;

    /**
     * One entry per model list item, in the same order. The url field carries the item id as text.
     */
    private List<TitleAndItemID> titleAndUrls = new ArrayList<TitleAndItemID>();

    /**
     * With a null model or a null list, titleAndUrls stays empty and the adapter shows only the
     * header and the footer (count 2).
     */
    public DetailduuqinAdapter(DetialDuuqinModel model) {
        detailduuqinModel = model;
        if (model == null || detailduuqinModel.getJigsaalModels() == null)
            return;
        for (int i = 0; i < detailduuqinModel.getJigsaalModels().size(); i++) {
            TitleAndItemID titleAndItemID = new TitleAndItemID();
            titleAndItemID.setTitle(detailduuqinModel.getJigsaalModels().get(i).getTitle());
            // Appending "" turns the item id into its string form. That string is later passed to
            // fireOnMusicChanged.
            titleAndItemID.setUrl(detailduuqinModel.getJigsaalModels().get(i).getItemID() + "");
            titleAndItemID.setVideoFace(detailduuqinModel.getJigsaalModels().get(i).getVideoFace());
            titleAndUrls.add(titleAndItemID);
        }
        // The header views exist once a header holder is created; until then the rows' binds fill it.
        if (tvName == null)
            return;
        tvName.setText(model.getSingerName() + "                      ");
        tvSex.setText(model.getSingerSex());
        tvAddress.setText(model.getSingerArea());
        ThreadPoolUtil.getInstance().loadImage(imageView, detailduuqinModel.getSingerPicture());
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only rows between the header and the footer are bound. For example, with 3 entries the
        // count is 5, so positions 1 to 3 bind and positions 0 and 4 are skipped.
        if (position != getItemCount() - 1 && position != 0) {
            ((ViewHolder) holder).mTextView.setText(titleAndUrls.get(position - 1).getTitle());
            ((ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the list at click time using the position captured at bind time. That
                    // is index position - 1, so it needs the list to still hold that entry.
                    MusicChangeTask.getInstance().fireOnMusicChanged(titleAndUrls.get(position - 1).getUrl(), titleAndUrls.get(position - 1).getVideoFace());
                    // notifyDataSetChanged rebinds every visible row, which turns the previously
                    // red row back to black.
                    selectedID = position;
                    notifyDataSetChanged();
                }
            });
            if (selectedID == position) {
                ((ViewHolder) holder).mTextView.setTextColor(Color.RED);
            } else {
                ((ViewHolder) holder).mTextView.setTextColor(Color.BLACK);
            }
            // Without a model list the row keeps its title and colour, and the list is left
            // untouched.
            if (detailduuqinModel == null || detailduuqinModel.getJigsaalModels() == null)
                return;
            // Rebuild the list from the model so repeated binds do not duplicate entries
            titleAndUrls.clear();
            for (int i = 0; i < detailduuqinModel.getJigsaalModels().size(); i++) {
                TitleAndItemID titleAndItemID = new TitleAndItemID();
                titleAndItemID.setTitle(detailduuqinModel.getJigsaalModels().get(i).getTitle());
                titleAndItemID.setUrl(detailduuqinModel.getJigsaalModels().get(i).getItemID() + "");
                titleAndItemID.setVideoFace(detailduuqinModel.getJigsaalModels().get(i).getVideoFace());
                titleAndUrls.add(titleAndItemID);
            }
            // Each row bind rewrites the header texts and picture through the static header views.
            tvName.setText(detailduuqinModel.getSingerName() + "                      ");
            tvSex.setText(detailduuqinModel.getSingerSex());
            tvAddress.setText(detailduuqinModel.getSingerArea());
            ThreadPoolUtil.getInstance().loadImage(imageView, detailduuqinModel.getSingerPicture());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_text_view, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == 1) {
            // The footer holder is built once per adapter and returned again for every later
            // footer request. The header below works the same way.
            if (footerView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loadmore, null);
                footerView = new FooterView(view);
            }
            holder = footerView;
        } else {
            if (headerView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headerview, null);
                headerView = new HeaderView(view);
            }
            holder = headerView;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra two positions are the header and the footer, so an empty list still yields a
        // count of 2.
        return titleAndUrls.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 2 for the header, 1 for the footer, 0 for rows. With a count of 5, position
        // 0 maps to 2, position 4 to 1, and positions 1 to 3 to 0.
        if (position == 0) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static class HeaderView extends RecyclerView.ViewHolder {
        public AlternativeVerticalTextView mTextView;

        public HeaderView(View v) {
            super(v);
            // Stores the views in the adapter's static fields rather than in the holder, which is
            // why the constructor and row binds can reach them.
            tvName = (AlternativeVerticalTextView) v.findViewById(R.id.name);
            tvSex = (AlternativeVerticalTextView) v.findViewById(R.id.sex);
            tvAddress = (AlternativeVerticalTextView) v.findViewById(R.id.address);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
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
            // Notifies the listener if one is set, then shows the progress bar and clears the text
            // until a Load method changes them again.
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
        DetailduuqinAdapter.onFooterClickListner = onFooterClickListner;
    }

    public static interface OnFooterClickListner {
        public void OnFooterClickListner();
    }

    public void Loadfinish() {
        progressBar.setVisibility(View.INVISIBLE);
        loadText.setText("");
    }

    /**
     * Unlike Loadfinish and Loading, this checks both footer views first, so it does nothing
     * before a footer has been created.
     */
    public void Loadend() {
        if (progressBar != null && loadText != null) {
            progressBar.setVisibility(View.INVISIBLE);
            loadText.setText("");
        }
    }

    public void Loading() {
        progressBar.setVisibility(View.VISIBLE);
        loadText.setText("");
    }

}
