// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker picture, kept as
// the drawable resource or the view (and its drawing) it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.view = view;
        this.bitmap = bitmap;
    }

    /**
     * The view the picture was made from, or null.
     */
    public View getView() {
        return view;
    }
}
