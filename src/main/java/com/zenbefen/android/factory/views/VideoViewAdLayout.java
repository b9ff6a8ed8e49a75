/*
 * Shows start, pause and end advertising as an overlay above a shared video layout, then hands
 * control back to that layout. initAdLayout stores the ad bean, content URL, host layout and
 * listener, wires the fullscreen button and calls loadVideoAD(AD_START). loadVideoAD picks the
 * bean for a state and either returns control to the listener at once (no ad) or shows an image or
 * video ad with a countdown. MyCount drives image ads and MyAdVideoCount drives video ads; each
 * ticks once per second to show the seconds left, and on finish hides the overlay and calls
 * loadVideoUrl or finish. mAdCount holds the running countdown so that video completion or
 * detaching can cancel it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

/**
 * 视频页面广告
 */
public class VideoViewAdLayout extends FrameLayout {
    /**
     * Ad states; loadVideoAD and both countdown classes switch on these values to choose the bean
     * and what happens after the ad.
     */
    public static final int AD_START = 0;
    public static final int AD_PAUSE = 1;
    public static final int AD_END = 2;
    /**
     * Ad duration in milliseconds, 5000 by default; loadVideoAD overwrites it from the bean's time
     * before any countdown is built.
     */
    private long count_time = 5000;
    private Context context;
    private String videoUrl;
    /**
     * Aspect-ratio width; the fullscreen toggle and initValue divide by it, so it must be non-zero
     * by then or the integer division throws ArithmeticException.
     */
    private int ratioWidth;
    private int ratioHeight;
    private int maxWidth;//最大的宽度
    /**
     * True while an ad bean is on screen; loadVideoAD clears it when there is no ad, and tapping a
     * pause ad clears it before resuming.
     */
    private boolean isAdOn;
    private CustomDialog adImageDialog;

    public boolean isAdOn() {
        return isAdOn;
    }

    public void setAdOn(boolean adOn) {
        isAdOn = adOn;
    }

