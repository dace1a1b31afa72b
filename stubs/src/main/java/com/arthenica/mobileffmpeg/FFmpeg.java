/*
 * Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg is not served by Maven Central,
 * and its native FFmpeg libraries cannot load on the JVM). A plain stand-in: there is no FFmpeg
 * here, so every command fails with return code 1 (0 would be success, 255 a cancel).
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class FFmpeg {

    public static final int RETURN_CODE_FAILURE = 1;

    public static int execute(String[] arguments) {
        Log.w("mobile-ffmpeg", "no FFmpeg on this platform: " + String.join(" ", arguments));
        return RETURN_CODE_FAILURE;
    }

    public static int execute(String command, String delimiter) {
        return execute(command.split(delimiter == null || delimiter.isEmpty() ? " " : java.util.regex.Pattern.quote(delimiter)));
    }
}
