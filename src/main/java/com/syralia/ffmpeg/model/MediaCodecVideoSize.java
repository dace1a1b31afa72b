package com.syralia.ffmpeg.model;

/** A frame size handed to the encoder, changed in place by the alignment steps. */
public class MediaCodecVideoSize {
    public int width;
    public int height;

    public MediaCodecVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
