/*
 * Holds one column entry as a plain mutable holder: each field starts null and changes only
 * through its setter, with no parsing, checks or defaults in between. Because it is Serializable,
 * instances can travel in a Bundle or Intent as Serializable extras.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One column of the "more columns" grid.
 */
public class ChannelTagBean implements Serializable {

    /**
     * Every field is a String, so numeric or flag values such as column_num must be parsed by the
     * caller, and a value never set stays null rather than "0".
     */
    private String id;
    private String fid;
    private String name;
    private String linkUrl;
    private String is_dy;
    private String haveSecondColumn;
    private String title;
    private String column_num;
    private String _ext_innerlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    /**
     * The accessor pair keeps the field's leading underscore, so callers must use the name
     * get_ext_innerlink exactly as it stands.
     */
    public String get_ext_innerlink() {
        return _ext_innerlink;
    }

    public void set_ext_innerlink(String _ext_innerlink) {
        this._ext_innerlink = _ext_innerlink;
    }
}
