/*
 * Bundles what the list player needs for one row: the video url and title, identifiers, author and
 * publish time, the picture, the row's index and the play position. Values are set one by one and
 * read back unchanged. Because it is Serializable, the bean can be passed between screens in a
 * Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The video of a list row played in the inline or full-screen list player. playPogress is
 * the position (ms) the player reached, so a replay can resume there.
 */
public class ListVideoBean implements Serializable {

    /**
     * id identifies the video. site_id, bundle_id, module_id, column_id and content_fromid sit
     * alongside it as unchecked strings, each null until set.
     */
    private String id;
    private String title;
    private String url;
    private String site_id;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String columnName;
    private String content_fromid;
    private String outlink;
    private String periocal;
    private String author;
    private String publish_time;
    /**
     * position and playPogress are ints that default to 0, so a bean where they were never set
     * points at the first row and at the start of the video.
     */
    private int position;
    private int playPogress;
    /**
     * The picture is kept as an IndexPicBean, whose getUrl yields its single url or the joined
     * parts and is never null.
     */
    private IndexPicBean indexPicBean;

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

    /**
     * url is the playable address, separate from outlink; neither is derived from the other here.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setPeriocal(String periocal) {
        this.periocal = periocal;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayPogress() {
        return playPogress;
    }

    public void setIndexPicBean(IndexPicBean indexPicBean) {
        this.indexPicBean = indexPicBean;
    }
}
