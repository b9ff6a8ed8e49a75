/*
 * Sets out what a list-container row holder must offer its adapter: module config and cssid
 * setters, view lookup, binding of a data object, listener setup, reset, image sizing and a
 * video-click hook.
 */
package com.zenbefen.android.factory.viewstyle;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.Map;

public interface IListContainer2Holder {

    public void setModuleData(String sign,Map<String, String> module_data);

    public void setCssid(String cssid);

    public void initView();



    public void setData(Object obj);

    public void setListener();

    public void resetView();

    public void setImageSize();

    public void setVideoListener(OnClickEffectiveListener listener,int type);



}
