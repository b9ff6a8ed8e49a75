package com.zenbefen.android.library.baidumap.bean;

/**
 * A place found by a geocode search.
 */
public class LocationBean {

    public String city;
}
