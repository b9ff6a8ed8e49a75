/*
 * Hosts a video player in a FrameLayout, with its controller bars, touch gestures, a danmaku
 * overlay, image and video ads, a free-preview paywall and play statistics. Construction inflates
 * one of two layouts chosen by Variable.VIDEOPLAYERTYPE (0 or 1) and rebuilds the bottom bar on
 * each orientation call. It also starts a 100 ms Timer whose ticks post messages to mHandler,
 * which refreshes progress, volume, loading state and the free-time limit on the UI thread. Most
 * state is shared through fields such as isFull, isShow, mDuration and hasDanmu, which the
 * orientation callbacks, show/hide and listeners all read. The host is expected to call onResume,
 * onStop and onDestroy in step with its lifecycle; onDestroy is what cancels the timer and
 * unregisters the network receiver.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.ui.views.VerticalSeekBar;
import com.zenbefen.android.factory.util.CaptureUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DpOrSp2PxUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomPopup;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DanmakuFilters;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Lint's API-level warnings are suppressed for the whole class; the only explicit SDK check in
 * this class is the API 21 test in init that enables canShot.
 */
@SuppressLint("NewApi")
public class VideoViewLayout extends FrameLayout {
    private int moviePlayerType=1;
    /**
     * Default for the "danmumaxnum" preference and the starting value of the max-visible seek bar
     * in the settings dialog.
     */
    private int danmuMaxNum=10;
    /**
     * Danmaku opacity on a 0..255 scale; the settings dialog divides the stored value by 255f
     * before applying it to the danmaku view.
     */
    private int danmuAlpha=255;
    /**
     * Send position code kept in step with the "danmusendposition" preference: 1 top, 2 scroll, 3
     * bottom; sendDanmu maps any other value to scrolling.
     */
    private int danmusendposition=1;
    /**
     * Send colour code kept in step with "danmusendcolor": 1 white, 2 red, 3 yellow, 4 blue, 5
     * green; unknown codes fall back to white in sendDanmu.
     */
    private int danmusendcolor=1;
    /**
     * Send font code kept in step with "danmusendfont": 1 small (size 8) and 2 big (size 12) in
     * sendDanmu.
     */
    private int danmusendfont=1;
    /**
     * Counts successful screenshots; showPictureSharePop only acts when the count is exactly 1, so
     * the share hint pops up once per layout instance.
     */
    private int screenshottime=0;
    private int danmuPositin=0;
    private boolean isLocal=false;
    /**
     * Gates all danmaku controls; setDanmu and setHasDanmu set it, while resetSetting (called from
     * setVideoUrl and setLiveVideoData) clears it, so it must be set again after a new URL.
     */
    private boolean hasDanmu=false;
    /**
     * Local copy of the "danmuopen" preference; every path that relies on it reloads it from
     * shared first.
     */
    private boolean danmuopen=false;
    /**
     * True when a drama or related-list adapter with items is present; it decides whether the
     * drama button and next button appear in landscape.
     */
    private boolean hasDrama= false;
    /**
     * Combined with Variable.VIDEOCACHE to decide whether the download row in the settings dialog
     * is visible.
     */
    private boolean canOffline=true;
    private boolean hasGift=true;

    /**
     * Enabled only for player type 1 on API 21 or later, where MediaProjection capture is
     * available; it gates the screenshot and image-share buttons in landscape.
     */
    private boolean canShot = false;

    /**
     * Portrait box is maxWidth wide and maxWidth*ratioHeight/ratioWidth tall, e.g. 1080 wide at
     * the default 4:3 gives 810; in full screen Variable.HEIGHT and Variable.WIDTH are used
     * instead.
     */
    private int maxWidth = Variable.WIDTH, ratioWidth = 4, ratioHeight = 3;
    /**
     * When true the orientation callbacks hand rotation back to the sensor; the lock toggle sets
     * it to the opposite of its checked state.
     */
    private boolean autoRoate = false;
    /**
     * Saved playback position in ms; -1 means nothing to restore. onStop stores it and onResume
     * seeks to it and resets it to -1.
     */
    private long play_position = -1;
    /**
     * When set, the loading root layout stays visible after loading finishes, so it acts as a
     * backdrop for audio-only streams.
     */
    private boolean is_audio = false;
    private boolean isOpenShare = false;
    /**
     * isFull follows the last orientation callback (true for landscape), isShow tracks whether the
     * controller bars are up, isMute mirrors a zero volume slider.
     */
    private boolean isFull = false, isShow = false, isMute = false;
    /**
     * Preview limit in ms: -1 disables the paywall, 0 demands payment before any viewing, and a
     * positive value allows that many ms before playback is stopped.
     */
    private long free_time = -1;
    /**
     * When set, the top bar is also animated in and out outside full screen and is drawn with a
     * transparent background in portrait.
     */
    private boolean isOnlyBack = false;
    private Map<String, String> module_data;
    private SharedPreferenceService shared;
    /**
     * Milliseconds after which show() schedules HIDE_CONTROLBAR when no other timeout is given.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * Message codes handled by mHandler; HIDE_LOADING and SHOW_LOADING (0 and -1) share the same
     * what space as the positive codes.
     */
    private static final int PROGRESS_CHANGED = 1;
    private static final int HIDE_CONTROLBAR = 2;
    private static final int VOLUME_CHANGED = 3;
    private static final int CHECK_VIDEO_POSITION = 4;
    private static final int HIDE_LOADING = 0;
    private static final int SHOW_LOADING = -1;
    /**
     * Values sent as the "event" field by upLoadDataStatistics for pause, play and stop.
     */
    private static final String VIDEO_PLAY_PAUSE = "paused";
    private static final String VIDEO_PLAY_PLAY = "playing";
    private static final String VIDEO_PLAY_STOP = "stopped";

    int CurrentVolume;//当期音量
    /**
     * Captured from seek_bar (0..1000) on ACTION_DOWN, so horizontal drags are applied as an
     * offset from the starting progress rather than accumulating per move event.
     */
    int curPlayRate;//当前播放进度
    boolean isMove;//滑动标志位
    @InjectByName
    private RelativeLayout video_pay_layout;
    @InjectByName
    private RelativeLayout volume_layout;
    @InjectByName
    private FrameLayout bottom_bar;

