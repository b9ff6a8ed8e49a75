package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told when the sign-in that was asked for has succeeded (or was given up).
 */
public interface ILoginListener {

    void onLoginSuccess(Context context);

    default void onLoginCancel(Context context) {
    }
}
