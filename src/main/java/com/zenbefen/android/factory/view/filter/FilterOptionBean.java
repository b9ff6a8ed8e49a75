/*
 * Serializable holder for one filter option's id and name, with plain getters and setters; both
 * fields stay null until their setters run.
 */
package com.zenbefen.android.factory.view.filter;

import java.io.Serializable;

/**
 * One option of a filter group.
 */
public class FilterOptionBean implements Serializable {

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
