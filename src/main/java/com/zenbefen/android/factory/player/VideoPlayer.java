/*
 * Draws the controls of VideoPlayerBase: a loading circle, a centre play button, a top bar with
 * back, title, detail and optionally mute, a bottom bar with play/pause, time, seek bar, mute and
 * full screen, and an error overlay with retry and back. The base calls the on... hooks on player
 * events, and they set visibility, icons, the time text and the seek thumb. The buttons call back
 * into the base through resumePlay, togglePlay, seekTo, setMute and toggleFullScreen. The seek bar
 * works in thousandths of the duration.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.Locale;

/**
 * The standard player: title and back on top, a centre play button and loading circle, and a
 * bottom bar with play/pause, time, seek bar, mute and full screen.
 */
public class VideoPlayer extends VideoPlayerBase {

    private ProgressBar loadingView;
    private ImageView centerPlay;
    private LinearLayout topBar;
    private ImageView backBtn;
    private TextView titleView;
    private TextView detailBtn;
    private LinearLayout bottomBar;
    private ImageView playBtn;
    private TextView timeView;
    private SeekBar seekBar;
    private ImageView muteBtn;
    private ImageView fullScreenBtn;
    private LinearLayout tipLayout;
    private TextView tipBackBtn;

    /**
     * True while the user drags the seek bar, so progress reports do not move the thumb under the
     * finger.
     */
    private boolean seekDragging;
    /**
     * Whether the mute button is shown; setVolumeState starts muted exactly when it is.
     */
    private boolean showQuiet;
    /**
     * While the mute button sits in the top bar, the top bar stays visible even with the controls
     * hidden.
     */
    private boolean muteIsTop;
    /**
     * Allows the back button to appear in full screen.
     */
    private boolean showAdBack = true;
    private boolean forceHideTipBackBtn;
    private String detailOutlink;

    /**
     * The base constructor runs initControls before this class's field initializers; the view
     * fields have none, so they keep the views set there, and showAdBack is set to true
     * afterwards.
     */
    public VideoPlayer(Context context) {
        super(context);
    }

    /**
     * The standard player of the app.
     */
    public static VideoPlayerBase getVideoPlayerStandard(Context context) {
        return new VideoPlayer(context);
    }

