package com.zenbefen.android.factory.player;

/**
 * Called when a video has played to its end.
 */
public interface OnCompletionListener {
    void onComplement();
}
