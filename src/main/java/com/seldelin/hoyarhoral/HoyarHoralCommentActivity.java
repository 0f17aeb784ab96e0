/*
 * Shows a horizontal list of comments loaded once when the screen opens, with a back button and a
 * button that opens the comment-writing screen. LoadSetgigdel fetches the string from
 * getSetgigdel, strips its JSONP wrapper, builds one CommentModel per ArticleList entry and
 * appends it to the list the adapter holds, then notifies the adapter.
 */
package com.seldelin.hoyarhoral;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoyarHoralCommentActivity extends Activity{
	private RecyclerView recyclerView;
	private HoyarHoralCommentAdapter hoyarHoralCommentAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * The same instance is handed to the adapter in initViews, so items appended in onPostExecute
	 * show up after the notification.
	 */
	private List<CommentModel> commentModels = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hoyar_horal_comment);
		initViews();
		// Started after initViews because onPostExecute uses the adapter created there.
		new LoadSetgigdel().execute();
		
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		findViewById(R.id.writeComment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(HoyarHoralCommentActivity.this, WriteHoyarHoralCommentActivity.class));
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		mLayoutManager=new LinearLayoutManager(this);

		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

		recyclerView.setLayoutManager(mLayoutManager);
		
		
		hoyarHoralCommentAdapter = new HoyarHoralCommentAdapter(commentModels, this);
		recyclerView.setAdapter(hoyarHoralCommentAdapter);
		
	}

	/**
	 * Each run appends to commentModels without clearing it, and the only call is in onCreate.
	 */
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
				Log.e("", result);
				// strip the JSONP wrapper
				String s = result.replace("success_jsonpCallback_84(", "");
				// For example, success_jsonpCallback_84({"Data":{"ArticleList":[]}}); becomes
				// {"Data":{"ArticleList":[]}} after both replacements.
				s = s.replaceFirst("\\)[^)]*$", "");
				try {
					JSONObject jsonObject = new JSONObject(s);
					// A missing "Data" object or ArticleList adds nothing, but the adapter is
					// still notified.
					if (jsonObject != null && jsonObject.optJSONObject("Data") != null) {
						JSONArray jsonArray = jsonObject.optJSONObject("Data").optJSONArray("ArticleList");
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							CommentModel commentModel = new CommentModel();
							commentModel.build(jsonArray.optJSONObject(i));
							commentModels.add(commentModel);
						}
					}
					hoyarHoralCommentAdapter.Loadend();
					hoyarHoralCommentAdapter.notifyDataSetChanged();
					Log.e("", "commentModels size = " + commentModels.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
