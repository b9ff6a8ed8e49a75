package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;
import java.util.ArrayList;
import com.zenbefen.android.factory.bean.TagBean;

/**
 * The columns of a navigator, as loaded by the column bar.
 */
public class NavBean implements Serializable {

    private ArrayList<TagBean> tags;

    public ArrayList<TagBean> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagBean> tags) {
        this.tags = tags;
    }
}
