/*
 * Binds DortaiModel rows to vertical list items, reusing inflated views through ViewHolder tags.
 * Each row loads its cover image and shows its title. While edit mode is on, each row also shows a
 * delete button that removes the item from MyDortaiSqlHaper and from the shared list. Tapping a
 * row either opens TelisJuqugActivity for a video item or hands the item id and cover to
 * MusicChangeTask.
 */
package com.seldelin.download;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.utils.MyDortaiSqlHaper;
import com.seldelin.utils.ThreadPoolUtil;

import java.util.List;

public class DortaiAdapter extends ArrayAdapter<DortaiModel> {

	private Context context;
	private List<DortaiModel> dortaiModels;
	/**
	 * Toggled by setDelete and read in getView to show or hide each row's delete button.
	 */
	private boolean delete = false;// 是否开启编辑状态
	private MyDortaiSqlHaper	myDortaiSqlHaper;
	public DortaiAdapter(Context context, List<DortaiModel> dortaiModels,MyDortaiSqlHaper myDortaiSqlHaper) {
		// The base class never inflates the -1 resource, because getView builds every row itself.
		super(context, -1, dortaiModels);
		this.context = context;
		this.dortaiModels = dortaiModels;
		this.myDortaiSqlHaper=myDortaiSqlHaper;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_view_dortaimodel, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//是否显示删除按钮
		if (delete) {
			viewHolder.delete.setVisibility(View.VISIBLE);
		}else {
			viewHolder.delete.setVisibility(View.GONE);
		}
		//开启编辑状态之后，如果点击删除
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
			 myDortaiSqlHaper.delete(dortaiModels.get(position).getItemID()+"");
			
			}
		});
		// 设置数据源
		ThreadPoolUtil.getInstance().loadImage(viewHolder.imageView,
				dortaiModels.get(position).getVideoFace());
		viewHolder.title.setText(dortaiModels.get(position).getTitle());
		
		//删除
		
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes from the database first, then from the list. notifyDataSetChanged then
				// rebinds the rows, so later clicks capture the shifted positions.
				myDortaiSqlHaper.delete(dortaiModels.get(position).getItemID());
				dortaiModels.remove(position);
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact string "true" marks a video; anything else takes the music
				// branch.
				if (dortaiModels.get(position).getIsVedio().equals("true")) {
					Intent intent = new Intent();
					intent.putExtra("itemID", dortaiModels.get(position).getItemID());
					
					intent.putExtra("isDortai", true);
					intent.setClass(context, TelisJuqugActivity.class);
					context.startActivity(intent);
				} else {
					MusicChangeTask.getInstance().fireOnMusicChanged(
							dortaiModels.get(position).getItemID(),dortaiModels.get(position).getVideoFace());
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;// 背景图
		VerticalTextView title;// 标题
		AlternativeVerticalTextView singerName;
		Button delete;// 删除按钮

		public ViewHolder(View view) {
			this.imageView = (ImageView) view.findViewById(R.id.imageView1);
			this.title = (VerticalTextView) view.findViewById(R.id.title);
			this.delete = (Button) view.findViewById(R.id.delete);

		}
	}
	/**
	 * Flips edit mode. notifyDataSetInvalidated makes the list redraw every row, so each delete
	 * button shows or hides.
	 */
	public void setDelete() {
		 delete=!delete;
		 notifyDataSetInvalidated();
		
	}
	

}
