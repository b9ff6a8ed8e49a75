/*
 * Tests the ListContainer2 second-level screens: the my-services editor, the channel list with its
 * subscription groups, the paged channel panel, the followed-channels strip and the column video
 * list. Each screen is started from a plain caller activity through Go2Util, and open() checks and
 * replays the intent that the caller recorded. A Recorder registered with EventUtil keeps every
 * posted EventBean so tests can assert on events, and get() reads raw answers from the test server
 * to check what it stored. setUp empties the stored user menus; tearDown unregisters the recorder
 * and clears the login and the static subscribe map, so no test inherits another's user or
 * subscriptions.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ChannelTagBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.drag.ListContainer2DragAdapterInterface;
import com.zenbefen.android.factory.drag.ListContainer2DragGridView;
import com.zenbefen.android.factory.listcontainer2.ListContainer2DataUtil;
import com.zenbefen.android.factory.listcontainer2.ListContainer2ModuleStyleView;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ListContainer2MenuSRUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewstyle.ListContainer2SubscribeView;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ListContainer2 second-level screens: my services editor, channel management, video list. */
@Config(qualifiers = "w360dp-h1600dp")
public class ModListContainerStyle2ScreensTest extends AppTestBase {
    /**
     * Module sign used for config lookups, routes and event signs.
     */
    private static final String SIGN = "listcontainer";
    /**
     * JUnit creates a fresh test instance per test, so each test starts with an empty recorder.
     */
    private final Recorder events = new Recorder();
    private Activity caller;

    /**
     * Registered with EventUtil in setUp; every EventBean that reaches onEventMainThread is kept
     * in got, in arrival order.
     */
    public static class Recorder {
        public final List<EventBean> got = new ArrayList<>();

        public void onEventMainThread(EventBean bean) {
            got.add(bean);
        }

