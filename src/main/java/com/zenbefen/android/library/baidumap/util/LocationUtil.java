/*
 * Builds a fresh Baidu LocationClient per request with high accuracy and GPS on, starts it, and
 * stops it at the first callback. Before the listener is told, a usable fix is stored in Variable
 * as text.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * One-off device location through the Baidu location client.
 */
public class LocationUtil {

    /**
     * Locates the device once (Baidu coordinates, bd09ll) and tells the listener on the main thread.
     * A good fix is also kept in Variable.LAT / Variable.LNG, the app's last known position.
     */
    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // High accuracy combines GPS and network sources.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A span of 0 asks for no periodic updates; together with the stop in the callback, this
        // gives one answer.
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The listener is removed and the client stopped first, so no later callback
                // reaches the caller.
                client.unRegisterLocationListener(this);
                client.stop();
                // Only GPS, network and offline fixes count. Any other type, or null, goes to
                // onReceiveLocationFail and leaves Variable unchanged.
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                    // Stored as String.valueOf text, so a latitude of 39.915 becomes "39.915".
                    Variable.LAT = String.valueOf(location.getLatitude());
                    Variable.LNG = String.valueOf(location.getLongitude());
                    if (listener != null) {
                        listener.onReceiveLocationSuccess(location);
                    }
                } else if (listener != null) {
                    listener.onReceiveLocationFail();
                }
            }
        });
        // Started only after the option and listener are set, so the first fix is delivered to
        // them.
        client.start();
    }
}
