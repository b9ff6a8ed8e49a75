package com.zenbefen.android.factory.player;

/**
 * State changes of a VideoPlayerBase.
 */
public interface IVideoPlayAllStatusCallBack {

    void playerPrepared();

    void playerPaused();

    void playerResumed();

    void playerStopped();
}
