/*
 * Treats a media path as valid only when VideoInfoReader reports a positive width and height, and
 * gives access through a lazily created shared instance.
 */
package com.syralia.ffmpeg;

import com.syralia.ffmpeg.util.VideoInfoReader;

/**
 * Media file checker
 */
public class MediaChecker {

    private static MediaChecker instance;

    /**
     * Get instance
     */
    public static MediaChecker getInstance(){
        // Created on the first call, without synchronization.
        if (instance == null) {
            instance = new MediaChecker();
        }

        return instance;
    }

    public boolean isValidMedia(String videoPath) {
        VideoInfoReader.VideoInfo2 vi = VideoInfoReader.getInstance().readVideoInfo(videoPath);

        return vi.width > 0 && vi.height > 0;
    }

    private MediaChecker(){}
}
