/*
 * Builds the second page of the icon menu in the same way as the first. The fragment inflates its
 * layout, sizes six icons and a logo from the saved screen width, and starts a screen on each tap.
 * onCreateView reads the screen size before initViews, because initViews uses both values, and
 * then registers with the MyTimerTask singleton. The timer drives label visibility through onHiden
 * and a Handler, while a press on the page shows the labels and calls reduction() on that timer.
 */
package com.seldelin.menusfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imr.mn.AboutActivity;
import com.imr.mn.R;
import com.seldelin.common.Contract;
import com.seldelin.controls.AlternativeVerticalTextView;
import com.seldelin.duuhugjim.DuuhugjimActivity;
import com.seldelin.medelel.TelisMedeeActivity;
import com.seldelin.mp3.Mp3Activity;

public class MenuViewSecond extends Fragment implements OnHidenListener {
    private AlternativeVerticalTextView tvBarimtatFilim, tvDuuhugjim,
            tvDuurlig, tvKino, tvOranjohol, tvYaralqaa;
    private ImageView imgBarimtatFilim;
    private View view;
    /**
     * Bound to the Looper of the thread that creates the fragment, so the posts made in onHiden
     * change the labels on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Pixels added to each icon's side on top of a quarter of the screen width.
     */
    private final int addLength = 20;
    /**
     * These stay -1 when the "screen" preferences lack "h" or "w"; initViews shows what that
     * yields.
     */
    private int screenH, screenW;
    private ImageView imgDuuhugjim, imgDuurlig, imgKino, imgOranjohol,
            imgYaralqaa,imgLogo;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragment_menus_view_second, null);

        // This read has to come before initViews, which divides these values to size the icons and
        // to set the video height.
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("screen",
                        Context.MODE_PRIVATE);
        screenH = sharedPreferences.getInt("h", -1);
        screenW = sharedPreferences.getInt("w", -1);
        initViews();
        // The timer can call onHiden from now until onDestroyView unregisters this page.
        MyTimerTask.getInstance().addListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Only the press shows the labels and calls the timer's reduction(); other touch
                // actions are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hiden(false);
                    MyTimerTask.getInstance().reduction();
                }
                // The event is not consumed, so touch dispatch carries on past this listener.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view registered in onCreateView() is gone, so the shared timer lets go of this page.
        MyTimerTask.getInstance().removeListener(this);
    }

    /**
     * All six labels switch together; GONE frees their layout space and VISIBLE restores it, and
     * the icons stay as they are.
     */
    private void hiden(boolean hiden) {
        if (hiden) {
            tvBarimtatFilim.setVisibility(View.GONE);
            tvDuuhugjim.setVisibility(View.GONE);
            tvDuurlig.setVisibility(View.GONE);
            tvKino.setVisibility(View.GONE);
            tvOranjohol.setVisibility(View.GONE);
            tvYaralqaa.setVisibility(View.GONE);
        } else {
            tvBarimtatFilim.setVisibility(View.VISIBLE);
            tvDuuhugjim.setVisibility(View.VISIBLE);
            tvDuurlig.setVisibility(View.VISIBLE);
            tvKino.setVisibility(View.VISIBLE);
            tvOranjohol.setVisibility(View.VISIBLE);
            tvYaralqaa.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        tvBarimtatFilim = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvBarimtatuFilim);
        tvDuuhugjim = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvDuuhugjim);
        tvDuurlig = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvDuurlig);
        tvKino = (AlternativeVerticalTextView) view.findViewById(R.id.tvKino);
        tvOranjohol = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvOranjohol);
        tvYaralqaa = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvYaralqaa);

        imgDuurlig = (ImageView) view.findViewById(R.id.imgDuurlig);
        imgDuuhugjim = (ImageView) view.findViewById(R.id.imgDuuhugjim);
        imgKino = (ImageView) view.findViewById(R.id.imgKino);
        imgOranjohol = (ImageView) view.findViewById(R.id.imgOranjohol);
        imgYaralqaa = (ImageView) view.findViewById(R.id.imgYaralqaa);
        imgBarimtatFilim = (ImageView) view.findViewById(R.id.imgBarimtFilim);
		imgLogo=(ImageView) view.findViewById(R.id.imgLogo);
        // The same shared static field is set by the first menu page, so the last page to run
        // initViews wins; a screenH of 1920 gives 640, and -1 gives 0.
        Contract.VIDEO_HIGHT = screenH / 3;

        // Example: a screenW of 720 gives 720 / 4 = 180, plus 20, so every icon is 200 px square;
        // the -1 default truncates to 0 and leaves 20 px.
        int iconSize = (screenW / 4) + addLength;

        // The params are changed in place and then set again, because setLayoutParams is what asks
        // the view to lay itself out with the new size.
        ViewGroup.LayoutParams lp = imgDuurlig.getLayoutParams();

        lp.height = iconSize;
        lp.width = iconSize;
        imgDuurlig.setLayoutParams(lp);

        lp = imgDuuhugjim.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgDuuhugjim.setLayoutParams(lp);

        lp = imgKino.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgKino.setLayoutParams(lp);

        lp = imgOranjohol.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgOranjohol.setLayoutParams(lp);

        lp = imgYaralqaa.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgYaralqaa.setLayoutParams(lp);

        lp = imgBarimtatFilim.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgBarimtatFilim.setLayoutParams(lp);
		
		lp = imgLogo.getLayoutParams();
		lp.height=iconSize;
		lp.width=iconSize;
		imgLogo.setLayoutParams(lp);
		
		// Opens the about screen with the default animation, since no transition is overridden
		// here.
		imgLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent().setClass(getActivity(),AboutActivity.class));
				
			}
		});

        imgOranjohol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // imgOranjohol and imgDuurlig both open Mp3Activity and differ only in the
                // "chanelId" extra, 4 versus 7.
                intent.putExtra("chanelId", 4);
                intent.setClass(getActivity(), Mp3Activity.class);
                startActivity(intent);

                // Called right after startActivity, where the override takes effect: the new
                // screen slides in from the right and this one slides out to the left.
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        imgDuurlig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 7);
                intent.setClass(getActivity(), Mp3Activity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        imgDuuhugjim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 1);
                // Unlike the other icons, this one opens DuuhugjimActivity, though it still passes
                // a chanelId.
                intent.setClass(getActivity(), DuuhugjimActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        imgKino.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 11);
                // imgKino, imgBarimtatFilim and imgYaralqaa all open TelisMedeeActivity, and only
                // their chanelId differs: 11, 5 and 9.
                intent.setClass(getActivity(), TelisMedeeActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        imgBarimtatFilim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 5);
                intent.setClass(getActivity(), TelisMedeeActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        imgYaralqaa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 9);
                intent.setClass(getActivity(), TelisMedeeActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
    }

    /**
     * The flag is captured by the posted Runnable, so the labels change later on the handler's
     * thread rather than inside this call.
     */
    @Override
    public void onHiden(final boolean hiden) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hiden(hiden);
            }
        });
    }
}
