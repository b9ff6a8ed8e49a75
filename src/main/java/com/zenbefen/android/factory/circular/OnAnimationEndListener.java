package com.zenbefen.android.factory.circular;

/**
 * Called when a CircularProgressButton animation has finished.
 */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
