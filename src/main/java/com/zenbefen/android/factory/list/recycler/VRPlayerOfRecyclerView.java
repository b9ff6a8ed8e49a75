package com.zenbefen.android.factory.list.recycler;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Inline player of the VR cards of a list. The page moves it with the list itself
 * (startMoveFloatContainer(dy)) and ends it when it has left the screen. The panorama is shown as
 * a plain video: the app has no 360-degree renderer.
 */
public class VRPlayerOfRecyclerView extends VideoPlayerOfRecyclerView {

    private TextView closeBtn;

    /**
     * A close button at the top right of the player ends it.
     */
    public void showCloseBackBtn(boolean show) {
        if (floatContainer == null) {
            return;
        }
        if (closeBtn == null) {
            closeBtn = new TextView(mContext);
            closeBtn.setText("\u2715");
            closeBtn.setTextColor(Color.WHITE);
            closeBtn.setTextSize(16);
            closeBtn.setGravity(Gravity.CENTER);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDestroy();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.toDip(36), Util.toDip(36),
                    Gravity.TOP | Gravity.RIGHT);
            floatContainer.addView(closeBtn, params);
        }
        closeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setPlayInfo(PlayBean bean, String sign) {
        if (videoPlayer == null || bean == null) {
            return;
        }
        this.sign = sign;
        videoPlayer.setVideoLayoutBaseData(sign, module_data, width, height, Variable.WIDTH);
        videoPlayer.setPlayBean(bean);
    }

    /** Follows the list by dy pixels (positive when the content moved up). */
    public void startMoveFloatContainer(int dy) {
        moveFloatContainer(dy);
    }

    /** Top of the player in its parent when it was placed. */
    public int getScrolledY() {
        return scrolledY;
    }

    /** How far the list has moved the player since then. */
    public int getMovedY() {
        return movedY;
    }

    public void updateLandScapeVideo() {
        enterFullScreen();
    }

    public void updatePortraitVideo() {
        exitFullScreen();
    }

    /** Frees the player before a new one is made. */
    public void release() {
        onDestroy();
        closeBtn = null;
    }
}
