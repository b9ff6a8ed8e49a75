package com.zenbefen.android.factory.interfaces;

/**
 * Called when an asynchronous step is done, with its result.
 */
public interface DoNextListener {

    void doNext(Object object);
}
