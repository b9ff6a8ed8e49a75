package com.zenbefen.android.factory.player;

import android.view.View;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * A bare video player: a view showing the picture and the playback calls.
 */
public interface IVideoPlayer {

    /** Fill the view, cropping the picture, instead of fitting it. */
    void setShowCenterCrop(boolean centerCrop);

    void setVolumeMuteMode(boolean mute);

    void setPlayerListener(VideoPlayerListener listener);

    void setLooping(boolean looping);

    /** The view that shows the video. */
    View getView();

    void setUrl(String url);

    /** Starts or resumes playback of the url, preparing the player when needed. */
    void play();

    long getCurrentPos();

    void onpause();

    /** Stops and releases the decoder; play() starts again from the url. */
    void onstop();

    void seek(long position);

    boolean isplay();

    void onDestroy();
}
