package com.syralia.ffmpeg.model;

/**
 * A paster layer in encoder units: the rendered image size and turn, its place in the frame, and
 * the crop that keeps it inside the frame.
 */
public class LTFFmpegMediaParam {
    public int writerWidth;
    public int writerHeight;
    public int writerRotate;
    public int layerX;
    public int layerY;
    public int layerWidth;
    public int layerHeight;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
}
