/*
 * Stand-in for mobile-ffmpeg's Level (com.arthenica:mobile-ffmpeg is not served by Maven Central,
 * and its native libraries cannot load on the JVM): the FFmpeg log levels.
 */
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_ERROR
}
