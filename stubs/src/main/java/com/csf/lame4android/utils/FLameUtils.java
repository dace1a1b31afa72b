/*
 * Stand-in for lame4android's FLameUtils (com.csf.lame4android), a private module that is not
 * served and wraps the native LAME MP3 encoder, which cannot load on the JVM. This plain stand-in
 * encodes nothing: d() (the library's raw-PCM-to-MP3 call, under the name the code calls) writes no
 * output file and returns false, so the caller takes its failed-encode path.
 */
package com.csf.lame4android.utils;

public class FLameUtils {

    private final int numChannels;
    private final int sampleRate;
    private final int bitRate;

    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Would encode the raw PCM file at rawPath into an MP3 at mp3Path; there is no encoder here. */
    public boolean d(String rawPath, String mp3Path) {
        android.util.Log.w("FLameUtils", "no MP3 encoder (" + numChannels + " ch, " + sampleRate + " Hz, "
                + bitRate + "): " + rawPath + " is not encoded");
        return false;
    }
}
