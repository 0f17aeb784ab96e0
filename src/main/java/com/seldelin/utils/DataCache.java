/*
 * Manages the app's picture and download cache folders under external storage, or under
 * Contract.DATACACHEPATH when storage is not mounted, and saves or loads bitmaps there. The
 * constructor sets the shared static sdCardPath. getInstance lazily builds one instance and calls
 * CreateFile, which makes the Radio folder tree and fills the path fields. The save methods render
 * or decode into the instance field bitmap, make sure the folders exist, write PNG and return
 * false on failure, while the static getters decode files back. Static paths other than sdCardPath
 * stay null until CreateFile has run.
 */
package com.seldelin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.seldelin.common.Contract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存类
 */
public class DataCache {
	/**
	 * Rewritten by every constructor call, and every other path is built from it.
	 */
	public static String sdCardPath = null;
	public static String RadioPath = null;
	public static String PicturesPath = null;
	public static String HeadPicturePath = null;
	public static String DownLoadPath = null;

	/**
	 * These two are instance fields set by CreateFile, unlike the static paths above them.
	 */
	public String TempPtah = null;
	public String MyPicturePath = null;
	private File Radio = null;
	private File Pictures = null;
	private File HeadPicture = null;
	private File MyPicture = null;
	private File Temp = null;
	private File DownLoad = null;
	/**
	 * Scratch bitmap shared by the save methods; each save replaces it, so calls on one instance
	 * must not overlap.
	 */
	private Bitmap bitmap;
	private static DataCache dataCahe;

