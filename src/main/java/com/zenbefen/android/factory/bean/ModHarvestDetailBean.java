/*
 * Holds one account record as String fields, a nested picture, two lists and one boolean flag, all
 * set and read through plain accessors without validation. The String indexpic and the
 * ModHarvestIndexPicBean indexpicBean are separate fields, and setting one leaves the other
 * unchanged. Both lists are stored and returned by reference. subscribing is the only primitive
 * field: it starts false, changes only through setSubscribing, and is not transient, so a
 * serialized copy carries its current value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A harvest account (政务号): its header data, sliders and sub-columns. indexpic is the joined
 * picture url; indexpicBean keeps the parts where the parser has them. subscribing is true while
 * a subscribe request for it runs.
 */
public class ModHarvestDetailBean implements Serializable {

    private String id;
    /**
     * Held as text, so sorting on it compares strings unless callers parse it first: "10" sorts
     * before "9".
     */
    private String sort_id;
    private String name;
    private String title;
    private String css_id;
    /**
     * A count kept as a String; parse it before doing arithmetic and expect null when it is unset.
     */
    private String current_num;
    /**
     * Subscription state as text, separate from the boolean subscribing; updating one never
     * changes the other.
     */
    private String is_subscribe;
    private String app_uuid;
    private String account_name;
    /**
     * linkurl, mcrosite_url and content_url are stored verbatim, with no URL checking.
     */
    private String linkurl;
    private String mcrosite_url;
    private String is_outlink;
    private String indexpic;
    /**
     * lastest_content and lastest_time_text are set independently, so either one can be present
     * without the other.
     */
    private String lastest_content;
    private String lastest_time_text;
    private String column_id;
    private String content;
    private String brief;
    private String article_click_num;
    private String article_num;
    private String content_url;
    private String seekhelp_quiz_link;
    private String background;
    /**
     * Can be null even when indexpic holds a URL, because the two fields are set separately.
     */
    private ModHarvestIndexPicBean indexpicBean;
    /**
     * Serializing this bean walks into each SliderDataBean and its ImageData, which must therefore
     * be Serializable as well.
     */
    private ArrayList<SliderDataBean> sliders;
    private ArrayList<ModHarvestModuleBean> modules;
    private boolean subscribing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getLastest_content() {
        return lastest_content;
    }

    public void setLastest_content(String lastest_content) {
        this.lastest_content = lastest_content;
    }

    public String getLastest_time_text() {
        return lastest_time_text;
    }

    public void setLastest_time_text(String lastest_time_text) {
        this.lastest_time_text = lastest_time_text;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setArticle_click_num(String article_click_num) {
        this.article_click_num = article_click_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setSeekhelp_quiz_link(String seekhelp_quiz_link) {
        this.seekhelp_quiz_link = seekhelp_quiz_link;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIndexpicBean(ModHarvestIndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean; it is null until set.
     */
    public ArrayList<SliderDataBean> getSliders() {
        return sliders;
    }

    public void setSliders(ArrayList<SliderDataBean> sliders) {
        this.sliders = sliders;
    }

    public ArrayList<ModHarvestModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModHarvestModuleBean> modules) {
        this.modules = modules;
    }

    /**
     * A plain non-volatile read, so reads and writes should stay on one thread for a change to be
     * seen reliably.
     */
    public boolean isSubscribing() {
        return subscribing;
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }
}
