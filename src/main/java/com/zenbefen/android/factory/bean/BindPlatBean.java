package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A platform a user can verify with; type "shouji" is the mobile phone.
 */
public class BindPlatBean implements Serializable {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
