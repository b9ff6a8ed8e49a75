/*
 * Runs one reverse geocode per call on its own GeoCoder and destroys that coder either when the
 * answer arrives or when the request cannot be sent.
 */
package com.zenbefen.android.library.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenbefen.android.library.baidumap.bean.LocationBean;

import java.util.List;

/**
 * Baidu map helpers: what lies at a position (reverse geocode).
 */
public class BaiduMapUtilByRacer {

    /**
     * Reverse geocodes a position; the listener gets the place (its city) and the points of interest
     * around it, or onGetFailed when nothing is found there.
     */
    public static void getPoisByGeoCode(double lat, double lon, final GeoCodePoiListener listener) {
        // A fresh coder per call, so concurrent lookups do not share a result listener.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Forward geocode results are not used here.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed before any listener check, so the coder is released even when nobody
                // listens.
                geoCoder.destroy();
                if (listener == null) {
                    return;
                }
                // A missing result or any error code counts as failure.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onGetFailed();
                    return;
                }
                LocationBean locationBean = new LocationBean();
                if (result.getAddressDetail() != null) {
                    // city stays null when the result carries no address detail.
                    locationBean.city = result.getAddressDetail().city;
                }
                // The point of interest list is passed on as the result gives it.
                listener.onGetSucceed(locationBean, result.getPoiList());
            }
        });
        // A request that cannot be sent is failed here, and the coder is destroyed at once.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)))) {
            geoCoder.destroy();
            if (listener != null) {
                listener.onGetFailed();
            }
        }
    }

    public interface GeoCodePoiListener {
        void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

        void onGetFailed();
    }
}
