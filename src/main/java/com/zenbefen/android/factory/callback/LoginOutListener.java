package com.zenbefen.android.factory.callback;

/**
 * Called when the user has been signed out.
 */
public interface LoginOutListener {

    void loginOutSuccess();
}
