/*
 * Holds one stored record's numeric id, content id, module id and title; unlike the beans around
 * it, it does not implement Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * A read-news record kept in FinalDb; MainTabActivity clears the table on start.
 */
public class NewsHistoryBean {

    /**
     * An int that defaults to 0 until it is set.
     */
    private int id;
    private String content_id;
    private String module_id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
