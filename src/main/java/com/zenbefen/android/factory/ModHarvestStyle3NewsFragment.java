/*
 * Shows a paged list of subscribable harvest items under a header with two drop-downs, one for
 * sort order and one for server-supplied categories, and reloads the list whenever a choice
 * changes. Startup fetches one unfiltered page only to build the category list, then loads the
 * first page with the default sort. Both drop-downs write into the shared params string, so only
 * one filter is in effect at a time, and every request appends it after the offset and type. The
 * show_sort and show_district flags record which drop-down is open, and the popup helpers read
 * them to pick which adapter to refresh.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestSortAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.StickyDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModHarvestStyle3NewsFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RelativeLayout harvestSubHeader;
    private LinearLayout harvestDistrictLayout;
    private ImageView harvestDistrict;
    private LinearLayout harvestSortLayout;
    private ImageView harvestSort;
    private ImageView harvestDistrictArrow;
    private ImageView harvestSortArrow;
    private TextView harvestDistrictText;
    private TextView harvestSortText;
    private View harvestSortLine;

    private RecyclerViewLayout mRecyclerView;
    private ModHarvestStyle3SubscribeAdapter mAdapter;

    /**
     * Read from the fragment arguments, or parsed out of mxu_param by initConfig when both
     * arguments are empty; type is sent with every request and defaultStr labels the first
     * category entry.
     */
    private String type;
    private String defaultStr;

    private RecyclerView mDistrictRecyclerView;
    private RecyclerView mSortRecyclerView;
    private LinearLayout mSortRecyclerLayout;
    private LinearLayout mDistrictRecyclerLayout;

    /**
     * Category choices; after a refresh the first entry is the "all" entry built by
     * initDistrictList, which the category click handler recognises by position 0.
     */
    private ArrayList<ModHarvestSortBean> mDisctrictList = new ArrayList<>();
    private ArrayList<ModHarvestSortBean> mSortList = new ArrayList<>();

    private ModHarvestSortAdapter mSortAdapter;
    private ModHarvestSortAdapter mDistrictAdapter;

    private Animation animIn;
    private Animation animOut;
    /**
     * At most one of these is true after a header tap, because opening one drop-down closes the
     * other; notifySortDataChanged checks show_district first.
     */
    private boolean show_sort;
    private boolean show_district;
    /**
     * Query suffix for the active filter: an order_field pair, a sort_id pair, or empty for no
     * filter. Empty also tells onLoadMore that a response may rebuild the category list.
     */
    private String params = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_news, null);

        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so refresh_list events reach
        // onEventMainThread while the fragment exists.
        EventUtil.getInstance().register(this);
        assignViews();
        // initSortList replaces the list the sort adapter was built with in assignViews, so the
        // adapter only sees these entries once notifySortDataChanged hands them over with setData.
        initSortList();
        harvestSortText.setText(mSortList.get(0).getTitle());
        // The first sort entry carries publish_num, so the initial load is sorted by it.
        // loadFirstFilterData runs first because onLoadMore skips the category list whenever
        // params is set.
        if (!TextUtils.isEmpty(mSortList.get(0).getOrder_field())) {
            params = "&order_field=" + mSortList.get(0).getOrder_field() + "&order_type=desc";
            loadFirstFilterData();
        }else {
            onLoadMore(mRecyclerView,true);
        }
        return mContentView;
    }

    private void loadFirstFilterData() {
        // Omits params so the response carries the unfiltered category list, which onLoadMore
        // ignores while params is set.
        String url = ModHarvestApi.getSubscribe(api_data) + "&offset=" +0 + getUrlType();
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response, false)) {
                    ArrayList<ModHarvestDetailBean> list = ModHarvestJsonUtil.getStyle3AllDataList(response);
                    ArrayList<ModHarvestSortBean> districtList = ModHarvestJsonUtil.getStyle3SortList(response);
                    if (list != null && list.size() > 0 && districtList != null && districtList.size() > 0) {
                        initDistrictList(true, districtList);
                    }
                }
                // The sorted first page is requested after this request succeeds, fails validation
                // or errors, so the list loads once in every case.
                onLoadMore(mRecyclerView, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                onLoadMore(mRecyclerView, true);
            }
        });
    }

    private void assignViews() {
        // initConfig must come first: it fills defaultStr, which getSortText reads just below for
        // the category header label.
        initConfig();
        harvestSubHeader = (RelativeLayout) mContentView.findViewById(R.id.harvest_sub_header);
        harvestDistrictLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_district_layout);
        harvestDistrict = (ImageView) mContentView.findViewById(R.id.harvest_district);
        harvestDistrictText = (TextView) mContentView.findViewById(R.id.harvest_district_text);
        harvestSortLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_sort_layout);
        harvestSort = (ImageView) mContentView.findViewById(R.id.harvest_sort);
        harvestSortText = (TextView) mContentView.findViewById(R.id.harvest_sort_text);
        mRecyclerView = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_layout);

        harvestDistrictText.setText(getSortText());
        harvestDistrictArrow = (ImageView) mContentView.findViewById(R.id.harvest_district_arrow);
        harvestSortArrow = (ImageView) mContentView.findViewById(R.id.harvest_sort_arrow);
        harvestSortLine = mContentView.findViewById(R.id.harvest_sort_line);
        mRecyclerView.setListLoadCall(this);
        mAdapter = new ModHarvestStyle3SubscribeAdapter(mContext, sign, Variable.MAIN_COLOR,api_data);
        mRecyclerView.setAdapter(mAdapter);

        mSortRecyclerView = (RecyclerView) mContentView.findViewById(R.id.sort_recycler_view);
        mDistrictRecyclerView = (RecyclerView) mContentView.findViewById(R.id.district_recycler_view);

        mSortRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.sort_recycler_layout);
        mDistrictRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.district_recycler_layout);

        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDistrictRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mSortAdapter = new ModHarvestSortAdapter(mContext, Variable.MAIN_COLOR, mSortList);
        mSortRecyclerView.setAdapter(mSortAdapter);

        mDistrictAdapter = new ModHarvestSortAdapter(mContext, Variable.MAIN_COLOR, mDisctrictList);
        mDistrictRecyclerView.setAdapter(mDistrictAdapter);

        // Each header half gets half the screen width after one pixel is taken off, with integer
        // division; a width of 1080 gives 539 for each.
        harvestDistrictLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        harvestSortLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        mRecyclerView.setBackgroundColor(ModuleData.getListBgColor(module_data));

        setStickyHeader();
        setListener();
    }

    protected String getSortText() {
        // Falls back to the built-in "all" label when no default name came from the arguments or
        // mxu_param.
        return TextUtils.isEmpty(defaultStr) ? getResources().getString(R.string.harvest_style3_all) : defaultStr;
    }

    private void initConfig() {
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_top);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        defaultStr = getArguments().getString("default");
        type = getArguments().getString("type");
        // mxu_param is only parsed when neither key came through the arguments, it is longer than
        // two characters and it contains "&"; a single pair such as "type=5" with no "&" is left
        // unparsed.
        if (TextUtils.isEmpty(defaultStr) && TextUtils.isEmpty(type) && !TextUtils.isEmpty(mxu_param) && mxu_param.length() > 2) {
            if (mxu_param.contains("&")) {
                String[] strArr = mxu_param.split("&");
                for (int i = 0; i < strArr.length; i++) {
                    String temp = strArr[i];
                    if (!TextUtils.isEmpty(temp)) {
                        // For "default=Local&type=3" the loop yields defaultStr "Local" and type
                        // "3"; a later pair with the same key overwrites an earlier one.
                        if (temp.startsWith("default=")) {
                            defaultStr = strArr[i].replace("default=", "");
                        }
                        if (temp.startsWith("type=")) {
                            type = strArr[i].replace("type=", "");
                        }
                    }
                }
            }
        }
    }

    private void setStickyHeader() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        StickyDecoration decoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Each row's own title is returned as its group name; positions past the
                        // adapter's data items, or rows without a title, yield null.
                        if (mAdapter.getAdapterItemCount() > position) {
                            ModHarvestDetailBean bean = mAdapter.getItemData(position);
                            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                                return bean.getTitle();
                            }
                        }
                        return null;
                    }
                })
                .setGroupBackground(0xffeef1f6)
                .setGroupHeight(Util.toDip(33))
                .setGroupTextColor(0xff666666)
                .setGroupTextSize(Util.toDip(13))
                .setTextSideMargin(Util.toDip(15))
                .isAlignLeft(true)
                .build();

        mRecyclerView.getRecyclerview().addItemDecoration(decoration);

    }

    /**
     * Order matters: index 0 is the default selection used at startup and restored when a category
     * is picked. The third entry has no order_field, so choosing it clears params.
     */
    private void initSortList() {
        mSortList = new ArrayList<>();
        ModHarvestSortBean mModHarvestSortBean = new ModHarvestSortBean();
        mModHarvestSortBean.setTitle(getResources().getString(R.string.harvest_style3_sort_publish));
        mModHarvestSortBean.setOrder_field("publish_num");
        mModHarvestSortBean.setSelected(true);
        mSortList.add(mModHarvestSortBean);

        mModHarvestSortBean = new ModHarvestSortBean();
        mModHarvestSortBean.setTitle(getResources().getString(R.string.harvest_style3_sort_subs));
        mModHarvestSortBean.setOrder_field("current_num");
        mSortList.add(mModHarvestSortBean);

        mModHarvestSortBean = new ModHarvestSortBean();
        mModHarvestSortBean.setTitle(getResources().getString(R.string.harvest_style3_sort_type));
        mSortList.add(mModHarvestSortBean);

        mModHarvestSortBean = new ModHarvestSortBean();
        mModHarvestSortBean.setTitle(getResources().getString(R.string.harvest_style3_sort_update));
        mModHarvestSortBean.setOrder_field("latest_time");
        mSortList.add(mModHarvestSortBean);
    }

    private void initDistrictList(boolean isRefresh, ArrayList<ModHarvestSortBean> mSortList_filter) {
        // A response handled while the fragment is not visible leaves the category list unchanged.
        if (!isVisible()){
            return;
        }
        if (isRefresh) {
            // A refresh rebuilds the list from scratch with a selected "all" entry first, which is
            // why the category click handler treats position 0 as no filter. A load-more appends
            // the server entries to the existing list.
            mDisctrictList = new ArrayList<>();
            ModHarvestSortBean mModHarvestSortBean = new ModHarvestSortBean();
            mModHarvestSortBean.setTitle(getSortText());
            mModHarvestSortBean.setSelected(true);
            mDisctrictList.add(mModHarvestSortBean);
        }
        mDisctrictList.addAll(mSortList_filter);
        // Beyond five entries the drop-down height is capped at half the screen height minus 40dp,
        // e.g. a height of 1920 gives 960 minus the pixel size of 40dp. The height is not reset if
        // the list later shrinks.
        if (mDisctrictList.size() > 5) {
            mDistrictRecyclerView.getLayoutParams().height = Variable.HEIGHT / 2 - SizeUtils.dp2px(40);
        }
    }

    private void showPop(boolean isSort) {
        // Callers set show_sort or show_district before calling this, because
        // notifySortDataChanged picks the adapter from those flags when the opened adapter is
        // still empty.
        Util.setVisibility(harvestSortLine, View.VISIBLE);
        if (isSort) {
            ThemeUtil.setImageResource(harvestSort, R.drawable.harvest_arrow_close);
            Util.setVisibility(mSortRecyclerLayout, View.VISIBLE);
            mSortRecyclerView.startAnimation(animIn);
            Util.setVisibility(harvestSortArrow, View.VISIBLE);
            // The sort adapter starts from the empty list it was constructed with, so the first
            // opening hands it the current entries.
            if (mSortAdapter.getItemCount() == 0) {
                notifySortDataChanged();
            }
        } else {
            ThemeUtil.setImageResource(harvestDistrict, R.drawable.harvest_arrow_close);
            Util.setVisibility(mDistrictRecyclerLayout, View.VISIBLE);
            Util.setVisibility(harvestDistrictArrow, View.VISIBLE);
            mDistrictRecyclerView.startAnimation(animIn);
            if (mDistrictAdapter.getItemCount() == 0) {
                notifySortDataChanged();
            }
        }
    }

    private void hidePop(boolean isSort) {
        // Clears the matching open flag, so closing from the container tap or an item pick keeps
        // the flags in step with the visible drop-down.
        Util.setVisibility(harvestSortLine, View.GONE);
        if (isSort) {
            show_sort = false;
            ThemeUtil.setImageResource(harvestSort, R.drawable.harvest_arrow_open);
            Util.setVisibility(mSortRecyclerLayout, View.GONE);
            Util.setVisibility(harvestSortArrow, View.INVISIBLE);
        } else {
            show_district = false;
            ThemeUtil.setImageResource(harvestDistrict, R.drawable.harvest_arrow_open);
            Util.setVisibility(mDistrictRecyclerLayout, View.GONE);
            Util.setVisibility(harvestDistrictArrow, View.INVISIBLE);
        }
    }

    private void notifySortDataChanged() {
        // setData passes the current list objects, which matters because both list fields are
        // replaced with new instances after the adapters are built.
        if (show_district) {
            mDistrictAdapter.setData(mDisctrictList);
            mDistrictAdapter.notifyDataSetChanged();

        } else if (show_sort) {
            mSortAdapter.setData(mSortList);
            mSortAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        harvestSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header taps do nothing until the main list has items, so a drop-down never opens
                // over an empty or failed list.
                if (mAdapter.getAdapterItemCount() == 0) {
                    return;
                }
                show_sort = !show_sort;
                if (!show_sort) {
                    hidePop(true);
                } else {
                    // Opening the sort drop-down closes an open category drop-down first, so only
                    // one is shown and notifySortDataChanged sees only show_sort.
                    if (show_district) {
                        show_district = false;
                        hidePop(false);
                    }
                    notifySortDataChanged();
                    showPop(true);
                }
            }
        });
        mSortAdapter.setOnItemClickListener(new ModHarvestSortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean bean, int position) {
                hidePop(true);
                // Tapping the entry that is already selected just closes the drop-down without
                // reloading.
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    // Choosing a sort order drops any category filter: the category selection goes
                    // back to the "all" entry and params is replaced rather than combined.
                    if (mDistrictAdapter.getItemCount() > 0) {
                        mDistrictAdapter.setCheckedPosition(0);
                        harvestDistrictText.setText(mDisctrictList.get(0).getTitle());
                    }
                    show_sort = false;
                    harvestSortText.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getOrder_field())) {
                        // E.g. the entry with order_field "latest_time" gives
                        // "&order_field=latest_time&order_type=desc".
                        params = "&order_field=" + bean.getOrder_field() + "&order_type=desc";
                    } else {
                        params = "";
                    }
                    // The reload starts at offset 0 with the new params; while params is
                    // non-empty, the response does not rebuild the category list.
                    mRecyclerView.showLoading();
                    onLoadMore(mRecyclerView, true);
                }
            }
        });
        harvestDistrictLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.getAdapterItemCount() == 0) {
                    return;
                }
                show_district = !show_district;
                if (!show_district) {
                    hidePop(false);
                } else {
                    if (show_sort) {
                        show_sort = false;
                        hidePop(true);
                    }
                    notifySortDataChanged();
                    showPop(false);
                }
            }
        });
        mDistrictAdapter.setOnItemClickListener(new ModHarvestSortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean bean, int position) {
                hidePop(false);
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    // The reverse of the sort case: the sort header shows the first entry again,
                    // while params carries only the category filter.
                    if (mSortAdapter.getItemCount() > 0) {
                        mSortAdapter.setCheckedPosition(0);
                        harvestSortText.setText(mSortList.get(0).getTitle());
                    }
                    harvestDistrictText.setText(bean.getTitle());
                    // Position 0 is the "all" entry, so it clears params; any other position
                    // filters by the entry's id, e.g. id 7 gives "&sort_id=7&order_type=desc".
                    if (position != 0) {
                        params = "&sort_id=" + bean.getId() + "&order_type=desc";
                    } else {
                        params = "";
                    }
                    mRecyclerView.showLoading();
                    onLoadMore(mRecyclerView, true);
                }
            }
        });

        // Taps on the drop-down's container outside its rows close it.
        mSortRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePop(true);
            }
        });

        mDistrictRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePop(false);
            }
        });
    }
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Only refresh_list events for this module's sign trigger a reload, which restarts from
        // offset 0 with the current filter.
        if (EventUtil.isEvent(eventBean, sign, "refresh_list")) {
            onLoadMore(mRecyclerView, true);
        }
    }
    @Override
    protected void destoryRequest() {

    }

    protected String getUrlType() {
        return "&type=" + type;
    }
    @Override
    public void onLoadMore(RecyclerListener recyclerView, final boolean isRefresh) {
        // Paging uses the number of items already shown as the offset; a refresh starts at 0.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        // E.g. with 20 items shown and a category filter, the URL ends in "&offset=20&type=" plus
        // type, then "&sort_id=7&order_type=desc".
        final String url = ModHarvestApi.getSubscribe(api_data) + "&offset=" + offset + getUrlType() + params;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation shows the failure state and turns paging off.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    mRecyclerView.showData(false);
                    mRecyclerView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<ModHarvestDetailBean> list = ModHarvestJsonUtil.getStyle3AllDataList(response);
                ArrayList<ModHarvestSortBean> mSortList_filter = ModHarvestJsonUtil.getStyle3SortList(response);
                boolean hasParams = !TextUtils.isEmpty(params);
                if (list != null && list.size() > 0) {
                    // Category entries are only taken from unfiltered responses, so a filtered
                    // page never replaces the category choices. On a refresh that does rebuild
                    // them, the list is scrolled back to the top.
                    if (mSortList_filter != null && mSortList_filter.size() > 0 && !hasParams) {
                        initDistrictList(isRefresh, mSortList_filter);
                        if (isRefresh){
                            mRecyclerView.getRecyclerview().scrollToPosition(0);
                        }
                    }
                    Util.save(fdb, DBListBean.class, response, url);
                    if (isRefresh) {
                        mAdapter.clearData();
                    }
                    // The second argument is true only for a refresh without a filter.
                    mAdapter.appendData(list, isRefresh && !hasParams);
                    // A page of 20 or more items keeps load-more on; a short page such as 13 turns
                    // it off.
                    mRecyclerView.setPullLoadEnable(list.size() >= 20);
                } else {
                    // An empty refresh clears the list and shows the empty state, returning before
                    // showData(true). An empty load-more keeps the existing items and only reports
                    // that there is no more data.
                    if (isRefresh) {
                        mAdapter.clearData();
                        mRecyclerView.showEmpty();
                        mRecyclerView.setPullLoadEnable(false);
                        mRecyclerView.showData(false);
                        return;
                    } else {
                        showToast(Util.getString(mContext, R.string.no_more_data));
                        mRecyclerView.setPullLoadEnable(false);
                    }
                }
                mRecyclerView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // Network errors show the failure state but leave paging and the existing items as
                // they were.
                mRecyclerView.showData(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }

}
