package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the instance, the screen size in {@link Variable} and the open
 * activities, so the app can be left from any screen.
 */
public class BaseApplication extends Application {

    /** Two exit requests within this time (ms) leave the app. */
    private static final long EXIT_INTERVAL = 2000;

    private static BaseApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private long lastExitRequest = 0;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Leaves the app on the second request within two seconds; the first one shows the message
     * (for example "press again to exit").
     */
    public void exitApp(Activity activity, String message) {
        long now = SystemClock.elapsedRealtime();
        if (lastExitRequest != 0 && now - lastExitRequest < EXIT_INTERVAL) {
            lastExitRequest = 0;
            for (Activity a : new ArrayList<>(activities)) {
                a.finish();
            }
            if (activity != null) {
                activity.finish();
            }
        } else {
            lastExitRequest = now;
            Toast.makeText(activity != null ? activity : this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
