package com.zenbefen.android.factory.player;

/**
 * IVideoPlayAllStatusCallBack that ignores every state; extend it for the states of interest.
 */
public class VideoPlayAllStatusImpl implements IVideoPlayAllStatusCallBack {

    @Override
    public void playerPrepared() {
    }

    @Override
    public void playerPaused() {
    }

    @Override
    public void playerResumed() {
    }

    @Override
    public void playerStopped() {
    }
}
