/*
 * Plays one url through Android's MediaPlayer into a TextureView held in a black FrameLayout, and
 * reports preparation, progress, completion, errors, buffering, seeks and video size to a
 * VideoPlayerListener. play() creates and prepares a MediaPlayer asynchronously when none exists,
 * and onPrepared then applies mute, any stored seek target and, if no pause came in between,
 * starts playback. The drawing surface arrives separately through the SurfaceTextureListener
 * callbacks and is attached to whichever player exists at that moment. Positions asked for before
 * preparation are kept in pendingSeek, which is also how onstop keeps the position across a
 * release. While playing, progress is posted on the main looper, and the picture is scaled by a
 * matrix built from the view and video sizes.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * IVideoPlayer on Android's MediaPlayer, drawing into a TextureView. The player is prepared as
 * soon as play() is called; the picture goes to the surface whenever it becomes available.
 */
public class NormalPlayer implements IVideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * Milliseconds between two progress reports sent to the listener while playing.
     */
    private static final int INFO_INTERVAL = 500;

    private Context mContext;
    private FrameLayout container;
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    /**
     * Bound to the main looper, so infoRunnable and the listener calls it makes run on the UI
     * thread whichever thread calls startInfo.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String url;
    /**
     * True only between onPrepared and release(); every MediaPlayer call that needs a prepared
     * player is guarded by it.
     */
    private boolean prepared;
    /**
     * Set by play() and cleared by onpause() and release(), so a pause while still preparing stops
     * onPrepared from starting playback.
     */
    private boolean playWhenPrepared;
    /**
     * Position in ms to apply once prepared; getCurrentPos reports it until then.
     */
    private long pendingSeek;
    private boolean looping;
    private boolean mute;
    private boolean centerCrop;
    /**
     * Set by onVideoSizeChanged; while either is zero, updateTransform leaves the picture as it
     * is.
     */
    private int videoWidth, videoHeight;

    /**
     * Reschedules itself only while still playing, so the chain ends by itself after a pause,
     * completion or error, and startInfo has to restart it.
     */
    private final Runnable infoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isplay() && listener != null) {
                listener.info(url, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            if (isplay()) {
                handler.postDelayed(this, INFO_INTERVAL);
            }
        }
    };

    public NormalPlayer(Context context) {
        this.mContext = context;
        container = new FrameLayout(context);
        container.setBackgroundColor(0xff000000);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A new view size changes the scale, so the transform is recomputed on every layout.
        textureView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                updateTransform();
            }
        });
    }

    @Override
    public void setShowCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        updateTransform();
    }

    @Override
    public void setVolumeMuteMode(boolean mute) {
        this.mute = mute;
        // Without a player only the flag is stored; onPrepared applies it by calling this method
        // again.
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * A new address releases the old playback.
     */
    @Override
    public void setUrl(String url) {
        // The same non-null url with a live player keeps the current playback; any other url, null
        // included, releases the player and drops the stored seek target.
        if (url != null && url.equals(this.url) && mediaPlayer != null) {
            return;
        }
        release();
        this.url = url;
        pendingSeek = 0;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void play() {
        // Set first so that an unprepared player starts from onPrepared; when the player exists
        // but is still preparing, nothing more happens here.
        playWhenPrepared = true;
        if (mediaPlayer == null) {
            preparePlayer();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startInfo();
        }
    }

    private void preparePlayer() {
        // With no url, no player is created and play() has no effect until setUrl gives one.
        if (url == null || url.length() == 0) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                setVolumeMuteMode(mute);
                // Only a positive target is applied, so a stored 0 simply starts from the
                // beginning.
                if (pendingSeek > 0) {
                    mp.seekTo((int) pendingSeek);
                    pendingSeek = 0;
                }
                if (listener != null) {
                    listener.prepared();
                }
                // Starts only if this is still the current player and no pause cleared the flag
                // while it was preparing.
                if (playWhenPrepared && mediaPlayer == mp) {
                    mp.start();
                    startInfo();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(infoRunnable);
                if (listener != null) {
                    listener.completed();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(infoRunnable);
                if (listener != null) {
                    listener.error(url, (int) getCurrentPos(), (int) getDuration());
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.buffered(url, percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (listener != null) {
                    listener.seekCompleted();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                updateTransform();
                if (listener != null) {
                    listener.getVideoSize(width, height);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(url));
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it when it
            // arrives.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.error(url, 0, 0);
            }
        }
    }

    private void startInfo() {
        // Removing first keeps a single chain running, so repeated plays do not double the report
        // rate.
        handler.removeCallbacks(infoRunnable);
        handler.post(infoRunnable);
    }

    @Override
    public long getCurrentPos() {
        // Before preparation the stored seek target is returned, which lets a position survive
        // onstop.
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void onpause() {
        playWhenPrepared = false;
        handler.removeCallbacks(infoRunnable);
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Keeps the position, so a later play() continues where it stopped.
     */
    @Override
    public void onstop() {
        // Read before release(), which clears prepared; for example, stopping at 42000 ms stores
        // 42000, and the next play() prepares and seeks there.
        long position = getCurrentPos();
        release();
        pendingSeek = position;
    }

    @Override
    public void seek(long position) {
        // A seek before preparation replaces any earlier stored target.
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    /** The decoder is ready: duration and position are known. */
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isplay() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onDestroy() {
        release();
        // Clearing the url makes a later play() do nothing until setUrl is called again.
        url = null;
        if (listener != null) {
            listener.close();
        }
    }

    private void release() {
        handler.removeCallbacks(infoRunnable);
        if (mediaPlayer != null) {
            try {
                // stop() only while playing; an IllegalStateException here is ignored so that
                // release() still runs.
                if (prepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // Already stopped by an error.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The flags are cleared even without a player, which cancels a pending start; pendingSeek
        // is left for setUrl and onstop to handle.
        prepared = false;
        playWhenPrepared = false;
    }

    /**
     * Scales the picture inside the view: fitted whole, or cropped to fill for centre crop.
     */
    private void updateTransform() {
        // The TextureView stretches each frame to the view, and the matrix rescales it. For a
        // 1080x600 view and a 1920x1080 video, sx=0.5625 and sy≈0.5556: fitting uses 0.5556,
        // giving x scale ≈0.988 and y 1.0 with bars at the sides, while crop uses 0.5625, giving x
        // 1.0 and y 1.0125 with the top and bottom cut.
        float viewW = textureView.getWidth();
        float viewH = textureView.getHeight();
        // Skipped while the view or video size is unknown; a layout, surface size or video size
        // change calls it again.
        if (viewW == 0 || viewH == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float sx = viewW / videoWidth;
        float sy = viewH / videoHeight;
        float scale = centerCrop ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewW, videoHeight * scale / viewH, viewW / 2f, viewH / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A player created before the surface existed gets its output here; without this it would
        // have no picture.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released; returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
