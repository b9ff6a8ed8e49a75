package com.zenbefen.android.factory.bean;

/**
 * A list response cached in FinalDb under its request url (see Util.save/find).
 * save_time is the time of saving in milliseconds.
 */
public class DBListBean {

    private int id;
    private String url;
    private String data;
    private long save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}
