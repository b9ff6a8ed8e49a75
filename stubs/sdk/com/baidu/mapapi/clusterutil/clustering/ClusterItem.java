// Stand-in for com.baidu.mapapi.clusterutil.clustering.ClusterItem (Baidu's marker-clustering
// utility, served by no registry): an item placed on the map.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
