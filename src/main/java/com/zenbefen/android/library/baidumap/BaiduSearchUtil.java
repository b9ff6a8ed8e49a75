package com.zenbefen.android.library.baidumap;

import android.content.Context;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

/**
 * Baidu searches used by the map screens: the district (city boundary) search.
 */
public class BaiduSearchUtil {

    private static BaiduSearchUtil instance;

    private Context mContext;
    private DistrictSearch mDistrictSearch;
    private DistricSearchResultListener mDistricSearchResultListener;

    private BaiduSearchUtil(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BaiduSearchUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduSearchUtil(context);
        }
        return instance;
    }

    /**
     * Makes the district search engine (again after onDestory) and sets who is told of its results.
     */
    public void initDistrictSearchEngine(DistricSearchResultListener listener) {
        this.mDistricSearchResultListener = listener;
        if (mDistrictSearch == null) {
            mDistrictSearch = DistrictSearch.newInstance();
        }
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult result) {
                // Only a found district is passed on; a failed search tells nobody.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                if (mDistricSearchResultListener != null) {
                    mDistricSearchResultListener.getDistrictResult(result);
                }
            }
        });
    }

    /**
     * Looks up the boundary of a city; the answer goes to the listener given to initDistrictSearchEngine.
     */
    public void getDistrictSearchResult(String cityName) {
        if (mDistrictSearch == null) {
            return;
        }
        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(cityName));
    }

    public void onDestory() {
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
            mDistrictSearch = null;
        }
        mDistricSearchResultListener = null;
    }

    public interface DistricSearchResultListener {
        void getDistrictResult(DistrictResult result);
    }
}
