/*
 * Hosts a Flutter page, wires the native method and event channels into its engine, and forwards
 * app bus events to Flutter. onCreate registers the activity on the app event bus and onDestroy
 * unregisters it. configureFlutterEngine keeps the event-channel plugin so that onEventMainThread
 * can hand each EventBean to it. Back press asks the application to exit the app with a
 * confirmation text rather than just finishing.
 */
package io.flutter.embedding.android;

import android.os.Bundle;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.flutter.channel.EventChanneIPlugin;
import com.zenbefen.android.factory.flutter.channel.MethodChannelPlugin;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import io.flutter.embedding.engine.FlutterEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关怀版：整个 App 由 Flutter 页面承载的 Activity。返回时按退出 App 处理。
 */
public class CareFlutterActivity extends FlutterActivity {
    private EventChanneIPlugin eventChanneIPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannelPlugin.register(this, flutterEngine);
        eventChanneIPlugin = EventChanneIPlugin.registerWith(this, flutterEngine);
    }

    @Override
    public void onBackPressed() {
        BaseApplication.getInstance().exitApp(this, getString(R.string.confirm_exit_system));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // The plugin stays null until configureFlutterEngine has run, so events that arrive before
        // then are dropped.
        if (eventChanneIPlugin != null) {
            eventChanneIPlugin.handleMessage(event);
        }
    }
}
