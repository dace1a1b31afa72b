/*
 * Plays a PAG animation into a GL texture, pacing frames by wall-clock time. A file is loaded
 * first with loadPagFile or loadPagFileFromPath. bindTexture then creates a surface on the texture
 * and a player, and advance is called repeatedly to step and redraw. progress, kept in
 * microseconds, is shared by both methods, so a rebind resumes where playback stopped. release
 * makes advance do nothing until the next bind.
 */
package com.syralia.media.core.filter;

import android.content.res.AssetManager;
import android.graphics.RectF;
import android.util.Log;

import org.libpag.PAGFile;
import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;

public class PagAnimationPlayer {
    private String TAG = PagAnimationPlayer.class.getSimpleName();
    private PAGSurface pagSurface;
    private PAGPlayer pagPlayer;
    private PAGFile pagFile;
    private boolean ready = false;
    private boolean playing = true;
    private boolean loopMode = false;
    private Thread thread;
    private Object lock = new Object();
    float progress = 0f;
    int pagId = 0;
    long lastFrameTime;
    private boolean released = false;

    /**
     * Needs a loaded file, because the surface is sized from pagFile. Dividing progress by
     * duration turns the stored microseconds into a 0..1 fraction.
     */
    public void bindTexture(int textureId) {
        pagSurface = PAGSurface.FromTexture(textureId, pagFile.width(), pagFile.height(), false);
        released = false;
        pagPlayer = new PAGPlayer();
        pagPlayer.setComposition(pagFile);
        pagPlayer.setSurface(pagSurface);
        pagPlayer.setProgress(progress / pagFile.duration());
        lastFrameTime = System.currentTimeMillis();
        boolean flush = pagPlayer.flush();
        Log.d(TAG, "bindTextureId: " + flush + this);
    }

    // Advances by one frame (in microseconds) once a frame interval has elapsed, wrapping at the end
    public void advance() {
        if (!(pagFile == null || pagPlayer == null || released)) {
            long duration = pagFile.duration();
            long currentTime = System.currentTimeMillis();
            long frameTime = (long) (1000000f / pagFile.frameRate());
            // Elapsed milliseconds are scaled to microseconds for the comparison. At 30 fps
            // frameTime is 33333, so a call 20 ms (20000) after the last frame returns without
            // drawing.
            if (((currentTime - lastFrameTime) * 1000) < frameTime) {
                return;
            } else {
                // For a 1000000 µs file at 30 fps, progress rises by 33333 per step up to 999990.
                // The next step, 1033323, exceeds the duration, so progress wraps to 0.
                if ((progress += frameTime) > duration) {
                    progress = 0;
                }
                pagPlayer.setProgress(progress / duration);
                lastFrameTime = System.currentTimeMillis();
                pagPlayer.flush();
            }
        }
    }

    public RectF loadPagFile(AssetManager assets, String path, int videoId) {
        Log.d(TAG, "-- loadPagFile: " + path);
        pagFile = PAGFile.Load(assets, path);
        // A failed load still overwrites pagFile with null, which makes advance do nothing, and it
        // leaves pagId unchanged.
        if (pagFile == null) {
            return null;
        }
        this.pagId = videoId;
        return new RectF(0, 0, pagFile.width(), pagFile.height());
    }

    public RectF loadPagFileFromPath(String path, int videoId) {
        pagFile = PAGFile.Load(path);
        if (pagFile == null) {
            Log.d(TAG, "-- loadPagFileFromPath: err");
            return null;
        }
        this.pagId = videoId;
        return new RectF(0, 0, pagFile.width(), pagFile.height());
    }

    public void release() {
        // Only the surface is released. With no surface bound this does nothing, and released
        // keeps its value.
        if (pagSurface != null) {
            Log.d(TAG, "-- release: " + this);
            pagSurface.release();
            this.released = true;
        }
    }

    public void setLoopMode(boolean on) {
        Log.d(TAG, "-- setLoopMode: " + on);
        this.loopMode = on;
    }

}