    public VideoViewAdLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoViewAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View adview_layout = LayoutInflater.from(context).inflate(R.layout.ad_layout, this);
        Injection.init(this, adview_layout);
    }

    @InjectByName
    private FrameLayout ad_layout;//广告容器
    @InjectByName
    private ImageView ad_volume;//静音
    @InjectByName
    private ImageView video_ad_fullscreen;//全屏
    @InjectByName
    private ImageView video_ad_link;//第三方连接
    @InjectByName
    private ProgressBar ad_progressbar;//进度条
    @InjectByName
    private TextView ad_time;//图片时间
    @InjectByName
    private ImageView ad_img;//广告图片
    @InjectByName
    private MyVideoView video_ad;//广告视频
    @InjectByName
    private RelativeLayout new_ad_layout;//视频广告布局
    @InjectByName
    private TextView new_ad_time;//时间
    @InjectByName
    private TextView skip_ad;//跳过广告

    private VideoViewLayout mVideoViewLayout;
    private VideoViewLayout.VideoLayoutListener mVideoLayoutListener;
    private AdBaseBean adbasebean;
    /**
     * Latest countdown started, whether for an image or a video ad, kept so completion and
     * onDetachedFromWindow can cancel it.
     */
    private CountDownTimer mAdCount;


    /***
     * @param adbasebean           广告bean
     * @param url                  视频地址
     * @param mVideoViewLayout     公共视频布局
     * @param mVideoLayoutListener 视频回调
     */
    @SuppressWarnings("ResourceType")
    public void initAdLayout(AdBaseBean adbasebean, String url, final VideoViewLayout mVideoViewLayout, final VideoViewLayout.VideoLayoutListener mVideoLayoutListener) {
        // These fields must be set before loadVideoAD runs, because the ad branch calls
        // mVideoViewLayout.hide() without a null check.
        this.videoUrl = url;
        this.adbasebean = adbasebean;
        this.mVideoViewLayout = mVideoViewLayout;
        this.mVideoLayoutListener = mVideoLayoutListener;
        //全屏返回监听
        video_ad_fullscreen.setOnClickListener(new OnClickListener() {//全屏
            @Override
            public void onClick(View v) {
                // Going fullscreen stretches ad_layout to all four parent edges. Going back
                // restores width maxWidth and a height from the ratio, multiplying before dividing
                // so precision survives integer math: 1080 with 16:9 gives 1080*9/16 = 607.
                if (!mVideoViewLayout.isFull()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ad_layout.setLayoutParams(layoutParams);
                    mVideoLayoutListener.fullScreen();
                } else {
                    video_ad.setVideoSize(maxWidth, maxWidth * ratioHeight / ratioWidth);
                    mVideoLayoutListener.back();
                }
            }
        });
        skip_ad.setOnClickListener(new OnClickListener() {//跳过广告
            @Override
            public void onClick(View v) {
            }
        });
        // Both the video-ad panel and the image timer start hidden; the ad type chosen in
        // loadVideoAD decides which one is shown.
        Util.setVisibility(new_ad_layout, View.GONE);
        Util.setVisibility(ad_time, View.GONE);
        loadVideoAD(AD_START);
    }

    /***
     * @param state 0：开始广告；1：暂停广告；2：结束广告
     *            <p/>
     *            加载广告视频回调
     */
    public void loadVideoAD(final int state) {
        AdBean bean = null;
        if (adbasebean != null) {
            switch (state) {
                case AD_START:
                    bean = adbasebean.getStart_bean();
                    break;
                case AD_PAUSE:
                    bean = adbasebean.getPause_bean();
                    break;
                case AD_END:
                    bean = adbasebean.getEnd_bean();
                    // An end ad of type video is never shown: the method returns without hiding
                    // the overlay or calling the listener.
                    if (bean != null && bean.getType() != null && bean.getType().equals("video"))
                        return;
                    break;

                default:
                    break;
            }
        }
        // With no ad, a start state plays the content and an end state finishes; a pause state
        // notifies nobody. Each case hides the overlay and drops its click listener.
        if (bean == null) {
            switch (state) {
                case AD_START:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    break;
                case AD_END:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.finish();
                    }
                    break;
            }
            isAdOn = false;
            setVisibility(View.GONE);
            setOnClickListener(null);
        } else {
            isAdOn = true;
            mVideoViewLayout.hide();
            setVisibility(View.VISIBLE);
            String time = bean.getTime();
            // Values below 1000 are taken as seconds: "5" becomes 5000 ms, "3000" stays 3000 ms. A
            // null or non-numeric time gives NumberFormatException and 5000. "0" or "-2" becomes 0
            // or -2000, which the next check resets to 5000.
            try {
                count_time = Long.parseLong(time);
            } catch (NumberFormatException e) {
                count_time = 5000;
            }
            if (count_time < 1000) {
                count_time = 1000 * count_time;
            }
            if (count_time <= 0) {
                count_time = 5000;
            }
            if ("image".equals(bean.getType())) {
                Util.setVisibility(ad_img, View.VISIBLE);
                Util.setVisibility(new_ad_layout, View.GONE);
                // The image is requested at the host video view's size. A failed load skips the ad
                // and starts the content, whatever the state.
                ImageLoaderUtil.loadingImg(context, bean.getMaterial(), ad_img, ImageLoaderUtil.loading_50, new ImageLoaderUtil.LoadingImageListener() {

                    @Override
                    public void onLoadFailed() {
                        setVisibility(View.GONE);
                        if (mVideoLayoutListener != null) {
                            mVideoLayoutListener.loadVideoUrl(videoUrl);
                        }
                    }

                    @Override
                    public <T> void onResourceReady(T t) {
                        Util.setVisibility(ad_progressbar, View.GONE);
                        Util.setVisibility(ad_time, View.GONE);
                        // Pause images get no countdown and stay until tapped; start and end
                        // images run MyCount, which hands over when it finishes.
                        if(state != AD_PAUSE
                                ){
                         MyCount mc = new MyCount(count_time,1000,state);
                         mAdCount = mc;
                         mc.start();
                        }

                    }
                }, false, false, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());
                // For pause ads, a tap resumes playback only when Util.isFastDoubleClick() returns
                // true; other states remove any tap listener left from an earlier pause ad.
                if (state == AD_PAUSE) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Util.isFastDoubleClick()) {
                                isAdOn = false;
                                mVideoViewLayout.doPauseResume();
                            }
                        }
                    });
                } else {
                    setOnClickListener(null);
                }
            } else if ("video".equals(bean.getType())) {
                // Only start-state video ads play. A pause video hides both the image and the
                // video panel and only installs the tap-to-resume listener.
                if (state == AD_START) {
                    Util.setVisibility(ad_img, View.GONE);
                    Util.setVisibility(new_ad_layout, View.VISIBLE);
                    playAdVideo(state, bean.getMaterial());
                } else {
                    Util.setVisibility(ad_img, View.GONE);
                    Util.setVisibility(new_ad_layout, View.GONE);
                    if (state == AD_PAUSE) {
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Util.isFastDoubleClick()) {
                                    isAdOn = false;
                                    mVideoViewLayout.doPauseResume();
                                }
                            }
                        });
                    } else {
                        setOnClickListener(null);
                    }
                }

            }
        }
    }

    /**
     * 播放广告视频
     *
     * @param state  广告类型
     * @param ad_url 广告视频地址
     */
    private void playAdVideo(final int state, String ad_url) {
        // The countdown is created in onPrepared, not here, so buffering time does not use up the
        // ad duration.
        video_ad.setVideoURI(Uri.parse(ad_url));
        video_ad.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Util.setVisibility(ad_progressbar, View.GONE);
                video_ad.start();
                MyAdVideoCount mc = new MyAdVideoCount(count_time, 1000, state);
                mAdCount = mc;
                mc.start();
            }
        });
        video_ad.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The timer is cancelled before loading the content so MyAdVideoCount.onFinish
                // cannot call loadVideoUrl a second time.
                if (mAdCount != null) {
                    mAdCount.cancel();
                }
                video_ad.stopPlayback();
                mVideoLayoutListener.loadVideoUrl(videoUrl);
            }
        });
        video_ad.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A playback error skips the rest of the ad and loads the content at once.
                mVideoLayoutListener.loadVideoUrl(videoUrl);
                return false;
            }
        });
    }

    /**
     * @param widht   视频宽度
     * @param height  视频高度
     * @param maxW    屏幕宽度
     */
    public void initValue(int widht, int height, int maxW) {
        this.ratioWidth = widht;
        this.ratioHeight = height;
        this.maxWidth = maxW;
        // In landscape the overlay takes Variable.HEIGHT as width and Variable.WIDTH as height. In
        // portrait it takes width maxW and a height from the ratio: maxW 720 with 4:3 gives
        // 720*3/4 = 540.
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setAdVideoSize(Variable.HEIGHT, Variable.WIDTH);
        } else {
            setAdVideoSize(maxW, ratioHeight * maxW / ratioWidth);
        }
    }

    /**
     * Applies one size to the outer container, the video-ad panel, the ad video surface and this
     * view, so they all keep the same bounds.
     */
    public void setAdVideoSize(int widht, int height) {
        ad_layout.setLayoutParams(new RelativeLayout.LayoutParams(widht, height));
        new_ad_layout.setLayoutParams(new LinearLayout.LayoutParams(widht, height));
        video_ad.setVideoSize(widht, height);
        // Existing params are reused so fields set by the parent's own params subclass survive;
        // plain ViewGroup params are created only when none exist yet.
        ViewGroup.LayoutParams layoutpar = this.getLayoutParams();
        if (layoutpar == null) {
            layoutpar = new ViewGroup.LayoutParams(widht, height);
        } else {
            layoutpar.width = widht;
            layoutpar.height = height;
        }
        this.setLayoutParams(layoutpar);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a pending onFinish from hiding views and calling the listener
        // after the view has left the window.
        if (mAdCount != null) {
            mAdCount.cancel();
        }
    }

    /**
     * Countdown for image ads. It is only created for non-pause states, so its onFinish handles
     * only start (play content) and end (finish).
     */
    private class MyCount extends CountDownTimer {
        private int state = -1;

        public MyCount(long millisInFuture, long countDownInterval, int state) {
            super(millisInFuture, countDownInterval);
            this.state = state;
        }

        @Override
        public void onFinish() {
            ad_time.setText("0 秒");
            setVisibility(View.GONE);
            switch (state) {
                case AD_START:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    break;
                case AD_END:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.finish();
                    }
                    break;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Util.setVisibility(ad_time, View.VISIBLE);
            // Rounding up keeps the label from showing 0 early: 4300 ms left shows 5, 300 ms shows
            // 1, and onFinish writes the final "0 秒".
            int time = (int) Math.ceil(millisUntilFinished / 1000.0);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#ff0000'>").append(time).append("</font>").append("<font color='#ffffff'> 秒</font>");
            ad_time.setText(Html.fromHtml(sb.toString()));
        }
    }

    /**
     * Countdown for video ads, started once the ad video is prepared. Whichever comes first, this
     * timer ending or playback completing, hands over to the content; completion cancels the
     * timer.
     */
    private class MyAdVideoCount extends CountDownTimer {
        private int state = -1;

        public MyAdVideoCount(long millisInFuture, long countDownInterval, int state) {
            super(millisInFuture, countDownInterval);
            this.state = state;
        }

        @Override
        public void onFinish() {
            // On finish, the video surface, its panel and the overlay are hidden before the
            // listener gets control back.
            new_ad_time.setText("0 秒");
            Util.setVisibility(video_ad, View.GONE);
            Util.setVisibility(new_ad_layout, View.GONE);
            setVisibility(View.GONE);
            switch (state) {
                case AD_START:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    break;
                case AD_PAUSE:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    break;
                case AD_END:
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.finish();
                    }
                    break;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The video surface and its panel are made visible again on every tick, so the
            // remaining-seconds label stays on screen while the timer runs.
            Util.setVisibility(video_ad, View.VISIBLE);
            Util.setVisibility(new_ad_layout, View.VISIBLE);
            int time = (int) Math.ceil(millisUntilFinished / 1000.0);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#ff0000'>").append(time).append("</font>").append("<font color='#ffffff'> 秒</font>");
            new_ad_time.setText(Html.fromHtml(sb.toString()));
        }
    }
}
