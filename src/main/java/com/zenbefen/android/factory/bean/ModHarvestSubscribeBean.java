/*
 * Holds one account's id, name, sort name, brief, count, subscription state and picture behind
 * plain accessors. Every value is text except the picture, whose normalUrl() builds a URL from its
 * parts.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A harvest account in a subscribe list, with the name of its sort.
 */
public class ModHarvestSubscribeBean implements Serializable {

    private String id;
    private String name;
    private String columnName;
    private String brief;
    /**
     * A count kept as text; parse it before doing arithmetic and allow for null.
     */
    private String current_num;
    /**
     * A text flag; compare it with equals, not ==, because equal Strings need not be the same
     * object.
     */
    private String is_subscribe;
    private String seekhelp_quiz_link;
    /**
     * Null until set, so check it before calling normalUrl().
     */
    private ModHarvestIndexPicBean indexpic;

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

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setSeekhelp_quiz_link(String seekhelp_quiz_link) {
        this.seekhelp_quiz_link = seekhelp_quiz_link;
    }

    public ModHarvestIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModHarvestIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
