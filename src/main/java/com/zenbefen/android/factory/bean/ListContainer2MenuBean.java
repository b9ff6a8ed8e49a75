/*
 * A menu entry with a selected flag, an icon, a title-style flag and an optional list of child
 * entries of the same type. hasChilds and getChildCount treat a null child list the same as an
 * empty one.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class ListContainer2MenuBean extends ItemBaseBean implements Serializable {
    private boolean select = false;
    private String ico;
    private boolean isTitleStyle = false;//判断是否是和标题同样的style

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isTitleStyle() {
        return isTitleStyle;
    }

    public void setTitleStyle(boolean titleStyle) {
        isTitleStyle = titleStyle;
    }

    public boolean hasChilds(){
        return childs != null && childs.size() > 0;
    }

    /**
     * hasChilds guards the null case, so this never throws. With childs null or empty it returns
     * 0; with three children it returns 3.
     */
    public int getChildCount(){
        return hasChilds() ? childs.size() : 0;
    }

    private List<ListContainer2MenuBean> childs;//第二级菜单属性

    public List<ListContainer2MenuBean> getChilds() {
        return childs;
    }

    public void setChilds(List<ListContainer2MenuBean> childs) {
        this.childs = childs;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }
}
