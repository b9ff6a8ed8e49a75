/*
 * Customizes cluster markers for the style-3 harvest map so that a cluster holding any item whose
 * data reports has_live "1" shows a live image instead of its count label. It hooks in by
 * overriding setListeners, which the base class calls at the end of every addMarkers, and it
 * reuses the base class's shared cluster manager and context.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.modharveststyle3.R;

import java.util.Collection;

public class HarvestMapMarkerClusterStyle3Util extends HarvestMapMarkerClusterUtil {

    public HarvestMapMarkerClusterStyle3Util(Context mContext, MapView mMapView, double lat, double lon) {
        super(mContext, mMapView, lat, lon);
    }

    public HarvestMapMarkerClusterStyle3Util(Context mContext, MapView mMapView, double lat, double lon, int maxZoom, int minZoom, OnMapLoadedListener listener) {
        super(mContext, mMapView, lat, lon, maxZoom, minZoom, listener);
    }
    /**
     * Keeps the base class's map and cluster click wiring, then adds a marker view listener to the
     * same cluster manager, so the two sets of listeners stay in force together.
     */
    protected void setListeners(){
        super.setListeners();
        mClusterManager.setMarkerViewListener(new DefaultClusterRenderer.IMarkerViewListener() {
            @Override
            public View getMarkerView(String content, Cluster cluster) {
                boolean is_live = false;
                // The cast is unchecked because the listener gets a raw Cluster; the scan stops at
                // the first item whose has_live equals "1", and a null has_live counts as not
                // live.
                for (MyItem item : (Collection<MyItem>) cluster.getItems()) {
                    if ("1".equals(item.getData().getHas_live())){
                        is_live = true;
                        break;
                    }
                }
                return getMarkView(content,is_live);
            }

            @Override
            public int getBucket(int size, Cluster cluster) {
                // Live clusters share bucket -1 while other clusters bucket by size, so a
                // three-item cluster with no live item gives 3 and the same cluster with one live
                // item gives -1.
                boolean is_live = false;
                for (MyItem item : (Collection<MyItem>) cluster.getItems()) {
                    if ("1".equals(item.getData().getHas_live())){
                        is_live = true;
                        break;
                    }
                }

                // clusters containing a live item get their own bucket
                return is_live? -1:size;
            }
        });
    }

    /**
     * Inflates a fresh marker with no parent on each call and always sets the count text; for live
     * clusters the layout that holds the text is hidden and the live image is shown, and other
     * clusters keep the layout as inflated.
     */
    private View getMarkView(String content,boolean is_live){
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_map_marker,null);
        RelativeLayout newsLayout = (RelativeLayout) view.findViewById(R.id.harvest_map_news);
        TextView textView = (TextView)view.findViewById(R.id.harvest_map_news_text);
        ImageView liveImg = (ImageView)view.findViewById(R.id.harvest_map_live);
        textView.setText(content);
        if (is_live){
            Util.setVisibility(newsLayout,View.GONE);
            Util.setVisibility(liveImg,View.VISIBLE);
        }
        return view;
    }
}
