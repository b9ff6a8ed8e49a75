package com.zenbefen.android.factory.interfaces;

/**
 * Listener handed to list items that can be removed from their list.
 */
public interface OnItemRemoveListener {
}
