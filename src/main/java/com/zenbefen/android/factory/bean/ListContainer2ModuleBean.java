/*
 * Groups channels under one id and name, with the group's ListContainer2ModuleItemBean entries
 * held in modules.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel group with its channels.
 */
public class ListContainer2ModuleBean implements Serializable {

    private String id;
    private String name;
    /**
     * modules is stored and returned by reference, so editing the returned list changes this
     * group's list; it is null until set.
     */
    private ArrayList<ListContainer2ModuleItemBean> modules;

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

    public ArrayList<ListContainer2ModuleItemBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ListContainer2ModuleItemBean> modules) {
        this.modules = modules;
    }
}
