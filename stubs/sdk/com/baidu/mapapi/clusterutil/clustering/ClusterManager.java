// Stand-in for com.baidu.mapapi.clusterutil.clustering.ClusterManager (Baidu's marker-clustering
// utility, served by no registry). It groups its items by screen distance at the map's current
// zoom, hands the groups to its DefaultClusterRenderer, reclusters when the zoom changes, and
// dispatches marker clicks to the cluster click listener.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /** Items closer than this (dp on screen) join the same cluster. */
    private static final int MAX_DISTANCE_DP = 100;

    private final BaiduMap mMap;
    private final float density;
    private final List<T> mItems = new ArrayList<>();
    private final DefaultClusterRenderer<T> mRenderer;
    private Set<Cluster<T>> mClusters = Collections.emptySet();
    private float mClusteredZoom = Float.NaN;


    public ClusterManager(Context context, BaiduMap map) {
        mMap = map;
        density = context.getResources().getDisplayMetrics().density;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public synchronized void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public synchronized void clearItems() {
        mItems.clear();
    }

    /**
     * Groups the items at the current zoom: each item not yet taken starts a cluster at its own
     * position and takes every free item within the distance; the renderer draws the result
     * afterwards on the main thread, as the SDK's clustering task does.
     */
    public void cluster() {
        List<T> items;
        synchronized (this) {
            items = new ArrayList<>(mItems);
        }
        MapStatus status = mMap.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        double maxDistance = MAX_DISTANCE_DP * density;
        int n = items.size();
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            LatLng position = items.get(i).getPosition();
            xs[i] = worldX(position.longitude) * scale;
            ys[i] = worldY(position.latitude) * scale;
        }
        boolean[] taken = new boolean[n];
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(items.get(i).getPosition());
            for (int j = i; j < n; j++) {
                if (!taken[j] && Math.hypot(xs[j] - xs[i], ys[j] - ys[i]) <= maxDistance) {
                    taken[j] = true;
                    cluster.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        mClusters = Collections.unmodifiableSet(clusters);
        mClusteredZoom = status.zoom;
        Set<Cluster<T>> result = mClusters;
        new Handler(Looper.getMainLooper()).post(() -> mRenderer.onClustersChanged(result));
    }

    public void setMarkerViewListener(DefaultClusterRenderer.IMarkerViewListener listener) {
        mRenderer.setMarkerViewListener(listener);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mRenderer.setOnClusterClickListener(listener);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Reclusters when the zoom differs from the one of the last clustering.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (!Float.isNaN(mClusteredZoom) && status.zoom != mClusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mRenderer.onMarkerClick(marker);
    }

    private static double worldX(double longitude) {
        return longitude / 360 + 0.5;
    }

    private static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mCenter;
        private final List<T> mItems = new ArrayList<>();

        StaticCluster(LatLng center) {
            mCenter = center;
        }

        void add(T item) {
            mItems.add(item);
        }

        @Override
        public LatLng getPosition() {
            return mCenter;
        }

        @Override
        public Collection<T> getItems() {
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
