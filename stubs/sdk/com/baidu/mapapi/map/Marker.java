// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a picture at a position; a click
// on it goes to BaiduMap's marker click listener (BaiduMap.performMarkerClick).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
