/*
 * Shows one subscribable channel as a page with a collapsing header, a blurred backdrop, a
 * subscribe button, an optional column tab bar and a pager of list fragments. Loading runs as a
 * chain: onCreate calls getHeaderData, whose response feeds setData and setHeaderData, which then
 * starts getCustomData, whose response (or error) builds the pager in setViewPager and finally
 * shows the action bar with its "more" menu. Shared fields carry state between steps: hasSubed and
 * subscribing drive the subscribe button and the popup label, and showHeaderType1 picks which of
 * the two header layouts is visible and faded. AppBarLayout offset changes fade the header, toggle
 * pull-to-refresh on the current fragment and show the title once collapsed.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.popupwindow.ModHarvestStyle3MorePop;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestDataConvertUtil;
import com.zenbefen.android.factory.util.HarvestStyle3Constants;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ShortCutUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HarvestNoScrollViewPager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModHarvestStyle3ListActivity extends BaseSimpleActivity implements AppBarLayout.OnOffsetChangedListener, ModHarvestStyle3MorePop.Harvest3MorePopListener {

    /**
     * Channel title from the detail data; shown in the header, as the action bar title once
     * collapsed, and as the shortcut label.
     */
    private String name;
    /**
     * Index picture URL; header image, shortcut icon, and the blur source when no background URL
     * is given.
     */
    private String imgurl;
    private View mHarvest3_list_img_bg_bg;
    private ImageView mHarvest3_list_img_bg;
    private LinearLayout mHarvest3_list_header0_view;
    private RoundedImageView mHarvest3_list_header0_img;
    private TextView mHarvest3_list_header0_title;
    private TextView mHarvest3_list_header0_brief;
    private TextView mHarvest3_list_header0_subscribe;
    private ProgressBar mHarvest3_list_header0_progressbar;
    private RelativeLayout mHarvest3_list_header1_view;
    private RoundedImageView mHarvest3_list_header1_img;
    private TextView mHarvest3_list_header1_title;
    private TextView mHarvest3_list_header1_brief;
    private TextView mHarvest3_list_header1_subscribe_num;
    private TextView mHarvest3_list_header1_subscribe;
    private ProgressBar mHarvest3_list_header1_progressbar;
    private RelativeLayout mHarvest3_list_column_container;
    private AppBarLayout mHarvest3_list_appbarlayout;
    private HarvestNoScrollViewPager mHarvest3_list_viewpager;
    /**
     * Rebuilt by every setViewPager call; onOffsetChanged casts each entry to
     * ModHarvestStyle3ListFragment, so only that type may be added.
     */
    private List<BaseSimpleFragment> fragments = new ArrayList<>();
    protected int index = 0;
    /**
     * 更多菜单
     */
    private final int MENU_MORE = 1001;
    /**
     * Created in initCustomActionBar; showMore reads its screen position, so the menu can only
     * work after setViewPager has run.
     */
    private ImageView topMore;
    /**
     * Created lazily on the first showMore and then reused; setSubscribe updates its label only
     * when it already exists.
     */
    private ModHarvestStyle3MorePop harvest3MorePop;
    /**
     * Assigned only when a header response is valid, so an invalid response leaves the previous
     * value (null on first load).
     */
    private ModHarvestDetailBean modHarvestDetailBean;
    /**
     * True when the server reports is_subscribe "1"; flipped after each accepted post and used to
     * choose "sub" or "unsub".
     */
    private boolean hasSubed = false;
    private List<TabData> tabData = new ArrayList<>();
    /**
     * Replaced only by a valid column response; more than one entry turns on tabs and one fragment
     * per column.
     */
    private ArrayList<ModHarvestModuleBean> columnData = new ArrayList<>();
    private CompColumnBarBase mCompColumnBarBase;
    /**
     * Configured column bar height (default 40); added to columnBottomLineHeight (default 0)
     * before setColumnHeight.
     */
    private int columnHeight;
    private int columnBottomLineHeight;
    /**
     * True only when css_id is exactly "1"; selects header0 with a 222dp backdrop, otherwise
     * header1 with 165dp and a subscriber count.
     */
    private boolean showHeaderType1 = true;
    private String backgroundUrl;
    /**
     * 45dp plus barHeight; sets the toolbar height and is the threshold used by onOffsetChanged
     * for fading and the title.
     */
    private int actionBarHeight;
    /**
     * Empty until header data arrives; sent as the column_id query value and used as the id of the
     * single fragment.
     */
    private String column_id = "";
    private String harvestId;
    private String css_id;
    /**
     * Guards against overlapping subscribe posts; set in subAction and cleared on every response
     * path of setSubscribe.
     */
    private boolean subscribing;
    /**
     * Read from the module attrs with "0" as default and false as fallback; passed to the popup
     * when it is first built.
     */
    private boolean harvest_shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id and sign are read before super.onCreate so the shortcut callback and the "extra"
        // bundle below are ready before the base class starts.
        harvestId = getIntent().getStringExtra("id");
        sign = getIntent().getStringExtra("sign");
        // The callback runs the delayed init and sets fdb and mSharedPreferenceService; when it
        // fires is decided inside ShortCutUtil.
        ShortCutUtil.shortCutBeforeCreate(harvestId, new ShortCutUtil.IShortCutListener() {
            @Override
            public void initConfigureDate() {
                InitUtil.delayInit(ModHarvestStyle3ListActivity.this);
                fdb = Util.getFinalDb();
                mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            }
        });
        if (!Util.isEmpty(sign)) {
            // Reuses the intent's existing "extra" bundle or a new one, adds the sign and writes
            // it back into the intent before super.onCreate.
            bundle = getIntent().hasExtra("extra") ? getIntent().getBundleExtra("extra") : new Bundle();
            bundle.putString("sign", sign);
            getIntent().putExtra("extra", bundle);
        }

        super.onCreate(savedInstanceState);

        // The window background is cleared; the page backdrop comes from the layout views.
        getWindow().setBackgroundDrawable(null);
        // Registers for events so onEventMainThread gets them; balanced by unregister in
        // onDestroy.
        EventUtil.getInstance().register(mContext);
        setContentView(R.layout.harvest_style3_list_activity, false);

        initBaseViews();
        // Falls back to the id inside the extra bundle when the intent had no top-level "id".
        if (Util.isEmpty(harvestId) && bundle != null) {
            harvestId = bundle.getString("id");
        }
        harvest_shortcut = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/harvest_shortcut", "0"), false);
        initView();
        setListener();
        // Starts the loading chain; it must follow initView and setListener because every callback
        // in the chain touches those views.
        getHeaderData();
    }


    @Override
    protected void initActionBar() {
        // The base action bar starts hidden and transparent; initCustomActionBar makes it visible
        // again once the pager exists.
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initView() {
    	mHarvest3_list_appbarlayout = (AppBarLayout) findViewById(R.id.harvest3_list_appbarlayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.harvest3_list_toolbar);
        mHarvest3_list_img_bg = (ImageView) findViewById(R.id.harvest3_list_img_bg);
        mHarvest3_list_img_bg_bg = findViewById(R.id.harvest3_list_img_bg_bg);
        mHarvest3_list_header0_view = (LinearLayout) findViewById(R.id.harvest3_list_header0_view);
        mHarvest3_list_header0_img = (RoundedImageView) findViewById(R.id.harvest3_list_header0_img);
        mHarvest3_list_header0_title = (TextView) findViewById(R.id.harvest3_list_header0_title);
        mHarvest3_list_header0_brief = (TextView) findViewById(R.id.harvest3_list_header0_brief);
        mHarvest3_list_header0_subscribe = (TextView) findViewById(R.id.harvest3_list_header0_subscribe);
        mHarvest3_list_header0_progressbar = (ProgressBar) findViewById(R.id.harvest3_list_header0_progressbar);
        mHarvest3_list_header1_view = (RelativeLayout) findViewById(R.id.harvest3_list_header1_view);
        mHarvest3_list_header1_img = (RoundedImageView) findViewById(R.id.harvest3_list_header1_img);
        mHarvest3_list_header1_title = (TextView) findViewById(R.id.harvest3_list_header1_title);
        mHarvest3_list_header1_brief = (TextView) findViewById(R.id.harvest3_list_header1_brief);
        mHarvest3_list_header1_subscribe_num = (TextView) findViewById(R.id.harvest3_list_header1_subscribe_num);
        mHarvest3_list_header1_subscribe = (TextView) findViewById(R.id.harvest3_list_header1_subscribe);
        mHarvest3_list_header1_progressbar = (ProgressBar) findViewById(R.id.harvest3_list_header1_progressbar);
        mHarvest3_list_column_container = (RelativeLayout) findViewById(R.id.harvest3_list_column_container);

        mHarvest3_list_viewpager = (HarvestNoScrollViewPager) findViewById(R.id.harvest3_list_viewpager);
        mHarvest3_list_appbarlayout.addOnOffsetChangedListener(this);
        // The toolbar is resized to 45dp plus barHeight so the collapsed area matches the action
        // bar drawn over it.
        actionBarHeight = Util.dip2px(45) + barHeight;
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        lp.height = actionBarHeight;
        toolbar.setLayoutParams(lp);
        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        // With no configured column bar the method returns here: no tab bar is added, no page
        // listener is set, and setColumnHeight is skipped; setViewPager then hides the container.
        if (mCompColumnBarBase == null) {
            return;
        }
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 40);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        mHarvest3_list_column_container.addView(mCompColumnBarBase);
        // With the defaults this passes 40 + 0 = 40 and zero side margins.
        setColumnHeight(columnHeight+columnBottomLineHeight, 0);
        mCompColumnBarBase.setBackgroundColor(ModuleData.getListBgColor(module_data));
        mCompColumnBarBase.setViewPager(mHarvest3_list_viewpager);
        // Keeps the tab indicator in step with the pager: it moves with the swipe fraction and
        // snaps to the selected page.
        mHarvest3_list_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCompColumnBarBase.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCompColumnBarBase.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 头部监听
     */
    private void setListener() {


        // Both headers route to subAction with their own progress bar; only the header chosen by
        // showHeaderType1 is visible.
        mHarvest3_list_header0_subscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                subAction(mHarvest3_list_header0_subscribe, mHarvest3_list_header0_progressbar);
            }
        });

        mHarvest3_list_header1_subscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                subAction(mHarvest3_list_header1_subscribe, mHarvest3_list_header1_progressbar);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only the "hide_request_layout" event carrying this page's sign hides the loading view;
        // all other events go to the base class.
        if (EventUtil.isEvent(eventBean, sign, "hide_request_layout")) {//隐藏加载view
            showContentView(false, null);
        }
    }

    private void getHeaderData() {
        // The URL joins the configured base and harvestId with exactly one slash: "a/b/" and "a/b"
        // both give "a/b/12" for id 12; an empty base gives "/12".
        String subscribe_toplist = ConfigureUtils.getMultiValue(api_data, "har_subscribe_toplist", "");
        String url;
        if (!TextUtils.isEmpty(subscribe_toplist) && subscribe_toplist.endsWith("/")) {
            url = subscribe_toplist + harvestId;
        } else {
            url = subscribe_toplist + "/" + harvestId;
        }
        url = ConfigureUtils.getUrl(url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // An invalid response leaves the bean unchanged, so on first load setData gets
                // null and shows the failure view.
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    modHarvestDetailBean = ModHarvestJsonUtil.getDetailData(t);

                }
                setData(modHarvestDetailBean);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show the failure view, whose retry restarts from this method.
                showEmpty();
            }
        });
    }

    private void setData(ModHarvestDetailBean data) {
        // Null data stops the chain here, so the column request and the pager are never built.
        if (data == null) {
            showEmpty();
            return;
        }
        css_id = data.getCss_id();
        column_id = data.getColumn_id();
        name = data.getName();
        imgurl = data.getIndexpic();
        backgroundUrl = data.getBackground();
        // Any css_id other than "1", including null, selects the second header style.
        showHeaderType1 = TextUtils.equals("1", css_id);
        // Both backdrop views get the same width and height; the casts rely on their parent being
        // a CollapsingToolbarLayout.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mHarvest3_list_img_bg.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams layoutParams_bg = (CollapsingToolbarLayout.LayoutParams) mHarvest3_list_img_bg_bg.getLayoutParams();
        if (showHeaderType1) {
            layoutParams.width = Variable.WIDTH;
            layoutParams.height = Util.dip2px(222);
            layoutParams_bg.width = Variable.WIDTH;
            layoutParams_bg.height = Util.dip2px(222);
            Util.setVisibility(mHarvest3_list_header0_view, View.VISIBLE);
            Util.setVisibility(mHarvest3_list_header1_view, View.GONE);
            // setHeaderData reads name, imgurl and backgroundUrl, so they must be assigned above
            // before this call.
            setHeaderData(mHarvest3_list_header0_img, mHarvest3_list_header0_title, mHarvest3_list_header0_brief, mHarvest3_list_header0_subscribe);

        } else {
            layoutParams.width = Variable.WIDTH;
            layoutParams.height = Util.dip2px(165);
            layoutParams_bg.width = Variable.WIDTH;
            layoutParams_bg.height = Util.dip2px(165);
            Util.setVisibility(mHarvest3_list_header0_view, View.GONE);
            Util.setVisibility(mHarvest3_list_header1_view, View.VISIBLE);
            setHeaderData(mHarvest3_list_header1_img, mHarvest3_list_header1_title, mHarvest3_list_header1_brief, mHarvest3_list_header1_subscribe);
            // current_num is formatted into the subscriber count string, shown only in the second
            // header style.
            Util.setText(mHarvest3_list_header1_subscribe_num, mContext.getString(R.string.harvest3_subscribe_num_tv, data.getCurrent_num()));
        }
        mHarvest3_list_img_bg.setLayoutParams(layoutParams);
        mHarvest3_list_img_bg_bg.setLayoutParams(layoutParams_bg);
        // The column request starts only after header data has been applied.
        getCustomData();
    }

    private void getCustomData() {
        // column_id is appended as a query value; if it is still empty the parameter is sent with
        // no value.
        String apiUrl = ModHarvestApi.getSecondSubscribe(api_data) + "&column_id=" + column_id;

        mDataRequestUtil.request(apiUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    // An invalid body keeps the previous list, which starts empty.
                    columnData = ModHarvestJsonUtil.getHarvestListSortList(t);
                }
                // The pager is built on both success and error, so the page always gets at least
                // one fragment.
                setViewPager();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                setViewPager();
            }
        });


    }

    /**
     * 设置头部的数据
     */
    private void setHeaderData(RoundedImageView header_img, TextView header_title, TextView header_brief, TextView subscribe) {
        // Reads brief and is_subscribe from modHarvestDetailBean, so it may only run after that
        // field is set.
        Util.setText(header_title, name);
        Util.setText(header_brief, modHarvestDetailBean.getBrief());
        // Only the exact string "1" counts as subscribed; the button text and background follow
        // the flag.
        if ("1".equals(modHarvestDetailBean.getIs_subscribe())) {
            hasSubed = true;
            subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribed_tv));
            ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_gray_bg);
        } else {
            hasSubed = false;
            subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribe_tv));
            ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_red_bg);
        }

        // A default blurred drawable is set first so the backdrop is filled while images load or
        // if they fail.
        ThemeUtil.setImageResource(mContext, mHarvest3_list_img_bg, R.drawable.harvest_style3_blur_default);
        // Without a background URL the index picture is loaded once as a bitmap and serves both as
        // the header image and as the blur source.
        if (Util.isEmpty(backgroundUrl)) {
            if (!Util.isEmpty(imgurl)) {
                HGLImageLoader.loadingImg(mContext, imgurl, new LoadingImageListener() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public <T> void onResourceReady(T bitmap) {
                        header_img.setImageBitmap((Bitmap) bitmap);
                        setBlurImage((Bitmap) bitmap);
                    }
                });
            } else {
                // No image URL at all: the header gets a placeholder and the backdrop keeps the
                // default drawable.
                header_img.setImageResource(ImageLoaderUtil.loading_50);
            }
        } else {
            // With a background URL the header image loads normally and the blur comes from the
            // background image instead.
            if (!Util.isEmpty(imgurl)) {
                ImageLoaderUtil.loadingImg(mContext, imgurl, header_img);
            } else {
                header_img.setImageResource(ImageLoaderUtil.loading_50);
            }
            HGLImageLoader.loadingImg(mContext, backgroundUrl, new LoadingImageListener() {
                @Override
                public void onLoadFailed() {

                }

                @Override
                public <T> void onResourceReady(T bitmap) {
                    setBlurImage((Bitmap) bitmap);
                }
            });
        }

    }

    /**
     * Blurs with radius 5 on a pooled thread, then posts the result to the UI thread, because
     * views may only be changed on the main thread.
     */
    private void setBlurImage(final Bitmap bitmap) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHarvest3_list_img_bg.setImageBitmap(blurBitmap);
                    }
                });
            }
        });
    }

    /**
     * Shows the failure view and makes its retry text rerun the whole chain from getHeaderData;
     * the listener is replaced on each call.
     */
    private void showEmpty() {
        showLoadingFailureContainer(true, null);
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    getHeaderData();
                }
            });
        }
    }

    private void setSubscribe(final TextView subscribe, final ProgressBar progress_subscribe) {
        // Swaps the button for the spinner until a response arrives; both response paths swap
        // back.
        updateState(subscribe, progress_subscribe, false);//隐藏控件
        String harSubscribeUrl = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        String url;
        // Same single-slash URL rule as getHeaderData, using the "har_to_subscribe" base.
        if (!TextUtils.isEmpty(harSubscribeUrl) && harSubscribeUrl.endsWith("/")) {
            url = harSubscribeUrl + harvestId;
        } else {
            url = harSubscribeUrl + "/" + harvestId;
        }
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> map = new HashMap<>();
        // The operation is chosen from the current state: "sub" when not subscribed, "unsub" when
        // subscribed.
        if (!hasSubed) {
            map.put("operation", "sub");
        } else {
            map.put("operation", "unsub");
        }

        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                updateState(subscribe, progress_subscribe, true);//显示控件
                // An empty body only shows a reminder toast; hasSubed and the labels stay as they
                // were.
                if (Util.isEmpty(t)) {
                    showToast(ResourceUtils.getString(R.string.harvest3_subscribe_remind_tv));
                } else {
                    // A "failure" result returns before the toggle, so the local state stays
                    // unchanged; the flag is cleared here because the return skips the later
                    // reset.
                    if ("failure".equals(ModHarvestJsonUtil.isValidateData(ModHarvestStyle3ListActivity.this.mContext, t))) {
                        subscribing = false;
                        return;
                    }
                    // The flag flips only after the server accepts, then the button and, when it
                    // exists, the popup label are updated to match.
                    hasSubed = !hasSubed;
                    if (hasSubed) {
                        subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribed_tv));
                        ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_gray_bg);
                        if (harvest3MorePop != null) {
                            harvest3MorePop.setmTv_harvest3_more_subscribe(mContext.getResources().getString(R.string.harvest3_more_subscribe_cancel));
                        }
                    } else {
                        subscribe.setText(ResourceUtils.getString(R.string.harvest3_subscribe_tv));
                        ThemeUtil.setBackground(mContext, subscribe, R.drawable.harvest_detail_red_bg);
                        if (harvest3MorePop != null) {
                            harvest3MorePop.setmTv_harvest3_more_subscribe(ResourceUtils.getString(R.string.harvest3_more_subscribe));
                        }
                    }
                    // Posts "refresh_list" with this page's sign so listeners tied to the same
                    // sign can reload.
                    EventBean eventBean = new EventBean(sign, "refresh_list", null);
                    EventUtil.getInstance().post(eventBean);
                }
                subscribing = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                updateState(subscribe, progress_subscribe, true);//显示控件
                subscribing = false;
                // The toast tells a missing connection apart from other request failures.
                if (!Util.isConnected()) {
                    showToast(Util.getString(mContext, R.string.no_connection));
                } else {
                    showToast(Util.getString(mContext, R.string.error_connection));
                }
            }
        }, map);
    }

    private void updateState(final TextView subscribe, final ProgressBar progress_subscribe, boolean isSubscribe) {
        // true shows the button and hides the spinner; false does the reverse.
        Util.setVisibility(subscribe, isSubscribe ? View.VISIBLE : View.GONE);
        Util.setVisibility(progress_subscribe, isSubscribe ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs at the end of every setViewPager; removing the menu id before adding it keeps a retry
     * from adding a second "more" icon.
     */
    private void initCustomActionBar() {
        //设置actionbar的属性
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setBackView(R.drawable.harvest_detail_back);
        actionBar.setTitleColor(Color.WHITE);
        //设置右上角更多的属性
        topMore = new ImageView(mContext);
        // A 45dp square icon with 10dp side and 12dp top/bottom padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        topMore.setLayoutParams(lp);
        topMore.setPadding(Util.dip2px(10), Util.dip2px(12), Util.dip2px(10), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, topMore, R.drawable.harvest3_top_more);
        actionBar.removeMenu(MENU_MORE);
        actionBar.addMenu(MENU_MORE, topMore);
    }

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            // Only the "more" id is handled here; every other menu id goes to the base class.
            case MENU_MORE:
                showMore();
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }

    }

    private void showMore() {
        // The popup is built once with the subscribe state at that moment; later changes reach it
        // through setSubscribe.
        if (harvest3MorePop == null) {
            harvest3MorePop = new ModHarvestStyle3MorePop(mContext, hasSubed, harvest_shortcut);
            harvest3MorePop.setHarvest3MorePopListener(this);
            // 关闭时恢复背景透明度
            harvest3MorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        // Dims the whole window to 0.2 while the popup is open; the dismiss listener restores 1.
        backgroundAlpha(0.2f);
        //得到点击控件的坐标
        int[] location = new int[2];
        topMore.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Placed 68dp left of and 35dp below the icon's top-left corner; e.g. icon at (1000, 60)
        // px at density 3 gives (796, 165).
        harvest3MorePop.showAtLocation(topMore, Gravity.NO_GRAVITY,
                x - Util.dip2px(68), y + Util.dip2px(35));
        harvest3MorePop.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void subAction(TextView tv, ProgressBar progressbar) {
        // Without a user token the login flow opens; its callback does nothing, so this tap sends
        // no subscription.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                }
            });
            return;
        }
        // A post already in flight makes further taps no-ops until its response clears the flag.
        if (subscribing) {
            return;
        }
        subscribing = true;
        setSubscribe(tv, progressbar);
    }

    /**
     * Rebuilds the fragment list each time. Example: 3 columns give 3 tabs and 3 fragments, each
     * with its column's id; 0 or 1 column gives no tabs and one fragment using column_id from the
     * header data.
     */
    public void setViewPager() {
        fragments.clear();

        // Tabs need both more than one column and a configured column bar; otherwise the container
        // is hidden.
        if (columnData != null && columnData.size() > 1 && mCompColumnBarBase != null) {
            tabData.clear();
            tabData.addAll(HarvestDataConvertUtil.modGovData2Tab(columnData));
            // The cast holds because tabData is always an ArrayList.
            mCompColumnBarBase.setTagsList((ArrayList<TabData>) tabData).showColunmBar();
            mHarvest3_list_column_container.setVisibility(View.VISIBLE);
        } else {
            mHarvest3_list_column_container.setVisibility(View.GONE);
        }
        // Fragment creation depends only on the column count, so several fragments are built even
        // when no column bar exists.
        if (columnData!=null && columnData.size() > 1) {
            for (int i = 0; i < columnData.size(); i++) {
                ModHarvestStyle3ListFragment newInstance = new ModHarvestStyle3ListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("id", columnData.get(i).getId());
                newInstance.setArguments(bundle);
                fragments.add(newInstance);
            }
        } else {
            ModHarvestStyle3ListFragment newInstance = new ModHarvestStyle3ListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putString("id", column_id);
            newInstance.setArguments(bundle);
            fragments.add(newInstance);
        }
        // A new adapter is set on each call; page titles are empty here, so the tab bar supplies
        // the visible labels.
        mHarvest3_list_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        // The action bar and its "more" icon appear only once the pager has been built.
        initCustomActionBar();
    }

    /**
     * verticalOffset is 0 when fully expanded and grows negative while collapsing; pull-to-refresh
     * is enabled only on the current fragment and only at offset 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets can arrive before setViewPager has run; returning keeps get(currentItem) from
        // failing on an empty list.
        if (fragments.size() == 0) {
            return;
        }
        float alpha = 1;
        if (verticalOffset == 0) {
            ((ModHarvestStyle3ListFragment) fragments.get(mHarvest3_list_viewpager.getCurrentItem())).setRefresh(true);
        } else {
            ((ModHarvestStyle3ListFragment) fragments.get(mHarvest3_list_viewpager.getCurrentItem())).setRefresh(false);
            // alpha = 1 - (actionBarHeight - offset) / height, clamped to 0. Example:
            // actionBarHeight 200, height 600, offset -100 gives 1 - 300/600 = 0.5; at offset -1
            // it is already about 0.67, since offset 0 keeps 1.
            if ((actionBarHeight - verticalOffset) > appBarLayout.getHeight()) {
                alpha = 0;
            } else {
                alpha = (float) (1 - ((actionBarHeight - verticalOffset) * 1.0f / appBarLayout.getHeight() * 1.0f));
            }
            // The title shows once the visible header height (height + offset) is at most
            // actionBarHeight, e.g. 600 + (-400) = 200.
            if ((appBarLayout.getHeight() + verticalOffset) <= actionBarHeight) {
                actionBar.setTitle(name);
            } else {
                actionBar.setTitle("");
            }
        }
        // Forces full transparency at the exact offset where only the action bar height remains
        // visible.
        if ((actionBarHeight - appBarLayout.getHeight()) == verticalOffset) {
            alpha = 0;
        }

        // Only the visible header style is faded; header1 also fades its subscriber count.
        if (showHeaderType1) {
            mHarvest3_list_header0_img.setAlpha(alpha);
            mHarvest3_list_header0_title.setAlpha(alpha);
            mHarvest3_list_header0_brief.setAlpha(alpha);
            mHarvest3_list_header0_subscribe.setAlpha(alpha);

        } else {
            mHarvest3_list_header1_img.setAlpha(alpha);
            mHarvest3_list_header1_title.setAlpha(alpha);
            mHarvest3_list_header1_brief.setAlpha(alpha);
            mHarvest3_list_header1_subscribe_num.setAlpha(alpha);
            mHarvest3_list_header1_subscribe.setAlpha(alpha);
        }
    }

    /**
     * The height is passed through Util.toDip and the side margins through dip2px; the cast
     * assumes the container sits in a LinearLayout, and new MATCH_PARENT params are built when it
     * has none.
     */
    public void setColumnHeight(int cloumnHeight, int marginLeftAndRight) {
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) mHarvest3_list_column_container
                .getLayoutParams());
        if (lp != null) {
            lp.height = Util.toDip(cloumnHeight);
            lp.setMargins(Util.dip2px(marginLeftAndRight), 0,
                    Util.dip2px(marginLeftAndRight), 0);
            mHarvest3_list_column_container.setLayoutParams(lp);
        } else {
            mHarvest3_list_column_container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(cloumnHeight)));
        }
    }

    /**
     * Both hooks are overridden with empty bodies, so the base class's behaviour for them does not
     * run on this page.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    protected void right2Left() {

    }
    /**
     * Only the popup calls this, and it exists by then; it is dismissed first. Id 0 subscribes
     * through the visible header's button, 1 creates a shortcut, 2 opens the card page with the
     * detail bean.
     */
    @Override
    public void OnFunction(View view, int viewId) {
        harvest3MorePop.dismiss();
        switch (viewId) {
            case 0:
                if (showHeaderType1) {
                    subAction(mHarvest3_list_header0_subscribe, mHarvest3_list_header0_progressbar);
                } else {
                    subAction(mHarvest3_list_header1_subscribe, mHarvest3_list_header1_progressbar);
                }
                break;
            case 1:
                setShortCut();
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putSerializable(HarvestStyle3Constants.modGovDetailBean, modHarvestDetailBean);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3Card", null, bundle);
                break;

            default:
                break;
        }
    }

    /**
     * 创建快捷方式
     */
    private void setShortCut() {
        requestPermission(1, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT",
                "com.android.launcher.permission.UNINSTALL_SHORTCUT"}, new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                Intent shortcutIntent = new Intent(mContext, ModHarvestStyle3ListActivity.class);
                shortcutIntent.setAction("android.intent.action.SubscribeDetail");
                shortcutIntent.putExtra("id", harvestId);
                shortcutIntent.putExtra("sign", sign);
                ShortCutUtil.createShortCut(mContext, shortcutIntent, name, imgurl);
            }

            @Override
            public void permissionsDenied() {
            }
        });


    }

    /**
     * Unregisters from events after the base teardown, balancing the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(mContext);
    }
}
