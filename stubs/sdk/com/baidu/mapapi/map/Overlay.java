// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: something drawn on the map, kept in
// the map's overlay list until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
