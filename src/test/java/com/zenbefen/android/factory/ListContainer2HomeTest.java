/*
 * Opens MainTabActivity with an empty intent and checks the ListContainer2 home fragment it shows:
 * its index RecyclerView, pull-to-refresh and database cache, card click routing, the mapping from
 * cssid to row type, and the column pager's tabs and jumps. start builds each activity, records
 * its controller, finds the fragment by recursive search and waits until the index adapter has
 * rows. adapter, bind, pager and tabs then read through the fields it sets. Each recorded
 * controller is destroyed after every test. Two tests stop the shared server to simulate an
 * offline start, and both start it again and reassign base in a finally block.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainer2ListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.util.DBBrowseHistoryBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.viewstyle.ListContainer2BaseHolder;
import com.zenbefen.android.factory.viewstyle.ListContainer2ViewHolder9;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ListContainer2 home tab: index cards, refresh, cache, card taps, column tabs and jumps. */
public class ListContainer2HomeTest extends AppTestBase {
    /**
     * Lists the 23 view types the test server's index must produce;
     * indexCardsShowInEveryHolderStyle requires the set of bound types to equal this exactly, so
     * adding or removing a holder style means changing this list.
     */
    private static final List<Integer> STYLES = Arrays.asList(1, 2, 3, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            19, 20, 21, 22, 23, 24, 25, 90);

    private MainTabActivity activity;
    private ModListContainerStyle2Fragment home;
    private RecyclerView list;

    /**
     * Each controller that start (or a test) builds is kept here so closeActivities can tear it
     * down, including the second activity of the offline test.
     */
    private final List<ActivityController<MainTabActivity>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        // the fragments stay on the event bus until their activity is destroyed
        for (ActivityController<MainTabActivity> controller : started) {
            // Destroy only follows pause and stop, matching the normal lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The controller is recorded before any wait, so it is destroyed even if a later wait times
     * out.
     */
    private void start() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        started.add(controller);
        activity = controller.get();
        // The condition assigns home as a side effect, so home is set once the wait ends.
        waitFor("the home tab", () -> (home = find(activity.getSupportFragmentManager())) != null && home.getView() != null);
        list = home.getView().findViewById(R.id.list_container2_index_layout);
        // Only waits for at least one row; tests that need a full load, such as the refresh test,
        // compare counts themselves.
        waitFor("the index cards", () -> adapter().getAdapterItemCount() > 0);
    }

    private ListContainer2ListAdapter adapter() {
        return (ListContainer2ListAdapter) list.getAdapter();
    }

