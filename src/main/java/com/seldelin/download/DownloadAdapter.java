/*
 * Binds DownloadModel rows with a cover, title, progress bar, size text, and start/pause and
 * delete controls. Start/pause state is kept per row in pausedPaths, keyed by video path. Resuming
 * spawns a thread that reads the remote size and starts MyDownloadThread from the saved offset,
 * while pausing signals DownloadCtrlTask with the path. Delete removes the local file under the
 * external storage Radio/DownLoad folder, the DownloadDBHelper row and the list entry. Tapping a
 * row opens TelisJuqugActivity for video, or plays the local file through MusicChangeTask.
 */
package com.seldelin.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.controls.VerticalTextView;
import com.seldelin.downloadservice.DownloadCtrlTask;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadProgressListenerTask;
import com.seldelin.downloadservice.MyDownloadThread;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.medelel.TelisJuqugActivity;
import com.seldelin.utils.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadAdapter extends ArrayAdapter<DownloadModel> {

	private Context context;
	private DownloadDBHelper downloadDBHelper;
	private List<DownloadModel> downloadModels;
	/**
	 * Holds the paths of rows the user has paused. A row whose path is absent from the set shows
	 * the stop icon; a row whose path is present shows the play icon.
	 */
	private Set<String> pausedPaths = new HashSet<String>();// 暂停的行
	private boolean delete = false;
	/**
	 * Set by DownloadFinish and applied to every row on the next rebind. Setting it does not
	 * itself refresh the list.
	 */
	private boolean isFinish = false;

	public DownloadAdapter(Context context, List<DownloadModel> downloadModels,
			DownloadDBHelper downloadDBHelper) {
		super(context, -1, downloadModels);
		this.context = context;
		this.downloadModels = downloadModels;
		this.downloadDBHelper = downloadDBHelper;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_view_download, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 数据源
		ThreadPoolUtil.getInstance().loadImage(viewHolder.imageView,
				downloadModels.get(position).getVideoFace());
		//下载进度
		float now = 0f;
		// This is the fallback when max is missing or unparseable: it is shown as "100.00" and the
		// bar max becomes 100000000.
		float max = 100F;

		try {
			// now and max are byte counts stored as strings. Dividing by 1000000 gives megabytes
			// for display, so "2500000" becomes 2.5 and is shown as "2.50".
			now = Float.parseFloat(downloadModels.get(position).getNow()) / 1000000f;
		} catch (Exception e) {

		}
		try {
			max = Float.parseFloat(downloadModels.get(position).getMax()) / 1000000f;
		} catch (Exception e) {

		}

		// The pattern requires no integer digit, so values below one print without a leading zero;
		// for example, 0.5 becomes ".50".
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		String nowstr = decimalFormat.format(now);
		// Multiplying back by 1000000 restores byte units for the bar, so progress and max stay on
		// the same scale.
		viewHolder.progressBar.setMax((int) (max * 1000000f));
		viewHolder.progressBar.setProgress((int) (now * 1000000f));
		String maxstr = decimalFormat.format(max);
		viewHolder.size.setText(nowstr + " / " + maxstr + "" );

		// 开始或暂停
		viewHolder.start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 每行自己的状态: 已暂停的行再点一次就继续
				boolean startOrPause = !pausedPaths.add(downloadModels.get(position).getVideoPath());
				if (startOrPause) {
					pausedPaths.remove(downloadModels.get(position).getVideoPath());
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					path += "/Radio/DownLoad/";

					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// The local name is the text after the last '/' of the video path, so
					// "x/y/song.mp3" is saved as Radio/DownLoad/song.mp3.
					final File file = new File(
							path
									+ downloadModels.get(position)
											.getVideoPath()
											.substring(
													downloadModels.get(position)
															.getVideoPath()
															.lastIndexOf('/') + 1));

					// The network work runs off the UI thread because download opens an HTTP
					// connection.
					new Thread(new Runnable() {

						@Override
						public void run() {
							download(downloadModels.get(position)
									.getVideoPath(), file,
									downloadModels.get(position));

						}
					}).start();

				} else {
					DownloadCtrlTask.getInstatnce().fireMsg(
							downloadModels.get(position).getVideoPath());
				}
				// Rebinds the rows so the icon switches between stop and play right away.
				notifyDataSetChanged();
			}
		});
		if (!pausedPaths.contains(downloadModels.get(position).getVideoPath())) {
			viewHolder.start.setImageResource(R.drawable.public_video_stop);
		} else {
			viewHolder.start.setImageResource(R.drawable.public_video_play);
		}

		// 是否显示编辑按钮
		if (delete) {

			viewHolder.btnDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnDelete.setVisibility(View.GONE);
		}
		// 删除按钮
		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				path += "/Radio/DownLoad/";

				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				final File file = new File(path
						+ downloadModels.get(position).getVideoPath()
								.substring(downloadModels.get(position).getVideoPath().lastIndexOf('/') + 1));
				// Removes the local file, then the database row, then the list entry.
				// notifyDataSetChanged then rebinds the rows, so the remaining listeners capture
				// their new positions.
				deleteFile(file);
				downloadDBHelper.deleteOfItemId(downloadModels.get(position)
						.getItemID());
				downloadModels.remove(position);

				notifyDataSetChanged();

			}
		});

		// 标题
		viewHolder.title.setText(downloadModels.get(position).getTitle());

		// 条目点击事件

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downloadModels.get(position).getIsVedio().equals("true")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
                    bundle.putSerializable("downloadModel", downloadModels.get(position));
                    intent.putExtras(bundle);
                    
					intent.setClass(context, TelisJuqugActivity.class);
					context.startActivity(intent);
				} else {
					// Rebuilds the same local file name that was used when downloading, so
					// playback finds the saved file.
					int nameStart=downloadModels.get(position).getVideoPath().lastIndexOf('/') + 1;
					String musicName = downloadModels.get(position).getVideoPath().substring(nameStart);
									
					 String path = Environment.getExternalStorageDirectory()
					 .getAbsolutePath();
					 path +=	"/Radio/DownLoad/"+ musicName;
					 MusicChangeTask.getInstance().fireOnPlayLocalMusic(path);
				}
			}
		});

		if (isFinish) {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.start.setVisibility(View.GONE);

		} else {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.start.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;// 背景图
		VerticalTextView title;// 标题
		AlternativeVerticalTextView singerName;
		ProgressBar progressBar;// 进度条
		ImageView start;// 暂停
		Button btnDelete;// 删除
		TextView size;// 文件大小

		public ViewHolder(View view) {
			this.imageView = (ImageView) view.findViewById(R.id.imageView1);
			this.title = (VerticalTextView) view.findViewById(R.id.title);
			
			this.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar1);
			this.start = (ImageView) view.findViewById(R.id.start);
			this.size = (TextView) view.findViewById(R.id.size);
			this.btnDelete = (Button) view.findViewById(R.id.delete);
		}
	}

	/**
	 * Deletes a file, or a directory depth-first: its children are removed before the directory
	 * itself, because a non-empty directory cannot be deleted. Logs an error when the path does
	 * not exist.
	 */
	public void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete(); // 删除文件夹
		} else {
			Log.e("", "文件不存在！");
		}
	}

	/**
	 * Opens a connection only to read the content length, which is -1 when the server sends none.
	 * It then hands the URL, the resume offset and the total size to MyDownloadThread. Any URL or
	 * I/O failure is reported to DownloadProgressListenerTask with the path.
	 */
	private void download(String path, File file, DownloadModel downloadModel) {
		try {
			URL url = new URL(path);

			// 得到连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int fileSize = conn.getContentLength();// 根据响应获取文件大小
			conn.disconnect();

			// 已下载的长度
			int now = 0;
			try {
				// The resume offset comes from the saved progress; a missing or unparseable value
				// starts the download from 0.
				now = Integer.parseInt(downloadModel.getNow());
			} catch (Exception e) {
			}
			MyDownloadThread myDownloadThread = new MyDownloadThread(url, now,
					fileSize, file);

			myDownloadThread.start();
		} catch (MalformedURLException e) {
			DownloadProgressListenerTask.getInstance()
					.fireMsgFiledDownload(path);
			Log.e("", "Filed");
			e.printStackTrace();
		} catch (IOException e) {
			DownloadProgressListenerTask.getInstance().fireMsgFiledDownload(path);
			e.printStackTrace();
		}

	}

	/**
	 * Toggles edit mode and rebinds so every row shows or hides its delete button.
	 */
	public void delete() {
		delete = !delete;
		notifyDataSetChanged();
	}

	public void DownloadFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
