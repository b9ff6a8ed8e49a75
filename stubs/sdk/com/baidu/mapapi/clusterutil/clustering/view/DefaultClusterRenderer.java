// Stand-in for com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer (Baidu's
// marker-clustering utility, in the app's customised form with IMarkerViewListener). Each cluster,
// even of one item, becomes one marker on the map, so every marker tap reports a cluster: its
// picture is the marker view listener's view for the cluster's bucket, or a count label.
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};

    private final Context mContext;
    private final BaiduMap mMap;
    private final float mDensity;
    private final Map<Marker, Cluster<T>> mMarkerToCluster = new HashMap<>();

    private IMarkerViewListener mMarkerViewListener;
    private ClusterManager.OnClusterClickListener<T> mClickListener;

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mMap = map;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setMarkerViewListener(IMarkerViewListener listener) {
        mMarkerViewListener = listener;
    }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    /**
     * Removes the markers of the previous clustering and draws the new clusters.
     */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : new ArrayList<>(mMarkerToCluster.keySet())) {
            marker.remove();
        }
        mMarkerToCluster.clear();
        for (Cluster<T> cluster : clusters) {
            int bucket = getBucket(cluster);
            View view = mMarkerViewListener != null
                    ? mMarkerViewListener.getMarkerView(getClusterText(bucket, cluster), cluster)
                    : makeCountView(getClusterText(bucket, cluster));
            Marker marker = (Marker) mMap.addOverlay(new MarkerOptions().position(cluster.getPosition())
                    .icon(BitmapDescriptorFactory.fromView(view)));
            mMarkerToCluster.put(marker, cluster);
        }
    }

    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mMarkerToCluster.get(marker);
        return cluster != null && mClickListener != null && mClickListener.onClusterClick(cluster);
    }

    /**
     * The listener's bucket when one is set, otherwise the size itself below the first bucket and
     * the largest bucket not above the size from there on.
     */
    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        if (mMarkerViewListener != null) {
            return mMarkerViewListener.getBucket(size, cluster);
        }
        if (size <= BUCKETS[0]) {
            return size;
        }
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i];
            }
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    protected String getClusterText(int bucket, Cluster<T> cluster) {
        if (bucket < 0) {
            return String.valueOf(cluster.getSize());
        }
        return bucket < BUCKETS[0] || bucket == cluster.getSize() ? String.valueOf(bucket) : bucket + "+";
    }

    private View makeCountView(String text) {
        TextView view = new TextView(mContext);
        int size = (int) (40 * mDensity);
        view.setMinWidth(size);
        view.setMinHeight(size);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFF3F9AF5);
        view.setBackground(background);
        view.setText(text);
        return view;
    }

    public interface IMarkerViewListener {
        View getMarkerView(String content, Cluster cluster);

        int getBucket(int size, Cluster cluster);
    }
}
