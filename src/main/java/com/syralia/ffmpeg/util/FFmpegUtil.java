/*
 * Builds ffmpeg video-encoder argument strings and runs ffmpeg commands through mobile-ffmpeg's
 * FFmpeg.execute, logging what the return code means. One builder picks a bitrate from a height
 * tier, and the other scales it from a video's measured pixel count. Both then format the same
 * "-b:v Nk -g 25 -r 25 -preset superfast" string. Commands run either as one string split on a
 * delimiter or as a ready argument array.
 */
package com.syralia.ffmpeg.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;

public class FFmpegUtil {

    @SuppressLint("DefaultLocale")
    public static String buildVideoArgsByHeight(int videoHeight) {
        // Tiers in kbps: a height of 360 or less gets 600, up to 480 gets 800, up to 720 gets
        // 1200, and anything taller gets 1500. For example, 1080 gives 1500.
        int bitrate = 600;
        if (videoHeight <= 360) {
            bitrate = 600;
        } else if (videoHeight <= 480) {
            bitrate = 800;
        } else if (videoHeight <= 720){
            bitrate = 1200;
        } else {
            bitrate = 1500;
        }
        // -g 25 sets a keyframe every 25 frames, and -r 25 fixes the output at 25 fps.
        return String.format("-b:v %dk -g 25 -r 25 -preset superfast", bitrate);
    }

    @SuppressLint("DefaultLocale")
    public static String buildVideoArgs(VideoInfoReader.VideoInfo2 videoInfo) {
        long bitrate = calculateBitrate(videoInfo);
        return String.format("-b:v %dk -g 25 -r 25 -preset superfast", bitrate);
    }

    private static String tag = "f";

    public static long calculateBitrate(VideoInfoReader.VideoInfo2 videoInfo) {
        int dw = 1280;
        int dh = 720;
        float bitrate = 1500f;
        // Bitrate grows linearly with pixel count, using 1500 kbps at 1280x720 as the reference. A
        // 640x360 source gives bitX = 0.25 and 375 kbps. A 1920x1080 source gives 2.25 and 3375
        // kbps, which is capped to 3000. The int cast truncates any fraction.
        float bitX = ((float) (videoInfo.width * videoInfo.height)) / ((float) (dw * dh));
        float bitRate1 = bitrate * bitX;
        float videoBitRate =  1200f * bitX;
        int videoBitRate1 = (int) bitRate1;
        if (videoBitRate1 > 3000) {
            videoBitRate1 = 3000;
        }

        Log.d(tag, String.format("码率计算: size = %d x %d bitX = %f bitRate1 = %f bitRate = %d k",
                videoInfo.width, videoInfo.height, bitX, videoBitRate, videoBitRate1));

        return videoBitRate1;
    }

    /**
     * 执行ffmpeg命令行
     *
     * @param cmdLine 命令行, 不含开头的 ffmpeg。
     * @return 执行命令的结果，任务成功则r=0，用户取消则r=255，否则为其他值
     */
    public static int execute(String cmdLine) {
        return executeCommand(cmdLine, " ");
    }

    /**
     * 执行ffmpeg命令行
     *
     * @param cmdLine 命令行, 不含开头的 ffmpeg。
     * @param delim   命令行参数的分隔符。
     * @return 执行命令的结果，任务成功则r=0，用户取消则r=255，否则为其他值
     */
    public static int executeCommand(String cmdLine, String delim) {
        // Return code 0 means success, 255 means the user cancelled, and any other value is a
        // failure. The code is passed back unchanged.
        int r = FFmpeg.execute(cmdLine, delim);
        if (r == 0) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
        } else if (r == 255) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
        } else {
            Log.e("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", r));
        }
        return r;
    }

    public static int executeArgs(String[] args) {
        // The array is handed over as is, with no splitting, so an argument that contains spaces,
        // such as a file path, stays whole.
        int r = FFmpeg.execute(args);
        if (r == 0) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.");
        } else if (r == 255) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.");
        } else {
            Log.e("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", r));
        }
        return r;
    }
}
