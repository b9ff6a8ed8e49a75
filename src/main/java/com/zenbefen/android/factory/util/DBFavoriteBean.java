package com.zenbefen.android.factory.util;

import java.io.Serializable;

/**
 * 本地收藏（FinalDb 表），以内容 id 为键
 */
public class DBFavoriteBean implements Serializable {
    private String id;
    private String module_id;
    private String title;
    private String pic1;
    private String comment_count;
    private String save_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
