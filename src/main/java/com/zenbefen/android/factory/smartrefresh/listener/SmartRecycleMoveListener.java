package com.zenbefen.android.factory.smartrefresh.listener;

/**
 * Told each time a list's content moves on screen, so that a view floating over one of its rows
 * (an inline player) can follow it. dy is in pixels, positive when the content moves up (list
 * scrolled towards its end), negative when it moves down (scrolled back or pulled down by the
 * refresh header).
 */
public interface SmartRecycleMoveListener {

    void onMove(int dy);
}
