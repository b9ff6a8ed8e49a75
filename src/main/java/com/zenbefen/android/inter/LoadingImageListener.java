package com.zenbefen.android.inter;

/**
 * Result of an image load: the loaded resource (a Bitmap for HGLImageLoader) or a failure.
 */
public interface LoadingImageListener {

    void onLoadFailed();

    <T> void onResourceReady(T resource);
}
