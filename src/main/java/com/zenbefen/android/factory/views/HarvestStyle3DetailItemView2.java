package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Detail-list row with the title on the left and a small picture on the right.
 */
public class HarvestStyle3DetailItemView2 extends HarvestStyle3DetailItemViewBase {

    public HarvestStyle3DetailItemView2(Context context) {
        super(context);
        // Full row width; the RecyclerView keeps these sizes when it converts the params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLayoutInflater.inflate(R.layout.harveststyle3detailitemview2, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static HarvestStyle3DetailItemView2 getInstance(Context context) {
        return new HarvestStyle3DetailItemView2(context);
    }

    @Override
    public void setImageSize() {
        // Fixed 110 x 80 thumbnail on the right of the title.
        width = Util.toDip(110);
        height = Util.toDip(80);
    }
}
