/*
 * Holds one detail record's ids, title, column name, video URL, materials text, counts and page
 * URL as Strings behind plain accessors. Nothing is parsed or derived here: content_material_list
 * stays plain text until a caller decodes it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The detail of one news item or video. content_material_list is the raw JSON of its materials;
 * content_url is the item's own page (its share link).
 */
public class NewsDetailBean implements Serializable {

    private String id;
    private String module_id;
    private String title;
    private String column_name;
    /**
     * Stored verbatim; the bean itself has no flag saying whether the item is a video.
     */
    private String video_url;
    /**
     * Parsing is left to callers, who must handle null and malformed text.
     */
    private String content_material_list;
    /**
     * praiseCount and comm_num are counts kept as text under differently styled names; parse them
     * before doing arithmetic and allow for null.
     */
    private String praiseCount;
    private String comm_num;
    private String content_url;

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

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
