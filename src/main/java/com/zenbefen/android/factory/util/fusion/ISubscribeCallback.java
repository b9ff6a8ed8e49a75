/*
 * SubscribeActionUtil calls these; startSubscribe gets the target state, and msg receives the site
 * id.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * 订阅操作回调。isSubscribed 为操作后（失败时为操作前）的订阅状态。
 */
public interface ISubscribeCallback {
    void startSubscribe(boolean isSubscribed);

    void subscribeSuccess(boolean isSubscribed, String msg);

    void subscribeError(boolean isSubscribed, String msg);
}
