/*
 * Shows a 24-hour ranking list under a collapsing header image, with a custom action bar whose
 * background and title fade in as the header scrolls away. On creation the views are bound,
 * listeners are set, the column's header data is loaded and a refresh starts, which calls back
 * into onLoadMore for each page. The header column and each list page are both read from the local
 * database first and then requested from the network. Valid responses are written back to the
 * database under the same URL. The loaded column bean is shared between the header loader and the
 * share button.
 */
package com.zenbefen.android.factory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.ModMixListStyle14HourlyAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ModMixListStyle14Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModMixListStyle14HourlyActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {


    /**
     * Ids under which the custom title view and the right-hand views are registered with the
     * action bar; the share/close menu and the extra share icon both use MENU_RIGHT.
     */
    protected static final int MENU_LEFT = 10;
    protected static final int MENU_RIGHT = 11;

    private SmartRecyclerViewLayout mRecyclerView;
    private AppBarLayout mAppBarLayout;
    private ImageView mHeaderImg;
    private ModMixListStyle14HourlyAdapter mAdapter;
    /**
     * Column data for the header image and for sharing. It stays null until a cached or network
     * response parses, and the share button does nothing while it is null.
     */
    private NewsBean bean;

    private LinearLayout mRightMenu;

    private View mHourlyShare;
    private ImageView mHourlyClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix_list14_hourly_layout, false);
        // initView reads views from mRightMenu, which only exists once initActionBar has inflated
        // it, so the action bar must already be set up before this call.
        initView();
        setListener();
        loadColumnData();
        // Starting the refresh triggers onLoadMore with isRefresh set, which fetches the first
        // page.
        mRecyclerView.startRefresh();
    }

    private void initView() {
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mHeaderImg = findViewById(R.id.iv_header);
        mRecyclerView = findViewById(R.id.rvl_list);

        ViewGroup.LayoutParams params = mHeaderImg.getLayoutParams();
        // Keeps the header at a 375:148 width-to-height ratio of the screen width; for a width of
        // 1080 the height is 1080 * 148 / 375 = 426 after integer division.
        params.height = Variable.WIDTH * 148 / 375;
        mHeaderImg.setLayoutParams(params);

        mAdapter = new ModMixListStyle14HourlyAdapter(mContext, module_data);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mHourlyShare = mRightMenu.findViewById(R.id.hourly_share);
        mHourlyClose = mRightMenu.findViewById(R.id.hourly_close);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The built-in title is cleared and made transparent, and the background alpha starts at
        // 0, so the bar is see-through over the header until the offset listener raises them.
        actionBar.setTitle("");

        actionBar.removeAllLeftView();
        actionBar.getBackground().mutate().setAlpha(0);
        actionBar.setDividerVisible(false);
        actionBar.getTitleView().setAlpha(0);

        TextView tv_title = new TextView(mContext);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(ResourceUtils.getColor(R.color.white));
        tv_title.setTextSize(17);
        tv_title.setText("24小时热榜");
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_title.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        actionBar.addLeftView(MENU_LEFT,tv_title , false);

        // Inflated without a parent so it can be handed to the action bar; its share and close
        // children are looked up later in initView.
        mRightMenu = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mix_list14_hourly_menu_right, null, false);
        mRightMenu.setGravity(Gravity.CENTER);
        mRightMenu.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);

        actionBar.addMenu(MENU_RIGHT, mRightMenu, false);

        addShareMenu();
    }

    private void addShareMenu() {
        ImageView mShare = new ImageView(mContext);
        mShare.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, mShare, R.drawable.share_icon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        mShare.setLayoutParams(params);
        actionBar.addMenu(MENU_RIGHT, mShare, false);
    }


    private void loadColumnData() {
        String url = ConfigureUtils.getUrl(api_data, "twenty_four_column");
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // A cached column response gives the header image at once; without a cache the bundled
        // header drawable is shown until the network result arrives.
        if (detailBean != null) {
            bean = ModMixListStyle14Util.getShareColumnBean(detailBean.getData());
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mHeaderImg, Variable.WIDTH,
                    Variable.WIDTH * 148 / 375);
        } else {
            ThemeUtil.setImageResource(mHeaderImg, R.drawable.mixlist14_hourly_header_bg);
        }
        // The network response replaces the cached one only when it validates and parses into a
        // column bean; otherwise the header keeps what the cache or the default drawable showed.
        // No error listener is passed, so nothing here reacts to a failed request.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    return;
                }
                bean = ModMixListStyle14Util.getShareColumnBean(response);
                if (bean == null) {
                    return;
                }
                Util.save(fdb, DBDetailBean.class, response, url);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mHeaderImg, Variable.WIDTH,
                        Variable.WIDTH * 148 / 375);
            }
        }, null);
    }


    private void setListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative as it
                // collapses; the list view is enabled only in the fully expanded state.
                if (0 == verticalOffset) {
                    mRecyclerView.getRecyclerView().setEnabled(true);
                } else {
                    mRecyclerView.getRecyclerView().setEnabled(false);
                }

                // Within the first 60 toDip units of collapse the bar fades in over 50 units,
                // clamped to opaque: with Util.toDip(50) at 150 and an offset of -75, alpha is 75
                // / 150 * 255 = 127 and the title alpha is 127 / 255, about 0.5. Past 60 units the
                // bar is fully opaque and its divider appears.
                float height = -Util.toDip(60);
                if (verticalOffset >= height) {
                    int alpha = (int) (((0.0f + (-verticalOffset)) / Util.toDip(50)) * 255f);
                    actionBar.getBackground().mutate().setAlpha(alpha > 255 ? 255 : alpha);
                    actionBar.getTitleView().setAlpha(alpha > 255 ? 1f : alpha / 255f);
                    actionBar.setDividerVisible(false);
                } else {
                    actionBar.getTitleView().setAlpha(1f);
                    actionBar.getBackground().mutate().setAlpha(255);
                    actionBar.setDividerVisible(true);
                }

            }
        });

        mHourlyShare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null) return;
                ModMixListStyle14Util.goColumnShareBundle(mContext, sign, bean, R.drawable.mixlist14_hourly_share);
            }
        });

        mHourlyClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener listener, boolean isRefresh) {
        // A refresh starts from offset 0; a load-more uses the current item count, so with 20
        // items shown the next request asks for offset=20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_twenty_four_content_list") + "&offset=" + offset;

        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        // The cached page is shown only when the list is empty, so cached items are never appended
        // on top of items already displayed.
        if (detailBean != null && mAdapter.getAdapterItemCount() == 0) {
            ArrayList<NewsBean> beanList = NewsJsonUtil.getNewsBeanList(detailBean.getData());
            mAdapter.appendData(beanList);
            mRecyclerView.showData(false);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing waits for the response, so old items stay visible during the request.
                // It runs before validation, so an invalid refresh response leaves the list empty
                // and shows the empty state.
                if (isRefresh) {
                    mAdapter.clearData();
                }

                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerView.showEmpty();
                    } else {
                        mRecyclerView.showData(false);
                    }
                    return;
                }
                ArrayList<NewsBean> list = NewsJsonUtil.getNewsBeanList(response);
                // Only non-empty pages are cached; an empty or unparsable page turns off
                // pull-to-load-more, treating the list as finished.
                if (list != null && list.size() > 0) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    if (isRefresh) {
                        // On a refresh, the content id of the top item is stored in a shared
                        // static variable.
                        Variable.HOURLY_LAST_CONTENT_ID = list.get(0).getContent_id();
                    }
                    mAdapter.appendData(list);
                    mRecyclerView.setPullLoadEnable(true);
                } else {
                    mRecyclerView.setPullLoadEnable(false);
                }
                mRecyclerView.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // A failed request shows the failure view only when nothing is displayed;
                // otherwise the existing items stay on screen.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                } else {
                    mRecyclerView.showData(false);
                }
            }
        });
    }

}
