/*
 * Builds the first page of a menu of square icons, each of which opens another screen when tapped,
 * with vertical text labels that a shared timer can hide. onCreateView inflates the layout, and
 * initViews reads the saved screen size, sizes every icon from the screen width and wires the
 * click handlers. After that the fragment registers with the MyTimerTask singleton. The timer
 * calls onHiden, which posts the visibility change through a Handler, while a press on the page
 * shows the labels again and calls reduction() on the same timer. Registration in onCreateView is
 * paired with removal in onDestroyView.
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
import com.seldelin.medelel.MedelelActivity;
import com.seldelin.medelel.TelisMedeeActivity;
import com.seldelin.mp3.Mp3Activity;
import com.seldelin.udxilge.UdxilgeActivity;
import com.seldelin.xuudnebturulge.XuudNebturelegActivity;

/**
 * Receives hide and show calls from MyTimerTask through OnHidenListener once onCreateView has
 * registered it.
 */
public class MenuViewFirst extends Fragment implements OnHidenListener {
    private AlternativeVerticalTextView tvmedelel,
            tvarajonairalga, tvdabtajunebteruleh, tvqihiniqimeg, tvudexilge,
            tvxuudnebterulge;
    private ImageView medelel, arajonairalga, dabtajunebteruleh,
            qihiniqimeg, udexilge, xuudnebterulge,imgOrlig,imgLogo;

    private View view;
    /**
     * Extra pixels added to each icon's side after the screen width is divided by four.
     */
    private final int addLength = 20;
    /**
     * Both sizes are filled in initViews and stay -1 when the "screen" preferences hold no value;
     * initViews still produces usable sizes in that case.
     */
    private int screenH = 0;
    private int screenW = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this fragment, so
     * onHiden runs its view changes there whatever thread the timer calls from.
     */
    private Handler handler = new Handler();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews looks up every view through this field, so it must be assigned before
        // initViews is called.
        view = inflater.inflate(R.layout.item_fragment_menus_view_first, null);

