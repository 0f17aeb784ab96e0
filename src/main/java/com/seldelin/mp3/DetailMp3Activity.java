/*
 * Shows the details of one track passed in by intent (cover image, title, singer and lyrics) and
 * offers comments, sharing, saving to a local collection and downloading for it. The MusicModel,
 * cover URL and isUlger flag read in initViews are shared by every action. The comment and share
 * actions read musicModel without a check. The back button and the back key both apply the same
 * slide-out animation. Download writes a row to the download database first and then starts
 * DownloadService with the audio path as the intent action.
 */
package com.seldelin.mp3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.connector.MusicModel;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.download.DortaiModel;
import com.seldelin.download.DownloadModel;
import com.seldelin.downloadservice.DownloadDBHelper;
import com.seldelin.downloadservice.DownloadService;
import com.seldelin.utils.MyDortaiSqlHaper;
import com.seldelin.utils.ThreadPoolUtil;

public class DetailMp3Activity extends FragmentActivity {

	private ImageView imageView;
	private AlternativeVerticalTextView title;
	private AlternativeVerticalTextView singer;
	private AlternativeVerticalTextView lrc;
	private MusicModel musicModel;
	/**
	 * Cover image URL, used for the image view, the share image, and the collection and download
	 * records.
	 */
	private String faceUrl="";
	/**
	 * Chooses which ModuleTypeName the comment screen receives. It stays false unless the caller
	 * passes "isUlger".
	 */
	private boolean isUlger=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_mp3);
		initViews();
	}

	private void initViews(){
		// Failures while reading the extras are swallowed. musicModel may then be null, and the
		// text views below are left unfilled.
		try {
			musicModel=(MusicModel) getIntent().getSerializableExtra("musicModel");
			faceUrl=getIntent().getStringExtra("faceUrl");
		}catch (Exception e){}
		try{
		isUlger=getIntent().getBooleanExtra("isUlger",false);}catch (Exception e){}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// Called right after finish so the closing transition uses these animations
				// instead of the default ones.
				overridePendingTransition(R.anim.abc_popup_enter, R.anim.abc_slide_out_bottom);
			}
		});
		imageView=(ImageView)findViewById(R.id.face);
		title=(AlternativeVerticalTextView)findViewById(R.id.title);
		singer=(AlternativeVerticalTextView)findViewById(R.id.singerName);
		lrc=(AlternativeVerticalTextView)findViewById(R.id.lrc);
		// Views are filled only when a model arrived. The cover is loaded by ThreadPoolUtil from
		// faceUrl.
		if(musicModel!=null){
			title.setText(musicModel.getTitle());
			singer.setText(musicModel.getSingerName());
			lrc.setText(musicModel.getLyric());
			ThreadPoolUtil.getInstance().loadImage(imageView,faceUrl);
		}
		findViewById(R.id.show_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches send the same item, module and page ids. They differ only in
				// ModuleTypeName (AudioCollection versus AudioPlay) and in the toast shown by the
				// first branch.
				if(isUlger){
					Intent intent=new Intent();
					intent.putExtra("ArticleId",musicModel.getItemID());
					intent.putExtra("ModuleId",musicModel.getModuleID());
					intent.putExtra("ChanelId",musicModel.getPageID());
					intent.putExtra("ModuleTypeName","AudioCollection");
					intent.setClass(DetailMp3Activity.this, CommentsActivity.class);
					startActivity(intent);
					Toast.makeText(DetailMp3Activity.this,"ulger",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					intent.putExtra("ArticleId",musicModel.getItemID());
					intent.putExtra("ModuleId",musicModel.getModuleID());
					intent.putExtra("ChanelId",musicModel.getPageID());
					intent.putExtra("ModuleTypeName","AudioPlay");
					intent.setClass(DetailMp3Activity.this, CommentsActivity.class);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Sets the exit animation, then lets the default key handling process the back key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			overridePendingTransition(R.anim.abc_popup_enter, R.anim.abc_slide_out_bottom);
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Opens the ShareSDK one-key share dialog. The title link and link are the track's share URL,
	 * the text and music URL are its audio path, and the image is the cover URL.
	 */
	public void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("");
		oks.setTitleUrl(musicModel.getShareURL());
		oks.setText(musicModel.getAudioPath());
		oks.setUrl(musicModel.getShareURL());
		oks.setMusicUrl(musicModel.getAudioPath());
		oks.setImageUrl(faceUrl);

		// 启动分享GUI
		oks.show(this);

	}

	public void collction() {
		if (musicModel != null) {
			// Stores the track in the local collection table as a non-video entry, with the
			// numeric item id converted to a string.
			MyDortaiSqlHaper myDortaiSqlHaper = new MyDortaiSqlHaper(this);
			DortaiModel dortaiModel = new DortaiModel();
			dortaiModel.setIsVedio("false");
			dortaiModel.setItemID(musicModel.getItemID() +"");
			dortaiModel.setSingerName(musicModel.getSingerName());
			dortaiModel.setTitle(musicModel.getTitle());
			dortaiModel.setVideoFace(faceUrl);
			myDortaiSqlHaper.insertDB(dortaiModel);
		}
	}

	public void download() {
		// Nothing happens without a model or when external storage is not mounted.
		if (musicModel!=null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DownloadModel downloadModel = new DownloadModel();
			downloadModel.setIsFinished("false");
			downloadModel.setIsVedio("false");
			downloadModel.setItemID(musicModel.getItemID() + "");
			downloadModel
					.setSingerName(musicModel.getSingerName());
			downloadModel.setTitle(musicModel.getTitle());
			downloadModel
					.setVideoFace(faceUrl);
			downloadModel
					.setIsFiled("false");
			String path=musicModel.getAudioPath();
			downloadModel.setVideoPath(path);
			// The record is written as not finished and not failed before the service is started.
			new DownloadDBHelper(this)
					.inserDownloadingDurstDB(downloadModel);
			Intent downloadService = new Intent()
					.setClass(this, DownloadService.class);
			// The audio path is passed as the intent action, and no extras are set.
			downloadService.setAction(path);
			startService(downloadService);
		}
	}
}
