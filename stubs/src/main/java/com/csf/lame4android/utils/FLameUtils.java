/*
 * Stand-in for lame4android's FLameUtils (com.csf.lame4android), a private module that is not
 * served and wraps the native LAME MP3 encoder, which cannot load on the JVM. d() (the library's
 * raw-PCM-to-MP3 call, under the name the code calls) encodes with the LAME encoder of the FFmpeg
 * program that the mobile-ffmpeg stand-in runs. The raw file is read as its one caller writes it
 * (AudioRecorder: signed samples of the given bits, big-endian, as DataOutputStream writes them).
 */
package com.csf.lame4android.utils;

import com.arthenica.mobileffmpeg.FFmpeg;

public class FLameUtils {

    private final int numChannels;
    private final int sampleRate;
    private final int bitsPerSample;

    public FLameUtils(int numChannels, int sampleRate, int bitsPerSample) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
    }

    /** Encodes the raw PCM file at rawPath into an MP3 at mp3Path; true when the MP3 was written. */
    public boolean d(String rawPath, String mp3Path) {
        return FFmpeg.execute(new String[]{"-y", "-f", "s" + bitsPerSample + "be", "-ar", String.valueOf(sampleRate),
                "-ac", String.valueOf(numChannels), "-i", rawPath, "-c:a", "libmp3lame", "-f", "mp3", mp3Path}) == 0;
    }
}
