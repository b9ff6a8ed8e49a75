package com.zenbefen.android.factory.interfaces;

/**
 * Click on a list item; receivers override what they handle.
 */
public abstract class OnItemClickListener {

    public void setOnItemClickListener(Object object) {
    }
}
