package com.zenbefen.android.factory.bean;

/**
 * A tab of a column bar: its title and the object it stands for.
 */
public class TabData {

    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
