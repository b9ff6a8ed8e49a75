package com.zenbefen.android.factory.views.css;

import java.io.Serializable;

/**
 * Colours of a themed data list: background, text and tab colours.
 */
public class ThemeStyle implements Serializable {

    public int textColor;
}
