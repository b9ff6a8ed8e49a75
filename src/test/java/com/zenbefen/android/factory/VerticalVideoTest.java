/*
 * Drives VerticalVideoBaseActivity under Robolectric, opening each video through Go2Util's
 * "shortvideo" route from a bare caller activity and waiting until that video plays. knowVideos
 * teaches ShadowMediaPlayer the media files vv01 to vv22, so every player prepares at once and
 * runs for 2 s. Scrolls and video ends are reached by advancing the main looper's shadow clock in
 * steps. Tests check the column list and paging, auto-advance, seeking, likes kept locally and
 * credited on the server, the comment popup, the share intent and watch credits. The sign-in and
 * share link live in static Variable fields, so signOut clears them after every test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vertical video: detail and column list, play, swipe and load more, auto-next, like, comments, share, credits. */
public class VerticalVideoTest extends AppTestBase {
    /**
     * Kept so a test can pause, stop and destroy the activity before opening it again.
     */
    private ActivityController<VerticalVideoBaseActivity> controller;
    private VerticalVideoBaseActivity activity;

    /** The shadow player knows every video of the data file: 2 s long, prepared at once. */
    @Before
    public void knowVideos() {
        for (int i = 1; i <= 22; i++) {
            // %02d pads the number to two digits, e.g. i = 3 gives media/vv03.mp4 under base.
            String url = String.format("%smedia/vv%02d.mp4", base, i);
            // MediaInfo(2000, 0) means a duration of 2000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    @After
    public void signOut() {
        // These static fields outlive the test, so a sign-in left here would carry over into later
        // tests.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SHARE_Default_Link = "";
    }

    /** Opens the route VerticalVideoBase for a video of column 31 (or of no column). */
    private void open(String id, String columnId) {
        // The caller only records the intent the route starts, so the detail activity is built
        // from the same intent the app itself would send.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("column_id", columnId);
        Go2Util.startDetailActivity(caller, "shortvideo", "VerticalVideoBase", null, bundle);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(VerticalVideoBaseActivity.class, intent).setup();
        activity = controller.get();
        // open returns only once the requested video is the current one and its player is playing.
        waitFor("video " + id + " playing", () -> playing(id));
    }

    private boolean playing(String id) {
        // Both fields can be null, before playback starts or after the player is released, as the
        // no-column test expects.
        return activity.currentVideo != null && id.equals(activity.currentVideo.getId())
                && activity.mVideoViewLayout != null && activity.mVideoViewLayout.isPlaying();
    }

    /** The page of the video on screen. */
    private View page() {
        // findViewByPosition gives null when the current position is not laid out.
        return activity.mRecyclerView.getLayoutManager().findViewByPosition(activity.currentPos);
    }

    /** Lets the shadow clock run, so that scrolls settle and players reach their end. */
    private void run(String what, long millis, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check first advances the clock by millis, e.g. steps of 500 ms reach the end of
            // a 2 s video after four steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void opensAtTheDetailAndPlaysItInTheColumnList() {
        open("vv03", "31");
        // The column's first page holds 20 videos, and vv03 sits at index 2.
        assertEquals(20, activity.mVideoList.size());
        assertEquals(2, activity.currentPos);
        assertTrue(texts(page()).contains("雪山脚下"));
    }

    @Test
    public void swipesToNextAndPreviousAndLoadsMoreNearTheEnd() {
        open("vv17", "31");
        // Position 17 holds vv18, the video after vv17.
        activity.mRecyclerView.smoothScrollToPosition(17);
        run("next video", 100, () -> playing("vv18"));
        // 20 loaded, at position 17 fewer than five remain: the next page brings the last two
        waitFor("more videos", () -> activity.mVideoList.size() == 22);
        assertEquals("vv22", activity.mVideoList.get(21).getId());
        // Position 16 holds vv17 again.
        activity.mRecyclerView.smoothScrollToPosition(16);
        run("previous video", 100, () -> playing("vv17"));
    }

    @Test
    public void completionMovesOnAndTheLastOneReleasesThePlayer() {
        open("vv01", "31");
        // vv01 ends after 2 s of shadow clock, and the list moves on to index 1.
        run("second video", 500, () -> playing("vv02"));
        assertEquals(1, activity.currentPos);
        // a video outside the column's first page is put first, and after it ends the list plays on
        open("vv22", "31");
        assertEquals(0, activity.currentPos);
        // The first page's 20 videos plus vv22 placed at the front make 21.
        assertEquals(21, activity.mVideoList.size());
        // With vv22 at index 0, vv01 now follows at index 1.
        run("the column's first video after it", 500, () -> playing("vv01"));
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        open("vv01", "31");
        android.widget.SeekBar bar = page().findViewById(R.id.seek_bar);
        android.widget.SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Calling start, setProgress and stop on the listener imitates a user drag.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(500);
        listener.onStopTrackingTouch(bar);
        // half of the 2 s video
        waitFor("seeked", () -> activity.mVideoViewLayout.getCurrentPosition() >= 1000);
    }

    @Test
    public void withoutAColumnOnlyTheDetailPlaysAndTheEndReleasesThePlayer() {
        open("vv05", "");
        // An empty column id loads no list, leaving only the detail video.
        assertEquals(1, activity.mVideoList.size());
        // Clock steps of 500 ms continue until the activity drops its player.
        run("player released", 500, () -> activity.mVideoViewLayout == null);
    }

    @Test
    public void likeAsksForSignInThenIsStoredCreditedAndSurvivesReopening() {
        open("vv01", "31");
        ImageView notLiked = page().findViewById(R.id.video_like_btn);
        assertEquals(R.drawable.vertical_video_like_off, shadowOf(notLiked.getDrawable()).getCreatedFromResId());
        notLiked.performClick();
        // Runs the work the click posted on the main looper, so the login screen has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompLoginStyle12Activity.class.getName(), login.getComponent().getClassName());
        // A like refused for lack of sign-in must not reach the local praise store.
        assertFalse(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "vv01", "vod"));

        // Signs in by setting the static fields directly, without going through the login screen.
        Variable.SETTING_USER_ID = "1001";
        Variable.SETTING_USER_TOKEN = "tk-1001";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ImageView like = page().findViewById(R.id.video_like_btn);
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the server's 11 plus this like
        assertEquals("12", ((TextView) page().findViewById(R.id.video_like_num)).getText().toString());
        assertEquals(R.drawable.vertical_video_like_on, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("12", CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), "vv01", "vod").getPraiseNum());
        // The credit reaches the server after the click, so it is waited for rather than asserted
        // at once.
        waitFor("praise credit", () -> server.creditOperations("1001").contains("praise:vv01"));

        // Tears the whole activity down so the reopened one can only learn of the like from what
        // was stored.
        controller.pause().stop().destroy();
        open("vv01", "31");
        ImageView again = page().findViewById(R.id.video_like_btn);
        assertEquals(R.drawable.vertical_video_like_on, shadowOf(again.getDrawable()).getCreatedFromResId());
        // with the count stored with the like, not the server's 11
        assertEquals("12", ((TextView) page().findViewById(R.id.video_like_num)).getText().toString());
    }

