/*
 * Plays a muted, looping video into the view's surface and scales it to cover the view. Playback
 * starts as soon as both a URL and a SurfaceTexture exist, from either setVideoUrl or
 * onSurfaceTextureAvailable. releasePlayer detaches the current player and surface at once, then
 * hands them to a shared background executor. That happens before each restart, when the surface
 * is destroyed and when the view is detached.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Plays a video wallpaper (muted, looping) into a TextureView, centre-cropped to the view.
 * Players and surfaces are released on executor, since release() can block.
 */
public class VideoWallpaperView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * A single shared worker with no core threads: releases from every instance run in submission
     * order, and the thread ends after 5 idle seconds.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public String videoUrl;
    public MediaPlayer player;
    public Surface surface;

    public VideoWallpaperView(Context context) {
        this(context, null);
    }

    public VideoWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        // If the surface is not ready yet, onSurfaceTextureAvailable starts playback later with
        // the stored URL.
        if (isAvailable()) {
            startPlayer(getSurfaceTexture());
        }
    }

    public void startPlayer(SurfaceTexture texture) {
        // Any previous player goes first, so each view has at most one player.
        releasePlayer();
        if (videoUrl == null || texture == null) {
            return;
        }
        surface = new Surface(texture);
        MediaPlayer mp = new MediaPlayer();
        // The player is stored before setup so that releasePlayer in the catch block can release
        // it if setup throws.
        player = mp;
        try {
            mp.setSurface(surface);
            mp.setDataSource(videoUrl);
            mp.setLooping(true);
            mp.setVolume(0f, 0f);
            mp.setOnVideoSizeChangedListener((p, width, height) -> cropToView(width, height));
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnErrorListener((p, what, extra) -> {
                Log.w("VideoWallpaperView", "Playback error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            });
            // Preparing asynchronously keeps the UI thread free, and playback starts from the
            // prepared listener.
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w("VideoWallpaperView", "Could not play " + videoUrl, e);
            releasePlayer();
        }
    }

    /** Scales the video so it covers the view, keeping its aspect ratio. */
    public void cropToView(int videoWidth, int videoHeight) {
        int w = getWidth();
        int h = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || w == 0 || h == 0) {
            return;
        }
        float scale = Math.max((float) w / videoWidth, (float) h / videoHeight);
        Matrix matrix = new Matrix();
        // TextureView stretches the video to the view, so each axis is rescaled about the centre.
        // For a 1920x1080 video in a 1080x1920 view, scale is 1.778, giving x 3.16 and y 1.0, so
        // the sides overflow and are cropped.
        matrix.setScale(videoWidth * scale / w, videoHeight * scale / h, w / 2f, h / 2f);
        setTransform(matrix);
    }

    public void releasePlayer() {
        final MediaPlayer mp = player;
        final Surface s = surface;
        // The fields are cleared at once so a new player can start while the old one is still
        // releasing in the background.
        player = null;
        surface = null;
        if (mp == null && s == null) {
            return;
        }
        executor.execute(() -> {
            if (mp != null) {
                try {
                    // stop can throw if the player never reached a state that allows it. That is
                    // ignored so release still runs.
                    mp.stop();
                } catch (Exception ignored) {
                }
                try {
                    mp.release();
                } catch (Exception e) {
                    Log.w("VideoWallpaperView", e);
                }
            }
            if (s != null) {
                s.release();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        startPlayer(texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (player != null) {
            // Re-crops with the current video size. Before the size is known these are 0, and
            // cropToView returns without change.
            cropToView(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also ends playback, even if the surface callback has not run.
        releasePlayer();
        super.onDetachedFromWindow();
    }
}
