package com.syralia.ffmpeg.paster;

/** A paster with one still picture, sent to the encoder as is. */
public abstract class StaticPaster extends BasePaster {

    StaticPaster(String fileName) {
        super(fileName);
    }
}
