/*
 * Holds one slide's ids, title, link, picture URL or ImageData, publish time and ad fields behind
 * plain accessors. isAd, ad_id, clktracker, content_id and content_fromid have getters but no
 * setters, so those values reach an instance through reflection or deserialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One slide of a slider. An ad slide (isAd) is reported with ad_id and clktracker.
 */
public class SliderDataBean implements Serializable {

    private String id;
    private String title;
    private String outlink;
    private String module_id;
    /**
     * imgUrl and indexPic are separate picture sources; setting one leaves the other as it was.
     */
    private String imgUrl;
    private String content_id;
    private String content_fromid;
    /**
     * Text, with no format enforced.
     */
    private String publish_time;
    private String ad_id;
    private String clktracker;
    /**
     * Serializing a slide also writes this ImageData, which must then be Serializable.
     */
    private ImageData indexPic;
    /**
     * Defaults to false, so a slide counts as an ordinary slide unless its data sets the flag.
     */
    private boolean isAd;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public boolean isAd() {
        return isAd;
    }
}
