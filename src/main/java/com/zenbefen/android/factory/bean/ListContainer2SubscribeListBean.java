/*
 * Holds one recommended account of a subscribe card as ten strings, stored and returned unchanged.
 * Most fields have both a getter and a setter; content, subscribe_mdid, keywords and fuse_id have
 * only setters here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One recommended fusion account of a subscribe card. is_follow holds the JSON "is_subscribe" ("1" or "0").
 */
public class ListContainer2SubscribeListBean implements Serializable {

    /**
     * id, site_id and fuse_id are independent identifiers; nothing here derives one from another,
     * so each must be set on its own.
     */
    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String content;
    /**
     * imgUrl is a single url string, unlike beans that carry an IndexPicBean, so no url assembly
     * happens here.
     */
    private String imgUrl;
    /**
     * is_follow is a String flag, so a follow check compares its text, such as "1", and null means
     * unset; changing the follow state means calling setIs_follow with the new text.
     */
    private String is_follow;
    private String subscribe_mdid;
    private String keywords;
    private String fuse_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setSubscribe_mdid(String subscribe_mdid) {
        this.subscribe_mdid = subscribe_mdid;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setFuse_id(String fuse_id) {
        this.fuse_id = fuse_id;
    }
}
