/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is on JitPack only, not Maven Central.
 * SVGA playback is a renderer, so this is a plain stand-in with the members the code calls:
 * a parsed animation. Nothing is decoded, so it has no frames; it keeps where it came from and
 * reports a zero size.
 */
package com.opensource.svgaplayer;

import java.util.HashMap;
import java.util.Map;

public class SVGAVideoEntity {

    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }

    /** The animation's size, {"width", "height"} in pixels. */
    public Map<String, Double> getVideoSize() {
        Map<String, Double> size = new HashMap<>();
        size.put("width", 0d);
        size.put("height", 0d);
        return size;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity{" + source + "}";
    }
}
