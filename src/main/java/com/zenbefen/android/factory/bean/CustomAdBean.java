/*
 * Holds one custom ad's display data, filled through setters and read back unchanged. It is
 * Serializable so it can be passed between screens in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A custom ad (float or popup): title, picture, link and the countdown in seconds.
 */
public class CustomAdBean implements Serializable {

    private String ad_title;
    private String ad_material;
    private String ad_outlink;
    /**
     * The countdown is a primitive int, so an ad whose value was never set reads as 0 seconds, not
     * null; callers see the same 0 for "unset" and for a real zero.
     */
    private int countdownDuration;

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public int getCountdownDuration() {
        return countdownDuration;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }
}
