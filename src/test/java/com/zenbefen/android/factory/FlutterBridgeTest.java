/*
 * Starts MainTabActivity on its Flutter tab and plays the Dart side of the bridge. call sends a
 * method call on the native method channel through the page engine's DartExecutor, and returns an
 * Answer that records the reply. The tests cover app info and config answers, network data from
 * the local content server, stored history and praise, link routing, events sent on the event
 * channel, and effects on the native UI. start must run first in each test, since it sets
 * activity, page and dart. close destroys the screen afterwards, so its subscribers leave the
 * buses.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DBBrowseHistoryBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.HogeFlutterFragment;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Flutter module page and the native bridge: the tests play the Dart side. */
public class FlutterBridgeTest extends AppTestBase {
    /**
     * These channel names must be the ones the app's channel plugins listen on, or the calls reach
     * no handler.
     */
    private static final String METHODS = "flutter.io/native_channel_method";
    private static final String EVENTS = "flutter.io/native_channel_event";

    /**
     * Stays null in a test that never calls start, and close checks for that.
     */
    private org.robolectric.android.controller.ActivityController<MainTabActivity> controller;
    private FragmentActivity activity;
    private HogeFlutterFragment page;
    private DartExecutor dart;

    /** What the native side answered to one call. */
    static class Answer implements MethodChannel.Result {
        /**
         * The result passed to success, kept for assertions.
         */
        Object value;
        /**
         * Set by any of the three callbacks. Handlers that fetch data answer later from a
         * background request, and await polls this flag.
         */
        boolean done;
        boolean notImplemented;
        String error;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            error = code + ": " + message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }

    /** Closes the screen, so that its pages leave the app's event subscribers. */
    @org.junit.After
    public void close() {
        // The token is static and outlives the test, so it is set back to empty after each one.
        Variable.SETTING_USER_TOKEN = "";
        // Skips a test that never started the screen and a screen that is already destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The app's start with the Flutter module's tab. */
    private void start() {
        Bundle extra = new Bundle();
        // The module sign travels in a bundle under "extra". Routed screens also read their
        // arguments from that key, as the goLink check below shows.
        extra.putString("sign", "flutter");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("extra", extra);
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        activity = controller.get();
        // The fragment is searched for again on every pass, because it may be nested in a child
        // fragment and its engine attaches later. Calls go out only once the page is found, has an
        // engine and is resumed.
        waitFor("the flutter page", () -> (page = find(activity.getSupportFragmentManager())) != null
                && page.getFlutterEngine() != null && page.isResumed());
        dart = page.getFlutterEngine().getDartExecutor();
    }

    private Answer call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as alternating key and value. For example,
        // ("type","get","url","sortList") gives {type=get, url=sortList}. A trailing key with no
        // value is ignored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Answer answer = new Answer();
        // Handlers that answer synchronously fill the Answer before this returns, so their value
        // can be read at once. Handlers that go to the network need await.
        dart.dispatchMethodCall(METHODS, new MethodCall(method, args), answer);
        return answer;
    }

    private Answer await(Answer answer) {
        waitFor("the answer", () -> {
            // idleFor also moves the looper clock on by 50 ms on each pass, so delayed posts come
            // due while waiting.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return answer.done;
        });
        return answer;
    }

