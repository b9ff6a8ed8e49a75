package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills slide index of a slider (its image, its title, its click).
 */
public interface LoadImageCallback {

    void loadImage(int index, SliderImageViewItem item);
}
