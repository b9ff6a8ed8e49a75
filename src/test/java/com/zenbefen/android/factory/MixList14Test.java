/*
 * Tests the MixList14 news tab by driving MainTabActivity under Robolectric and checking its list
 * adapter against what the local test server sends: paging with third-party items, view holders
 * per style, the FinalDb cache, removal and refresh events, favourites, video play and the
 * hot-list screen. start() must run first in most tests, because it sets controller and page, and
 * the layout() and adapter() helpers read through page. @Before empties both FinalDb tables and
 * @After clears the signed-in user, so no test sees rows or a login left by another. find,
 * findView and findAll are depth-first searches over fragments or views that return the first
 * match or collect every match.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle14Adapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.MixListStyle14BaseUI;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DBFavoriteBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshViewExtendHeaderStyle2;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MixList14 news list tab: paging with third-party items, styles, cache, favourites, removal, refresh. */
public class MixList14Test extends AppTestBase {
    /**
     * Activity built by start(); the cache test tears it down and replaces it with a fresh one.
     */
    private ActivityController<MainTabActivity> controller;
    /**
     * Assigned inside start()'s wait lambda, or directly by the second-level column test; null
     * until then, so helpers that read it would throw.
     */
    private ModMixListStyle14Fragment page;

    /** FinalDb outlives a test: no list or favourite is left from an earlier one. */
    @Before
    public void clearCache() {
        Util.getFinalDb().deleteAll(DBListBean.class);
        // Favourite tests check absence with findById, so a row left over from another test would
        // break their assertNull checks.
        Util.getFinalDb().deleteAll(DBFavoriteBean.class);
    }

    @After
    public void signOut() {
        // Both values are cleared because the login test relies on no user being signed in, while
        // the cloud favourite test signs one in.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
    }

    /** The app's start with the MixList14 tab; waits for its first page. */
    private void start(int items) {
        // The tab sign travels in a nested Bundle under the "extra" key; the cache test rebuilds
        // the same intent by hand.
        Bundle extra = new Bundle();
        extra.putString("sign", "mixlist");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        // setup() runs the activity through create, start, resume and visible before the fragment
        // search begins.
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        // The assignment inside the condition keeps polling until the fragment is both attached
        // and has a view, because layout() dereferences page.getView().
        waitFor("the MixList14 tab", () -> (page = find(controller.get().getSupportFragmentManager(),
                ModMixListStyle14Fragment.class)) != null && page.getView() != null);
        // Waits on the adapter count, for example 22 for the first page including its third-party
        // items, so assertions only run after the page is bound.
        waitFor(items + " items", () -> adapter().getAdapterItemCount() == items);
    }

