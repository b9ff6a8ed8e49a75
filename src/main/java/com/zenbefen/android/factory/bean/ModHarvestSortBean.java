/*
 * Holds one option's id, title and order field as Strings, plus a selected flag that starts false.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One choice of the sort or district dropdown of the harvest account list.
 */
public class ModHarvestSortBean implements Serializable {

    private String id;
    private String title;
    private String order_field;
    /**
     * Nothing here clears the flag on other options, so keeping a single selection is up to
     * whoever calls setSelected.
     */
    private boolean selected;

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

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
