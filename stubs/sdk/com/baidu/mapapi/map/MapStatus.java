// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the map's centre and zoom, made
// with its Builder.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * A part not set (target null, zoom NaN) keeps the map's current value when applied.
         */
        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
