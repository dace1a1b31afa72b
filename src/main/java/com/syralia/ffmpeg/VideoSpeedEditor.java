package com.syralia.ffmpeg;

import com.syralia.ffmpeg.util.FFmpegUtil;

import java.io.File;
import java.util.Locale;

/** Plays a video faster or slower: frames and sound are re-timed by the same factor. */
public class VideoSpeedEditor {

    /**
     * @param speed 2.0 plays twice as fast, 0.5 half as fast (ffmpeg's atempo takes 0.5 to 2.0)
     * @return 0 on success, a negative ErrorCodes value on failure
     */
    public int changeSpeed(File sourceFile, File outputFile, float speed) {
        if (sourceFile == null || !sourceFile.exists() || speed <= 0f) {
            return ErrorCodes.get(904);
        }
        String filter = String.format(Locale.US, "setpts=PTS/%1$.3f", speed);
        String audioFilter = String.format(Locale.US, "atempo=%1$.3f", speed);
        String[] args = {"-y", "-i", sourceFile.getAbsolutePath(), "-filter:v", filter, "-filter:a", audioFilter,
                "-map", "0:v:0", "-map", "0:a:0?", outputFile.getAbsolutePath()};
        int res = FFmpegUtil.executeArgs(args);
        return res == 0 ? 0 : ErrorCodes.get(665);
    }
}
