package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Navigation requests a screen that hosts module pages answers.
 */
public interface HomeEvent {

    void toHome();

    void gotoChild(Bundle bundle);

    void left2Right();

    void right2Left();

    void rightClick();

    boolean isMenuOpen();
}
