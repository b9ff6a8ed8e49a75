/*
 * Describes one live channel by its id, name, site, origin id and logo url, each a string stored
 * and returned unchanged. It is Serializable so it can travel in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel of the mix-media module.
 */
public class MixMediaBean implements Serializable {

    private String id;
    private String name;
    private String site_id;
    /**
     * origin_id is kept apart from id, and neither is derived from the other here, so both must be
     * set by the caller when both are needed.
     */
    private String origin_id;
    private String logo;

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

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
