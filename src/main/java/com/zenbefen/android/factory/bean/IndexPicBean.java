/*
 * Models a picture address that arrives either as one url or as four parts. parse copies the
 * matching JSON keys into a new bean, and getUrl then returns the single url when present or the
 * joined parts otherwise. getPicData returns the same result under another name.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A picture given as host, dir, filepath and filename, or as one url.
 */
public class IndexPicBean implements Serializable {

    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private String url;
    private String imgwidth;
    private String imgheight;

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    /**
     * The url when one was set, otherwise host + dir + filepath + filename.
     */
    public String getUrl() {
        // A non-empty url wins over the parts. An empty string counts as absent, which matters
        // because parse stores "" for a missing key.
        if (url != null && url.length() > 0) {
            return url;
        }
        return (host == null ? "" : host) + (dir == null ? "" : dir)
                + (filepath == null ? "" : filepath) + (filename == null ? "" : filename);
    }

    public String getPicData() {
        return getUrl();
    }

    public static IndexPicBean parse(JSONObject json) {
        IndexPicBean bean = new IndexPicBean();
        // A null JSONObject yields an empty bean rather than null, so callers need no null check,
        // and its getUrl returns "".
        if (json == null) {
            return bean;
        }
        // optString yields "" for a missing key, so a parsed bean holds "" rather than null for
        // any absent key.
        bean.setHost(json.optString("host"));
        bean.setDir(json.optString("dir"));
        bean.setFilepath(json.optString("filepath"));
        bean.setFilename(json.optString("filename"));
        bean.setUrl(json.optString("url"));
        bean.setImgwidth(json.optString("imgwidth"));
        bean.setImgheight(json.optString("imgheight"));
        return bean;
    }
}
