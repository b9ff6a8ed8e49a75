// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory: the status changes
// the app asks for (new status, centre and zoom, zoom, fit a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(status.target != null ? status.target : current.target,
                        Float.isNaN(status.zoom) ? current.zoom : status.zoom);
            }
        });
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(target, zoom);
            }
        });
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus(current.target, zoom);
            }
        });
    }

    /**
     * Centres the box and takes the largest zoom at which it fits the map view.
     */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                double dx = Math.abs(Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude));
                double dy = Math.abs(Projection.worldY(bounds.northeast.latitude) - Projection.worldY(bounds.southwest.latitude));
                float zoom = BaiduMap.MAX_ZOOM;
                if (dx > 0 || dy > 0) {
                    // dx, dy are fractions of the world, whose width at zoom z is 256 * 2^z pixels
                    double zx = dx > 0 ? log2(width / (256 * dx)) : BaiduMap.MAX_ZOOM;
                    double zy = dy > 0 ? log2(height / (256 * dy)) : BaiduMap.MAX_ZOOM;
                    zoom = (float) Math.min(BaiduMap.MAX_ZOOM, Math.min(zx, zy));
                }
                return new MapStatus(bounds.getCenter(), zoom);
            }
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
