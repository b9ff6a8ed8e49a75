/*
 * Holds one video's ids, author, texts, times, counts, URLs, aspect ratio and theme list behind
 * plain accessors, with every field a String except the themes. Nothing is computed here: numbers,
 * times and the ratio stay text until callers parse them. The theme list is stored by reference
 * and serialized with the bean, since ShortVideo4ThemeBean is Serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One short video of the short-video module. isPraise is "1" when the user has liked it;
 * ratioWidth:ratioHeight is its aspect ratio.
 */
public class ShortVideo4Bean implements Serializable {

    private String id;
    private String userName;
    /**
     * userName and user_id are independent fields; setting one never fills in the other.
     */
    private String user_id;
    private String category_id;
    private String creator;
    private String title;
    private String brief;
    /**
     * publishTime and publish_time_stamp are two separate text fields with different naming
     * styles; neither is derived from the other.
     */
    private String publishTime;
    private String publish_time_stamp;
    private String update_time;
    /**
     * click_num, praiseNum and commentNum are counts held as text; parse them before doing
     * arithmetic and allow for null.
     */
    private String click_num;
    private String sortId;
    private String columnName;
    /**
     * Compare it with "1".equals(isPraise), which also handles null without throwing.
     */
    private String isPraise;
    /**
     * setIsPraise leaves this count unchanged, so toggling a like has to update both fields.
     */
    private String praiseNum;
    private String commentNum;
    private String contentUrl;
    private String indexPic;
    private String videoUrl;
    private String videoIndexPic;
    /**
     * To size a view, parse both parts and scale. With ratioWidth "16", ratioHeight "9" and a
     * width of 1080 px, the height is 1080 * 9 / 16 = 607 px in integer arithmetic. A zero or
     * missing ratioWidth would divide by zero.
     */
    private String ratioWidth;
    private String ratioHeight;
    /**
     * Null until setThemeList is called.
     */
    private ArrayList<ShortVideo4ThemeBean> themeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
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

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoIndexPic(String videoIndexPic) {
        this.videoIndexPic = videoIndexPic;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    /**
     * Keeps the passed list itself, so later edits to that list show here.
     */
    public void setThemeList(ArrayList<ShortVideo4ThemeBean> themeList) {
        this.themeList = themeList;
    }
}
