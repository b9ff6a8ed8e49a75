/*
 * Shows a column's audio picks as one pull-to-refresh list. The list's header is a pager of
 * live-channel logos with the current channel's name under it, and below it are group titles, each
 * followed by rows of two items. onLoadMore builds the request from api_data, column_id and an
 * offset. A refresh replaces the live list and the rows, while a later load appends rows.
 * groupCount counts the group titles received so far and becomes the next offset. Each item's like
 * is read from and written to the local praise table through fdb, and every bind reads it again.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModMixMedia17PageChildAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Media17JsonParse;
import com.zenbefen.android.factory.util.Media17LocalPraiseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Audio picks of a column (argument "column_id"): the column's live channels as a pager of round
 * logos above a list of audio groups, each a title row and rows of two items. Items open their
 * link; each has a like kept in the local praise table. Paged by groups with offset and count
 * on the module's api "audio_pick", answered as
 * {"liveList":[channel...], "vodList":[{"id","name","lists":[item...]}]}.
 */
public class ModMixMediaStyle17AudioPickFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /** module_id under which the items' likes are kept. */
    private static final String PRAISE_MODULE = "vod";
    /**
     * The cssid value that marks a parsed entry as a group title rather than a row of items. It
     * decides both the count that drives paging and the adapter's view type.
     */
    private static final String CSSID_HEADER = "header";

    /**
     * Comes from the arguments and stays null when they are absent; the request then goes out
     * without a column_id parameter.
     */
    private String column_id;
    private RecyclerViewLayout recyclerViewLayout;
    private AudioPickAdapter mAdapter;
    private LinearLayout liveLayout;
    private ViewPager livePager;
    private TextView liveName;
    private ModMixMedia17PageChildAdapter liveAdapter;
    /**
     * Kept so that showLiveName can turn a page index into a channel name. It is set to null when
     * a refresh brings no valid data.
     */
    private ArrayList<MixMediaBean> liveList;
    /** Groups shown so far; the offset of the next page. */
    private int groupCount;

    /** The host screen hands on its bundle, which has no "sign": the route's sign is the intent's. */
    @Override
    protected void getModuleData() {
        // Only an empty sign is filled; a sign that is already set is kept.
        if (TextUtils.isEmpty(sign) && mActivity != null) {
            sign = mActivity.getIntent().getStringExtra("sign");
        }
        super.getModuleData();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // column_id must be read before the call to onLoadMore at the end of this method, because
        // that call puts it into the first request.
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id");
        }
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        recyclerViewLayout.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AudioPickAdapter(mContext);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setHeaderView(createLiveView());
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Loading more starts off; onLoadMore turns it on once a page brings a full DEFAULT_COUNT
        // of groups.
        recyclerViewLayout.setPullLoadEnable(false);
        mContentView = recyclerViewLayout;
        recyclerViewLayout.showLoading();
        // The first page goes out as a refresh, so it starts at offset 0 and fills the live
        // header.
        onLoadMore(recyclerViewLayout, true);
        return recyclerViewLayout;
    }

    /** The live channels: a pager of their logos and the name of the one showing. */
    private View createLiveView() {
        liveLayout = new LinearLayout(mContext);
        liveLayout.setOrientation(LinearLayout.VERTICAL);
        liveLayout.setPadding(0, Util.dip2px(15), 0, Util.dip2px(10));
        livePager = new ViewPager(mContext);
        // The pager's adapter places child fragments through a FragmentManager, and that needs the
        // pager to have a view id; generateViewId gives one that no other view uses.
        livePager.setId(View.generateViewId());
        liveAdapter = new ModMixMedia17PageChildAdapter(getChildFragmentManager());
        livePager.setAdapter(liveAdapter);
        liveLayout.addView(livePager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(170)));
        liveName = new TextView(mContext);
        liveName.setGravity(Gravity.CENTER);
        liveName.setTextSize(16);
        liveName.setTextColor(0xff333333);
        liveName.setPadding(0, Util.dip2px(8), 0, 0);
        liveLayout.addView(liveName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        livePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showLiveName(position);
            }
        });
        // Stays hidden until setLiveList receives a non-empty list, so a column without channels
        // shows no empty header.
        liveLayout.setVisibility(View.GONE);
        return liveLayout;
    }

    private void showLiveName(int position) {
        // A null list or an index outside it does nothing, so a page change that arrives after the
        // list was cleared leaves the name as it is.
        if (liveList != null && position >= 0 && position < liveList.size()) {
            Util.setText(liveName, liveList.get(position).getName());
        }
    }

    private void setLiveList(ArrayList<MixMediaBean> list) {
        liveList = list;
        // The adapter is updated even with null, so the old channel pages go away before the
        // header is hidden.
        liveAdapter.updateViews(list);
        if (list == null || list.isEmpty()) {
            Util.setVisibility(liveLayout, View.GONE);
            return;
        }
        Util.setVisibility(liveLayout, View.VISIBLE);
        // Selecting the page the pager already shows reports no page change, so the first name is
        // set directly by the call below.
        livePager.setCurrentItem(0, false);
        showLiveName(0);
    }

    @Override
    public void onLoadMore(RecyclerListener layout, final boolean isRefresh) {
        // A refresh starts from zero; a later load goes on from the number of groups shown. For
        // example, after a refresh that brought 10 group titles, the next load asks for offset=10.
        final int offset = isRefresh ? 0 : groupCount;
        String url = ConfigureUtils.getUrl(api_data, "audio_pick");
        if (!TextUtils.isEmpty(column_id)) {
            url += "&column_id=" + column_id;
        }
        url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // On a refresh, invalid data empties everything and shows the empty view. On a
                // later load, it only stops further loading and keeps the rows already shown.
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    if (isRefresh) {
                        groupCount = 0;
                        mAdapter.clearData();
                        setLiveList(null);
                        recyclerViewLayout.showEmpty();
                    } else {
                        recyclerViewLayout.setPullLoadEnable(false);
                        recyclerViewLayout.showData(false);
                    }
                    return;
                }
                if (isRefresh) {
                    // The old content is cleared only once a valid refresh answer arrives, so it
                    // stays on screen while the request runs and when it fails.
                    groupCount = 0;
                    mAdapter.clearData();
                    setLiveList(Media17JsonParse.getLiveList(json));
                }
                ArrayList<VodBean> list = Media17JsonParse.getVodPickList(json);
                int groups = 0;
                // The offset counts groups, not list entries, so only the title entries are
                // counted. A page of 3 groups adds 3 to groupCount however many rows those groups
                // fill.
                for (VodBean bean : list) {
                    if (TextUtils.equals(CSSID_HEADER, bean.getCssid())) {
                        groups++;
                    }
                }
                groupCount += groups;
                mAdapter.appendData(list);
                // A page with fewer groups than were asked for is taken as the end of the list.
                recyclerViewLayout.setPullLoadEnable(groups >= Variable.DEFAULT_COUNT);
                // The empty view is shown only when there are neither rows nor live channels, so a
                // page with only channels still shows its header.
                if (mAdapter.getAdapterItemCount() == 0 && (liveList == null || liveList.isEmpty())) {
                    recyclerViewLayout.showEmpty();
                } else {
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only for a refresh that has nothing to show; otherwise
                // the current content stays and the loading state ends.
                if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                } else {
                    recyclerViewLayout.showData(false);
                }
            }
        });
    }

    private void goDetail(VodBean bean) {
        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), bean.getLinkurl(), "", null);
    }

    /** Likes the item, or takes the like back, in the local praise table. */
    private void onPraiseClick(VodBean bean, TextView praiseView) {
        // Toggles the like: an item that is already liked loses its like, and any other item is
        // liked.
        if (Media17LocalPraiseUtil.isPraise(fdb, bean.getId(), PRAISE_MODULE)) {
            Media17LocalPraiseUtil.canclePraiseAction(fdb, bean.getId(), PRAISE_MODULE);
        } else {
            Media17LocalPraiseUtil.onPraiseVodAction(mContext, fdb, bean, bean.getId(), PRAISE_MODULE);
        }
        // The label is read back from the table rather than flipped in the view, so it shows what
        // the table actually holds.
        showPraise(bean, praiseView);
    }

    private void showPraise(VodBean bean, TextView praiseView) {
        boolean praised = Media17LocalPraiseUtil.isPraise(fdb, bean.getId(), PRAISE_MODULE);
        // A liked item shows "已赞" in the main color; any other item shows "赞" in grey.
        praiseView.setText(praised ? "已赞" : "赞");
        praiseView.setTextColor(praised ? Variable.MAIN_COLOR : 0xff999999);
    }

    /**
     * Holds the parsed VodBean entries and chooses a layout per entry: a title view for group
     * entries and a two-cell row for the rest.
     */
    private class AudioPickAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

        private static final int TYPE_GROUP = 0;
        private static final int TYPE_ROW = 1;

        AudioPickAdapter(Context context) {
            super(context);
        }

        @Override
        public int getAdapterItemViewType(int position) {
            // The cast holds because appendData only ever receives the list built by
            // getVodPickList.
            VodBean bean = (VodBean) items.get(position);
            return TextUtils.equals(CSSID_HEADER, bean.getCssid()) ? TYPE_GROUP : TYPE_ROW;
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // A group title is a bare TextView; onBindViewHolder casts itemView back to TextView,
            // so the two methods must change together.
            if (viewType == TYPE_GROUP) {
                TextView title = new TextView(mContext);
                title.setTextSize(17);
                title.setTextColor(0xff333333);
                title.getPaint().setFakeBoldText(true);
                title.setPadding(Util.dip2px(15), Util.dip2px(15), Util.dip2px(15), Util.dip2px(5));
                title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RVBaseViewHolder(title);
            }
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(Util.dip2px(10), Util.dip2px(5), Util.dip2px(10), Util.dip2px(5));
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each row has two cells with zero width and weight 1, so they split the row evenly.
            // Inside a cell, the name is child 0 and the like label is child 1, and
            // onBindViewHolder reads them by those indexes.
            for (int i = 0; i < 2; i++) {
                LinearLayout cell = new LinearLayout(mContext);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setPadding(Util.dip2px(5), Util.dip2px(5), Util.dip2px(5), Util.dip2px(5));
                TextView name = new TextView(mContext);
                name.setTextSize(15);
                name.setTextColor(0xff333333);
                name.setMaxLines(2);
                cell.addView(name);
                TextView praise = new TextView(mContext);
                praise.setTextSize(13);
                praise.setPadding(0, Util.dip2px(5), Util.dip2px(10), Util.dip2px(5));
                cell.addView(praise);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return new RVBaseViewHolder(row);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            VodBean bean = (VodBean) items.get(position);
            if (getAdapterItemViewType(position) == TYPE_GROUP) {
                ((TextView) holder.itemView).setText(bean.getName());
                return;
            }
            LinearLayout row = (LinearLayout) holder.itemView;
            ArrayList<VodBean> cells = bean.getSubListBeans();
            for (int i = 0; i < row.getChildCount(); i++) {
                LinearLayout cell = (LinearLayout) row.getChildAt(i);
                // When a row holds a single item, the missing cell becomes INVISIBLE rather than
                // GONE, so the remaining cell keeps half the width. Its click listener is dropped
                // because the holder may come from a full row.
                if (cells == null || i >= cells.size()) {
                    cell.setVisibility(View.INVISIBLE);
                    cell.setOnClickListener(null);
                    continue;
                }
                final VodBean item = cells.get(i);
                // Made visible again because a recycled cell may have been hidden for a shorter
                // row.
                cell.setVisibility(View.VISIBLE);
                ((TextView) cell.getChildAt(0)).setText(item.getName());
                final TextView praise = (TextView) cell.getChildAt(1);
                showPraise(item, praise);
                // The like label has its own listener, so a tap on it toggles the like instead of
                // reaching the cell's listener and opening the item.
                praise.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        onPraiseClick(item, praise);
                    }
                });
                cell.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goDetail(item);
                    }
                });
            }
        }
    }
}
