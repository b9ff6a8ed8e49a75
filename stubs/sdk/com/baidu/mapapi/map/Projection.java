// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Projection: the spherical Mercator projection
// (world 256 * 2^zoom pixels wide) that the other map stand-ins use to fit bounds to the view.
package com.baidu.mapapi.map;

public final class Projection {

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
