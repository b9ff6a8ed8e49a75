/*
 * Drives the picture editor under Robolectric. open() writes two PNG pictures of different heights
 * into the cache directory and routes to the editor through Go2Util, passing their paths and a
 * share map in a bundle. It then starts the activity from the intent the caller recorded. The
 * helpers read the pager, the adapter's current page view, the title and the PNGs in the
 * screenshot folder, and click() advances the main looper before each tap. Every test calls open()
 * first, since activity and files are only filled there.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture editor: pages, text, sticker, save as PNG, delete with its file, share. */
public class PictureEditTest extends AppTestBase {
    /**
     * Set by open(), so it stays null until a test has called it.
     */
    private PictureEditActivity activity;
    /** The picture files, as written (the editor's list is the bundle's and shrinks as it deletes). */
    private final ArrayList<File> files = new ArrayList<>();

    /** Opens the route PictureEdit with two pictures written as PNG files and a share map. */
    private void open() throws Exception {
        // The application's cache directory holds the pictures, and the editor only gets their
        // absolute paths.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File file = new File(dir, "shot" + i + ".png");
            // Heights are 100 * i, so picture 1 is 200 x 100 and picture 2 is 200 x 200; that
            // difference lets the save test tell by height which page was written.
            ImageIO.write(new BufferedImage(200, 100 * i, BufferedImage.TYPE_INT_RGB), "png", file);
            pictures.add(file.getAbsolutePath());
            files.add(file);
        }
        Map<String, String> share = new HashMap<>();
        // This title is read back by the share test as the send intent's EXTRA_TITLE, so changing
        // it here means changing that assertion.
        share.put("title", "截图");
        SerializableMap shareMap = new SerializableMap();
        shareMap.setMap(share);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", pictures);
        bundle.putSerializable("share_map", shareMap);
        // A plain activity serves only as the caller, so its shadow can capture the intent that
        // Go2Util builds for the "shortvideo"/"PictureEdit" route.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.startDetailActivity(caller, "shortvideo", "PictureEdit", null, bundle);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The editor is built from the captured intent so it receives the bundle the route
        // attached.
        activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        // The picture is set after setup, so the test polls first for a current page and then for
        // a drawable on its ImageViewTouch.
        waitFor("current page", () -> pageView() != null);
        waitFor("pictures shown", () -> pageView().findViewById(R.id.imageviewtouch) != null
                && ((ImageViewTouch) pageView().findViewById(R.id.imageviewtouch)).getDrawable() != null);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    private View pageView() {
        // The page is taken from the adapter's own notion of the current view, not from the
        // pager's children; the paging test checks that both agree after a change.
        return ((PictureEditActivity.SimplePagerAdapter) pager().getAdapter()).getCurrentView();
    }

    private String title() {
        // The title reads "position/count", for example "1/2" on the first of two pages.
        return ((TextView) activity.findViewById(R.id.pager_title)).getText().toString();
    }

    private File[] saved() {
        // Only names ending in .png are listed; listFiles returns null when the directory does not
        // exist yet, so the empty array keeps saved().length usable before the first save.
        File[] files = new File(Util.getScreenShotSaveOnPath()).listFiles((d, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    /** Clicks after the double-click guard's half second. */
    private static void click(View view) {
        // Idling 600 ms first moves the clock past the half-second guard, so two clicks in a row
        // are not dropped; the idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesAddsTextAndStickerAndSavesThePng() throws Exception {
        open();
        assertEquals("1/2", title());
        // Moving to index 1 must show "2/2", and the wait also requires the adapter's current view
        // to be the pager's second child, since the comment and sticker go onto that view.
        pager().setCurrentItem(1);
        waitFor("second page", () -> "2/2".equals(title()) && pageView() == pager().getChildAt(1));

        // The comment button opens a dialog; the entered text is added with add_comment and shows
        // up as one entry in the page's LabelTextView bank.
        click(activity.findViewById(R.id.comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_picture_comment)).setText("那达慕");
        click(dialog.findViewById(R.id.add_comment));
        assertEquals(1, ((LabelTextView) pageView().findViewById(R.id.labeltextview)).getBank().size());

        click(activity.findViewById(R.id.shape));
        StickerView stickers = pageView().findViewById(R.id.stickerview);
        // The sticker appears after the click, so its bank is polled until it holds one entry.
        waitFor("sticker", () -> stickers.getBank().size() == 1);

        click(activity.findViewById(R.id.save));
        // The save is only complete when both the PNG file exists and the toast with the saved
        // text has been shown.
        waitFor("saved picture", () -> saved().length == 1 && ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("已保存到相册"));
        // ImageIO.read returns null when no reader accepts the file, so assertNotNull checks that
        // a decodable PNG was written.
        BufferedImage png = ImageIO.read(saved()[0]);
        assertNotNull(png);
        // the second picture (200 x 200) with its sticker and text
        assertEquals(200, png.getHeight());
    }

    @Test
    public void deleteRemovesThePageAndItsFile() throws Exception {
        open();
        // Deleting on page 0 removes only the first file, and the adapter drops from 2 to 1 pages.
        click(activity.findViewById(R.id.delete));
        assertFalse(files.get(0).exists());
        assertTrue(files.get(1).exists());
        assertEquals(1, pager().getAdapter().getCount());
        // The second delete removes the remaining picture's file and leaves 0 pages.
        click(activity.findViewById(R.id.delete));
        assertFalse(files.get(1).exists());
        assertEquals(0, pager().getAdapter().getCount());
        // with no page left, delete closes the editor
        click(activity.findViewById(R.id.delete));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSavesThenHandsThePictureToTheShareSheet() throws Exception {
        open();
        // Menu click 1 starts the share; the editor saves the picture first, then starts a
        // chooser.
        activity.onMenuClick(1, null);
        // A one-element array lets the waitFor lambda store the started intent, since a lambda
        // cannot assign a local variable.
        Intent[] chooser = new Intent[1];
        waitFor("share sheet", () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The chooser carries the actual send intent in EXTRA_INTENT, and the action and title are
        // checked on that inner intent.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("截图", send.getStringExtra(Intent.EXTRA_TITLE));
        // Sharing saved exactly one PNG into the screenshot folder.
        assertEquals(1, saved().length);
    }
}
