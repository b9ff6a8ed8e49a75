/*
 * Holds one tab's id, name, link URL and is_dy value as Strings, and can be copied with clone().
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One column tab.
 */
public class TagBean implements Serializable, Cloneable {

    private String id;
    private String name;
    private String linkUrl;
    private String is_dy;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    /**
     * Object.clone makes a shallow field-by-field copy; since every field is an immutable String,
     * the copy can be changed without touching the original.
     */
    @Override
    public TagBean clone() {
        try {
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
