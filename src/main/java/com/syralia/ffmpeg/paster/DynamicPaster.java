package com.syralia.ffmpeg.paster;

/** A paster whose picture moves, decoded frame by frame into a folder of images. */
public abstract class DynamicPaster extends BasePaster {

    /** The same callback as BasePaster's, under the name the dynamic pasters' callers use. */
    public interface ErrorListener extends BasePaster.ErrorListener {
    }

    DynamicPaster(String fileName) {
        super(fileName);
    }

    /** Decodes the frames under fileRoot; returns 0 or a negative ErrorCodes value. */
    public abstract int decode(String fileRoot);
}
