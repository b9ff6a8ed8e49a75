package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A category of short videos; id "0" stands for all categories.
 */
public class ShortVideo4SortBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
