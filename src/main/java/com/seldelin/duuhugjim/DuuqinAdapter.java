/*
 * Binds a list of DuuqinModel entries to rows of my_text_view. Each bound row shows the singer's
 * name, hands its picture URL to the shared image loader, and gets a click listener that starts
 * the detail screen for that singer's id. The list is kept by reference, and its size is the item
 * count.
 */
package com.seldelin.duuhugjim;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.connector.DuuqinModel;
import com.seldelin.mp3.DetailDuuqinActivity;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.List;

/**
 * Singers list (name and picture); a tapped singer opens DetailDuuqinActivity with "SingerID".
 */
public class DuuqinAdapter extends RecyclerView.Adapter<DuuqinAdapter.ViewHolder> {
    private Context context;
    private List<DuuqinModel> duuqinModels;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.title);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
        }
    }

    public DuuqinAdapter(Context context, List<DuuqinModel> duuqinModels) {
        this.context = context;
        this.duuqinModels = duuqinModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(duuqinModels.get(position).getSingerName());
        ThreadPoolUtil.getInstance().loadImage(holder.imageView, duuqinModels.get(position).getSingerPicture());
        // The listener is set on every bind because rows are recycled and would otherwise keep an
        // earlier singer's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id goes as an int extra, and the activity is started through the context
                // given to the constructor.
                intent.putExtra("SingerID", duuqinModels.get(position).getSingerID());
                intent.setClass(context, DetailDuuqinActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return duuqinModels.size();
    }
}
