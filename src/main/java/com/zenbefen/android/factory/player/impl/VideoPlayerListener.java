package com.zenbefen.android.factory.player.impl;

/**
 * Events of an IVideoPlayer. url is the address being played; times are in milliseconds.
 */
public interface VideoPlayerListener {

    /** Progress while playing. */
    void info(String url, int current, int duration);

    void prepared();

    void completed();

    void error(String url, int current, int duration);

    /** Buffer fill in percent. */
    void buffered(String url, int percent);

    void seekCompleted();

    /** The player was released. */
    void close();

    void getVideoSize(int videoWidth, int videoHeight);
}
