/*
 * Shows one text article: onCreate reads the id, wires the back, comment and share buttons, and
 * starts LoadArticle. LoadArticle's result fills the title and text and is kept in articleModel.
 * The comment and share actions both read articleModel, so until the load succeeds they do
 * nothing.
 */
package com.seldelin.biqigtmedee;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.connector.ArticleModel;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.AlternativeVerticalTextView;

/**
 * Shows one text article, fetched by the String extra "itemID": title and text, with comments
 * and sharing.
 */
public class DetailBiqigtMedeeActivity extends Activity {

	private String itemID;
	private ArticleModel articleModel;
	private AlternativeVerticalTextView title;
	private AlternativeVerticalTextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_article);
		itemID = getIntent().getStringExtra("itemID");
		title = (AlternativeVerticalTextView) findViewById(R.id.title);
		content = (AlternativeVerticalTextView) findViewById(R.id.content);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Applied right after finish so the screen leaves with the slide animations.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		findViewById(R.id.show_comment).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 文章加载完成前不响应
				if (articleModel != null) {
					Intent intent = new Intent();
					// CommentsActivity gets the article, module and page ids with the module type
					// "TextArticle", all taken from the loaded article.
					intent.putExtra("ArticleId", articleModel.getItemID());
					intent.putExtra("ModuleId", articleModel.getModuleID());
					intent.putExtra("ChanelId", articleModel.getPageID());
					intent.putExtra("ModuleTypeName", "TextArticle");
					intent.setClass(DetailBiqigtMedeeActivity.this, CommentsActivity.class);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.share).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		new LoadArticle().execute();
	}

	/*
	 * 分享
	 */
	private void showShare() {
		if (articleModel == null) {
			return;
		}
		// The SDK is initialised on each share, and every link field of the share carries the
		// article's share URL, which is also used as the text.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(articleModel.getTitle());
		oks.setTitleUrl(articleModel.getShareURL());
		oks.setText(articleModel.getShareURL());
		oks.setUrl(articleModel.getShareURL());
		oks.setSiteUrl(articleModel.getShareURL());
		// 启动分享GUI
		oks.show(this);
	}

	private class LoadArticle extends AsyncTask<Void, Void, ArticleModel> {

		@Override
		protected ArticleModel doInBackground(Void... params) {
			// Runs off the UI thread; itemID is the extra read in onCreate, and it is null if the
			// intent carried no such extra.
			return ServiceConnector.getInstance().getArticleById(itemID);
		}

		@Override
		protected void onPostExecute(ArticleModel result) {
			super.onPostExecute(result);
			// A null result leaves the title and text empty and articleModel null, so comments and
			// sharing stay inactive.
			if (result != null) {
				articleModel = result;
				title.setText(result.getTitle());
				content.setText(result.getDescription());
			}
		}
	}
}
