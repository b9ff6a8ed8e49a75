/*
 * Drives the information tab inside a Robolectric MainTabActivity and checks its column pager
 * against the base class's test server. start puts the information sign into the caller's bundle,
 * opens the main screen with it as the "extra" intent extra, and waits until the fragment has a
 * view and its pager adapter holds four pages. page and ids then read child fragments and their
 * news ids from that adapter. The tests cover tab titles, lifecycle, choosing a column by bundle
 * and by event, the logo's subscribe popup, and retrying a failed column load.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModMixListStyle14Adapter;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.library.EventUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Information4 tab: columns from app_head as tabs of child modules, selection, subscribe popup. */
public class Information4Test extends AppTestBase {
    /**
     * Assigned inside start's wait condition, so it holds the found fragment once that wait
     * returns; pager and controller are also set by start and then read by the tests and helpers.
     */
    private ModInformationStyle4Fragment info;
    private ViewPager pager;
    private ActivityController<MainTabActivity> controller;

    /**
     * The caller's bundle is reused, so extra keys such as columnIndex travel in the same "extra"
     * as the sign; setup() takes the activity through create, start and resume.
     */
    private void start(Bundle extra) {
        extra.putString("sign", "information");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        MainTabActivity activity = controller.get();
        // The condition both searches the fragment manager and stores the hit in info, so the wait
        // ends only when the fragment exists and already has a view.
        waitFor("the information tab", () -> (info = MixList14Test.find(activity.getSupportFragmentManager(),
                ModInformationStyle4Fragment.class)) != null && info.getView() != null);
        pager = info.getView().findViewById(R.id.view_pager);
        // Waiting for exactly four pages also means the column request has finished and the
        // adapter is in place.
        waitFor("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
    }

    private Fragment page(int index) {
        // The tests inspect the class, arguments and view of whatever fragment the
        // FragmentPagerAdapter returns for the index.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Takes the first SmartRecyclerViewLayout in the page's view tree and lists the id of each
     * NewsBean in its adapter, in adapter order; the page must already have a view, which is why
     * callers check getView first.
     */
    private static List<String> ids(Fragment page) {
        SmartRecyclerViewLayout layout = MixList14Test.findView(page.getView(), SmartRecyclerViewLayout.class);
        List<String> ids = new ArrayList<>();
        for (NewsBean bean : ((ModMixListStyle14Adapter) layout.getRecyclerView().getAdapter()).getItems()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    @Test
    public void showsTheColumnsAsTabsOfTheirChildModules() {
        start(new Bundle());
        MagicIndicator tabs = MixList14Test.findView(info.getView(), MagicIndicator.class);
        // The tab titles must match the columns in exactly this order.
        assertEquals(Arrays.asList("要闻", "本地", "首页", "直播"), texts(tabs));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(0) instanceof ModMixListStyle14Fragment);
        // The first column is loaded and shown at once; 22 is the number of news items its list
        // must hold.
        waitFor("the first column's news", () -> page(0).getView() != null && ids(page(0)).size() == 22);
        // "mixlist?column_id=12": the child gets the column from the sign's parameters
        assertEquals("12", page(1).getArguments().getString("column_id"));
        assertEquals("mixlist", page(1).getArguments().getString("sign"));
        // The third column's module is the list container, so its page is that fragment type.
        assertTrue(page(2) instanceof ModListContainerStyle2Fragment);
        // a module the app does not hold keeps its place with a placeholder page
        assertSame(Fragment.class, page(3).getClass());
    }

    @Test
    public void theMainScreenStopsAndRestartsWithColumnPagesNeverShown() {
        start(new Bundle());
        // The pager starts on page 0, so page 2 has not been added when the lifecycle runs.
        assertFalse(page(2).isAdded());
        // The assertion passes only if the fragment gets back to resumed after the full pause,
        // stop, restart, start and resume cycle without the unadded page getting in the way.
        controller.pause().stop().restart().start().resume();
        assertTrue(info.isResumed());
    }

    @Test
    public void selectsAColumnByBundleAndByEvent() {
        // Both the module's attrs and the bundle ask for index 1, so the check holds whichever of
        // the two the fragment reads.
        ConfigureUtils.getModuleData("information").put("attrs", "{\"appearSwitchDefaultIndex\":\"1\"}");
        Bundle extra = new Bundle();
        extra.putString("columnIndex", "1");
        start(extra);
        waitFor("the second column", () -> pager.getCurrentItem() == 1);
        // The second column's list must show these ids in this order, including the "t901" entry
        // between the numbered ones.
        waitFor("the local news", () -> page(1).getView() != null && ids(page(1)).equals(Arrays.asList("8123", "8124", "t901", "8125")));

        Bundle byModule = new Bundle();
        byModule.putString("info_module_id", "listcontainer");
        // info_module_id picks the column whose module is listcontainer, which is page 2, the
        // ModListContainerStyle2Fragment seen in the first test; the pager moves before the call
        // returns.
        info.setDynamicBundle(byModule);
        assertEquals(2, pager.getCurrentItem());

        // An empty sign with action changeTabTo0 brings the pager back to the first column.
        EventUtil.getInstance().post("", "changeTabTo0", null);
        assertEquals(0, pager.getCurrentItem());

        // The bar is the root's direct child with id 1; bar stays null if no child has that id.
        View bar = null;
        ViewGroup root = (ViewGroup) info.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == 1) {
                bar = root.getChildAt(i);
            }
        }
        // A value of 2 hides the bar and a value of 1 shows it again, as the assertion after each
        // post checks.
        EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        assertEquals(View.GONE, bar.getVisibility());
        EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void theLogoOpensTheColumnSubscribePopup() throws Exception {
        // The left navigation button style and its action point at the column subscribe module, so
        // the logo click opens the popup.
        ConfigureUtils.getModuleData("information").put("attrs",
                "{\"nav_left_button_style\":\"1\",\"navigate_left_action\":\"mixlist/ModColumnSubscribeStyle1\"}");
        start(new Bundle());
        // The logo is taken as the last ImageView among the root's direct children.
        ImageView logo = null;
        ViewGroup root = (ViewGroup) info.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ImageView) {
                logo = (ImageView) root.getChildAt(i);
            }
        }
        logo.performClick();
        // subscribePop is private, so reflection reads the popup that the click created.
        java.lang.reflect.Field field = ModInformationStyle4Fragment.class.getDeclaredField("subscribePop");
        field.setAccessible(true);
        PopupWindow pop = (PopupWindow) field.get(info);
        assertTrue(pop.isShowing());
        // the subscribed columns of the module come first
        waitFor("the columns", () -> texts(pop.getContentView()).size() == 6);
        assertEquals(Arrays.asList("要闻", "本地"), texts(pop.getContentView()).subList(0, 2));

        // Letting 600 ms pass on the main looper between the two clicks is needed before the
        // second click dismisses the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        logo.performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void aFailedLoadShowsRetryThatLoadsTheColumns() {
        android.content.SharedPreferences setting = RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting", android.content.Context.MODE_PRIVATE);
        // Pointing api_base at a path under base that the server does not answer makes the column
        // request fail.
        setting.edit().putString("api_base", base + "gone/").commit();
        Bundle extra = new Bundle();
        extra.putString("sign", "information");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        // The activity is built here instead of through start, because start would wait for four
        // columns that never come.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        String retry = activity.getString(R.string.spine_retry);
        waitFor("the failure view", () -> (info = MixList14Test.find(activity.getSupportFragmentManager(),
                ModInformationStyle4Fragment.class)) != null && info.getView() != null && texts(info.getView()).contains(retry));
        pager = info.getView().findViewById(R.id.view_pager);
        // After the failure no pager adapter has been set.
        assertEquals(null, pager.getAdapter());

        // api_base is restored before the retry, so the retried request reaches the server.
        setting.edit().putString("api_base", base).commit();
        // Starts from the first TextView so the variable is never null, then keeps the last
        // TextView whose text equals the retry string.
        android.widget.TextView retryText = MixList14Test.findView(info.getView(), android.widget.TextView.class);
        for (View v : MixList14Test.findAll(info.getView(), android.widget.TextView.class)) {
            if (retry.contentEquals(((android.widget.TextView) v).getText())) {
                retryText = (android.widget.TextView) v;
            }
        }
        retryText.performClick();
        waitFor("the columns", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
    }
}
