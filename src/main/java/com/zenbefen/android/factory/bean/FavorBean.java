/*
 * Describes one favourite: the app and module identifiers, the content id and url, title, brief
 * and a picture. Callers fill it with setters and read it back unchanged. The nested IndexPicBean
 * supplies the picture address through its own getUrl.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A favourite (收藏) entry, sent to the cloud favourite service and kept in FinalDb.
 */
public class FavorBean implements Serializable {

    /**
     * id is a primitive int, so it reads 0 until set; it is separate from content_id, which
     * identifies the favourited content itself.
     */
    private int id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String title;
    private String module_id;
    private String content_url;
    private String brief;
    /**
     * The picture is a nested object rather than a url string, so serialising a FavorBean also
     * serialises its IndexPicBean, which is itself Serializable; a picture never set stays null
     * here.
     */
    private IndexPicBean indexpic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
