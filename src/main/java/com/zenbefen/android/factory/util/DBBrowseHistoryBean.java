package com.zenbefen.android.factory.util;

import java.io.Serializable;

/**
 * 浏览历史记录（FinalDb 表），以内容 id 为键，browse_time 为最后浏览时间（毫秒）
 */
public class DBBrowseHistoryBean implements Serializable {
    private String id;
    private String content_id;
    private String content_fromid;
    private String img_url;
    private String outlink;
    private String module_id;
    private String title;
    private String publish_time;
    private String content_url;
    private String is_have_content_tuji;
    private String is_have_content_video;
    private String is_audio;
    private String browse_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setBrowse_time(String browse_time) {
        this.browse_time = browse_time;
    }
}
