package com.syralia.ffmpeg;

import android.content.Context;

import com.syralia.ffmpeg.paster.BasePaster;
import com.syralia.ffmpeg.paster.LTGifPaster;
import com.syralia.ffmpeg.paster.SvgaPaster;
import com.syralia.ffmpeg.util.FFmpegUtil;
import com.syralia.ffmpeg.util.VideoInfoReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts a video to a range (frame-exact, by re-encoding) and burns in the pasters of an
 * LTPasterManager: each paster is first rendered to its place in the frame, then laid over the
 * video for its time window.
 */
public class VideoCutTask extends MediaTask {

    private final Context context;
    private LTPasterManager pasterManager;
    private SvgaPaster svgaPaster;

    public VideoCutTask(Context context, String inputPath, String outputPath) {
        super(inputPath, outputPath);
        this.context = context;
    }

    public void setPasterManager(LTPasterManager pasterManager) {
        this.pasterManager = pasterManager;
    }

    public void setSvgaPaster(SvgaPaster svgaPaster) {
        this.svgaPaster = svgaPaster;
    }

    @Override
    protected int process() {
        if (svgaPaster != null) {
            // An SVGA animation has no ffmpeg decoder to lay it over the video.
            return ErrorCodes.get(803);
        }
        List<String> args = new ArrayList<>();
        args.add("-y");
        if (startTime > 0) {
            args.add("-ss");
            args.add(seconds(startTime));
        }
        if (endTime > startTime) {
            args.add("-t");
            args.add(seconds(endTime - startTime));
        }
        args.add("-i");
        args.add(inputPath);

        StringBuilder filter = new StringBuilder();
        String last = "0:v";
        if (pasterManager != null) {
            VideoInfoReader.VideoInfo2 videoInfo = VideoInfoReader.getInstance().readVideoInfo(inputPath);
            if (videoInfo == null) {
                return ErrorCodes.get(620);
            }
            File tmpDir = new File(context.getCacheDir(), "paster");
            tmpDir.mkdirs();
            List<BasePaster> pasters = new ArrayList<>(pasterManager.getPngPasters());
            pasters.addAll(pasterManager.getGifPasters());
            int input = 1;
            for (int i = 0; i < pasters.size(); i++) {
                BasePaster paster = pasters.get(i);
                String rendered = new File(tmpDir, i + "_" + paster.fileName).getAbsolutePath();
                int status = paster.convert(videoInfo, rendered);
                if (status < 0) {
                    return status;
                }
                if (paster.getOutputPath() == null) {
                    continue; // outside the frame
                }
                boolean gif = paster instanceof LTGifPaster;
                if (gif) {
                    args.add("-ignore_loop");
                    args.add("0");
                }
                args.add("-i");
                args.add(gif ? paster.sourcePath : paster.getOutputPath());
                String layer = input + ":v";
                if (gif) {
                    filter.append(String.format(Locale.US, "[%s]scale=%d:%d[s%d];", layer,
                            paster.getLayerWidth(), paster.getLayerHeight(), input));
                    layer = "s" + input;
                }
                filter.append(String.format(Locale.US,
                        "[%s][%s]overlay=%d:%d:shortest=%d:enable='between(t,%s,%s)'[v%d];",
                        last, layer, paster.getLayerX(), paster.getLayerY(), gif ? 1 : 0,
                        seconds((int) (paster.getStartTime() * 1000) - Math.max(startTime, 0)),
                        seconds((int) (paster.getEndTime() * 1000) - Math.max(startTime, 0)), input));
                last = "v" + input;
                input++;
            }
        }
        if (filter.length() > 0) {
            args.add("-filter_complex");
            args.add(filter.substring(0, filter.length() - 1));
            args.add("-map");
            args.add("[" + last + "]");
            args.add("-map");
            args.add("0:a?");
        }
        args.add("-c:v");
        args.add("libx264");
        args.add("-c:a");
        args.add("aac");
        args.add(outputPath);
        int res = FFmpegUtil.executeArgs(args.toArray(new String[0]));
        return res == 0 ? 0 : ErrorCodes.get(620);
    }

    private static String seconds(int millis) {
        return String.format(Locale.US, "%.3f", Math.max(millis, 0) / 1000f);
    }
}