	public DataCache() {
		boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCardExist) {
			sdCardPath = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCardPath = Contract.DATACACHEPATH;
		}
	}

	/**
	 * Creates the shared instance and its folder tree on the first call; later calls return the
	 * same object without running CreateFile again.
	 */
	public static DataCache getInstance() {
		if (dataCahe == null) {
			dataCahe = new DataCache();
			dataCahe.CreateFile();
		}
		return dataCahe;
	}

	/**
	 * 批量创建项目所有文件夹
	 */
	public Boolean CreateFile() {
		try {
			// These File objects only describe paths, and nothing is created on disk until the
			// mkdir calls below.
			Radio = new File(sdCardPath + "/Radio");
			Pictures = new File(sdCardPath + "/Radio/Pictures");
			HeadPicture = new File(sdCardPath + "/Radio/Pictures/HeadPictures");
			MyPicture = new File(sdCardPath + "/Radio/Pictures/MyPicture");
			DownLoad = new File(sdCardPath + "/Radio/DownLoad");
			Temp = new File(sdCardPath + "/Radio/Pictures/Temp");
			// 创建Radio文件夹
			RadioPath = sdCardPath + "/Radio";
			// mkdir makes a single level, so parents come first: Radio, then Pictures, then the
			// folders inside it. mkdir reports failure by returning false, so a failed folder does
			// not stop the method from returning true.
			if (!Radio.exists()) {
				try {
					Radio.mkdir();
				} catch (Exception e) {
				}
			}
			// 创建Pictures文件夹
			PicturesPath = sdCardPath + "/Radio/Pictures";
			if (!Pictures.exists()) {
				try {
					Pictures.mkdir();
				} catch (Exception e) {
				}
			}
			// 创建MyPicture文件夹
			MyPicturePath = sdCardPath + "/Radio/Pictures/MyPicture";
			if (!MyPicture.exists()) {
				try {
					MyPicture.mkdir();
				} catch (Exception e) {
				}
			}
			// 创建HeadPicture文件夹
			HeadPicturePath = sdCardPath + "/Radio/Pictures/HeadPictures";
			if (!HeadPicture.exists()) {
				try {
					HeadPicture.mkdir();
				} catch (Exception e) {
				}
			}
			// 创建Temp文件夹
			TempPtah = sdCardPath + "/Radio/Pictures/Temp";
			if (!Temp.exists()) {
				try {
					Temp.mkdir();
				} catch (Exception e) {
				}
			}
			// 创建DownLoad文件夹
			DownLoadPath = sdCardPath + "/Radio/DownLoad";
			if (!DownLoad.exists()) {
				try {
					DownLoad.mkdir();
				} catch (Exception e) {
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 增加缓存图片
	public boolean SaveMyPictur(Bitmap bitmap, String PicturName) {
		// Saved as <PicturName>.Radio inside MyPicture, the same name getMyIMG reads back; for
		// example, "u12" becomes .../Radio/Pictures/MyPicture/u12.Radio.
		File file = new File(sdCardPath + "/Radio/Pictures/MyPicture", PicturName + ".Radio");
		// A missing file is the normal case for a new save, so CreateFile is rerun to make sure
		// the parent folders exist before the stream is opened.
		if (!file.exists()) {
			this.CreateFile();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			try {
				fos.close();
			} catch (IOException e1) {
			}
			return false;
		}
	}

	// 将图片旋转90度后覆盖保存
	public boolean SavePictur(String path) {
		// Rotates the image at path by 90 degrees clockwise and overwrites the same file, so a
		// 640x480 image becomes 480x640.
		File file = new File(path);
		if (!file.exists()) {
			this.CreateFile();
		}
		try {
			// Decoding must finish before the FileOutputStream below is opened, because opening
			// that stream truncates the file being read.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e1) {
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// The true filter flag smooths pixels while the matrix rotates them.
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			rotated.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			try {
				fos.close();
			} catch (IOException e1) {
			}
			return false;
		}
	}

	// Drawable转Bitmap，保存图片
	public boolean SaveTempPictur(Drawable drawable, String PictureName) {
		// Draws the drawable at its intrinsic size into a new bitmap: ARGB_8888 when it may have
		// transparency, and the smaller RGB_565 when it reports OPAQUE.
		try {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		} catch (Exception e1) {
		}
		// PictureName is used as a full file path, not as a name inside one of the cache folders.
		File file = new File(PictureName);
		if (!file.exists()) {
			this.CreateFile();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			try {
				fos.close();
			} catch (IOException e1) {
			}
			return false;
		}
	}

	// Drawable转Bitmap，保存到DownLoad目录
	public boolean SaveDownLoad(Drawable drawable, String name) {
		// Writes into the DownLoad folder under the given name, with no extension added.
		File file = new File(sdCardPath + "/Radio/DownLoad/" + name);
		if (!file.exists()) {
			CreateFile();
		}
		try {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		} catch (Exception e1) {
			// A drawing failure returns false here before any file is opened.
			return false;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		if (fos != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
				return false;
			}
		}
		return true;
	}

	// 获取缓存图片
	public static Bitmap getMyIMG(String PicturName) {
		// Must match the naming used by SaveMyPictur; decodeFile returns null when the file is
		// absent or cannot be decoded.
		String myJpgPath = sdCardPath + "/Radio/Pictures/MyPicture/" + PicturName + ".Radio";
		return BitmapFactory.decodeFile(myJpgPath);
	}

	// 把缓存的图片从本地加载出来
	public static Drawable getIconDrawable(String path) {
		// Decodes the file at path and wraps the result; null is returned if decoding or wrapping
		// throws.
		BitmapDrawable head = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			head = new BitmapDrawable(bitmap);
		} catch (Exception e) {
		}
		return head;
	}

	// 清理缓存图片
	public static void deleteCache() {
		// Removes three fixed temporary files; File.delete returns false instead of throwing for a
		// missing file, so absent files are passed over.
		String myTempPath = sdCardPath + "/Radio/Pictures/Temp" + "/Temp.jpg";
		String myJpgPath = sdCardPath + "/Radio.jpg";
		String myIconPath = sdCardPath + "/Temp.jpg";
		try {
			File temp = new File(myIconPath);
			temp.delete();

			File file = new File(myJpgPath);
			file.delete();

			File files = new File(myTempPath);
			files.delete();
		} catch (Exception ignored) {
		}
	}

	// drawable转bitmap
	private Bitmap drawable2Bitmap(Drawable drawable) {
		// Uses the intrinsic size for both the bitmap and the bounds, so the drawable fills the
		// bitmap exactly.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

}
