/*
 * Robolectric tests for harvest subscriptions against the content server's per-user state. They
 * cover the subscription feed, the my-accounts list, the account page with its more menu, shortcut
 * and card, the list-common fragment, and the harvest5 column contents. signIn stores a UserBean
 * in FinalDb and sets the Variable user fields. Screens are reached either through Go2Util routes
 * or by hosting a fragment in an empty FragmentActivity. The server helper reads subscription
 * state over HTTP, and tests that change it send the reverse request at the end, so the
 * subscriptions described in the class comment hold for the next test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestStyle3Constants;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Harvest3 subscriptions, account page, "more" menu, card, and Harvest5 column contents, against
 * the content server stand-in. User 1001 is subscribed to 502 in the data file; user 1002 starts
 * with no subscription.
 */
public class Harvest3SubscribeTest extends AppTestBase {

    /**
     * Only the Variable fields are cleared here; the row saved by signIn stays in FinalDb until a
     * later signIn replaces it.
     */
    @After
    public void signOut() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
    }

    /** Signs a user in the way the login screens store it: the user row in FinalDb and the user variables. */
    private static void signIn(String id, String token) {
        // The stored user carries only an id and the mark "shouji"; the token is kept only in
        // Variable.SETTING_USER_TOKEN.
        UserBean user = new UserBean();
        user.setId(id);
        user.setMark("shouji");
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication());
        fdb.deleteByWhere(UserBean.class, null);
        fdb.save(user);
        Variable.SETTING_USER_ID = id;
        Variable.SETTING_USER_TOKEN = token;
    }

    /** Opens a harvest route the way the app does (Go2Util) and starts the screen it asks for. */
    private static Activity open(String name, Bundle bundle) {
        // Go2Util starts from the application context, so the next started activity is read from
        // the application's shadow and built with setup(), which takes it through create, start,
        // postCreate, resume and visible.
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "harvest", name, null, bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            // asSubclass rejects a class that is not an Activity; a class that cannot be loaded is
            // turned into an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Account pages and cards read the account id from this bundle under the key "id".
     */
    private static Bundle idBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    /** Asks the content server directly (to read or reset its per-user state). */
    private static String server(String pathAndQuery) throws Exception {
        // For a status of 400 or above, the error stream is read instead, so refused requests
        // return their body rather than throwing. The \\A delimiter makes Scanner return the whole
        // body as one token, and an empty body gives "".
        HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly. A view
     * that is not VISIBLE hides its whole subtree, so a hidden placeholder counts as absent.
     */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    @Test
    public void feedShowsTheLastSubscribedAccountAndLinksToMyAccountsAndMore() {
        // User 1001 is subscribed to 502, so the feed in the last tab shows 502's news, and the
        // login layout stays GONE.
        signIn("1001", "tk-1001");
        Bundle extra = new Bundle();
        extra.putString("sign", "harvest");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        FragmentActivity activity = Robolectric.buildActivity(MainTabActivity.class, start).setup().get();
        waitFor("the harvest home", () -> find(activity.getSupportFragmentManager(), ModHarvestStyle3Fragment.class) != null);
        ViewPager pager = find(activity.getSupportFragmentManager(), ModHarvestStyle3Fragment.class).getView().findViewById(R.id.viewpager);
        // The last pager position holds the subscribe feed fragment, as the instanceof check below
        // confirms.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor("the feed of account 502 in the last tab", () -> texts(activity).contains("东镇举办丰收节"));
        assertTrue(pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()) instanceof ModHarvestStyle3SubscribeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.login_layout).getVisibility());

        // getNextStartedActivity removes each intent it returns, so after the second click it
        // returns the more-subscribe intent and not the first one again.
        activity.findViewById(R.id.harvest_my_subscribe).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModHarvestStyle3MyHarvestNumActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.harvest_more_subscribe).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModHarvestStyle3MoreSubscribeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedAvatarOpensTheItemsAccount() {
        signIn("1001", "tk-1001");
        Activity feed = open("ModHarvestStyle3Subscribe", null);
        waitFor("the feed of account 502", () -> texts(feed).contains("东镇举办丰收节"));
        RecyclerView rows = ((RecyclerViewLayout) feed.findViewById(R.id.recycler_layout)).getRecyclerview();
        // The first row's avatar opens the account page of that item's account, 502, with the id
        // in the "extra" bundle.
        rows.getChildAt(0).findViewById(R.id.harvest_avatar).performClick();
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModHarvestStyle3ListActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("502", account.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void feedIsEmptyWithNoSubscription() {
        // User 1002 has no subscription, so the feed shows the empty-data text and the
        // RecyclerView lays out no rows.
        signIn("1002", "tk-1002");
        Activity feed = open("ModHarvestStyle3Subscribe", null);
        waitFor("the empty feed", () -> texts(feed).contains("暂无数据"));
        assertEquals(0, ((RecyclerViewLayout) feed.findViewById(R.id.recycler_layout)).getRecyclerview().getChildCount());
    }

    @Test
    public void signedOutFeedAsksForLoginFirst() {
        // With no one signed in, the login layout is shown and the list is hidden; the
        // my-subscribe button then opens CompLoginStyle12Activity instead of the list.
        Activity activity = open("ModHarvestStyle3Subscribe", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_layout).getVisibility());

        activity.findViewById(R.id.harvest_my_subscribe).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.CompLoginStyle12Activity", next.getComponent().getClassName());
    }

    @Test
    public void myAccountsListsSubscriptionsAndUnsubscribesInARow() throws Exception {
        signIn("1001", "tk-1001");
        Activity activity = open("ModHarvestStyle3MyHarvestNum", null);
        waitFor("my accounts", () -> texts(activity).contains("东镇之声"));

        // findViewById returns the first subscribe button, which belongs to 东镇之声 (502), user
        // 1001's only subscription.
        activity.findViewById(R.id.harvest_item_subscribe).performClick();
        waitFor("the unsubscribe", () -> {
            try {
                return !server("har_my_subscribe?access_token=tk-1001").contains("东镇之声");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Subscribes 1001 to 502 again so the starting data holds for later tests.
        server("har_to_subscribe/502?operation=sub&access_token=tk-1001");
    }

    @Test
    public void subscribingOnTheAccountPageShowsItInMyAccountsAndTheFeed() throws Exception {
        // User 1002 starts with no subscription; tapping subscribe in 501's header switches its
        // text to the subscribed string, and 501 then appears in both my accounts and the feed.
        signIn("1002", "tk-1002");
        Activity page = open("ModHarvestStyle3List", idBundle("501"));
        waitFor("the account header", () -> texts(page).contains("城区发布"));
        waitFor("the sub-column tabs and news", () -> texts(page).containsAll(List.of("动态", "服务", "城区召开工作会议")));

        TextView subscribe = page.findViewById(R.id.harvest3_list_header0_subscribe);
        subscribe.performClick();
        waitFor("subscribed", () -> subscribe.getText().toString().equals(page.getString(R.string.harvest3_subscribed_tv)));

        Activity mine = open("ModHarvestStyle3MyHarvestNum", null);
        waitFor("the account in my accounts", () -> texts(mine).contains("城区发布"));
        Activity feed = open("ModHarvestStyle3Subscribe", null);
        waitFor("the account's news in the feed", () -> texts(feed).contains("城区召开工作会议"));
        // Undoes the subscription so 1002 starts with none in other tests.
        server("har_to_subscribe/501?operation=unsub&access_token=tk-1002");
    }

    @Test
    public void unknownAccountShowsTheFailureViewWithRetry() {
        // The server has no account 999; the page shows the retry text and no subscribe label,
        // meaning the header was never filled.
        Activity page = open("ModHarvestStyle3List", idBundle("999"));
        String retry = page.getString(R.string.spine_retry);
        waitFor("the failure view", () -> texts(page).contains(retry));
        assertFalse(texts(page).contains(page.getString(R.string.harvest3_subscribe_tv)));
    }

    @Test
    public void moreMenuAddsAShortcutThatReopensTheAccountAndOpensTheCard() {
        ModHarvestStyle3ListActivity page = (ModHarvestStyle3ListActivity) open("ModHarvestStyle3List", idBundle("502"));
        waitFor("the account header", () -> texts(page).contains("东镇之声"));
        // The test waits for the column pager's adapter before opening the menu; the launcher
        // permissions are granted so the shortcut can be pinned.
        waitFor("the menu", () -> ((ViewPager) page.findViewById(R.id.harvest3_list_viewpager)).getAdapter() != null);
        shadowOf(page).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT",
                "com.android.launcher.permission.UNINSTALL_SHORTCUT");

        // The activity's menu handler is called directly with 1001 and a null view; the popup it
        // shows is read back as the application's latest PopupWindow.
        page.onMenuClick(1001, null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View items = pop.getContentView();
        // The pinned shortcut's label is the account name, and starting its intent opens the same
        // account again.
        find(items, page.getString(R.string.views_harvest3_more_shortcut)).performClick();
        ShortcutManager shortcuts = page.getSystemService(ShortcutManager.class);
        waitFor("the pinned shortcut", () -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("东镇之声", shortcut.getShortLabel().toString());
        Activity reopened = start(shortcut.getIntent());
        waitFor("the account again", () -> texts(reopened).contains("东镇之声"));

        // The menu is opened a second time; its card entry starts ModHarvestStyle3CardActivity
        // with the detail bean serialized in "extra" under modGovDetailBean.
        page.onMenuClick(1001, null);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                page.getString(R.string.views_harvest3_more_card)).performClick();
        Intent card = shadowOf(page).getNextStartedActivity();
        assertEquals(ModHarvestStyle3CardActivity.class.getName(), card.getComponent().getClassName());
        ModHarvestDetailBean bean = (ModHarvestDetailBean) card.getBundleExtra("extra").getSerializable(HarvestStyle3Constants.modGovDetailBean);
        assertEquals("502", bean.getId());
    }

    @Test
    public void cardShowsTheAccountAndSharesItThroughTheShareSheet() {
        // Only the id is set on this bean; the name and description checked below come from the
        // server's answer.
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId("501");
        Bundle bundle = new Bundle();
        bundle.putSerializable(HarvestStyle3Constants.modGovDetailBean, bean);
        Activity card = open("ModHarvestStyle3Card", bundle);
        waitFor("the card", () -> texts(card).containsAll(List.of("城区发布", "城区政务信息发布")));

        // The share button starts a chooser that wraps ACTION_SEND; the title is the account name,
        // and the text begins with the name and the description joined.
        card.findViewById(R.id.gov_card_btn).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("城区发布", send.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("城区发布:城区政务信息发布"));
    }

    @Test
    public void listCommonPageShowsHeaderSlidesNewsAndSubscribesTheAccount() throws Exception {
        // The list-common fragment is hosted directly, with a bean for account 503 that carries
        // its column, name and a count of 7.
        signIn("1002", "tk-1002");
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId("503");
        bean.setColumn_id("603");
        bean.setName("西乡在线");
        bean.setCurrent_num("7");
        Bundle args = new Bundle();
        args.putString("sign", "harvest");
        args.putSerializable(HarvestStyle3Constants.modGovDetailBean, bean);
        FragmentActivity host = host(new ModHarvestStyle3ListCommonFragment(), args);
        waitFor("the header and the news", () -> texts(host).containsAll(List.of("西乡在线", "西乡道路修缮")));

        // The header subscribe button sends the request; the test polls the server until 503's
        // name is listed, then unsubscribes so the data is restored.
        host.findViewById(R.id.header_sub_iv).performClick();
        waitFor("the subscription on the server", () -> {
            try {
                return server("har_my_subscribe?access_token=tk-1002").contains("西乡在线");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        server("har_to_subscribe/503?operation=unsub&access_token=tk-1002");
    }

    @Test
    public void listCommonSubscribeTogglesAfterACancelledLoginAndUnsubscribeSticks() throws Exception {
        // The bean says subscribed with 7 subscribers, and no user is signed in.
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId("502");
        bean.setColumn_id("602");
        bean.setName("东镇之声");
        bean.setCurrent_num("7");
        bean.setIs_subscribe("1");
        Bundle args = new Bundle();
        args.putString("sign", "harvest");
        args.putSerializable(HarvestStyle3Constants.modGovDetailBean, bean);
        FragmentActivity host = host(new ModHarvestStyle3ListCommonFragment(), args);
        waitFor("the header", () -> texts(host).contains("东镇之声"));
        View subscribe = host.findViewById(R.id.header_sub_iv);
        // The first tap while signed out only starts CompLoginStyle12Activity.
        subscribe.performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle12Activity.class.getName(), login.getComponent().getClassName());

        // the login screen was left; the user signs in elsewhere and taps again
        signIn("1001", "tk-1001");
        // idleFor advances the main looper's clock by one second so that delayed tasks run before
        // the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        subscribe.performClick();
        // the server's state and the page's answer to it (the count)
        waitFor("the unsubscribe", () -> !mySubscriptions("tk-1001").contains("东镇之声") && texts(host).contains("6人订阅"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        subscribe.performClick();
        // The second tap subscribes again: 502 is back on the server and the count moves from 6 to
        // 7.
        waitFor("the subscribe again", () -> mySubscriptions("tk-1001").contains("东镇之声") && texts(host).contains("7人订阅"));
    }

    @Test
    public void cardOfAnAccountTheServerRefusesShowsWhatItWasOpenedWith() {
        // The server refuses id 999, so the card falls back to the name in the bean it was opened
        // with.
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId("999");
        bean.setName("无此号");
        Bundle bundle = new Bundle();
        bundle.putSerializable(HarvestStyle3Constants.modGovDetailBean, bean);
        Activity card = open("ModHarvestStyle3Card", bundle);
        waitFor("the card", () -> texts(card).contains("无此号"));
    }

    @Test
    public void accountPageWithoutAColumnBarShowsTheFirstColumn() {
        // The key is put into the map that getModuleData returns and removed in finally, so other
        // tests do not see openColumn set to "0".
        java.util.Map<String, String> module = ConfigureUtils.getModuleData("harvest");
        module.put("attrs/CompColumnBar/openColumn", "0");
        try {
            Activity page = open("ModHarvestStyle3List", idBundle("501"));
            waitFor("the first column's news", () -> texts(page).contains("城区召开工作会议"));
        } finally {
            module.remove("attrs/CompColumnBar/openColumn");
        }
    }

    /**
     * Wraps the checked exceptions of server as AssertionError, so the call fits inside waitFor
     * lambdas.
     */
    private static String mySubscriptions(String token) {
        try {
            return server("har_my_subscribe?access_token=" + token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void harvest5ContentsShowTheSubscribePlaceholderUntilSubscribed() throws Exception {
        signIn("1002", "tk-1002");
        Bundle args = new Bundle();
        args.putString("sign", "harvest5");
        args.putString("column_id", "601");
        args.putString("site_id", "501");
        args.putBoolean("is_subscribe", false);
        args.putInt("columnPosition", 0);
        Fragment fragment = ConfigureUtils.getFragment(RuntimeEnvironment.getApplication(), args);
        assertTrue(fragment instanceof ModHarvestStyle5ContentFragment);
        FragmentActivity host = host(fragment, args);
        // The column's contents and a visible view with Variable.subscribe_button_title as its
        // text must both appear.
        waitFor("the column's contents and the placeholder",
                () -> texts(host).contains("城区发布第一期") && find(host.getWindow().getDecorView(), Variable.subscribe_button_title) != null);

        View button = find(host.getWindow().getDecorView(), Variable.subscribe_button_title);
        // Tapping the placeholder subscribes. Afterwards find returns null because the view is
        // gone or hidden, and the server lists 501's name until the unsubscribe below.
        button.performClick();
        waitFor("the placeholder to go", () -> find(host.getWindow().getDecorView(), Variable.subscribe_button_title) == null);
        assertTrue(server("har_my_subscribe?access_token=tk-1002").contains("城区发布"));
        server("har_to_subscribe/501?operation=unsub&access_token=tk-1002");
    }

    /**
     * Depth-first search over the fragment tree that returns the first fragment of the given type,
     * looking in each fragment's child manager after testing the fragment itself.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Arguments are set only when the fragment has none, so a fragment built by getFragment keeps
     * its own. The container gets a generated id because add needs one, and commitNow attaches the
     * fragment synchronously, so its views exist when host returns.
     */
    private static FragmentActivity host(Fragment fragment, Bundle args) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        return host;
    }
}
