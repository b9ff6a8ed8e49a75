/*
 * Shows a Baidu map with clustered markers for items fetched around the user or the configured
 * city. A bottom panel lists the items of a tapped cluster. getModuleData reads the colour, zoom
 * level, road link and the title mode for the panel. initViews builds the panel and calls
 * getLocation, which leads to initBaiduMap: it creates the cluster helper, wires the map, cluster
 * and touch callbacks, and issues the first loadData. Successful loads go through setMapData to
 * add markers. The refresh button stays disabled until loadData's callbacks restore it, and
 * visibility changes pause or resume the cluster helper.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3MapListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterStyle3Util;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.baidumap.BaiduMapUtilByRacer;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.bean.LocationBean;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle3MapFragment extends BaseSimpleFragment {

    private ImageView mRefresh, mMylocation, mMapClose, mGotoRoad;
    private TextView mMapLocation;
    private MapView mMapView;

    private LinearLayout mListContainer;
    private ModHarvestStyle3MapListAdapter mAdapter;
    private RecyclerViewLayout mRecycleViewLayout;

    private long lastRefreshTime;

    private Animation animIn;
    private Animation animOut;
    private HarvestMapMarkerClusterUtil markerClusterUtil;

    private String roadButtonLink, cityName, city_latitude, city_longitude;
    /**
     * Used both when jumping to the user's location and for the district outline. It defaults to 7
     * from config.
     */
    private float zoom;
    private int main_color;
    /**
     * Upper limit in pixels for the panel list's height, set once in initViews.
     */
    private int maxHeight;
    /**
     * With 0, the panel title is the city found by reverse-geocoding the first item of a tapped
     * cluster. With any other value, it is that item's column name. The initial 1 is overwritten
     * in getModuleData, where the config default is 0.
     */
    private int mapPointDisplayColumnName = 1;


    @Override
    protected View getContentView(LayoutInflater mLayoutInflater) {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initViews();
        // mContentView is filled by initViews just above.
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Defaults to #333333. The colour is passed to the list adapter and to the district
        // outline.
        main_color = ModuleData.getButtonBgColor(module_data, "#333333");
        mapPointDisplayColumnName = ConfigureUtils.getMultiNum(module_data, "attrs/mapPointDisplayColumnName", 0);//0-地理位置 1-栏目名称
        zoom = ConfigureUtils.getMultiFloatNum(module_data, "attrs/mapZoomLevel_android", 7);
        roadButtonLink = ConfigureUtils.getMultiValue(module_data, "attrs/road_button_link", "");
    }


    private void initViews() {
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_main_map, null);
        mMapView = (MapView) mContentView.findViewById(R.id.gov_map);
        mListContainer = (LinearLayout) mContentView.findViewById(R.id.recycle_container_view);
        mMapClose = (ImageView) mContentView.findViewById(R.id.harvest_map_close);
        mMapLocation = (TextView) mContentView.findViewById(R.id.harvest_location);
        mMylocation = (ImageView) mContentView.findViewById(R.id.harvest_style3_mylocation);
        mRefresh = (ImageView) mContentView.findViewById(R.id.harvest_style3_refresh);
        mGotoRoad = (ImageView) mContentView.findViewById(R.id.harvest_style3_road);
        // 列表
        mListContainer.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#f9f9f9"));
        mAdapter = new ModHarvestStyle3MapListAdapter(mContext, sign, main_color);
        mAdapter.appendData(new ArrayList<>());
        mRecycleViewLayout = new RecyclerViewLayout(mContext);

        // Example: with Variable.HEIGHT at 1920 and Util.toDip(100) returning 300, the limit is
        // 960 - 300 = 660. When isMoreModule is false, a further Util.toDip(50) is taken off.
        maxHeight = Variable.HEIGHT / 2 - Util.toDip(100);
        if (!ConfigureUtils.isMoreModule(sign)) {
            maxHeight = maxHeight - Util.toDip(50);
        }
        // The list starts at a fixed height of maxHeight inside a wrap-content container.
        // onClusterClickCallBack later resizes the list to fit its rows.
        mListContainer.addView(mRecycleViewLayout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
        mListContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mRecycleViewLayout.setAdapter(mAdapter);
        // Pull refresh and load-more are both off, because the panel only shows the items handed
        // over by a cluster tap.
        mRecycleViewLayout.setPullRefreshEnable(false);
        mRecycleViewLayout.setPullLoadEnable(false);
        mRecycleViewLayout.setItemAnimator(new DefaultItemAnimator());

        //动画
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_bottom);
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
        //导航
        mGotoRoad.setVisibility(Util.isEmpty(roadButtonLink) ? View.GONE : View.VISIBLE);


        // getLocation ends in initBaiduMap, which creates markerClusterUtil and starts the first
        // load; listeners are attached after that.
        getLocation();
        setListener();
    }

    private void setListener() {
        mMapClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close plays the slide-out and hides the panel without checking whether it was
                // showing.
                mListContainer.startAnimation(animOut);
                Util.setVisibility(mListContainer, View.GONE);
            }
        });

        mMylocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for a fresh fix. On failure it falls back to the stored Variable.LAT and
                // LNG with a 40 accuracy radius. It shows the location error toast only when those
                // are empty.
                LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        goToMyLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                            goToMyLocation(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG), 40f);
                            return;
                        }
                        showToast(getString(R.string.lcation_error));
                    }
                });

            }
        });

        //刷新
        mRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling and dimming the button blocks repeat taps while a request is running.
                // Both loadData callbacks restore it, because only this path passes true.
                mRefresh.setEnabled(false);
                mRefresh.setAlpha(0.7f);
                loadData(true);
            }
        });
        //跳转
        mGotoRoad.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext, "", "", roadButtonLink, null);
            }
        });

    }

    /**
     * Centres the map on the point at the configured zoom and puts the my-location marker there,
     * with direction fixed at 100. The configuration is set again with a null icon, which replaces
     * the custom icon set in initViews.
     */
    private void goToMyLocation(double la, double lo, float radius) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(la, lo), zoom);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(radius)
                .direction(100).latitude(la)
                .longitude(lo).build();
        mMapView.getMap().setMyLocationData(locData);
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mMapView.getMap().animateMapStatus(mapStatusUpdate);
    }

    /**
     * 地图
     */
    private void getLocation() {
        // City coordinates come from the global config, while the district boundary name comes
        // from this module's data; all three default to empty.
        city_latitude = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_latitude", "");
        city_longitude = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_longitude", "");
        cityName = ConfigureUtils.getMultiValue(module_data, "attrs/boundaryPoly", "");
        initBaiduMap(city_latitude, city_longitude);

    }

    private void initBaiduMap(String latitude, String longitude) {
        // Empty or "0" coordinates fall back to a fixed point, so an unconfigured city still gives
        // the map a centre. This replacement is local and does not change city_latitude or
        // city_longitude.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.equals("0", latitude) || TextUtils.equals("0", longitude)) {
            latitude = "39.5427";
            longitude = "116.2317";
        }

        markerClusterUtil = new HarvestMapMarkerClusterStyle3Util(mContext, mMapView, Double.parseDouble(latitude),
                Double.parseDouble(longitude), 16, 5, new HarvestMapMarkerClusterUtil.OnMapLoadedListener() {

            @Override
            public void mapLoaded() {
            }
        });


        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The district outline is drawn only when a boundary name is configured.
                if (!TextUtils.isEmpty(cityName)) {
                    markerClusterUtil.setDistrictSearch(cityName, main_color, zoom);
                }
            }
        });

        markerClusterUtil.setMapMakerListener(new HarvestMapMarkerClusterUtil.MapMarkerClusterListener() {

            @Override
            public void onMapClickCallBack() {
                // A map tap hides the panel only if it is showing, so the slide-out is not
                // replayed on a hidden panel.
                if (mListContainer.getVisibility() == View.VISIBLE) {
                    mListContainer.startAnimation(animOut);
                    Util.setVisibility(mListContainer, View.GONE);
                }
            }

            @Override
            public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> dataBeanArrayList) {
                // Example: with Variable.WIDTH at 1080 and Util.toDip(30) returning 90, a row
                // counts as 1080*140/750 + 90 = 201 + 90 = 291 pixels, since integer division
                // drops the .6.
                int itemHeight = Variable.WIDTH * 140 / 750 + Util.toDip(30);
                if (dataBeanArrayList != null && dataBeanArrayList.size() > 0) {
                    ModHarvestDataBean dataBean = dataBeanArrayList.get(0);
                    // Only the first bean of the cluster decides the panel title.
                    if (mapPointDisplayColumnName == 0) {
                        // Without both Baidu coordinates, the title keeps its previous text.
                        if (!TextUtils.isEmpty(dataBean.getBaidu_latitude()) && !TextUtils.isEmpty(dataBean.getBaidu_longitude()))
                            BaiduMapUtilByRacer.getPoisByGeoCode(Double.parseDouble(dataBean.getBaidu_latitude()), Double.parseDouble(dataBean.getBaidu_longitude()), new BaiduMapUtilByRacer.GeoCodePoiListener() {

                                @Override
                                public void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList) {
                                    // The geocode result updates the title only when it names a
                                    // city; a failure leaves the title unchanged.
                                    if (locationBean != null && !TextUtils.isEmpty(locationBean.city)) {
                                        mMapLocation.setText(locationBean.city);
                                    }
                                }

                                @Override
                                public void onGetFailed() {

                                }
                            });
                    } else
                        mMapLocation.setText(dataBean.getColumn_name());

                    // 调整高度
                    mRecycleViewLayout.getLayoutParams().height = dataBeanArrayList.size() * itemHeight > maxHeight ? maxHeight : itemHeight * dataBeanArrayList.size();
                    // The height just set is the row count times itemHeight, capped at maxHeight.
                    // With rows of 291 and a cap of 660, two items give 582, and three give 873,
                    // which is cut to 660 so the list scrolls. Rows are then replaced, not
                    // appended.
                    mAdapter.clearData();
                    mAdapter.appendData((ArrayList) dataBeanArrayList);
                    mRecycleViewLayout.showData(true);

                    // The slide-in runs only when the panel was hidden; tapping another cluster
                    // while it is open just swaps the rows.
                    if (mListContainer.getVisibility() == View.GONE) {
                        mListContainer.startAnimation(animIn);
                        Util.setVisibility(mListContainer, View.VISIBLE);
                    }
                }
            }
        });

        //解决地图滑动盒子滑动、
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the map is dragged, its parents are told not to intercept touches, so an
                // enclosing scrolling view cannot take the gesture. Up or cancel hands
                // interception back.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Returning false leaves every event to the map's own handling.
                return false;
            }
        });
        // The first load shows no toasts and leaves the refresh button alone.
        loadData(false);
    }


    /**
     * 初始化 地图数据
     */
    private void setMapData(ArrayList<ModHarvestDataBean> dataBeanArrayList) {
        // A null or empty list, or a helper that does not exist yet, leaves the map as it is.
        if (markerClusterUtil != null && dataBeanArrayList != null && dataBeanArrayList.size() > 0) {
            markerClusterUtil.addMarkers(dataBeanArrayList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (markerClusterUtil != null) {
            markerClusterUtil.destory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initBaiduMap has run, the helper is null and visibility changes do nothing.
        if (markerClusterUtil != null) {
            if (isVisibleToUser) {
                markerClusterUtil.resume();
            } else {
                markerClusterUtil.pause();
            }
        }
    }

    /**
     * 请求数据
     */
    private void loadData(boolean needShowToast) {
        String latitudeIn, longitudeIn;

        // The stored user position is used only when both values are non-empty and not "0".
        // Otherwise the city fields are sent, and these can be empty, because initBaiduMap's fixed
        // fallback point never reaches them.
        if (TextUtils.isEmpty(Variable.LNG) || TextUtils.isEmpty(Variable.LAT) || TextUtils.equals("0", Variable.LNG) || TextUtils.equals("0", Variable.LAT)) {
            latitudeIn = city_latitude;
            longitudeIn = city_longitude;
        } else {
            latitudeIn = Variable.LAT;
            longitudeIn = Variable.LNG;
        }

        String url = ModHarvestApi.getNewsMap(api_data) + "&longitude=" + longitudeIn + "&latitude=" + latitudeIn;
        // This goes through the application-wide DataRequestUtil, and destoryRequest below is
        // empty, so this class never cancels the request.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // 刷新按钮在请求结束后恢复可用
                if (needShowToast) {
                    mRefresh.setEnabled(true);
                    mRefresh.setAlpha(1.0f);
                }
                // An invalid response ends here, after the button has already been restored.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }

                ArrayList<ModHarvestDataBean> dataBeanArrayList = ModHarvestJsonUtil.getModMapList(response);
                // An empty result adds no markers and shows no toast, even on a manual refresh.
                if (dataBeanArrayList != null && dataBeanArrayList.size() > 0) {
                    setMapData(dataBeanArrayList);
                    if (needShowToast) {
                        showToast(ResourceUtils.getString(R.string.harvest3_data_refresh));
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String response) {
                if (needShowToast) {
                    mRefresh.setEnabled(true);
                    mRefresh.setAlpha(1.0f);
                }
                // Errors while connected show nothing.
                if (!Util.isConnected())
                    showToast(ResourceUtils.getString(R.string.error_connection));
            }
        });
    }


    @Override
    protected void destoryRequest() {

    }

    @Override
    public void left2Right() {

    }


}
