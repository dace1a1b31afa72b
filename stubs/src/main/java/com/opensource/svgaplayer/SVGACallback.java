/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is on JitPack only, not Maven Central.
 * SVGA playback is a renderer, so this is a plain stand-in with the members the code calls:
 * what an SVGAImageView tells about its playback.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
