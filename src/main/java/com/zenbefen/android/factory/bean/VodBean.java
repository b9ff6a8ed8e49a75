package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An on-demand (audio or video) item of the mix-media module, or a row of its list: cssid
 * "header" is a group's title row, cssid "1" a row holding up to two items (subListBeans).
 */
public class VodBean implements Serializable {

    private String id;
    private String name;
    private String linkurl;
    private String cssid;
    private ArrayList<VodBean> subListBeans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public ArrayList<VodBean> getSubListBeans() {
        return subListBeans;
    }

    public void setSubListBeans(ArrayList<VodBean> subListBeans) {
        this.subListBeans = subListBeans;
    }
}
