/*
 * Robolectric tests that drive the harvest style-3 screens through real activities and check them
 * against the content server's data. They cover the home tabs, the map's marker clusters and its
 * location and refresh buttons, the paged directory with its district and sort menus, and
 * subscribing from a directory row. The user id, token and coordinates in the static Variable
 * fields are cleared on both sides of every test, so no sign-in or fix carries over between tests.
 * Screens are opened either directly as MainTabActivity with a "harvest" sign, or through open,
 * which routes via Go2Util and builds whichever activity it started. The rows, clickRow and find
 * helpers read list names from the adapter, click menu rows by their text and search the fragment
 * tree.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Harvest3 home tabs, the map of accounts and the account directory. */
public class Harvest3HomeMapDirectoryTest extends AppTestBase {

    @Before
    @After
    public void signOut() {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.LAT = "";
        Variable.LNG = "";
    }

    @Test
    public void homeShowsMapTypeAndSubscribeTabsWithOneListPerType() {
        // The tab activity is started with an "extra" bundle whose sign is "harvest", and the test
        // then expects a ModHarvestStyle3Fragment somewhere in its fragment tree.
        Bundle extra = new Bundle();
        extra.putString("sign", "harvest");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        FragmentActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // find also descends into child fragment managers, so the harvest fragment is found even
        // when it sits inside another fragment.
        waitFor("the harvest page", () -> find(activity.getSupportFragmentManager(), ModHarvestStyle3Fragment.class) != null);
        Fragment home = find(activity.getSupportFragmentManager(), ModHarvestStyle3Fragment.class);
        List<String> texts = texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("地图", "政务", "媒体", "订阅")));
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // A count of 4 matches the four tab labels asserted just above.
        assertEquals(4, pager.getAdapter().getCount());

        // page 1 is the 政务 (type 1) directory: no account of type 2 (教育局) is in it
        ModHarvestStyle3NewsFragment typePage = (ModHarvestStyle3NewsFragment) pager.getAdapter().instantiateItem(pager, 1);
        // instantiateItem returns the page fragment for position 1 without swiping to it; at least
        // 20 rows (a full first page) must load before membership is checked.
        waitFor("the type list", () -> rows(typePage).size() >= 20);
        assertTrue(rows(typePage).contains("城区发布"));
        assertTrue(!rows(typePage).contains("教育局"));
    }

    @Test
    public void mapShowsClustersAndATapListsTheClusterAccounts() {
        FragmentActivity activity = open("ModHarvestStyle3Map");
        // opened without a title: the module's configured name, not its unique id
        assertTrue(texts(activity).contains("政务号"));
        // The map comes from the MapView with id gov_map; markers appear only after the server
        // answer is drawn, so the test waits for any marker first.
        BaiduMap map = ((MapView) activity.findViewById(R.id.gov_map)).getMap();
        waitFor("markers", () -> !map.getMarkers().isEmpty());
        // 501 and 502 lie 1 km apart, 503 far away: two clusters of 6 and 1 contents
        assertEquals(2, map.getMarkers().size());
        // Only the 501/502 cluster is expected north of latitude 39.5, so the test picks it by
        // position and does not depend on the order of getMarkers.
        Marker big = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude > 39.5) {
                big = marker;
            }
        }
        assertNotNull(big);
        // performMarkerClick simulates a tap on that marker; the cluster list container then turns
        // VISIBLE and its header shows the first account's name.
        map.performMarkerClick(big);
        waitFor("the cluster list", () -> activity.findViewById(R.id.recycle_container_view).getVisibility() == View.VISIBLE);
        assertEquals("城区发布", ((android.widget.TextView) activity.findViewById(R.id.harvest_location)).getText().toString());
        // The list is the container's first child; its item count of 6 equals the cluster's
        // content count given in the comment above.
        RecyclerViewLayout list = (RecyclerViewLayout) ((android.view.ViewGroup) activity.findViewById(R.id.recycle_container_view)).getChildAt(0);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void myLocationCentresTheMapOnTheDeviceFix() {
        // The fix is written under location_latitude and location_longitude in the "setting"
        // preferences; commit() writes synchronously, so the values are stored before the activity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("location_latitude", "39.55").putString("location_longitude", "116.24").commit();
        FragmentActivity activity = open("ModHarvestStyle3Map");
        BaiduMap map = ((MapView) activity.findViewById(R.id.gov_map)).getMap();
        waitFor("markers", () -> !map.getMarkers().isEmpty());
        // Tapping my-location sets location data on the map and moves its target to the stored
        // fix; both coordinates are checked to within 1e-6 degrees.
        activity.findViewById(R.id.harvest_style3_mylocation).performClick();
        waitFor("my location", () -> map.getLocationData() != null);
        assertEquals(39.55, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(116.24, map.getMapStatus().target.longitude, 1e-6);

        View refresh = activity.findViewById(R.id.harvest_style3_refresh);
        // Refresh disables its button until the reload finishes; afterwards there are still
        // exactly two clusters, so the reload replaces the markers instead of adding to them.
        refresh.performClick();
        assertTrue(!refresh.isEnabled());
        waitFor("the refresh", refresh::isEnabled);
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void directoryPagesFiltersByDistrictAndSorts() {
        FragmentActivity activity = open("ModHarvestStyle3MoreSubscribe");
        ModHarvestStyle3NewsFragment page = (ModHarvestStyle3NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.subs_more);
        // The first page holds 20 rows; scrolling 100000 px overshoots to the end of the list and
        // triggers the next page, which brings the list to 24 rows.
        waitFor("page one", () -> rows(page).size() == 20);
        RecyclerView rv = ((RecyclerViewLayout) page.getView().findViewById(R.id.recycler_layout)).getRecyclerview();
        rv.scrollBy(0, 100000);
        waitFor("page two", () -> rows(page).size() == 24);

        // district 城区 (sort_id 1): 501, 502 and ten of the added accounts
        page.getView().findViewById(R.id.harvest_district_layout).performClick();
        // clickRow waits for the named row to be laid out before clicking it; the filtered list
        // then holds 12 rows, and the district label shows the chosen district.
        clickRow(page.getView().findViewById(R.id.district_recycler_view), "城区");
        waitFor("the district", () -> rows(page).size() == 12);
        assertEquals("城区", ((android.widget.TextView) page.getView().findViewById(R.id.harvest_district_text)).getText().toString());

        // by subscribers: 501 (120) first, then 529 (64), and the district filter is reset
        page.getView().findViewById(R.id.harvest_sort_layout).performClick();
        clickRow(page.getView().findViewById(R.id.sort_recycler_view), "按订阅量");
        // A size of 20 alone could match an unsorted first page, so the test also waits for 消防救援
        // (529, 64 subscribers) to appear second, which shows that the sorted answer arrived.
        waitFor("the sort", () -> rows(page).size() == 20 && "消防救援".equals(rows(page).get(1)));
        assertEquals("城区发布", rows(page).get(0));

        // a second sort resets the district menu again, and its first entry stays marked
        page.getView().findViewById(R.id.harvest_sort_layout).performClick();
        clickRow(page.getView().findViewById(R.id.sort_recycler_view), "按更新时间");
        // The district menu is reopened after the sort; its first row's text colour equal to
        // Variable.MAIN_COLOR is how the selected entry is shown.
        page.getView().findViewById(R.id.harvest_district_layout).performClick();
        RecyclerView districts = page.getView().findViewById(R.id.district_recycler_view);
        waitFor("the district menu", () -> districts.getChildCount() > 0);
        android.widget.TextView first = districts.getChildAt(0).findViewById(R.id.item_sort_name);
        assertEquals(Variable.MAIN_COLOR, first.getCurrentTextColor());
    }

    @Test
    public void subscribingARowAsksForSignInThenChangesTheServerState() throws Exception {
        FragmentActivity activity = open("ModHarvestStyle3MoreSubscribe");
        ModHarvestStyle3NewsFragment page = (ModHarvestStyle3NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.subs_more);
        waitFor("the list", () -> rows(page).size() == 20);
        RecyclerView rv = ((RecyclerViewLayout) page.getView().findViewById(R.id.recycler_layout)).getRecyclerview();
        waitFor("row views", () -> rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        ModHarvestStyle3SubscribeAdapter adapter = (ModHarvestStyle3SubscribeAdapter) rv.getAdapter();
        // Row 0 is account 501; the subscribe, unsubscribe and open steps below all act on that
        // first row.
        assertEquals("501", adapter.getItemData(0).getId());

        // signed out: nothing is sent; the subscription waits for the sign-in
        row.findViewById(R.id.harvest_item_subscribe).performClick();
        waitFor("idle", () -> true);
        // is_subscribe stays "0" because no request was sent.
        assertEquals("0", adapter.getItemData(0).getIs_subscribe());

        // sign in as the login screen stores the user, then its success event
        Variable.SETTING_USER_ID = "1002";
        Variable.SETTING_USER_TOKEN = "tk-1002";
        // Posting LOGIN_SUCCESS on the LOGIN_SIGN channel resumes the pending subscription; 501's
        // count goes from 120 to 121.
        EventUtil.getInstance().post(LoginUtil.LOGIN_SIGN, LoginUtil.LOGIN_SUCCESS, null);
        waitFor("the subscription", () -> "1".equals(adapter.getItemData(0).getIs_subscribe()));
        assertEquals("121", adapter.getItemData(0).getCurrent_num());
        // The server's subscription list for this token is read directly, so the check covers
        // server state and not only the row.
        assertTrue(get("har_my_subscribe?access_token=tk-1002").contains("\"501\""));

        // Once signed in, a second tap unsubscribes with no login step, and 501 leaves the
        // server's list.
        rv.getChildAt(0).findViewById(R.id.harvest_item_subscribe).performClick();
        waitFor("the unsubscription", () -> "0".equals(adapter.getItemData(0).getIs_subscribe()));
        assertTrue(!get("har_my_subscribe?access_token=tk-1002").contains("\"501\""));

        // the row opens the account page
        rv.getChildAt(0).performClick();
        // The row click starts ModHarvestStyle3ListActivity with the account id inside its "extra"
        // bundle.
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModHarvestStyle3ListActivity", account.getComponent().getClassName());
        assertEquals("501", account.getBundleExtra("extra").getString("id"));
    }

    private FragmentActivity open(String route) {
        // A plain activity acts as the launch point; the intent Go2Util starts is taken from its
        // shadow and used to build the target activity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.startDetailActivity(from, "harvest", route, null, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // On a device no queued answer runs before the window is shown; setup() idles the looper between
        // start and visible, and a fast answer then meets a fragment that is not yet visible (it drops it).
        return (FragmentActivity) Robolectric.buildActivity(intentClass(intent), intent)
                .create().visible().start().postCreate(null).resume().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The account names in the directory list, in order. */
    private static List<String> rows(ModHarvestStyle3NewsFragment page) {
        List<String> names = new ArrayList<>();
        // Before the fragment's view exists this returns an empty list, so waitFor conditions that
        // poll row counts see 0 instead of throwing.
        if (page.getView() == null) {
            return names;
        }
        RecyclerViewLayout layout = page.getView().findViewById(R.id.recycler_layout);
        ModHarvestStyle3SubscribeAdapter adapter = (ModHarvestStyle3SubscribeAdapter) layout.getAdapter();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            names.add(adapter.getItemData(i).getName());
        }
        return names;
    }

    /**
     * Two passes: the first waits until some laid-out child contains the title, and the second
     * clicks the first such child. Only children currently attached to the RecyclerView are
     * searched, so a row scrolled out of view is not found.
     */
    private static void clickRow(RecyclerView menu, String title) {
        waitFor("the menu row " + title, () -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (texts(menu.getChildAt(i)).contains(title)) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(title)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Reads the whole response body at base + path as UTF-8; an HTTP error status surfaces as an
     * IOException from openStream.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
