/*
 * Carries one mall goods item. Only id and title have setters; the price fields, stock count and
 * picture have only getters, so they stay null unless something other than these methods fills
 * them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One goods item of the gold mall: cost is the price in points, price the money part.
 */
public class GoodsInfoBean implements Serializable {

    private String id;
    private String title;
    /**
     * cost, price, market_price and remain_num are all strings, so any arithmetic or comparison
     * needs parsing first, and null means no value was given.
     */
    private String cost;
    private String price;
    private String market_price;
    private String remain_num;
    private IndexPicBean indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }
}
