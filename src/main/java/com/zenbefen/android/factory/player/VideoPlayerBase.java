/*
 * Hosts a NormalPlayer's picture inside a FrameLayout and acts as its VideoPlayerListener, turning
 * player events into the abstract on... hooks that subclasses use to draw controls, and into
 * IVideoPlayAllStatusCallBack and OnCompletionListener calls. The constructor adds the picture
 * first and then calls initControls, so the controls lie above it. Playback runs from setPlayBean
 * through setVideoUrl into the player, and the results come back through prepared, info, completed
 * and error. The host forwards its life cycle through onResume, onPause, onStop and onDestroy,
 * with pausedByLifecycle remembering what to continue. Sizes switch between the given portrait
 * size, landscape fill and a vertical full screen that saves and restores the earlier size.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * The app's player view: a NormalPlayer (MediaPlayer on a TextureView) with playback state,
 * sizes, full screen and life-cycle handling. Subclasses draw the controls through the on...
 * hooks.
 */
public abstract class VideoPlayerBase extends FrameLayout implements VideoPlayerListener {

    protected Context mContext;
    /**
     * Shares its view with this layout and reports every event back here.
     */
    protected NormalPlayer player;

    /**
     * Key sent with the full-screen events posted through EventUtil.
     */
    protected String sign;
    protected Map<String, String> module_data;
    /**
     * A maxWidth of 0 or less means no cap on the portrait width.
     */
    protected int portraitWidth, portraitHeight, maxWidth;
    protected String programName;
    protected boolean autoRotate;
    protected boolean videoIsVertical;
    protected boolean showControls = true;
    protected boolean interceptTouch;
    protected boolean verticalFull;
    /**
     * True between onOrientationLandscape and onOrientationPortrait; toggleFullScreen uses it to
     * pick the direction.
     */
    protected boolean landscape;
    /**
     * Kept for retry after an error and for toggleFullScreen's vertical check.
     */
    protected PlayBean playBean;

    /** Whether this playback is counted, and what for (url, id, title, column). */
    protected boolean isUpload;
    protected String uploadUrl, uploadId, uploadTitle, uploadColumn;

    private IVideoPlayAllStatusCallBack allStatusCallBack;
    private OnCompletionListener onCompletionListener;
    /** Playback was paused by onPause/onStop and is continued by onResume. */
    private boolean pausedByLifecycle;
    /**
     * Copy of the width and height taken when entering vertical full screen, used to restore them.
     */
    private ViewGroup.LayoutParams normalParams;

