package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not part of the test run: starts the launcher activity as Android's launcher
 * would, with the content server stand-in running, and prints what the screen shows.
 * -Dstart.sign=SIGN opens that module (the launcher intent's "extra" bundle); -Dstart.link=LINK then follows a
 * link (a route such as "harvest/ModHarvestStyle3List?id=501") as a tap would; -Dstart.png=FILE writes the screen
 * where Robolectric's native graphics can draw it (-Drobolectric.graphicsMode=NATIVE, x86 only).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        String sign = System.getProperty("start.sign", "");
        if (!sign.isEmpty()) {
            Bundle extra = new Bundle();
            extra.putString("sign", sign);
            intent.putExtra("extra", extra);
        }
        Activity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        settle();
        show(activity);
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            Go2Util.goTo(activity, link, "", "", null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("(the link opened no screen)");
            } else {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity opened = Robolectric.buildActivity(type, next).setup().get();
                settle();
                show(opened);
            }
        }
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 3000;
        waitFor("the screen to load", () -> System.currentTimeMillis() > end);
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
        String png = System.getProperty("start.png", "");
        if (!png.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // a picture's fade-in starts at its first draw: draw once, let it finish, then draw the screen
            root.draw(new Canvas(bitmap));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(screen written to " + png + ")");
        }
    }
}
