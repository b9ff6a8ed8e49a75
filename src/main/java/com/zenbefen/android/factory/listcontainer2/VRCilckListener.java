/*
 * Declares a single-method callback that receives a clicked View.
 */
package com.zenbefen.android.factory.listcontainer2;

import android.view.View;

public interface VRCilckListener {
    void call(View view);
}
