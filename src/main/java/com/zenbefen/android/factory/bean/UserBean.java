/*
 * Serializable holder for a user, and also for one row of the sign-in platform list, told apart by
 * mark. It holds eleven string fields with getters and setters. Every value, including numeric and
 * yes/no ones, stays a raw string, and nothing is converted or checked.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A user, and also one entry of the sign-in platform list (mark: "shouji", "qq", "weixin", "sina" ...).
 * lastLoginTime is in seconds.
 */
public class UserBean implements Serializable {

    private String id;
    private String site_id;
    /**
     * Platform key of a sign-in list row, for example "qq" or "weixin"; it is compared as a raw
     * string.
     */
    private String mark;
    /**
     * Not transient, so Java serialization of the bean writes it out with the other fields.
     */
    private String password;
    private String sex;
    private String birthday;
    private String ip;
    private String mobile;
    private String address;
    /**
     * Seconds as text; a caller must parse it and multiply by 1000 before using it as Java
     * milliseconds.
     */
    private String lastLoginTime;
    /**
     * A flag kept as text; its set of values is not fixed here.
     */
    private String is_need_verify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getIs_need_verify() {
        return is_need_verify;
    }

    public void setIs_need_verify(String is_need_verify) {
        this.is_need_verify = is_need_verify;
    }
}
