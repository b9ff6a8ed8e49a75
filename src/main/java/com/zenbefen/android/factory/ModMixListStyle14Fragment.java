/*
 * Shows a paged, pull-to-refresh mixed news list inside a SmartRecyclerViewLayout, with inline
 * video playback, optional sub-column tabs, a database cache of the first page and favorite
 * handling driven by events. getContentView reads the arguments and module config, builds the
 * list, and then either loads at once or waits until setUserVisibleHint reports the fragment as
 * visible. Loading goes through initData, which either fetches sub-tags first or calls onLoadMore
 * directly. onLoadMore builds the request URL from offset, thirdOffset and column parameters, may
 * show a cached page, and schedules loadDataFromUrl, whose parse results feed the paging state
 * used by the next call. The lifecycle callbacks destroy the video player in portrait and only
 * pause or stop it otherwise.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModMixListStyle14Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle14Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Hosts the RecyclerView, sub-tag tabs, header and load state; it is also the key used when
     * looking up search hint TextViews in searchList.
     */
    private SmartRecyclerViewLayout smartRecycleViewLayout;
    /**
     * Read from "sign_of_listcontainer"; when non-empty it replaces sign as the key passed with
     * video play info.
     */
    private String containerSign;
    protected RelativeLayout mContentView;
    /**
     * Created on the first video click and reused afterwards; the lifecycle callbacks and
     * setUserVisibleHint(false) tear it down.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Set on each onLoadMore to the column id that the request resolves to.
     */
    public String audio_column_id;
    private ModMixListStyle14Adapter mAdapter;
    private int listBackground;
    /**
     * The video last clicked, compared by id so that a second click on the video already playing
     * is ignored.
     */
    private ListVideoBean listVideoBean;
    /**
     * FrameLayout added to layout_4 in onCreateView and handed to the video player as its parent
     * view.
     */
    private ViewGroup parent;
    /**
     * Bottom padding of the list; taken from the arguments, or from config when the argument is
     * zero.
     */
    private int menuHeight;
    /**
     * Either a value of 1 here or a non-empty "params" argument in first makes getContentView load
     * data immediately; otherwise loading is deferred.
     */
    private int isFromListContainer;
    private String first;
    private SmartRecycleMoveListener smartRecycleMoveListener;

    /**
     * 是否进行二级栏目请求
     */
    private boolean haveSecondColumn;
    /**
     * Item offset sent to the server: 0 on refresh, and the adapter's item count on load-more.
     */
    private int offset;
    /**
     * Third-party offset read back from each response and sent with the next request; reset to 0
     * on refresh.
     */
    private int thirdOffset = 0;
    /**
     * Raw query string appended to the request when there is no second column; the value
     * "mxu_outlink" disables loading entirely.
     */
    private String mxu_params;
    /**
     * Set once initData runs; it stops a second lazy load and allows the foreground refresh in
     * onStart.
     */
    private boolean dataIsInView;
    /**
     * Value returned by NewsJsonUtil.getLoadedId after each parse and passed into the next parse;
     * cleared on refresh.
     */
    private String loadedId = "";
    private String column_name;
    private String column_id;
    /**
     * "1" selects the network favorite path in onStoreAction; any other value, including null,
     * uses the local path.
     */
    private String isCloudCollection;
    /**
     * Module attribute; when true, onStop records whether the app left the foreground and onStart
     * reloads the list on return.
     */
    private boolean openInstantlyRefresh;

    /**
     * Expects the clicked view to carry a ListVideoBean tag and starts a floating player sized to
     * that view's measured width and height.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            try {
                // Ignoring a click on the same video while it is playing keeps playback from
                // restarting.
                if (listVideoBean != null && view.getTag() != null && (view.getTag() instanceof ListVideoBean)
                        && TextUtils.equals(listVideoBean.getId(), ((ListVideoBean) view.getTag()).getId())
                        && listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                    LogUtil.d("列表播放同一个视频");
                    return;
                }

                // A tag of any other type throws here, and the exception is swallowed by the catch
                // below.
                listVideoBean = (ListVideoBean) view.getTag();
                if (listVideoBean == null)
                    return;
                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                }

                // An existing player is destroyed before being initialized again, so only one
                // video plays at a time.
                if (listVideoPlayer == null)
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                else
                    listVideoPlayer.onDestroy();


                listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
                // The cast assumes the list's RecyclerView uses a LinearLayoutManager.
                listVideoPlayer.setParams(parent, (LinearLayoutManager) smartRecycleViewLayout.getRecyclerView().getLayoutManager());
                listVideoPlayer.setFragmentParent(tintManager, layout_4);
                listVideoPlayer.setRefreshIsDestory(true);

                // Registers the player's move listener on the list so that list movement reaches
                // the player.
                smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                smartRecycleViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);

                if (Util.isEmpty(containerSign)) {
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                } else {
                    listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
                }

                listVideoPlayer.startMoveFloatContainer(view, true);

                // Reads the tag again into a local variable, which is used for the statistics
                // calls below.
                ListVideoBean listVideoBean = (ListVideoBean) view.getTag();
                //点击事件统计
                ThirdStatisticsUtil.onVideoClickAction(mContext, getThirdStaticBean(listVideoBean));

                //视频播放记录
                Bundle bundle = new Bundle();
                bundle.putString("id", listVideoBean.getId());
                ThirdStatisticsUtil.onListVideoPlayAction(mContext, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies id, title, column, author, publish time and URL into a statistics bean; a null input
     * gives null.
     */
    public ThirdActionStatisticsBean getThirdStaticBean(ListVideoBean listVideoBean) {
        if (listVideoBean == null) {
            return null;
        }
        ThirdActionStatisticsBean thirdActionStatisticsBean = new ThirdActionStatisticsBean();
        thirdActionStatisticsBean.setArticle_id(listVideoBean.getId());
        thirdActionStatisticsBean.setTitle(listVideoBean.getTitle());
        thirdActionStatisticsBean.setColumn(listVideoBean.getColumnName());
        thirdActionStatisticsBean.setAuthor(listVideoBean.getAuthor());
        thirdActionStatisticsBean.setIssue_date(listVideoBean.getPublish_time());
        thirdActionStatisticsBean.setVideo_url(listVideoBean.getUrl());
        return thirdActionStatisticsBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null)
            listVideoPlayer.onResume();
        setOnWindowVisibilityChangedListener(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // In portrait the player is destroyed outright; in any other orientation it is only
        // paused.
        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null)
                listVideoPlayer.onDestroy();
        } else {
            if (listVideoPlayer != null)
                listVideoPlayer.onPause();
        }
        // The value 1 differs from View.VISIBLE (0), so subscribers of "view_flipper_visibility"
        // treat it as hidden.
        setOnWindowVisibilityChangedListener(1);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (openInstantlyRefresh) {
            // The foreground check runs only when instant refresh is on; otherwise
            // isCurrentRunningForeground keeps its initial true and onStart never reloads.
            isCurrentRunningForeground = isRunningForeground();
        }
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }

        // Same orientation rule as onPause: in portrait the player is destroyed, otherwise it is
        // stopped.
        if (mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null)
                listVideoPlayer.onDestroy();
        } else {
            if (listVideoPlayer != null)
                listVideoPlayer.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listVideoPlayer != null)
            listVideoPlayer.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // The list is visible only in portrait and is removed from layout (GONE) in every other
        // orientation.
        if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            Util.setVisibility(smartRecycleViewLayout,View.VISIBLE);
        }else {
            Util.setVisibility(smartRecycleViewLayout,View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Adds a wrap-content FrameLayout to layout_4, which the video player later uses as its
        // container.
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParam);
        layout_4.addView(parent);
        return layout_4;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Order matters: getParams supplies menuHeight, and initConfig then supplies menuHeight,
        // listBackground and module_data, which initSmartRecycleViewView uses to build the list
        // and adapter.
        getParams();
        initConfig();
        initSmartRecycleViewView();
        // Loading waits for setUserVisibleHint unless the fragment is hosted by a list container
        // or was given "params".
        if (isFromListContainer == 1 || !TextUtils.isEmpty(first)) {
            initData();
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        // Both the normal and the multi-app action bars are hidden, since the list fills the
        // screen.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        if (multiAppsActionBar != null){
            multiAppsActionBar.setHide_actionBar(true);
            Util.setVisibility(multiAppsActionBar, View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar();
        // isCurrentRunningForeground becomes false only after onStop saw the app leave the
        // foreground with instant refresh on, so this reload runs only when returning from the
        // background.
        if (!isCurrentRunningForeground) {
            LogUtil.i(">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            if (dataIsInView && openInstantlyRefresh && smartRecycleViewLayout != null) {
                onLoadMore(smartRecycleViewLayout, true);
            }
        }
    }

    /**
     * 应用是否在前台运行
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public boolean isRunningForeground() {
        try {
            // Returns true only if one running process has this app's process name and
            // IMPORTANCE_FOREGROUND; returns false if none matches or if an exception is thrown.
            ActivityManager am = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(mContext.getApplicationInfo().processName)) {
                    LogUtil.d("在前台运行");
                    return true;
                }
            }
            LogUtil.d("在后台运行");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With no arguments every field keeps its default, and isCloudCollection stays null, which
     * selects the local favorite path.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            containerSign = bundle.getString("sign_of_listcontainer");
            first = bundle.getString("params");
            isFromListContainer = bundle.getInt("isFromListContainer");
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);

            isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        }
    }

    private void initConfig() {

        // Config heights are in dp and converted to px; "menuActualHeight" wins over "menuHeight",
        // which defaults to 0. The lookup is skipped for "more" modules.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
        }
        // module_data is looked up from sign only when it was not already supplied and sign is
        // neither empty nor "web".
        if (module_data == null && !TextUtils.isEmpty(sign) && !TextUtils.equals("web", sign))
            module_data = ConfigureUtils.getModuleData(sign);
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));
        listBackground = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
    }

    private void initSmartRecycleViewView() {
        mContentView = new RelativeLayout(mContext);
        smartRecycleViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecycleViewLayout.setSmartRecycleDataLoadListener(this);
        // Bottom padding equal to menuHeight keeps the last items clear of the bottom menu.
        smartRecycleViewLayout.setPadding(0, 0, 0, menuHeight);
        smartRecycleViewLayout.setBackgroundColor(listBackground);
        mAdapter = new ModMixListStyle14Adapter(mContext, module_data);
        smartRecycleViewLayout.setAdapter(mAdapter);
        mContentView.addView(smartRecycleViewLayout);


    }

    private void initData() {
        dataIsInView = true;
        // An "mxu_outlink" parameter marks the list as loaded but sends no request.
        if (TextUtils.equals("mxu_outlink", mxu_params)) {
            return;
        }
        // With a second column the sub-tags are fetched first; loadSubTag falls back to a plain
        // refresh when no tags come back or the request fails.
        if (haveSecondColumn) {
            smartRecycleViewLayout.setModule_data(module_data);
            loadSubTag();
        } else {
            onLoadMore(smartRecycleViewLayout, true);
        }
    }


    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // Refresh starts from zero; load-more uses the number of items already shown, so 40 loaded
        // items give offset=40.
        if (isRefresh) {
            offset = 0;
            thirdOffset = 0;
        } else {
            offset = mAdapter.getAdapterItemCount();
        }
        // api_data is filled on first use from the module config; without a usable sign the empty
        // content view is shown and nothing is requested.
        if (api_data == null) {
            if (TextUtils.isEmpty(sign) || TextUtils.equals("web", sign)) {
                showContentView(false, smartRecycleViewLayout);
                return;
            }
            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }
        String mUrl = ConfigureUtils.getUrl(api_data, "content_url");
        String libParams;

        // With mxu_params and no second column, the params are appended as given and the column id
        // is taken from them.
        if (!TextUtils.isEmpty(mxu_params) && !haveSecondColumn) {
            libParams = mxu_params;
            column_id = getColumnId();
            audio_column_id = column_id;
        } else {
            // A selected sub-tag overrides column_id and column_name for this request.
            TagBean tagBean = smartRecycleViewLayout.getSubTag();
            if (tagBean != null) {
                column_id = tagBean.getId();
                column_name = tagBean.getName();
                audio_column_id = column_id;
            } else if (!TextUtils.isEmpty(column_id)) {
                audio_column_id = column_id;
            }

            // column_id is added only when the base URL does not already contain "column_id", so
            // the parameter is never sent twice.
            if (!TextUtils.isEmpty(column_id) && !mUrl.contains("column_id")) {
                libParams = "&column_id=" + column_id;
            } else {
                libParams = "";
            }
            if (!TextUtils.isEmpty(column_name))
                libParams += "&column_name=" + EncodeUtils.urlEncode(column_name);
        }
        // Example: base "…?a=1", offset 20, thirdOffset 3, column 7 named "News" gives
        // "…?a=1&count=20&offset=20&third_offset=3&column_id=7&column_name=News" followed by the
        // privacy info.
        final String url = mUrl + "&count=20&offset=" + offset + "&third_offset=" + thirdOffset + libParams + DataRequestUtil.getPrivacyInfo();
        if (isRefresh) {
            offset = 0;
            thirdOffset = 0;
        }
        // Delay passed to the scheduled network load: 100 normally, or the value from
        // loadDataFromDB, which is 1500 once a cached page is on screen.
        int needLoadCache = 100;
        // The cache is read only on a refresh while the adapter is empty, that is, when nothing is
        // displayed yet.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            needLoadCache = loadDataFromDB(url, isRefresh);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromUrl(url, isRefresh);
            }
        }, needLoadCache);

    }

    /**
     * The cache is keyed by the full request URL, so a different offset or column gives a miss.
     * Returns the delay to use before the network request.
     */
    private int loadDataFromDB(String url, boolean isRefresh) {
        Object object = Util.find(fdb, DBListBean.class, url);
        DBListBean dbListBean;
        if (object != null) {
            dbListBean = (DBListBean) object;
            ArrayList<NewsBean> dataList =
                    NewsJsonUtil.getNewsListWithThird(fdb, dbListBean.getData(), offset, "");
            mAdapter.clearData();
            mAdapter.appendData(dataList);
            smartRecycleViewLayout.showData(false);
            refreshSearchHintText();
            return 1500;
        }
        return 100;
    }

    private void loadDataFromUrl(final String url, final boolean isRefresh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response on refresh empties the list and overwrites the cached page for
                // this URL.
                if (Util.isEmpty(response)) {
                    if (isRefresh) {
                        loadedId = "";
                        mAdapter.clearData();
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    smartRecycleViewLayout.showData(false);
                    return;
                }
                // On refresh the cache is replaced with the fresh response, and loadedId is
                // cleared so that the parse does not carry ids over from the previous list.
                if (isRefresh) {
                    loadedId = "";
                    Util.save(fdb, DBListBean.class, response, url);
                }

                ArrayList<NewsBean> dataList = NewsJsonUtil.getNewsListWithThird(fdb, response, offset, loadedId);

                // thirdOffset and loadedId taken from this response are used by the next load-more
                // request.
                thirdOffset = NewsJsonUtil.getThirdNewsOffset(response);

                loadedId = NewsJsonUtil.getLoadedId();

                // The old items are cleared only after parsing, so they stay visible while the
                // response is processed.
                if (isRefresh) {
                    mAdapter.clearData();
                }

                int listSize = dataList.size();
                if (listSize > 0) {
                    mAdapter.appendData(dataList);
                }
                refreshSearchHintText();
                // Load-more stays enabled only when the parser reports at least 5 loaded items; a
                // page of 3 disables further paging.
                smartRecycleViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 5);
                smartRecycleViewLayout.showData(false);

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(final String error) {
                // Posted to the layout's thread. With nothing loaded the failure view is shown;
                // otherwise existing items stay, and the error message is shown in both cases.
                smartRecycleViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter.getAdapterItemCount() == 0)
                            smartRecycleViewLayout.showFailure();
                        else
                            smartRecycleViewLayout.showData(false);
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
            }
        });
    }

    /**
     * 搜索内容列表
     */
    private List<Map<SmartRecyclerListener, TextView>> searchList = new ArrayList<>();

    /**
     * Sets each matching TextView to the title of the adapter's first item; it does nothing while
     * the adapter is empty.
     */
    public void refreshSearchHintText() {
        String searchHint = null;
        if (searchList != null) {
            for (Map<SmartRecyclerListener, TextView> listenerTextViewMap : searchList) {
                if (listenerTextViewMap.get(smartRecycleViewLayout) != null && mAdapter != null && mAdapter.getAdapterItemCount() > 0) {
                    NewsBean firstNews = mAdapter.getItem(0);
                    searchHint = firstNews.getTitle();
                    TextView tv = listenerTextViewMap.get(smartRecycleViewLayout);
                    tv.setText(searchHint);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lazy load: the first time the fragment becomes visible with an empty adapter, initData
        // runs.
        if (isVisibleToUser && !dataIsInView && mAdapter != null) {
            if (mAdapter.getAdapterItemCount() == 0)
                initData();
        }
        if (!isVisibleToUser) {
            // Hiding the fragment destroys the player so that no video keeps playing off screen.
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }

        if (isVisibleToUser) {
            setOnWindowVisibilityChangedListener(View.VISIBLE);
        } else {
            setOnWindowVisibilityChangedListener(1);
        }
    }

    private void setOnWindowVisibilityChangedListener(int visibility) {
        // Visibility is broadcast under this module's sign with the "view_flipper_visibility"
        // action.
        EventUtil.getInstance().post(sign, "view_flipper_visibility", visibility);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "refresh")) {
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(eventBean, sign, "share_action_collect_from_list")) {
            onStoreAction((Bundle) eventBean.object);
        } else if (EventUtil.isEvent(eventBean, sign, "refreshMixList")) {
            // The event object is an index into the adapter's items; notifications are shifted by
            // getStart(), so index 2 with start 1 removes row 3. Errors such as a bad index are
            // caught.
            int position = (int) eventBean.object;
            try {
                mAdapter.getItems().remove(position);
                mAdapter.notifyItemRemoved(position + mAdapter.getStart());
                mAdapter.notifyItemRangeChanged(position + mAdapter.getStart(), mAdapter.getItemCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) {
            if (getUserVisibleHint()) {
                smartRecycleViewLayout.getRecyclerView().smoothScrollToPosition(0);
                smartRecycleViewLayout.autoRefresh();
            }
        }

    }

    /**
     * Returns the part after "column_id=" in the first "&"-separated segment that contains it, for
     * example "a=1&column_id=12" gives "12"; returns null when there is none.
     */
    private String getColumnId() {
        if (TextUtils.isEmpty(mxu_params))
            return null;
        String[] params = mxu_params.split("&");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("column_id=")) {
                    return "" + params[i].replace("column_id=", "");
                }
            }
        }
        return null;
    }

    /**
     * Back is allowed unless the header is a slider showing an item other than the first one.
     */
    public boolean canGoBack() {
        View mHeaderView = smartRecycleViewLayout.getHeaderView();
        if (mHeaderView == null || !(mHeaderView instanceof SliderImageViewBase)
                || ((SliderImageViewBase) mHeaderView).getCurrentPos() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void goBack() {
    }


    private void loadSubTag() {
        // Builds the sub-column URL from fid and the encoded column name; when column_name is
        // null, concatenation writes the text "null".
        String subUrl = ConfigureUtils.getUrl(api_data, "column_url", null);
        subUrl += "&fid=" + column_id + "&name=" + (column_name == null ? null : EncodeUtils.urlEncode(column_name));
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(subUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> mTags = JsonUtil.getTagBeanList(response);
                // Each tag becomes a TabData labeled with its name and handed to the layout as
                // sub-tabs; with no tags a plain refresh runs instead.
                if (mTags != null && mTags.size() != 0) {
                    List<TabData> tabDatas = new ArrayList<>();
                    for (int i = 0; i < mTags.size(); i++) {
                        tabDatas.add(new TabData(mTags.get(i).getName(), mTags.get(i)));
                    }
                    smartRecycleViewLayout.setSubTagDatas(tabDatas);
                } else
                    onLoadMore(smartRecycleViewLayout, true);

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadMore(smartRecycleViewLayout, true);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from EventUtil when detached, so events stop reaching this fragment.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Last known favorite state: taken from the bundle, then updated by the favorite callbacks.
     */
    private boolean isFavor;

    /**
     * 收藏
     */
    protected void onStoreAction(Bundle bundle) {
        // Reads the item's fields from the share event bundle, and missing strings default to "".
        String id = bundle.getString("id", "");
        String moduleId = bundle.getString("module_id", "");
        String title = bundle.getString("title", "");
        String pic1 = bundle.getString("pic1", "");
        String comment_count = bundle.getString("comment_count", "");
        isFavor = bundle.getBoolean("share_is_favor");
        // Cloud path: moduleId fills the app, module and module-id fields, and the title doubles
        // as the brief.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            FavorBean bean = new FavorBean();
            bean.setApp_uniqueid(moduleId);
            bean.setMod_uniqueid(moduleId);
            bean.setContent_id(id);
            bean.setTitle(title);
            IndexPicBean indexpic = new IndexPicBean();
            indexpic.setUrl(pic1);
            bean.setIndexpic(indexpic);
            bean.setModule_id(moduleId);
            bean.setContent_url(bundle.getString("content_url", ""));
            bean.setBrief(title);
            // The first listener's callbacks report adding, record the "shoucang" event and set
            // isFavor true; the second's report removal and set it false.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, bean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String msg) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success,0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);

                }
            }, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String msg) {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail,  0);
                }
            });
        } else {
            // Local path: the favorite is stored in fdb only when a title is present, with
            // comment_count defaulting to "0".
            Map<String, String> favorite = new HashMap<String, String>();
            favorite.put("id", id);
            favorite.put("module_id", moduleId);
            if (!TextUtils.isEmpty(title)) {
                favorite.put("title", title);
                favorite.put("pic1", pic1);
                if (TextUtils.isEmpty(comment_count)) {
                    comment_count = "0";
                }
                favorite.put("comment_count", comment_count);
                FavoriteUtil.handlerFavor(isFavor, fdb, favorite, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success,0);
                    }
                });
            } else {

                // An empty title shows the add-failure toast and leaves storage unchanged.
                CustomToast.showToast(mActivity, R.string.add_favor_fail,0);
            }
        }
    }

}
