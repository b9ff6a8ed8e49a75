package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Detail-list row with the title above one full-width picture.
 */
public class HarvestStyle3DetailItemView3 extends HarvestStyle3DetailItemViewBase {

    public HarvestStyle3DetailItemView3(Context context) {
        super(context);
        // Full row width; the RecyclerView keeps these sizes when it converts the params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLayoutInflater.inflate(R.layout.harveststyle3detailitemview3, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static HarvestStyle3DetailItemView3 getInstance(Context context) {
        return new HarvestStyle3DetailItemView3(context);
    }

    @Override
    public void setImageSize() {
        // Full width less the 16 margins on both sides, at 16:9.
        width = Variable.WIDTH - Util.toDip(32);
        height = width * 9 / 16;
    }
}
