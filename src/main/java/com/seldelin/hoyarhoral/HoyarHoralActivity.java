/*
 * Screen with two tabs of horizontal lists and an embedded web page. The medelel tab lists article
 * titles from getChanelMenu, and the setgigdel tab lists comments parsed from a JSONP string. Both
 * loads run in AsyncTasks and append their results, on the UI thread, into lists the adapters hold
 * by reference, then notify those adapters. The web page can call showArticlePage on the "control"
 * object to open an article. The back key first steps back through the web history.
 */
package com.seldelin.hoyarhoral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.biqigtmedee.DetailBiqigtMedeeActivity;
import com.seldelin.connector.DefaultModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.connector.TextArticleTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by enabling JavaScript on webView below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HoyarHoralActivity extends Activity {
	private RecyclerView recyclerView;
	private RecyclerView setgigdelRecyclerView;
	private HoyarHoralAdapter hoyarHoralAdapter;
	private HoyarHoralCommentAdapter hoyarHoralCommentAdapter;

	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView.LayoutManager layoutManager;
	private Button btnComment; //评论按钮
	
	private List<TextArticleTitle> textArticleTitles;
	/**
	 * Created at declaration because initViews hands this same instance to the comment adapter. It
	 * may be cleared but never replaced, or the adapter would stop seeing new items.
	 */
	private List<CommentModel> commentModels = new ArrayList<>();
	private RelativeLayout setgigdel;
	private RelativeLayout medelel;
	
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hoyar_horal);
		initViews();
		new LoadMedelel().execute();
	}

	private void initViews() {
		this.setgigdel = (RelativeLayout) findViewById(R.id.setgigdel);
		this.medelel = (RelativeLayout) findViewById(R.id.medelel);
		setgigdel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is cleared before reloading, so repeated taps do not append duplicate
				// comments.
				commentModels.clear();

				// Colours are ARGB: 0x00FFFFFF is fully transparent and marks the active tab,
				// while 0x88888888 is half-transparent grey for the inactive one.
				setgigdel.setBackgroundColor(0x00FFFFFF);
				medelel.setBackgroundColor(0x88888888);
				recyclerView.setVisibility(View.GONE);
				setgigdelRecyclerView.setVisibility(View.VISIBLE);
				new LoadSetgigdel().execute();

			}
		});
		medelel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setgigdel.setBackgroundColor(0x88888888);
				medelel.setBackgroundColor(0x00FFFFFF);
				recyclerView.setVisibility(View.VISIBLE);
				setgigdelRecyclerView.setVisibility(View.GONE);
				// textArticleTitles is emptied before the reload for the same reason, and it is
				// safe to call here because initViews has already created it.
				textArticleTitles.clear();
				new LoadMedelel().execute();
			}
		});
		
		btnComment = (Button) findViewById(R.id.comment);
		btnComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(HoyarHoralActivity.this, WriteHoyarHoralCommentActivity.class));
			}
		});
		
		
		// The list must exist before the adapter is built around it, and before onCreate starts
		// LoadMedelel, which appends to it.
		textArticleTitles = new ArrayList<>();
		hoyarHoralAdapter = new HoyarHoralAdapter(textArticleTitles, this);
		hoyarHoralCommentAdapter = new HoyarHoralCommentAdapter(commentModels, this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		setgigdelRecyclerView = (RecyclerView) findViewById(R.id.setgigdelrecyclerview);
		mLayoutManager=new LinearLayoutManager(this);
		layoutManager=new LinearLayoutManager(this);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		// Both lists use their own LinearLayoutManager set to horizontal, because a layout manager
		// cannot be shared between RecyclerViews.
		recyclerView.setLayoutManager(mLayoutManager);
		setgigdelRecyclerView.setLayoutManager(layoutManager);
		setgigdelRecyclerView.setAdapter(hoyarHoralCommentAdapter);
		recyclerView.setAdapter(hoyarHoralAdapter);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		
		webView = (WebView) findViewById(R.id.webView1);
		 // 启用JS
		 webView.getSettings().setJavaScriptEnabled(true);
		 // Registered before loadUrl so the loaded page can reach showArticlePage through the name
		 // "control".
		 webView.addJavascriptInterface(new JsInteration(), "control");
		 webView.setWebChromeClient(new WebChromeClient() {
		 });
		webView.loadUrl("http://www.imr.mn/lianghui/");
		 // 创建WebChromeClient
		 webView.setWebChromeClient(new WebChromeClient());
	}
	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 webView.loadUrl("");
	 }

	// JS访问Java类
	public class JsInteration {
		/**
		 * JavaScript calls this on a WebView thread rather than the UI thread; the method only
		 * builds an intent and starts the detail screen.
		 */
		@JavascriptInterface
		public void showArticlePage(String itemID) {
			Log.e("", "itemID = " + itemID);
			openArticle(itemID);
		}
	}

	private void openArticle(String itemID) {
		Intent intent = new Intent();
		intent.putExtra("itemID", itemID);
		intent.setClass(this, DetailBiqigtMedeeActivity.class);
		startActivity(intent);
	}
	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 	// Back goes through the page history while possible, and only then falls through to the
 	// default handling that closes the screen.
 	if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
 	this.webView.goBack();
 	return true;
 	} else {
 	return super.onKeyDown(keyCode, event);
 	}
 	}
	private String id = "";
	String moduleTypeName = "TextArticle";
	int articleId = 1;
	int moduleId = 1;
	int chanelId = 22;

	private class LoadMedelel extends AsyncTask<Void, Void, List<TextArticleTitle>> {
		@Override
		protected List<TextArticleTitle> doInBackground(Void... arg0) {
			// A null DefaultModel yields a null result, otherwise getObject() is cast to a list of
			// TextArticleTitle.
			DefaultModel defaultModel = (DefaultModel) ServiceConnector.getInstance().getChanelMenu(22, 1, 1);
			List<TextArticleTitle> textArticleTitles = defaultModel == null ? null : (ArrayList<TextArticleTitle>) defaultModel.getObject();
			Log.e("", "");
			return textArticleTitles;
		}
		@Override
		protected void onPostExecute(List<TextArticleTitle> result) {
			super.onPostExecute(result);
			// A null result leaves the list unchanged, but Loadend and the change notification
			// still run.
			if (result != null) {
				textArticleTitles.addAll(result);
			}
			hoyarHoralAdapter.Loadend();
			hoyarHoralAdapter.notifyDataSetChanged();
		}
	}
	private class LoadSetgigdel extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			String result = ServiceConnector.getInstance().getSetgigdel();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// strip the JSONP wrapper
				String s = result.replace("success_jsonpCallback_84(", "");
				// Removes the callback prefix, then the last ')' and any trailing non-')' text, so
				// success_jsonpCallback_84({"Data":{}}); becomes {"Data":{}}.
				s = s.replaceFirst("\\)[^)]*$", "");
				try {
					JSONObject jsonObject = new JSONObject(s);
					// With no "Data" object, nothing is added but the adapter is still notified. A
					// JSONException skips the notification entirely.
					if (jsonObject != null && jsonObject.optJSONObject("Data") != null) {
						JSONArray jsonArray = jsonObject.optJSONObject("Data").optJSONArray("ArticleList");
						// A missing ArticleList makes jsonArray null, so the loop adds nothing.
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							CommentModel commentModel = new CommentModel();
							commentModel.build(jsonArray.optJSONObject(i));
							commentModels.add(commentModel);
						}
					}
					hoyarHoralCommentAdapter.Loadend();
					hoyarHoralCommentAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
