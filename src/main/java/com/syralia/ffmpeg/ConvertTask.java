package com.syralia.ffmpeg;

import com.syralia.ffmpeg.util.FFmpegUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-encodes a video to H.264/AAC mp4, optionally at a given size and with the device's hardware
 * encoder.
 */
public class ConvertTask extends MediaTask {

    private int width;
    private int height;
    private boolean hardwareEncode;

    public ConvertTask(String inputPath, String outputPath) {
        super(inputPath, outputPath);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHardwareEncode(boolean hardwareEncode) {
        this.hardwareEncode = hardwareEncode;
    }

    @Override
    protected int process() {
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-i");
        args.add(inputPath);
        if (width > 0 && height > 0) {
            args.add("-s");
            args.add(width + "x" + height);
        }
        args.add("-c:v");
        args.add(hardwareEncode ? "h264_mediacodec" : "libx264");
        args.add("-c:a");
        args.add("aac");
        args.add(outputPath);
        int res = FFmpegUtil.executeArgs(args.toArray(new String[0]));
        return res == 0 ? 0 : ErrorCodes.get(610);
    }
}
