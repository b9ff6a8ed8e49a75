/*
 * Holds one content entry as String fields plus nested picture and account objects, filled through
 * setters and read back through getters with no logic between them. Counts, times, coordinates and
 * flags are all kept as text, so callers parse them and must handle null or non-numeric values.
 * The nested ModHarvestIndexPicBean and ModHarvestDetailBean objects are held by reference, and
 * the whole object graph takes part in Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One content item of a harvest list or map; sub_* describe the column it belongs to and
 * head_data the harvest account of that column.
 */
public class ModHarvestDataBean implements Serializable {

    private String id;
    private String title;
    private String name;
    /**
     * Kept as a String; any branching on its value happens in callers, not here.
     */
    private String type;
    private String pub_time;
    /**
     * pics_num, comment_num, click_num and praise_num are counts stored as Strings;
     * Integer.parseInt on a null or empty value throws NumberFormatException, so parse them
     * defensively.
     */
    private String pics_num;
    private String comment_num;
    private String column_name;
    private String click_num;
    private String praise_num;
    /**
     * Stored verbatim; nothing here checks that it is a URL or that it is non-empty.
     */
    private String outlink;
    /**
     * module_id and content_fromid are plain identifiers with no link to the ids held by the
     * nested objects.
     */
    private String module_id;
    private String content_fromid;
    /**
     * A flag held as text, not a boolean, so compare it with equals against the expected value
     * rather than with ==.
     */
    private String is_have_video;
    /**
     * Text, not a number; this class fixes no unit for it.
     */
    private String duration;
    private String video_url;
    private String css_id;
    private String sub_name;
    private String sub_id;
    private String has_live;
    private String tag;
    private String tag_color;
    /**
     * latest_content_title, latest_content_time_text and latest_content_time are independent
     * fields; setting one never updates the others.
     */
    private String latest_content_title;
    private String latest_content_recommend;
    private String latest_content_time_text;
    private String latest_content_time;
    /**
     * Longitude and latitude are Strings; convert them with Double.parseDouble before using them
     * as coordinates, guarding against null.
     */
    private String baidu_longitude;
    private String baidu_latitude;
    /**
     * indexpic and sub_indexpic are separate ModHarvestIndexPicBean references; call normalUrl()
     * on either one to get its URL, and a picture whose parts are all null gives an empty string.
     */
    private ModHarvestIndexPicBean indexpic;
    private ModHarvestIndexPicBean sub_indexpic;
    /**
     * Null until setIndexpicList is called, so check it before iterating.
     */
    private List<ModHarvestIndexPicBean> indexpicList;
    /**
     * A full ModHarvestDetailBean nested in each item; serializing the item also writes this
     * account together with its sliders and modules.
     */
    private ModHarvestDetailBean head_data;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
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

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getHas_live() {
        return has_live;
    }

    public void setHas_live(String has_live) {
        this.has_live = has_live;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getLatest_content_title() {
        return latest_content_title;
    }

    public void setLatest_content_title(String latest_content_title) {
        this.latest_content_title = latest_content_title;
    }

    public void setLatest_content_recommend(String latest_content_recommend) {
        this.latest_content_recommend = latest_content_recommend;
    }

    public String getLatest_content_time_text() {
        return latest_content_time_text;
    }

    public void setLatest_content_time_text(String latest_content_time_text) {
        this.latest_content_time_text = latest_content_time_text;
    }

    public void setLatest_content_time(String latest_content_time) {
        this.latest_content_time = latest_content_time;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public ModHarvestIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModHarvestIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public ModHarvestIndexPicBean getSub_indexpic() {
        return sub_indexpic;
    }

    public void setSub_indexpic(ModHarvestIndexPicBean sub_indexpic) {
        this.sub_indexpic = sub_indexpic;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ModHarvestIndexPicBean> getIndexpicList() {
        return indexpicList;
    }

    public void setIndexpicList(List<ModHarvestIndexPicBean> indexpicList) {
        this.indexpicList = indexpicList;
    }

    public ModHarvestDetailBean getHead_data() {
        return head_data;
    }

    /**
     * Stores the reference, so later changes to the passed account, such as its subscribing flag,
     * are also seen through this item.
     */
    public void setHead_data(ModHarvestDetailBean head_data) {
        this.head_data = head_data;
    }
}
