/*
 * Builds a two-level list container screen: a scrollable index list on top and a tabbed column
 * pager below inside a CustomPageScroll, with pull-to-refresh, an action bar that fades in on
 * scroll, inline and VR video players, and a floating ad. Startup runs in getContentView: module
 * config is read, views are built, then loadPageDatas shows cached index items, requests fresh
 * ones, and on either outcome loads the column navigator. showDataView reveals content only after
 * both isIndexLoaded and isMorePageLoaded are set. Orientation changes, lifecycle calls and bus
 * events toggle the action bar, the tab bar, padding and the players through shared fields such as
 * isLand, videoFull and openColumn.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ListContainer2ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ListContainerApi;
import com.zenbefen.android.factory.list.recycler.VRPlayerOfRecyclerView;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listcontainer2.CustomPageScroll;
import com.zenbefen.android.factory.listcontainer2.CustomRecyclerView;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.listcontainer2.VRCilckListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.OnRefreshListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DailyDialogUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ListContainerAdUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartTwoLevelHeader;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ModListContainerStyle2Fragment extends BaseSimpleFragment {

    private LinearLayout navActionListBack;
    private ModListContainerPagerView pagerView;
    private ImageView navRight2UserView;
    private LinearLayout navRight2jifenLayout;
    private TextView navRight2JifenCount;
    private CircleImageView navRightUserView;
    /**
     * Columns as shown in the tab bar, possibly reordered by sortUtil; indexes from the pager and
     * tab callbacks are resolved against this list.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Columns as parsed from the navigator response, kept unsorted and given to the pager through
     * setNetList; built from a second parse so it is not the same list object as tag_list.
     */
    private ArrayList<TagBean> net_list;
    private CustomPageScroll scrollLayout;
    private CustomRecyclerView indexPageList;
    private ListContainer2ListAdapter indexListAdapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout root;

    private TagBean currentBean;
    /**
     * -1 means no pending tab selection; setTagsToView applies any other value to the pager once
     * and resets it to -1.
     */
    private int currentIndex = -1;

    /**
     * openColumnSort starts at 0 and is replaced from config in initModuleData; openColumn starts
     * at 1 and is set to 0 when setTagsToView turns the tab bar off, so the orientation handlers
     * only re-enable the tab bar while it is 1.
     */
    private int openColumnSort, openColumn = 1;
    private int listBackground;
    private ActionbarSearchLayout actionbarSearch;
    private String subscribeSign;
    /**
     * Pixel height of the top slider area; scroll positions below it count as "slide visible" and
     * it bounds the action bar fade in gradientActionBar.
     */
    private int slideHeight;
    private ViewGroup parent;
    private IColumnSortUtil sortUtil;

    private String navigate_right_2_action;
    private boolean hiddenRightUserCenter, hiddenLeftLogo;
    private String navigate_left_action;
    /**
     * Filled from the clicked view's tag in imgListener and read again by onVideoLandScape when
     * the fullscreen event arrives.
     */
    private ListVideoBean listVideoBean;//全屏要播放的信息
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VRPlayerOfRecyclerView vrPlayerOfRecyclerView;

    /**
     * The clicked video view, kept so that onVideoLandScape can float the player from its
     * position.
     */
    private View videoRoot;
    private String showJifenModuleSign;
    /**
     * Runs the delayed showDataView calls posted by showInPagerView; onDestroy clears all its
     * pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Index in tag_list of the first column whose link contains "localColumn=1"; stays 0 when no
     * column matches and is the target of the "changetabTolocal" event.
     */
    protected int localPosition = 0;
    /**
     * When true the content is drawn under a transparent action bar that fades in as the page
     * scrolls.
     */
    private boolean isLoadOnTop;
    private int menuHeight;
    private boolean isLand;
    protected SmartTwoLevelHeader smartTwoLevelHeader;
    private int refreshHeaderHeight;
    private SmartRecyclerViewExtendBaseHeader refreshHeader;

    /**
     * The two load flags are set by the index request and the navigator callbacks; showDataView
     * waits until both are true before choosing between content and the failure view.
     */
    private boolean isIndexLoaded = false;
    private boolean isMorePageLoaded = false;

    /**
     * Set only while the VR player is in landscape; while true the scroll listener returns at
     * once, so scrolling does not change refresh, tabs or player position.
     */
    private boolean videoFull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the unregister at the end of onDestroy, so bus events reach
        // onEventMainThread for the whole fragment lifetime.
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This FrameLayout is added to layout_4 and later passed to the list and VR players
        // through setParams, giving them a container to float the playing video in.
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParams);
        layout_4.addView(parent);
        return layout_4;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Order matters: initModuleData must run before initViews because listBackground and
        // slideHeight are used there, and initViews must run before setlistener and loadPageDatas,
        // which use pagerView and indexListAdapter.
        mContentView = inflater.inflate(R.layout.list_container2_layout, null);
        initBaseViews(mContentView);
        initModuleData();
        if (hide_actionBar)
            Util.setVisibility(actionBar, View.GONE);
        showProgressView(false, scrollLayout);
        initViews();
        checkDensity();
        if (getArguments() != null) {
            // Bottom padding keeps content above the bottom menu; when no height is passed and the
            // module is not the "more" module, the configured actual menu height is used, falling
            // back to the plain menu height and then to 0.
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
            if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
                menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
        // Created before setlistener and loadPageDatas because initNavigator uses it to sort the
        // columns once the navigator data arrives.
        sortUtil = new ColumnSortUtil(fdb, sign);
        setlistener();
        loadPageDatas();
        // Ad and daily dialog loading start right after the page data request and do not wait for
        // it.
        loadAdData2View();
        DailyDialogUtil.getInstance(mContext).showDailyDialog(module_data);
        return mContentView;
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.list_container2_refresh_layout);
        initRefreshLayout();

        scrollLayout = (CustomPageScroll) mContentView.findViewById(R.id.list_container2_slide_layout);
        root = (RelativeLayout) mContentView.findViewById(R.id.root);
        indexPageList = (CustomRecyclerView) mContentView.findViewById(R.id.list_container2_index_layout);
        LinearLayout moreLayout = (LinearLayout) mContentView.findViewById(R.id.list_container2_more_layout);
        // listBackground is already set here because initModuleData ran earlier in getContentView.
        indexPageList.setBackgroundColor(listBackground);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        indexPageList.setLayoutManager(layoutManager);
        indexListAdapter = new ListContainer2ListAdapter(mContext, module_data, sign);
        indexListAdapter.setVideoPlayListener(imgListener);
        indexListAdapter.setVRPlayListener(imgVRListener);
        indexPageList.setAdapter(indexListAdapter);

        //pagerView
        pagerView = new ModListContainerPagerView(mActivity, module_data, null, getChildFragmentManager(), fdb);
        // The tab sort callback (listener) and the dynamic change index must be set before the
        // navigator data fills the pager.
        pagerView.setTabListener(listener);
        pagerView.setDynamicChangeTabIndex(index);
        moreLayout.addView(pagerView);

        scrollLayout.setOnScrollChangeListener(new CustomPageScroll.OnScrollChangeListener() {
            @Override
            public void onScrollChange(CustomPageScroll v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While a VR video is in landscape fullscreen, scroll events are ignored so the
                // layout stays as onConfigurationChanged set it.
                if (videoFull) {
                    return;
                }
                scrollLayout.setForbidScoll(false);
                // Pull-to-refresh is enabled only at the very top, so a pull gesture in mid page
                // scrolls instead of refreshing.
                refreshLayout.setEnableRefresh(v.getScrollY() == 0 ? true : false);
                // The visibility flag is also read by the CHANGE_ACTIONBAR_COLOR event handler,
                // which only recolors the action bar while the slider is still on screen.
                if (v.getScrollY() < slideHeight) {
                    slide_is_visible = true;
                    EventUtil.getInstance().post("SLIDE_IS_VISIBLE", true);
                } else {
                    slide_is_visible = false;
                    EventUtil.getInstance().post("SLIDE_IS_VISIBLE", false);
                }

                if (isLoadOnTop) {
                    //沉浸式效果下虚化actionbar
                    gradientActionBar(v.getScrollY());
                }
                // Once the index page is scrolled away the back button appears and the column
                // pager may swipe; reopening the index page through that button turns paging off
                // again.
                navActionListBack.setVisibility(scrollLayout.isIndexPageClosed() ? View.VISIBLE : View.GONE);
                pagerView.setCanScroll(scrollLayout.isIndexPageClosed());

                if (vrPlayerOfRecyclerView != null) {
                    // dy is the scroll delta since the last event; the floating VR player moves by
                    // it and is torn down once it travels past the action bar and status bar
                    // above, or below the visible area above the menu.
                    int dy = scrollY - oldScrollY;
                    vrPlayerOfRecyclerView.startMoveFloatContainer(dy);
                    int upExitY = vrPlayerOfRecyclerView.getScrolledY() - actionBar.getActionBarHeight() - barHeight;
                    // Space left under the player; e.g. HEIGHT 1920, WIDTH 1080, scrolled Y 800,
                    // menuHeight 100 gives 1920-800-100-540 = 480, so downExitY is -480 and the
                    // player is destroyed once its moved Y reaches -480 or less.
                    int height = Variable.HEIGHT - vrPlayerOfRecyclerView.getScrolledY() - menuHeight - (int)(Variable.WIDTH * 0.5);
                    int downExitY = - height;
                    if (dy > 0 && vrPlayerOfRecyclerView.getMovedY() >= upExitY) {
                        //向上滚动
                        vrPlayerOfRecyclerView.onDestroy();
                    } else if (downExitY >= vrPlayerOfRecyclerView.getMovedY()) {
                        //向下滚动
                        vrPlayerOfRecyclerView.onDestroy();
                    }
                }
                EventUtil.getInstance().post("SCROLL_CHANGE", null);
            }
        });

        // An empty or zero config value falls back to "5", so the pager keeps five pages on each
        // side of the current one in memory.
        String offscreenPageLimit = ConfigureUtils.getMultiValue(module_data, "attrs/offscreenPageLimit", "");
        if (Util.isEmpty(offscreenPageLimit) || ConvertUtils.toInt(offscreenPageLimit) == 0) {
            offscreenPageLimit = "5";
        }
        pagerView.getViewPager().setOffscreenPageLimit(ConvertUtils.toInt(offscreenPageLimit));
    }

    /**
     * Action Bar 渐变处理
     *
     * @param scrollY
     */
    private void gradientActionBar(int scrollY) {
        // The first half fades the action bar background from transparent to opaque over the last
        // 30% of the slider height; e.g. slideHeight 400 gives start 280, end 400, offset 120, and
        // scrollY 340 gives (340-280)/120 = 0.5, alpha 127.
        int alpha;
        float r = 0.7f;
        float startScrollY = slideHeight * r;
        float endScrollY = slideHeight;
        float offset = (endScrollY - startScrollY);
        float alphaScrollY = scrollY;
        float alphaTmp = 0;
        if (alphaScrollY <= startScrollY) {
            alphaTmp = 0;
        } else if (alphaScrollY > startScrollY && scrollY <= endScrollY) {
            alphaTmp = (alphaScrollY - startScrollY) / offset;
        } else if (scrollY > endScrollY) {
            alphaTmp = 1;
        }
        alpha = (int) (alphaTmp * 255);

        actionBar.getBackground().setAlpha(alpha);

        // This local shadows the field and uses the scroll layout's scroll height; the pager gets
        // top padding equal to how far the scroll has entered the last action-bar-height stretch,
        // e.g. height 600, bar 100, scrollY 550 gives padding 50, so the tabs slide under the bar
        // gradually.
        int slideHeight = scrollLayout.getScrollHeight();
        int startScroll = slideHeight - getActionBarHeight();
        int endScroll = slideHeight;
        int actionBarHei = 0;
        if (scrollY >= endScroll) {
            actionBarHei = getActionBarHeight();
        } else if (scrollY > startScroll) {
            actionBarHei = scrollY - startScroll;
        } else {
            actionBarHei = 0;
        }
        // In landscape no padding is added because the action bar is hidden there.
        pagerView.setPadding(0, isLand ? 0 : actionBarHei, 0, 0);
    }

    private void initRefreshLayout() {
        refreshLayout.setDragRate(1f);
        refreshLayout.setReboundInterpolator(new LinearInterpolator());
        // Only pull-down refresh is used; load-more is handled inside the pager pages.
        refreshLayout.setEnableLoadMore(false);

        // Two-level mode is turned off, so the wrapper only hosts one of the styled headers chosen
        // below.
        smartTwoLevelHeader = new SmartTwoLevelHeader(mContext);
        smartTwoLevelHeader.setEnableTwoLevel(false);
        smartTwoLevelHeader.setMaxRage(2.5f);
        // The global refresh style picks the header and its height: "0" uses style 1 at 80dp, "1"
        // and "2" use style 2 at 50dp, "3" uses style 3 at 55dp; any other value leaves
        // refreshHeader and its height unset.
        switch (Variable.HGRefreshStyle) {
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80f);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(mContext, refreshHeaderHeight);
                break;
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(50f);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(mContext, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55f);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(mContext, refreshHeaderHeight);
                break;
            default:
                break;
        }
        smartTwoLevelHeader.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshHeader(smartTwoLevelHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the index and, through its callbacks, the navigator;
                // showDataView ends the refresh animation.
                loadPageDatas();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pagerView != null) {
            // The pager forwards the hidden state to its pages.
            pagerView.notifyOnHiddenChanged(hidden);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // With isLoadOnTop the bar starts fully transparent; gradientActionBar raises its alpha as
        // the page scrolls.
        if (isLoadOnTop) {
            actionBar.setHide_actionBar(true);
            actionBar.getBackground().setAlpha(0);
        }
        int width = 0;
        if (!hiddenLeftLogo) {
            ImageView iconLogo = new ImageView(mContext);
            iconLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ThemeUtil.setImageResource(iconLogo, R.drawable.listcontainer2_icon_logo);
            // The logo width comes from the drawable's pixel width, clamped to at least 44dip and
            // at most a quarter of the screen width, e.g. 1080 wide gives at most 270.
            width = getPictureSize();
            if (width < Util.toDip(44)) {
                width = Util.toDip(44);
            } else if (width > Variable.WIDTH / 4) {
                width = Variable.WIDTH / 4;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = Util.toDip(15);
            layoutParams.rightMargin = Util.toDip(10);
            iconLogo.setLayoutParams(layoutParams);
            actionBar.setBackView(iconLogo);
            iconLogo.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (!TextUtils.isEmpty(navigate_left_action)) {
                        Go2Util.goTo(mContext, navigate_left_action, "", "", null);
                    }
                }
            });
        }
        // The right-hand layout takes the rest of the width after the logo plus 25dip of margins;
        // with the logo hidden, width is 0 and only the 25dip is reserved.
        addNavRightLayout(width + Util.dip2px(25));
    }

    private void checkDensity() {
        // Height over width is compared with 16:9 (1920/1080 = 1.7778); e.g. a 2160x1080 screen
        // gives 2.0 and selects the taller guide image set.
        float density = Variable.HEIGHT * 1.0F / Variable.WIDTH;
        if (density > 1.7777778F)
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_2160_list_container2");
        else
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_list_container2");
    }

    private int getPictureSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder reads only the image header and fills
        // outWidth/outHeight without allocating pixels, so the width is read from options rather
        // than from the returned bitmap.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.listcontainer2_icon_logo, options);
        if (bitmap == null) {
            LogUtil.e("通过options获取到的bitmap为空 ===");
        }
        return options.outWidth;
    }


    private void setlistener() {
        if (mFailureRetryText != null)
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Retry shows the progress view again and reloads only the navigator, not the
                    // index list.
                    showProgressView(false, scrollLayout);
                    initLocalNavigator();
                }
            });

        pagerView.setOnColumnBarPageSelectedListener(new ModListContainerPagerView.OnColumnBarPageSelectedListener() {
            @Override
            public void columnBarPageSelected(TagBean bean) {
                // The selected column is stored on each page change; setlistener must run after
                // initViews because pagerView is created there.
                currentBean = bean;
            }
        });
    }

    private void initModuleData() {
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        listBackground = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        // The configured slider height is scaled by parseSize320, then replaced by screen width
        // times the slider aspect ratio unless the ratio is empty or "0"; e.g. width 1080 and
        // default 0.563 give 608.
        slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(ratio));
        }
        navigate_right_2_action = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_2_action", "");
        navigate_left_action = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", "");
        // Both hide flags are true only when the config value converts to true; an empty value
        // uses ConvertUtils' default.
        hiddenRightUserCenter = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenRightUserCenter", ""));
        hiddenLeftLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenLeftLogo", ""));
        showJifenModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/showJifenModuleSign", "");
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // isLoadOnTop is read here, with the rest of the module data loading, so it is set for
        // initActionBar and isBelowActionBar.
        isLoadOnTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isLoadOnTop", ""));
    }

    @Override
    protected boolean isBelowActionBar() {
        // Content sits below the action bar unless isLoadOnTop asks for the immersive layout where
        // it is drawn underneath.
        return isLoadOnTop ? false : true;
    }

    private void initLocalNavigator() {
        // Resolves an optional location-based column first, then builds the navigator with it; the
        // local tag may be null.
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });
    }

    private void initNavigator(final TagBean localTag) {
        // Without a column bar component the navigator is not loaded and isMorePageLoaded stays
        // false, so showDataView never leaves the loading state through this path.
        if (pagerView.getCompColumnBarBase() == null) {
            return;
        }
        pagerView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
            @Override
            public void success(NavBean bean, String json) {
                if (bean == null) {
                    // Parsing twice gives two separate lists, so sorting or changing tag_list
                    // later leaves net_list unchanged.
                    tag_list = JsonUtil.getTagBeanList(json);
                    net_list = JsonUtil.getTagBeanList(json);
                } else {
                    tag_list = JsonUtil.convertNavList2TagList(bean);
                    net_list = JsonUtil.convertNavList2TagList(bean);
                }

                if (localTag != null) {
                    tag_list.add(localTag);
                    // The pager list gets a clone so the two lists do not share the same local
                    // TagBean object.
                    net_list.add(localTag.clone());
                }

                pagerView.setNetList(net_list);
                // Only tag_list is sorted, by the configured sort mode and the subscribe sign,
                // before it is pushed to the tab bar.
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, null, subscribeSign);
                setTagsToView();
                showInPagerView(false, false);
                // Both the success and error paths set this flag; the error path calls
                // showDataView directly while success reaches it through showInPagerView's delayed
                // call.
                isMorePageLoaded = true;
            }

            @Override
            public void error() {
                isMorePageLoaded = true;
                showDataView();
            }
        });

    }

    private void setTagsToView() {
        // A null list is treated as empty.
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        // No columns: a single tab is made from the module's own name and column_id, and the tab
        // bar is disabled both in module_data and on the pager so the page shows like a plain
        // list.
        if (tag_list.size() == 0) {
            openColumn = 0;
            TagBean bean = new TagBean();
            bean.setName(module_data.get("name"));
            bean.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            pagerView.enableTabBar(false);
            tag_list.add(bean);
        }
        // A single column with sorting off also hides the tab bar, since there is nothing to
        // switch to.
        if (tag_list.size() == 1 && openColumnSort == 0) {
            openColumn = 0;
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            pagerView.enableTabBar(false);
        }

        if (currentIndex != -1) {
            pagerView.setIndex(currentIndex);
            currentIndex = -1;
        }
        pagerView.setTabList(tag_list);
        dynamicChangeTab();

        // Finds the first column marked with "localColumn=1"; if none is found localPosition keeps
        // its previous value.
        for (int i = 0; i < tag_list.size(); i++) {
            if (!Util.isEmpty(tag_list.get(i).getLinkUrl()) && tag_list.get(i).getLinkUrl().contains("localColumn=1")) {
                localPosition = i;
                break;
            }
        }
    }

    private void showDataView() {
        // Runs only once both requests have finished; content is shown if either the index list
        // has items or at least one column exists, otherwise the failure view appears.
        if (isIndexLoaded && isMorePageLoaded) {
            boolean contentViewVisible = false;
            boolean moreViewVisibler = false;
            if (indexListAdapter.getAdapterItemCount() == 0) {
                indexPageList.setVisibility(View.GONE);
            } else {
                indexPageList.setVisibility(View.VISIBLE);
                contentViewVisible = true;
            }

            if (tag_list != null && tag_list.size() > 0) {
                moreViewVisibler = true;
            }
            if (moreViewVisibler || contentViewVisible) {
                showContentView(false, scrollLayout);
            } else {
                showLoadingFailureContainer(false, scrollLayout);
            }
        }
        // The refresh animation is finished on every call, even while the other request is still
        // pending.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    private void showInPagerView(boolean forceLoad, boolean isSmooth) {
        pagerView.show(forceLoad, isSmooth);
        // The 100 ms delay lets the pager build its pages before showDataView checks visibility;
        // onDestroy removes this callback if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDataView();
            }
        }, 100);
    }


    private void loadPageDatas() {
        // Cached JSON for the same url is shown first for an instant list, then replaced by the
        // network result; an empty or unparseable response clears the list.
        final String url = ConfigureUtils.getUrl(api_data, "home_page");
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            String json = dbListBean.getData();
            ArrayList<ListContainer2ItemBean> itemBeans = ListContainer2DataUtil.getIndexItemList(mContext, json);
            if (itemBeans != null && itemBeans.size() > 0) {
                indexListAdapter.clearData();
                indexListAdapter.appendData(itemBeans);
            } else {
                indexListAdapter.clearData();
            }
            indexListAdapter.notifyDataSetChanged();
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The navigator is loaded after the index request ends, on both success and
                // failure, so the two load flags are set in that order.
                initLocalNavigator();
                // The fresh JSON is stored under the request url so the next cold start can show
                // it from the cache.
                Util.save(fdb, DBListBean.class, json, url);
                ArrayList<ListContainer2ItemBean> itemBeans = ListContainer2DataUtil.getIndexItemList(mContext, json);
                if (itemBeans != null && itemBeans.size() > 0) {
                    indexListAdapter.clearData();
                    indexListAdapter.appendData(itemBeans);
                } else {
                    indexListAdapter.clearData();
                }
                indexListAdapter.notifyDataSetChanged();
                isIndexLoaded = true;
                showDataView();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                initLocalNavigator();
                // 加载失败
                isIndexLoaded = true;
                showDataView();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the user's view tears down the inline list video.
        if (!isVisibleToUser && listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerView != null) {
            pagerView.onResume();
        }
        showJifenLayout();
        if (pagerView != null && pagerView.getCompColumnBarBase() != null) {
            // The sort logo is refreshed on resume since the column order may have changed on
            // another screen.
            pagerView.getCompColumnBarBase().refreshSortLogo();
        }

        // With a user token the avatar is loaded, otherwise the default user icon is set; nothing
        // is changed when the user center is hidden.
        if (!hiddenRightUserCenter) {
            if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, navRightUserView, R.drawable.listcontainer2_icon_user);
            } else {
                ThemeUtil.setImageResource(navRightUserView, R.drawable.listcontainer2_icon_user);
            }
        }
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    private void addNavRightLayout(int width) {
        // Builds the search box, contribute button, points badge, user icon and back-to-index
        // button, then puts them into the action bar as one menu item.
        LinearLayout navRightLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_container2_navright_layout, null);
        LinearLayout searchLayout = (LinearLayout) navRightLayout.findViewById(R.id.listcontainer2_nav_search);
        actionbarSearch = new ActionbarSearchLayout(mContext);
        actionbarSearch.setModuleData(module_data);
        actionbarSearch.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", actionbarSearch.getLink(), "", actionbarSearch.getParamBundle());
            }
        });
        searchLayout.addView(actionbarSearch, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //投稿
        navRight2UserView = (ImageView) navRightLayout.findViewById(R.id.listcontainer2_contribute);
        // The contribute button appears only when a right-2 action is configured, and clicking it
        // opens that action.
        if (!TextUtils.isEmpty(navigate_right_2_action)) {
            ThemeUtil.setImageResource(navRight2UserView, R.drawable.listcontainer2_contribute_icon);
            navRight2UserView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, navigate_right_2_action, "", "", null);
                }
            });
            Util.setVisibility(navRight2UserView, View.VISIBLE);
        } else {
            Util.setVisibility(navRight2UserView, View.GONE);
        }

        //积分
        navRight2jifenLayout = (LinearLayout) navRightLayout.findViewById(R.id.listcontainer2_nav_jifen_layout);
        navRight2JifenCount = (TextView) navRightLayout.findViewById(R.id.listcontainer2_nav_jifen_count);
        navRight2jifenLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, showJifenModuleSign, "", "", null);
            }
        });
        // Called once here to set the initial state; onResume calls it again so the count follows
        // login changes.
        showJifenLayout();

        //用户中心
        navRightUserView = (CircleImageView) navRightLayout.findViewById(R.id.listcontainer2_nav_user);
        ThemeUtil.setImageResource(navRightUserView, R.drawable.listcontainer2_icon_user);
        // When the user center is hidden, the contribute button, if visible, gets a 10dp end
        // margin so it does not sit at the bar edge.
        if (!hiddenRightUserCenter) {
            navRightUserView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The icon opens the user center for logged-in users and the login screen
                    // otherwise.
                    if (MemberManager.isUserLogin()) {
                        Go2Util.goUserCenterActivity(mContext, sign);
                    } else {
                        Go2Util.goLoginActivity(mContext, sign);
                    }
                }
            });
            Util.setVisibility(navRightUserView, View.VISIBLE);
        } else {
            Util.setVisibility(navRightUserView, View.GONE);
            if (navRight2UserView != null && navRight2UserView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams navRight2UserParams = (LinearLayout.LayoutParams) navRight2UserView.getLayoutParams();
                navRight2UserParams.setMarginEnd(SizeUtils.dp2px(10));
                navRight2UserView.setLayoutParams(navRight2UserParams);
            }
        }

        //退回
        navActionListBack = (LinearLayout) navRightLayout.findViewById(R.id.listcontainer2_back_layout);
        navActionListBack.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Scrolls back to the index page and stops the pager from swiping, matching the
                // state the scroll listener sets when the index page is open.
                scrollLayout.openIndexPage();
                if (pagerView != null) {
                    pagerView.setCanScroll(false);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Variable.WIDTH - width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        navRightLayout.setLayoutParams(layoutParams);
        // Existing right views are removed first so a repeated initActionBar does not stack
        // duplicate layouts.
        actionBar.removeAllRightView();
        actionBar.addMenu(3021, navRightLayout);
    }

    private void showJifenLayout() {
        // The badge shows only when a points module sign is configured and a user token exists.
        if (!TextUtils.isEmpty(showJifenModuleSign) && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setText(navRight2JifenCount, getJifenCount());
            Util.setVisibility(navRight2jifenLayout, View.VISIBLE);
        } else {
            Util.setVisibility(navRight2jifenLayout, View.GONE);
        }
    }

    private String getJifenCount() {
        // Values above 10000 are divided by 10000, rounded half up to one decimal and given the
        // ten-thousand unit character; e.g. 25000 gives "2.5", 12345 gives "1.2", while 10000
        // itself returns the raw string.
        double d = ConvertUtils.toDouble(Variable.GOLD_OR_JIFEN);
        if (d > 10000) {
            BigDecimal bigDecimal2 = new BigDecimal(ConvertUtils.toString(d / 10000));
            return bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
        } else {
            return Variable.GOLD_OR_JIFEN;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are released and the bus is told before the handler is cleared and the
        // fragment unregisters.
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        if (vrPlayerOfRecyclerView != null) {
            vrPlayerOfRecyclerView.onDestroy();
        }
        EventUtil.getInstance().post("VIDEO_PLAYER_ON_DESTROY", null);
        EventUtil.getInstance().post("LISTCONTAINER2_ON_DESTORY", null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventUtil.getInstance().unregister(this);
    }


    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // A non-empty "change_position" is parsed as a tab index directly; otherwise "column_id"
        // is matched against tag_list ids and the first match is selected.
        if (!TextUtils.isEmpty(bundle.getString("change_position", ""))) {
            String dynamicChangeTabIndex = bundle.getString("change_position", "");
            int dynamicChangeTabId = Integer.parseInt(dynamicChangeTabIndex);
            pagerView.setCurrentIndex(dynamicChangeTabId);
        } else {
            String columnid = bundle.getString("column_id");
            if (!TextUtils.isEmpty(columnid) && tag_list != null) {
                int size = tag_list.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(columnid, tag_list.get(i).getId())) {
                        pagerView.setCurrentIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 动态设置栏目位置
     *
     * @param unit
     */
    @Override
    protected void dynamicChangeTabWithBundle(Bundle unit) {
        super.dynamicChangeTabWithBundle(unit);
        if (pagerView != null) {
            // -1 is the missing-key default, so the pager is left alone when no position is
            // supplied.
            int index = unit.getInt("selectedPosition", -1);
            if (index != -1) {
                pagerView.setCurrentIndex(index);
            }
        }
    }

    /**
     * 处理返回操作
     */
    @Override
    public void goBack() {
        // Back is passed to the base class only when the first tab is selected; on other tabs this
        // method does nothing.
        if (pagerView.getCurrentIndex() == 0) {
            super.goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerView != null) {
            pagerView.onPause();
        }
        // In portrait the VR and list players are destroyed on pause; in landscape they are only
        // paused so fullscreen playback can resume.
        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (vrPlayerOfRecyclerView != null) {
                vrPlayerOfRecyclerView.onDestroy();
            }
        } else {
            if (vrPlayerOfRecyclerView != null) {
                vrPlayerOfRecyclerView.onPause();
            }
        }
        EventUtil.getInstance().post("VIDEO_PLAYER_ON_PAUSE", null);

        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same orientation rule as onPause: portrait destroys the players, landscape stops the
        // list player and pauses the VR player.
        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onStop();
            }
        }
        if (mContext != null && mContext.getResources() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (vrPlayerOfRecyclerView != null) {
                vrPlayerOfRecyclerView.onDestroy();
            }
        } else {
            if (vrPlayerOfRecyclerView != null) {
                vrPlayerOfRecyclerView.onPause();
            }
        }
        EventUtil.getInstance().post("VIDEO_PLAYER_ON_STOP", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation handling here applies only while a VR player exists; the inline list player
        // is switched through bus events instead.
        if (vrPlayerOfRecyclerView == null) {
            return;
        }

        // Landscape: scrolling and paging are locked, padding and the action bar are removed, and
        // the tab bar is hidden if it was in use, so the VR video can fill the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
            videoFull = true;
            scrollLayout.setForbidScoll(true);
            vrPlayerOfRecyclerView.updateLandScapeVideo();
            mContentView.setPadding(0, 0, 0, 0);
            actionBar.setHide_actionBar(true);
            Util.setVisibility(actionBar, View.GONE);
            if (openColumn == 1) {
                pagerView.enableTabBar(false);
            }
            pagerView.setCanScroll(false);
            EventUtil.getInstance().post("VIDEO_PLAYER_CONFIGURE_CHANGED", Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLand = false;
            videoFull = false;
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
            // Scrolling stays forbidden here; the scroll listener clears the flag on the next
            // scroll event now that videoFull is false.
            scrollLayout.setForbidScoll(true);
            vrPlayerOfRecyclerView.updatePortraitVideo();
            // The action bar comes back only if the column bar reports it should be visible.
            if (pagerView.getCompColumnBarBase() != null && pagerView.getCompColumnBarBase().getActionBarVisibility()) {
                Util.setVisibility(actionBar, View.VISIBLE);
            } else {
                actionBar.setHide_actionBar(false);
                Util.setVisibility(actionBar, View.GONE);
            }
            if (openColumn == 1) {
                pagerView.enableTabBar(true);
            }
            pagerView.setCanScroll(true);
            EventUtil.getInstance().post("VIDEO_PLAYER_CONFIGURE_CHANGED", Configuration.ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (eventBean == null)
            return;

        // Permission failure or login success reloads the index and navigator, since the content
        // may depend on the user.
        switch (eventBean.action) {
            case "AUTHORITY_PRMS_FAIL":
            case "AUTHORITY_LOGIN_SUCCESS":
                loadPageDatas();
                break;
        }

        if (EventUtil.isEvent(eventBean, "video_play_sign", "video_play_action") ||
                EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            // An object value of 2 takes the landscape branch; any other value restores the
            // portrait layout and destroys the inline player.
            if ((int) eventBean.object == 2) {
                isLand = true;
                mContentView.setPadding(0, 0, 0, 0);
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    pagerView.enableTabBar(false);
                }
                pagerView.setCanScroll(false);
            } else {
                //退出横屏恢复正常
                onVideoPortrait();
                isLand = false;
                mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
                if (pagerView.getCompColumnBarBase() != null && pagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else {
                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.GONE);
                }
                if (openColumn == 1) {
                    pagerView.enableTabBar(true);
                }
                pagerView.setCanScroll(true);
            }
        } else if (EventUtil.isEvent(eventBean, "ListContainer2_MAIN_PLAYER_EVENT", "ListContainer2_MAIN_PLAYER_EVENT")) {
            // Opens the last clicked list video in landscape using listVideoBean and videoRoot
            // stored by imgListener.
            onVideoLandScape();
            //列表点击全屏
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // 如果分类顶部展开的话，关闭退出
            pagerView.getCompColumnBarBase().closeColumnSort();
        } else if (EventUtil.isEvent(eventBean, "", "changetabTolocal")) {
            pagerView.setCurrentIndex(localPosition);
        } else if (EventUtil.isEvent(eventBean, sign, "listContainer2ChangeColumnTab")) {
            String columnid = (String) eventBean.object;
            // Selects the tab whose id equals the event's column id: the index page closes, the
            // index is set, tags are re-applied and the pager is forced to reload; with no match
            // nothing changes.
            for (int i = 0; tag_list != null && i < tag_list.size(); i++) {
                if (TextUtils.equals(columnid, tag_list.get(i).getId())) {
                    scrollLayout.closeIndexPage();
                    pagerView.setIndex(i);
                    setTagsToView();
                    showInPagerView(true, false);
                    break;
                }
            }
        } else if (EventUtil.isEvent(eventBean, sign, Constants.CHANGE_ACTIONBAR_COLOR)) {
            // Color changes from the slider are ignored once it has scrolled out of view.
            if (!slide_is_visible) {
                return;
            }
            actionBar.setBackgroundColor((int) eventBean.object);
            actionBar.setDividerColor((int) eventBean.object);
        } else if (EventUtil.isEvent(eventBean, "", "action_choice_module_callback")) {
            indexListAdapter.notifyDataSetChanged();
        }
    }

    private void onVideoLandScape() {
        if (listVideoPlayer != null) {
            // The player is attached to the fragment's container, fed the saved play info and
            // resume position, floated from the clicked view, then sent a landscape configuration
            // to enter fullscreen.
            listVideoPlayer.setParams(parent, (LinearLayoutManager) indexPageList.getLayoutManager());
            listVideoPlayer.setFragmentParent(tintManager, layout_4);
            listVideoPlayer.setPlayInfo(listVideoBean, sign);
            if (listVideoBean.getPlayPogress() > 0) {
                listVideoPlayer.setPlayPosition(listVideoBean.getPlayPogress());
            }
            listVideoPlayer.startMoveFloatContainer(videoRoot, true);
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            listVideoPlayer.onConfigurationChanged(configuration);
        }
    }

    private void onVideoPortrait() {
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
    }


    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // The clicked view carries its ListVideoBean as a tag; an empty URL shows a toast,
            // otherwise one player instance is reused, stopping any earlier playback before it is
            // sized to the view.
            videoRoot = view;
            try {
                listVideoBean = (ListVideoBean) view.getTag();
                if (listVideoBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                } else {
                    if (listVideoPlayer == null) {
                        listVideoPlayer = new VideoPlayerOfRecyclerView();
                    } else {
                        listVideoPlayer.onDestroy();
                    }
                    listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    VRCilckListener imgVRListener = new VRCilckListener() {
        @Override
        public void call(View view) {
            // The clicked view's tag must be a PlayBean; each click releases any previous VR
            // player and builds a new one, floated over the list at the view's position with a
            // close button.
            PlayBean playBean = (PlayBean) view.getTag();
            if (playBean == null) {
                return;
            }
            if (vrPlayerOfRecyclerView != null) {
                vrPlayerOfRecyclerView.release();
            }
            vrPlayerOfRecyclerView = new VRPlayerOfRecyclerView();
            vrPlayerOfRecyclerView.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
            vrPlayerOfRecyclerView.showCloseBackBtn(true);
            vrPlayerOfRecyclerView.setParams(parent, (LinearLayoutManager)indexPageList.getLayoutManager());
            vrPlayerOfRecyclerView.setPlayInfo(playBean, sign);
            vrPlayerOfRecyclerView.startMoveFloatContainer(view, true);
        }
    };

    /**
     * Starts true because the page opens at the top with the slider on screen.
     */
    private boolean slide_is_visible = true;
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> tag_list, int index, boolean isLoadOnDragMoved) {
            // Called by the tab sort view with the new order and selected index; an empty or null
            // list is ignored so the current tabs stay.
            if (tag_list != null && !tag_list.isEmpty()) {
                ModListContainerStyle2Fragment.this.tag_list = tag_list;
                pagerView.setIndex(index);
                setTagsToView();

                // Forces the pager to reload with the new order; the smooth flag follows whether
                // the change came from a drag.
                showInPagerView(true, isLoadOnDragMoved);
            }
        }
    };


    private void loadAdData2View() {
        String request_url = ListContainerApi.getListContainerAdcApi(api_data);
        ListContainerAdUtil.showAdData(mActivity, request_url, module_data, new ListContainerAdUtil.FloatADViewImpl() {
            @Override
            public void showFloatAdView(Object extra) {
                final CustomAdBean bean = (CustomAdBean) extra;
                // Ads without an image are skipped entirely.
                if (TextUtils.isEmpty(bean.getAd_material())) return;
                final View adView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_float_view, null);
                final ImageView img_ad = (ImageView) adView.findViewById(R.id.img_ad);
                ImageView img_close = (ImageView) adView.findViewById(R.id.img_close);
                // The ad is an 85dp square pinned bottom-right with 10dp margins inside the root
                // layout, and the close button removes it from that layout.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(SizeUtils.dp2px(85), SizeUtils.dp2px(85));
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.setMargins(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                root.addView(adView, layoutParams1);
                ImageLoaderUtil.loadingImg(mContext, bean.getAd_material(),
                        img_ad, R.drawable.transparent_pic, SizeUtils.dp2px(76), SizeUtils.dp2px(70));
                img_ad.setVisibility(TextUtils.isEmpty(bean.getAd_material()) ? View.GONE : View.VISIBLE);
                img_ad.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // A click opens the outlink and reports the ad click; ads without an
                        // outlink do nothing on click.
                        if (!Util.isEmpty(bean.getAd_outlink())) {
                            Go2Util.goTo(mContext, null, bean.getAd_outlink(), "", null);
                            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", bean.getAd_title(), bean.getAd_outlink()));
                        }
                    }
                });
                img_close.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        root.removeView(adView);
                    }
                });
            }
        });
    }
}
