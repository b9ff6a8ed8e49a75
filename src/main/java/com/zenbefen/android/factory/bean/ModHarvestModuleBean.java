/*
 * Holds one sub-column's id, name, module id, outlink, icon and subscribe id as Strings behind
 * plain accessors, with no validation or derived values.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A sub-column of a harvest account.
 */
public class ModHarvestModuleBean implements Serializable {

    private String id;
    private String name;
    private String subscribe_id;
    private String module_id;
    /**
     * Null until set; this class gives no meaning to an empty outlink, so callers must decide what
     * it means.
     */
    private String outlink;
    /**
     * Stored as given; this class does not turn it into a full picture URL.
     */
    private String icon;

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

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
