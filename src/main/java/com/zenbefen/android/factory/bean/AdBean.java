package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The start-up ad overlay: picture link, height/width ratio (in brief) and how long (ms) it shows.
 */
public class AdBean implements Serializable {

    private String link;
    private String brief;
    private long interval;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
