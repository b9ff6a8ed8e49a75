/*
 * Pairs a picture url with its pixel size; values are written and read back unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture url with its original size in px (0 when unknown).
 */
public class ImageData implements Serializable {

    private String url;
    /**
     * width and height are ints, so an unset size reads as 0, and any aspect-ratio division must
     * check for 0 first.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
