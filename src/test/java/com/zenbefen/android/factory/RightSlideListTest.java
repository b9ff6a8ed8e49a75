/*
 * Opens the right-slide app list through the "RightSlideList" route and checks three things: that
 * it fills with three apps, that tapping a row starts MainTabActivity with that app's outlink as
 * "sign", and that a failed load shows a retry view. The retry view loads the list once the API
 * base is restored. open() captures the routed intent from a plain caller, and find() searches the
 * view tree for the retry text.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RightSlideListTest extends AppTestBase {

    /**
     * The route is built with Go2Util.join and an empty module, and the started intent is captured
     * from the caller's shadow before the list activity is built from it.
     */
    private RightSlideListActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join("", "RightSlideList", null), "", "", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(RightSlideListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheAppsAndATapOpensOne() {
        RightSlideListActivity activity = open();
        ListView list = activity.findViewById(R.id.right_slid_layout_list);
        waitFor("app list", () -> list.getAdapter().getCount() == 3);
        // ConfigureUtils.mAppList is static state filled by the load; index 1 is the same row
        // tapped below, so its outlink must equal the sign the opened intent carries.
        assertEquals("harvest", ConfigureUtils.mAppList.get(1).getOutlink());

        // The row is built directly by the adapter rather than taken from the ListView's children,
        // so the click does not depend on layout having placed it.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.main.MainTabActivity", opened.getComponent().getClassName());
        assertEquals("harvest", opened.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void failureShowsRetryThatLoadsAgain() {
        android.content.SharedPreferences setting = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("setting", android.content.Context.MODE_PRIVATE);
        // Pointing api_base at a path the server does not serve makes the first load fail.
        setting.edit().putString("api_base", base + "gone/").commit();
        RightSlideListActivity activity = open();
        String retry = activity.getString(R.string.spine_retry);
        waitFor("failure view", () -> texts(activity).contains(retry));
        ListView list = activity.findViewById(R.id.right_slid_layout_list);
        assertEquals(0, list.getAdapter().getCount());

        // The base is restored before the retry tap; the failure view stays until that tap.
        setting.edit().putString("api_base", base).commit();
        View retryText = find(activity.getWindow().getDecorView(), retry);
        ((View) retryText.getParent()).performClick();
        waitFor("app list after retry", () -> list.getAdapter().getCount() == 3);
    }

    /**
     * Depth-first, the first match wins; contentEquals compares the CharSequence without
     * converting it, and null means no view shows the text.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