    /**
     * Pre-order search: each fragment is tested before its child manager is searched, so the
     * outermost match wins; returns null when no fragment at any depth matches.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Descends into child managers because the list fragment can sit inside another
            // fragment rather than directly in the activity.
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private SmartRecyclerViewLayout layout() {
        // The first SmartRecyclerViewLayout found depth-first under the fragment's view.
        return findView(page.getView(), SmartRecyclerViewLayout.class);
    }

    private ModMixListStyle14Adapter adapter() {
        // The cast fails with ClassCastException if the recycler holds any other adapter type.
        return (ModMixListStyle14Adapter) layout().getRecyclerView().getAdapter();
    }

    private List<String> ids() {
        // Ids in adapter order, third-party entries such as "t901" included, so positions can be
        // asserted directly.
        List<String> ids = new ArrayList<>();
        for (NewsBean bean : adapter().getItems()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    /** Taps the list's hot-list row (row 1) and returns the route it starts. */
    private Intent tapHotListRow() {
        // A holder is created and bound by hand for position 1, so the click does not depend on
        // which rows the RecyclerView has laid out.
        RecyclerView rv = layout().getRecyclerView();
        // The view type of position 1 decides which holder class is built, and therefore which
        // click handler fires.
        MixListStyle14BaseUI row = adapter().onCreateViewHolder(rv, adapter().getAdapterItemViewType(1), true);
        adapter().onBindViewHolder(row, 1, true);
        row.itemView.performClick();
        // Returns and consumes the recorded intent; null if the click started nothing.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Collects every match in pre-order, including the root itself when it matches.
     */
    static <T extends View> List<T> findAll(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Returns the first match in pre-order, or null; only View instances are ever tested, even
     * though T itself is unbounded.
     */
    static <T> T findView(View v, Class<T> type) {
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

    /**
     * Three loads in sequence: the first page of 22, a second page that brings the total to 33,
     * and an empty third page.
     */
    @Test
    public void pagesNewsWithThirdPartyItemsInEachStyle() {
        start(22);
        // third-party items sit at their absolute places in the list
        assertEquals("t901", ids().get(2));
        assertEquals("t902", ids().get(9));
        assertEquals("8101", ids().get(0));

        // every item is shown by the holder of its style
        RecyclerView rv = layout().getRecyclerView();
        // A TreeSet drops duplicates and ignores order, so the comparison checks exactly which
        // five holder classes appear among the 22 items.
        TreeSet<String> holders = new TreeSet<>();
        for (int i = 0; i < adapter().getAdapterItemCount(); i++) {
            int type = adapter().getAdapterItemViewType(i);
            // Building every holder directly covers each view type, including positions that are
            // off screen.
            MixListStyle14BaseUI holder = adapter().onCreateViewHolder(rv, type, true);
            adapter().onBindViewHolder(holder, i, true);
            holders.add(holder.getClass().getSimpleName());
            // Every holder layout must contain mixlist14_title_tv; otherwise findViewById returns
            // null and the next line throws.
            TextView title = holder.itemView.findViewById(R.id.mixlist14_title_tv);
            assertEquals(adapter().getItem(i).getTitle(), title.getText().toString());
        }
        assertEquals(new TreeSet<>(Arrays.asList("MixListStyle14Item1", "MixListStyle14Item21", "MixListStyle14Item32",
                "MixListStyle14Item5", "MixListStyle14Item9")), holders);

        // the next page goes on after the items shown, with the third-party offset of the last answer
        page.onLoadMore(layout(), false);
        waitFor("page two", () -> adapter().getAdapterItemCount() == 33);
        assertEquals("t903", ids().get(24));
        assertEquals("t904", ids().get(27));
        // The set size equals 33 only if no id repeats across the two pages; the message prints
        // the ids on failure.
        assertEquals(ids().toString(), 33, new TreeSet<>(ids()).size());
        page.onLoadMore(layout(), false);
        // An empty answer disables load-more on the inner SmartRefreshLayout, and the count stays
        // at 33.
        waitFor("the empty page", () -> !findView(layout(), com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout.class).isEnableLoadMore());
        assertEquals(33, adapter().getAdapterItemCount());
    }

    @Test
    public void firstPageIsCachedAndShownBeforeTheServerAnswers() {
        start(22);
        // Destroying the first activity leaves FinalDb intact, because it is only cleared in
        // @Before, so the saved first page survives.
        controller.pause().stop().destroy();
        Bundle extra = new Bundle();
        extra.putString("sign", "mixlist");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        // There is no wait here: the assertions that follow must already pass right after setup(),
        // from the cached rows.
        page = find(controller.get().getSupportFragmentManager(), ModMixListStyle14Fragment.class);
        // at once, from FinalDb: the network request waits 1.5 s after a cached list was shown
        assertEquals(22, adapter().getAdapterItemCount());
        assertEquals("t901", ids().get(2));
    }

    @Test
    public void removingAnItemAndRefreshing() {
        start(22);
        String fourth = ids().get(4);
        // Removes the item at index 3, so the former index 4 moves to 3 and the count drops from
        // 22 to 21, with no wait needed.
        EventUtil.getInstance().post("mixlist", "refreshMixList", 3);
        assertEquals(21, adapter().getAdapterItemCount());
        assertEquals(fourth, ids().get(3));

        // the refresh event reloads page one
        EventUtil.getInstance().post("sign", Constants.RefreshData, null);
        // Getting back to 22 shows that page one was fetched again rather than the shrunken list
        // being kept.
        waitFor("the reloaded list", () -> adapter().getAdapterItemCount() == 22);
    }

    @Test
    public void pullingTheListShowsTheRefreshLogoAndHint() {
        start(22);
        // This is the factory's own SmartRefreshLayout nested inside the list layout, not the
        // SmartRecyclerViewLayout returned by layout().
        com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout refresh = findView(page.getView(),
                com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout.class);
        XRefreshViewExtendHeaderStyle2 header = findView(refresh, XRefreshViewExtendHeaderStyle2.class);
        assertNotNull(((ImageView) header.findViewById(R.id.xlistview_header_arrow)).getDrawable());
        // texts() lists the header's texts; before a pull it shows only the pull-down hint.
        assertEquals("[下拉刷新]", texts(header).toString());
        // autoRefresh() switches the header to the loading hint synchronously, since the next
        // assertion does not wait.
        refresh.autoRefresh();
        assertEquals("[正在加载...]", texts(header).toString());
        // Waits for both the refresh to end and the list to hold 22 again, so the next test does
        // not start mid-request.
        waitFor("the reloaded list", () -> !refresh.isRefreshing() && adapter().getAdapterItemCount() == 22);
    }

    @Test
    public void aFailedRefreshEndsWithTheShownItemsKeptInTheListAndTheHotList() {
        start(22);
        // The hot list is opened and loaded before the API is broken, so both lists hold data when
        // their refreshes fail.
        Intent route = tapHotListRow();
        ModMixListStyle14HourlyActivity hot = Robolectric.buildActivity(ModMixListStyle14HourlyActivity.class, route).setup().get();
        SmartRecyclerViewLayout hotList = hot.findViewById(R.id.rvl_list);
        waitFor("the hot list", () -> hotList.getRecyclerView().getAdapter().getItemCount() == 20);

        android.content.SharedPreferences setting = RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting", android.content.Context.MODE_PRIVATE);
        // commit() writes synchronously, so requests sent afterwards already use the unreachable
        // "gone/" base; the finally block restores the real base for later tests.
        setting.edit().putString("api_base", base + "gone/").commit();
        try {
            com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout refresh = findView(page.getView(),
                    com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout.class);
            refresh.autoRefresh();
            waitFor("the list's refresh to end", () -> !refresh.isRefreshing());
            // After a failed refresh the shown 22 items stay in place instead of being cleared.
            assertEquals(22, adapter().getAdapterItemCount());

            com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout hotRefresh = findView(hotList,
                    com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout.class);
            // startRefresh() goes through the SmartRecyclerViewLayout, while the wait reads the
            // state of its inner SmartRefreshLayout.
            hotList.startRefresh();
            waitFor("the hot list's refresh to end", () -> !hotRefresh.isRefreshing());
            assertEquals(20, hotList.getRecyclerView().getAdapter().getItemCount());
        } finally {
            setting.edit().putString("api_base", base).commit();
        }
    }

    @Test
    public void reloadsAfterComingBackFromTheBackgroundWhenConfigured() {
        // The attribute is written into the module data before start(), so it is in place when the
        // tab is created.
        ConfigureUtils.getModuleData("mixlist").put("attrs", "{\"openInstantlyRefresh\":\"1\"}");
        start(22);
        // Dropping index 0 takes the list to 21, so a reload shows up as the count returning to
        // 22.
        EventUtil.getInstance().post("mixlist", "refreshMixList", 0);
        assertEquals(21, adapter().getAdapterItemCount());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
        // Reporting the app's own process as IMPORTANCE_CACHED makes it look backgrounded when the
        // pause/stop and restart cycle below runs.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
        controller.pause().stop();
        controller.restart().start().resume();
        waitFor("the reloaded list", () -> adapter().getAdapterItemCount() == 22);
    }

    @Test
    public void favouritesLocally() {
        start(22);
        // A local favourite is stored as a DBFavoriteBean keyed by the bundle's id; comment_count
        // comes out as "0" because the bundle carries none.
        Bundle item = new Bundle();
        item.putString("id", "8103");
        item.putString("module_id", "news");
        item.putString("title", "冬季供暖全面启动");
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        DBFavoriteBean saved = Util.getFinalDb().findById("8103", DBFavoriteBean.class);
        assertEquals("冬季供暖全面启动", saved.getTitle());
        assertEquals("0", saved.getComment_count());

        // share_is_favor true marks the item as already favoured, so the same event removes the
        // row instead of adding one.
        item.putBoolean("share_is_favor", true);
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        assertNull(Util.getFinalDb().findById("8103", DBFavoriteBean.class));

        // an item without a title is not kept
        Bundle untitled = new Bundle();
        untitled.putString("id", "8104");
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", untitled);
        assertNull(Util.getFinalDb().findById("8104", DBFavoriteBean.class));
        // The refusal is reported only through a toast carrying add_favor_fail.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_favor_fail), toast());
    }

    @Test
    public void favouritesInTheCloudForTheSignedInUser() {
        // cloudCollection is set in the global config_map, not in the module data used by the
        // background test, and user 1001 signs in before start().
        ConfigureUtils.config_map.put("attrs", "{\"cloudCollection\":\"1\"}");
        Variable.SETTING_USER_ID = "1001";
        Variable.SETTING_USER_TOKEN = "tk-1001";
        start(22);
        Bundle item = new Bundle();
        item.putString("id", "8103");
        item.putString("module_id", "news");
        item.putString("title", "冬季供暖全面启动");
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        // server.favouriteIds lists what the test server holds for that user, so the wait ends
        // once the request has been stored.
        waitFor("the cloud favourite", () -> server.favouriteIds("1001").contains("8103"));
        String added = RuntimeEnvironment.getApplication().getString(R.string.add_favor_success);
        waitFor("the success toast", () -> added.equals(toast()));

        // adding it again is refused by the server
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.add_favor_fail);
        waitFor("the failure toast", () -> failed.equals(toast()));

        // The same bundle with share_is_favor true deletes the cloud favourite, which leaves the
        // user's list empty.
        item.putBoolean("share_is_favor", true);
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        waitFor("the removed favourite", () -> server.favouriteIds("1001").isEmpty());
    }

    @Test
    public void cloudFavouriteAsksForLoginFirst() {
        // With cloud favourites on and no user signed in, because @After cleared it, the event
        // opens the login screen instead of sending a request.
        ConfigureUtils.config_map.put("attrs", "{\"cloudCollection\":\"1\"}");
        start(22);
        Bundle item = new Bundle();
        item.putString("id", "8105");
        item.putString("title", "新能源公交线路开通");
        EventUtil.getInstance().post("mixlist", "share_action_collect_from_list", item);
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.CompLoginStyle12Activity", login.getComponent().getClassName());
    }

    @Test
    public void playsAListVideoAndCountsIt() {
        start(22);
        // The clicked view only carries a ListVideoBean as its tag; the listener is handed the
        // video through that tag.
        View cover = new View(controller.get());
        ListVideoBean video = new ListVideoBean();
        video.setId("8113");
        video.setTitle("视频：非遗手艺进校园");
        video.setUrl(base + "video/2026/12/v8113.mp4");
        cover.setTag(video);
        // Clearing the log keeps reports from page loading out of the HGLNewsReport check.
        ShadowLog.clear();
        page.imgListener.onClick(cover);
        String log = ShadowLog.getLogsForTag("HGLNewsReport").toString();
        // The click logs both a video_click report with article_id=8113 and a list_video_play
        // report.
        assertTrue(log, log.contains("video_click") && log.contains("article_id=8113"));
        assertTrue(log, log.contains("list_video_play"));
        // the player floats over the list, in the page's own layout
        assertNotNull(findView(page.getView(), com.zenbefen.android.factory.player.VideoPlayerBase.class));

        // an item without a video address only says so
        ListVideoBean silent = new ListVideoBean();
        silent.setId("8101");
        View other = new View(controller.get());
        other.setTag(silent);
        // The main looper is advanced 600 ms so the second click comes well after the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        page.imgListener.onClick(other);
        // A bean with no url only produces the no_video toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_video), toast());
    }

    @Test
    public void secondLevelColumnTagsFilterTheList() {
        // A bare FragmentActivity hosts the fragment, so no tab machinery is involved; the cast
        // assumes getFragment builds this fragment for these args.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("sign", "mixlist");
        args.putString("column_id", "14");
        args.putString("column_name", "政务");
        args.putBoolean("SecondColumnParams", true);
        page = (ModMixListStyle14Fragment) ConfigureUtils.getFragment(activity, args);
        // commitNow() attaches the fragment synchronously, so page.getView() exists for layout()
        // and ids().
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Marks the fragment visible, as a pager would for its current page, before the wait for
        // the first tag's news.
        page.setUserVisibleHint(true);
        waitFor("the first tag's news", () -> ids().equals(Arrays.asList("8126", "8127")));
        // The tag buttons are the children of the LinearLayout inside the HorizontalScrollView, in
        // the order the tags are listed.
        LinearLayout tags = (LinearLayout) findView(layout(), HorizontalScrollView.class).getChildAt(0);
        assertEquals(Arrays.asList("通知公告", "政策解读"), texts(tags));
        // Tapping the second tag replaces the list with that tag's two items.
        tags.getChildAt(1).performClick();
        waitFor("the second tag's news", () -> ids().equals(Arrays.asList("8128", "8129")));
    }

    @Test
    public void hotListOpensFromTheListPagesAndShares() {
        start(22);
        Intent route = tapHotListRow();
        // The hot-list row opens ModMixListStyle14HourlyActivity; that intent is replayed below to
        // build the screen.
        assertEquals(ModMixListStyle14HourlyActivity.class.getName(), route.getComponent().getClassName());

        ModMixListStyle14HourlyActivity hot = Robolectric.buildActivity(ModMixListStyle14HourlyActivity.class, route).setup().get();
        SmartRecyclerViewLayout list = hot.findViewById(R.id.rvl_list);
        waitFor("the hot list", () -> list.getRecyclerView().getAdapter().getItemCount() == 20);
        // After the first 20 items load, the activity records "8201" in the static
        // HOURLY_LAST_CONTENT_ID.
        assertEquals("8201", Variable.HOURLY_LAST_CONTENT_ID);
        // The hot list pages 20, then 24, then gets an empty page that disables load-more while
        // the count stays at 24.
        hot.onLoadMore(list, false);
        waitFor("page two", () -> list.getRecyclerView().getAdapter().getItemCount() == 24);
        hot.onLoadMore(list, false);
        waitFor("the empty page", () -> !findView(list, com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout.class).isEnableLoadMore());
        assertEquals(24, list.getRecyclerView().getAdapter().getItemCount());

        // share: the column's title and link go to Android's share sheet
        waitFor("the column", () -> Util.find(Util.getFinalDb(), com.zenbefen.android.factory.bean.DBDetailBean.class,
                com.zenbefen.android.factory.util.ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("mixlist").get("api")), "twenty_four_column")) != null);
        hot.findViewById(R.id.hourly_share).performClick();
        Intent chooser = shadowOf(hot).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and carried as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("24小时热榜", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text ends with the link base + "hot/24"; the assertion message prints the full
        // text on failure.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(base + "hot/24"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一天里最热的新闻"));

        // The main looper is advanced 600 ms before the close button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        hot.findViewById(R.id.hourly_close).performClick();
        assertTrue(hot.isFinishing());
    }

    /**
     * Returns the latest toast's text, or null when no toast was shown; a TextView used as the
     * toast's view is read directly, otherwise the shadow's recorded text is used.
     */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }
}
