/*
 * Holds the share card of one account: its ids, name, brief, subscribe flag, content url and
 * picture urls, all as strings. Values go in through setters and come out unchanged. Because it is
 * Serializable, the card can be passed in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The card (名片) of a harvest account: pictures are joined urls.
 */
public class IDCardShareBean implements Serializable {

    private String site_id;
    private String sort_id;
    private String type_id;
    private String name;
    private String brief;
    /**
     * is_subscribe is a String flag, not a boolean, so callers compare its text, and null means no
     * value was set.
     */
    private String is_subscribe;
    private String content_url;
    /**
     * indexpic here is one plain url string, unlike the IndexPicBean object used by other beans,
     * so no host, dir or file parts are joined for this card.
     */
    private String indexpic;
    private String qrcode;
    private String background;

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
