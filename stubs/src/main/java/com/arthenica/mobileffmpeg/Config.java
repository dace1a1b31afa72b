/*
 * Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg is not served by Maven Central,
 * and its native libraries cannot load on the JVM): keeps the log level that is set.
 */
package com.arthenica.mobileffmpeg;

public class Config {

    private static Level logLevel = Level.AV_LOG_ERROR;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

}