    /**
     * Depth-first through each fragment and its child fragments; the first match wins, and null
     * means none is attached yet.
     */
    private static HogeFlutterFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HogeFlutterFragment) {
                return (HogeFlutterFragment) f;
            }
            HogeFlutterFragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void tabShowsTheFlutterPageWhichAnswersAppInfoAndConfig() {
        start();
        // the page keeps room for the tab menu at its bottom
        int menu = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
        assertTrue(menu > 0);
        // The configured height is in dp, so it is converted with Util.dip2px before being
        // compared with the padding in pixels.
        assertEquals(Util.dip2px(menu), page.getView().getPaddingBottom());

        String info = (String) call("getBaseAppinfo").value;
        assertTrue(info, info.contains("\"appid\":\"nmwlt\""));
        // getXYToken must give the same JSON as getBaseAppinfo once the device_token field is
        // stripped from both. The token value itself is therefore never compared.
        assertEquals(info.replaceAll("\"device_token\":\"[^\"]*\"", ""),
                ((String) call("getXYToken").value).replaceAll("\"device_token\":\"[^\"]*\"", ""));
        // Sign "main" answers the whole configuration, while a module sign such as "shortvideo"
        // answers that module's data string.
        assertEquals(ConfigureUtils.readConfig(), call("getConfigInfo", "sign", "main").value);
        assertEquals(ConfigureUtils.getModuleDataString("shortvideo"), call("getConfigInfo", "sign", "shortvideo").value);
        String params = (String) call("getRequestInfo", "type", "getHttpParams").value;
        assertTrue(params, params.contains("nmwlt"));
        // An unknown method must come back as notImplemented, not as an error and not as silence.
        assertTrue(call("no_such_method").notImplemented);

        // the resource directory (made with the image directory inside it when the bridge starts)
        assertEquals(new File(com.zenbefen.android.factory.flutter.FlutterUtil.APP_RESOURCE_PATH).getAbsolutePath(),
                call("getAppResourcePath").value);
    }

    @Test
    public void netDataGoesThroughTheAppToTheContentServer() {
        start();
        // The url names an API rather than giving an address. The answer comes from a background
        // request, so it is awaited.
        String sorts = (String) await(call("getAppFactoryNetData", "type", "get", "url", "sortList")).value;
        assertTrue(sorts, sorts.contains("推荐") && sorts.contains("生活"));

        HashMap<String, String> body = new HashMap<>();
        body.put("key", "伞");
        body.put("node_id", "n2");
        // The body filters by both key and node, so only goods of node n2 that match the key are
        // listed. Goods matching only "茶" are left out.
        String goods = (String) await(call("getAppFactoryNetData", "type", "post", "url", "goldMall_goodsList", "params", body)).value;
        assertTrue(goods, goods.contains("雨伞") && !goods.contains("茶"));

        // a failed request answers an "Error" object; an unknown type answers nothing
        String failed = (String) await(call("getAppFactoryNetData", "type", "get", "url", "no_such_api")).value;
        // The failed request still answers success, with a JSON text whose first field is "Error".
        assertTrue(failed, failed.startsWith("{\"Error\""));
        // The type "GET" is treated as unknown here, so neither the get branch nor the post branch
        // runs and no answer ever comes.
        Answer none = call("getAppFactoryNetData", "type", "GET", "url", "sortList");
        // An always-true condition runs the main looper once, giving a late answer its chance to
        // arrive before done is checked.
        waitFor("a while", () -> true);
        assertTrue(!none.done);
    }

    @Test
    public void historyAndPraiseAreStoredWhereTheAppReadsThem() {
        start();
        HashMap<String, String> pic = new HashMap<>();
        pic.put("host", "http://h/");
        pic.put("dir", "d/");
        pic.put("filepath", "p/");
        pic.put("filename", "a.jpg");
        call("addBrowsingHistory", "content_id", "c9", "id", "9", "title", "冬日新闻", "module_id", "news", "indexpic", pic);
        List<DBBrowseHistoryBean> rows = Util.getFinalDb().findAll(DBBrowseHistoryBean.class);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).toString(), new com.google.gson.Gson().toJson(rows.get(0)).contains("http://h/d/p/a.jpg"));
        // without a picture nothing is stored
        call("addBrowsingHistory", "content_id", "c10", "id", "10", "title", "无图");
        assertEquals(1, Util.getFinalDb().findAll(DBBrowseHistoryBean.class).size());

        // The answer is "1" when the praise is stored. content_id given as the Integer 5 rather
        // than a String gives "0", so goToObtainPraise then holds only c9.
        assertEquals("{\"storePraiseResult\":\"1\"}", call("goToStorePraise", "content_id", "c9", "module_id", "news", "praise_num", "7").value);
        assertEquals("{\"storePraiseResult\":\"0\"}", call("goToStorePraise", "content_id", 5, "module_id", "news").value);
        @SuppressWarnings("unchecked")
        Map<String, String> praised = (Map<String, String>) call("goToObtainPraise").value;
        assertEquals(1, praised.size());
        assertTrue(praised.toString(), praised.containsKey("c9"));
    }

    @Test
    public void linksRouteAndUnheldScreensSaySo() {
        start();
        // The outlink path picks the screen to open, and its query becomes the extras. Here id=501
        // lands as "501" in the "extra" bundle.
        assertEquals(true, call("goLink", "outlink", "harvest/ModHarvestStyle3List?id=501").value);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModHarvestStyle3ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getBundleExtra("extra").getString("id"));

        // A screen this app does not hold is not opened; the call shows the module_no_open toast
        // instead.
        String notOpen = RuntimeEnvironment.getApplication().getString(R.string.module_no_open);
        call("goImageViewer", "urls", "[\"http://h/1.jpg\"]", "position", 0);
        assertEquals(notOpen, ShadowToast.getTextOfLatestToast());
        // Cleared so the next check sees the toast from goToComment and not the one left by
        // goImageViewer.
        ShadowToast.reset();
        call("goToComment", "id", "1", "module_sign", "news");
        assertEquals(notOpen, ShadowToast.getTextOfLatestToast());

        // With an empty imageLink the share goes out as plain text through a chooser. The text
        // holds the brief and ends with the default share URL, since no link is passed.
        call("shareTo", "title", "标题", "brief", "简介", "imageLink", "");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("简介"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Variable.SHARE_URL_DEFAULT));

        // subscribing asks to sign in first
        Variable.SETTING_USER_TOKEN = "";
        // With the token empty the user counts as signed out, so the call opens the sign-in screen
        // instead of subscribing.
        call("goSubscribe", "sign", "harvest", "subscribeId", "501", "subscribeName", "城区发布", "isSubscribe", "0");
        assertEquals(CompLoginStyle12Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the window ad of the module is fetched and shown
        call("openWindowAD", "sign", "flutter");
        // The ad is fetched from the content server before its dialog shows, so the test waits
        // rather than checking at once.
        waitFor("the ad popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appEventsReachFlutterThroughTheEventChannel() {
        start();
        // Listening with null arguments opens the event stream, and from then on the executor
        // records each event for getEvents.
        assertTrue(dart.listen(EVENTS, null));
        HashMap<String, Object> objects = new HashMap<>();
        objects.put("obj", "payload");
        call("eventbus2Native", "event", "refresh", "objects", objects);
        call("updateNativeUi", "data", "{\"color\":\"#fff\"}");
        // State "1" is expected to emit both hide_main_tab_action and video_play_action, which are
        // checked below.
        call("setListVideoFullScreen", "state", "1", "sign_of_listcontainer", "listcontainer");
        EventUtil.getInstance().post("harvest", "refresh_subscribe", "501");
        // Pausing the screen sends ACTION_ON_PAUSE with sign flutter, so it is done before the
        // recorded events are read.
        controller.pause();
        List<Object> events = dart.getEvents(EVENTS);
        String all = events.toString();
        // Events are kept in the order sent. The first one comes from eventbus2Native and carries
        // the event name and the "obj" value of objects as data.
        Map<?, ?> first = (Map<?, ?>) events.get(0);
        assertEquals("eventbus2flutter", first.get("eventName"));
        assertEquals("refresh", first.get("event"));
        assertEquals("payload", first.get("data"));
        assertTrue(all, all.contains("eventName=" + Constants.ACTION_UPDATE_NATIVE_UI));
        assertTrue(all, all.contains("eventName=hide_main_tab_action") && all.contains("eventName=video_play_action"));
        assertTrue(all, all.contains("eventName=refresh_subscribe") && all.contains("data=501"));
        assertTrue(all, all.contains("eventName=" + Constants.ACTION_ON_PAUSE) && all.contains("sign=flutter"));
    }

    @Test
    public void fullScreenListVideoHidesTheTabBarAndBringsItBack() {
        start();
        String tab = ConfigureUtils.getSingleValue(ConfigureUtils.getModuleData("harvest"), "name", "");
        assertTrue(texts(activity).toString(), texts(activity).contains(tab));
        // State "2" hides the tab bar and "0" brings it back. texts skips invisible views, so the
        // tab name leaves the list while the bar is hidden.
        call("setListVideoFullScreen", "state", "2", "sign_of_listcontainer", "listcontainer");
        waitFor("the tab bar to hide", () -> !texts(activity).contains(tab));
        call("setListVideoFullScreen", "state", "0", "sign_of_listcontainer", "listcontainer");
        waitFor("the tab bar to come back", () -> texts(activity).contains(tab));
    }

    @Test
    public void nativeUiHandlersActOnTheApp() {
        start();
        // A fresh pager is handed to the page so its scroll flag can be read back. The call
        // answers true, and state "0" turns scrolling off.
        MyViewPager pager = new MyViewPager(activity);
        pager.setCanScroll(true);
        page.setViewPager(pager);
        assertEquals(true, call("setViewPagerScroll", "state", "0").value);
        assertTrue(!pager.isCanScroll());

        // The state argument is passed on to AudioService as the "state" string extra.
        call("playAudio", "state", "1", "url", base + "audio/a.mp3");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("state"));

        Answer image = call("getNativeImage", "name", "default_logo_50");
        // The answer is the path of a PNG file that must exist for the named drawable, or an empty
        // string when no picture has that name.
        await(image);
        assertTrue(String.valueOf(image.value), ((String) image.value).endsWith("default_logo_50.png"));
        assertTrue(new File((String) image.value).exists());
        assertEquals("", await(call("getNativeImage", "name", "no_such_picture")).value);

        ShadowLog.clear();
        // platTags arrives as a JSON array string, and the logged report must show it as the list
        // [a, b] along with method_name=click.
        call("sendNewsReport", "methodName", "click", "page", "2", "params", new HashMap<String, Object>(), "platTags", "[\"a\",\"b\"]");
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HGLNewsReport")) {
            reported |= item.msg.contains("method_name=click") && item.msg.contains("[a, b]");
        }
        assertTrue(reported);

        // backToApp answers true and finishes the hosting activity.
        assertEquals(true, call("backToApp").value);
        assertTrue(activity.isFinishing());
    }
}
