/*
 * Row holder that keeps the base binding and only supplies the mix_list14_item1 layout.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modmixliststyle14.R;

public class MixListStyle14Item1 extends MixListStyle14BaseUI {

    public MixListStyle14Item1(Context context,ViewGroup parent) {
        super(context, R.layout.mix_list14_item1, parent);
    }

}
