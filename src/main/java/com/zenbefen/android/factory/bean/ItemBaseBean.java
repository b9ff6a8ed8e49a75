/*
 * Holds the fields of one list item: identifiers tying it to a site, module, column and content;
 * display text and counts; status and time strings; subscription data; and ad data. Almost every
 * field is a String behind a plain, unchecked accessor; only child_datas, response and the two
 * booleans have other types. It is Serializable, so whatever sits in response or child_datas must
 * also be Serializable when the item is serialised. Harvest5ItemBean extends it without adding
 * fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields shared by every content item of a list. is_top and isTop come from different
 * sources and are kept apart; response holds the raw ad response of an ad item.
 */
public class ItemBaseBean implements Serializable {

    /**
     * id and content_id are separate fields, and nothing here copies one into the other, so a
     * caller must set whichever one the reader of the item uses.
     */
    private String id;
    private String title;
    private String imgUrl;
    private String outlink;
    /**
     * module_id, content_fromid, site_id, bundle_id and column_id are plain strings with no check
     * that they exist or match each other; each stays null until its setter runs.
     */
    private String module_id;
    private String content_fromid;
    private String content_id;
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    private String cssid;
    /**
     * Counts such as click_num, praise_num, praise_count and comment_num are strings, so they need
     * parsing before arithmetic, and null means the count was never set.
     */
    private String click_num;
    private String format_duration;
    /**
     * is_top has a getter and a setter, while isTop has only a getter. The two are never
     * synchronised, so setting is_top leaves getIsTop unchanged.
     */
    private String is_top;
    private String isTop;
    private String is_original;
    private String keywords;
    private String live_status;
    private String praise_num;
    /**
     * publish_time, start_time and watch_time are strings with no format enforced here, so
     * comparing or sorting them by time needs parsing by the caller.
     */
    private String publish_time;
    private String source;
    private String start_time;
    private String time_status;
    private String video;
    /**
     * subscribe_name and subscribe_logo describe the subscription source shown with the item and
     * are independent of the is_subscribe flag below; setting one does not change the other.
     */
    private String subscribe_name;
    private String subscribe_logo;
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    private String is_bold;
    private String is_have_content_video;
    private String praise_count;
    private String author;
    private String brief;
    private String comment_num;
    private String create_user;
    private String time_status_text;
    private String column_info_name;
    private String column_info_index_pic;
    private String user_id;
    private String watch_time;
    /**
     * child_datas is a list of strings; an item with no children has null here unless a caller
     * sets an empty list.
     */
    private List<String> child_datas;
    /**
     * response is typed Object so it can hold any raw ad payload. Neither response nor isAd has a
     * setter in this class, so no method here assigns them.
     */
    private Object response;
    /**
     * isAd and is_subscribe are primitives that default to false, so an item never flagged reads
     * as neither an ad nor subscribed.
     */
    private boolean isAd;
    /**
     * is_subscribe here is a boolean, while ListContainer2ModuleItemBean and IDCardShareBean hold
     * a field of the same name as a string.
     */
    private boolean is_subscribe;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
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

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public void setIs_bold(String is_bold) {
        this.is_bold = is_bold;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * The list is stored by reference: setChild_datas keeps the caller's list and getChild_datas
     * returns that same object, so a change made through either side shows in the other.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    /**
     * Callers must check the runtime type before casting the result, or the cast throws
     * ClassCastException.
     */
    public Object getResponse() {
        return response;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * The getter for is_subscribe takes the boolean form of the field name, isIs_subscribe, and
     * callers must use that name as it stands.
     */
    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
