package com.syralia.media.core.opengl;

import java.util.Map;

/**
 * An SVGA effect laid over a stretch of video, as frames rendered to image files: frame index to
 * file, at svgFps frames a second, each svgWidth by svgHeight.
 */
public class BlendSequence {
    public Map<Integer, String> svgFrames;
    public int svgFps;
    public int svgWidth;
    public int svgHeight;
}
