/*
 * Holds a theme's id, the id of the content linked to it, and its name, all as Strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A theme (topic) a short video belongs to.
 */
public class ShortVideo4ThemeBean implements Serializable {

    /**
     * theme_id and content_id are kept as text, with no check that either one is set.
     */
    private String theme_id;
    private String content_id;
    private String name;

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
