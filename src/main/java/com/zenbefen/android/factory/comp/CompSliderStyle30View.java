/*
 * Builds a looping image carousel in which any page may also carry a video, played through one
 * shared, initially muted player. Configuration is read in initModuleData, and then initBaseView
 * inflates the layout, creates the player and wires up touch, page-change and mute handling. Both
 * setImages and setIndexVideoList pad their data with a wrapped copy at each end, so one pager
 * position indexes both views and videoList. When a page is selected, the player's view moves into
 * that page's item and auto-plays on Wi-Fi or 4G. Pause, resume and stop save and restore the
 * playback position for each page in VideoInfo.preTime, and unmuting a page stops automatic paging
 * until it is muted again.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.slider16.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle30View extends CompSliderBaseView implements SliderImageViewItem30.MuteStateCallback {

    private String indicator_alignment, title_bg_color, onColor;

    private int title_bottom, title_left;

    private boolean pageControl_hidden;
    private LinearLayout indicator_layout;
    /**
     * Holds one 2dp bar segment per real page, rebuilt by initPageIndicator; only the segment for
     * the current page is made visible.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    private int openVideoStatus;
    /**
     * Pixel margins applied equally on both sides of the slider layout, converted from the
     * configured dp values.
     */
    private int slider_horizontal_margin, slider_vertical_margin;

    private boolean hideAudioIv = false;//是否隐藏控制音量的播放按钮 【0：显示，1：隐藏】

    private ImageView slider_item_status;
    private TextView mark_ad_tv;

    /**
     * A single player shared by all pages; its view is detached and re-attached to whichever page
     * is selected.
     */
    private IVideoPlayer videoPlayer;

    /**
     * Aligned index-for-index with views and pager positions, including the two wrap-around
     * entries added in setIndexVideoList.
     */
    private List<VideoInfo> videoList = new ArrayList<>();

    /**
     * Set once auto-play has started; onPause and onResume do nothing until then.
     */
    private boolean isPlayValid = false;//视频播放是否可用

    public CompSliderStyle30View(Context context) {
        super(context);
    }

    public static CompSliderStyle30View getInstance(Context context) {
        return new CompSliderStyle30View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));

        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));

        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 0);

        slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 0));
        slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin", 0));

        hideAudioIv = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/hideAudioPlayerBtn","0"));

        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
    }

    @Override
    public void initBaseView() {
        // Inflated before super.initBaseView() runs, so the base setup works against this style's
        // layout held in slideView.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_style30_image_view, null);
        super.initBaseView();
        RelativeLayout slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        slider_item_status = (ImageView) slideView.findViewById(R.id.slider_item_status);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin
                , slider_vertical_margin);

        addView(slideView, params);
        videoPlayer = new NormalPlayer(context);
        videoPlayer.setShowCenterCrop(true);
        // Starts muted, matching the initial mute state of each SliderImageViewItem30.
        videoPlayer.setVolumeMuteMode(true);
        videoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void info(String next, int current, int duration) {

            }

            @Override
            public void prepared() {
                // Looping is set once the source is prepared, so a page's video repeats while that
                // page stays selected.
                videoPlayer.setLooping(true);
            }

            @Override
            public void completed() {

            }

            @Override
            public void error(String next, int current, int duration) {

            }

            @Override
            public void buffered(String next, int current) {

            }

            @Override
            public void seekCompleted() {

            }

            @Override
            public void close() {

            }

            @Override
            public void getVideoSize(int videoWidth, int videoHeight) {

            }
        });
        viewPager.setPageTransformer(true, new ParallaxTransformer());

        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                // Touching the pager halts automatic paging, and lifting the finger restarts it.
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every newly selected page starts muted, and view.makeMute() below keeps that
                // item's icon in step.
                videoPlayer.setVolumeMuteMode(true);
                View videoView = videoPlayer.getView();
                // A View can have only one parent, so the shared player view is detached from the
                // previous page before it is added to the new one; adding a view that is still
                // attached throws IllegalStateException.
                if (videoView != null && videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                SliderImageViewItem30 view = (SliderImageViewItem30) views.get(position);
                VideoInfo videoInfo = videoList.get(position);

                // Pages with a null or empty url leave the player detached and unplayed.
                if (TextUtils.isEmpty(videoInfo.url)) {
                    return;
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.getVideoLayout().addView(videoView, params);
                view.makeMute();
                videoPlayer.setUrl(videoInfo.url);
                Util.NetState state = Util.getNetState(getContext());
                // 仅在 wifi 或 4G 下自动播放
                if (state == Util.NetState.Wifi || state == Util.NetState.G4) {
                    videoPlayer.play();
                    isPlayValid = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Starting a drag saves the current page's playback position and stops its
                    // video.
                    onStop();
                }
            }
        });
    }

    /**
     * 初始化View得个数
     */
    @Override
    public void setImages(int count, LoadImageCallback callBack) {
        // A single image gets no padding; otherwise one wrapped copy is added at each end, so 3
        // images give 5 views, matching the padding in setIndexVideoList.
        if (count != 1) {
            count = count + 2;
        }
        this.mCount = count;
        views = new ArrayList<View>();

        for (int i = 0; i < count; i++) {
            SliderImageViewItem30 item = new SliderImageViewItem30(getContext(), module_data);
            item.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // The callback fills every view by its padded index, including the two padded ones.
            callBack.loadImage(i, item);
            views.add(item);
        }
    }

    @Override
    public void show(Context context) {
        super.show(context);
        showTitle();
    }

    private void showTitle() {
        if (views == null) {
            return;
        }
        // Each item gets this view as its mute callback, even when there are no titles to set.
        for (int i = 0; i < views.size(); i++) {
            SliderImageViewItem30 item = (SliderImageViewItem30) views.get(i);
            item.setMuteStateCallback(this);
            if (titles == null || titles.size() <= 0) {
                continue;
            }
            // Reads titles and videoList at the same index as views, so both must hold at least
            // views.size() entries.
            item.setTitleAndMuteIcon(titles.get(i), !TextUtils.isEmpty(videoList.get(i).url));
        }
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // With one page or none, the indicator is hidden whatever pageControl_hidden says.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
            return;
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        }
        int position = getRealPosition();
        for (int index = 0; index < mPointViews.size(); index++) {
            if (position == index) {
                mPointViews.get(index).setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each segment's space, so the bar does not shift
                // as the page changes.
                mPointViews.get(index).setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void initPageIndicator() {
        if (null == indicator_layout){
            return;
        }
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (null == views){
            return;
        }
        // Creates segments for real pages only, skipping the two padded views; for example, 5
        // views give 3 segments, each Variable.WIDTH / 3 wide. With fewer than 3 views the loop
        // body never runs, so the division is never reached.
        for (int i = 0; i < views.size() - 2; i++) {
            ImageView point_view = new ImageView(getContext());
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(Variable.WIDTH / (views.size() - 2),
                    SizeUtils.dp2px(2));
            point_view.setBackgroundColor(ColorUtil.getColor(onColor));
            mPointViews.add(point_view);
            indicator_layout.addView(point_view, ps);
        }
    }

    @Override
    public int getTotalNum() {
        if (null == mPointViews){
            return 0;
        }
        // Equals the number of real pages, because one segment exists per real page.
        return mPointViews.size();
    }

    @Override
    public void stopPlay() {
        // Guards against a call made before initBaseView has created the player.
        if (null == videoPlayer) {
            return;
        }
        onStop();
    }

    @Override
    public void setIndexVideoList(List<String> indexVideoList) {
        // Null or empty input keeps the previous list; a non-empty list replaces it entirely.
        if (indexVideoList == null || indexVideoList.isEmpty()) {
            return;
        }
        videoList.clear();
        for (int i = 0; i < indexVideoList.size(); i++) {
            videoList.add(new VideoInfo(indexVideoList.get(i), 0));
        }
        if(videoList!=null&&videoList.size()>0){
            // Prepends the last video and then appends the original first one, which now sits at
            // index 1, so [a, b, c] becomes [c, a, b, c, a]. The padding is also applied to a
            // single video, giving [a, a, a].
            videoList.add(0,videoList.get(videoList.size()-1));
            videoList.add(videoList.get(1));
        }

    }

    @Override
    public void onPause() {
        if (isPlayValid) {
            // The current pager item indexes videoList directly, because both use the same padded
            // numbering.
            int position = viewPager.getCurrentItem();
            VideoInfo videoInfo = videoList.get(position);
            // Saved so that onResume can seek back to the same point.
            videoInfo.preTime = videoPlayer.getCurrentPos();
            videoPlayer.onpause();
        }
    }

    @Override
    public void onResume() {
        if (isPlayValid) {
            int position = viewPager.getCurrentItem();
            VideoInfo videoInfo = videoList.get(position);
            if (videoInfo!=null&&!TextUtils.isEmpty(videoInfo.url)) {
                videoPlayer.play();
                // Seeks only when a position greater than 0 was saved for this page.
                if (videoInfo.preTime > 0) {
                    videoPlayer.seek(videoInfo.preTime);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Runs without the isPlayValid check, so it saves a position and stops the player even
        // when nothing was auto-played; videoList must already cover the current item.
        int position = viewPager.getCurrentItem();
        VideoInfo videoInfo = videoList.get(position);
        videoInfo.preTime = videoPlayer.getCurrentPos();
        videoPlayer.onstop();
    }

    @Override
    public void onDestroy() {
        // Stops playback first if it is running, then releases the player.
        if (null != videoPlayer && videoPlayer.isplay()) {
            videoPlayer.onstop();
        }
        if (null != videoPlayer) {
            videoPlayer.onDestroy();
        }
    }

    @Override
    public void onMuteStateChanged(boolean mute) {
        // Called by an item after its mute icon is tapped, so the player's mute mode follows the
        // item's new state; unmuting also seeks the video back to position 0.
        videoPlayer.setVolumeMuteMode(mute);
        if (mute) {
            //静音状态，开启轮播
            setPageStart(context);
        } else {
            //开启声音，停止轮播
            videoPlayer.seek(0);
            setPageStop();
        }
    }

    /**
     * Holds a page's video source and its last saved playback position; a null or empty url marks
     * a page without video.
     */
    static class VideoInfo {
        public VideoInfo(String url, long preTime) {
            this.url = url;
            this.preTime = preTime;
        }

        String url;

        long preTime;
    }
}
