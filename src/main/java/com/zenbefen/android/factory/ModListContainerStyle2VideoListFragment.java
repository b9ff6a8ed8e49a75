/*
 * onCreate reads the column id, and getContentView builds a pull-to-refresh list with a full-size
 * overlay frame on top of it, then starts the first refresh. onLoadMore fetches one page at a
 * time, and setItems keeps itemList in step with the adapter's rows. bindCover uses that list to
 * choose which covers take taps, and videoListener creates or reuses a single inline player inside
 * the overlay. The lifecycle methods pass resume, pause, configuration and destroy on to that
 * player once it exists.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainer2VideoListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * Video list page of the list container (style 2): the videos of one column (arguments
 * "column_id", "title"), paged from the module api "video_list" (&column_id=&offset=&count=, an
 * object with a "list" array) and cached by URL for the first page. Rows are
 * ListContainer2VideoListAdapter cards: a tap on a card opens the item, a tap on the cover of an
 * item that has a video plays it in the list (VideoPlayerOfRecyclerView), floating over the cover
 * and following the list as it scrolls.
 */
public class ModListContainerStyle2VideoListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Key looked up in api_data by ConfigureUtils.getUrl; the column and paging parameters are
     * appended to the URL it returns.
     */
    private static final String VIDEO_LIST_API = "video_list";
    /**
     * Used both as the "count" asked for and as the threshold for more pages: a response with
     * fewer than 20 rows turns load-more off.
     */
    private static final int PAGE_COUNT = 20;

    private SmartRecyclerViewLayout recyclerViewLayout;
    private ListContainer2VideoListAdapter adapter;
    /** The rows as given to the adapter, to find the item of a tapped cover. */
    private final ArrayList<ListContainer2ItemBean> itemList = new ArrayList<>();
    /** Holds the floating inline player over the list. */
    private FrameLayout playerParent;
    /**
     * Null until the first cover tap, then reused for every later tap, so each lifecycle method
     * checks it first.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * The item last handed to the player; a tapped cover's id is compared with it to ignore a
     * repeat tap while the video plays.
     */
    private ListVideoBean listVideoBean;
    /**
     * Null when the fragment has no arguments; the request then carries an empty "column_id=".
     */
    private String column_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            column_id = getArguments().getString("column_id");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // A RelativeLayout lets playerParent, added after the list at the same full size, lie on
        // top of it, where the floating player is placed.
        RelativeLayout content = new RelativeLayout(mContext);
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ListContainer2VideoListAdapter(api_data, mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Load-more stays off until onLoadMore receives a full page.
        recyclerViewLayout.setPullLoadEnable(false);
        content.addView(recyclerViewLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerParent = new FrameLayout(mContext);
        content.addView(playerParent, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The adapter makes the whole card open the item; covers of video items are taken over
        // here to play inline.
        recyclerViewLayout.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs each time a row is attached, including rows recycled for another position,
                // so the cover listener is set or cleared for the row's current item.
                bindCover(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        mContentView = content;
        initBaseViews(mContentView);
        // Starts a refresh as soon as the view exists, so the first page loads without a pull.
        recyclerViewLayout.startRefresh();
        return mContentView;
    }

    private void bindCover(View itemView) {
        final View cover = itemView.findViewById(R.id.style_list_sub_index1);
        if (cover == null) {
            return;
        }
        // adapter.getStart() counts the rows the adapter puts before the items; with a start of 1,
        // the row at adapter position 3 is itemList entry 2.
        int position = recyclerViewLayout.getRecyclerView().getChildAdapterPosition(itemView) - adapter.getStart();
        if (position < 0 || position >= itemList.size() || TextUtils.isEmpty(itemList.get(position).getVideo())) {
            // Clearing is needed because row views are recycled: a cover that once had a video
            // would otherwise keep its listener for an item without one.
            cover.setOnClickListener(null);
            cover.setClickable(false);
            return;
        }
        // The tag carries a fresh ListVideoBean built from the row's item, and videoListener reads
        // it back on a tap.
        cover.setTag(getListVideoBean(itemList.get(position), position));
        cover.setOnClickListener(videoListener);
    }

    private ListVideoBean getListVideoBean(ListContainer2ItemBean bean, int position) {
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setId(bean.getId());
        videoBean.setTitle(bean.getTitle());
        videoBean.setUrl(bean.getVideo());
        videoBean.setSite_id(bean.getSite_id());
        videoBean.setBundle_id(bean.getBundle_id());
        videoBean.setModule_id(bean.getModule_id());
        videoBean.setColumn_id(bean.getColumn_id());
        videoBean.setColumnName(bean.getColumn_name());
        videoBean.setContent_fromid(bean.getContent_fromid());
        videoBean.setOutlink(bean.getOutlink());
        videoBean.setPublish_time(bean.getPublish_time());
        videoBean.setIndexPicBean(bean.getIndexpicBean());
        // The index in itemList, not the adapter position.
        videoBean.setPosition(position);
        return videoBean;
    }

    /**
     * A tap on the cover that is already playing is ignored; any other tap ends the current
     * playback and plays the tapped video over its cover.
     */
    private final OnClickEffectiveListener videoListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            ListVideoBean bean = (ListVideoBean) view.getTag();
            if (bean == null) {
                return;
            }
            // Only a repeat tap on the same id while it is still playing is ignored; the same id
            // after playback stopped starts it again.
            if (listVideoBean != null && TextUtils.equals(listVideoBean.getId(), bean.getId())
                    && listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                return;
            }
            listVideoBean = bean;
            if (listVideoPlayer == null) {
                listVideoPlayer = new VideoPlayerOfRecyclerView();
            } else {
                // The single player is torn down before it is initialized again at the new cover's
                // size.
                listVideoPlayer.onDestroy();
            }
            // The tapped cover's measured width and height size the player, so it fits over that
            // cover.
            listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
            listVideoPlayer.setParams(playerParent, (LinearLayoutManager) recyclerViewLayout.getRecyclerView().getLayoutManager());
            listVideoPlayer.setFragmentParent(tintManager, layout_4);
            listVideoPlayer.setRefreshIsDestory(true);
            // The player's move listener is given to the list so that the floating container
            // follows scrolling.
            recyclerViewLayout.setSmartRecycleMoveListener(listVideoPlayer.getSmartRecycleMoveListener());
            listVideoPlayer.setPlayInfo(listVideoBean, sign);
            listVideoPlayer.startMoveFloatContainer(view, true);
        }
    };

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // The offset is the number of rows the adapter already holds; after two full pages the
        // next request asks offset=40&count=20, and a refresh starts again at 0.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = ConfigureUtils.getUrl(api_data, VIDEO_LIST_API) + "&column_id=" + (column_id == null ? "" : column_id)
                + "&offset=" + offset + "&count=" + PAGE_COUNT;
        if (isRefresh) {
            if (listVideoPlayer != null) {
                // A refresh replaces the rows, so any inline video is ended first.
                listVideoPlayer.onDestroy();
            }
            // The cached first page shows at once; the answer below replaces it.
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            // The cache is keyed by the exact offset-0 URL and shown only while the list is empty,
            // so a pull-refresh on a filled list keeps its current rows until the answer arrives.
            if (dbListBean != null && adapter.getAdapterItemCount() == 0) {
                ArrayList<ListContainer2ItemBean> cached = ListContainer2DataUtil.getItemBeanList(dbListBean.getData());
                if (cached.size() > 0) {
                    setItems(cached, true);
                    recyclerViewLayout.showData(true);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<ListContainer2ItemBean> list = ListContainer2DataUtil.getItemBeanList(response);
                if (isRefresh) {
                    // Only first-page answers are stored, under the same URL that the cache lookup
                    // above reads.
                    Util.save(fdb, DBListBean.class, response, url);
                    setItems(list, true);
                    if (list.size() == 0) {
                        recyclerViewLayout.showEmpty();
                    } else {
                        recyclerViewLayout.showData(true);
                    }
                } else {
                    if (list.size() == 0) {
                        // An empty load-more page shows a toast; setItems still runs with the
                        // empty list.
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_more_data), 0);
                    }
                    setItems(list, false);
                    recyclerViewLayout.showData(true);
                }
                // A short page is the last one.
                recyclerViewLayout.setPullLoadEnable(list.size() >= PAGE_COUNT);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // With no rows at all the failure view shows; with rows already shown the list
                // stays and only the load is marked unsuccessful.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                } else {
                    recyclerViewLayout.showData(false);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 0);
                }
            }
        });
    }

    /**
     * itemList must keep the same order as the adapter's data for bindCover's index to point at
     * the right item; clear empties both before appending.
     */
    private void setItems(ArrayList<ListContainer2ItemBean> list, boolean clear) {
        if (clear) {
            itemList.clear();
            adapter.clearData();
        }
        itemList.addAll(list);
        adapter.appendData(list);
        // Rows that stay attached are rebound in place, so their covers are taken over again
        // once the list has been laid out.
        final RecyclerView recyclerView = recyclerViewLayout.getRecyclerView();
        // Posting waits until the new rows are laid out, so the visible children read here have
        // their current adapter positions.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    bindCover(recyclerView.getChildAt(i));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In portrait the inline player ends when the page pauses; in landscape (full screen) it
        // only pauses.
        if (listVideoPlayer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                listVideoPlayer.onDestroy();
            } else {
                listVideoPlayer.onPause();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only once the player has created its video view.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listVideoPlayer != null) {
            // Releases the inline player together with the page.
            listVideoPlayer.onDestroy();
        }
    }
}
