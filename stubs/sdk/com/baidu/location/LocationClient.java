// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (served by no registry).
// There is no location device: the position reported is the one in the app's settings
// (SharedPreferences "setting", keys "location_latitude" and "location_longitude" as text, with an
// optional "location_radius" in metres). Without a position set, the fix reports TypeServerError.
// Fixes are delivered on the main thread, once per start, and every scan span while started when
// the span is 1000 ms or more.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTING_FILE = "setting";
    public static final String KEY_LATITUDE = "location_latitude";
    public static final String KEY_LONGITUDE = "location_longitude";
    public static final String KEY_RADIUS = "location_radius";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation readLocation() {
        SharedPreferences sp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        BDLocation location = new BDLocation();
        try {
            double latitude = Double.parseDouble(sp.getString(KEY_LATITUDE, ""));
            double longitude = Double.parseDouble(sp.getString(KEY_LONGITUDE, ""));
            String radius = sp.getString(KEY_RADIUS, "");
            location.setFix(latitude, longitude, radius.length() == 0 ? 0f : Float.parseFloat(radius));
        } catch (NumberFormatException e) {
            // no position set: the fix stays TypeServerError
        }
        return location;
    }
}
