/*
 * Shows a large lead slot above a horizontal strip of the item's sub-items, and can play the lead
 * item's video in place. On bind, the first sub-item goes into the lead slot and the whole list
 * goes into the strip. Tapping a strip item moves it into the lead slot and then clicks the cover,
 * which plays its video if it has one. An item that has not started shows a countdown, refreshed
 * by a scheduled task that posts each tick through a handler. The holder registers on the event
 * bus when built; lifecycle, scroll and player events then pause, resume or destroy its player,
 * and the destroy event unregisters it.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainerView4Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ScreenUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListContainer2ViewHolder4 extends ListContainer2BaseHolder {

    private static final String TAG = "ListContainer2ViewHolder4";

    private ListContainerView4Adapter mView4Adapter;

    private int childImgWidth; //图片的宽
    private int childImgHeight; //图片的高

    private ImageView ivIndexPic;
    private ImageView ivPlayIcon;
    private LinearLayout mVideoContainer;
    /**
     * Rebuilt from the lead item on every showIndexItem call, even for items without a video; the
     * cover click plays whatever it holds then.
     */
    private ListVideoBean mVideoBean;
    /**
     * Created on first play and set to null only by the destroy event; while it is null, every
     * event except destroy is ignored.
     */
    private VideoPlayerOfRecyclerView mVideoPlayer;

    private ImageView statusView;
    private TextView noticeTimeView;
    /**
     * Start of the item that has not begun, in milliseconds.
     */
    private long startTime;                 // 节目开始播放时间
    private static long timer = 0;
    /**
     * Set when a countdown reaches zero, so its scheduler is released only once; reset when a new
     * countdown starts.
     */
    private boolean isrecreate = false;
    /**
     * At most one is kept: noticeStartTimes releases the old one before it schedules a new one.
     */
    private ScheduledExecutorService scheduledExecutorServiceNotice;
    /**
     * Supplied through setVideoListener and called on every cover click that has a video bean,
     * before playback starts.
     */
    private OnClickEffectiveListener videoClicker;
    private ArrayList<ListContainer2ItemBean> childBeans;
    private ListContainer2ItemBean indexBean; // Item shown in the lead slot.

    /**
     * Kept from setModuleData; passed to the player with each play and written into module_data
     * when that map has no sign.
     */
    private String sign;


    public ListContainer2ViewHolder4(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_4, parent);
        // Registering here lets player lifecycle and scroll events reach this holder; it stays
        // registered until a VIDEO_PLAYER_ON_DESTROY event.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView recyclerView = (RecyclerView) retrieveView(R.id.content_recyclerview);
        //布局管理器，指定水平或垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        mView4Adapter = new ListContainerView4Adapter(mContext);
        recyclerView.setAdapter(mView4Adapter);
        //设置ItemDecoration
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the last gets 5dp on its right, so spacing appears only
                // between items; with three items, positions 0 and 1 get it.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(5);
                }
            }
        });
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        mView4Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                super.setOnItemClickListener(object);
                ListContainer2ItemBean bean = (ListContainer2ItemBean) object;
                // The item moves into the lead slot first, so the cover click that follows plays
                // the video bean just built for it.
                showIndexItem(bean);
                ivIndexPic.performClick();
            }
        });

        ivIndexPic = (ImageView) retrieveView(R.id.style_list_index_iv);
        ivPlayIcon = (ImageView) retrieveView(R.id.style_list_play_iv);
        mVideoContainer = (LinearLayout) retrieveView(R.id.style_list_video_container);
        statusView = (ImageView) retrieveView(R.id.style_list_status_iv);
        noticeTimeView = (TextView) retrieveView(R.id.style_list_notice_time_tv);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        imgWidth = Variable.WIDTH;
        // The lead image is full width at a 375:200 ratio; for example, a width of 1080 gives 1080
        // * 200 / 375 = 576.
        imgHeight = imgWidth * 200 / 375;

        // Strip images share the width left after two 6dp margins and two 5dp gaps, split three
        // ways, at a 118:69 ratio.
        childImgWidth = (Variable.WIDTH - Util.toDip(6) * 2 - Util.toDip(5) * 2) / 3;
        childImgHeight = childImgWidth * 69 / 118;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setData(final Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        // Only a non-empty sub-list replaces the lead slot and the strip; otherwise they keep what
        // the previous bind showed.
        if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
            childBeans = itemBean.getSubStyeListBeans();
            showIndexItem(childBeans.get(0));
            mView4Adapter.clearData();
            mView4Adapter.appendData(childBeans);
        }
    }

    private void showIndexItem(ListContainer2ItemBean itemBean) {
        indexBean = itemBean;
        if (retrieveView(R.id.style_list_index_rl) != null) {
            retrieveView(R.id.style_list_index_rl).getLayoutParams().width = imgWidth;
            retrieveView(R.id.style_list_index_rl).getLayoutParams().height = imgHeight;
        }
        if (isVideo(itemBean)) {
            setVisibiity(R.id.style_list_play_iv, true);
        } else {
            setVisibiity(R.id.style_list_play_iv, false);
        }
        if (ivIndexPic != null) {
            ivIndexPic.getLayoutParams().width = imgWidth;
            ivIndexPic.getLayoutParams().height = imgHeight;
            setImageView(R.id.style_list_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        }

        if (TextUtils.equals("0", itemBean.getTime_status())) {// 未开始
            setVisibiity(R.id.style_list_status_iv, true);
            setImageResource(R.id.style_list_status_iv, R.drawable.listcontainer2_icon_notice);
            String start_time = itemBean.getStart_time();
            if (!Util.isEmpty(start_time)) {
                // A 10-digit value counts seconds; appending three zeros turns it into
                // milliseconds, like the 13-digit form.
                if (start_time.length() == 10) {
                    start_time = start_time + "000";// 兼容端口时间为10位的情况，补齐三位
                }
                startTime = ConvertUtils.toLong(start_time);
                // Cleared so this new countdown will release its own scheduler once it reaches
                // zero.
                isrecreate = false;
                setVisibiity(R.id.style_list_notice_time_tv, true);
                // The text is written at once, so the first second does not show stale text before
                // the scheduler's first tick.
                setNoticeStartDate(startTime);
                noticeStartTimes();
            } else {
                setVisibiity(R.id.style_list_notice_time_tv, false);
            }
        } else if (TextUtils.equals("1", itemBean.getTime_status())) {// 进行中
            setVisibiity(R.id.style_list_status_iv, true);
            setImageResource(R.id.style_list_status_iv, R.drawable.listcontainer2_icon_live);
            setVisibiity(R.id.style_list_notice_time_tv, false);
        } else if (TextUtils.equals("2", itemBean.getTime_status())) {// 已结束
            setVisibiity(R.id.style_list_status_iv, true);
            setImageResource(R.id.style_list_status_iv, R.drawable.listcontainer2_icon_review);
            setVisibiity(R.id.style_list_notice_time_tv, false);
        } else {
            setVisibiity(R.id.style_list_status_iv, false);
            setVisibiity(R.id.style_list_notice_time_tv, false);
        }

        setTextView(R.id.style_list_item_title, itemBean.getTitle());

        mVideoBean = getListVideoBean(getAdapterPosition(), itemBean);
        // If a video is already playing and the new lead item also has one, playback switches
        // straight to it; otherwise the cover shows.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying() && isVideo(itemBean)) {
            if (mVideoBean != null) {
                playVideo(mVideoBean);
            }
        } else {
            showCoverPage();
        }

        // The listener is replaced on every call and reads mVideoBean when tapped; playVideo does
        // nothing for a bean with an empty URL.
        ivIndexPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoBean != null) {
                    v.setTag(mVideoBean);
                    videoClicker.onClickEffective(v);
                    playVideo(mVideoBean);
                }
            }
        });

    }

    private boolean isVideo(ListContainer2ItemBean bean) {
        return !TextUtils.isEmpty(bean.getVideo());
    }

    private ListVideoBean getListVideoBean(int position, ListContainer2ItemBean bean) {
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setSite_id(bean.getSite_id());
        videoBean.setUrl(bean.getVideo());
        videoBean.setPosition(position);
        videoBean.setTitle(bean.getTitle());
        videoBean.setBundle_id(bean.getBundle_id());
        videoBean.setModule_id(bean.getModule_id());
        videoBean.setColumn_id(bean.getColumn_id());

        videoBean.setColumnName(bean.getColumn_name());
        videoBean.setContent_fromid(bean.getContent_fromid());
        videoBean.setId(bean.getId());
        videoBean.setOutlink(bean.getOutlink());
        videoBean.setIndexPicBean(bean.getIndexpicBean());

        videoBean.setPeriocal(bean.getTag_rb());

        return videoBean;
    }

    /**
     * Computes hours, minutes and seconds left from now until start. For example, 3,725,000 ms
     * left is 3725 s: hour = 1, min = (3725 - 3600) / 60 = 2, sec = 3725 - (60 + 2) * 60 = 5. A
     * start of zero or less shows all zeros.
     */
    private void setNoticeStartDate(long start) {
        String content = ResourceUtils.getString(R.string.list_container2_item_notice_time);
        content = String.format(content, 0, 0, 0);
        if (start > 0) {
            try {
                long mdiff = start - System.currentTimeMillis();
                timer = mdiff;
                // The first time the countdown reaches zero, the scheduler is released and the
                // method returns; the finally block still writes the all-zero text.
                if (mdiff <= 0 && !isrecreate) {
                    if (scheduledExecutorServiceNotice != null) {
                        ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                        scheduledExecutorServiceNotice = null;
                    }
                    isrecreate = true;
                    return;
                }
                int hour = (int) (mdiff / 1000) / 3600;
                int min = (int) ((mdiff / 1000 - hour * 3600) / 60);
                int sec = (int) (mdiff / 1000 - (hour * 60 + min) * 60);
                content = String.format(ResourceUtils.getString(R.string.list_container2_item_notice_time), hour, min, sec);
            } catch (Exception e) {
                content = String.format(ResourceUtils.getString(R.string.list_container2_item_notice_time), 0, 0, 0);
            } finally {
                // Runs on every path out of the try, including the early return, so the view
                // always gets content.
                noticeTimeView.setText(content);
            }
        } else {
            noticeTimeView.setText(content);
        }
    }


    private void noticeStartTimes() {
        // Releasing the previous scheduler first keeps a rebind from leaving two tasks refreshing
        // the same view.
        if (scheduledExecutorServiceNotice != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
            scheduledExecutorServiceNotice = null;
        }
        try {
            scheduledExecutorServiceNotice = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    // Each tick posts its update through the handler from Util.getHandler, so the
                    // pool thread never touches the TextView directly.
                    Util.getHandler(mContext).post(new Runnable() {

                        @Override
                        public void run() {
                            setNoticeStartDate(startTime);
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling throws, anything already assigned is released and the field is
            // cleared, so no task is left behind.
            if (scheduledExecutorServiceNotice != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorServiceNotice);
                scheduledExecutorServiceNotice = null;
            }
        }

    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        super.setModuleData(sign, module_data);
        this.sign = sign;
    }

    @Override
    public void setVideoListener(OnClickEffectiveListener listener, int videoDetail) {
        this.videoClicker = listener;
    }

    private void initVideoPlayer() {
        // A player that already exists is destroyed and set up again, so each play starts from a
        // fresh state.
        if (mVideoPlayer == null) {
            mVideoPlayer = new VideoPlayerOfRecyclerView();
        } else {
            mVideoPlayer.onDestroy();
        }
        if (module_data != null) {
            //防止module_data被赋值了，却没有sign值
            if (TextUtils.isEmpty(module_data.get("sign"))) {
                module_data.put("sign", sign);
            }
        }
        // The player is sized to the cover's measured size, so the cover must already be laid out
        // for the video to match it.
        mVideoPlayer.initVideoView(mContext, module_data, ivIndexPic.getMeasuredWidth(), ivIndexPic.getMeasuredHeight());
        mVideoPlayer.setParams(mVideoContainer, null);
        mVideoPlayer.startMoveFloatContainer(ivIndexPic, true);
        mVideoPlayer.hideFullScreenBtn();
        mVideoPlayer.setMuteIsTop(muteBtnLocation);
        mVideoPlayer.setShowDetailBtn(liveDetailOutLink);
        mVideoPlayer.setShowQuiet(true);
        mVideoPlayer.setVolumeState();
        mVideoPlayer.setForceHideTipBackBtn(true);
        // When the player is destroyed, the cover, icon and badge come back in place of the video.
        mVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
            @Override
            public void destory() {
                showCoverPage();
            }
        });
    }

    private void playVideo(ListVideoBean videoBean) {
        if (videoBean == null || TextUtils.isEmpty(videoBean.getUrl())) {
            return;
        }
        initVideoPlayer();
        mVideoPlayer.setPlayInfo(videoBean, sign);
        // A saved progress above zero resumes from that point; zero starts at the beginning.
        if (videoBean.getPlayPogress() > 0) {
            mVideoPlayer.setPlayPosition(videoBean.getPlayPogress());
        }
        // The cover, play icon and status badge are hidden while the video shows; showCoverPage
        // shows the cover again, and the play icon and badge only where the shown item has them.
        ivIndexPic.setVisibility(View.GONE);
        ivPlayIcon.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
    }

    private void showCoverPage() {
        ivIndexPic.setVisibility(View.VISIBLE);
        // With no lead item yet, both the play icon and the badge default to visible.
        ivPlayIcon.setVisibility(indexBean == null || isVideo(indexBean) ? View.VISIBLE : View.GONE);
        statusView.setVisibility(indexBean == null || hasStatus(indexBean) ? View.VISIBLE : View.GONE);
        mVideoContainer.setVisibility(View.GONE);
    }

    /**
     * Accepts the same three status codes that showIndexItem gives a badge.
     */
    private boolean hasStatus(ListContainer2ItemBean bean) {
        String status = bean.getTime_status();
        return TextUtils.equals("0", status) || TextUtils.equals("1", status) || TextUtils.equals("2", status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Until this holder has created a player, every event except destroy is ignored.
        if (mVideoPlayer == null) {
            if (TextUtils.equals("VIDEO_PLAYER_ON_DESTROY", event.action)) {
                EventUtil.getInstance().unregister(this);
            }
            return;
        }
        // This player is destroyed but the field keeps it, so later lifecycle events still reach
        // it.
        if (EventUtil.isEvent(event, "ListContainer2_MAIN_PLAYER_EVENT", "ListContainer2_MAIN_PLAYER_EVENT")) {
            mVideoPlayer.onDestroy();
            return;
        }
        if (EventUtil.isEvent(event, "ListContainer2_LIST_VIDEO_EVENT", "ListContainer2_LIST_VIDEO_EVENT")) {
            // A ListVideoBean payload plays that video here; any other payload puts the cover
            // back.
            if (event.object instanceof ListVideoBean) {
                ListVideoBean videoBean = (ListVideoBean) event.object;
                initVideoPlayer();
                playVideo(videoBean);
            } else {
                showCoverPage();
            }
            return;
        }
        switch (event.action) {
            case "VIDEO_PLAYER_ON_DESTROY":
                LogUtil.i(TAG, "VIDEO_PLAYER_ON_DESTROY");
                mVideoPlayer.onDestroy();
                // Setting the player to null and unregistering stops this holder from acting on
                // any later event.
                mVideoPlayer = null;
                mVideoContainer.removeAllViews();
                EventUtil.getInstance().unregister(this);
                break;
            case "VIDEO_PLAYER_ON_RESUME":
                LogUtil.i(TAG, "VIDEO_PLAYER_ON_RESUME");
                mVideoPlayer.onResume();
                break;
            case "VIDEO_PLAYER_ON_PAUSE":
                LogUtil.i(TAG, "VIDEO_PLAYER_ON_PAUSE");
                mVideoPlayer.onPause();
                break;
            case "VIDEO_PLAYER_ON_STOP":
                LogUtil.i(TAG, "VIDEO_PLAYER_ON_STOP");
                mVideoPlayer.onStop();
                break;
            case "SCROLL_CHANGE":
                LogUtil.i(TAG, "SCROLL_CHANGE");
                int[] location = new int[2];
                retrieveView(R.id.style_list_index_rl).getLocationOnScreen(location);
                int y = location[1];
                LogUtil.i(TAG, "SCROLL_CHANGE y is " + y);
                // Playback pauses and the cover returns when the lead slot's top has gone above
                // the screen (y = -10, say). It does the same when the top is below the screen's
                // bottom while the video shows. A slot whose top is on screen keeps playing.
                if (!(y < 0 || (y > ScreenUtils.getScreenHeight() && ivIndexPic.getVisibility() == View.GONE))) {
                    break;
                }
                mVideoPlayer.onPause();
                showCoverPage();
                break;
        }
    }

}
