/*
 * Plays one audio address at a time in a started, unbound service, driven only by the state extra
 * of each start intent. A MediaPlayer is created and prepared asynchronously for each new address.
 * The prepared and playWhenReady fields decide whether it starts once it is ready, which lets a
 * pause sent during preparation cancel the start. Every change is posted as an "audio_state"
 * event: "1" for playing, "0" for paused, "2" for finished, failed or stopped.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenbefen.android.library.EventUtil;

/**
 * 后台音频播放。startService 的 intent 带 "state" 和 "url"：
 * state "1" 播放 url（与当前不同则从头播放，相同则继续），"0" 暂停，"2" 停止并结束服务。
 * 播放状态以事件 ("audio_service", "audio_state", state) 发出。
 */
public class AudioService extends Service {
    /**
     * 播放来源，启动服务前设置（如 "audio"）
     */
    public static String MODE = "";

    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * False from creation of a player until onPrepared. Until then start and pause must not be
     * called on the player, so play and pause only set playWhenReady.
     */
    private boolean prepared;
    /**
     * Read in onPrepared to decide whether playback begins right away.
     */
    private boolean playWhenReady;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown state does nothing. START_NOT_STICKY means the service is
        // not recreated after the system kills it.
        if (intent != null) {
            String state = intent.getStringExtra("state");
            String url = intent.getStringExtra("url");
            if (TextUtils.equals("1", state)) {
                play(url);
            } else if (TextUtils.equals("0", state)) {
                pause();
            } else if (TextUtils.equals("2", state)) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // For the same address, a player still preparing is told to start when ready, a paused one
        // resumes, and a playing one is left alone.
        if (mediaPlayer != null && TextUtils.equals(url, currentUrl)) {
            if (!prepared) {
                playWhenReady = true;
            } else if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                postState("1");
            }
            return;
        }
        // A different address releases the old player first, so only one player exists at a time.
        release();
        currentUrl = url;
        mediaPlayer = new MediaPlayer();
        prepared = false;
        playWhenReady = true;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                    postState("1");
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                postState("2");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Clearing currentUrl makes the next play of this address build a new player.
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                currentUrl = null;
                postState("2");
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            currentUrl = null;
            postState("2");
        }
    }

    private void pause() {
        // During preparation the pause only cancels the pending start, and "0" is posted even
        // though nothing was playing yet.
        if (mediaPlayer != null && !prepared) {
            playWhenReady = false;
            postState("0");
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            postState("0");
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentUrl = null;
    }

    private void postState(String state) {
        EventUtil.getInstance().post("audio_service", "audio_state", state);
    }

    @Override
    public void onDestroy() {
        release();
        // "2" is posted even when nothing was played, so listeners always learn that the service
        // stopped.
        postState("2");
        super.onDestroy();
    }
}