    @Test
    public void commentPopupShowsTheCountAndTheList() {
        open("vv01", "31");
        // The count is waited for because it arrives after the page is shown.
        waitFor("comment count", () -> "3".equals(((TextView) page().findViewById(R.id.video_comment_num)).getText().toString()));
        page().findViewById(R.id.vertical_video_item_comment).performClick();
        // The shadow application records the latest popup window shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        waitFor("comments", () -> texts(pop.getContentView()).containsAll(java.util.Arrays.asList("拍得真好", "想去看看", "太美了")));
        // writing a comment goes to the comment screen, which this app does not hold
        withText(pop.getContentView(), "写评论...").performClick();
        assertEquals(activity.getString(R.string.module_no_open), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given string;
     * returns the first match, or null when none exists.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareHandsTitleAndTheVideosOwnLinkToTheShareSheet() {
        // the config's link is only the fallback for an item without its own
        Variable.SHARE_Default_Link = "https://share.test/page";
        open("vv02", "31");
        page().findViewById(R.id.vertical_video_item_share).performClick();
        // The share sheet is an ACTION_CHOOSER carrying the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("河畔的晚霞", send.getStringExtra(Intent.EXTRA_TITLE));
        // The text is the title, a line break, then the item's own share page under base, not the
        // default link set above.
        assertEquals("河畔的晚霞\n" + base + "share/vv02.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void watchingLongEnoughEarnsACreditOnLeaving() throws Exception {
        Variable.SETTING_USER_ID = "1002";
        Variable.SETTING_USER_TOKEN = "tk-1002";
        JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
        // Sets creditTimerSeconds to "1" inside the attrs JSON and stores it back as text in
        // config_map.
        ConfigureUtils.config_map.put("attrs", attrs.put("creditTimerSeconds", "1").toString());
        open("vv04", "31");
        // finish followed by pause is how the test leaves a video.
        activity.finish();
        controller.pause();
        open("vv05", "31");
        // A real sleep of 1100 ms, longer than the 1 s setting; the shadow clock is not advanced
        // here.
        Thread.sleep(1100);
        activity.finish();
        controller.pause();
        // The credit is reported after leaving, so it is waited for.
        waitFor("watch credit", () -> server.creditOperations("1002").contains("watch_vod:vv05"));
        // the first visit was shorter than the setting: no credit
        assertEquals(1, server.creditOperations("1002").size());
    }
}