    public VideoPlayerBase(Context context) {
        super(context);
        this.mContext = context;
        setBackgroundColor(0xff000000);
        player = new NormalPlayer(context);
        // Registered before initControls, so every player event reaches the hooks.
        player.setPlayerListener(this);
        addView(player.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called from the constructor, so a subclass's field initializers have not run yet while
        // it executes.
        initControls();
    }

    /** Builds the controls over the picture. */
    protected abstract void initControls();

    /** Loading indicator on or off. */
    protected abstract void onLoading(boolean loading);

    /** Playing or paused/ended. */
    protected abstract void onPlayStateChanged(boolean playing);

    /** Position and duration in ms while playing. */
    protected abstract void onProgress(int current, int duration);

    /** The video could not be played. */
    protected abstract void onPlayError();

    /** Title of the programme changed. */
    protected abstract void onTitleChanged(String title);

    /** Full screen (landscape or vertical) entered or left. */
    protected abstract void onFullScreenChanged(boolean full);

    /** Controls shown over the picture or not. */
    protected abstract void onControlsEnabled(boolean enabled);

    public abstract void hideLoadingColor(boolean hide);

    public abstract void setShowAdBack(boolean show);

    public abstract void hideFullScreenBtn();

    public abstract void hideSettingLayout();

    public abstract void setMuteIsTop(boolean isTop);

    public abstract void setShowDetailBtn(String outlink);

    public abstract void setShowQuiet(boolean showQuiet);

    public abstract void setForceHideTipBackBtn(boolean hide);

    public abstract void setVolumeState();

    /**
     * Module, portrait size (width, height) and the largest width the player may take.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int maxWidth) {
        this.sign = sign;
        this.module_data = module_data;
        this.portraitWidth = width;
        this.portraitHeight = height;
        this.maxWidth = maxWidth;
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        onTitleChanged(programName);
        return this;
    }

    /** Whether turning the phone switches between portrait and landscape. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // Orientation can only be requested through an Activity; with any other context only the
        // flag is stored.
        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(autoRotate
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return this;
    }

    /** Back to the portrait size set in setVideoLayoutBaseData. */
    public void onOrientationPortrait() {
        landscape = false;
        verticalFull = false;
        if (portraitWidth > 0 && portraitHeight > 0) {
            // The width is capped by a positive maxWidth; e.g. portrait 1080x608 with maxWidth 720
            // gives 720x608, and a missing portrait size leaves the size unchanged.
            setSize(Math.min(portraitWidth, maxWidth > 0 ? maxWidth : portraitWidth), portraitHeight);
        }
        onFullScreenChanged(false);
    }

    /** Fills the parent, for landscape. */
    public void onOrientationLandscape() {
        landscape = true;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onFullScreenChanged(true);
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet laid out in a parent has no params, so new ones are created.
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** A vertical video fills the player (cropped) instead of being fitted. */
    public void setVideoIsVertical(boolean videoIsVertical) {
        this.videoIsVertical = videoIsVertical;
        player.setShowCenterCrop(videoIsVertical);
    }

    /** Shows the control layout over the picture or leaves the bare picture. */
    public void setVideoLayout(boolean showControls) {
        this.showControls = showControls;
        onControlsEnabled(showControls);
    }

    /** With intercept on, a tap on the picture pauses or resumes. */
    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setUploadData(boolean isUpload, String url, String id, String title, String column) {
        this.isUpload = isUpload;
        this.uploadUrl = url;
        this.uploadId = id;
        this.uploadTitle = title;
        this.uploadColumn = column;
    }

    /**
     * Plays the bean: its m3u8 address, else its url.
     */
    public void setPlayBean(PlayBean playBean) {
        this.playBean = playBean;
        if (playBean == null) {
            return;
        }
        // Only turns the vertical mode on; a non-vertical bean keeps an earlier true.
        if (playBean.isVertical()) {
            setVideoIsVertical(true);
        }
        if (!TextUtils.isEmpty(playBean.getTitle())) {
            setProgramName(playBean.getTitle());
        }
        // The m3u8 address is used when not empty, otherwise the plain url.
        setVideoUrl(!TextUtils.isEmpty(playBean.getM3u8()) ? playBean.getM3u8() : playBean.getUrl());
    }

    public void setVideoUrl(String url) {
        // A new url cancels any pending life-cycle resume; loading is shown before play() so that
        // prepared() or error() can hide it.
        pausedByLifecycle = false;
        player.setUrl(url);
        onLoading(true);
        player.play();
    }

    public void setAllStatusCallBack(IVideoPlayAllStatusCallBack allStatusCallBack) {
        this.allStatusCallBack = allStatusCallBack;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPos();
    }

    public void seekTo(long position) {
        player.seek(position);
    }

    public boolean isPlaying() {
        return player.isplay();
    }

    public boolean isMute() {
        return player.isMute();
    }

    public void setMute(boolean mute) {
        player.setVolumeMuteMode(mute);
    }

    /**
     * Continues playback. A player that has to be prepared again (after onStop) reports
     * playerPrepared once ready instead of playerResumed.
     */
    public void resumePlay() {
        // Read before play(), because playing an unprepared player starts preparing it, and
        // prepared() will then report playerPrepared.
        boolean wasPrepared = player.isPrepared();
        player.play();
        if (wasPrepared) {
            onPlayStateChanged(true);
            if (allStatusCallBack != null) {
                allStatusCallBack.playerResumed();
            }
        } else {
            onLoading(true);
        }
    }

    public void pausePlay() {
        player.onpause();
        onPlayStateChanged(false);
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPaused();
        }
    }

    protected void togglePlay() {
        if (isPlaying()) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With intercept on, every touch goes to this view instead of the controls.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch) {
            // The whole gesture is consumed, but play/pause toggles only once, on lift.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                togglePlay();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void onResume() {
        // Resumes only playback paused by onPause or onStop; a pause made by the user stays.
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            resumePlay();
        }
    }

