/*
 * Tests the MixMedia17 audio pick screen for column 41, opened the way a link would open it:
 * Go2Util starts it from a throwaway caller, and the recorded intent is replayed to build the
 * activity. open() must run first, because it sets the activity and list fields that items() and
 * cell() read. The tests check the rendered live channel and group texts, paging by scrolling to
 * the bottom, praise that is saved in FinalDb and taken back on a second tap, and that a cell
 * opens its audio link with ACTION_VIEW.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Media17LocalPraiseUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MixMedia17 audio pick page: the column's live channels and audio groups, paged, local praise. */
public class MixMedia17AudioPickTest extends AppTestBase {
    private ModMixMediaStyle17AudioPickActivity activity;
    private RecyclerView list;

    /** Opens the route ModMixMediaStyle17AudioPick for column 41, as a link of the mixmedia module. */
    private void open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller only records the intent that Go2Util starts; that intent is then replayed to
        // build the real screen.
        Go2Util.goTo(caller, "mixmedia/ModMixMediaStyle17AudioPick?column_id=41", "", "", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModMixMediaStyle17AudioPickActivity.class, intent).setup().get();
        // Waits until the first group's title is rendered, so the list already holds the first
        // page.
        waitFor("audio groups", () -> texts(activity).contains("专辑1"));
        // findList searches the decor view depth-first and returns the first RecyclerViewLayout,
        // or null.
        list = findList(activity.getWindow().getDecorView()).getRecyclerview();
    }

    private static RecyclerViewLayout findList(View v) {
        if (v instanceof RecyclerViewLayout) {
            return (RecyclerViewLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerViewLayout found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Items: header (live channels) + per group a title row and two rows of two cells. */
    private int items() {
        // Counts adapter items, not attached child views, so off-screen rows are included.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void listsTheLiveChannelAndGroupsAndPagesToTheEnd() {
        open();
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("新闻广播", "专辑1第1集", "专辑1第2集")));
        int firstPage = items();
        // scrolled to the bottom, the list asks for the next page
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the first page held 20 groups, the second the last 3
        waitFor("second page", () -> items() == firstPage + 3 * 3);
        // Scrolling to the last item binds the final group's rows, so its third item's text can
        // appear among the views.
        list.scrollToPosition(items() - 1);
        waitFor("last group", () -> texts(activity).contains("专辑23第3集"));
    }

    @Test
    public void praiseIsKeptLocallyAndTakenBack() {
        open();
        // Child 1 of a cell is its praise TextView; child 0 holds the name.
        TextView praise = (TextView) cell("专辑1第1集").getChildAt(1);
        assertEquals("赞", praise.getText().toString());
        praise.performClick();
        // Opens the app's FinalDb to check the saved praise record, keyed by item id "a1_1" and
        // type "vod".
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        assertEquals("已赞", praise.getText().toString());
        assertTrue(Media17LocalPraiseUtil.isPraise(db, "a1_1", "vod"));
        // The second tap comes 600 ms after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        praise.performClick();
        assertEquals("赞", praise.getText().toString());
        assertFalse(Media17LocalPraiseUtil.isPraise(db, "a1_1", "vod"));
    }

    @Test
    public void anItemOpensItsLink() {
        open();
        cell("专辑1第2集").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "audio/a1_2.mp3", view.getDataString());
    }

    /** The cell (name, praise) that shows the name. */
    private ViewGroup cell(String name) {
        // Only attached rows are scanned, so the named cell must be on screen or an AssertionError
        // is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    View cell = ((ViewGroup) row).getChildAt(j);
                    if (cell instanceof ViewGroup && texts(cell).contains(name)) {
                        return (ViewGroup) cell;
                    }
                }
            }
        }
        throw new AssertionError("no cell " + name);
    }
}
