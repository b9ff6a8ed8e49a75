/*
 * Shows a two-column grid of short videos, optionally filtered by a category list, and opens a
 * detail page when an item is tapped. getContentView reads the module settings, builds the views,
 * then calls getTopicSort, which fetches the category list when no userId is set and always ends
 * by loading page one through onLoadMore. When userId is set, the list comes from a per-user
 * endpoint instead. A selected category in select_sort_id, and events from the event bus for
 * praise, delete and category choice, all feed back into onLoadMore with a refresh.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModShortVideo4Adapter;
import com.zenbefen.android.factory.adapter.ModShortVideo4SortListAdapter;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.bean.ShortVideo4SortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo4CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo4JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MaxHeightRecyclerView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModShortVideoStyle4Fragment extends ModShortVideoBaseFragment implements RecyclerDataLoadListener, ModShortVideo4Adapter.OnItemClickListener{
    private RecyclerViewLayout recyclerViewLayout;
    private MaxHeightRecyclerView rv_topic_sort;
    private RelativeLayout rl_topic;
    private TextView txt_topic, txt_change_topic, txt_sort_view;
    private ImageView img_arrow;
    private ModShortVideo4Adapter mAdapter;
    private ImageView shortVideo4Release;
    /**
     * Holds the list last passed to onItemClickListener, so praise events can update the same bean
     * objects that were handed to the detail page.
     */
    private ArrayList<ShortVideo4Bean> items;
    private String pageTitle;
    /**
     * Id of the chosen category; empty or "0" means no category filter is added to the video
     * request.
     */
    private String select_sort_id;

    /**
     * 是否是我的视频
     **/
    private boolean is_my;
    private String userId;
    private String rightOutLink;
    /**
     * True only when a user id is set, it equals the logged-in user's id, and the module enables
     * the delete button.
     */
    private boolean isShowDeleteBtn;
    private boolean isCloud = false;
    private boolean listFlitterHasAll;//列表分类体现：true-有列表分类且分类中有全部，名称为“全部分类”,id为0;false-无
    /**
     * Menu id for the action bar button that opens rightOutLink; onMenuClick matches on it.
     */
    private static final int MENU_MY_VIDEO = 9;
    private ModShortVideo4SortListAdapter sortListAdapter;

    /**
     * Tracks whether the category panel is open; setSortViewStatus flips it and the arrow
     * animation follows it.
     */
    private boolean isShowSortView = false;
    /**
     * Position code for the release button: "1" centre, "2" left, "3" right, anything else hides
     * it; read with default "0".
     */
    private String isShowEditList;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The settings are read before initView because initView uses isShowEditList to place the
        // release button and isShowDeleteBtn when it builds the adapter.
        mContentView = inflater.inflate(R.layout.short_video4_layout, null);
        isShowEditList = ConfigureUtils.getMultiValue(module_data, "attrs/isShowEditList", "0");
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        rightOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/rightOutLink", "");
        // Uses userId, which getModuleData fills from the arguments; an empty userId keeps the
        // delete button off.
        isShowDeleteBtn = !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID) && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowDeleteBtn", "0"));
        listFlitterHasAll =ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/listFlitterHasAll","0"),false);

        // Registered here and unregistered in onDestroy, so praise, delete and category events
        // reach onEventMainThread while the fragment exists.
        EventUtil.getInstance().register(this);

        initView();
        initListener();
        // Runs last because it needs the adapters and views created by initView to load data.
        getTopicSort();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(pageTitle)) {
            actionBar.setTitle(pageTitle);
        }
        // The shortcut to the user's own videos appears only on the general list: a link must be
        // configured, and this must be neither the "my videos" view nor a single user's list.
        if (!TextUtils.isEmpty(rightOutLink) && !is_my && TextUtils.isEmpty(userId)) {
            ImageView view = new ImageView(mContext);
            ThemeUtil.setImageResource(view, R.drawable.short_video4_user_default2);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int padding = Util.dip2px(12);
            view.setPadding(padding, padding, padding, padding);
            actionBar.addMenu(MENU_MY_VIDEO, view, true);
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case MENU_MY_VIDEO:
                Go2Util.goTo(mContext, rightOutLink, "", "", null);
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    private void initListener() {
        shortVideo4Release.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                // With no token the user logs in first, and the camera page opens from the login
                // callback; the return stops it from opening a second time here.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle4Fragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("column_id", column_id);
                            Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle4Camera", null, bundle);
                        }
                    });
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("column_id", column_id);
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle4Camera", null, bundle);
            }
        });

        // Both the text and the arrow share one listener, so either tap toggles the same panel.
        txt_change_topic.setOnClickListener(showSortListener);
        img_arrow.setOnClickListener(showSortListener);
        // txt_sort_view is shown together with the category list, and tapping it toggles the panel
        // closed again.
        txt_sort_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                setSortViewStatus();
            }
        });
    }

    /**
     * A field initializer, so it is already set when initListener runs after the views exist.
     */
    OnClickEffectiveListener showSortListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            setSortViewStatus();
        }
    };

    private void setSortViewStatus() {
        isShowSortView = !isShowSortView;
        // Opening turns the arrow from 0 to 180 degrees and closing turns it back, which keeps it
        // in step with isShowSortView.
        img_arrow.startAnimation(isShowSortView ? getRotateAnim(0, 180) : getRotateAnim(180, 0));
        setSortViewVisible(isShowSortView);
    }

    private void initView() {
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.short_recycler_view_layout);
        shortVideo4Release = (ImageView) mContentView.findViewById(R.id.short_video4_release_iv);

        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerViewLayout.setLayoutManager(gridLayoutManager);
        mAdapter = new ModShortVideo4Adapter(module_data, mContext, sign, isShowDeleteBtn);
        mAdapter.setOnItemClickListener(this);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(3), 0, Util.dip2px(3),  0);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Load-more stays off until a first page comes back full; onLoadMore turns it on then.
        recyclerViewLayout.setPullLoadEnable(false);

        // Bottom padding equal to the menu height keeps the last row from sitting under the bottom
        // menu.
        mContentView.setPadding(0, 0, 0,  SizeUtils.dp2px(menuHeight));
        // Rules are added to the button's existing layout params, so the placement applies to the
        // current layout without a new params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shortVideo4Release.getLayoutParams();
        Util.setVisibility(shortVideo4Release, View.VISIBLE);
        if (TextUtils.equals("1", isShowEditList)) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (TextUtils.equals("2", isShowEditList)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (TextUtils.equals("3", isShowEditList)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            Util.setVisibility(shortVideo4Release, View.GONE);
        }

        initTopicView();
    }

    private void initTopicView() {
        rl_topic = (RelativeLayout) mContentView.findViewById(R.id.rl_topic);
        rv_topic_sort = (MaxHeightRecyclerView) mContentView.findViewById(R.id.rv_topic_sort);
        txt_topic = (TextView) mContentView.findViewById(R.id.txt_topic);
        txt_change_topic = (TextView) mContentView.findViewById(R.id.txt_change_topic);
        txt_sort_view = (TextView) mContentView.findViewById(R.id.txt_sort_view);
        img_arrow = (ImageView) mContentView.findViewById(R.id.img_arrow);
        rv_topic_sort.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        sortListAdapter = new ModShortVideo4SortListAdapter(mContext, sign);
        rv_topic_sort.setAdapter(sortListAdapter);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            // The flag comes in as a string and is converted to a boolean; in "my videos" mode the
            // user id is the logged-in user's, otherwise the caller's userId argument.
            is_my = ConvertUtils.toBoolean(getArguments().getString("is_my"));
            column_id = getArguments().getString("column_id");
            if (is_my) {
                userId = Variable.SETTING_USER_ID;
            } else {
                userId = getArguments().getString("userId");
            }
            pageTitle = getArguments().getString("title");
            containerSign = getArguments().getString("sign_of_listcontainer");
            infoContainerSign = getArguments().getString("sign_of_listInfomation");
            statisticsTagName = getArguments().getString("Statistics_Column_Name");
        }
        // Fills menuHeight only when it is still 0 and this module is not under the "more" module:
        // it uses menuActualHeight, falls back to menuHeight, and then to 0.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void getTopicSort() {
        // A single user's list has no category filter, so the category request is skipped and the
        // first page loads at once.
        if (!TextUtils.isEmpty(userId)) {
            onLoadMore(recyclerViewLayout, true);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "sortList");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Invalid data clears any old categories but still loads the videos, unfiltered;
                // rl_topic is not changed on this path.
                if (!ValidateHelper.isHogeValidData(mContext, json)) {
                    sortListAdapter.clearData();
                    onLoadMore(recyclerViewLayout, true);
                    return;
                }
                sortListAdapter.clearData();
                ArrayList<ShortVideo4SortBean> list = ShortVideo4JsonUtil.getSortList(json);
                // The category bar is shown only for a non-empty list; an empty list leaves it as
                // it was and select_sort_id unchanged.
                if (list != null && list.size() > 0) {
                    Util.setVisibility(rl_topic, View.VISIBLE);

                    // With the "all" option, an entry with id "0" goes first and is selected, so
                    // onLoadMore adds no category filter; otherwise the first real category is
                    // selected and filters the first page.
                    if (listFlitterHasAll){
                        ShortVideo4SortBean bean =new ShortVideo4SortBean();
                        bean.setId("0");
                        bean.setName("全部分类");
                        list.add(0,bean);
                        Util.setText(txt_topic, "全部分类");
                        select_sort_id = "0";
                    }else {
                        Util.setText(txt_topic, list.get(0).getName());
                        select_sort_id = list.get(0).getId();
                    }
                    sortListAdapter.appendData(list);
                }

                onLoadMore(recyclerViewLayout, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // On a network error the bar and the open panel are hidden, and videos still load
                // without a category.
                Util.setVisibility(rl_topic, View.GONE);
                setSortViewVisible(false);
                onLoadMore(recyclerViewLayout, true);
            }
        });

    }

    @Override
    public void onLoadMore(RecyclerListener layout, final boolean isRefresh) {
        // A refresh starts at 0; load-more starts after the items already shown, e.g. 20 shown
        // gives offset=20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String parameter = "";
        // column_id and a non-"0" category are each added as sort_id when set; with column_id "5"
        // and category "7" the string becomes "&sort_id=5&sort_id=7&offset=0&count=" followed by
        // DEFAULT_COUNT.
        if (!TextUtils.isEmpty(column_id)) {
            parameter += "&sort_id=" + column_id;
        }
        if (!TextUtils.isEmpty(select_sort_id) && !TextUtils.equals(select_sort_id, "0")) {
            parameter += "&sort_id=" + select_sort_id;
        }
        parameter += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        String url = ConfigureUtils.getUrl(api_data, "video_show") + parameter;

        // A user id switches to the per-user endpoint, keeping the same parameters and adding
        // user_id.
        if (!TextUtils.isEmpty(userId)) {
            String userParameter = parameter + "&user_id=" + userId;
            url = ConfigureUtils.getUrl(api_data, "contribute_show_self") + userParameter;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                Util.setVisibility(mRequestLayout, View.GONE);
                recyclerViewLayout.showData(true);
                // Bad or empty data on a refresh clears the grid and shows the empty view; on
                // load-more the shown items stay as they are.
                if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                    if (isRefresh) {
                        mAdapter.clearData();
                        recyclerViewLayout.showEmpty();
                    }
                    return;
                }

                ArrayList<ShortVideo4Bean> list = ShortVideo4JsonUtil.getShortVideoList(json);
                if (isRefresh) {
                    mAdapter.clearData();
                }

                if (list != null && list.size() > 0) {
                    mAdapter.appendData(list);
                    // More pages are allowed only when the page was full: with a DEFAULT_COUNT of
                    // 20, 20 items keep load-more on and 12 turn it off.
                    recyclerViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // An empty refresh already shows the empty view (clearData above); an empty
                    // page ends load-more.
                    recyclerViewLayout.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {

                Util.setVisibility(mRequestLayout, View.GONE);
                // The failure screen is used only when a refresh fails with nothing on screen;
                // otherwise the current items stay visible.
                if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                } else {
                    recyclerViewLayout.showData(false);
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position, ArrayList datas) {
        // The list is also passed whole to the detail page under VIDEO_LIST, along with the id of
        // the tapped item.
        this.items = datas;
        ShortVideo4Bean bean = (ShortVideo4Bean) datas.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("is_my", is_my);
        bundle.putString("column_id", column_id);
        bundle.putSerializable("VIDEO_LIST", datas);
        bundle.putString("id", bean.getId());
        String url = Go2Util.join(sign, "ModShortVideoStyle4Detail", null);

        // Cloud modules record the click with the cloud statistics helper; otherwise a detail
        // request for the video is sent and its reply is ignored.
        if (isCloud) {
            ShortVideo4CloudStatisticsUtils.statisticsClick(mContext, bean, String.valueOf(CloudEvent.click));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getId());
            String videoUrl = ConfigureUtils.getUrl(api_data, "contribute_detail", map);
            mDataRequestUtil.request(videoUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {

                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String msg) {

                }
            });
        }

        Go2Util.goTo(mContext, url, null, "", bundle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Copies the praise count and state onto the first bean in items with the same id, then
        // stops; nothing happens before any item has been tapped.
        if (EventUtil.isEvent(event, "ShortVideoPraise", "praiseAction")) {
            ShortVideo4Bean temp = (ShortVideo4Bean) event.object;
            if (items != null) {
                for (ShortVideo4Bean bean : items) {
                    if (TextUtils.equals(bean.getId(), temp.getId())) {
                        bean.setPraiseNum(temp.getPraiseNum());
                        bean.setIsPraise(temp.getIsPraise());
                        return;
                    }
                }
            }
        } else if (EventUtil.isEvent(event, sign, "refreshAfterDelVideo")) {
            onLoadMore(recyclerViewLayout, true);
        } else if (EventUtil.isEvent(event, sign, "select_sort")) {
            ShortVideo4SortBean bean = (ShortVideo4SortBean) event.object;
            if (bean != null) {
                select_sort_id = bean.getId();
                Util.setText(txt_topic, bean.getName());
                setSortViewStatus();
                onLoadMore(recyclerViewLayout, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open panel on pause, so the arrow and panel are not left open when the
        // fragment returns.
        if (isShowSortView) {
            setSortViewStatus();
        }
    }

    private void setSortViewVisible(boolean show) {
        // The category list and txt_sort_view are always shown or hidden together.
        Util.setVisibility(rv_topic_sort, show ? View.VISIBLE : View.GONE);
        Util.setVisibility(txt_sort_view, show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is visible only in portrait and hidden in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(recyclerViewLayout, View.GONE);
        }
    }

}
