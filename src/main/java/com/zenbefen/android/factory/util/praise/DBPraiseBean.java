/*
 * A FinalDb praise row written by CommomLocalPraiseUtil: id is the key that findById uses,
 * module_id must match on lookup, and praiseNum holds the count as text copied from praise_num.
 */
package com.zenbefen.android.factory.util.praise;

import java.io.Serializable;

/**
 * 本地点赞记录（FinalDb 表），一条记录对应一个内容 id 和 module_id
 */
public class DBPraiseBean implements Serializable {
    private String id;
    private String module_id;
    private String praiseNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
