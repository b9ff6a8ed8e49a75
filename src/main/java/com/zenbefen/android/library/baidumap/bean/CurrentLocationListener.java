package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * Told once of the device location asked for.
 */
public interface CurrentLocationListener {

    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
