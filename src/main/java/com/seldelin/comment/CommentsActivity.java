/*
 * Shows an article's comments in a WebView that loads a bundled HTML page, and opens the comment
 * writer. onCreate reads the channel, module and article ids and the module type name from the
 * intent and wires the back and write buttons. It then calls LoadComments, which sets a session
 * cookie when Contract.cookie is present, loads the page and, once loading finishes, calls the
 * page's loadComment function with those values. The page calls back through the "webView" bridge:
 * setCommentArticleID stores the id that WriteComment forwards, and replyTo opens the writer for a
 * reply.
 */
package com.seldelin.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.imr.mn.R;
import com.seldelin.common.Contract;
import com.seldelin.controls.VerticalTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentsActivity extends Activity {

	private WebView commentsWebView;

	/**
	 * Each id defaults to -1 when the intent lacks that extra; mModuleTypeName may be null, which
	 * reaches the page as the text "null".
	 */
	private int mChanelId;
	private int mModuleId;
	private int mArticleId;
	private String mModuleTypeName;

	/**
	 * Stays 0 until the page calls setCommentArticleID, and WriteCommentActivity closes itself
	 * when it receives 0.
	 */
	private int mCommentArticleID;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title bar
		setContentView(R.layout.activity_comments);

		mChanelId = getIntent().getIntExtra("ChanelId", -1);
		mModuleId = getIntent().getIntExtra("ModuleId", -1);
		mArticleId = getIntent().getIntExtra("ArticleId", -1);
		mModuleTypeName = getIntent().getStringExtra("ModuleTypeName");
		Log.e("", mChanelId + "_" + mModuleId + " " + mArticleId + " "
				+ mModuleTypeName);

		commentsWebView = (WebView) findViewById(R.id.a_comments_webView);
		commentsWebView.getSettings().setJavaScriptEnabled(true);

		findViewById(R.id.a_comments_back_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.a_comments_write_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The writer opens when the keyboard package is present and after either
						// dialog button is pressed. Only the "yes" button starts the installer
						// first, so the installer and the writer are both launched.
						if (!isAvilible(CommentsActivity.this,
								"com.seldelin.softkeyboard")) {
							View view = getLayoutInflater().inflate(
									R.layout.dialog_do_u_install_ime, null);
							final AlertDialog alertDialog = new AlertDialog.Builder(
									CommentsActivity.this).setView(view).show();

							VerticalTextView cancle = (VerticalTextView) view
									.findViewById(R.id.control_confirm_quit_no);
							VerticalTextView ok = (VerticalTextView) view
									.findViewById(R.id.control_confirm_quit_yes);
							cancle.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.cancel();

									WriteComment();
								}
							});

							ok.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									installIME();
									alertDialog.cancel();

									WriteComment();
								}
							});
						} else {
							WriteComment();
						}

					}
				});

		LoadComments();
	}

	/** Copies the bundled IME apk to the app's own files (readable by the installer, writable by the app alone) and opens the installer. */
	private void installIME() {
		// The asset is copied in 512-byte chunks until read returns 0 or -1. Any IOException logs
		// and returns before the installer intent is built.
		String inPath = getFilesDir().toString();
		try {
			InputStream is = this.getResources().getAssets()
					.open("SeldelinIME.apk");
			File f = new File(inPath);
			if (!f.exists())
				f.mkdirs();
			FileOutputStream os = openFileOutput("SeldelinIME.apk",
					MODE_WORLD_READABLE);
			byte[] buffer = new byte[512];
			while (true) {
				int count = is.read(buffer);
				if (count > 0) {
					os.write(buffer, 0, count);
				} else {
					break;
				}
			}
			os.flush();
			os.close();
			is.close();
			Log.e("", "yeseyseysyeyseyseysyesyesyesysyesyeseyes yes");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		String dir = "/SeldelinIME.apk";
		// Matches the file written by openFileOutput, which places files directly under
		// getFilesDir().
		String apkName = getFilesDir() + dir;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** Checks whether the given package is installed. */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// A null list leaves pName empty, so the method returns false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	@SuppressLint("JavascriptInterface")
	private void LoadComments() {

		// The cookie is set only when none exists yet for the comment service URL. Session cookies
		// are cleared first, and sync persists the change.
		if (Contract.cookie != null) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			if (!cookieManager.acceptCookie())
				cookieManager.setAcceptCookie(true);
			if (cookieManager
					.getCookie("http://comment.news.example/RestServices/PhoneService/Comment/LikeOrUnLike.ashx") == null) {
				cookieManager.removeSessionCookie();
				cookieManager.setCookie("http://comment.news.example/RestServices/PhoneService/Comment/LikeOrUnLike.ashx",
						Contract.cookie + ";domain=comment.news.example;");
				@SuppressWarnings("deprecation")
				CookieSyncManager cookieSyncManager = CookieSyncManager
						.getInstance();
				cookieSyncManager.sync();
			}
		}
		commentsWebView.loadUrl("file:///android_asset/html/comments.html");
		// Exposes this activity's public methods to page scripts under the name webView, which is
		// how setCommentArticleID and replyTo are reached.
		commentsWebView.addJavascriptInterface(this, "webView");
		commentsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				String text = String
						.format("javascript:loadComment(%d,%d,%d,'%s')",
								mChanelId, mModuleId, mArticleId,
								toJsStringContent(mModuleTypeName));
				view.loadUrl(text);
			}
		});

	}

	/** Encodes a value for use inside a JavaScript string literal. */
	private static String toJsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() * 6);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@SuppressLint("JavascriptInterface")
	public void setCommentArticleID(String id) {
		// The page passes the id as text, for example "42" gives 42; non-numeric text throws
		// NumberFormatException.
		mCommentArticleID = Integer.parseInt(id);
	}

	public void replyTo(String replyToID) {
		int replyId = Integer.parseInt(replyToID);
		WriteComment(replyId);
	}

	void WriteComment() {
		// Passes -1 as the reply id, the same value WriteCommentActivity falls back to when that
		// extra is absent.
		WriteComment(-1);
	}

	void WriteComment(int replyId) {
		Intent i = new Intent(this, WriteCommentActivity.class);
		// The reply id goes under the same extra key that WriteCommentActivity reads it back with.
		i.putExtra("CommentArticleId", mCommentArticleID);
		i.putExtra("", replyId);
		startActivity(i);
	}
}
