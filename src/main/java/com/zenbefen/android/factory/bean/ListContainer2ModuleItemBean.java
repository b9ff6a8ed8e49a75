/*
 * Holds one channel as six strings, read and written through getters and setters, and can also be
 * flattened into a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order. CREATOR lets Android rebuild the bean, singly or in arrays, when a Parcel is read.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One channel of the channel-management grid. is_subscribe is "1" or "0". The list of a group is
 * put into the fragment arguments as Serializable and read back with getParcelableArrayList, so
 * the bean is both.
 */
public class ListContainer2ModuleItemBean implements Serializable, Parcelable {

    private String site_id;
    private String sort_id;
    private String name;
    private String outlink;
    private String is_subscribe;
    private String icon;

    /**
     * The public no-argument constructor lets the bean be built empty and filled by setters,
     * alongside the Parcel constructor used by CREATOR.
     */
    public ListContainer2ModuleItemBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: site_id, sort_id, name,
     * outlink, is_subscribe, icon. If sort_id were dropped from the writer only, name's value
     * would land in sort_id and every later field would shift by one.
     */
    protected ListContainer2ModuleItemBean(Parcel in) {
        site_id = in.readString();
        sort_id = in.readString();
        name = in.readString();
        outlink = in.readString();
        is_subscribe = in.readString();
        icon = in.readString();
    }

    /**
     * CREATOR must be public, static and named exactly CREATOR, because Android's Parcelable
     * handling looks it up by that name. newArray supplies typed arrays of the requested size.
     */
    public static final Creator<ListContainer2ModuleItemBean> CREATOR = new Creator<ListContainer2ModuleItemBean>() {
        @Override
        public ListContainer2ModuleItemBean createFromParcel(Parcel in) {
            return new ListContainer2ModuleItemBean(in);
        }

        @Override
        public ListContainer2ModuleItemBean[] newArray(int size) {
            return new ListContainer2ModuleItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened bean holds no file descriptors.
        return 0;
    }

    /**
     * writeString accepts null and readString returns it, so fields never set survive the round
     * trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(site_id);
        dest.writeString(sort_id);
        dest.writeString(name);
        dest.writeString(outlink);
        dest.writeString(is_subscribe);
        dest.writeString(icon);
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