        initViews();
        // From here on the timer can call onHiden, until onDestroyView removes the registration.
        MyTimerTask.getInstance().addListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Only the initial press resets the page: the labels reappear and the timer's
                // reduction() is called, while move and up events pass through untouched.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hiden(false);
                    MyTimerTask.getInstance().reduction();
                }
                // Returning false leaves the event unconsumed, so normal touch dispatch goes on
                // after this listener.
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
     * Switches all six vertical labels together; GONE also gives up their layout space and VISIBLE
     * takes it back, while the icons are never changed here.
     */
    private void hiden(boolean hiden) {
        if (hiden) {
            tvmedelel.setVisibility(View.GONE);
            tvarajonairalga.setVisibility(View.GONE);
            tvdabtajunebteruleh.setVisibility(View.GONE);
            tvqihiniqimeg.setVisibility(View.GONE);
            tvudexilge.setVisibility(View.GONE);
            tvxuudnebterulge.setVisibility(View.GONE);
        } else {
            tvmedelel.setVisibility(View.VISIBLE);
            tvarajonairalga.setVisibility(View.VISIBLE);
            tvdabtajunebteruleh.setVisibility(View.VISIBLE);
            tvqihiniqimeg.setVisibility(View.VISIBLE);
            tvudexilge.setVisibility(View.VISIBLE);
            tvxuudnebterulge.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Both reads fall back to -1 when the "h" or "w" key is absent from the "screen"
        // preferences.
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("screen",
                        Context.MODE_PRIVATE);
        screenH = sharedPreferences.getInt("h", -1);
        screenW = sharedPreferences.getInt("w", -1);
        imgOrlig=(ImageView)view.findViewById(R.id.imgOrlig);
		tvmedelel = (AlternativeVerticalTextView) view
				.findViewById(R.id.tvMedelel);
        tvxuudnebterulge = (AlternativeVerticalTextView) view
                .findViewById(R.id.tvxuudnebterulge);
		tvarajonairalga = (AlternativeVerticalTextView) view
				.findViewById(R.id.tvArajo);
		tvudexilge = (AlternativeVerticalTextView) view
				.findViewById(R.id.tvUdesilge);
		tvdabtajunebteruleh = (AlternativeVerticalTextView) view
				.findViewById(R.id.tvDabtaju);
		tvqihiniqimeg = (AlternativeVerticalTextView) view
				.findViewById(R.id.tvQihiniqimeg);
		imgLogo = (ImageView) view
				.findViewById(R.id.imgLogo);
		medelel = (ImageView) view.findViewById(R.id.imgMedelel);
        xuudnebterulge=(ImageView)view.findViewById(R.id.imgxuudnebte);
        dabtajunebteruleh=(ImageView)view.findViewById(R.id.imgDabtaju);
        qihiniqimeg = (ImageView) view.findViewById(R.id.imgQihiniqimeg);
        udexilge = (ImageView) view.findViewById(R.id.imgUdexilge);
        arajonairalga = (ImageView) view.findViewById(R.id.imgArajoNairalga);
        // Writes a shared static field, so the menu page that runs initViews last decides its
        // value; with a screenH of 1920 it becomes 640, and with the -1 default, integer division
        // gives 0.
        Contract.VIDEO_HIGHT = screenH / 3;

        // Example: a screenW of 1080 gives 1080 / 4 = 270, plus 20, for 290 px square icons; with
        // the -1 default, -1 / 4 truncates to 0 and the icons become 20 px.
        int iconSize = (screenW / 4) + addLength;
        // Each icon's params are changed in place and then passed back through setLayoutParams,
        // which requests a new layout; changing the fields alone would not.
        ViewGroup.LayoutParams lp = medelel.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;
        medelel.setLayoutParams(lp);

        lp = xuudnebterulge.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        xuudnebterulge.setLayoutParams(lp);

        lp = dabtajunebteruleh.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        dabtajunebteruleh.setLayoutParams(lp);

        lp = arajonairalga.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        arajonairalga.setLayoutParams(lp);

        lp = udexilge.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        udexilge.setLayoutParams(lp);

        lp = qihiniqimeg.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        qihiniqimeg.setLayoutParams(lp);

        lp = imgOrlig.getLayoutParams();
        lp.height = iconSize;
        lp.width = iconSize;
        imgOrlig.setLayoutParams(lp);

        lp = imgLogo.getLayoutParams();
		lp.height=iconSize;
		lp.width=iconSize;
		imgLogo.setLayoutParams(lp);
		
		// The logo opens the about screen and sets no custom transition, so the default animation
		// is used.
		imgLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent().setClass(getActivity(),AboutActivity.class));
			}
		});
        medelel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(getActivity(),
                        MedelelActivity.class));
                // overridePendingTransition only works right after startActivity, so it follows
                // each launch: the new screen slides in from the right while this one slides out
                // to the left.
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });

        arajonairalga.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // The menu entry is passed in the "chanelId" extra; this icon and qihiniqimeg open
                // the same Mp3Activity and differ only in this value, 6 versus 17.
                intent.putExtra("chanelId", 6);
                intent.setClass(getActivity(), Mp3Activity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });

        udexilge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // No extra is added, so UdxilgeActivity starts without a chanelId.
                intent.setClass(getActivity(), UdxilgeActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });

        qihiniqimeg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 17);
                intent.setClass(getActivity(), Mp3Activity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });

        xuudnebterulge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(getActivity(),
                        XuudNebturelegActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });
        // This icon opens TelisMedeeActivity with chanelId 16; the second menu page opens the same
        // activity with other ids.
        imgOrlig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("chanelId", 16);
                intent.setClass(getActivity(), TelisMedeeActivity.class);
                startActivity(intent);

                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        });
    }

    /**
     * The flag is final so the posted Runnable can capture it, and the labels change only when the
     * handler's thread runs that Runnable, not during this call.
     */
    @Override
    public void onHiden(final boolean hiden) {
        handler.post(new Runnable() {
            public void run() {
                hiden(hiden);
            }
        });
    }
}
