/*
 * Provides the player controls: play/pause, previous/next, a seek bar with elapsed time, and
 * download, collection and share icons. In onCreateView it registers with MusicProgressTask and
 * MusicChangeTask, and onDestroyView unregisters it. Progress callbacks move the seek bar and
 * update the time text. User drags go out as fireOnSeekTo, and play taps go out as
 * fireOnPlaystatChanged. The last face URL and MusicModel received through change callbacks are
 * cached. Outside DetailMp3Activity, tapping the view opens that activity with them. Inside it,
 * the three action icons are shown.
 */
package com.seldelin.mp3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.imr.mn.R;
import com.seldelin.connector.MusicModel;
import com.seldelin.interfaces.MusicChangeTask;
import com.seldelin.interfaces.MusicProgressListener;
import com.seldelin.interfaces.MusicProgressTask;
import com.seldelin.interfaces.OnMusicChangeListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FragmentMp3Player extends Fragment implements MusicProgressListener, OnMusicChangeListener {

    private Button play, left, right;

    private SeekBar seekBar;

    private TextView tvTime;

    private ImageView download, collection, share;

    private ImageView bg;

    private View view;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * The last model from onMusicModelChanged. It stays null until that callback arrives, and it
     * is sent as a serializable extra.
     */
    private MusicModel musicModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_mp3, null);
        initViews();
        // Sets the initial icon from the current play state, because onIsplaying only updates it
        // on later changes.
        if (MusicProgressTask.getInstance().isPlaying()) {
            play.setBackgroundResource(R.drawable.public_audio_stop);
        } else {
            play.setBackgroundResource(R.drawable.public_audio_play);
        }
        // These registrations are undone in onDestroyView, so callbacks stop once the view is
        // gone.
        MusicProgressTask.getInstance().addListener(this);
        MusicChangeTask.getInstance().addListener(this);
        // When hosted outside the detail activity, the whole view opens DetailMp3Activity with the
        // cached face URL, flag and model.
        if (!(getActivity() instanceof DetailMp3Activity)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("faceUrl", faceUrl);
                    intent.putExtra("isUlger", isUlger);
                    bundle.putSerializable("musicModel", musicModel);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), DetailMp3Activity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
                    // Resets the background to the default image after the detail activity is
                    // launched.
                    bg.setImageResource(R.drawable.public_audio_bg);
                }
            });
        } else {
            // Only in this branch are the action icons set visible. Their listeners cast the host
            // to DetailMp3Activity.
            collection.setVisibility(View.VISIBLE);
            download.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            bg.setImageBitmap(null);
        }
        return view;
    }

    /**
     * False by default. setIsUlger can only turn it on, and it is passed to the detail activity as
     * an extra.
     */
    private boolean isUlger = false;

    public void setIsUlger() {
        isUlger = true;
    }

    private void initViews() {
        collection = (ImageView) view.findViewById(R.id.collection);
        download = (ImageView) view.findViewById(R.id.download);
        share = (ImageView) view.findViewById(R.id.share);
        bg = (ImageView) view.findViewById(R.id.bg);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        left = (Button) view.findViewById(R.id.left);
        right = (Button) view.findViewById(R.id.right);
        play = (Button) view.findViewById(R.id.play);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        seekBar.setProgress(0);
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Relies on the host being DetailMp3Activity, the only host for which this icon is
                // made visible here.
                DetailMp3Activity detailActivity = (DetailMp3Activity) getActivity();
                detailActivity.download();
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // setProgress calls from onProgress also reach this method with fromUser false.
                // Checking the flag keeps those updates from being sent back as seeks.
                if (fromUser) {
                    MusicChangeTask.getInstance().fireOnSeekTo(progress);
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicChangeTask.getInstance().fireOnPlaystatChanged();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Previous and next act only when the host is Mp3Activity. Otherwise the tap does
                // nothing.
                if (getActivity() instanceof Mp3Activity) {
                    Mp3Activity mp3Activity = (Mp3Activity) getActivity();
                    mp3Activity.front();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof Mp3Activity) {
                    Mp3Activity mp3Activity = (Mp3Activity) getActivity();
                    mp3Activity.next();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DetailMp3Activity detailActivity = (DetailMp3Activity) getActivity();
                detailActivity.showShare();
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DetailMp3Activity detailActivity = (DetailMp3Activity) getActivity();
                detailActivity.collction();
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress(final int duration, final int currentPosition) {
        // Setting the max to the duration keeps the progress in the same units as currentPosition,
        // which are the units fireOnSeekTo receives.
        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Formats currentPosition as milliseconds in GMT, so no time-zone offset is added.
                // Only minutes and seconds are shown: 125000 displays as 02:05, and so does
                // 3725000.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String time = simpleDateFormat.format(currentPosition);
                tvTime.setText(time);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MusicProgressTask.getInstance().removeListener(this);
        MusicChangeTask.getInstance().removeListener(this);
    }

    @Override
    public void onIsplaying(final boolean isPlaying) {

        // The icon change goes through the handler, so it runs on the handler's looper thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (isPlaying) {
                    play.setBackgroundResource(R.drawable.public_audio_stop);
                } else {
                    play.setBackgroundResource(R.drawable.public_audio_play);
                }
            }
        });

    }

    /**
     * These listener callbacks intentionally do nothing in this fragment.
     */
    @Override
    public void onPlaystatChanged() {
    }

    @Override
    public void onSeekTo(int progress) {
    }

    @Override
    public void onStopPlay() {
    }

    @Override
    public void onStartPlay() {
    }

    private String faceUrl;

    @Override
    public void onMusicChanged(String itemId, String faceUrl) {
        // Cached so a later tap on the view can pass it to DetailMp3Activity as the faceUrl extra.
        this.faceUrl = faceUrl;
    }

    @Override
    public void onMusicModelChanged(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    @Override
    public void onPlayLocalMusic(String localPath) {
    }

}
