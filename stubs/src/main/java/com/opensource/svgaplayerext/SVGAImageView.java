/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: the view that plays an animation. With no frames to
 * show, startAnimation() steps to the end at once: the callback hears onFinished (posted), unless
 * loops is 0 or less, which plays forever. Stepping to a frame or percentage only reports the step.
 */
package com.opensource.svgaplayerext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int loops;
    private boolean animating;
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /** The animation set with setVideoItem; null when none is (or it was cleared). */
    public SVGAVideoEntity getVideoItemData() {
        return videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        animating = true;
        if (loops <= 0) {
            return;
        }
        post(() -> {
            if (!animating) {
                return;
            }
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        });
    }

    public void pauseAnimation() {
        if (animating) {
            animating = false;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            videoItem = null;
        }
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        if (callback != null) {
            callback.onStep(0, percentage);
        }
        if (andPlay) {
            startAnimation();
        }
    }

    /** Draws the given frame into canvas; there are no frames, so nothing is drawn. */
    public void stepToFrame2(int frame, Canvas canvas) {
        if (callback != null) {
            callback.onStep(frame, 0d);
        }
    }
}
