/*
 * Stores download records in one SQLite table in the app's private database and turns rows into
 * DownloadModel objects. The constructor opens the database and creates the table, so every other
 * method can use db right away. Rows are matched by VideoPath in practice: inserts skip a path
 * already present, and update, finish and deleteOfPath select by it. The flags IsVedio and
 * IsFinished are kept as the text 'true' or 'false', and the four list queries use them to split
 * records into downloading and finished video and audio.
 */
package com.seldelin.downloadservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldelin.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBHelper {
	private Context context;
	/**
	 * Open database handle; deleteAll closes it and createDB replaces it.
	 */
	private SQLiteDatabase db;
	/**
	 * File name of the database in the app's own database folder.
	 */
	private String dbName = "Download.db";

	public DownloadDBHelper(Context context) {
		this.context = context;
		createDB();
	}

	/**
	 * 创建数据库
	 */
	public void createDB() {
		// Opens the database file if it exists and creates it otherwise, so this can run again
		// from deleteAll without losing the file.
		db = context.openOrCreateDatabase(dbName, Context.MODE_APPEND, null);
		// Column order is _id, ItemID, VideoPath, SingerName, Title, IsVedio, IsFinished, IsFiled,
		// now, max, VideoFace; the positional INSERT statements below must follow it. Every column
		// is TEXT, so the progress counts now and max are stored as strings.
		String createTableSql = "CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT, ItemID TEXT,VideoPath TEXT,SingerName TEXT,Title TEXT,IsVedio TEXT,IsFinished TEXT,IsFiled TEXT,now TEXT,max TEXT,VideoFace TEXT)";
		db.execSQL(createTableSql);
	}

	/**
	 * 查询正在下载的任务
	 * 
	 */
	public List<DownloadModel> selectDownloadingDursDB() {
		// Unfinished video rows; the match is on exact text, so a row whose flag is null or
		// written in another case shows up in none of the four lists.
		List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		Cursor c = db.rawQuery(
				"SELECT * FROM download WHERE IsVedio ='true' and IsFinished ='false'", null);
		// Columns are looked up by name, so this does not depend on the order SELECT * returns; an
		// empty result gives an empty list, not null.
		while (c.moveToNext()) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
			downloadModels.add(downloadModel);
		}
		// The cursor is closed only after every row has been copied into the list.
		c.close();
		return downloadModels;
	}

	/**
	 * 查询正在下载的任务
	 * 
	 */
	public List<DownloadModel> selectDownloadingDuuDB() {
		// Same mapping as selectDownloadingDursDB, but for unfinished rows with IsVedio 'false'.
		List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		Cursor c = db.rawQuery(
				"SELECT * FROM download WHERE IsVedio ='false' and IsFinished ='false'", null);
		while (c.moveToNext()) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
			downloadModels.add(downloadModel);
		}
		c.close();
		return downloadModels;
	}

	/**
	 * 根据VideoPath查询下载的视频
	 * 
	 */
	public DownloadModel selectDownload(String videoPath) {
		// Returns null when no row has this path; if several rows share it, only the first is
		// read. A null argument becomes the text "null" through String.valueOf, so it searches for
		// that literal instead of failing.
		DownloadModel downloadModel = null;
		Cursor c = db.rawQuery("SELECT * FROM download WHERE VideoPath =?",
				new String[] { String.valueOf(videoPath) });
		if (c.moveToNext()) {
			downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
		}
		c.close();
		return downloadModel;
	}

	/**
	 * 根据VideoPath查询下载的音频
	 * 
	 */
	public DownloadModel selectDownloadDuu(String videoPath) {
		// Runs the same query as selectDownload, with no IsVedio filter, so it finds a video row
		// just as well as an audio row.
		DownloadModel downloadModel = null;
		Cursor c = db.rawQuery("SELECT * FROM download WHERE VideoPath =?",
				new String[] { String.valueOf(videoPath) });
		if (c.moveToNext()) {
			downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
		}
		c.close();
		return downloadModel;
	}

	/**
	 * Writes progress to every row with this path; a path with no row changes nothing.
	 */
	public void update(String videoPath, String now, String max) {
		db.execSQL("update download set now=?,max=? where VideoPath=?", new Object[] { now, max,
				videoPath });
	}

	/**
	 * Setting IsFinished to 'true' moves the row out of the downloading lists and into the
	 * finished ones.
	 */
	public void finish(String videoPath) {
		String isFinish = "true";
		db.execSQL("update download set IsFinished=? where VideoPath=?", new Object[] { isFinish,
				videoPath });
	}

	/**
	 * 显示所有已下载的视频
	 * 
	 */
	public List<DownloadModel> selectDownloadedDursDB() {
		// Finished video rows, the counterpart of selectDownloadingDursDB.
		List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		Cursor c = db.rawQuery(
				"SELECT * FROM download WHERE IsVedio ='true' and IsFinished ='true'", null);
		while (c.moveToNext()) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
			downloadModels.add(downloadModel);
		}
		c.close();
		return downloadModels;
	}

	/**
	 * 显示所有已下载的音频
	 * 
	 */
	public List<DownloadModel> selectDownloadedDuuDB() {
		// Finished audio rows: IsVedio 'false' and IsFinished 'true'.
		List<DownloadModel> downloadModels = new ArrayList<DownloadModel>();
		Cursor c = db.rawQuery(
				"SELECT * FROM download WHERE IsVedio ='false' and IsFinished ='true'", null);
		while (c.moveToNext()) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			downloadModel.setSingerName(c.getString(c.getColumnIndex("SingerName")));
			downloadModel.setTitle(c.getString(c.getColumnIndex("Title")));
			downloadModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			downloadModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			downloadModel.setIsFinished(c.getString(c.getColumnIndex("IsFinished")));
			downloadModel.setIsFiled(c.getString(c.getColumnIndex("IsFiled")));
			downloadModel.setVideoPath(c.getString(c.getColumnIndex("VideoPath")));
			downloadModel.setNow(c.getString(c.getColumnIndex("now")));
			downloadModel.setMax(c.getString(c.getColumnIndex("max")));
			downloadModels.add(downloadModel);
		}
		c.close();
		return downloadModels;
	}

	/**
	 * 往本地插入一条正在下载的视频
	 * 
	 */
	public void inserDownloadingDurstDB(DownloadModel downloadModel) {
		// A null model is ignored, and so is any model whose VideoPath is already stored. The NULL
		// first value lets AUTOINCREMENT pick _id, and the ten values follow the table's column
		// order.
		if (downloadModel != null && selectDownload(downloadModel.getVideoPath()) == null)
			db.execSQL("INSERT INTO download VALUES (NULL, ?,?,?,?,?,?,?,?,?,?)", new Object[] {
					downloadModel.getItemID(), downloadModel.getVideoPath(),
					downloadModel.getSingerName(), downloadModel.getTitle(),
					downloadModel.getIsVedio(), downloadModel.getIsFinished(),
					downloadModel.getIsFiled(), downloadModel.getNow(), downloadModel.getMax(),
					downloadModel.getVideoFace() });
	}

	/**
	 * 往本地插入一条正在下载的音频
	 * 
	 */
	public void inserDownloadingDuuDB(DownloadModel downloadModel) {
		// Same statement and the same duplicate check by VideoPath as the video insert; whether
		// the row counts as audio depends only on the model's IsVedio text.
		if (downloadModel != null && selectDownload(downloadModel.getVideoPath()) == null)
			db.execSQL("INSERT INTO download VALUES (NULL, ?,?,?,?,?,?,?,?,?,?)", new Object[] {
					downloadModel.getItemID(), downloadModel.getVideoPath(),
					downloadModel.getSingerName(), downloadModel.getTitle(),
					downloadModel.getIsVedio(), downloadModel.getIsFinished(),
					downloadModel.getIsFiled(), downloadModel.getNow(), downloadModel.getMax(),
					downloadModel.getVideoFace() });
	}

	/**
	 * 删除本地指定ItemID的数据
	 * 
	 */
	public void deleteOfItemId(String ItemID) {
		// A null ItemID does nothing; every row that shares the ItemID is removed.
		if (ItemID != null) {
			db.execSQL("DELETE from download where ItemID = ?", new Object[] { ItemID });
		}
	}

	/**
	 * 删除本地指定videoPath的数据
	 * 
	 */
	public void deleteOfPath(String videoPath) {
		if (videoPath != null) {
			db.execSQL("DELETE from download where VideoPath = ?", new Object[] { videoPath });
		}
	}

	/**
	 * 刪除本地所有数据
	 * 
	 */
	public void deleteAll() {
		// Empties the table, closes the handle, then reopens through createDB so that later calls
		// on this helper still have an open database.
		db.delete("download", null, null);
		db.close();
		createDB();
	}
}
