// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.district.DistrictSearch. There is no map
// data service behind it: every search answers, on the main thread, with RESULT_NOT_FOUND and no
// boundary, as the SDK does for a place it does not know.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(final DistrictSearchOption option) {
        if (destroyed || option == null || option.cityName == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                DistrictResult result = new DistrictResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                result.cityName = option.cityName;
                listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