    @InjectByName
    private TextView buy_movie;
    @InjectByName
    private TextView buy_vip;
    @InjectByName
    private TextView vip_login_in;
    @InjectByName
    private TextView pay_tiptext;
    @InjectByName
    private TextView free_play_tip;
    @InjectByName
    private LinearLayout loading_layout;
    /**
     * Volume saved when the mute icon mutes; -1 until the first mute, and restored to the slider
     * on unmute.
     */
    private int savecurrentVolume=-1;
    /**
     * Set once in init; upLoadDataStatistics reports the time since then as stay_time in ms.
     */
    private long _operationOccurTime;

    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        private final float DANMU_PADDING_INNER = DpOrSp2PxUtil.dp2pxConvertInt(context, 7.0f);
        private final float DANMU_RADIUS = DpOrSp2PxUtil.dp2pxConvertInt(context, 11.0f);
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint,
                boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);

        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText,
                Canvas canvas, float left, float top, Paint paint) {
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas,
                float left, float top) {
            // 弹幕背后绘制半透明圆角矩形
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#99000000"));
            canvas.drawRoundRect(
                    new RectF((float) (DANMU_PADDING_INNER + left), (float) (DANMU_PADDING_INNER + top),
                            (float) (danmaku.paintWidth + left - DANMU_PADDING_INNER + 6f),
                            (float) (danmaku.paintHeight + top - DANMU_PADDING_INNER + 6f)),
                    DANMU_RADIUS, DANMU_RADIUS, paint);

        }
    }

    /**
     * Sent as "id" in the statistics payload, together with isLiveVideo as "live" or "vod".
     */
    private String videoId;
    private boolean isLiveVideo = false;

    /**
     * Registered in init and unregistered only through onDestroy.
     */
    private NetChangeReceiver mNetChangeReceiver;
    @InjectByName
    private RelativeLayout loading_root_layout;

    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Rebound from the bottom bar on every orientation rebuild; may be null, so text updates check
     * it first.
     */
    private TextView cur_time;

    private TextView end_time;
    @InjectByName
    private TextView channel_name;

    @InjectByName
    private ImageView volume_icon;
    private CheckedTextView switch_videorate;

    /**
     * Loaded once in initAnim; setListeners also attaches listeners to the bottom pair to move the
     * free-play tip above or below the bar.
     */
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_right_in;
    private Animation anim_right_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    @InjectByName
    private MyVideoView video_view;
    /**
     * Cover view shown by onStop and hidden again when the player is prepared or 200 ms after
     * onResume.
     */
    @InjectByName
    private View video_view_hide;
    @InjectByName
    private ImageView video_view_img;

    @InjectByName
    private RelativeLayout controller_layout;
    @InjectByName
    private LinearLayout interaction_layout;
    private VideoLayoutListener mVideoLayoutListener;
    private VideoCompletionListener mVideoCompletionListener;
    private VideoPayListener mVideoPayListener;
    @InjectByName
    private RelativeLayout top_bar;
    @InjectByName
    private TextView share_btn;

    @InjectByName
    private TextView tip_tv;

    @InjectByName
    private ImageView back_btn;
    /**
     * These control fields point at views of whichever bottom layout was inflated last, so they
     * change on every orientation rebuild.
     */
    private ImageView pause_btn, next_btn,full_screen;
    private SeekBar seek_bar;
    private ImageView volume_btn;
    @InjectByName
    private VerticalSeekBar vertical_seek_bar;

    @InjectByName
    private ImageView logo;

    private AudioManager mAM;
    /**
     * Maximum of STREAM_MUSIC; it is the scale for vertical_seek_bar, the settings volume slider
     * and the gesture volume math.
     */
    private int maxVolume;
    private int currentVolume;

    /**
     * While true the SHOW_LOADING message is ignored, so a paused player with a frozen position
     * does not show the spinner.
     */
    private boolean isPause;
    /**
     * True while the seek bar is held; setProgress returns early and the progress loop stops so
     * the thumb is not pulled back under the finger.
     */
    private boolean mDragging;

    private String videoUrl;
    /**
     * URL at the last SHOW_LOADING; a change of URL paints the loading background black, a repeat
     * (rebuffer) keeps it transparent.
     */
    private String old_videoUrl = null;
    /**
     * Set on completion and cleared on prepare; isShowLoading skips its check while it is true.
     */
    private boolean isPlayComplete = false;

    /**
     * Only bound for player type 1; they stay null under type 0.
     */
    private LinearLayout new_light_layout, new_volume_layout;
    private ImageView new_light_icon,new_volume_icon;
    @InjectByName
    private ImageView screen_shot;
    @InjectByName
    private ImageView send_danmu;
    /**
     * Root view of the type 1 layout; initDanmu looks up the danmaku view inside it, so initDanmu
     * is only usable under player type 1.
     */
    private View danmuLayout;
    private DanmakuContext mDanmukuContext;// 弹幕配置
    private DanmakuView mDanmakuView;// 弹幕渲染
    private BaseDanmakuParser mParser;// 解析器对象
    private TextView new_volume_value,new_light_value,new_share;
    private TextView video_drama,video_more_setting;
    private Timer mTimer;
    /**
     * Each dialog is built on first use and kept for reuse; hideTypeTowController and hideAdImage
     * dismiss them.
     */
    private CustomDialog dramadialog, adpausedialog, adenddialog;
    private CustomDialog danmudialog;
    private CustomDialog moredialog;
    private ListView dramaList;
    private String currentUrl;
    private EditText et_edit_danmu;
    private Button btn_send_danmu;
    private RadioGroup rg_danmu_color;
    private RadioGroup rg_danmu_send_position;
    private RadioGroup rg_danmu_font;
    private LinearLayout download_layout,share_layout;
    private SeekBar danmu_max_num_seekbar,danmu_alpha_seekbar;
    private ToggleButton danmu_toggle_position_top;
    private ToggleButton danmu_toggle_position_scroll;
    private ToggleButton danmu_toggle_position_bottom;
    private SeekBar volumn_seekbar,light_seekbar;
    private RadioGroup video_screen_size;
    private ImageView danmu_icon_top;
    private ImageView danmu_icon_scroll;
    private ImageView danmu_icon_bottom,pop_pause_ad_image,pop_end_ad_image;
    private BaseAdapter dramaAdapter;
    /**
     * Pause and end image ads taken from the bean passed to initAdData.
     */
    private AdBean pauseAd, endAd;
    /**
     * Null until initAdData receives a non-null bean; several paths (touch handling, layout,
     * completion) branch on it.
     */
    private VideoViewAdLayout ad_layout;
    private LinearLayout resume_play;
    @InjectByName
    private ToggleButton lock_screen;
    private ToggleButton open_danmu;

    /**
     * True when the ratio passed to setVideoLayoutBaseData equals 4:3; it chooses the video
     * dimensions in setVideoLayoutSize and screen-size option 3.
     */
    private boolean is_defaspect;

    private boolean isShowShareBtn = true;

    /**
     * The no-argument Handler binds to the looper of the constructing thread; timer ticks from a
     * background thread post here so view updates run on that thread.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                // Reschedules itself to the next whole second of playback: at 12,340 ms the delay
                // is 1000 - 340 = 660 ms. The loop stops while dragging or when the controller is
                // hidden, and show() restarts it.
                case PROGRESS_CHANGED:
                    pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case VOLUME_CHANGED:
                    setVolume();
                    break;
                case CHECK_VIDEO_POSITION:
                    getVideoViewPosition();
                    break;
                // Hides the spinner, and brings the danmaku back in full screen if it was hidden
                // by SHOW_LOADING and the user has danmaku switched on, seeking it to the player
                // position first.
                case HIDE_LOADING:
                    Util.setVisibility(loading_root_layout, is_audio ? View.VISIBLE : View.GONE);
                    Util.setVisibility(loading_layout, View.GONE);
                    if (mDanmakuView != null && !mDanmakuView.isShown() && hasDanmu && isFull
                            && shared.get("danmuopen", false)) {
                        mDanmakuView.seekTo((long) video_view.getCurrentPosition());
                        mDanmakuView.resume();
                        mDanmakuView.show();
                    }
                    break;
                // Shown only when not paused and not already visible; the danmaku is paused and
                // hidden so comments do not run ahead of a stalled video.
                case SHOW_LOADING:
                    if (!isPause && loading_layout.getVisibility() == View.GONE) {
                        if (!TextUtils.equals(old_videoUrl, videoUrl)) {
                            loading_root_layout
                                    .setBackgroundColor(getResources().getColor(android.R.color.black));
                        } else {
                            loading_root_layout.setBackgroundColor(getResources()
                                    .getColor(android.R.color.transparent));
                        }
                        old_videoUrl = videoUrl;
                        Util.setVisibility(loading_root_layout, View.VISIBLE);
                        Util.setVisibility(loading_layout, View.VISIBLE);
                        if (mDanmakuView != null && mDanmakuView.isShown()) {
                            mDanmakuView.hide();// 隐藏弹幕
                            mDanmakuView.pause();// 暂停弹幕
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Last duration reported by setProgress; seek math converts 0..1000 progress to ms with it, so
     * it is 0 until the first progress tick with a positive duration.
     */
    private long mDuration;
    /**
     * Incremented on every 100 ms tick; checks guarded by timerCount % 10 == 0 run about once a
     * second.
     */
    private int timerCount = 0;

    public VideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Context context;

    /**
     * The order matters: initAnim must precede initView, because initView ends in
     * onOrientationPortrait, which rebuilds the bottom bar and attaches listeners to the
     * animations. The receiver, network check, tick timer and initial show() follow.
     */
    private void init(Context context) {
        this.context = context;
        shared = SharedPreferenceService.getInstance(context);
        View view = null;
        // Player type 0 uses a single layout; type 1 inflates its own layout and binds the extra
        // gesture, share and danmaku views directly.
        if(Variable.VIDEOPLAYERTYPE ==0){
            view = LayoutInflater.from(context).inflate(R.layout.video_layout, null);
        }
        else {
            //Android版本必须为5.0及以上
            if(Build.VERSION.SDK_INT>=21){
                canShot = true;
            }
            view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_layout, null);
            //弹幕画布
            danmuLayout = view;
            new_volume_layout = (LinearLayout) view.findViewById(R.id.new_volume_layout);
            new_light_layout = (LinearLayout) view.findViewById(R.id.new_light_layout);
            new_volume_icon=(ImageView) view.findViewById(R.id.new_volume_icon);
            new_light_icon=(ImageView) view.findViewById(R.id.new_light_icon);
            new_volume_value =(TextView) view.findViewById(R.id.new_volume_value);
            new_light_value =(TextView) view.findViewById(R.id.new_light_value);

            share_btn = (TextView) view.findViewById(R.id.share_btn);
            video_drama = (TextView)view.findViewById(R.id.video_drama);
            new_share = (TextView)view.findViewById(R.id.new_share);
            open_danmu = (ToggleButton) view.findViewById(R.id.open_danmu);
            video_more_setting = (TextView)view.findViewById(R.id.video_more_setting);
            video_loading_icon = (ImageView)view.findViewById(R.id.video_loading_icon);
            ThemeUtil.setGifResource(context,video_loading_icon,R.drawable.video_typetwo_loadding_icon);
            video_loading_icon.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(35), Util.toDip(35)));
            // An empty JSON array prepares the danmaku view and context up front, so later
            // setDanmu, send and position calls find them non-null.
            initDanmu("[]");
        }
        Injection.init(this, view);
        _operationOccurTime = System.currentTimeMillis();
        initAnim();
        initView(view);
        registerNetChangeReceiver();
        checkNetWork();
        // Period of 100 ms starting immediately; the TimerTask runs on the Timer's own thread
        // until onDestroy cancels it.
        if (mVideoPlayTimer == null) {
            mVideoPlayTimer = new Timer();
            mVideoPlayTimer.schedule(new VideoPlayThread(), 0, 100);
        }
        show();
    }

    /**
     * Releases any previous view and parser before loading new data; the DanmakuContext is created
     * once and reused, so visibility filters and limits set in the settings dialog survive a
     * reload.
     */
    public void initDanmu(String data){
        if(mDanmakuView != null){
            mDanmakuView.release();
            mDanmakuView = null;
        }
        mDanmakuView = (DanmakuView) danmuLayout.findViewById(R.id.danmukuview);
        if(mDanmukuContext == null){
            mDanmukuContext = DanmakuContext.create();
        }
        if(mParser != null){
            mParser.release();
            mParser = null;
        }
        mParser = new AcFunDanmakuParser(context);

        // Scrolling comments are capped at 9 lines, and overlap prevention is enabled for
        // scrolling, top and bottom comments.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 9);// 滚动弹幕最大显示9行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        // Stroke style with width 3, merging of duplicate comments, scroll speed factor 1.8 and
        // unscaled text.
        mDanmukuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(true)
                .setScrollSpeedFactor(1.8f).setScaleTextSize(1f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        JSONSource source = new JSONSource(data);
        mDanmakuView.prepare(mParser, mDanmukuContext);
        mParser.load(source); // 加载数据源
        mDanmakuView.enableDanmakuDrawingCache(true);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void prepared() {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }
        });

        // Returning false leaves touches unconsumed, so they reach this layout's onTouchEvent for
        // gestures.
        mDanmakuView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * A null argument hides the danmaku buttons. Non-null data only takes effect under player type
     * 1, where it reloads the view; the toggle appears only in landscape and the send button only
     * while the controller is up.
     */
    public void setDanmu(String data){
        if (data == null) {
            hasDanmu = false;
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
        }
        else {
            if (Variable.VIDEOPLAYERTYPE == 1) {
                if(mDanmakuView != null){
                    mDanmakuView.release();
                }
                hasDanmu = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Util.setVisibility(open_danmu, View.VISIBLE);
                    if(isShow)
                        Util.setVisibility(send_danmu, View.VISIBLE);
                }
                initDanmu(data);
            }
        }
    }

    /**
     * The volume bar starts at half of the stream maximum, e.g. 7 for a maximum of 15, before the
     * first tick syncs it with the real volume.
     */
    private void initView(View view) {
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        vertical_seek_bar.setMax(maxVolume);
        vertical_seek_bar.setProgress(maxVolume / 2);

        addView(view);
        onOrientationPortrait();
    }

    /**
     * Removes the previous bottom bar and inflates the one for the current player type and
     * orientation, then rebinds the control fields and reattaches every listener to them. The
     * orientation is read from the resource configuration, not from isFull.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViewByConfiguration() {
        bottom_bar.removeAllViewsInLayout();

        View bottom_view = null;
        FrameLayout.LayoutParams bottom_par = null;
        Configuration newConfig = getResources().getConfiguration();
        if (Variable.VIDEOPLAYERTYPE == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_bottom_full_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                free_play_tip.setGravity(Gravity.CENTER);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_bottom_outfull_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
                free_play_tip.setGravity(Gravity.LEFT);
            }
            pause_btn = (ImageView) bottom_view.findViewById(R.id.pause_btn);
            seek_bar = (SeekBar) bottom_view.findViewById(R.id.seek_bar);
            cur_time = (TextView) bottom_view.findViewById(R.id.cur_time);
            end_time = (TextView) bottom_view.findViewById(R.id.end_time);
            switch_videorate = (CheckedTextView)bottom_view.findViewById(R.id.switch_videorate);
            volume_btn = (ImageView) bottom_view.findViewById(R.id.volume_btn);
            full_screen = (ImageView) bottom_view.findViewById(R.id.full_screen);

            // The host activity of this type gets no full-screen button.
            if(context instanceof VideoPlayerActivity){
                Util.setVisibility(full_screen, View.GONE);
            }

            // Progress is kept in per-mille of the duration, so 1000 is the end of the video.
            seek_bar.setMax(1000);

            setListeners();
            bottom_bar.addView(bottom_view, bottom_par);
        } else if (Variable.VIDEOPLAYERTYPE == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_full_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                findView(bottom_view);
                free_play_tip.setGravity(Gravity.CENTER);
                // Restores the saved danmaku switch state onto the toggle before deciding which
                // danmaku buttons to show.
                danmuopen=shared.get("danmuopen", false);
                if(danmuopen){
                    open_danmu.setChecked(true);
                }
                if (hasDanmu){
                    Util.setVisibility(open_danmu, View.VISIBLE);
                }
                else {
                    Util.setVisibility(open_danmu, View.GONE);
                    Util.setVisibility(send_danmu, View.GONE);
                }
                if(hasDrama){
                    Util.setVisibility(video_drama, View.VISIBLE);
                }
                else{
                    Util.setVisibility(video_drama, View.GONE);
                }
                Util.setVisibility(share_btn, View.GONE);
                Util.setVisibility(video_more_setting, View.VISIBLE);
                showTypeTwoController();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_outfull_layout, null);
                findView(bottom_view);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
                free_play_tip.setGravity(Gravity.LEFT);
                hideTypeTowController();
            }
            seek_bar.setMax(1000);
            setListeners();
            bottom_bar.addView(bottom_view, bottom_par);
        }
    }

    public void findView(View bottom_view) {
        pause_btn = (ImageView) bottom_view.findViewById(R.id.pause_btn);
        next_btn = (ImageView) bottom_view.findViewById(R.id.next_btn);
        seek_bar = (SeekBar) bottom_view.findViewById(R.id.seek_bar);
        cur_time = (TextView) bottom_view.findViewById(R.id.cur_time);
        end_time = (TextView) bottom_view.findViewById(R.id.end_time);
        switch_videorate = (CheckedTextView)bottom_view.findViewById(R.id.switch_videorate);
        volume_btn = (ImageView)bottom_view.findViewById(R.id.volume_btn);
        full_screen = (ImageView)bottom_view.findViewById(R.id.full_screen);
    }

    public boolean isHasDanmu() {
        return hasDanmu;
    }

    /**
     * Visibility only changes in landscape, where true shows the toggle (and the send button while
     * the controller is up); in portrait both are hidden whatever the value.
     */
    public void setHasDanmu(boolean hasDanmu) {
        this.hasDanmu=hasDanmu;
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if (hasDanmu){
                Util.setVisibility(open_danmu, View.VISIBLE);
                if(isShow) {
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }
            }
        }
        else {
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
        }
    }

    public boolean isCanOffline() {
        return canOffline;
    }

    /**
     * download_layout stays null until showMoreLayout first builds its dialog, and that dialog
     * reapplies the same canOffline and VIDEOCACHE rule every time it opens.
     */
    public void setCanOffline(boolean canOffline) {
        this.canOffline = canOffline;
        if(!canOffline){
            Util.setVisibility(download_layout, View.GONE);
        }else{
            if(canOffline && Variable.VIDEOCACHE){
                Util.setVisibility(download_layout, View.VISIBLE);
            }
        }
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_out);
    }

    /**
     * Runs on every bottom-bar rebuild, replacing listeners on the persistent views as well as the
     * freshly inflated ones; the last blocks only apply to one player type.
     */
    private void setListeners() {
        tip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidTip();
            }
        });

        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });

        // Type 0 toggles the vertical volume panel in and out with this button.
        volume_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (volume_layout.getVisibility() == View.GONE) {
                    Util.setVisibility(volume_layout, View.VISIBLE);
                } else {
                    Util.setVisibility(volume_layout, View.GONE);
                }
            }
        });

        // Uses isFull to decide between asking the host to leave or to enter full screen; the
        // rotation itself is left to the host.
        full_screen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFull) {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.back();
                    }
                } else {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.fullScreen();
                    }
                }
            }
        });

        share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.share();
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.back();
                }
            }
        });

        // A duration below 1 ms is treated as a live stream, so all three callbacks do nothing.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar bar) {
                if (video_view.getDuration() < 1) { // video is not initialized
                    //直播
                } else {
                    show(DEFAULT_TIMEOUT);

                    mHandler.removeMessages(PROGRESS_CHANGED);
                    mDragging = false;
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                }
            }

            // Keeps the controller up for an hour while dragging and stops the progress loop,
            // which resumes one second after release.
            public void onStartTrackingTouch(SeekBar seekbar) {
                if (video_view.getDuration() < 1) { // video is not initialized
                    //直播
                } else {
                    mDragging = true;
                    show(3600000);// 1 hour
                    mHandler.removeMessages(PROGRESS_CHANGED);
                }

            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (video_view.getDuration() < 1) { // video is not initialized
                    //直播
                } else {
                    if (fromuser) {
                        // Maps per-mille progress to ms, e.g. progress 250 of a 600,000 ms video
                        // seeks to 150,000; in full screen with a visible danmaku view the
                        // comments seek too.
                        long newposition = (mDuration * progress) / 1000;
                        video_view.seekTo((int) newposition);
                        if (isFull && Variable.VIDEOPLAYERTYPE == 1) {
                            if(mDanmakuView.isShown())
                                mDanmakuView.seekTo(newposition);
                        }

                        String time = Util.generateTime(newposition);
                        if (cur_time != null)
                            cur_time.setText(time);
                    }
                }
            }
        });

        // Clears the ad flag so touches work again, starts playback, and resumes danmaku at the
        // player position when the view is prepared and both hasDanmu and the saved switch allow
        // it.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(ad_layout!= null){
                    ad_layout.setAdOn(false);
                }
                isPlayComplete = false;
                isPause = false;
                video_view.start();
                if (Variable.VIDEOPLAYERTYPE == 1){
                    if(mDanmukuContext != null && mDanmakuView.isPrepared()) {
                        danmuopen=shared.get("danmuopen", false);
                        if(hasDanmu){
                            if(danmuopen){
                                mDanmakuView.show();
                                mDanmakuView.resume();
                                mDanmakuView.seekTo((long) video_view.getCurrentPosition());
                            }

                        }
                    }
                }
                Util.setVisibility(video_view_hide, View.GONE);

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // Buffering percent 0..100 is scaled to the 0..1000 seek range, e.g. 37
                        // becomes 370.
                        seek_bar.setSecondaryProgress(percent * 10);
                    }
                });
            }
        });

        // Completion loads the post-roll video ad (argument 2) and the end image ad when an ad
        // layout exists, then notifies the host.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlayComplete = true;
                if (ad_layout != null) {
                    ad_layout.loadVideoAD(2);
                    showEndImageAdImage();
                }
                if (mVideoCompletionListener != null) {
                    mVideoCompletionListener.onCompletion(mp);
                }

            }
        });

        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // 100 and 1 match MediaPlayer.MEDIA_ERROR_SERVER_DIED and MEDIA_ERROR_UNKNOWN, and
                // the extras -1004 and -110 match MEDIA_ERROR_IO and MEDIA_ERROR_TIMED_OUT; other
                // codes produce no toast.
                if (what == 100) {
                    CustomToast.showToast(context, "网络服务错误", CustomToast.FAILURE);
                } else if (what == 1) {
                    if (extra == -1004) {
                        CustomToast.showToast(context, "网络文件错误", CustomToast.FAILURE);
                    } else if (extra == -110) {
                        CustomToast.showToast(context, "网络超时", CustomToast.FAILURE);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        switch_videorate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initRatePop();
            }
        });

        // The tip is hidden while the bar slides in and reappears above it only for a positive
        // preview limit, not for -1 or 0.
        anim_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(free_play_tip, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(free_play_tip, View.VISIBLE);

                    RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) free_play_tip.getLayoutParams();
                    tippar.addRule(RelativeLayout.ABOVE, bottom_bar.getId());
                    tippar.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    free_play_tip.setLayoutParams(tippar);
                }
            }
        });

        // On slide-out the tip is pinned back to the bottom of its parent in place of the bar.
        anim_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Util.setVisibility(free_play_tip, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(free_play_tip, View.VISIBLE);

                    RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) free_play_tip.getLayoutParams();
                    tippar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tippar.removeRule(RelativeLayout.ABOVE);
                    free_play_tip.setLayoutParams(tippar);
                }
            }
        });
        // Type 0 drives system volume through the vertical slider; a value of 0 marks the player
        // muted, any other value unmutes the stream before setting it.
        if (Variable.VIDEOPLAYERTYPE == 0) {
            vertical_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    show(DEFAULT_TIMEOUT);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    show(3600000);// 1 hour
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress == 0) {
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_mute_btn_hover);
                        isMute = true;
                    } else {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_volume_btn_hover);
                        isMute = false;
                    }
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 8);
                }
            });

            // Muting moves the slider to 0, which fires its listener and sets volume 0; unmuting
            // restores the volume saved here, which setVolume refreshes each tick.
            volume_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMute) {
                        currentVolume = savecurrentVolume;
                        vertical_seek_bar.setProgress(currentVolume);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_volume_btn_hover);
                        isMute = false;
                    } else {
                        savecurrentVolume=currentVolume;
                        vertical_seek_bar.setProgress(0);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_mute_btn_hover);
                        isMute = true;
                    }
                }
            });
        }
        if (Variable.VIDEOPLAYERTYPE == 1){
            // A checked lock pins the current orientation; unchecked hands rotation to the sensor
            // via autoRoate.
            lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    setAutoRoate(!lock_screen.isChecked());
                    if (autoRoate)
                    {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    else {
                        Configuration newConfig = getResources().getConfiguration();
                        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        else {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            });

            // Calls the host listener without a null check, so it must be set before this button
            // is used.
            next_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.next();
                }
            });

            // Hides danmaku and controls so they are not captured, then caches the
            // MediaProjectionManager in Variable. Without the stored permission flag it only
            // requests capture; otherwise it requests again and shoots 200 ms later, restores
            // danmaku, keeps the controller up and shows the share hint.
            screen_shot.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if (mDanmakuView!=null && mDanmakuView.isShown())
                        mDanmakuView.hide();
                    hide();
                    boolean screenpermission = SharedPreferenceService.getInstance(context).get("screenpermission",false);
                    MediaProjectionManager manager = Variable.mMediaProjectionManager;
                    if (manager == null)
                    {
                        manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        Variable.mMediaProjectionManager = manager;
                    }
                    if (!screenpermission)
                    {
                        ((Activity)context).startActivityForResult(manager.createScreenCaptureIntent(),Variable.REQUEST_MEDIA_PROJECTION);
                    }
                    else if (Variable.CAPTUREINTENT == null)
                    {
                        ((Activity)context).startActivityForResult(manager.createScreenCaptureIntent(),Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed((new Runnable() {

                            @Override
                            public void run() {
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String path) {
                                        danmuopen=shared.get("danmuopen", false);
                                        if(danmuopen){
                                            if (mDanmakuView!=null && !mDanmakuView.isShown())
                                                mDanmakuView.show();
                                        }
                                        show(0);
                                        screenshottime++;
                                        showPictureSharePop(path);
                                    }
                                });
                            }
                        }), 200);
                    }
                    else
                    {
                        ((Activity)context).startActivityForResult(manager.createScreenCaptureIntent(),Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed((new Runnable() {

                            @Override
                            public void run() {
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String path) {
                                        danmuopen=shared.get("danmuopen", false);
                                        if(danmuopen){
                                            if (mDanmakuView!=null && !mDanmakuView.isShown())
                                                mDanmakuView.show();
                                        }
                                        show(0);
                                        screenshottime++;
                                        showPictureSharePop(path);
                                    }
                                });
                            }
                        }), 200);
                    }
                }
            });

            // Hides the controller and toggles the soft keyboard before opening the send dialog.
            send_danmu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    showSendDanmuLayout();
                }
            });


            video_drama.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    showDramaLayout();
                }
            });

            video_more_setting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    showMoreLayout();
                }
            });
            // Hands the screenshot paths to the host in the reverse of the directory listing
            // order; when none exist a toast is shown instead.
            new_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> pics = getPicture();
                    if(pics!= null && pics.size()>0){
                        Collections.reverse(pics);
                        mVideoLayoutListener.newShare(pics);
                    }else{
                        CustomToast.showToast(context, "先去截张图吧!", 0);
                    }
                }
            });
            // Saves the switch state and starts the danmaku at the player position, or pauses and
            // hides it; nothing happens when the video has no danmaku.
            open_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
                    shared.put("danmuopen", open_danmu.isChecked());
                    if(hasDanmu && open_danmu.isChecked()) {
                        if(mDanmakuView != null){
                            mDanmakuView.show();// 显示弹幕
                            mDanmakuView.start();// 开始播放弹幕
                            mDanmakuView.seekTo((long) video_view.getCurrentPosition());
                        }
                    }else if(hasDanmu && !open_danmu.isChecked()){
                        if(mDanmakuView != null){
                            mDanmakuView.pause();// 暂停弹幕
                            mDanmakuView.hide();// 隐藏弹幕
                        }
                    }
                }
            });
        }
    }

    @SuppressWarnings("static-access")
    public ArrayList getPicture(){
        ArrayList<String> pics  = new ArrayList<String>();
        String path = Util.getScreenShotPath();
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        File[] files_ = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".png") || pathname.getName().endsWith(".jpg");
            }
        });
        if(files_ != null && files_.length > 0){
            for(int i=0;i<files_.length;i++){
                File pic = files_[i];
                pics.add(pic.getAbsolutePath());
            }
        }else{
            pics = null;
        }
        return pics;
    }

    private ImageView video_loading_icon;
    private PopupWindow picturePop;
    private View picture_share_pop;
    /**
     * Builds the 180 by 80 dp share hint once, on the first screenshot only, anchored left of
     * new_share by half its width plus the button's measured width.
     */
    public void showPictureSharePop(String path) {
        if (screenshottime==1) {
            if(picturePop == null){
                show(DEFAULT_TIMEOUT);
                picture_share_pop = LayoutInflater.from(context).inflate(R.layout.video_typetwo_picture_pop, null);
                ImageView imageview = (ImageView) picture_share_pop.findViewById(R.id.video_share_picture);

                File file = new File(path);
                if (file.exists()) {
                    ImageLoaderUtil.loadingImg(context, file, imageview, ImageLoaderUtil.loading_400);
                    int offsetY = new_share.getMeasuredWidth();

                    picturePop = new PopupWindow(picture_share_pop, Util.toDip(180), Util.toDip(80), true);
                    picturePop.setFocusable(true);
                    picturePop.setOutsideTouchable(true);
                    // A background drawable lets outside touches dismiss the popup on older
                    // platform versions.
                    picturePop.setBackgroundDrawable(new BitmapDrawable());

                    // Any touch on the hint shares all screenshots through the host and dismisses
                    // it.
                    picture_share_pop.setOnTouchListener(new OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (picturePop != null && picturePop.isShowing()) {
                                mVideoLayoutListener.newShare(getPicture());
                                picturePop.dismiss();
                            }
                            return true;
                        }
                    });
                    picturePop.setAnimationStyle(R.style.popAnimationFade);
                    picturePop.showAsDropDown(new_share, -Util.toDip(180)/2 - offsetY, 10, Gravity.BOTTOM);
                }
            }
        }

    }

    @SuppressLint("NewApi")
    private void screenShot() {
    }

    /**
     * The first call builds the dialog and wires the radio groups so each choice is written to
     * both its field and its preference. Later calls only reload the saved choices into the
     * groups, clear the text and reopen the dialog.
     */
    public void showSendDanmuLayout() {
        if (danmudialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_send_danmu_layout, null);
            et_edit_danmu = (EditText) view.findViewById(R.id.et_edit_danmu);
            btn_send_danmu = (Button) view.findViewById(R.id.btn_send_danmu);
            rg_danmu_color = (RadioGroup) view.findViewById(R.id.rg_danmu_color);
            rg_danmu_font = (RadioGroup) view.findViewById(R.id.rg_danmu_font);
            rg_danmu_send_position = (RadioGroup)view.findViewById(R.id.rg_danmu_send_position);

            rg_danmu_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_color_white){
                        danmusendcolor=1;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                    else if(checkedId == R.id.rb_danmu_color_red){
                        danmusendcolor=2;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                    else if(checkedId == R.id.rb_danmu_color_yellow){
                        danmusendcolor=3;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                    else if(checkedId == R.id.rb_danmu_color_blue){
                        danmusendcolor=4;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                    else if(checkedId == R.id.rb_danmu_color_green){
                        danmusendcolor=5;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                }
            });
            rg_danmu_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_small_text){
                        danmusendfont=1;
                        shared.put("danmusendfont", danmusendfont);
                    }
                    else if(checkedId == R.id.rb_danmu_big_text){
                        danmusendfont=2;
                        shared.put("danmusendfont", danmusendfont);
                    }
                }
            });
            rg_danmu_send_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_send_top){
                        danmusendposition=1;
                        shared.put("danmusendposition", danmusendposition);
                    }
                    else if(checkedId == R.id.rb_danmu_send_scroll){
                        danmusendposition=2;
                        shared.put("danmusendposition", danmusendposition);
                    }
                    else if(checkedId == R.id.rb_danmu_send_bottom){
                        danmusendposition=3;
                        shared.put("danmusendposition", danmusendposition);
                    }
                }
            });

            // Checking the saved buttons fires the listeners set above, which write the same
            // values back.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            switch (danmusendcolor){
                case 1:rg_danmu_color.check(R.id.rb_danmu_color_white);break;
                case 2:rg_danmu_color.check(R.id.rb_danmu_color_red);break;
                case 3:rg_danmu_color.check(R.id.rb_danmu_color_yellow);break;
                case 4:rg_danmu_color.check(R.id.rb_danmu_color_blue);break;
                case 5:rg_danmu_color.check(R.id.rb_danmu_color_green);break;
                default:break;
            }
            switch (danmusendfont){
                case 1:rg_danmu_font.check(R.id.rb_danmu_small_text);break;
                case 2:rg_danmu_font.check(R.id.rb_danmu_big_text);break;
                default:break;
            }
            switch (danmusendposition){
                case 1:rg_danmu_send_position.check(R.id.rb_danmu_send_top);break;
                case 2:rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);break;
                case 3:rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);break;
                default:break;
            }

            // setMaxEms caps the field's width at 20 ems; it does not limit how many characters
            // are typed.
            et_edit_danmu.setMaxEms(20);
            btn_send_danmu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text is not sent, but the dialog closes either way.
                    if (!et_edit_danmu.getText().toString().equals("")){
                        sendDanmu(true, et_edit_danmu.getText().toString());
                        et_edit_danmu.setText("");
                    }

                    danmudialog.getDialog().dismiss();
                }
            });
            danmudialog = new CustomDialog(context, view, R.style.myDialogTheme);
            danmudialog.showOfPopDialogView();
            // Opens the keyboard for the text field and keeps it visible while the dialog is
            // shown.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_edit_danmu, 0);
            danmudialog.getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        } else {
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            switch (danmusendcolor){
                case 1:rg_danmu_color.check(R.id.rb_danmu_color_white);break;
                case 2:rg_danmu_color.check(R.id.rb_danmu_color_red);break;
                case 3:rg_danmu_color.check(R.id.rb_danmu_color_yellow);break;
                case 4:rg_danmu_color.check(R.id.rb_danmu_color_blue);break;
                case 5:rg_danmu_color.check(R.id.rb_danmu_color_green);break;
                default:break;
            }
            switch (danmusendfont){
                case 1:rg_danmu_font.check(R.id.rb_danmu_small_text);break;
                case 2:rg_danmu_font.check(R.id.rb_danmu_big_text);break;
                default:break;
            }
            switch (danmusendposition){
                case 1:rg_danmu_send_position.check(R.id.rb_danmu_send_top);break;
                case 2:rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);break;
                case 3:rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);break;
                default:break;
            }
            et_edit_danmu.setText("");
            danmudialog.showOfPopDialogView();
        }
    }

    /**
     * Builds a local comment from the saved position, colour and font codes and shows it 1200 ms
     * past the danmaku clock. A DanmuBean with the same codes, hex colour and player position goes
     * to the host, or null when no user token is set.
     */
    private void sendDanmu(boolean islive, String content) {
        final BaseDanmaku danmaku;
        int danmuPosition = shared.get("danmusendposition", 1);
        int danmuColor = shared.get("danmusendcolor", 1);
        int danmuFontSize = shared.get("danmusendfont", 1);
        switch (danmuPosition) {
            case 1:
                danmaku = mDanmukuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_FIX_TOP);
                break;
            case 2:
                danmaku = mDanmukuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                break;
            case 3:
                danmaku = mDanmukuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_FIX_BOTTOM);
                break;
            default:
                danmaku = mDanmukuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                break;
        }
        // The factory may return null, in which case nothing is shown or sent.
        if (danmaku == null)
            return;
        int color = Color.WHITE;
        String colorstirng = "FFFFFF";
        switch (danmuColor) {
            case 1:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
            case 2:
                color = Color.RED;
                colorstirng = "FF0000";
                break;
            case 3:
                color = Color.YELLOW;
                colorstirng = "FFFF00";
                break;
            case 4:
                color = Color.BLUE;
                colorstirng = "0000FF";
                break;
            case 5:
                color = Color.GREEN;
                colorstirng = "00FF00";
                break;

            default:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
        }
        int size = 0;
        switch (danmuFontSize) {
            case 1:
                size = 8;
                break;
            case 2:
                size = 12;
                break;
            default:
                size = 8;
                break;
        }
        danmaku.text = content;
        danmaku.padding = 12;
        danmaku.priority = 1;
        danmaku.isLive = false;
        danmaku.time = mDanmakuView.getCurrentTime() + 1200;
        // Scaled text size, e.g. if sp2px returns 24 and Variable.DESITY is 3, the size is 24 *
        // 2.4 = 57.6 px.
        danmaku.textSize = DpOrSp2PxUtil.sp2px(context, size) * (Variable.DESITY - 0.6f);
        danmaku.textColor = color;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.parseColor("#FF1CC16E");
        mDanmakuView.addDanmaku(danmaku);
        DanmuBean bean = new DanmuBean();
        // The bean is filled before the click handler clears the text, so it still holds the typed
        // content.
        bean.setContent(et_edit_danmu.getText().toString());
        bean.setColor(colorstirng);
        bean.setCreatetime("" + System.currentTimeMillis());
        bean.setFontsize(danmuFontSize + "");
        bean.setModel(danmuPosition + "");
        bean.setPlaytime(video_view.getCurrentPosition() + "");
        // The host must be set before sending; it receives null when no user token is present.
        if(!Variable.SETTING_USER_TOKEN.equals("")){
            mVideoLayoutListener.sendDanmu(bean);
        }
        else{
            mVideoLayoutListener.sendDanmu(null);
        }
    }

    /**
     * Opens the right-side settings panel (70% width, full height). The first call builds it and
     * restores danmaku limit, opacity and position filters from preferences. Each later call only
     * re-syncs the download row, volume and brightness sliders before showing it again.
     */
    public void showMoreLayout() {

        if (moredialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_video_more, null);
            download_layout = (LinearLayout)view.findViewById(R.id.download_layout);
            share_layout = (LinearLayout)view.findViewById(R.id.share_layout);
            danmu_max_num_seekbar = (SeekBar)view.findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar)view.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar)view.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar)view.findViewById(R.id.danmu_alpha_seekbar);
            video_screen_size = (RadioGroup)view.findViewById(R.id.video_screen_size);
            danmu_icon_top = (ImageView) view.findViewById(R.id.danmu_icon_top);
            danmu_icon_scroll	= (ImageView) view.findViewById(R.id.danmu_icon_scroll);
            danmu_icon_bottom	= (ImageView) view.findViewById(R.id.danmu_icon_bottom);
            danmu_toggle_position_top = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_bottom);

            if(canOffline && Variable.VIDEOCACHE){
                Util.setVisibility(download_layout, View.VISIBLE);
            }else{
                Util.setVisibility(download_layout, View.GONE);
            }

            // The same key that setDanmuPosition and setSendDanmuPosition write.
            int danmuPosition = shared.get("danmuposition", 0);
            danmuMaxNum = shared.get("danmumaxnum", 10);
            danmuAlpha = shared.get("danmualpha", 255);
            danmu_max_num_seekbar.setProgress(danmuMaxNum);
            danmu_alpha_seekbar.setProgress(danmuAlpha);
            setDanmuPosition(danmuPosition);
            changeDanmuPosition();

            // Volume uses the stream scale; brightness uses 0..255 and starts from the system
            // setting, keeping the slider default if the setting is missing.
            volumn_seekbar.setMax(maxVolume);
            light_seekbar.setMax(255);
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            ContentResolver cr = context.getContentResolver();
            try {
                light_seekbar.setProgress(Settings.System.getInt(cr,Settings.System.SCREEN_BRIGHTNESS));
            } catch (Settings.SettingNotFoundException e) {

            }
            // Buttons map to setVideoSize indices 0 to 2, and any other checked id maps to 3.
            video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.video_50){
                        setVideoSize(0);
                    }
                    else if(checkedId == R.id.video_75){
                        setVideoSize(1);
                    }
                    else if(checkedId == R.id.video_100){
                        setVideoSize(2);
                    }
                    else{
                        setVideoSize(3);
                    }
                }
            });

            download_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.download();
                }
            });
            share_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mVideoLayoutListener != null){
                        if(moredialog != null){
                            moredialog.dissmissDialog(moredialog.getDialog());
                        }
                        mVideoLayoutListener.share();
                    }
                }
            });
            // The limit is saved and applied to the DanmakuContext only when the thumb is
            // released.
            danmu_max_num_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    shared.put("danmumaxnum", seekBar.getProgress());
                    if(mDanmukuContext != null){
                        mDanmukuContext.setMaximumVisibleSizeInScreen(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });

            volumn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Volume changes apply on every progress change; 0 marks the player muted, other
                // values unmute the stream first.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress == 0) {
                        isMute = true;
                    } else {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        isMute = false;
                    }
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 8);
                }
            });

            light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change window brightness: progress/255 clamped to 0.01..1,
                    // e.g. 128 gives 0.502 and 1 gives 0.0039, raised to 0.01.
                    if(fromUser){
                        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
                        float screenBrightness = progress/255f;
                        if (screenBrightness >= 1.0)
                        {
                            params.screenBrightness = 1.0f;
                        } else if (screenBrightness < 0.01)
                        {
                            params.screenBrightness = 0.01f;
                        } else
                        {
                            params.screenBrightness = screenBrightness;
                        }
                        ((Activity)context).getWindow().setAttributes(  params);
                    }

                }
            });

            // Opacity is saved and applied on release, e.g. 128 gives an alpha of about 0.5.
            danmu_alpha_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    shared.put("danmualpha", seekBar.getProgress());
                    if(mDanmakuView != null){
                        mDanmakuView.setAlpha(seekBar.getProgress() / 255f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
            moredialog  =new CustomDialog(context, view, R.style.myDialogTheme);
            Window window = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 70% of the screen width, e.g. 1920 px gives 1344.
            layoutparams.width = (int) (metrics.widthPixels * 0.7);
            layoutparams.height = metrics.heightPixels;
            window.setAttributes(layoutparams);
            window.setGravity(Gravity.RIGHT);
            moredialog.showOfTypeTwoView();
        } else {
            if(canOffline && Variable.VIDEOCACHE){
                Util.setVisibility(download_layout, View.VISIBLE);
            }else{
                Util.setVisibility(download_layout, View.GONE);
            }

            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);

            // On reopen the brightness slider reflects the window override, not the system
            // setting; the window default of -1 clamps to 0.01 and gives progress 2.
            float light = getLightness(context);
            if (light >= 1.0)
            {
                light = 1.0f;
            } else if (light <= 0.01)
            {
                light = 0.01f;
            }
            light_seekbar.setProgress((int) (light*255));

            moredialog.showOfTypeTwoView();
        }
    }

    /**
     * Encodes the three toggles into a code 0..7: 0 none, 1 top, 2 scroll, 3 bottom, 4 top and
     * scroll, 5 all, 6 top and bottom, 7 scroll and bottom. Each of the eight combinations maps to
     * exactly one code.
     */
    public int getDanmuPosition(){
        int danmu_posion = 0;
        if(!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 0;
        }else if(danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 1;
        }else if(!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 2;
        }else if(!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 3;
        }else if(danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 4;
        }else if(danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()){
            danmu_posion = 5;
        }else if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmu_posion = 6;
        } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
            danmu_posion = 7;
        }

        return danmu_posion;
    }

    /**
     * Each toggle change recomputes the code and reapplies it; setDanmuPosition then sets the
     * toggles to the states they already have, so no further change event follows.
     */
    public void changeDanmuPosition(){
        danmu_toggle_position_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDanmuPosition(getDanmuPosition());
            }
        });
        danmu_toggle_position_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDanmuPosition(getDanmuPosition());
            }
        });
        danmu_toggle_position_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDanmuPosition(getDanmuPosition());
            }
        });
    }

    /**
     * A checked toggle hides that danmaku type and shows its icon, e.g. code 1 hides top comments
     * and leaves scrolling and bottom ones visible. Requires the settings dialog views; codes
     * outside 0..7 change nothing on screen but are still saved.
     */
    public void setDanmuPosition(int danmu_position) {

        DanmakuFilters filters = new DanmakuFilters();
        switch (danmu_position) {
            case 0:
                danmu_icon_top.setVisibility(View.GONE);
                danmu_icon_scroll.setVisibility(View.GONE);
                danmu_icon_bottom.setVisibility(View.GONE);

                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);

                mDanmukuContext.setR2LDanmakuVisibility(true);
                mDanmukuContext.setFTDanmakuVisibility(true);
                mDanmukuContext.setFBDanmakuVisibility(true);
                break;
            case 1:
                danmu_icon_top.setVisibility(View.VISIBLE);
                danmu_icon_scroll.setVisibility(View.GONE);
                danmu_icon_bottom.setVisibility(View.GONE);

                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);

                mDanmukuContext.setR2LDanmakuVisibility(true);
                mDanmukuContext.setFTDanmakuVisibility(false);
                mDanmukuContext.setFBDanmakuVisibility(true);
                break;

            case 2:
                danmu_icon_top.setVisibility(View.GONE);
                danmu_icon_scroll.setVisibility(View.VISIBLE);
                danmu_icon_bottom.setVisibility(View.GONE);

                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);

                mDanmukuContext.setR2LDanmakuVisibility(false);
                mDanmukuContext.setFTDanmakuVisibility(true);
                mDanmukuContext.setFBDanmakuVisibility(true);
                break;
            case 3:
                danmu_icon_top.setVisibility(View.GONE);
                danmu_icon_scroll.setVisibility(View.GONE);
                danmu_icon_bottom.setVisibility(View.VISIBLE);

                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);

                mDanmukuContext.setR2LDanmakuVisibility(true);
                mDanmukuContext.setFTDanmakuVisibility(true);
                mDanmukuContext.setFBDanmakuVisibility(false);
                break;
            case 4:
                danmu_icon_top.setVisibility(View.VISIBLE);
                danmu_icon_scroll.setVisibility(View.VISIBLE);
                danmu_icon_bottom.setVisibility(View.GONE);

                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);

                mDanmukuContext.setR2LDanmakuVisibility(false);
                mDanmukuContext.setFTDanmakuVisibility(false);
                mDanmukuContext.setFBDanmakuVisibility(true);
                break;
            case 5:
                danmu_icon_top.setVisibility(View.VISIBLE);
                danmu_icon_scroll.setVisibility(View.VISIBLE);
                danmu_icon_bottom.setVisibility(View.VISIBLE);

                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);

                mDanmukuContext.setR2LDanmakuVisibility(false);
                mDanmukuContext.setFTDanmakuVisibility(false);
                mDanmukuContext.setFBDanmakuVisibility(false);
                break;
            case 6:
                danmu_icon_top.setVisibility(View.VISIBLE);
                danmu_icon_scroll.setVisibility(View.GONE);
                danmu_icon_bottom.setVisibility(View.VISIBLE);

                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);

                mDanmukuContext.setR2LDanmakuVisibility(true);
                mDanmukuContext.setFTDanmakuVisibility(false);
                mDanmukuContext.setFBDanmakuVisibility(false);

                break;
            case 7:
                danmu_icon_top.setVisibility(View.GONE);
                danmu_icon_scroll.setVisibility(View.VISIBLE);
                danmu_icon_bottom.setVisibility(View.VISIBLE);

                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);

                mDanmukuContext.setR2LDanmakuVisibility(false);
                mDanmukuContext.setFTDanmakuVisibility(true);
                mDanmukuContext.setFBDanmakuVisibility(false);
                break;

        }

        shared.put("danmuposition", danmu_position);

    }

    /**
     * Sets only the toggles and saves the code; once changeDanmuPosition has installed its
     * listeners, any toggle that actually changes reapplies the filters through them.
     */
    public void setSendDanmuPosition(int danmu_position) {


        switch (danmu_position) {
            case 0:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 1:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;

            case 2:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 3:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 4:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 5:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 6:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 7:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;

        }

        shared.put("danmuposition", danmu_position);

    }

    /**
     * The adapter is stored for any player type, but button visibility only changes under type 1,
     * and only shows in landscape.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
        dramaAdapter = adapter;
        if (Variable.VIDEOPLAYERTYPE == 1) {
            if (dramaAdapter == null) {
                hasDrama = false;
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            } else {
                hasDrama = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(next_btn, View.VISIBLE);
                }else {
                    Util.setVisibility(video_drama, View.GONE);
                    Util.setVisibility(next_btn, View.GONE);
                }
            }
        }
    }

    /**
     * Same rules as setDramaAdapter, and the drama button is relabelled whenever a non-null
     * adapter is given.
     */
    public void setAboutAdapter(BaseAdapter adapter) {
        dramaAdapter = adapter;
        if (Variable.VIDEOPLAYERTYPE == 1) {
            if (dramaAdapter == null) {
                hasDrama = false;
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            } else {
                hasDrama = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(next_btn, View.VISIBLE);
                }else {
                    Util.setVisibility(video_drama, View.GONE);
                    Util.setVisibility(next_btn, View.GONE);
                }
                video_drama.setText("相关");
            }
        }
    }

    /**
     * In landscape Variable.HEIGHT acts as the width, so with HEIGHT 1920 and WIDTH 1080 index 0
     * gives 960 by 540. Index 3 gives 1440 by 1080 at the default 4:3 ratio and the full screen
     * otherwise.
     */
    public void setVideoSize(int index) {
        switch (index) {
            case 0:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.5), (int)(Variable.WIDTH * 0.5));
                break;
            case 1:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.75), (int)(Variable.WIDTH * 0.75));
                break;
            case 2:
                video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                break;
            case 3:
                if (is_defaspect) {
                    video_view.setVideoSize((Variable.WIDTH * 4 / 3), Variable.WIDTH);
                } else {
                    video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The adapter is re-set on each opening so the list reflects the most recent setDramaAdapter
     * or setAboutAdapter call.
     */
    public void showDramaLayout() {

        if (dramadialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(context, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();

        } else {
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        }

    }

    /**
     * Position seen at the last once-a-second loading check; -1 before the first check.
     */
    private long old_poaition = -1;

    public boolean getDragState() {
        return mDragging;
    }

    /**
     * Runs on the timer thread each tick but acts every tenth tick: if the position has not moved
     * since the last check (e.g. 5000 ms twice) it asks for the spinner, otherwise it hides it.
     */
    private void isShowLoading() {
        if (timerCount % 10 == 0 && !isPlayComplete) {
            if (old_poaition == getCurrentPosition()) {
                mHandler.sendEmptyMessage(SHOW_LOADING);
            } else {
                mHandler.sendEmptyMessage(HIDE_LOADING);
            }

            old_poaition = getCurrentPosition();
        }
    }

    /**
     * Once a second while playing, stops playback and shows the pay layout when the position
     * passes free_time; a limit of 0 trips as soon as playback moves past 0, and -1 never trips.
     */
    protected void getVideoViewPosition() {
        if (free_time != -1 && video_view != null && video_view.isPlaying() && timerCount % 10 == 0
                && getCurrentPosition() > free_time) {
            onStop();
            Util.setVisibility(video_pay_layout, View.VISIBLE);
        }
    }

    /**
     * The icon follows the player's real state rather than isPause, with a separate icon set for
     * each player type.
     */
    private void updatePausePlay() {
        if (pause_btn != null) {
            if (Variable.VIDEOPLAYERTYPE == 0) {
                if (video_view.isPlaying())
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_pause_btn_hover);
                else
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_play_btn_hover);
            } else {
                if (video_view.isPlaying())
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_typetwo_pause_btn_hover);
                else
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_typetwo_play_btn_hover);
            }

        }
    }

    /**
     * Pausing in type 1 also pauses the danmaku, keeps the controller up with no timeout and shows
     * the pause image ad; type 0 loads the pause video ad (argument 1) instead. Resuming restarts
     * danmaku at the player position and hides the ad layout. Both paths post a statistics event.
     */
    protected void doPauseResume() {
        if (video_view.isPlaying()) {
            video_view.pause();
            if (Variable.VIDEOPLAYERTYPE == 1) {
                if(mDanmakuView != null){
                    mDanmakuView.pause();// 暂停弹幕
                    mDanmakuView.hide();// 隐藏弹幕
                    show(0);
                    Util.setVisibility(ad_layout, View.GONE);
                    showPauseAdImage();
                }
            } else {
                if (ad_layout != null)
                    ad_layout.loadVideoAD(1);
            }
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);
            isPause = true;
        } else {
            video_view.start();
            if (Variable.VIDEOPLAYERTYPE == 1) {
                danmuopen=shared.get("danmuopen", false);
                if(mDanmakuView != null&&danmuopen){
                    mDanmakuView.seekTo((long) (video_view.getCurrentPosition()));
                    mDanmakuView.show();// 显示弹幕
                    mDanmakuView.resume();// 继续播放弹幕
                }
                Util.setVisibility(ad_layout, View.GONE);
            } else {
                Util.setVisibility(ad_layout, View.GONE);
            }
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
            isPause = false;

        }
        updatePausePlay();
    }


    /**
     * Only for type 1 in landscape with a pause ad. The dialog is created once the image has
     * loaded, so a failed load leaves it null and the next pause tries again; its resume button
     * resumes playback and closes the ads.
     */
    public void showPauseAdImage() {
        Configuration newConfig = getResources().getConfiguration();
        if (Variable.VIDEOPLAYERTYPE == 1 && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(pauseAd != null){
                if(adpausedialog == null){
                    View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_image_ad_pop,
                            null);
                    pop_pause_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
                    resume_play = (LinearLayout) view.findViewById(R.id.resume_play);
                    ImageLoaderUtil.loadingImg(context, pauseAd.getMaterial(), pop_pause_ad_image,
                            ImageLoaderUtil.loading_400, new ImageLoaderUtil.LoadingImageListener() {

                                @Override
                                public <T> void onResourceReady(T drawable) {

                                    adpausedialog = new CustomDialog(context, view);
                                    adpausedialog.getDialog().setCanceledOnTouchOutside(false);
                                    adpausedialog.showOfAdDialogView();

                                    resume_play.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doPauseResume();
                                            Util.setVisibility(ad_layout, View.GONE);
                                            hideAdImage();
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            },false, true, Util.toDip((int)(Variable.HEIGHT * 0.7)) , Util.toDip((int)(Variable.WIDTH * 0.7 * 0.618)));
                }else {
                    adpausedialog.showOfAdDialogView();
                }
            }
        }
    }


    /**
     * No player type or orientation check here; like the pause ad, the dialog only exists after
     * the image loads and is reused afterwards.
     */
    public void showEndImageAdImage() {
        if(endAd != null){
            if(adenddialog == null){
                View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_end_ad,
                        null);
                pop_end_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
                ImageLoaderUtil.loadingImg(context, endAd.getMaterial(), pop_end_ad_image,
                        ImageLoaderUtil.loading_400, new ImageLoaderUtil.LoadingImageListener() {

                            @Override
                            public <T> void onResourceReady(T drawable) {
                                adenddialog = new CustomDialog(context, view);
                                adenddialog.getDialog().setCanceledOnTouchOutside(false);
                                adenddialog.showOfAdDialogView();
                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        },false, true, Util.toDip((int)(Variable.HEIGHT * 0.7)) , Util.toDip((int)(Variable.WIDTH * 0.7 * 0.618)));
            }else {
                adenddialog.showOfAdDialogView();
            }
        }
    }


    public void hideAdImage() {
        if (adpausedialog != null) {
            adpausedialog.dissmissDialog(adpausedialog.getDialog());
        }
        if (adenddialog != null) {
            adenddialog.dissmissDialog(adenddialog.getDialog());
        }
    }

    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Animates the bars in only when they were hidden and applies the share button rules, then
     * marks the controller shown and restarts the progress loop. A nonzero timeout replaces any
     * pending auto-hide; zero schedules none.
     */
    public void show(int timeout) {
        volume_btn.setClickable(true);
        if (Variable.VIDEOPLAYERTYPE == 0) {
            Util.setVisibility(share_btn, isOpenShare ? View.VISIBLE : View.GONE);
        }

        if (!isShow) {
            // The top bar and side panel only take part in full screen or when isOnlyBack is set.
            if (isFull || isOnlyBack) {
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.setVisibility(interaction_layout, View.VISIBLE);
                top_bar.startAnimation(anim_top_in);
                interaction_layout.startAnimation(anim_right_in);
            }

            if (Variable.VIDEOPLAYERTYPE == 0) {
                if (isFull){
                    Util.setVisibility(share_btn, isOpenShare ? View.VISIBLE : View.GONE);
                }else {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                }
            } else if (Variable.VIDEOPLAYERTYPE == 1) {
                if (isFull){
                    Util.setVisibility(share_btn, View.GONE);
                }else {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                }
                showTypeTwoController();

            }
            Util.setVisibility(bottom_bar, View.VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);
        }

        isShow = true;
        updatePausePlay();

        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (timeout != 0) {
            mHandler.removeMessages(HIDE_CONTROLBAR);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), timeout);
        }
    }

    /**
     * Also closes the volume or gesture panels, the type 1 extras and dialogs, and the rate popup,
     * then stops the progress loop.
     */
    protected void hide() {
        if (Variable.VIDEOPLAYERTYPE == 0)
            volume_btn.setClickable(false);

        if (isShow) {
            if (isFull || isOnlyBack) {
                Util.setVisibility(top_bar, View.GONE);
                Util.setVisibility(interaction_layout, View.GONE);
                top_bar.startAnimation(anim_top_out);
                interaction_layout.startAnimation(anim_right_out);
            }
            mHandler.removeMessages(PROGRESS_CHANGED);
            if (Variable.VIDEOPLAYERTYPE == 0) {
                Util.setVisibility(volume_layout, View.GONE);
            } else if (Variable.VIDEOPLAYERTYPE == 1) {
                Util.setVisibility(new_volume_layout, View.GONE);
                Util.setVisibility(new_light_layout, View.GONE);
                hideTypeTowController();
            }
            bottom_bar.startAnimation(anim_bottom_out);
            Util.setVisibility(bottom_bar, View.GONE);

            switch_videorate.setChecked(false);
            if (switchrate_pop != null && switchrate_pop.isShowing())
                switchrate_pop.dismiss();
        }
        isShow = false;
    }

    /**
     * Sets isShow itself, then in landscape shows the danmaku, drama, lock, screenshot and
     * settings controls as their flags allow; in portrait they are all hidden.
     */
    public void showTypeTwoController() {
        Configuration newConfig = getResources().getConfiguration();
        if (Variable.VIDEOPLAYERTYPE == 1) {
            isShow = true;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                if(hasDanmu) {
                    Util.setVisibility(open_danmu, View.VISIBLE);
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }else{
                    Util.setVisibility(send_danmu, View.GONE);
                    Util.setVisibility(open_danmu, View.GONE);
                }
                if(hasDrama){
                    Util.setVisibility(next_btn, View.VISIBLE);
                    Util.setVisibility(video_drama, View.VISIBLE);
                }else{
                    Util.setVisibility(next_btn, View.GONE);
                    Util.setVisibility(video_drama, View.GONE);
                }
                Util.setVisibility(lock_screen, View.VISIBLE);
                if(canShot) {
                    Util.setVisibility(screen_shot, View.VISIBLE);
                    Util.setVisibility(new_share, View.VISIBLE);
                }
                Util.setVisibility(video_more_setting, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(new_share, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(video_more_setting, View.GONE);
                Util.setVisibility(screen_shot, View.GONE);
            }
        }
    }

    /**
     * Clears isShow and dismisses the settings, drama and danmaku dialogs along with the type 1
     * overlay buttons.
     */
    public void hideTypeTowController(){
        if (Variable.VIDEOPLAYERTYPE == 1) {
            isShow = false;
            Util.setVisibility(lock_screen, View.GONE);

            Util.setVisibility(screen_shot, View.GONE);

            Util.setVisibility(send_danmu, View.GONE);
            if(moredialog != null){
                moredialog.dissmissDialog(moredialog.getDialog());
            }
            if(dramadialog != null){
                dramadialog.dissmissDialog(dramadialog.getDialog());
            }
            if(danmudialog != null){
                danmudialog.dissmissDialog(danmudialog.getDialog());
            }
        }
    }

    public void hideDramaDialog(){
        if(dramadialog != null){
            dramadialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    /**
     * Converts the position to per-mille of the duration, e.g. 90,000 ms of 3,600,000 gives 25,
     * and refreshes the time labels and mDuration. It returns 0 while dragging, and nothing is
     * updated until both values are positive.
     */
    private long setProgress() {
        if (mDragging)
            return 0;
        long position = video_view.getCurrentPosition();

        long duration = video_view.getDuration();

        if (duration > 0 && position > 0) {
            int pos = (int) ((1000 * position) / duration);

            if (pos > 0)
                seek_bar.setProgress(pos);
            mDuration = duration;
            if (end_time != null)
                end_time.setText(Util.generateTime(mDuration));
            if (cur_time != null)
                cur_time.setText(Util.generateTime(position));
        }

        return position;
    }

    /**
     * Runs each tick so the slider follows volume changes made outside this view, such as hardware
     * keys.
     */
    private void setVolume() {
        currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        vertical_seek_bar.setProgress(currentVolume);
    }

    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

        mNetChangeReceiver = new NetChangeReceiver();
        context.registerReceiver(mNetChangeReceiver, filter);
    }

    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system passes its own context to the receiver; the check still calls into this
            // layout's tip views.
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION))
                checkNetWork();
        }
    }

    /**
     * Shows the tip only when it is not already visible, so repeated network events do not restack
     * it, and hides it after 2000 ms.
     */
    private void showTip() {
        if (tip_tv != null && tip_tv.getVisibility() != View.VISIBLE) {
            Util.setVisibility(tip_tv, View.VISIBLE);
            tip_tv.startAnimation(anim_top_in);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidTip();
                }
            }, 2000);
        }
    }

    private void hidTip() {
        if (tip_tv != null && View.GONE != tip_tv.getVisibility()) {
            Util.setVisibility(tip_tv, View.GONE);
            tip_tv.startAnimation(anim_top_out);
        }
    }

    /**
     * Any exception from unregistering is swallowed, so calling this twice is harmless.
     */
    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                context.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    /**
     * A tip appears when there is no connection or when the connection is not Wi-Fi.
     */
    private void checkNetWork() {
        if (!Util.isConnected()) {
            tip_tv.setText("网络异常，请打开网络");
            showTip();
        } else {
            if (!Util.isWifiActive(context)) {
                tip_tv.setText("您正在使用非WIFI网络，请注意流量");
                showTip();
            }
        }
    }

    /**
     * Current video box size; it also scales gesture seeking and volume (drag distance over width
     * or height).
     */
    private int videoViewWidth;
    private int videoViewHight;

    /**
     * Full screen uses HEIGHT by WIDTH; portrait uses maxWidth and the ratio, e.g. 1080 at 16:9
     * gives 1080 by 607 after integer division. The ad layout follows the same box, and top bar
     * and side panel are shown only in full screen.
     */
    private void setVideoLayout() {
        if (isFull) {
            videoViewWidth = Variable.HEIGHT;
            videoViewHight = Variable.WIDTH;
        } else {
            videoViewWidth = maxWidth;
            videoViewHight = maxWidth * ratioHeight / ratioWidth;
        }
        setVideoLayoutSize(videoViewWidth, videoViewHight);

        video_view.setVideoSize(videoViewWidth, videoViewHight);
        if(ad_layout != null){
            ad_layout.setAdVideoSize(videoViewWidth, videoViewHight);
            hide();
            hideAdImage();
        }

        if(mLiveChannelRateList != null && mLiveChannelRateList.size() > 1){
            Util.setVisibility(switch_videorate, View.VISIBLE);
        }
        Util.setVisibility(interaction_layout, isFull ? View.VISIBLE : View.GONE);
        Util.setVisibility(top_bar, isFull ? View.VISIBLE : View.GONE);
        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover
                : R.drawable.video_full_btn_hover);

    }

    /**
     * Zero ratios keep the previous ratio, but is_defaspect is computed from the arguments: 4 and
     * 3 (or 8 and 6) give true, 16 and 9 give false, and a zero argument yields NaN or infinity,
     * hence false. The new values take effect on the next orientation call.
     */
    public VideoViewLayout setVideoLayoutBaseData(Map<String, String> module_data, int ratioWidth, int ratioHeight, int maxWidth) {
        this.module_data = module_data;

        if (ratioWidth != 0 && ratioHeight != 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            LogUtil.d("视频宽高比：" + ratioWidth + "  " + ratioHeight);
        }

        this.is_defaspect = (ratioWidth * 1.0 / ratioHeight) == (4.0 / 3);

        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);

        LogUtil.d("视频宽高比是不是默认的4:3：" + this.is_defaspect);

        this.maxWidth = maxWidth;

        return this;
    }

    /**
     * resetSetting clears hasDanmu, so danmaku data has to be set after this call.
     */
    public VideoViewLayout setLiveVideoData(boolean isLiveVideo, String videoId) {
        this.isLiveVideo = isLiveVideo;
        this.videoId = videoId;
        resetSetting();

        return this;
    }

    /**
     * An empty name leaves the previous text, which is also reported as "name" in statistics.
     */
    public VideoViewLayout setProgramName(String str) {
        if (!Util.isEmpty(str)) {
            channel_name.setText(str);
        }

        return this;
    }

    public VideoViewLayout displayLogo(String url) {
        LogUtil.log("视频logo", url);
        if (!Util.isEmpty(url)) {
            Util.setVisibility(logo, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, url, logo, Util.toDip(100), Util.toDip(100));
        } else {
            Util.setVisibility(logo, View.GONE);
        }

        return this;
    }

    public VideoViewLayout setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        return this;
    }

    /**
     * Stores the URL without playing it; a non-empty URL is what enables statistics and the resume
     * and stop handling.
     */
    public VideoViewLayout setVideoUrlOnly(String url) {
        videoUrl = url;
        LogUtil.d("视频播放url：" + url);
        return this;
    }

    public VideoViewLayout setVideoUrl(String url) {
        seek_bar.setProgress(0);
        return setVideoUrl(url, 0);
    }

    /**
     * An empty URL is ignored and exceptions while setting the path are swallowed. resetSetting
     * clears the danmaku and drama flags, so callers set them again afterwards; playback itself
     * starts in onPrepared, and the seek is skipped for position 0.
     */
    public VideoViewLayout setVideoUrl(String url, int lastPoition) {
        if (!TextUtils.isEmpty(url)) {
            setVideoUrlOnly(url);
            try {
                currentUrl = url;
                video_view.setVideoPath(url);
                video_view.requestFocus();
                resetSetting();
                if (lastPoition != 0) {
                    video_view.seekTo(lastPoition);
                }
            } catch (Exception e) {
            }
        }

        return this;
    }

    /**
     * hasDanmu is always cleared here; with a non-empty adapter the drama controls follow the
     * orientation, otherwise all danmaku and drama controls are hidden.
     */
    public void resetSetting() {
        if(dramaAdapter != null && dramaAdapter.getCount() > 0){
            hasDrama = true;
            hasDanmu = false;
            Configuration newConfig = getResources().getConfiguration();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
        }else{
            hasDrama = false;
            hasDanmu = false;
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener l) {
        mVideoLayoutListener = l;

        return this;
    }

    public VideoViewLayout setTopBarShowBack(boolean isOnlyBack) {
        this.isOnlyBack = isOnlyBack;
        if (isOnlyBack) {
            top_bar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        return this;
    }

    public VideoViewLayout setTopShareBtnVisible(boolean Visible) {
        isShowShareBtn = Visible;
        return this;
    }

    public VideoViewLayout setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }

    public VideoViewLayout setAutoRoate(boolean autoRoate) {
        this.autoRoate = autoRoate;
        return this;
    }

    /**
     * The bottom bar is rebuilt before isFull is set, and isFull is set before setVideoLayout so
     * the full-screen size is used. With an ad layout the controller is hidden rather than shown;
     * type 0 waits 2000 ms before handing rotation to the sensor.
     */
    public VideoViewLayout onOrientationLandscape() {
        hideSystemUI();
        initViewByConfiguration();
        isFull = true;
        setVideoLayout();
        if (isOnlyBack) {
            if(Variable.VIDEOPLAYERTYPE == 0)
                top_bar.setBackgroundColor(Color.parseColor("#e6000000"));
            else if(Variable.VIDEOPLAYERTYPE == 1)
                top_bar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        }
        if (ad_layout == null)
            show();
        else
            hide();

        if(autoRoate) {
            if(Variable.VIDEOPLAYERTYPE == 1){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                },2000);
            }
        }
        return this;
    }

    /**
     * Mirrors the landscape call; in type 1 it also hides the danmaku, the share hint and image
     * ads, and always hides the controller.
     */
    public VideoViewLayout onOrientationPortrait() {
        showSystemUI();
        initViewByConfiguration();
        isFull = false;
        setVideoLayout();
        if (isOnlyBack) {
            top_bar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if(Variable.VIDEOPLAYERTYPE == 1){
            if(mDanmakuView != null){
                mDanmakuView.hide();// 隐藏弹幕
            }
            if(picturePop != null && picturePop.isShowing()){
                picturePop.dismiss();
            }
            hideAdImage();
        }
        hide();

        if(autoRoate) {
            if(Variable.VIDEOPLAYERTYPE == 1){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                },2000);
            }
        }
        return this;
    }

    /**
     * Requires an Activity context; the cast fails for any other Context.
     */
    private void hideSystemUI() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void showSystemUI() {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * For the default 4:3 ratio both dimensions stay 0. Otherwise full screen derives width from
     * height, e.g. 1080 high at 16:9 gives 1920, and portrait uses maxWidth with the derived
     * height. The overlays then match the box and this view's layout params are reused or created.
     */
    private VideoViewLayout setVideoLayoutSize(int layoutwidth, int layoutheight) {
        int width = 0, height = 0;
        if (!is_defaspect) {
            if (isFull) {
                width = layoutheight * ratioWidth / ratioHeight;
                height = layoutheight;
            } else {
                width = maxWidth;
                height = maxWidth * ratioHeight / ratioWidth;
            }
        }
        video_view.setDimensions(width, height);
        video_view.getHolder().setFixedSize(width, height);

        controller_layout.setLayoutParams(new RelativeLayout.LayoutParams(videoViewWidth, videoViewHight));
        loading_root_layout.setLayoutParams(new FrameLayout.LayoutParams(videoViewWidth, videoViewHight));

        ViewGroup.LayoutParams layoutpar = getLayoutParams();
        if (layoutpar == null) {
            layoutpar = new ViewGroup.LayoutParams(layoutwidth, layoutheight);
        } else {
            layoutpar.width = layoutwidth;
            layoutpar.height = layoutheight;
        }

        setLayoutParams(layoutpar);

        return this;
    }

    private Timer mVideoPlayTimer;

    /**
     * Runs on the timer thread: volume and paywall checks go through mHandler, while isShowLoading
     * and stopAudioService run right here before the tick count advances.
     */
    class VideoPlayThread extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(VOLUME_CHANGED);
            mHandler.sendEmptyMessage(CHECK_VIDEO_POSITION);
            isShowLoading();
            stopAudioService();
            timerCount++;
        }
    }

    public void setOnCompletionListener(VideoCompletionListener listener) {
        mVideoCompletionListener = listener;
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public int getVideoViewHight() {
        return videoViewHight;
    }

    public boolean isFull() {
        return isFull;
    }

    public MyVideoView getVideoView() {
        return video_view;
    }

    /**
     * Falls back to the seek bar when the player throws or reports 0, e.g. progress 500 of a
     * 600,000 ms video gives 300,000.
     */
    public long getCurrentPosition() {
        long curpos = 0;
        try {
            curpos = video_view.getCurrentPosition();
        } catch (IllegalStateException e) {
        }
        if (curpos == 0 && seek_bar != null) {
            curpos = mDuration * seek_bar.getProgress() / 1000;
        }
        return curpos;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    /**
     * Removes the cover after 200 ms. When onStop saved a position and the duration is known, it
     * seeks there, sets the bar (120,000 of 600,000 gives 200), starts playback, closes ads and
     * clears the saved position so later resumes do not seek again.
     */
    public void onResume() {
        if (!TextUtils.isEmpty(videoUrl)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(video_view_hide, View.GONE);
                }
            }, 200);
            LogUtil.e("play_position>>>>>>>>>" + play_position);
            if (play_position != -1 && mDuration != 0) {
                video_view.seekTo((int) play_position);
                seek_bar.setProgress((int) (play_position * 1000 / mDuration));
                video_view.start();
                Util.setVisibility(ad_layout, View.GONE);
                hideAdImage();
                play_position = -1;
            }
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
        }
    }

    /**
     * Pauses video and danmaku, covers the view and saves the position for onResume; for URLs with
     * the local cache prefix the position is also written as the watch time.
     */
    public void onStop() {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (video_view.isPlaying()) {
                video_view.pause();
            }
            if(mDanmakuView != null && mDanmakuView.isShown()){
                mDanmakuView.pause();// 暂停弹幕
                mDanmakuView.hide();// 隐藏弹幕
            }
            Util.setVisibility(video_view_hide, View.VISIBLE);
            play_position = getCurrentPosition();
            try {
                if (videoUrl.startsWith("http://localhost:12345")) {
                    DownloadDBHelper.updateWatchTime(videoUrl, play_position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.e("play_position>>>>>>>>>" + play_position);
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);
        }
    }

    /**
     * Cancels the tick timer, stops playback, reports the stop event and unregisters the receiver;
     * without this call the timer keeps posting to mHandler.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mVideoPlayTimer != null) {
            mVideoPlayTimer.cancel();
            mVideoPlayTimer = null;
        }
        video_view.stopPlayback();

        upLoadDataStatistics(VIDEO_PLAY_STOP);
        unregisterBroadcastReceiver();
    }

    /**
     * Disables the paywall and hides its views; the -1 value makes getVideoViewPosition stop
     * checking.
     */
    public void resetFreePlayData() {
        free_time = -1l;
        mVideoPayListener = null;
        Util.setVisibility(video_pay_layout, View.GONE);
        Util.setVisibility(free_play_tip, View.GONE);
    }

    /**
     * The limit is in ms; 0 shows the pay layout immediately through initPayLayout.
     */
    public void setFreePlayData(int free_time, VideoPayListener mVideoPayListener) {
        this.free_time = free_time;
        this.mVideoPayListener = mVideoPayListener;

        initPayLayout();
    }

    /**
     * Sets the pay prompt, shows a login link spanning from index 5 to the end of its text when no
     * user token is set, and wires the buy buttons. The preview tip is only built for a positive
     * limit.
     */
    private void initPayLayout() {
        if (free_time == 0l) {
            pay_tiptext.setText("观看此视频请");
            Util.setVisibility(video_pay_layout, View.VISIBLE);
        } else {
            pay_tiptext.setText("试看已结束，继续观看请");
        }

        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(vip_login_in, View.VISIBLE);
            String text = "已是会员可登录观看";
            SpannableString msp = new SpannableString(text);
            msp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    if (mVideoPayListener != null) {
                        mVideoPayListener.goLoginOnClick();
                    }

                }
            }, 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vip_login_in.setHighlightColor(0);
            vip_login_in.setText(msp);

            vip_login_in.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Util.setVisibility(vip_login_in, View.GONE);
        }
        buy_vip.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (mVideoPayListener != null) {
                    mVideoPayListener.vipOnClick();
                }
            }
        });

        buy_movie.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.movieOnClick();
                }
            }
        });

        if (free_time != 0l && free_time != -1) {
            setFreePlayView();
        }
    }

    /**
     * The minute count uses integer division, e.g. 300,000 ms gives 5 and 90,000 ms gives 1. The
     * appended text has two links: characters 0..4 open the VIP callback, 5 to the end the movie
     * purchase, and character 4 belongs to neither.
     */
    private void setFreePlayView() {
        free_play_tip.setText("你可以免费观看前" + free_time / 60 / 1000 + "分钟，观看全片请");

        String tiptext = "开通会员或购买影片";
        SpannableString tipmsp = new SpannableString(tiptext);
        tipmsp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00b0ff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.vipOnClick();
                }
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipmsp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00b0ff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.movieOnClick();
                }
            }
        }, 5, tiptext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        free_play_tip.setHighlightColor(0);
        free_play_tip.append(tipmsp);

        free_play_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    float currentLigth;

    /**
     * Touch state: x1/y1 at ACTION_DOWN, x2/y2 at the latest move, position 0 or 1 for the left or
     * right half, oldY the last y used by incremental brightness and volume steps.
     */
    int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    int position = 0;//0表示左边，1表示右边
    int oldX = 0, oldY = 0;

    /**
     * While an ad is running every touch is swallowed. A move past Variable.LEFT_RIGHT_DISTANCE
     * counts only within 15 degrees of an axis (tan 0.268): dx 100 and dy 20 give 0.2 and seek, dx
     * 100 and dy 30 give 0.3 and are ignored. The horizontal test runs first, so a drag beyond the
     * threshold on x never reaches the vertical branch.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ad_layout != null && ad_layout.isAdOn())
            return true;

        int absx, absy;
        double angle, tan;
        angle = Math.toRadians(15);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                x1 = (int) ev.getX();
                y1 = (int) ev.getY();
                int downX = (int) ev.getRawX();
                // rawX is compared with half of Variable.HEIGHT, the landscape width, to choose
                // between brightness (left) and volume (right).
                if (downX > Variable.HEIGHT / 2) {
                    position = 1;
                } else {
                    position = 0;
                }

                curVolume = vertical_seek_bar.getProgress();
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);

                currentLigth = getLightness(context);
                curPlayRate = seek_bar.getProgress();

                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = (int) ev.getX();
                y2 = (int) ev.getY();
                absy = Math.abs(y1 - y2);
                absx = Math.abs(x1 - x2);
                if (oldY == 0) {
                    oldY = y1;
                }
                if (absx > Variable.LEFT_RIGHT_DISTANCE) {
                    isMove = true;
                    show();
                    tan = (double) absy / absx;
                    if (tan < Math.tan(angle)) {
                        if (x1 > x2) {
                            right2Left(x1 - x2);
                        } else {
                            left2Right(x2 - x1);
                        }
                    }
                } else if (absy > Variable.LEFT_RIGHT_DISTANCE) {
                    isMove = true;
                    show();
                    tan = (double) absx / absy;
                    if (tan < Math.tan(angle)) {
                        // Type 0 in full screen moves the volume slider by absolute distance from
                        // the start; type 1 in full screen steps brightness or volume once per
                        // move event and advances oldY.
                        if (Variable.VIDEOPLAYERTYPE == 0 && isFull){
                            if(isFull)
                                Util.setVisibility(volume_layout, View.VISIBLE);
                            if (y1 > y2) {
                                down2up(y1 - y2);
                            } else {
                                up2down(y2 - y1);
                            }
                        }
                        else if (isFull) {
                            if (position == 0)
                                lightAdjust(oldY - y2);
                            else
                                volumeAdjust(oldY - y2);
                            oldY = y2;
                        }
                    }
                }
                isMove = false;
                break;

            case MotionEvent.ACTION_UP:
                // A fast double tap toggles play and pause; a single tap toggles the controller.
                // Returning true consumes every touch.
                if (Util.isFastDoubleClick()) {
                    doPauseResume();
                } else {
                    if (isShow)
                        hide();
                    else
                        show();
                    isMove = false;
                }
                oldX = 0;
                oldY = 0;
                break;
        }

        return true;
    }

    /**
     * Changes volume by exactly one step per call whatever the drag distance; a zero delta does
     * nothing.
     */
    public void volumeAdjust(int delatY) {
        int volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (delatY > 0) {
            volume = volume + 1;
            setVolume(volume);
        } else if (delatY < 0) {
            volume = volume - 1;
            setVolume(volume);
        }
    }

    /**
     * The panel is shown even when gestures are disabled. Values are clamped to 0..maxVolume and
     * shown as a percentage, e.g. 7 of 15 gives 46.
     */
    public void setVolume(int volume) {

        Util.setVisibility(new_volume_layout, View.VISIBLE);

        if (Variable.VIDEO_CAN_GESTURE) {
            if (volume <= 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                new_volume_value.setText("0");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_left_volumn);
            } else if (volume >= maxVolume) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 8);
                new_volume_value.setText("100");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_right_volumn);
            } else {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 8);
                int transformatVolume = (volume * 100 / maxVolume);
                new_volume_value.setText(transformatVolume + "");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_right_volumn);
            }
        }
    }

    /**
     * Steps brightness by 0.01 per call after clamping the current value to 0.01..1, so the window
     * default of -1 starts from 0.01; e.g. 0.50 becomes 0.51.
     */
    private void lightAdjust(float delatY) {
        float transformatLight = getLightness(context);
        float max = 1.0f, min = 0.01f;
        if (transformatLight >= max) {
            transformatLight = 1.0f;
        } else if (transformatLight <= min) {
            transformatLight = 0.01f;
        }
        if (delatY > 0) {
            transformatLight = (float) (transformatLight + 0.01);
            setLightness(context, transformatLight);

        } else if (delatY < 0) {
            transformatLight = (float) (transformatLight - 0.01);
            setLightness(context, transformatLight);
        }
    }

    /**
     * The label and icon change only when gestures are enabled, but the window brightness is
     * written either way; any exception, such as a non-Activity context, is swallowed.
     */
    public void setLightness(Context context, float transformatLight) {
        try {
            Util.setVisibility(new_light_layout, View.VISIBLE);

            if (Variable.VIDEO_CAN_GESTURE) {
                if (transformatLight <= 0.0) {
                    new_light_value.setText("0");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_left);
                } else if (transformatLight >= 1.0) {
                    new_light_value.setText("100");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_right);
                } else {
                    new_light_value.setText((int) (transformatLight * 100) + "");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_right);
                }

            }
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = transformatLight;
            ((Activity) context).getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the window's brightness override, which is -1 when none has been set, not the system
     * brightness.
     */
    public static float getLightness(Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        return lp.screenBrightness;
    }

    public void hideMediaSetting() {
        // INVISIBLE keeps the panels' space in the layout, unlike the GONE used by hide().
        Util.setVisibility(new_volume_layout, View.INVISIBLE);
        Util.setVisibility(new_light_layout, View.INVISIBLE);
    }

    /**
     * Volume slider value captured at ACTION_DOWN, the base for type 0 vertical gestures.
     */
    int curVolume;

    /**
     * Lowers volume relative to the touch-down value: maximum 15 and a 1080 px box with a 360 px
     * drag gives 5 steps; a result below 0 is skipped, leaving the last value.
     */
    private void up2down(int distance) {
        if (Variable.VIDEO_CAN_GESTURE) {
            double pro = (maxVolume * distance * 1.0 / videoViewHight);
            int setpro = (int) (curVolume - pro);
            if (setpro >= 0) {
                vertical_seek_bar.setProgress(setpro);
            }
        }
    }

    /**
     * Raises volume the same way; results above maxVolume are skipped.
     */
    private void down2up(int distance) {
        if (Variable.VIDEO_CAN_GESTURE) {
            double pro = (maxVolume * distance * 1.0 / videoViewHight);
            int setpro = (int) (curVolume + pro);
            if (setpro <= maxVolume) {
                vertical_seek_bar.setProgress(setpro);
            }
        }
    }

    /**
     * Seeks relative to the touch-down progress: a 480 px drag in a 1920 px box adds 250
     * per-mille; results of 1000 or more are skipped. The danmaku follows in type 1 full screen
     * when visible.
     */
    private void left2Right(int distance) {
        if (Variable.VIDEO_CAN_GESTURE) {
            double pro = (1000 * distance * 1.0 / videoViewWidth);
            int setpro = (int) (curPlayRate + pro);
            if (setpro < 1000) {
                seek_bar.setProgress(setpro);
                video_view.seekTo((int) (mDuration * setpro / 1000));
                if (isFull && Variable.VIDEOPLAYERTYPE == 1) {
                    if(mDanmakuView.isShown())
                        mDanmakuView.seekTo(mDuration * setpro / 1000);
                }
            }
        }
    }

    /**
     * Same as left2Right in the other direction; results of 0 or less are skipped, so a drag
     * cannot seek to the very start.
     */
    private void right2Left(int distance) {
        if (Variable.VIDEO_CAN_GESTURE) {
            double pro = (1000 * distance * 1.0 / videoViewWidth);
            int setpro = (int) (curPlayRate - pro);
            if (setpro > 0) {
                seek_bar.setProgress(setpro);
                video_view.seekTo((int) (mDuration * setpro / 1000));
                if (isFull && Variable.VIDEOPLAYERTYPE == 1) {
                    if(mDanmakuView.isShown())
                        mDanmakuView.seekTo(mDuration * setpro / 1000);
                }
            }
        }
    }

    /**
     * Host callbacks; next, download, danmaku sending and screenshot sharing call them without a
     * null check, so a listener must be set before those controls are used.
     */
    public interface VideoLayoutListener {
        void back();

        void comment();

        void share();

        void fullScreen();

        void finish();

        void next();

        /**
         * Receives the m3u8 address of the rate the user picked in the rate popup.
         */
        void loadVideoUrl(String rate);

        void download();

        /**
         * Receives null when no user token is set, and otherwise the bean built by sendDanmu.
         */
        void sendDanmu(DanmuBean bean);

        void newShare(ArrayList<String> path);
    }

    public interface VideoPayListener {
        void movieOnClick();

        void goLoginOnClick();

        void vipOnClick();
    }

    public interface VideoCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * Without an ad bean the URL is played at once. Otherwise the controller is hidden, the
     * danmaku and drama flags are reset, and an ad layout sized to the current box is added on
     * top, receiving the URL, this layout and the host listener.
     */
    public void initAdData(AdBaseBean adbasebean, String url) {
        if (adbasebean == null) {
            setVideoUrl(url);
        } else {
            hide();
            resetSetting();
            pauseAd = adbasebean.getPause_bean();
            endAd = adbasebean.getEnd_bean();
            ad_layout = new VideoViewAdLayout(context);
            ad_layout.initAdLayout(adbasebean, url, this, mVideoLayoutListener);
            ad_layout.setLayoutParams(new LayoutParams(videoViewWidth, videoViewHight));
            ad_layout.initValue(ratioWidth, ratioHeight, maxWidth);
            addView(ad_layout);
        }

    }

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * Stream name of the selected rate; empty until setLiveChannelRateList picks the first entry
     * or the user picks one.
     */
    private String currentRateType = "";
    private List<Map<String, String>> switchratelist = new ArrayList<Map<String, String>>();
    /**
     * Set to "name  stream" when a rate matches and reported as video_quality in statistics.
     */
    private String video_quality;

    /**
     * Applies only with more than one rate: no selection picks the first m3u8; otherwise the last
     * entry whose stream name matches wins, and no match keeps the given URL. With one or no rate
     * the URL is returned unchanged and the list is not stored.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String video_url) {
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String rate_stream_type = getCurrentRateType();
            if (TextUtils.isEmpty(rate_stream_type)){
                video_url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean ratebean : mLiveChannelRateList) {
                    if (rate_stream_type.equals(ratebean.getStream_name())) {
                        video_url = ratebean.getM3u8();
                        video_quality = ratebean.getName()+"  "+ratebean.getStream_name();
                    }
                }
            }
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return video_url;
    }

    private ArrayList<VideoRateBean> mLiveChannelRateList;
    private SimpleAdapter adapter;

    /**
     * Selects the first entry only when nothing is selected yet, and shows the rate button only
     * for more than one rate.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        this.mLiveChannelRateList = mLiveChannelRateList;
        if (TextUtils.isEmpty(currentRateType) && mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
            switch_videorate.setText(bean.getName());
            if (mLiveChannelRateList.size() > 1) {
                Util.setVisibility(switch_videorate, View.VISIBLE);
            }
        }
    }

    private View video_pop_layout;
    private PopupWindow switchrate_pop;

    /**
     * Toggles the popup. Each opening rebuilds the title list from the rates; the list view is
     * inflated once and later refreshed, and the popup height is 25 dp per row, e.g. 75 dp for
     * three rates.
     */
    private void initRatePop() {
        if (mLiveChannelRateList == null || mLiveChannelRateList.size() == 0)
            return;
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        } else {
            switchratelist.clear();
            for (VideoRateBean bean : mLiveChannelRateList) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", bean.getName());
                switchratelist.add(map);
            }

            if (video_pop_layout == null) {
                video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
                ListView videoplayer_poplist = (ListView) video_pop_layout.findViewById(R.id.videoplayer_poplist);
                adapter = new SimpleAdapter(context, switchratelist, R.layout.video_pop_item,
                        new String[]{"title"}, new int[]{R.id.videorate_type});
                videoplayer_poplist.setAdapter(adapter);

                videoplayer_poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row position indexes the rate list directly, since the title list is
                        // rebuilt from it in the same order.
                        VideoRateBean bean = mLiveChannelRateList.get(position);
                        currentRateType = bean.getStream_name();
                        switch_videorate.setText(bean.getName());
                        switchrate_pop.dismiss();

                        if (mVideoLayoutListener != null) {
                            mVideoLayoutListener.loadVideoUrl(bean.getM3u8());
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }

            switchrate_pop = CustomPopup.initPopupWindow(video_pop_layout, switch_videorate,
                    1, Util.toDip(42), Util.toDip(25) * switchratelist.size(), 0,
                    null, new CustomPopup.PopTouchListener() {

                        @Override
                        public void setOnDismissListener() {
                            switch_videorate.setChecked(false);
                        }

                    });

            switch_videorate.setChecked(true);
        }
    }

    /**
     * Runs only with a customer id and a video URL, and posts without handling the response. Play
     * time converts the displayed current time with Util.reGenerateTime and scales it by 1000;
     * stay time is ms since init.
     */
    private void upLoadDataStatistics(final String type) {
        if (!TextUtils.isEmpty(Variable.CUSTOM_ID) && !TextUtils.isEmpty(videoUrl)) {
            String url = "http://stat.example/player_stat.php";

            String nettype = "WiFi";

            if (Util.isConnected()) {
                if (Util.isWifiActive(context))
                    nettype = "WiFi";
                else
                    nettype = "WWAN";
            } else {
                nettype = "Unavailable";
            }
            // The seconds-to-ms product is cast to int, so it fits play times up to about 24 days.
            int play_time = (int) (cur_time != null ? Util.reGenerateTime(cur_time.getText().toString()) * 1000L : 0L);
            int stay_time = (int) (System.currentTimeMillis() - _operationOccurTime);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("version_code", String.valueOf(Util.getVersionCode(context)));
            map.put("debug", Util.getDebug());
            map.put("device_token", Util.getDeviceToken(context));
            map.put("app_version", Variable.APP_VERSION_NAME);
            map.put("version", Variable.APP_VERSION_NAME);
            map.put("_member_id", Variable.SETTING_USER_ID);
            map.put("event", type);
            map.put("nettype", nettype);
            map.put("types", android.os.Build.MODEL);
            map.put("system", android.os.Build.VERSION.RELEASE);
            map.put("program_name", context.getString(R.string.app_name));
            map.put("current", play_time + "");
            map.put("stay_time", stay_time + "");
            map.put("customer_id", Variable.CUSTOM_ID);
            map.put("client", "android");
            map.put("id", videoId);
            map.put("dutation", mDuration + "");
            map.put("type", isLiveVideo ? "live" : "vod");
            map.put("name", channel_name.getText().toString());
            String rate = video_quality;
            if (!TextUtils.isEmpty(rate)) {
                map.put("video_quality", rate);
            }
            DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {

                }
            }, null, map);
        }
    }

    /**
     * 停止Audio Service
     */
    private void stopAudioService() {
        try {
            // While the video plays, each tick stops the app's audio service if it is running; any
            // exception is swallowed.
            if (video_view != null && video_view.isPlaying() && Util.isServiceRunning(context, "com.zenbefen.android.factory.service.AudioService")) {
                context.stopService(new Intent(context, AudioService.class));
            }
        } catch (Exception e) {
        }
    }
}
