package com.syralia.ffmpeg.model;

/** Size rules of the hardware encoder. */
public class MediaCodecEncode {

    /** Hardware encoders take sides that are multiples of 16; each side is rounded down to one. */
    public static void alignVideoSize(MediaCodecVideoSize size) {
        size.width = Math.max(16, size.width / 16 * 16);
        size.height = Math.max(16, size.height / 16 * 16);
    }
}