    public void onPause() {
        if (isPlaying()) {
            pausedByLifecycle = true;
            pausePlay();
        }
    }

    /** Releases the decoder but keeps the position for onResume. */
    public void onStop() {
        // Checked before onstop, after which isPlaying is false; onResume then prepares again and
        // continues from the stored position.
        if (isPlaying()) {
            pausedByLifecycle = true;
        }
        player.onstop();
        onPlayStateChanged(false);
        if (allStatusCallBack != null) {
            allStatusCallBack.playerStopped();
        }
    }

    public void onDestroy() {
        pausedByLifecycle = false;
        player.onDestroy();
        if (allStatusCallBack != null) {
            allStatusCallBack.playerStopped();
        }
        // Leaving from landscape requests portrait again for the Activity.
        if (landscape && mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isVerticalFull() {
        return verticalFull;
    }

    /** Leaves the vertical full screen. */
    public void updateOrientationPortraitFull() {
        // Nothing to do unless vertical full screen is on.
        if (!verticalFull) {
            return;
        }
        verticalFull = false;
        if (normalParams != null) {
            setSize(normalParams.width, normalParams.height);
        }
        onFullScreenChanged(false);
    }

    /**
     * A vertical video grows to fill its parent in portrait; any other turns the screen to
     * landscape and tells the page through the "video_play_action" event (2 landscape, 1 back).
     */
    protected void toggleFullScreen() {
        // Vertical comes from either setVideoIsVertical or the bean.
        boolean vertical = videoIsVertical || (playBean != null && playBean.isVertical());
        if (vertical) {
            if (verticalFull) {
                updateOrientationPortraitFull();
            } else {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Without params nothing is resized, but the full-screen state is still set.
                if (params != null) {
                    normalParams = new ViewGroup.LayoutParams(params.width, params.height);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(params);
                }
                verticalFull = true;
                onFullScreenChanged(true);
            }
            return;
        }
        // Landscape switching needs an Activity; otherwise the call does nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (landscape) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onOrientationPortrait();
            EventUtil.getInstance().post(sign, "video_play_action", 1);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            onOrientationLandscape();
            EventUtil.getInstance().post(sign, "video_play_action", 2);
        }
    }

    @Override
    public void info(String url, int current, int duration) {
        onProgress(current, duration);
    }

    @Override
    public void prepared() {
        // Hides the loading circle and shows playing; playback itself starts inside NormalPlayer
        // only if no pause came while preparing.
        onLoading(false);
        onPlayStateChanged(true);
        if (allStatusCallBack != null) {
            allStatusCallBack.playerPrepared();
        }
    }

    @Override
    public void completed() {
        onPlayStateChanged(false);
        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }
    }

    @Override
    public void error(String url, int current, int duration) {
        // The url and position passed in are not used; the hooks show the error overlay.
        onLoading(false);
        onPlayStateChanged(false);
        onPlayError();
    }

    @Override
    public void buffered(String url, int percent) {
    }

    @Override
    public void seekCompleted() {
    }

    @Override
    public void close() {
        onLoading(false);
    }

    @Override
    public void getVideoSize(int videoWidth, int videoHeight) {
    }
}
