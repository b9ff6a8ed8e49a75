/*
 * Drives a map view and clusters harvest data beans on it. Either constructor sets up the map,
 * with overlook and rotate gestures off, zoom controls hidden and my-location on, and builds a
 * starting MapStatus that the load callback applies once the map is ready. addMarkers turns beans
 * into MyItem cluster items, clusters them, and then routes map status changes, marker clicks and
 * touches through the cluster manager and the registered listener. A showState flag makes cluster
 * clicks and map touches alternate: a click is reported only while it is false, and a touch only
 * while it is true. setDistrictSearch draws a city's boundary and fits the camera to it, and
 * resume, pause and destory pass lifecycle calls to the view.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.List;

public class HarvestMapMarkerClusterUtil {
    protected BaiduMap mBaiduMap;
    protected Context mContext;
    /**
     * Starting camera, built in the constructor and applied again by mapLoadedCallback once the
     * map has loaded.
     */
    protected MapStatus ms;
    protected ClusterManager<MyItem> mClusterManager;
    protected MapView mMapView;

    private BaiduSearchUtil mBaiduSearchUtil;

    private MapMarkerClusterListener listener;

    /**
     * Set true by an accepted cluster click and set back to false by the next map touch; it only
     * changes while a listener is set.
     */
    private boolean showState = false;

    private OnMapLoadedListener loadedListener;

    /**
     * Uses a fixed zoom of 5 and a zoom range of 5 to 19. It animates to the start right away and
     * again on load, and leaves loadedListener null.
     */
    public HarvestMapMarkerClusterUtil(Context mContext, MapView mapView, double lat, double lon) {
        this.mContext = mContext;
        this.mMapView = mapView;
        ms = new MapStatus.Builder().target(new LatLng(lat, lon)).zoom(5).build();

        mBaiduMap = this.mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mBaiduMap.setMaxAndMinZoomLevel(19f, 5f);
        mClusterManager = new ClusterManager<>(mContext, mBaiduMap);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);
        this.mMapView.showZoomControls(false);
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);

    }

    /**
     * ms gets no zoom here, so the current zoom is kept, and the camera moves only when the map
     * reports loaded; the range order follows setMaxAndMinZoomLevel, which takes max first.
     */
    public HarvestMapMarkerClusterUtil(Context mContext, MapView mapView, double lat, double lon, int maxZoom, int minZoom, OnMapLoadedListener loadedListener) {
        this.mContext = mContext;
        this.mMapView = mapView;
        this.loadedListener = loadedListener;
        ms = new MapStatus.Builder().target(new LatLng(lat, lon)).build();

        mBaiduMap = this.mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        mBaiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
        mClusterManager = new ClusterManager<>(mContext, mBaiduMap);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);
        this.mMapView.showZoomControls(false);
        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);

    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * either constructor registers it.
     */
    BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            if (loadedListener != null){
                loadedListener.mapLoaded();
            }
        }
    };

    /**
     * Drops earlier items on every call. With null or empty input no items are added and cluster()
     * is not run, but setListeners still runs, so listeners are reinstalled on each call.
     */
    public void addMarkers(List<ModHarvestDataBean> infos) {
        mClusterManager.clearItems();
        List<MyItem> datas = new ArrayList<>();
        if (infos != null && infos.size() > 0) {
            for (ModHarvestDataBean info : infos) {
                MyItem item = new MyItem(info);
                datas.add(item);
            }
            mClusterManager.addItems(datas);
            try {
                mClusterManager.cluster();
            } catch (Exception e) {
                // clustering failures are ignored
            }
        }
        setListeners();
    }

    /**
     * The cluster manager acts as both status-change and marker-click listener, so camera moves
     * and marker taps go through it; overriding subclasses call this first.
     */
    protected void setListeners() {

        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // showState flips before the null and size checks, so a null or empty cluster
                // still blocks further cluster callbacks until the next map touch.
                if (listener != null && !showState) {
                    showState = true;
                    if (cluster != null) {
                        if (cluster.getSize() > 0) {
                            ArrayList<ModHarvestDataBean> items = new ArrayList<>();
                            for (MyItem item : cluster.getItems()) {
                                items.add(item.getData());
                            }
                            listener.onClusterClickCallBack(items);
                        }
                    }
                }
                return false;
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (listener != null && showState) {
                    showState = false;
                    listener.onMapClickCallBack();
                }
            }
        });
    }

    public void resume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    public void pause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Destroys the view first, then releases the search helper and turns off my-location; unlike
     * resume and pause this does not null-check mMapView.
     */
    public void destory() {
        mMapView.onDestroy();
        if (mBaiduSearchUtil != null) {
            mBaiduSearchUtil.onDestory();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    /**
     * 描绘底图城市边界
     * @param cityName 城市名称
     * @param main_color 主题色
     * @param zoom 缩放比
     */
    public void setDistrictSearch(String cityName,int main_color,float zoom){
        // The result listener is registered before the search is started, and the result is
        // handled when the search helper delivers it.
        mBaiduSearchUtil.initDistrictSearchEngine(new BaiduSearchUtil.DistricSearchResultListener() {
            @Override
            public void getDistrictResult(DistrictResult result) {
                result.getCenterPt();
                result.getCityName();
                List<List<LatLng>> lists = result.getPolylines();
                // When no boundary comes back, nothing is drawn and the camera is left as it is.
                if (lists == null) {
                    return;
                }
                if (mBaiduMap != null) {
                    // Each polyline becomes a polygon with a one-pixel stroke in main_color and a
                    // fixed translucent fill, and every point is added to one bounds builder so
                    // the camera can cover all parts.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<LatLng> list : lists){
                        OverlayOptions ooPolygon = new PolygonOptions().points(list)
                                .stroke(new Stroke(1, main_color)).fillColor(0x66bef1d7);
                        mBaiduMap.addOverlay(ooPolygon);
                        for (LatLng LatLng : list){
                            builder.include(LatLng);
                        }
                    }
                    // Fitting the bounds centers the camera on the whole boundary, and the zoomTo
                    // after it then replaces the fitted zoom with the caller's zoom.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
                }
            }
        });
        mBaiduSearchUtil.getDistrictSearchResult(cityName);
    }

    /**
     * Inner class, so each item belongs to the helper that made it. The position is parsed from
     * the bean's coordinate strings, and an empty string becomes "0": an empty latitude with
     * longitude "120.1" gives (0, 120.1). Text that is not a number makes parseDouble throw.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private ModHarvestDataBean mBean;

        public MyItem(ModHarvestDataBean bean) {
            this.mBean = bean;
            mPosition = new LatLng(Double.parseDouble(Util.isEmpty(mBean.getBaidu_latitude()) ? "0" : mBean.getBaidu_latitude()),
                    Double.parseDouble(Util.isEmpty(mBean.getBaidu_longitude()) ? "0" : mBean.getBaidu_longitude()));
        }

        public ModHarvestDataBean getData() {
            return mBean;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Builds a new descriptor from the same drawable on each call, so every item uses one
            // icon.
            return BitmapDescriptorFactory.fromResource(R.drawable.harvest_menu_sub2);
        }

    }

    /**
     * Gets the data beans of a clicked cluster, and a plain notice on the map touch that follows
     * it.
     */
    public interface MapMarkerClusterListener {

        public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> infos);

        public void onMapClickCallBack();
    }

    /**
     * The listener is read when an event fires, so it can be set before or after addMarkers.
     */
    public void setMapMakerListener(MapMarkerClusterListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the starting camera animation begins on map load; only the seven-argument
     * constructor sets it.
     */
    public interface OnMapLoadedListener{
        void mapLoaded();
    }
}