        /**
         * Matches sign and action through EventUtil.isEvent; a null object accepts any payload,
         * otherwise the payload must be equal.
         */
        boolean has(String sign, String action, Object object) {
            for (EventBean bean : got) {
                if (EventUtil.isEvent(bean, sign, action) && (object == null || object.equals(bean.object))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Before
    public void setUp() {
        EventUtil.getInstance().register(events);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ListContainer2MenuSRUtil menus = ListContainer2MenuSRUtil.getInstance(caller);
        // Both the saved menu list and its temporary copy are emptied, so the editor starts from
        // the home_page data rather than from an earlier test's saves.
        menus.putData("list_container2_menu_users", new ArrayList<ListContainer2MenuBean>());
        menus.putData("list_container2_menu_users_temp", new ArrayList<ListContainer2MenuBean>());
    }

    @After
    public void tearDown() {
        EventUtil.getInstance().unregister(events);
        MemberManager.clearUserToken();
        Variable.SETTING_USER_ID = "";
        // subscribeMap is static and one test asserts it holds "501", so it is cleared to keep
        // that state out of other tests.
        SubscribeActionUtil.subscribeMap.clear();
    }

    private static void signIn(String id) {
        Variable.SETTING_USER_ID = id;
        Variable.SETTING_USER_TOKEN = "tk-" + id;
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            // The \A delimiter makes Scanner return the whole body as one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Consumes the caller's next started intent and fails if nothing was started or a
        // different screen was started.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View find(View root, String text) {
        // Pre-order search for a shown TextView whose text equals the given string exactly;
        // contentEquals also accepts styled text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of a cell showing the text, e.g. a grid cell or list row. */
    private static View cell(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        // Climbs parents until the next one is an AdapterView or RecyclerView, giving the item's
        // root view; if neither is found, the topmost view is returned.
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)
                && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private List<String> userMenuTitles(Activity activity) {
        // Titles in adapter order, which is also the saved order.
        ListContainer2DragGridView grid = activity.findViewById(R.id.drag_gridview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((ListContainer2MenuBean) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private ModListContainerStyle2ChoiceModuleActivity openServices() throws Exception {
        // The home page stores the services card's menus when it reads home_page.
        ListContainer2DataUtil.getIndexItemList(caller, get("home_page"));
        // Opens the editor by module sign and screen name rather than by route.
        Go2Util.startDetailActivity(caller, SIGN, "ModListContainerStyle2ChoiceModule", null, null);
        return open(ModListContainerStyle2ChoiceModuleActivity.class);
    }

    @Test
    public void servicesEditorAddsRemovesReordersAndSaves() throws Exception {
        ModListContainerStyle2ChoiceModuleActivity activity = openServices();
        // The initial user services are the four that home_page stored.
        assertEquals(List.of("社保查询", "公交", "天气", "政务号"), userMenuTitles(activity));
        assertTrue(texts(activity).containsAll(List.of("便民服务", "资讯服务", "短视频")));
        // Outside edit mode a tap opens the service's module.
        ListContainer2DragGridView services = activity.findViewById(R.id.drag_gridview);
        // Outside edit mode, item 3 opens the module whose sign is "harvest".
        services.performItemClick(services.getChildAt(3), 3, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("harvest", opened.getBundleExtra("extra").getString("sign"));

        find(activity.getWindow().getDecorView(), "编辑").performClick();
        // Idling lets the switch to edit mode show the delete icons before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View all = activity.findViewById(R.id.recycler_all);
        // In the full list the icon adds the service, so the short-video entry joins the user's
        // grid.
        cell(all, "短视频").findViewById(R.id.delete_img).performClick();
        View grid = activity.findViewById(R.id.drag_gridview);
        cell(grid, "公交").findViewById(R.id.delete_img).performClick();
        ((ListContainer2DragAdapterInterface) ((ListContainer2DragGridView) grid).getAdapter()).reOrder(0, 2);
        assertEquals(List.of("天气", "政务号", "社保查询", "短视频"), userMenuTitles(activity));

        find(activity.getWindow().getDecorView(), "完成").performClick();
        assertTrue(activity.isFinishing());
        // Done both finishes the screen and posts action_choice_module_callback with an empty
        // sign.
        assertTrue(events.has("", "action_choice_module_callback", null));

        // What the home page's card reads, and the screen opened again, keep the saved list.
        List<String> saved = new ArrayList<>();
        // getMenuCompare returns the saved list that the home page's card reads.
        for (ListContainer2MenuBean bean : ListContainer2DataUtil.getMenuCompare(caller)) {
            saved.add(bean.getTitle());
        }
        assertEquals(List.of("天气", "政务号", "社保查询", "短视频"), saved);
        assertEquals(saved, userMenuTitles(openServices()));
    }

    @Test
    public void servicesLeftWithoutDoneAreNotSavedLater() throws Exception {
        ModListContainerStyle2ChoiceModuleActivity activity = openServices();
        find(activity.getWindow().getDecorView(), "编辑").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell(activity.findViewById(R.id.recycler_all), "短视频").findViewById(R.id.delete_img).performClick();
        // The added service shows in the grid at once, but leaving with back must not persist it.
        assertTrue(userMenuTitles(activity).contains("短视频"));
        activity.onBackPressed();

        activity = openServices();
        assertEquals(List.of("社保查询", "公交", "天气", "政务号"), userMenuTitles(activity));
        find(activity.getWindow().getDecorView(), "编辑").performClick();
        // Done with no edits keeps the original four services.
        find(activity.getWindow().getDecorView(), "完成").performClick();
        assertEquals(List.of("社保查询", "公交", "天气", "政务号"), userMenuTitles(openServices()));
    }

    private ModListContainerStyle2ColumnListActivity openChannels() {
        // The channel list route is read from the module's attrs/fuseOutLink, with "" as the
        // default.
        Go2Util.goTo(caller, ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(SIGN), "attrs/fuseOutLink", ""),
                "", "", null);
        return open(ModListContainerStyle2ColumnListActivity.class);
    }

    @Test
    public void tappingASubscribedChannelSwitchesTheHomeTab() throws Exception {
        // The home page's column bar keeps all columns through ColumnSortUtil.
        new ColumnSortUtil(Util.getFinalDb(), SIGN).getComparedList2(JSON.parseArray(get("column_url"), TagBean.class), 1,
                null, "");
        ModListContainerStyle2ColumnListActivity activity = openChannels();
        waitFor("channels and groups", () -> texts(activity).containsAll(List.of("要闻", "本地", "城区", "郊县")));
        // With no user signed in, the my-subscriptions group is not shown.
        assertFalse(texts(activity).contains("我的订阅"));

        // Tapping the local channel posts listContainer2ChangeColumnTab with its id "12" and
        // closes the screen.
        cell(activity.findViewById(R.id.ll_all_channel), "本地").performClick();
        assertTrue(events.has(SIGN, "listContainer2ChangeColumnTab", "12"));
        assertTrue(activity.isFinishing());
    }

    private static List<ChannelTagBean> channels(String prefix) {
        // Thirty channels whose ids and names are prefix + index, for example "old0" to "old29".
        List<ChannelTagBean> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            ChannelTagBean bean = new ChannelTagBean();
            bean.setId(prefix + i);
            bean.setName(prefix + i);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void reloadedChannelPagesReplaceTheOldPagesWhenPaged() {
        // Cached channels first, then the answer from the server: three pages of 12 each.
        ListContainer2ModuleStyleView panel = ListContainer2ModuleStyleView.getInstance(caller);
        panel.initView();
        caller.setContentView(panel);
        // The callbacks do nothing; only the rebuilt pages are checked.
        panel.initData(channels("old"), isHave -> { });
        shadowOf(Looper.getMainLooper()).idle();
        panel.initData(channels("new"), isHave -> { });
        // The pager is the first child of the panel's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        // With 12 per page, 30 channels make three pages, so jumping to page 2 and back makes page
        // 0 be built again; it must then show the new channels.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(pager).contains("new0"));
        assertFalse(texts(pager).contains("old0"));
    }

    private static Fragment page(FragmentActivity activity, boolean mySubscriptions, String text) {
        // The screen's first fragment hosts the group pages; a page is matched by its
        // is_Subscribe_Fragment flag and, when text is given, by a shown TextView with that text.
        Fragment list = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : list.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getBoolean("is_Subscribe_Fragment") == mySubscriptions
                    && (text == null || find(page.getView(), text) != null)) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void subscribingInManageModeShowsInMySubscriptions() throws Exception {
        // Signing in makes the my-subscriptions page appear, with the user's existing subscription
        // already listed.
        signIn("1001");
        ModListContainerStyle2ColumnListActivity activity = openChannels();
        waitFor("my subscriptions", () -> texts(activity).contains("我的订阅"));
        Fragment group = page(activity, false, "城区发布");
        Fragment mine = page(activity, true, null);
        assertNotNull(group);
        assertNotNull(find(mine.getView(), "东镇之声"));
        assertTrue(find(mine.getView(), "城区发布") == null);

        // The manage button is found by its string resource text.
        find(activity.getWindow().getDecorView(), Util.getString(R.string.list_container2_subscribe_manager)).performClick();
        // In manage mode each cell shows an item_edit control; the wait ends once it is visible.
        waitFor("manage mode", () -> cell(group.getView(), "城区发布").findViewById(R.id.item_edit).isShown());
        cell(group.getView(), "城区发布").findViewById(R.id.item_edit).performClick();
        waitFor("subscription shown", () -> find(mine.getView(), "城区发布") != null);
        // The server's subscription list for token tk-1001 now includes site 501.
        assertTrue(get("subscribe_sort_list?access_token=tk-1001").contains("\"site_id\":\"501\""));

        // Tapping item_edit on my-subscriptions removes the entry there, while the group page
        // still lists the channel.
        cell(mine.getView(), "城区发布").findViewById(R.id.item_edit).performClick();
        waitFor("subscription gone", () -> find(mine.getView(), "城区发布") == null);
        assertNotNull(find(group.getView(), "城区发布"));
    }

    @Test
    public void manageOnTheFollowedStripSignsInFirstThenOpensChannels() {
        ListContainer2SubscribeView strip = new ListContainer2SubscribeView(caller, ConfigureUtils.getModuleData(SIGN), SIGN);
        // With no user, manage opens the login screen first.
        strip.findViewById(R.id.manage_subscribe).performClick();
        Intent login = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.CompLoginStyle12Activity", login.getComponent().getClassName());

        signIn("1002");
        // After sign-in, posting LOGIN_SUCCESS makes the strip go on to open the channel list from
        // the same caller.
        EventUtil.getInstance().post(LoginUtil.LOGIN_SIGN, LoginUtil.LOGIN_SUCCESS, null);
        ModListContainerStyle2ColumnListActivity activity = open(ModListContainerStyle2ColumnListActivity.class);
        waitFor("channels", () -> texts(activity).containsAll(List.of("要闻", "我的订阅")));
    }

    @Test
    public void subscribingOnAFollowedStripCardTogglesItForTheUser() throws Exception {
        signIn("1002");
        ListContainer2SubscribeView strip = new ListContainer2SubscribeView(caller, ConfigureUtils.getModuleData(SIGN), SIGN);
        for (ListContainer2ItemBean item : ListContainer2DataUtil.getIndexItemList(caller, get("home_page?access_token=tk-1002"))) {
            // Only the home_page card with cssid "20" supplies the strip's subscribe beans.
            if ("20".equals(item.getCssid())) {
                strip.updateData(new ArrayList<>(item.getSubscribeBeans()));
            }
        }
        caller.setContentView(strip);
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = cell(strip, "城区发布").findViewById(R.id.subscribe_action);
        // The button starts with Variable.subscribe_button_title and switches to
        // subscribed_button_title once the server accepts the subscription.
        assertEquals(Variable.subscribe_button_title, button.getText().toString());

        button.performClick();
        waitFor("subscribed", () -> Variable.subscribed_button_title.contentEquals(button.getText()));
        assertTrue(get("subscribe_sort_list?access_token=tk-1002").contains("\"site_id\":\"501\""));
        // The static map records site 501 as subscribed.
        assertEquals(Boolean.TRUE, SubscribeActionUtil.subscribeMap.get("501"));
    }

    private static View player(View root) {
        // Returns the first shown VideoPlayerBase in pre-order, or null.
        if (root instanceof VideoPlayerBase && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = player(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoListShowsTheColumnsVideosAndPlaysOneInline() {
        Go2Util.goTo(caller, "listcontainer/ModListContainerStyle2VideoList?column_id=13", "", "", null);
        ModListContainerStyle2VideoListActivity activity = open(ModListContainerStyle2VideoListActivity.class);
        waitFor("videos", () -> texts(activity).containsAll(List.of("城市夜景延时摄影", "非遗手艺人的一天", "冬季长跑赛事回顾")));
        // Videos outside column 13 are not listed, and durations appear formatted, such as 03:05.
        assertFalse(texts(activity).contains("本地新闻短视频"));
        assertTrue(texts(activity).contains("03:05"));

        View decor = activity.getWindow().getDecorView();
        assertTrue(player(decor) == null);
        // Tapping the cover view style_list_sub_index1 starts a player inside the list.
        cell(decor, "非遗手艺人的一天").findViewById(R.id.style_list_sub_index1).performClick();
        assertNotNull(player(decor));
    }

    @Test
    public void videoListReopensOverItsCachedPageAndTaggedCovers() {
        // The second round opens the screen again over the cached page and taps the same cover; it
        // passes as long as nothing throws and the title appears.
        for (int i = 0; i < 2; i++) {
            Go2Util.goTo(caller, "listcontainer/ModListContainerStyle2VideoList?column_id=13", "", "", null);
            ModListContainerStyle2VideoListActivity activity = open(ModListContainerStyle2VideoListActivity.class);
            waitFor("videos", () -> texts(activity).contains("城市夜景延时摄影"));
            cell(activity.getWindow().getDecorView(), "城市夜景延时摄影").findViewById(R.id.style_list_sub_index1).performClick();
        }
    }
}
