package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture of the harvest module, kept as its url parts and original size.
 */
public class ModHarvestIndexPicBean implements Serializable {

    private String host;
    private String dir;
    private String filepath;
    private String filename;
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
     * The picture url: host + dir + filepath + filename (each part carries its own slashes).
     */
    public String normalUrl() {
        return (host == null ? "" : host) + (dir == null ? "" : dir)
                + (filepath == null ? "" : filepath) + (filename == null ? "" : filename);
    }
}
