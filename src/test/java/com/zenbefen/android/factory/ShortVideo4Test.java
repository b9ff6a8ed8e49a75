/*
 * Exercises the short-video grid page in two hosts: MainTabActivity with the short-video tab
 * selected, and a bare FragmentActivity holding a page made by ConfigureUtils.getFragment. In the
 * second host, Variable's user id and token select whose videos load. Every activity goes through
 * launch(), which records its controller so that the @After method can pause, stop and destroy
 * each one and clear the static sign-in. titles() and row() read only bound view holders of the
 * grid, and server() reads the content server directly to check counts and answers it keeps. The
 * tests cover category switching, retry after a failed load, click counting and praise events,
 * deleting one's own video, and release requiring sign-in.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo4Adapter;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modshortvideostyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShortVideo4 grid: categories, grid, switching category, detail, my videos and delete, release. */
public class ShortVideo4Test extends AppTestBase {

    private final List<org.robolectric.android.controller.ActivityController<?>> started = new ArrayList<>();

    /** Closes the screens, so that their pages leave the app's event subscribers. */
    @After
    public void signOutAndClose() {
        // Variable's user fields are static and several tests set them, so clearing them here
        // keeps one test's sign-in out of the next.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T launch(org.robolectric.android.controller.ActivityController<T> controller) {
        // The controller is recorded before setup so the @After method also closes it.
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Set by startTab(), startMine() or inline in a test; the helpers below read page and
     * activity.
     */
    private FragmentActivity activity;
    private ModShortVideoStyle4Fragment page;

    /** The app's start with the short-video tab selected. */
    private void startTab() {
        Bundle extra = new Bundle();
        extra.putString("sign", "shortvideo");
        // The "extra" bundle's sign selects the short-video tab when the main activity starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        activity = launch(Robolectric.buildActivity(MainTabActivity.class, intent));
        // The page is nested in the tab's fragments, so find() searches child managers; assigning
        // inside the predicate keeps the page found for the rest of the test.
        waitFor("the short-video page", () -> (page = find(activity.getSupportFragmentManager())) != null && page.getView() != null);
        // Waits until at least one grid row has a bound holder.
        waitFor("the grid", () -> titles().size() > 0);
    }

    /** The page as a host makes it through the module factory, with the given arguments. */
    private void startMine(String userId, String token) {
        // The user is set before the page is made, because the "my videos" list it loads belongs
        // to the signed-in user.
        Variable.SETTING_USER_ID = userId;
        Variable.SETTING_USER_TOKEN = token;
        activity = launch(Robolectric.buildActivity(FragmentActivity.class));
        Bundle args = new Bundle();
        args.putString("sign", "shortvideo");
        // With is_my "1" and user 1002, the test expects exactly that user's two videos.
        args.putString("is_my", "1");
        page = (ModShortVideoStyle4Fragment) ConfigureUtils.getFragment(activity, args);
        // commitNow attaches the page synchronously, so page.getView() exists before the first
        // waitFor runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor("my videos", () -> titles().size() > 0);
    }

    private RecyclerView grid() {
        return ((RecyclerViewLayout) page.getView().findViewById(R.id.short_recycler_view_layout)).getRecyclerview();
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        ModShortVideo4Adapter adapter = (ModShortVideo4Adapter) grid().getAdapter();
        // Positions without a bound holder are skipped, so the list holds only rows that have been
        // laid out.
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid().findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.add(((android.widget.TextView) holder.itemView.findViewById(R.id.short_video4_title)).getText().toString());
            }
        }
        return out;
    }

    private View row(String title) {
        // This walks getItemCount positions and fails with an AssertionError listing the visible
        // titles when no bound row shows the title.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid().findViewHolderForAdapterPosition(i);
            if (holder != null && title.equals(((android.widget.TextView) holder.itemView.findViewById(R.id.short_video4_title)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles());
    }

    /**
     * Depth-first over each manager's fragments and then their child managers; the first page
     * found is returned, or null when none is attached yet.
     */
    private static ModShortVideoStyle4Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ModShortVideoStyle4Fragment) {
                return (ModShortVideoStyle4Fragment) f;
            }
            ModShortVideoStyle4Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String server(String path) throws Exception {
        // The body is read whole as UTF-8, and try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void tabShowsCategoriesAndGridAndACategoryReloadsIt() {
        startTab();
        RecyclerView sorts = page.getView().findViewById(R.id.rv_topic_sort);
        // "all" is selected first: videos of every category, newest first
        assertEquals("全部分类", ((android.widget.TextView) page.getView().findViewById(R.id.txt_topic)).getText().toString());
        assertTrue(titles().toString(), titles().containsAll(java.util.Arrays.asList("清晨的公园", "街头美食")));
        // Index 0 checks the order, not just the content.
        assertEquals("清晨的公园", titles().get(0));

        // opening the panel shows the categories; tapping 生活 reloads the grid with that category only
        page.getView().findViewById(R.id.txt_change_topic).performClick();
        // The panel becomes visible right on the click, but its categories arrive later, hence the
        // wait for three texts.
        assertEquals(View.VISIBLE, sorts.getVisibility());
        waitFor("the categories", () -> texts(sorts).size() == 3);
        assertEquals("[全部分类, 推荐, 生活]", texts(sorts).toString());
        // Position 2 is the third category in the list asserted just above.
        sorts.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor("the 生活 grid", () -> titles().equals(java.util.Collections.singletonList("街头美食")));
        assertEquals("生活", ((android.widget.TextView) page.getView().findViewById(R.id.txt_topic)).getText().toString());
        // Choosing a category changes the label and hides the panel again.
        assertEquals(View.GONE, sorts.getVisibility());
    }

    @Test
    public void aFailedLoadShowsRetryThatLoadsTheGrid() {
        android.content.SharedPreferences setting = RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting", android.content.Context.MODE_PRIVATE);
        // An unserved path makes the page's first load fail; the finally block restores the base
        // even if the wait times out, so later tests load normally.
        setting.edit().putString("api_base", base + "gone/").commit();
        String failure = "加载失败，点击重试";
        try {
            Bundle extra = new Bundle();
            extra.putString("sign", "shortvideo");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
            activity = launch(Robolectric.buildActivity(MainTabActivity.class, intent));
            waitFor("the failure view", () -> (page = find(activity.getSupportFragmentManager())) != null
                    && page.getView() != null && texts(page.getView()).contains(failure));
        } finally {
            setting.edit().putString("api_base", base).commit();
        }
        // The tap on the failure text itself reloads, now against the restored base.
        findText(page.getView(), failure).performClick();
        waitFor("the grid", () -> titles().size() > 0);
    }

    @Test
    public void tappingAVideoCountsAClickOpensTheDetailRouteAndTakesPraise() throws Exception {
        startTab();
        String before = server("video_show?sort_id=22");
        // Before the tap the server reports click_num 40 for this video's category; the tap is
        // expected to raise it to 41.
        assertTrue(before, before.contains("\"click_num\":\"40\""));
        row("街头美食").performClick();
        // the detail screen is not in this app: the route says so
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.module_no_open), ShadowToast.getTextOfLatestToast());
        // The count is polled, and the checked exception from server() is wrapped because the
        // predicate cannot throw it.
        waitFor("the click count", () -> {
            try {
                return server("video_show?sort_id=22").contains("\"click_num\":\"41\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // a praise made on the detail screen arrives by event and updates the list's bean
        ShortVideo4Bean praised = new ShortVideo4Bean();
        praised.setId("v2");
        praised.setPraiseNum("10");
        praised.setIsPraise("1");
        // The post reaches the page only while it is subscribed, which is why screens are
        // destroyed after each test.
        EventUtil.getInstance().post("ShortVideoPraise", "praiseAction", praised);
        ShortVideo4Bean shown = null;
        // The private items list is read by reflection; the loop keeps the last bean with id v2.
        java.lang.reflect.Field items = ModShortVideoStyle4Fragment.class.getDeclaredField("items");
        items.setAccessible(true);
        for (Object o : (ArrayList<?>) items.get(page)) {
            if ("v2".equals(((ShortVideo4Bean) o).getId())) {
                shown = (ShortVideo4Bean) o;
            }
        }
        assertNotNull(shown);
        assertEquals("10", shown.getPraiseNum());
        assertEquals("1", shown.getIsPraise());
    }

    @Test
    public void myVideosShowOnlyMineAndDeleteOneRefreshes() {
        startMine("1002", "tk-1002");
        assertEquals("[街头美食, 雪后古城]", titles().toString());
        View delete = row("雪后古城").findViewById(R.id.short_video4_delete);
        // On one's own list each row shows its delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定删除该视频？"));
        // The confirm button is found by its label text in the dialog's view tree.
        View ok = findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.ok_label));
        ok.performClick();
        // After a confirmed delete the list reloads and only the other video remains.
        waitFor("the refreshed list", () -> titles().equals(java.util.Collections.singletonList("街头美食")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.short_video_delete_success),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void othersVideosHaveNoDeleteButtonAndTheServerRefusesThem() throws Exception {
        // signed in as 1001, the list of user 1002 is shown without delete buttons
        Variable.SETTING_USER_ID = "1001";
        Variable.SETTING_USER_TOKEN = "tk-1001";
        activity = launch(Robolectric.buildActivity(FragmentActivity.class));
        Bundle args = new Bundle();
        args.putString("sign", "shortvideo");
        // A userId argument asks for that user's list while 1001 is signed in, so the rows are not
        // the viewer's own.
        args.putString("userId", "1002");
        page = (ModShortVideoStyle4Fragment) ConfigureUtils.getFragment(activity, args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor("user 1002's videos", () -> titles().contains("街头美食"));
        assertFalse(titles().contains("清晨的公园"));
        assertEquals(View.GONE, row("街头美食").findViewById(R.id.short_video4_delete).getVisibility());
        // Calling delete directly with 1001's token on 1002's video is expected to return a
        // response containing 10003 rather than deleting it.
        assertTrue(server("video_delete?id=v2&access_token=tk-1001").contains("10003"));
    }

    @Test
    public void releaseAsksToSignInFirst() {
        startTab();
        View release = page.getView().findViewById(R.id.short_video4_release_iv);
        // The release button shows even when nobody is signed in; tapping it starts the login
        // activity instead of a release screen.
        assertEquals(View.VISIBLE, release.getVisibility());
        release.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompLoginStyle12Activity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first like find(), but it compares the text as a String, so spans or other
     * CharSequence types match by content; returns null when nothing matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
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
}