    /**
     * Depth-first search: each fragment is checked, then its child fragment manager, and the first
     * match wins; returns null if nothing matches at any depth.
     */
    private static ModListContainerStyle2Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ModListContainerStyle2Fragment) {
                return (ModListContainerStyle2Fragment) f;
            }
            ModListContainerStyle2Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private ModListContainerPagerView pager() {
        return findView(home.getView(), ModListContainerPagerView.class);
    }

    /**
     * Pre-order search that returns v itself when it matches, otherwise the first match among its
     * descendants, or null.
     */
    private static <T> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findView(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes and binds the holder of one index row, as the list does. */
    private ListContainer2BaseHolder bind(int position) {
        // The holder is created for the row's view type, so its class follows getItemViewType; it
        // is bound but never attached to the list.
        ListContainer2BaseHolder holder = adapter().createViewHolder(list, adapter().getItemViewType(position));
        adapter().bindViewHolder(holder, position);
        return holder;
    }

    private List<String> tabs() {
        // The column bar loads after the index, so the wait lasts until it exists and shows the 要闻
        // tab.
        waitFor("the column tabs", () -> pager() != null && pager().getCompColumnBarBase() != null
                && texts(pager().getCompColumnBarBase()).contains("要闻"));
        return texts(pager().getCompColumnBarBase());
    }

    @Test
    public void indexCardsShowInEveryHolderStyle() {
        start();
        TreeSet<Integer> styles = new TreeSet<>();
        List<String> shown = new ArrayList<>();
        // Each row is bound by itself; e.g. a row of type 24 must yield a holder named
        // ListContainer2ViewHolder24.
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            int type = adapter().getItemViewType(i);
            ListContainer2BaseHolder holder = bind(i);
            assertEquals("ListContainer2ViewHolder" + type, holder.getClass().getSimpleName());
            styles.add(type);
            shown.addAll(texts(holder.itemView));
        }
        assertEquals(new TreeSet<>(STYLES), styles);
        // titles of the contents, a column header, a live program and the accounts card
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全市经济运行平稳向好", "推荐", "新闻直播间", "推荐融合号")));
        // the picture count of a tuji card (its child pictures)
        assertTrue(shown.contains("3图"));
    }

    @Test
    public void pullToRefreshReloadsAndCacheShowsOffline() {
        start();
        // The full count is remembered so the reload and the offline start can each be checked
        // against it.
        int count = adapter().getAdapterItemCount();
        // no cache and no cards: only the server's answer brings the cards back
        Util.getFinalDb().deleteAll(DBListBean.class);
        adapter().clearData();
        adapter().notifyDataSetChanged();
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.list_container2_refresh_layout);
        // The list is still empty right after autoRefresh starts; the cards come back only once
        // the refresh has finished and the count matches again.
        refresh.autoRefresh();
        assertEquals(0, adapter().getAdapterItemCount());
        waitFor("the reloaded cards", () -> !refresh.isRefreshing() && adapter().getAdapterItemCount() == count);

        // the server is gone: the cached index still shows
        server.stop();
        try {
            // The second start reads the index from the database cache that the refresh wrote, so
            // the same number of cards shows with no server.
            start();
            assertEquals(count, adapter().getAdapterItemCount());
        } finally {
            try {
                // server.start() returns the server's base address, which is stored again so later
                // tests build requests against it.
                base = server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void cardTapsRouteThroughGo2Util() {
        start();
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            // Clicks every card of type 15; that type is the outlink card checked next.
            if (adapter().getItemViewType(i) == 15) {
                bind(i).itemView.performClick();
            }
        }
        // the card's outlink (a web address) opens through Android's ACTION_VIEW
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The opened address must lie under the test server's base and end with the item's news
        // page.
        assertTrue(next.getDataString(), next.getDataString().startsWith(base) && next.getDataString().endsWith("news/7002.html"));

        // a tap on the first picture of a two-picture card opens that item and records it in the history
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            // Type 24 is the two-picture card; its first picture is clicked by its view id.
            if (adapter().getItemViewType(i) == 24) {
                bind(i).itemView.findViewById(R.id.index_iv1).performClick();
            }
        }
        // The item with id "7004" must now be in the browse history, stored under its title.
        DBBrowseHistoryBean seen = Util.getFinalDb().findById("7004", DBBrowseHistoryBean.class);
        assertEquals("老街改造完成", seen.getTitle());
    }

    @Test
    public void indexRowsFollowTheCssidRules() {
        // One index block with _ext_output 0 holding three rows: cssid 5 with items a, b and c;
        // cssid 4 with no data; and a container whose items d and e have cssid "x" and an empty
        // cssid.
        String json = "[{\"name\":\"n\",\"_extend\":{\"_ext_output\":\"0\"},\"data\":["
                + "{\"cssid\":\"5\",\"data\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"}]},"
                + "{\"cssid\":\"4\",\"data\":[]},"
                + "{\"cssid\":\"container\",\"data\":[{\"id\":\"d\",\"cssid\":\"x\",\"title\":\"T\"},{\"id\":\"e\",\"cssid\":\"\"}]}]}]";
        ArrayList<ListContainer2ItemBean> rows = ListContainer2DataUtil.getIndexItemList(RuntimeEnvironment.getApplication(), json);
        // no header (_ext_output 0), no live row without programs; cssid 5 is packed two a row
        assertEquals(4, rows.size());
        assertEquals(2, rows.get(0).getSubStyeListBeans().size());
        assertEquals(1, rows.get(1).getSubStyeListBeans().size());
        // The adapter is built outside any activity, with an empty map and the listcontainer sign,
        // to test type mapping alone.
        ListContainer2ListAdapter adapter = new ListContainer2ListAdapter(RuntimeEnvironment.getApplication(), new HashMap<String, String>(), "listcontainer");
        adapter.appendData(rows);
        // A RecyclerView with a layout manager is needed as the parent for createViewHolder.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // a cssid that is no number falls back to holder 9, an empty one gives 14
        assertEquals(9, adapter.getItemViewType(2));
        assertTrue(adapter.createViewHolder(parent, 9) instanceof ListContainer2ViewHolder9);
        assertEquals(14, adapter.getItemViewType(3));
    }

    @Test
    public void columnTabsWithLocationTabAndJumps() {
        start();
        assertTrue(tabs().toString(), tabs().containsAll(Arrays.asList("要闻", "本地", "视频", "政务", "同城")));
        // bundle change_position
        Bundle bundle = new Bundle();
        // change_position selects the tab by index, here the third tab.
        bundle.putString("change_position", "2");
        home.setDynamicBundle(bundle);
        // The pager index changes before setDynamicBundle returns, so it is asserted at once.
        assertEquals(2, pager().getCurrentIndex());
        // bundle column_id (column 14 is 政务)
        bundle = new Bundle();
        bundle.putString("column_id", "14");
        home.setDynamicBundle(bundle);
        assertEquals(tabs().indexOf("政务"), pager().getCurrentIndex());
        // the event from the channel screen (column 12 is 本地)
        EventUtil.getInstance().post("listcontainer", "listContainer2ChangeColumnTab", "12");
        // The event jump is waited for, unlike the bundle jumps above.
        waitFor("the jump", () -> pager().getCurrentIndex() == tabs().indexOf("本地"));
        // the location tab
        EventUtil.getInstance().post("", "changetabTolocal", null);
        waitFor("the local tab", () -> pager().getCurrentIndex() == tabs().indexOf("同城"));
    }

    @Test
    public void aChannelTapBeforeTheColumnsLoadedIsIgnored() {
        // The server is stopped before the activity starts, so the column request fails from the
        // start.
        server.stop();
        try {
            ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
            started.add(controller);
            activity = controller.get();
            waitFor("the home tab", () -> (home = find(activity.getSupportFragmentManager())) != null && home.getView() != null);
            // the column request failed: there are no columns to jump to
            EventUtil.getInstance().post("listcontainer", "listContainer2ChangeColumnTab", "12");
            // With no columns loaded, the pager stays on index 0 after the jump event.
            assertEquals(0, pager().getCurrentIndex());
        } finally {
            try {
                base = server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void savedColumnSortOrdersTheTabs() {
        TagBean video = new TagBean();
        video.setId("13");
        TagBean gov = new TagBean();
        gov.setId("14");
        // The saved order puts column 13 (视频) before column 14 (政务) for the listcontainer sign,
        // before the home tab loads.
        new ColumnSortUtil(Util.getFinalDb(), "listcontainer").saveSortList(Arrays.asList(video, gov));
        start();
        List<String> tabs = tabs();
        int first = tabs.indexOf("视频");
        // The saved columns come first, in saved order, and the other columns follow in their
        // usual order; only the four tabs from 视频 on are checked, so tabs placed ahead of them do
        // not matter.
        assertEquals(tabs.toString(), Arrays.asList("视频", "政务", "要闻", "本地"), tabs.subList(first, first + 4));
    }
}
