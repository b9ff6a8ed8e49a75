/*
 * Drives GoldMallStyle1SearchFragment inside a bare FragmentActivity against the goods data of the
 * local content server. Before each test, open builds the fragment through
 * ConfigureUtils.getFragment with sign "goldmall" and node n1 and commits it; close destroys the
 * activity afterwards. The tests search by keyword, load more pages by scrolling, and filter
 * through a ModGoldMallFilterManager panel whose submit callback calls doFilter. Results are read
 * from the adapter's items by reflection. The helpers find views by text or by type, click them,
 * and let the looper and background requests settle through shadowIdle.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.DatePickDialog;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallFilterManager;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.view.filter.FilterOptionBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GoldMall goods search: keyword, paging, same key, filter panel with time range, reset. */
public class GoldMallSearchTest extends AppTestBase {
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private GoldMallStyle1SearchFragment search;

    /** The search page as the module factory makes it, in the activity of the screen that holds it. */
    @Before
    public void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        Bundle args = new Bundle();
        args.putString("sign", "goldmall");
        args.putString("goldmall_nodeId", "n1");
        // getFragment picks the page from the sign in args. The cast fails the test if "goldmall"
        // yields another fragment class.
        search = (GoldMallStyle1SearchFragment) ConfigureUtils.getFragment(activity, args);
        // commitNow attaches the fragment synchronously, so its view exists before a test calls
        // doSearch.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
    }

    @org.junit.After
    public void close() {
        controller.pause().stop().destroy();
    }

    private RecyclerViewLayout layout() {
        // The fragment's root view is the RecyclerViewLayout that holds the goods list.
        return (RecyclerViewLayout) search.getView();
    }

    /** Titles of the goods the list holds, in order. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        try {
            // The adapter's private items list is read by reflection to get the goods in list
            // order. Any reflective failure becomes an assertion error.
            java.lang.reflect.Field items = com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            for (Object goods : (List<?>) items.get(layout().getRecyclerview().getAdapter())) {
                out.add(((com.zenbefen.android.factory.bean.GoodsInfoBean) goods).getTitle());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private int count() {
        return layout().getRecyclerview().getAdapter().getItemCount();
    }

    @Test
    public void keywordSearchListsMatchingGoodsAndPages() {
        search.doSearch("茶");
        // A page holds 10 goods, and node n1 has 12 tea goods, so the second page brings 2 more.
        // Scrolling far past the end is what triggers that second load.
        waitFor("the first page", () -> count() == 10);
        assertEquals("茶叶罐", titles().get(0));
        for (String title : titles()) {
            assertTrue(title, title.contains("茶"));
        }
        // the row shows the points with the module's currency unit
        assertTrue(texts(layout()).toString(), texts(layout()).contains("210积分"));

        // scrolling to the end loads the second page: 12 tea goods of node n1 in all
        layout().getRecyclerview().scrollBy(0, 100000);
        waitFor("the second page", () -> count() == 12);

        // the same key again keeps the list (a reload would bring it back to one page)
        search.doSearch("茶");
        // shadowIdle gives any reload time to run. A count still at 12 shows that the same key
        // started none.
        shadowIdle();
        assertEquals(12, count());

        // another key reloads
        search.doSearch("杯");
        // The new key replaces the list instead of appending, so only the two matching goods
        // remain, in server order.
        waitFor("the 杯 goods", () -> count() == 2);
        assertEquals(Arrays.asList("茶杯", "保温杯"), titles());
    }

    @Test
    public void filterPanelWithTimeRangeNarrowsTheListAndResetClearsIt() {
        search.doSearch("茶");
        waitFor("the first page", () -> count() == 10);

        ModGoldMallFilterManager panel = new ModGoldMallFilterManager();
        // A one-element array lets the anonymous callback set it. It stays null unless reset is
        // pressed.
        final String[] reset = {null};
        panel.setOnActionCallback(new ModGoldMallFilterManager.OnActionCallback() {
            @Override
            public void onActionReset() {
                reset[0] = "reset";
            }

            @Override
            public void onActionSubmit(ArrayList<FilterGroupBean> options, String start, String end) {
                // Submit hands the checked groups and the chosen start and end straight to the
                // search.
                search.doFilter(options, start, end);
            }
        });
        panel.showMenu(activity, groups());
        shadowIdle();
        // The panel is shown as a dialog, and its decor view holds the option texts, the time
        // fields and the buttons.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(menu).containsAll(Arrays.asList("兑换方式", "纯积分", "积分+现金")));

        // 积分+现金, from 2026-03-01 to 2026-09-01
        click(menu, "积分+现金");
        // DatePicker months are zero-based, so 2 is March. The end date below uses 8 for September
        // and shows as 2026-09-01.
        pickDate(menu.findViewById(R.id.filter_time_start), 2026, 2, 1);
        DatePickDialog end = pickerOf(menu.findViewById(R.id.filter_time_end));
        // the end picker opens at the date chosen last, as the start picker does
        DatePicker endPicker = find(end.getWindow().getDecorView(), DatePicker.class);
        // Month 2 is the start date's month, which shows the end picker opened at the date chosen
        // last.
        assertEquals(2, endPicker.getMonth());
        endPicker.updateDate(2026, 8, 1);
        click(end.getWindow().getDecorView(), end.getContext().getString(android.R.string.ok));
        assertEquals("2026-09-01", ((TextView) menu.findViewById(R.id.filter_time_end)).getText().toString());

        menu.findViewById(R.id.filter_action_submit).performClick();
        // Only exchange type 2 goods within the range remain, here these two titles in this order.
        waitFor("the filtered list", () -> titles().equals(Arrays.asList("菊花茶", "红茶")));

        // reset tells the caller and empties the panel's choices and dates
        panel.showMenu(activity, groups());
        // The earlier menu view is used again, which relies on showMenu reusing the same dialog
        // views.
        menu.findViewById(R.id.filter_action_reset).performClick();
        assertEquals("reset", reset[0]);
        assertEquals("", ((TextView) menu.findViewById(R.id.filter_time_start)).getText().toString());
        assertEquals("", ((TextView) menu.findViewById(R.id.filter_time_end)).getText().toString());
    }

    @Test
    public void panelShownAgainKeepsItsOptions() {
        ModGoldMallFilterManager panel = new ModGoldMallFilterManager();
        final List<ArrayList<FilterGroupBean>> sent = new ArrayList<>();
        panel.setOnActionCallback(new ModGoldMallFilterManager.OnActionCallback() {
            @Override
            public void onActionReset() {
            }

            @Override
            public void onActionSubmit(ArrayList<FilterGroupBean> options, String start, String end) {
                sent.add(options);
            }
        });
        panel.showMenu(activity, groups());
        shadowIdle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(menu, "积分+现金");
        menu.findViewById(R.id.filter_action_submit).performClick();

        // the second 确定 sends the option chosen before, as it sends the dates
        panel.showMenu(activity, groups());
        // Advances the main looper by 600 ms so the work posted while showing the panel runs
        // before submit is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        menu.findViewById(R.id.filter_action_submit).performClick();
        assertEquals(2, sent.size());
        // The second submit must still carry exchange_type with option id 2, the choice made
        // before the panel was shown again.
        assertEquals("exchange_type", sent.get(1).get(0).getId());
        assertEquals("2", sent.get(1).get(0).getCheckOption().get(0).getId());
    }

    @Test
    public void nullFiltersAreIgnoredAndAnEmptyResultClearsTheList() {
        search.doSearch("茶");
        waitFor("the first page", () -> count() == 10);
        search.doFilter(null, "2026-01-01 00:00:00", null);
        shadowIdle();
        // A null options list changes nothing, so the list keeps its 10 goods.
        assertEquals(10, count());
        // a group with no option checked is sent empty and does not filter; the time range leaves nothing
        FilterGroupBean none = new FilterGroupBean();
        none.setId("goods_type");
        none.setCheckOption(new ArrayList<>());
        // A start in 2030 leaves no goods, so the list empties and shows its empty-state text.
        search.doFilter(new ArrayList<>(Arrays.asList(none)), "2030-01-01 00:00:00", null);
        waitFor("the empty list", () -> count() == 0);
        assertTrue(texts(layout()).contains("暂无数据"));
    }

    private static ArrayList<FilterGroupBean> groups() {
        ArrayList<FilterGroupBean> groups = new ArrayList<>();
        groups.add(group("goods_type", "商品类型", "1", "实物", "2", "虚拟"));
        groups.add(group("exchange_type", "兑换方式", "1", "纯积分", "2", "积分+现金"));
        return groups;
    }

    private static FilterGroupBean group(String id, String name, String... options) {
        FilterGroupBean group = new FilterGroupBean();
        group.setId(id);
        group.setName(name);
        ArrayList<FilterOptionBean> list = new ArrayList<>();
        // Options come as id and name pairs. For example, ("1","实物","2","虚拟") gives options 1 and
        // 2. A trailing id with no name is dropped.
        for (int i = 0; i + 1 < options.length; i += 2) {
            FilterOptionBean option = new FilterOptionBean();
            option.setId(options[i]);
            option.setName(options[i + 1]);
            list.add(option);
        }
        group.setCheckOption(list);
        return group;
    }

    private static DatePickDialog pickerOf(View field) {
        // Clicking a time field opens its date picker, and the latest dialog shown is taken as
        // that picker.
        field.performClick();
        shadowIdle();
        return (DatePickDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickDate(View field, int year, int month, int day) {
        DatePickDialog dialog = pickerOf(field);
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        // Confirms with the platform OK text, the label the picker's button carries.
        click(dialog.getWindow().getDecorView(), dialog.getContext().getString(android.R.string.ok));
    }

    /** Lets a request that may have been started come back. */
    private static void shadowIdle() {
        try {
            // The 300 ms sleep lets a background request finish. The always-true waitFor then runs
            // the main looper once so its result is delivered.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        waitFor("idle", () -> true);
    }

    private static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            // The error lists the visible texts, so a missing or renamed label is easy to trace.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        view.performClick();
        shadowIdle();
    }

    private static View findText(View v, String text) {
        // contentEquals compares the CharSequence, so styled text matches too. The search is
        // depth-first and returns the first hit, whether or not it is visible.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the given type, or null if there is none; the root
     * itself is checked first.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
