/*
 * Holds one group's id, title and list of ModHarvestDetailBean entries through plain accessors;
 * the class and its element type both implement Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of harvest accounts.
 */
public class ModHarvestColumnsBean implements Serializable {

    private String id;
    private String title;
    private ArrayList<ModHarvestDetailBean> modules;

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

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean; it is null
     * until setModules runs.
     */
    public ArrayList<ModHarvestDetailBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModHarvestDetailBean> modules) {
        this.modules = modules;
    }
}
