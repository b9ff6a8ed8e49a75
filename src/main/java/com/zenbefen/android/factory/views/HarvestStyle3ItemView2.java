/*
 * Harvest list item variant that inflates harvest_style3_item_2 and sizes a picture to the screen
 * width less 32 dp at a 2:1 ratio, plus a 30 dp square for headWidth and headHeight.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class HarvestStyle3ItemView2 extends HarvestStyle3ItemViewBase {

    public HarvestStyle3ItemView2(Context context) {
        super(context);
    }

    public static HarvestStyle3ItemView2 getInstance(Context context) {
        return new HarvestStyle3ItemView2(context);
    }

    @Override
    protected int getResId() {
        return R.layout.harvest_style3_item_2;
    }

    @Override
    public void setImageSize() {
        // With Variable.WIDTH at 1080 and 32 dp converting to 96 px, imgWidth is 984 and imgHeight
        // is 492.
        imgWidth = Variable.WIDTH - Util.toDip(32);
        imgHeight = imgWidth / 2;
        headWidth = Util.toDip(30);
        headHeight = headWidth;
    }
}
