/*
 * Hosts a vertically paged short-video feed in which one shared player view moves from page to
 * page as the user swipes. onCreate requests the opened item's detail; once showSuccessPage has
 * it, onRefresh fetches the column's list and setDataToView merges the two and starts playback
 * through snapToPlay and startPlay. VerticalVideoSnapHelper page changes drive startPlay, page
 * statistics and loading more. The player's status callbacks start and stop a one-second Handler
 * loop that mirrors playback position onto the current page's seek bar. currentPos, currentPosId
 * and currentVideo are shared state that the list, player, comment and like paths all read.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.factory.adapter.VerticalVideoDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IVerticalVideoActionListener;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.IVideoPlayAllStatusCallBack;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayAllStatusImpl;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VerticalVideoSnapHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailComment;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.factory.views.VerticalVideoCommentPop;
import com.zenbefen.android.factory.views.VerticalVideoZanView;
import com.zenbefen.android.factory.views.recyclerview.SwipeRecyclerView;
import com.zenbefen.android.factory.views.recyclerview.listener.SwipeRefreshListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 短视频
 */
public class VerticalVideoBaseActivity extends BaseSimpleActivity
        implements INewsDetailView, INewsDetailComment, SwipeRefreshListener {
    protected View mContentView;
    protected String contentId, columnId, site_id;

    /**
     * Offset sent with each list request; starts from the bundle's "offset", grows by the number
     * of items each page returns, and goes back to 0 on later pull-to-refresh.
     */
    protected int itemOffset;// 列表请求偏移量

    /**
     * Delayed-message loop driving seek bar updates; see handleProgressUpdateMessage.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);

    protected SwipeRecyclerView mRefreshView;
    protected ImageView ivRequestLoading;
    protected RecyclerView mRecyclerView;
    private VerticalVideoZanView videoZanView;
    protected VerticalVideoDetailAdapter mAdapter;

    private VerticalVideoCommentPop commentPop;
    private NewsDetailBean commentPopBean;

    /**
     * Single player instance reused for every page; startPlay moves it into the current page's
     * container, and releaseVideoPlayer or onPause while finishing destroys it and sets it to
     * null.
     */
    protected VideoPlayerBase mVideoViewLayout;
    protected VerticalVideoSnapHelper snapHelper;
    protected ArrayList<NewsDetailBean> mVideoList;
    /**
     * Index into both mVideoList and the adapter of the page now playing.
     */
    protected int currentPos = 0;
    /**
     * Id of the video last bound to the player; setDataToView compares against it so appending
     * data does not restart the video already playing. Reset to "" on refresh.
     */
    protected String currentPosId;
    /**
     * True until the first list response (success or error) has been handled; chooses between
     * merging with the detail item and plain appending.
     */
    private boolean isFirstLoad = true;
    /**
     * Guards against issuing a second load-more request while one is outstanding; cleared in both
     * response callbacks for non-refresh requests.
     */
    private boolean isLoadingMore;
    protected String platformType, moduleSignForApi;


    /**
     * Keeps the progress loop running only while the player is actually playing: prepared and
     * resumed start it, paused and stopped cancel pending ticks.
     */
    private IVideoPlayAllStatusCallBack statusCallBack = new VideoPlayAllStatusImpl() {
        @Override
        public void playerPrepared() {
            startProgressUpdateTimer();
        }

        @Override
        public void playerPaused() {
            stopProgressUpdateTimer();
        }

        @Override
        public void playerResumed() {
            startProgressUpdateTimer();
        }

        @Override
        public void playerStopped() {
            stopProgressUpdateTimer();
        }
    };

    /**
     * When a video finishes, advances to the next list item and plays it; on the last item the
     * player is released instead, and a later startPlay recreates it through initVideoView.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onComplement() {
            if (mVideoViewLayout != null) {
                stopProgressUpdateTimer();
                if (currentPos < mVideoList.size() - 1) {
                    currentPos++;
                    mRecyclerView.scrollToPosition(currentPos);
                    snapToPlay(currentPos);
                } else {
                    releaseVideoPlayer();
                }

            }
        }
    };

    /**
     * Protected so subclasses can inflate a different layout, which must still contain the ids
     * looked up in initView.
     */
    protected int getResId() {
        return R.layout.vertical_video_detail_layout;
    }

    /**
     * Must run before setListener, which uses videoZanView and snapHelper created here. The snap
     * helper makes the RecyclerView settle one full page at a time.
     */
    protected void initView() {
        mRefreshView = mContentView.findViewById(R.id.refresh_layout);
        videoZanView = mContentView.findViewById(R.id.vertical_zan_view);

        ivRequestLoading = mContentView.findViewById(R.id.video_request_loading);
        initRequestLoadingAnimation(ivRequestLoading);

        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();
        snapHelper = new VerticalVideoSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new VerticalVideoDetailAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnActionListener(new IVerticalVideoActionListener() {
            @Override
            public void onLike(NewsDetailBean bean) {
                onLikeAction(bean);
            }

            // The popup is built once and reused; commentPopBean is replaced on every call so its
            // click handler always opens comments for the last tapped item.
            @Override
            public void onComment(NewsDetailBean bean) {
                if(bean == null) {
                    return;
                }
                commentPopBean = bean;
                if (commentPop == null) {
                    commentPop = new VerticalVideoCommentPop(mActivity);
                    commentPop.setOnCommentClick(new VerticalVideoCommentPop.OnActionListener() {
                        @Override
                        public void onCommentClick() {
                            mNewsDetailSimpleUtil.goCommentActivity(sign, commentPopBean, contentId, moduleSignForApi, true);
                        }
                    });
                }
                // Requests comments for currentVideo; the result arrives in showCommentList, which
                // fills the popup.
                loadCommentList();
                commentPop.showAtLocation((View) findViewById(R.id.vertical_video_main_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onShare(NewsDetailBean bean) {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, bean.getId(), false, getShareBundle());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: bundle data and views first, then the helper and presenter that
        // getDetailData depends on, and mVideoList must exist before any response reaches
        // setDataToView.
        super.onCreate(savedInstanceState);
        //保持屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(getResId(), null);
        setContentView(mContentView, false);
        LogUtil.i("进入页面:" + System.currentTimeMillis());
        getBundleData();
        initView();
        setListener();
        showLoadingView(true);
        // Registration pairs with the unregister in onDestroy and enables onEventMainThread.
        EventUtil.getInstance().register(this);
        hgOutlink = "vod/VideoDetail";
        moduleId = "video";
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        mNewsDetailSimpleUtil.setParams(hgOutlink, moduleId, null);
        mNewsDetailSimpleUtil.setItemBaseBean(itemBaseBean);
        mNewsDetailPresenter = new NewsDetailPresenter(this, this);
        mNewsDetailPresenter.setNewsDetailComment(this);
        mVideoList = new ArrayList<>();
        getDetailData();
    }

    @Override
    protected void initActionBar() {
        // Transparent bar and white back icon so the header sits over the full-screen video.
        super.initActionBar();
        actionBar.setBackView(R.drawable.vertical_video_back_white);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
    }

    protected void getBundleData() {
        // With a bundle, all list and api parameters are read; otherwise only the id comes from
        // the Intent extras, leaving columnId null so showSuccessPage plays the single item
        // without a list.
        if (bundle != null) {
            contentId = bundle.getString("id");
            columnId = bundle.getString("column_id");
            site_id = bundle.getString("site_id");
            itemOffset = ConvertUtils.toInt(bundle.getString("offset"));
            platformType = bundle.getString("platformType");
            moduleSignForApi = bundle.getString("moduleSignForApi");
            itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");
        } else {
            contentId = getIntent().getStringExtra("id");
        }
    }

    private void setListener() {
        // Handles the like tap from the zan layout; without a user token it always goes to login,
        // regardless of the draftPraiseNeedLogin setting checked in onLikeAction.
        videoZanView.setZanLayoutClickListener(new VerticalVideoZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, VerticalVideoBaseActivity.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    onLikeAction(currentVideo);
                }
            }
        });
        // Fires when the snap helper settles on a page; same-page settles are ignored so the
        // player is not rebuilt.
        snapHelper.setOnPageChangedListener(new VerticalVideoSnapHelper.onPageChangedListener() {
            @Override
            public void next(View view, int pos) {
                if (currentPos == pos) {
                    return;
                }
                showLoadingView(true);
                // Direction sign passed to the statistics: moving forward from 3 to 4 gives 3 - 4
                // = -1, moving back from 4 to 3 gives +1.
                int isNext = currentPos - pos;
                currentPos = pos;
                startPlay(view, isNext);
                // Prefetch when fewer than five items remain: 10 items with pos 6 gives 10 - 6 =
                // 4, so the next page is requested off the UI thread as a non-refresh load.
                if (!isLoadingMore && mAdapter.getAdapterItemCount() - pos < 5) {// 当播放集合小于5后，尝试请求接口
                    isLoadingMore = true;
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            onRefresh(mRecyclerView, false);
                        }
                    });
                }
            }

            @Override
            public void getPosition(int position) {
            }
        });
    }

    @Override
    public void onRefresh(final RecyclerView mRecyclerView, final boolean isRefresh) {
        if (isRefresh && !isFirstLoad) {
            itemOffset = 0;
        }
        if (isRefresh) {
            showLoadingView(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(itemOffset));
        map.put("column_id", columnId);
        if (!TextUtils.isEmpty(site_id)) {
            map.put("site_id", site_id);
        }
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/video_list", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Cleared before the empty check so an empty body still allows the next load-more.
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (Util.isEmpty(response)) {
                    return;
                }
                // A refresh caches the raw response under its url, then empties the list and
                // resets the position and currentPosId so setDataToView starts again at index 0.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, response, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                    currentPos = 0;
                    currentPosId = "";
                }
                ArrayList<NewsDetailBean> videoList = DetailJsonUtil.getNewsVideoList(response);
                if (videoList != null && videoList.size() > 0) {
                    // Example: offset 20 and a page of 10 items gives 30 for the next request.
                    itemOffset += videoList.size();
                } else {
                    if (!isRefresh) {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                }
                setDataToView(videoList, isRefresh);
                isFirstLoad = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                if (!isRefresh) {
                    isLoadingMore = false;
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), CustomToast.FAILURE);
                }
                // Passing null still runs setDataToView; on the first load that leaves a list
                // holding only the detail item, so the opened video plays even when the list
                // request fails.
                setDataToView(null, isRefresh);
            }
        });
    }

    /**
     * 加载视频详情数据
     */
    protected void getDetailData() {
        // The response is handled by the presenter and, through the view interface, by
        // showSuccessPage.
        StringBuilder sb = new StringBuilder(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus"));
        sb.append("&id=").append(contentId);
        if (!TextUtils.isEmpty(site_id)) {
            sb.append("&site_id=").append(site_id);
        }
        String url = sb.toString();
        mNewsDetailPresenter.getDetailData(url, false);
    }

    /**
     * Requests the comment total for currentVideo; the presenter reports it through
     * setCommentCount.
     */
    protected void checkComment() {
        if (currentVideo == null) {
            return;
        }
        String url = NewsDetailApiUtil.getCommentCountUrl(ConfigureUtils.api_map, platformType);
        mNewsDetailPresenter.getCommentCount(url, currentVideo, contentId);
    }

    protected void loadCommentList() {
        if (currentVideo == null) {
            return;
        }
        String url = NewsDetailApiUtil.getCommentListUrl(contentId, currentVideo, 0, platformType);
        mNewsDetailPresenter.getCommentListData(url, currentVideo, contentId);
    }

    /**
     * Merges the detail item into the first list page. An empty or null list becomes a one-item
     * list at position 0. If the detail id is found, currentPos points at it: list A, B, C with
     * detail B gives currentPos 1. If absent, it is inserted at index 0 and currentPos keeps its
     * value.
     */
    private ArrayList<NewsDetailBean> dealVideoList(ArrayList<NewsDetailBean> videoList) {
        if (videoList == null || videoList.size() <= 0) {
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
            videoList.add(detailBean);
            currentPos = 0;
        } else {
            if (detailBean != null) {
                boolean isExist = false;
                for (int i = 0; i < videoList.size(); i++) {
                    if (TextUtils.equals(videoList.get(i).getId(), detailBean.getId())) {
                        currentPos = i;
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    videoList.add(0, detailBean);
                }
            }
        }
        return videoList;
    }

    private void setDataToView(ArrayList<NewsDetailBean> videoList, boolean isRefresh) {
        // Only the first refresh merges with the detail item; every later call appends the new
        // page to both mVideoList and the adapter.
        if (isFirstLoad && isRefresh) {
            mVideoList = dealVideoList(videoList);
            mAdapter.appendData(mVideoList);
        } else {
            if (videoList != null && videoList.size() > 0) {
                mVideoList.addAll(videoList);
                mAdapter.appendData(videoList);
            }
            if (isRefresh) {
                currentPos = 0;
            }
        }
        // Load-more does not scroll, so the user stays on the page being watched.
        if (isRefresh) {
            mRecyclerView.scrollToPosition(currentPos);
        }
        showLoadingView(false);
        mRefreshView.showData();
        // Stops when there is nothing at currentPos to play.
        if(currentPos >= mVideoList.size()){
            return;
        }
        // Already playing this item, as after a load-more append, so playback is not restarted.
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) {
            return;
        }
        snapToPlay(currentPos);
    }

    /**
     * 选中当前视频信息，并初始化播放
     */
    private void snapToPlay(final int pos) {
        // Posted so it runs after the pending scroll has laid out the row; if the view for pos is
        // still missing, startPlay returns without playing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView.getLayoutManager() != null) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                    startPlay(view, 0);
                }
            }
        });
    }

    protected NewsDetailBean currentVideo;

    /**
     * 显示视频信息
     */
    private void showVideoInfo(View view, NewsDetailBean item) {
        // Rebinds these fields to the new page's views so like, comment count and progress updates
        // always target the visible page.
        tvCommentNum = view.findViewById(R.id.video_comment_num);
        ivLikeButton = view.findViewById(R.id.video_like_btn);
        tvLikeNum = view.findViewById(R.id.video_like_num);

        seek_bar = view.findViewById(R.id.seek_bar);
        // Progress is kept in per-mille, 0 to 1000, independent of video length.
        seek_bar.setMax(1000);
        seek_bar.setDragEnable(true);
        if (seek_bar != null) {
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarDrag = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(seekBar.getProgress());
                    if (mVideoViewLayout != null) {
                        // Maps per-mille back to a position: duration 60000 and progress 250 gives
                        // 60000 / 1000 * 250 = 15000. The division comes first, so a duration
                        // under 1000 yields 0 and no seek is made.
                        long pro = mVideoViewLayout.getDuration() / 1000 * seekBar.getProgress();
                        if (pro != 0) {
                            mVideoViewLayout.seekTo(pro);
                            if (!mVideoViewLayout.isPlaying()) {
                                mVideoViewLayout.resumePlay();
                            }
                        }
                    }
                    isSeekbarDrag = false;
                }
            });
        }
    }

    private boolean isSeekbarDrag;

    /**
     * 开始播放
     */
    private void startPlay(View view, int isNext) {
        // Reads currentPos, so callers must update it before calling; a null view means the row is
        // not laid out.
        if (view == null || currentPos >= mVideoList.size()) {
            return;
        }
        currentVideo = mVideoList.get(currentPos);
        if (currentVideo == null) {
            return;
        }

        // Statistics run before currentPosId and the views are switched.
        onPageStatistic(isNext, false);
        checkComment();
        currentPosId = currentVideo.getId();
        showVideoInfo(view, currentVideo);
        setVideoView(currentVideo.getVideo_url());
        // The one player view can have only one parent, so it is detached from the previous page's
        // container before being added to this page's container.
        ViewParent viewParent = mVideoViewLayout.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(mVideoViewLayout);
        }
        ((FrameLayout) view.findViewById(R.id.video_container_layout)).addView(mVideoViewLayout);
        showLoadingView(false);
        onActionStatistics();
    }

    /**
     * 初始化播放组件
     */
    protected void initVideoView() {
        // Created once and reused; returns early when a player already exists.
        if (mVideoViewLayout != null) {
            return;
        }
        mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext);
        if (mVideoViewLayout == null) {
            return;
        }
        mVideoViewLayout.hideLoadingColor(true);
        mVideoViewLayout.setShowAdBack(false);
        mVideoViewLayout.hideFullScreenBtn();
        mVideoViewLayout.hideSettingLayout();
        // Hooks the progress loop and auto-advance to this player.
        mVideoViewLayout.setAllStatusCallBack(statusCallBack);
        mVideoViewLayout.setOnCompletionListener(completionListener);
    }

    public void setVideoView(String videoUrl) {
        initVideoView();

        // Uses currentVideo, so it must be set before this call, as startPlay does.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, Variable.HEIGHT, Variable.WIDTH)
                .setProgramName(currentVideo.getTitle())
                .setAutoRoate(false)
                .onOrientationPortrait();

        mVideoViewLayout.setVideoIsVertical(true);
        mVideoViewLayout.setVideoLayout(false);
        mVideoViewLayout.setInterceptTouch(true);
        mVideoViewLayout.setUploadData(false, videoUrl, "", "", "");
        mVideoViewLayout.setPlayBean(getPlayBean(videoUrl, ""));
    }

    /**
     * Without a key only url, id, column name and title are set. With a key, orientation comes
     * from the matching entry of the item's material JSON: is_svideo "1" means vertical; otherwise
     * an aspect such as "9:16" is vertical because 9 < 16. Non-numeric or malformed values leave
     * the default, and parse errors are printed.
     */
    private PlayBean getPlayBean(String videoUrl, String contentMaterialListKey) {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setId(currentVideo.getId());
        playBean.setColumnName(currentVideo.getColumn_name());
        playBean.setTitle(currentVideo.getTitle());
        if (!TextUtils.isEmpty(contentMaterialListKey)) {
            try {
                JSONObject contentJson = new JSONObject(currentVideo.getContent_material_list()).optJSONObject(contentMaterialListKey);
                if (contentJson != null) {
                    if (!TextUtils.isEmpty(contentJson.optString("is_svideo"))) {
                        playBean.setVertical(TextUtils.equals("1", contentJson.optString("is_svideo")));
                    } else {
                        String aspect = contentJson.optString("aspect");
                        if (!TextUtils.isEmpty(aspect)) {
                            String[] split = aspect.split(":");
                            if (null != split && split.length >= 2) {
                                if (Util.isNumeric(split[0]) && Util.isNumeric(split[1])) {
                                    playBean.setVertical(ConvertUtils.toInt(split[0]) < ConvertUtils.toInt(split[1]));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return playBean;
    }

    /**
     * 显示loadingView
     */
    public void showLoadingView(boolean show) {
        if (ivRequestLoading != null) {
            ivRequestLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化请求动画
     */
    private void initRequestLoadingAnimation(ImageView requestLoading) {
        if (requestLoading != null) {
            requestLoading.setImageDrawable(Util.getRequestLoading(mContext));
        }
    }

    private ImageView ivLikeButton;
    private TextView tvLikeNum, tvCommentNum;

    /**
     * Login is required when the draftPraiseNeedLogin setting resolves true, which its default of
     * "1" does, and no user token is set.
     */
    private void onLikeAction(NewsDetailBean bean) {
        boolean draft_praise_need_login = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/draftPraiseNeedLogin", "1"));
        if (draft_praise_need_login && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, this.getClass().getName(), null);
            return;
        }
        onSupportActionHandle(bean);
    }

    /**
     * Does nothing if this item is already marked praised in the local database.
     */
    private void onSupportActionHandle(NewsDetailBean bean) {
        boolean hasPraised = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        if (!hasPraised) {
            DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            String dbPraiseNum = null;
            if (dbPraiseBean != null) {
                dbPraiseNum = dbPraiseBean.getPraiseNum();
            }
            String praiseCount = "";
            CloudStatisticsShareBean cloudBean = mNewsDetailSimpleUtil.getCloudStatiticsBean(bean);
            if (cloudBean != null) {
                int praiseCountTemp;
                // The new count is one more than the larger of the locally stored and server
                // counts: stored "12" and server "10" gives 13. The count is computed only when a
                // statistics bean is available.
                if (!TextUtils.isEmpty(dbPraiseNum)) {
                    praiseCountTemp = Math.max(ConvertUtils.toInt(dbPraiseNum), ConvertUtils.toInt(bean.getPraiseCount()));
                } else {
                    praiseCountTemp = ConvertUtils.toInt(bean.getPraiseCount());
                }
                praiseCountTemp++;

                praiseCount = ConvertUtils.toString(praiseCountTemp);
                cloudBean.setPraise_num(praiseCount);

                CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, cloudBean);
            }
            CCMemberCreditUtil.creditOprationWithParam("praise", contentId, null);
            if (ivLikeButton != null) {
                ivLikeButton.setImageResource(R.drawable.vertical_video_like_on);
            }
            if (tvLikeNum != null) {
                tvLikeNum.setText(praiseCount);
            }
        }
    }

    private CreditTimerManager creditTimerManager;

    /**
     * The watch-credit timer starts once per activity, for the first video played, and is ended in
     * onPause when the activity is finishing.
     */
    private void onActionStatistics() {
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            creditTimerManager.startTimerCredit(mContext, currentVideo.getId(), "watch_vod");
        }

        mNewsDetailSimpleUtil.onStatiticsAction(currentVideo, String.valueOf(StatsEventType.click));
    }

    /**
     * With isFinish, sends a page end for the current video. With isNext 0 (first play or
     * auto-advance) sends only a page start. Otherwise it sends a page end for the neighbour just
     * left, found from the already updated currentPos, then a page start for the current one.
     */
    private void onPageStatistic(int isNext, boolean isFinish) {
        CloudStatisticsShareBean cloudStatiticsBean = mNewsDetailSimpleUtil.getCloudStatiticsBean(currentVideo);
        HashMap<String, Object> params = NewsReportDataUtil.getContentDataParams(
                mContext, cloudStatiticsBean, String.valueOf(CloudEvent.click));

        if (isFinish) {
            onPageEndStatistics(params);
        } else {
            if (isNext == 0) {
                onPageStartStatistics(params);
            } else {
                // Negative means the user moved forward, so the item left is at currentPos - 1.
                if (isNext < 0) { //上滑
                    if (currentPos - 1 >= 0 && currentPos < mVideoList.size()) {
                        NewsDetailBean detailBean = mVideoList.get(currentPos - 1);
                        onPageEndStatistics(NewsReportDataUtil.getContentDataParams(
                                mContext, mNewsDetailSimpleUtil.getCloudStatiticsBean(detailBean), String.valueOf(CloudEvent.click)));
                        onPageStartStatistics(params);
                    }

                } else if (isNext > 0) {// 下滑
                    // Positive means the user moved back, so the item left is at currentPos + 1.
                    if (currentPos + 1 <= mVideoList.size()) {
                        NewsDetailBean detailBean = mVideoList.get(currentPos + 1);
                        onPageEndStatistics(NewsReportDataUtil.getContentDataParams(
                                mContext, mNewsDetailSimpleUtil.getCloudStatiticsBean(detailBean), String.valueOf(CloudEvent.click)));
                        onPageStartStatistics(params);
                    }
                }
            }
        }
    }

    /**
     * Both helpers tag the source page as news detail before building the page start or end
     * report.
     */
    private void onPageStartStatistics(HashMap<String, Object> params) {
        params.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams("短视频详情页", params));
    }

    private void onPageEndStatistics(HashMap<String, Object> params) {
        params.put("come_from_which_pages", String.valueOf(StatsPageType.news_detail));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams("短视频详情页", params));
    }

    private String hgOutlink;
    private String moduleId;
    protected ItemBaseBean itemBaseBean;
    protected NewsDetailBean detailBean;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailPresenter mNewsDetailPresenter;


    @Override
    protected void left2Right() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            String result = (String) eventBean.object;
            if (TextUtils.equals(result, "success")) {
                checkComment();
                loadCommentList();
            }
        }
    }

    @Override
    public void loadWebData(final String url) {

    }

    @Override
    public void loadimgSuccess(String nid, String path) {

    }

    @Override
    public void loadimgFailed(String url, String desPath) {

    }

    @Override
    public void showFailurePage() {

    }

    @Override
    public void showSuccessPage(JSONObject data, NewsDetailBean detailBean, boolean hasAllImg) {
        this.detailBean = detailBean;
        if (!TextUtils.isEmpty(columnId)) {
            onRefresh(mRecyclerView, true);
        } else {
            setDataToView(null, true);
            mRefreshView.setEnabled(false);
        }

    }

    @Override
    public void showAllImg(List<String> imgList) {

    }

    @Override
    public void showCommentList(ArrayList<CommentBean> commentList) {
        if (commentPop != null) {
            commentPop.showData(currentVideo, commentList);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        // The bean always takes the new count, but the label changes only for counts above zero,
        // so zero leaves the previous text.
        if (currentVideo != null) {
            currentVideo.setComm_num(String.valueOf(commentCount));
        }
        if (tvCommentNum != null && commentCount > 0) {
            tvCommentNum.setText(String.valueOf(commentCount));
        }
    }

    /**
     * Options for the share screen; protected so subclasses can change which entries appear.
     */
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showBrightness", true);
        bundle.putBoolean("showNightMode", true);
        bundle.putBoolean("showFont", false);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);
        return bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves the vertical full-screen mode and otherwise closes the page; the key
        // is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoViewLayout != null && mVideoViewLayout.isVerticalFull()) {
                mVideoViewLayout.updateOrientationPortraitFull();
            } else {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
        // When finishing, the player and credit timer are torn down already here rather than
        // waiting for onDestroy.
        if (isFinishing()) {
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout = null;
            }
            if (creditTimerManager != null) {
                creditTimerManager.endTimerCredit();
                creditTimerManager = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the page end report for the video on screen each time the activity stops.
        onPageStatistic(0, true);
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onPause has already destroyed and cleared the player.
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        mVideoViewLayout = null;

        layout_4.removeAllViews();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Detaches and destroys the shared player and resets the seek bar; the next startPlay builds a
     * new player.
     */
    protected void releaseVideoPlayer() {
        //释放当前播放存在VideoPlayer
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();

            if (mVideoViewLayout != null && mVideoViewLayout.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) mVideoViewLayout.getParent();
                viewGroup.removeView(mVideoViewLayout);
            }
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
        if (seek_bar != null) {
            seek_bar.setProgress(0);
        }
    }

    /**
     * Converts position to per-mille: 15000 of 60000 gives 15000 * 1000 / 60000 = 250. Updates are
     * skipped while the user drags, and the tick always reschedules itself, so the loop runs until
     * stopProgressUpdateTimer cancels it.
     */
    private void handleProgressUpdateMessage(Message msg) {
        long position = 0;
        long duration = 0;
        if (mVideoViewLayout != null && !isSeekbarDrag) {
            position = mVideoViewLayout.getCurrentPosition();
            duration = mVideoViewLayout.getDuration();

            if (seek_bar != null && !isSeekbarDrag) {
                seek_bar.setProgress((int) (position * 1000 / duration));
            }
        }
        startProgressUpdateTimer();
    }

    /**
     * 启动计时器
     */
    private void startProgressUpdateTimer() {
        // Removing pending ticks first keeps a single tick queued, one second ahead.
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * 取消计时器
     */
    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    private NoDragSeekBar seek_bar;

    /**
     * Holds the activity only through a weak reference, so queued ticks do not keep it reachable;
     * once it is collected, ticks are dropped and the loop ends.
     */
    private static class ProgressUpdateTimer extends Handler {
        private WeakReference<VerticalVideoBaseActivity> viewWeakReference;

        ProgressUpdateTimer(VerticalVideoBaseActivity v) {
            viewWeakReference = new WeakReference<>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            VerticalVideoBaseActivity v = viewWeakReference.get();
            if (v != null) {
                v.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }
}
