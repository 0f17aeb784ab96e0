/*
 * Keeps local download records in the collection table of collection.db. The constructor opens or
 * creates the database and table, and each method then runs SQL on that open handle. Records are
 * split into music and video by the text column IsVedio, which holds "false" or "true".
 */
package com.seldelin.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldelin.download.DortaiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地下载记录
 */
public class MyDortaiSqlHaper {
	private Context context;
	private SQLiteDatabase db;

	public void createDB() {
		db = context.openOrCreateDatabase("collection.db",
				Context.MODE_APPEND, null);
		// IF NOT EXISTS lets createDB run on every construction and again after deleteAll without
		// error.
		db.execSQL("CREATE TABLE IF NOT EXISTS collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, ItemID TEXT,SingerName TEXT,Title TEXT,IsVedio TEXT,VideoFace TEXT)");
	}

	public MyDortaiSqlHaper(Context context) {
		this.context = context;
		this.createDB();

	}

	/**
	 * 查询音乐本地数据
	 */
	public List<DortaiModel> selectDB() {
		List<DortaiModel> dortaiModels = new ArrayList<DortaiModel>();
		// Returns only rows whose IsVedio is exactly the string "false"; rows with any other value
		// appear in neither list.
		Cursor c = db.rawQuery(
				"SELECT * FROM collection WHERE IsVedio ='false'", null);
		while (c.moveToNext()) {
			DortaiModel dortaiModel = new DortaiModel();
			dortaiModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			dortaiModel.setSingerName(c.getString(c
					.getColumnIndex("SingerName")));
			dortaiModel.setTitle(c.getString(c.getColumnIndex("Title")));
			dortaiModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			dortaiModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			dortaiModels.add(dortaiModel);
		}
		c.close();
		return dortaiModels;

	}

	/**
	 * 查询视频本地数据
	 */
	public List<DortaiModel> selectDursDB() {
		List<DortaiModel> dortaiModels = new ArrayList<DortaiModel>();
		Cursor c = db.rawQuery(
				"SELECT * FROM collection WHERE IsVedio ='true'", null);
		while (c.moveToNext()) {
			DortaiModel dortaiModel = new DortaiModel();
			dortaiModel.setItemID(c.getString(c.getColumnIndex("ItemID")));
			dortaiModel.setSingerName(c.getString(c
					.getColumnIndex("SingerName")));
			dortaiModel.setTitle(c.getString(c.getColumnIndex("Title")));
			dortaiModel.setVideoFace(c.getString(c.getColumnIndex("VideoFace")));
			dortaiModel.setIsVedio(c.getString(c.getColumnIndex("IsVedio")));
			dortaiModels.add(dortaiModel);
		}
		c.close();
		return dortaiModels;

	}

	/**
	 * 添加
	 */
	public void insertDB(DortaiModel dortaiModel) {
		if (dortaiModel != null) {
			// Values follow the table's column order after _id: ItemID, SingerName, Title,
			// IsVedio, VideoFace. Passing NULL lets AUTOINCREMENT assign _id.
			db.execSQL(
					"INSERT INTO collection VALUES (NULL, ?,?,?,?,?)",
					new Object[] { dortaiModel.getItemID(),
							dortaiModel.getSingerName(),
							dortaiModel.getTitle(), dortaiModel.getIsVedio(),
							dortaiModel.getVideoFace() });

		}
	}

	/**
	 * 删除
	 */
	public void delete(String ItemID) {
		if (ItemID != null) {
			// Removes every row with this ItemID, including duplicates.
			db.execSQL("DELETE from collection where ItemID = ?", new Object[] { ItemID });
		}
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		// Clears all rows, then closes the database and reopens it through createDB so the helper
		// stays usable afterwards.
		db.delete("collection", null, null);
		db.close();
		createDB();
	}

}
