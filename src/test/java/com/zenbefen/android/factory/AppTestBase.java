/*
 * Robolectric base for app tests. One local content server runs for each test class, and its
 * address is written as the "api_base" setting before every test. After each test, screens and
 * views still subscribed on the app's event buses are unregistered, because static bus state
 * survives between tests. waitFor drives the main looper while background requests finish, and
 * texts gathers the visible text of a view tree for assertions.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.library.EventUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the content server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test of a subclass. base holds the address that start returned.
     */
    protected static ContentServer server;
    protected static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer();
        base = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The API base address is a setting: point it at the content server stand-in. */
    @Before
    public void pointAtServer() {
        // commit writes synchronously, unlike apply, so the setting is stored before the test body
        // makes its first request.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putString("api_base", base).commit();
    }

    /** Static state outlives a Robolectric test: the screens of this test leave the event buses with it. */
    @After
    @SuppressWarnings("unchecked")
    public void forgetScreens() throws Exception {
        EventUtil events = EventUtil.getInstance();
        Field plain = EventUtil.class.getDeclaredField("plainSubscribers");
        Field annotated = EventBus.class.getDeclaredField("typesBySubscriber");
        plain.setAccessible(true);
        annotated.setAccessible(true);
        // The plain subscribers are copied, and the annotated ones are added to that copy, so
        // unregistering does not change a collection while the loop walks it.
        List<Object> subscribers = new ArrayList<>((List<Object>) plain.get(events));
        subscribers.addAll(((Map<Object, ?>) annotated.get(EventBus.getDefault())).keySet());
        for (Object subscriber : subscribers) {
            // Only activities, fragments and views are removed. Any other subscriber stays
            // registered.
            if (subscriber instanceof Activity || subscriber instanceof Fragment || subscriber instanceof View) {
                events.unregister(subscriber);
            }
        }
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second limit. Each pass idles the main looper so posted results run, checks the
        // condition, then sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError that names what was awaited, so a condition that never
        // holds ends the test.
        fail("timed out waiting for " + what);
    }

    /** The texts of the shown TextViews of a view tree, in order. */
    public static List<String> texts(View root) {
        // Depth-first, in child order, so the list follows the layout order of the tree.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden parts
        // such as a tab bar drop out of the result.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out. Buttons and EditTexts count as well, since they extend
        // TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