    @Override
    protected void initControls() {
        // Children are stacked in the order added, so the error overlay, added last, covers all
        // other controls.
        loadingView = new ProgressBar(mContext);
        LayoutParams loadingParams = new LayoutParams(Util.toDip(40), Util.toDip(40), Gravity.CENTER);
        loadingView.setVisibility(GONE);
        addView(loadingView, loadingParams);

        centerPlay = new ImageView(mContext);
        centerPlay.setImageResource(android.R.drawable.ic_media_play);
        centerPlay.setVisibility(GONE);
        centerPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Through resumePlay, a player released by onStop is prepared again and shows the
                // loading circle.
                resumePlay();
            }
        });
        addView(centerPlay, new LayoutParams(Util.toDip(50), Util.toDip(50), Gravity.CENTER));

        topBar = new LinearLayout(mContext);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10), Util.toDip(8));
        backBtn = new ImageView(mContext);
        backBtn.setImageResource(android.R.drawable.ic_menu_revert);
        backBtn.setVisibility(GONE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves vertical full screen or landscape, whichever is active.
                leaveFullScreen();
            }
        });
        topBar.addView(backBtn, new LinearLayout.LayoutParams(Util.toDip(24), Util.toDip(24)));
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        detailBtn = new TextView(mContext);
        detailBtn.setText("详情");
        detailBtn.setTextColor(Color.WHITE);
        detailBtn.setTextSize(13);
        detailBtn.setVisibility(GONE);
        detailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "", detailOutlink, "", null);
            }
        });
        topBar.addView(detailBtn);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(mContext);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        playBtn = new ImageView(mContext);
        playBtn.setImageResource(android.R.drawable.ic_media_play);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bottomBar.addView(playBtn, new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30)));
        timeView = new TextView(mContext);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(11);
        timeView.setText(formatTime(0) + "/" + formatTime(0));
        bottomBar.addView(timeView);
        seekBar = new SeekBar(mContext);
        // Progress is in thousandths of the duration, independent of the video's length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seekDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekDragging = false;
                long duration = getDuration();
                if (duration > 0) {
                    // For example, a 200000 ms video with the thumb at 250 seeks to 50000 ms; with
                    // an unknown duration of 0 no seek happens.
                    seekTo(duration * bar.getProgress() / 1000);
                }
            }
        });
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        muteBtn = new ImageView(mContext);
        muteBtn.setVisibility(GONE);
        muteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is refreshed after the state changes, so it follows the new mute state.
                setMute(!isMute());
                updateMuteIcon();
            }
        });
        bottomBar.addView(muteBtn, new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26)));
        fullScreenBtn = new ImageView(mContext);
        fullScreenBtn.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        bottomBar.addView(fullScreenBtn, new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40), Gravity.BOTTOM));

        tipLayout = new LinearLayout(mContext);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setBackgroundColor(0xcc000000);
        tipLayout.setVisibility(GONE);
        TextView tipText = new TextView(mContext);
        tipText.setText("视频加载失败，点击重试");
        tipText.setTextColor(Color.WHITE);
        tipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(GONE);
                if (playBean != null) {
                    setPlayBean(playBean);
                } else if (player.getUrl() != null) {
                    setVideoUrl(player.getUrl());
                }
            }
        });
        tipLayout.addView(tipText);
        tipBackBtn = new TextView(mContext);
        tipBackBtn.setText("返回");
        tipBackBtn.setTextColor(Color.WHITE);
        tipBackBtn.setPadding(0, Util.toDip(12), 0, 0);
        tipBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveFullScreen();
            }
        });
        tipLayout.addView(tipBackBtn);
        addView(tipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void leaveFullScreen() {
        // Vertical full screen is checked before landscape.
        if (isVerticalFull()) {
            updateOrientationPortraitFull();
        } else if (landscape) {
            toggleFullScreen();
        }
    }

    private void updateMuteIcon() {
        muteBtn.setImageResource(isMute() ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    @Override
    protected void onLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            // A new load hides the error overlay and the centre button, so a retry clears the
            // failure view.
            tipLayout.setVisibility(GONE);
            centerPlay.setVisibility(GONE);
        }
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        playBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The centre button shows only when the video is neither playing nor loading.
        centerPlay.setVisibility(playing || loadingView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    protected void onProgress(int current, int duration) {
        timeView.setText(formatTime(current) + "/" + formatTime(duration));
        if (!seekDragging && duration > 0) {
            // The long multiplication keeps current*1000 from overflowing for long videos; for
            // example 30000 of 120000 ms gives 250.
            seekBar.setProgress((int) (current * 1000L / duration));
        }
    }

    @Override
    protected void onPlayError() {
        centerPlay.setVisibility(GONE);
        // On the error overlay the back button shows only in landscape or vertical full screen,
        // and never when forced off.
        tipBackBtn.setVisibility(!forceHideTipBackBtn && (landscape || isVerticalFull()) ? VISIBLE : GONE);
        tipLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onFullScreenChanged(boolean full) {
        backBtn.setVisibility(full && showAdBack ? VISIBLE : GONE);
    }

    @Override
    protected void onControlsEnabled(boolean enabled) {
        // The top bar also stays visible when it holds the mute button.
        topBar.setVisibility(enabled || muteIsTop ? VISIBLE : GONE);
        bottomBar.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** The loading circle sits on a transparent instead of the black background. */
    @Override
    public void hideLoadingColor(boolean hide) {
        setBackgroundColor(hide ? Color.TRANSPARENT : 0xff000000);
    }

    @Override
    public void setShowAdBack(boolean show) {
        this.showAdBack = show;
        if (!show) {
            backBtn.setVisibility(GONE);
        }
    }

    @Override
    public void hideFullScreenBtn() {
        fullScreenBtn.setVisibility(GONE);
    }

    /** The standard player has no settings panel beyond the bottom bar's mute button. */
    @Override
    public void hideSettingLayout() {
        muteBtn.setVisibility(GONE);
    }

    /** Puts the mute button at the top right instead of in the bottom bar. */
    @Override
    public void setMuteIsTop(boolean isTop) {
        // An unchanged value returns early, so the button is not moved needlessly.
        if (this.muteIsTop == isTop) {
            return;
        }
        this.muteIsTop = isTop;
        ((ViewGroup) muteBtn.getParent()).removeView(muteBtn);
        if (isTop) {
            topBar.addView(muteBtn, new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26)));
        } else {
            // Index childCount-1 puts the button back before the full screen button, which stays
            // the last child even when hidden.
            bottomBar.addView(muteBtn, bottomBar.getChildCount() - 1, new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26)));
        }
    }

    /** A "detail" button on top opens the outlink; an empty outlink hides it. */
    @Override
    public void setShowDetailBtn(String outlink) {
        this.detailOutlink = outlink;
        detailBtn.setVisibility(TextUtils.isEmpty(outlink) ? GONE : VISIBLE);
    }

    /** Shows the mute button; a player with it starts muted. */
    @Override
    public void setShowQuiet(boolean showQuiet) {
        this.showQuiet = showQuiet;
        muteBtn.setVisibility(showQuiet ? VISIBLE : GONE);
    }

    /** Applies the volume state: muted while the mute button is shown, then follows the button. */
    @Override
    public void setVolumeState() {
        setMute(showQuiet);
        updateMuteIcon();
    }

    @Override
    public void setForceHideTipBackBtn(boolean hide) {
        this.forceHideTipBackBtn = hide;
        if (hide) {
            tipBackBtn.setVisibility(GONE);
        }
    }

    private static String formatTime(int ms) {
        // Whole seconds as minutes:seconds, e.g. 125000 ms gives "02:05"; minutes do not wrap at
        // an hour, so 3725000 ms gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
