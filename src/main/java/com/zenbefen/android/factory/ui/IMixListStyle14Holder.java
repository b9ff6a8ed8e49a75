/*
 * Declares what a style-14 list row holder accepts: a style id, module settings and a news item to
 * bind, plus click wiring, image sizing, view setup and reset.
 */
package com.zenbefen.android.factory.ui;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.Map;

public interface IMixListStyle14Holder {

    void setCssid(String cssid);
    void setModuleData(Map<String, String> module_data);
    void setData(NewsBean newsBean);
    void setListener();
    void setImageSize();
    void initView();
    void setVideoListener(OnClickEffectiveListener onclickListener, int i);
    void resetView();
}
