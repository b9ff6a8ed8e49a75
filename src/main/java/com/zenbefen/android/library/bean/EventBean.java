package com.zenbefen.android.library.bean;

/**
 * An event on the app's bus: the sender's sign, the action name and an optional payload.
 */
public class EventBean {

    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }

    @Override
    public String toString() {
        return "EventBean{sign=" + sign + ", action=" + action + ", object=" + object + "}";
    }
}
