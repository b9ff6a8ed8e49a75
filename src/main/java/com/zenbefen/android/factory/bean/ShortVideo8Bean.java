/*
 * Holds one video entry's ids, source, title, column data, URL and like count as Strings. Seven
 * fields (from, infoId, site_id, bundle_id, column_name, content_fromid, praise_num) have getters
 * but no setters, so they get their values through reflection-based mapping or deserialization
 * rather than through calls in this class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One short video of the short-video style 8 list. For "youliao" items infoId is the content id.
 */
public class ShortVideo8Bean implements Serializable {

    private String id;
    private String title;
    /**
     * Use "youliao".equals(getFrom()), so that a null value compares false instead of throwing.
     */
    private String from;
    private String infoId;
    private String site_id;
    private String module_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    /**
     * The only URL field here with a setter; it is stored verbatim.
     */
    private String content_url;
    /**
     * A count held as text; parse it before doing arithmetic and allow for null.
     */
    private String praise_num;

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

    public String getFrom() {
        return from;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPraise_num() {
        return praise_num;
    }
}
