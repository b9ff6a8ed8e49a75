// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change to the map
// status, worked out against the map it is applied to (see MapStatusUpdateFactory).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        return change.apply(current, width, height);
    }
}
