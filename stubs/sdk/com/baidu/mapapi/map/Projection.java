// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: turns positions into screen
// points of the map view and back, with a spherical Mercator projection whose world is 256 * 2^zoom
// pixels wide, centred on the map's target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng position) {
        double scale = 256 * Math.pow(2, status.zoom);
        double x = (worldX(position.longitude) - worldX(status.target.longitude)) * scale + width / 2.0;
        double y = (worldY(position.latitude) - worldY(status.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, status.zoom);
        double wx = worldX(status.target.longitude) + (point.x - width / 2.0) / scale;
        double wy = worldY(status.target.latitude) + (point.y - height / 2.0) / scale;
        double lon = (wx - 0.5) * 360;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lon);
    }

    /**
     * Longitude as a fraction of the world's width, 0 at -180.
     */
    static double worldX(double longitude) {
        return longitude / 360 + 0.5;
    }

    /**
     * Latitude as a fraction of the world's height, 0 at the top.
     */
    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
