/*
 * A variant of the news fragment that takes its sort label from a string resource and uses an
 * empty URL type. Its destoryRequest cancels requests made through mDataRequestUtil for this
 * context.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.modharveststyle3.R;

public class ModHarvestStyle3MoreNewsFragment extends ModHarvestStyle3NewsFragment {


    @Override
    protected String getSortText() {
        return getResources().getString(R.string.harvest_style3_type);
    }

    @Override
    protected void destoryRequest() {
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    @Override
    protected String getUrlType() {
        return "";
    }
}
