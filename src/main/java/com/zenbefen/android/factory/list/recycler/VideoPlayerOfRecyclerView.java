package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Inline video of a list: a player in a floating container laid over the tapped cover. The
 * container follows the list while it scrolls and the player is torn down once its row has left
 * the list. In landscape the container moves into the page's root layout, full size.
 */
public class VideoPlayerOfRecyclerView {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected VideoPlayerBase videoPlayer;
    protected FrameLayout floatContainer;
    protected ViewGroup parent;
    protected LinearLayoutManager layoutManager;
    protected View tintManager;
    protected ViewGroup fragmentLayout;
    protected int width, height;
    protected String sign;
    /** Top of the container in its parent when it was placed, and how far the list moved since. */
    protected int scrolledY, movedY;
    /** Left of the container in its parent when it was placed. */
    private int placedX;
    protected boolean isFullScreen;
    private boolean refreshIsDestory;
    private OnDestoryListener onDestoryListener;

    private final SmartRecycleMoveListener smartRecycleMoveListener = new SmartRecycleMoveListener() {
        @Override
        public void onMove(int dy) {
            if (videoPlayer == null || isFullScreen) {
                return;
            }
            // A pull on the refresh header moves the list down from its top; with
            // refreshIsDestory that ends the playback at once.
            if (refreshIsDestory && dy < 0 && layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                onDestroy();
                return;
            }
            moveFloatContainer(dy);
            int top = scrolledY - movedY;
            int listHeight = layoutManager != null ? layoutManager.getHeight() : Variable.HEIGHT;
            if (top + height <= 0 || top >= listHeight) {
                onDestroy();
            }
        }
    };

    public VideoPlayerOfRecyclerView() {
    }

    /**
     * Builds a new player of the given size (the cover's measured size).
     */
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.mContext = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        this.movedY = 0;
        videoPlayer = VideoPlayer.getVideoPlayerStandard(context);
        videoPlayer.setVideoLayoutBaseData(module_data != null ? module_data.get("sign") : null, module_data,
                width, height, Variable.WIDTH);
        floatContainer = new FrameLayout(context);
        floatContainer.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view the container floats in, and the list's layout manager (null when the player sits
     * in a fixed container).
     */
    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        this.parent = parent;
        this.layoutManager = layoutManager;
    }

    /**
     * The page's status bar strip and root layout, used for full screen.
     */
    public void setFragmentParent(View tintManager, ViewGroup fragmentLayout) {
        this.tintManager = tintManager;
        this.fragmentLayout = fragmentLayout;
    }

    /** Whether pulling the list to refresh ends the playback. */
    public void setRefreshIsDestory(boolean refreshIsDestory) {
        this.refreshIsDestory = refreshIsDestory;
    }

    public SmartRecycleMoveListener getSmartRecycleMoveListener() {
        return smartRecycleMoveListener;
    }

    public VideoPlayerBase getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Plays the item; sign is the module the "video_play_action" full-screen events go to.
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        if (videoPlayer == null || bean == null) {
            return;
        }
        this.sign = sign;
        videoPlayer.setVideoLayoutBaseData(sign, module_data, width, height, Variable.WIDTH);
        videoPlayer.setProgramName(bean.getTitle());
        videoPlayer.setVideoUrl(bean.getUrl());
    }

    /** Continues from a saved position (ms). */
    public void setPlayPosition(int position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
        }
    }

    /**
     * Lays the container over the anchor (the tapped cover). In a FrameLayout parent it is placed
     * at the anchor's offset; any other parent just holds it. show false keeps it hidden.
     */
    public void startMoveFloatContainer(View anchor, boolean show) {
        if (floatContainer == null || parent == null) {
            return;
        }
        if (floatContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
        movedY = 0;
        if (parent instanceof FrameLayout && anchor != null) {
            int[] anchorLocation = new int[2];
            int[] parentLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            parent.getLocationInWindow(parentLocation);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = anchorLocation[0] - parentLocation[0];
            params.topMargin = anchorLocation[1] - parentLocation[1];
            scrolledY = params.topMargin;
            placedX = params.leftMargin;
            parent.addView(floatContainer, params);
        } else {
            scrolledY = 0;
            parent.addView(floatContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        floatContainer.setTranslationY(0);
        floatContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Moves the container with the list: dy > 0 when the content moved up. */
    protected void moveFloatContainer(int dy) {
        if (floatContainer == null) {
            return;
        }
        movedY += dy;
        floatContainer.setTranslationY(-movedY);
    }

    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    public void hideFullScreenBtn() {
        if (videoPlayer != null) {
            videoPlayer.hideFullScreenBtn();
        }
    }

    public void setMuteIsTop(boolean isTop) {
        if (videoPlayer != null) {
            videoPlayer.setMuteIsTop(isTop);
        }
    }

    public void setShowDetailBtn(String outlink) {
        if (videoPlayer != null) {
            videoPlayer.setShowDetailBtn(outlink);
        }
    }

    public void setShowQuiet(boolean showQuiet) {
        if (videoPlayer != null) {
            videoPlayer.setShowQuiet(showQuiet);
        }
    }

    public void setVolumeState() {
        if (videoPlayer != null) {
            videoPlayer.setVolumeState();
        }
    }

    public void setForceHideTipBackBtn(boolean hide) {
        if (videoPlayer != null) {
            videoPlayer.setForceHideTipBackBtn(hide);
        }
    }

    public void setOnDestoryListener(OnDestoryListener onDestoryListener) {
        this.onDestoryListener = onDestoryListener;
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /** Moves the container into the page's root layout, full size, over the status bar strip. */
    protected void enterFullScreen() {
        if (videoPlayer == null || fragmentLayout == null || isFullScreen) {
            return;
        }
        isFullScreen = true;
        if (floatContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
        floatContainer.setTranslationY(0);
        floatContainer.setVisibility(View.VISIBLE);
        fragmentLayout.addView(floatContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (tintManager != null) {
            tintManager.setVisibility(View.GONE);
        }
        videoPlayer.onOrientationLandscape();
    }

    /** Puts the container back over its row. */
    protected void exitFullScreen() {
        if (videoPlayer == null || !isFullScreen) {
            return;
        }
        isFullScreen = false;
        if (floatContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
        if (tintManager != null) {
            tintManager.setVisibility(View.VISIBLE);
        }
        videoPlayer.onOrientationPortrait();
        if (parent != null) {
            ViewGroup.LayoutParams params;
            if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
                frameParams.topMargin = scrolledY;
                frameParams.leftMargin = placedX;
                params = frameParams;
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            parent.addView(floatContainer, params);
            floatContainer.setTranslationY(-movedY);
        }
    }

    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    public void onStop() {
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
    }

    /**
     * Ends the playback, takes the container off the screen and tells the OnDestoryListener.
     * Calling it again does nothing.
     */
    public void onDestroy() {
        if (videoPlayer == null) {
            return;
        }
        if (isFullScreen && tintManager != null) {
            tintManager.setVisibility(View.VISIBLE);
        }
        isFullScreen = false;
        videoPlayer.onDestroy();
        videoPlayer = null;
        if (floatContainer != null && floatContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatContainer.getParent()).removeView(floatContainer);
        }
        floatContainer = null;
        movedY = 0;
        if (onDestoryListener != null) {
            onDestoryListener.destory();
        }
    }
}
