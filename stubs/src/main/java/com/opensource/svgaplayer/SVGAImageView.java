/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is on JitPack only, not Maven Central.
 * SVGA playback is a renderer, so this is a plain stand-in with the members the code calls:
 * the view that plays an animation. With no frames to show, startAnimation() steps to the end at
 * once: the callback hears onFinished (posted), unless loops is 0, which plays forever. The
 * obfuscated E() the code calls resets the view: it stops and clears.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        if (loops == 0) {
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

    /** Shows the given frame; with andPlay it plays on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (callback != null) {
            callback.onStep(frame, 0d);
        }
        if (andPlay) {
            startAnimation();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    public void E() {
        stopAnimation(true);
    }
}
