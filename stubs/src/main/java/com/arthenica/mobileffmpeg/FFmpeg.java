/*
 * Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg is not served by Maven Central,
 * and its native FFmpeg libraries cannot load on the JVM). Each command goes to the FFmpeg program
 * that the served JAVE2 packages (ws.schild:jave-nativebin-*) carry for this machine, and its exit
 * code comes back: 0 on success, 255 when cancelled, any other value a failure.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

public class FFmpeg {

    public static final int RETURN_CODE_FAILURE = 1;

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(new DefaultFFMPEGLocator().getExecutablePath());
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int code = process.waitFor();
            if (code != 0) {
                Log.w("mobile-ffmpeg", String.join(" ", arguments) + "\n" + output);
            }
            return code;
        } catch (IOException e) {
            Log.e("mobile-ffmpeg", "FFmpeg did not start", e);
            return RETURN_CODE_FAILURE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    public static int execute(String command, String delimiter) {
        return execute(command.split(delimiter == null || delimiter.isEmpty() ? " " : java.util.regex.Pattern.quote(delimiter)));
    }
}
