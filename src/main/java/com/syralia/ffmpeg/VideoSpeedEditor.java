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
        String filter = String.format(Locale.US, "[0:v]setpts=PTS/%1$.3f[v];[0:a]atempo=%1$.3f[a]", speed);
        String[] args = {"-y", "-i", sourceFile.getAbsolutePath(), "-filter_complex", filter,
                "-map", "[v]", "-map", "[a]", outputFile.getAbsolutePath()};
        int res = FFmpegUtil.executeArgs(args);
        return res == 0 ? 0 : ErrorCodes.get(665);
    }
}
