/*
 * Starts MainTabActivity under Robolectric with different launch intents and checks what appears:
 * the tab labels with the first module's page, a tab picked by a sign in an "extra" Bundle, and an
 * ad overlay shown when "extra" carries an AdBean. start builds and sets up the activity from the
 * given intent, and page finds a tab's fragment by its "tab_menu_" tag inside the child fragment
 * manager of the activity's first fragment.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher activity, its tab menu of configured modules, the start-up ad. */
public class StartTest extends AppTestBase {

    private MainTabActivity start(Intent intent) {
        // setClass only fills in the component, so the caller's action and extras reach the
        // activity unchanged.
        intent.setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    private static Fragment page(FragmentActivity activity, String sign) {
        // Takes the tab menu to be the first fragment the activity holds; with no fragments added,
        // get(0) throws.
        Fragment menu = activity.getSupportFragmentManager().getFragments().get(0);
        // Yields null when no tab with that sign exists, so the instanceof checks fail instead of
        // throwing.
        return menu.getChildFragmentManager().findFragmentByTag("tab_menu_" + sign);
    }

    @Test
    public void launcherShowsATabForEachMenuModuleAndTheFirstModule() {
        MainTabActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(texts(activity).containsAll(Arrays.asList("首页", "政务号", "要闻", "资讯", "短视频", "服务")));
        assertTrue(page(activity, "listcontainer") instanceof ModListContainerStyle2Fragment);
    }

    @Test
    public void extraBundleOpensThatModulesTab() {
        Bundle extra = new Bundle();
        // The sign names the module whose tab should be open and visible after start.
        extra.putString("sign", "harvest");
        MainTabActivity activity = start(new Intent(Intent.ACTION_MAIN).putExtra("extra", extra));
        Fragment harvest = page(activity, "harvest");
        assertTrue(harvest instanceof ModHarvestStyle3Fragment);
        assertTrue(harvest.isVisible());
    }

    @Test
    public void adBeanShowsTheOverlayWithHeightFromBrief() {
        AdBean ad = new AdBean();
        ad.setLink(base + "ad.png");
        ad.setBrief("0.5");
        ad.setInterval(3000);
        MainTabActivity activity = start(new Intent(Intent.ACTION_MAIN).putExtra("extra", ad));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_container).getVisibility());
        ImageView image = activity.findViewById(R.id.img);
        // Brief "0.5" times the screen width gives the image height, e.g. a WIDTH of 1080 gives
        // 540; the expected value uses integer division.
        assertEquals(Variable.WIDTH / 2, image.getLayoutParams().height);

        // A plain start with no extra must leave the ad container GONE.
        activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.GONE, activity.findViewById(R.id.img_container).getVisibility());
    }
}
