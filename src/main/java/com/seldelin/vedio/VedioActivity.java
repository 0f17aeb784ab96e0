/*
 * Hosts a video screen: a title bar with back and comment buttons over a FragmentVideo declared in
 * the layout. Orientation changes switch between portrait with the title shown and fullscreen
 * landscape without it, tracked in screenFlag. The back key reads that flag to either call the
 * fragment's fulllScreen or close the screen. The comment button reads the fragment's current
 * module to open CommentsActivity.
 */
package com.seldelin.vedio;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.imr.mn.R;
import com.seldelin.comment.CommentsActivity;
import com.seldelin.connector.ChanelModel;
import com.seldelin.connector.VedioModule;
import com.seldelin.verticalsliding.FragmentVerticalSlidingArticle;
import com.seldelin.videofragment.FragmentVideo;

public class VedioActivity extends FragmentActivity {

    private FragmentVerticalSlidingArticle verticalSlidingFragment;

    @SuppressWarnings("unused")
    private ChanelModel chanelModel;
    private Button show_comment;
    private FragmentManager fragmentManager;
    private FragmentVideo fragmentVideo;
    private RelativeLayout titleLayout;
    /**
     * True only after a landscape change and false after a portrait one. It is set in
     * onConfigurationChanged and read in onKeyDown.
     */
    private boolean screenFlag = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation value leaves the title, the window flags and screenFlag unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenFlag = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            screenFlag = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        // Must precede setContentView, since window features can't be requested once content is
        // added. initViews must follow setContentView because it looks up views in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
                setContentView(R.layout.activity_vedio);
                initViews();
        
    }

    private void initViews() {

        show_comment = (Button) findViewById(R.id.show_comment);
        show_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                VedioModule module = fragmentVideo.getVedioModule();
                // Comments open only with item and module IDs present. The IDs are parsed as
                // integers, so they must hold decimal digits; a page ID that does not gives way to
                // the channel this screen was opened with.
                if (module != null && module.getItemID() != null && module.getModuleID() != null) {
                    intent.putExtra("ArticleId", Integer.parseInt(module.getItemID()));
                    intent.putExtra("ModuleId", Integer.parseInt(module.getModuleID()));
                    intent.putExtra("ChanelId", module.getPageID().matches("\\d+") ? Integer.parseInt(module.getPageID())
                            : getIntent().getIntExtra("chanelId", -1));
                    intent.putExtra("ModuleTypeName", "VideoPlay");
                    intent.setClass(VedioActivity.this, CommentsActivity.class);
                    startActivity(intent);
                }

            }
        });
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish(), so these animations apply to the closing
                // transition. The back key uses the same pair.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        fragmentManager = getSupportFragmentManager();
        // The fragment comes from the layout, so it exists once setContentView returns. setItemID
        // and the comment button both depend on this field.
        fragmentVideo = (FragmentVideo) fragmentManager.findFragmentById(R.id.fragmentVideo);
    }

    /***
     * 设置itemId
     */
    public void setItemID(String itemID) {
        // Works only after onCreate has run initViews; before that fragmentVideo is null.
        fragmentVideo.setItemID(itemID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
            // In landscape fullscreen, back goes to the fragment and returns true to consume the
            // key. screenFlag itself changes only in onConfigurationChanged.
            if (screenFlag) {
                fragmentVideo.fulllScreen(true);
            } else {
                // In portrait the screen closes with the slide animation, and the key still goes
                // on to the default handling.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
