/*
 * A FinalDb row that ExtendDBUtil writes: id is the key that findById looks up, data is the JSON
 * text and save_time is the write time in milliseconds as text.
 */
package com.zenbefen.android.factory.util.extend;

import java.io.Serializable;

/**
 * 扩展记录（FinalDb 表）：以内容 id 为键保存一段 JSON 和保存时间
 */
public class DBExtendBean implements Serializable {
    private String id;
    private String data;
    private String save_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
