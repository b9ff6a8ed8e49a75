/*
 * Serializable holder of what a player is handed: an id and title, the address to play or its m3u8
 * form, and whether the video is vertical, each kept in a field and read or written through plain
 * accessors.
 */
package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

/**
 * What a player is handed to play: ids for statistics, the url (or m3u8) and whether the video is vertical.
 */
public class PlayBean implements Serializable {

    private String id;
    private String title;
    private String columnName;
    private String url;
    private String m3u8;
    /**
     * A primitive flag, so a bean whose setter is never called counts as horizontal (false).
     */
    private boolean vertical;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
