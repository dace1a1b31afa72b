/*
 * Stand-in for the "svgaplayerext" fork of SVGAPlayer (com.opensource.svgaplayerext), a private
 * fork that is not served anywhere. SVGA playback is a renderer, so this is a plain stand-in with
 * the members the code calls: what an SVGAImageView tells about its playback.
 */
package com.opensource.svgaplayerext;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
