/*
 * Builds ffmpeg command lines that trim, remux, mix, re-tag and extract from audio and video
 * files, and runs them through FFmpegUtil. Most methods return ffmpeg's 0 or 255 on success and an
 * ErrorCodes value otherwise. Most commands are written as pipe-separated format strings and split
 * on '|' into an argument array, so file paths containing spaces stay single arguments. JSON
 * comments are merged with the comment already stored in the source file through CommentCodec.
 * They are then spliced into the split array by withMetadata, so their text is never split.
 * VideoInfoReader supplies the durations and stream flags that choose between command variants,
 * and intermediate files go under CACHE_DIR, which the Context constructor creates.
 */
package com.syralia.ffmpeg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import com.syralia.ffmpeg.util.FFmpegUtil;
import com.syralia.ffmpeg.util.FileUtil;
import com.syralia.ffmpeg.util.VideoInfoReader;

/**
 * Audio and video editor built on ffmpeg commands
 */
public class FfmpegEditor {
    private final String TAG = FfmpegEditor.class.getSimpleName();

    /**
     * Subdirectory handed to FileUtil for the fixed-name intermediate files refAudio.mka,
     * refAudioProcess.aac and fileLists.txt, which later calls overwrite.
     */
    private static final String CACHE_DIR = "/ffmpeg/cache/";
    /**
     * Written as the ver field of every JSON comment built by buildVideoComment and
     * buildAudioComment.
     */
    private static final String VERSION   = "ltffmpeg-v1.3";

    /**
     * Stays null when the no-argument constructor is used; the methods that create cache files or
     * a VideoCutTask pass it on.
     */
    private Context context;

    /**
     * Chooses one of three commands by comparing the input's whole-second duration with maxTime in
     * seconds, while startTime is in milliseconds: a 90 s input with maxTime 60 and startTime 5000
     * goes to cutAudio from second 5 for 60 s, a 40 s input with startTime 5000 is converted from
     * second 5 to its end, and a 40 s input at 0 is converted whole.
     */
    private int extractAudio(File inputFile, int startTime, File outputFile, int maxTime) {
        // Two integer divisions by 1000 truncate, so 75,800,000 becomes 75; an input exactly
        // maxTime long takes one of the non-cutting branches.
        int inputDuration = (int) (VideoInfoReader.getInstance().readVideoInfoFromFile(inputFile).duration / 1000 / 1000);
        int ret = 0;

        if (inputDuration > maxTime) {
            ret = cutAudio(inputFile, startTime / 1000, maxTime, outputFile);
        } else if (startTime > 0) {
            ret = convertAudioFileFrom(inputFile, startTime, outputFile);
        } else {
            ret = convertAudioFile(inputFile, outputFile);
        }

        return ret;
    }

    /**
     * Start time 0, so only the duration check decides between cutting and whole-file conversion.
     */
    private int extractAudioTo(File inputFile, File outputFile, int maxTime) {
        return extractAudio(inputFile, 0, outputFile, maxTime);
    }

    /**
     * Returned pipe-joined so it drops into the pipe-delimited command formats and splits into six
     * arguments: 44100 Hz sample rate, 2 channels and a 64k audio bitrate.
     */
    private String getAudioOptions() {
        StringBuilder builder = new StringBuilder();

        builder.append("-ar");
        builder.append("|");
        builder.append("44100");
        builder.append("|");
        builder.append("-ac");
        builder.append("|");
        builder.append("2");
        builder.append("|");
        builder.append("-ab");
        builder.append("|");
        builder.append("64k");

        return builder.toString();
    }

    /**
     * Turns a percentage into an ffmpeg volume factor: 50 gives 0.5 and 100 gives 1.0, and nothing
     * limits the input, so 200 gives 2.0.
     */
    private float toVolumeRatio(int volume) {
        return (float) volume * 1.0f / 100.0f;
    }

    private int convertAudioFile(File inputFile, File outputFile){
        int ret = 0;

        // aac_adtstoasc converts ADTS-framed AAC into the form that MP4-family containers require.
        String commandFormat = "-y|-i|%s|%s|-bsf:a|aac_adtstoasc|%s";

        StringBuilder builder = new StringBuilder();

        builder.append(String.format(Locale.CHINA, commandFormat,
                inputFile.getAbsolutePath(),
                getAudioOptions(),
                outputFile.getAbsolutePath()));

        String cmd = builder.toString();

        Log.d(TAG, "cmd: " + cmd);

        // Paths must not contain '|', because this split would cut them into separate arguments.
        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        // Exit codes 0 and 255 both count as success and are returned unchanged, so callers can
        // receive 255; any other code becomes ErrorCodes entry 620.
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(620);
        }

        Log.d(TAG, "convertAudioFile: done " + ret);

        return ret;
    }

    /**
     * startTime arrives in milliseconds and is truncated to whole seconds for -ss, so 2500 becomes
     * 2. Because -ss sits before -i it seeks the input, and everything after that point is
     * converted.
     */
    private int convertAudioFileFrom(File inputFile, int startTime, File outputFile) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        String commandFormat = "-y|-ss|%d|-i|%s|%s|-bsf:a|aac_adtstoasc|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                startTime / 1000,
                inputFile.getAbsolutePath(),
                getAudioOptions(),
                outputFile.getAbsolutePath()));

        String cmd = builder.toString();
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(620);
        }

        Log.d(TAG, "convertAudioFile: done " + ret);

        return ret;
    }

    /**
     * 逐个重新封装文件(直接复制音视频流)
     */
    private int remuxFiles(File[] inputFiles, File[] outputFiles) {
        // Pairs files by index, so outputFiles needs at least as many entries as inputFiles. The
        // first failing file stops the loop with code 600, and outputs already written stay on
        // disk.
        for (int i = 0; i < inputFiles.length; ++i) {
            // Uses the space-separated execute form and copies both streams without re-encoding.
            String command = String.format(Locale.CHINA, "-y -i %s -vcodec copy -acodec copy %s", inputFiles[i].getAbsolutePath(), outputFiles[i].getAbsolutePath());
            int res = FFmpegUtil.execute(command);

            if (res == 0 || res == 255) {
                // ok
            } else {
                return ErrorCodes.get(600);
            }
        }

        // Returns 0 even when a step exited with 255.
        return 0;
    }

    /**
     * Produces a key=value string for -metadata: comment= followed by JSON holding the version and
     * the merger id and name, inserted as given through %s.
     */
    private String buildVideoComment(String mergerUserId, String mergerUserName) {
        String videoMetadata = "comment={\"ver\":\"%s\",\"videoMergerUserId\":\"%s\",\"videoMergerUserName\":\"%s\"}";

        return String.format(Locale.CHINA, videoMetadata, VERSION, mergerUserId, mergerUserName);
    }

    /**
     * Same form as buildVideoComment, but the JSON holds the audio tag and the author id and name.
     */
    private String buildAudioComment(String audioTag, String authorId, String authorName) {
        String videoMetadata = "comment={\"ver\":\"%s\",\"audioTag\":\"%s\",\"audioAuthorId\":\"%s\",\"audioAuthorName\":\"%s\"}";

        return String.format(Locale.CHINA, videoMetadata, VERSION, audioTag, authorId, authorName);
    }

    /**
     * Replaces, in place, the value that follows the first "-metadata" flag and returns the same
     * array. The i + 1 bound skips a flag that sits last, and an array without the flag comes back
     * unchanged. Callers format an empty placeholder into that slot before splitting, and
     * String.split keeps it because it is not trailing, so a comment containing '|' or spaces
     * still ends up as one argument.
     */
    private static String[] withMetadata(String[] args, String metadata) {
        for (int i = 0; i + 1 < args.length; ++i) {
            if ("-metadata".equals(args[i])) {
                args[i + 1] = metadata;
                break;
            }
        }
        return args;
    }

    private String encodeComment(String videoComment, String sourceComment) {
        return CommentCodec.encode(videoComment, sourceComment);
    }

    /**
     * Parses the comment already in the given file with CommentCodec, so that encode receives both
     * the new comment and the file's current one.
     */
    private String buildMetadata(String comment, String videoFile) {
        CommentCodec codec = new CommentCodec();
        codec.parse(videoFile);

        return encodeComment(comment, codec.comment);
    }

    /**
     * 替换视频的音轨
     *
     * @param videoFile 输入视频文件
     * @param inputRefAudioFile 输入替换的音轨文件
     * @param refStartTime 音轨的开始切割点(ms)
     * @param refDuration 音轨的长度
     * @param outputFile 输出的视频文件
     * @param audioTag 音轨标签
     * @param authorId 音轨作者的用户ID
     * @param authorName 音轨作者的用户名称
     */
    public int replaceAudioWithReference(File videoFile, File inputRefAudioFile, int refStartTime, int refDuration, File outputFile,
                                         String audioTag, String authorId, String authorName) {
        Log.d(TAG, "-- refAudioTrackOnVideoFile: start");

        int ret = 0;

        VideoInfoReader.VideoInfo2 vi = VideoInfoReader.getInstance().readVideoInfoFromFile(inputRefAudioFile);
        // A reference file without an audio stream fails here with code 904, before any cache file
        // is written.
        if (!vi.hasAudio) {
            return ErrorCodes.get(904);
        }

        File refAudioFile = FileUtil.getCacheFile(context, CACHE_DIR, "refAudio.mka");

        // 禁用视频音轨
        ret = disableVideoTrack(inputRefAudioFile, refAudioFile);
        // Any negative result stops the chain; a 255 from ffmpeg is not negative, so the next step
        // still runs.
        if (ret < 0) {
            return ret;
        }

        // 裁剪音频
        File outputRefAudioFile = FileUtil.getCacheFile(context, CACHE_DIR, "refAudioProcess.aac");
        // Caps the reference audio at 60 s through extractAudio, with refStartTime in
        // milliseconds: a 90 s track with refStartTime 10000 becomes seconds 10 to 70, while a 50
        // s track is converted from second 10 to its end.
        ret = trimAudioFile(refAudioFile, refStartTime, outputRefAudioFile, 60);
        if (ret < 0) {
            return ret;
        }

        // 替换视频上的音频
        ret = replaceAudioOnVideo(videoFile, outputRefAudioFile, outputFile, audioTag, authorId, authorName, false);

        Log.d(TAG, "-- refAudioTrackOnVideoFile: done " + ret);

        return ret;
    }

    /**
     * 替换视频的音轨
     *
     * @param videoFile 输入视频文件
     * @param inputRefAudioFile 输入替换的音轨文件
     * @param outputFile 输出的视频文件
     * @param audioTag 音轨标签
     * @param authorId 音轨作者的用户ID
     * @param authorName 音轨作者的用户名称
     */
    public int replaceAudioWithReferenceDefault(File videoFile, File inputRefAudioFile, File outputFile,
                                                String audioTag, String authorId, String authorName) {
        // Start and duration are both 0, so the reference audio is taken from its beginning and
        // capped at 60 s by the trim step.
        return replaceAudioWithReference(videoFile, inputRefAudioFile, 0, 0, outputFile, audioTag, authorId, authorName);
    }


    public int remuxVideoOnCopy(String inputFile, String outputFile) {
        StringBuilder builder = new StringBuilder();

        // Copies every stream while setting the output rate to 30000/1001 and the video track
        // timescale to 30k; both paths are used exactly as passed.
        String commandFormat = "-y|-i|%s|-r|30000/1001|-video_track_timescale|30k|-c|copy|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                inputFile,
                outputFile));

        String cmd = builder.toString();
        Log.d(TAG, "cmd: " + cmd);

        int ret = 0;
        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(663);
        }

        Log.d(TAG, "remuxerVideoOnCopy: done " + ret);

        return ret;
    }

    /**
     * 添加comment到视频
     *
     * @param inputFile
     * @param comment
     * @param outputFile
     */
    public int addCommentToVideo(String inputFile, String comment, String outputFile) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        // The empty %s is the slot that withMetadata later fills with comment=..., so the comment
        // text is never split. Only video is stream-copied, so other streams get ffmpeg's default
        // encoder for the output container.
        String commandFormat = "-y|-i|%s|-c:v|copy|-metadata|%s|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                inputFile,
                "",
                outputFile));

        // The caller's text replaces the comment tag as is, without being merged with the file's
        // existing comment, unlike addVideoMetadata.
        String[] args = withMetadata(builder.toString().split("\\|"), "comment=" + comment);
        String cmd = TextUtils.join("|", args);
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(663);
        }

        Log.d(TAG, "remuxerVideoOnCopy: done " + ret);

        return ret;
    }


    /**
     * 旋转视频
     *
     * @param inputFile
     * @param degree
     * @param outputFile
     */
    public int rotateVideoFile(String inputFile, int degree, String outputFile) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        // Writes a rotate tag into the video stream's metadata with all streams copied, so no
        // frames are re-encoded; degree is formatted as an integer, for example rotate=90.
        String commandFormat = "-y|-i|%s|-metadata:s:v|rotate=%d|-c|copy|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                inputFile,
                degree,
                outputFile));

        String cmd = builder.toString();
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(664);
        }

        Log.d(TAG, "rotateVideoFile: done " + ret);

        return ret;
    }

    /**
     * 添加信息到Video文件里面的Metadata
     *
     * @param videoFile
     */
    public int addVideoMetadata(String videoFile, String mergerUserId, String mergerUserName, String outputFile) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        // Merges the merger info with the comment the source file already holds, then splices the
        // result in after -metadata; failures map to 667.
        String metadataInfo = buildVideoComment(mergerUserId, mergerUserName);
        metadataInfo = buildMetadata(metadataInfo, videoFile);

        String commandFormat = "-y|-i|%s|-c|copy|-metadata|%s|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                videoFile,
                "",
                outputFile));

        String[] args = withMetadata(builder.toString().split("\\|"), metadataInfo);
        String cmd = TextUtils.join("|", args);
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(667);
        }

        Log.d(TAG, "addMetadataInfo: done " + ret);

        return ret;
    }

    /**
     * 添加信息到Audio文件里面的Metadata
     *
     * @param audioFile
     */
    public int addAudioMetadata(String audioFile, String audioTag, String authorId, String authorName, String outputFile) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        // Same flow as addVideoMetadata but with the audio tag fields; failures map to 666.
        String metadataInfo = buildAudioComment(audioTag, authorId, authorName);
        metadataInfo = buildMetadata(metadataInfo, audioFile);

        String commandFormat = "-y|-i|%s|-c|copy|-metadata|%s|%s";
        builder.append(String.format(Locale.CHINA, commandFormat,
                audioFile,
                "",
                outputFile));

        String[] args = withMetadata(builder.toString().split("\\|"), metadataInfo);
        String cmd = TextUtils.join("|", args);
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(666);
        }

        Log.d(TAG, "addMetadataInfo: done " + ret);

        return ret;
    }


    /**
     * 摄取音频片段
     *
     * @param inputAudioFile 输入音频文件
     * @param outputAudioFile 输出音频文件
     * @param expectedTime 音频的长度(秒)
     */
    public int extractAudioSegment(File inputAudioFile, File outputAudioFile, int expectedTime) {
        // Extracts from the start and cuts to expectedTime seconds only when the input runs
        // longer.
        return extractAudioTo(inputAudioFile, outputAudioFile, expectedTime);
    }

    /**
     * 混合音轨
     *
     * @param videoFile 视频文件
     * @param videoVolume 视频文件的音量(0-100)
     * @param mixedAudioFile 混合的音频文件
     * @param audioVolume 混合音频文件的音量(0-100)
     * @param outputFile 输出的视频文件
     * @param audioTag 音轨标签
     * @param authorId 音轨作者的用户ID
     * @param authorName 音轨作者的用户名称
     */
    public int mixAudioOnVideo(File videoFile, int videoVolume, File mixedAudioFile, int audioVolume, File outputFile,
                               String audioTag, String authorId, String authorName) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();

        String metadataInfo = buildAudioComment(audioTag, authorId, authorName);
        // The audio comment is merged with the video's existing comment before either command is
        // built.
        metadataInfo = buildMetadata(metadataInfo, videoFile.getAbsolutePath());

        String commandFormat;

        // Whether the video already has audio decides between laying the new track in alone and
        // mixing it with the old one.
        VideoInfoReader.VideoInfo2 vi = VideoInfoReader.getInstance().readVideoInfoFromFile(videoFile);

        float videoFileVolume = toVolumeRatio(videoVolume);
        float mixedFileVolume = toVolumeRatio(audioVolume);

        // 如果视频没有声音,那么完全使用传入的file
        if (!vi.hasAudio) {

            // ffmpeg -i test_1.mp4 -ss 0 -t 15 -i test_2.aac -filter_complex "[1:a]volume=2[out2]" -map 0:v -map "[out2]" -c:v copy test2_6.mp4
            commandFormat = "-y|-i|%s|-ss|0|-t|%d|-i|%s|-filter_complex|[1:a]volume=%f[out2]|-map|0:v|-map|[out2]|-c:v|copy|%s|-metadata|%s|%s";
            // With no original audio, only mixedFileVolume is applied, and the mixed input is
            // limited to the video's length rounded to whole seconds, so a videoDuration of
            // 15,600,000 gives -t 16.
            builder.append(String.format(Locale.CHINA, commandFormat,
                    videoFile.getAbsolutePath(),
                    (int)Math.round(vi.videoDuration / 1000000.0),
                    mixedAudioFile.getAbsolutePath(),
                    mixedFileVolume,
                    getAudioOptions(),
                    "",
                    outputFile.getAbsolutePath()));

        } else {
            // 如果有声音,那么混合声音

            // ffmpeg -i test_1.mp4 -i test_2.aac -filter_complex "[0:a]volume=0.5[out1];[1:a]volume=2[out2];[out1][out2]amix=duration=first" -c:v copy test2_4.mp4
            commandFormat = "-y|-i|%s|-i|%s|-filter_complex|[0:a]volume=%f[out1];[1:a]volume=%f[out2];[out1][out2]amix=duration=first|-c:v|copy|%s|-metadata|%s|%s";
            // Both audio inputs pass through volume filters and then amix with duration=first, so
            // the output audio lasts as long as the video's own track. %f under Locale.CHINA
            // always prints a dot decimal, for example 0.500000.
            builder.append(String.format(Locale.CHINA, commandFormat,
                    videoFile.getAbsolutePath(),
                    mixedAudioFile.getAbsolutePath(),
                    videoFileVolume,
                    mixedFileVolume,
                    getAudioOptions(),
                    "",
                    outputFile.getAbsolutePath()));
        }

        // The filter graph contains no '|', so splitting before the metadata goes in leaves it as
        // a single argument.
        String[] args = withMetadata(builder.toString().split("\\|"), metadataInfo);
        String cmd = TextUtils.join("|", args);
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(640);
        }

        Log.d(TAG, "audioMixOnVideoFile: done " + ret);

        return ret;
    }

    /**
     * 裁剪音频
     *
     * @param inputAudioFile 输入音频文件
     * @param startTime 切割点(ms)
     * @param outputAudioFile 输出音频文件
     * @param expectedTime 音频的长度(秒)
     */
    public int trimAudioFile(File inputAudioFile, int startTime, File outputAudioFile, int expectedTime) {
        // Delegates to extractAudio, which applies expectedTime as a cut length only when the
        // input is longer; a shorter input is converted from startTime to its end.
        return extractAudio(inputAudioFile, startTime, outputAudioFile, expectedTime);
    }

    /**
     * 提取音频轨
     *
     * @param inputAudioFile 输入音频文件
     * @param outputAudioFile 输出音频文件
     * @param extractMaxTime 最大提取长度(秒)
     */
    public int extractAudioTrack(File inputAudioFile, File outputAudioFile, int extractMaxTime) {
        // Same path as extractAudioSegment: it starts at 0 and cuts only when the input is longer
        // than extractMaxTime seconds.
        return extractAudioTo(inputAudioFile, outputAudioFile, extractMaxTime);
    }

    /**
     * 替换视频的音轨
     *
     * @param videoFile 输入视频文件
     * @param rawAudioFile 输入替换的音轨文件
     * @param outputFile 输出的视频文件
     * @param audioTag 音轨标签
     * @param authorId 音轨作者的用户ID
     * @param authorName 音轨作者的用户名称
     * @param copyDirect 直接替换
     */
    public int replaceAudioOnVideo(File videoFile,File rawAudioFile, File outputFile,
                                    String audioTag, String authorId, String authorName, boolean copyDirect) {
        int ret = 0;

        StringBuilder builder = new StringBuilder();
        File tmpAudioFile = rawAudioFile;
        String commandFormat;

        String metadataInfo = buildAudioComment(audioTag, authorId, authorName);
        metadataInfo = buildMetadata(metadataInfo, videoFile.getAbsolutePath());

        VideoInfoReader.VideoInfo2 vi = VideoInfoReader.getInstance().readVideoInfoFromFile(videoFile);

        // copyDirect maps video from the first input and audio from the second without any length
        // check. This command has no -metadata flag, so withMetadata leaves its arguments as they
        // are.
        if (copyDirect) {
            // 直接替换
            // ffmpeg -i test_1.mp4 -i test_2.aac -map 0:v -map 1:a  -c:v copy test_3.mp4
            commandFormat = "-y|-i|%s|-i|%s|-map|0:v|-map|1:a|-c:v|copy|%s";

            builder.append(String.format(Locale.CHINA, commandFormat,
                    videoFile.getAbsolutePath(),
                    tmpAudioFile.getAbsolutePath(),
                    outputFile.getAbsolutePath()));
        } else {
            // Both durations are truncated to whole seconds before they are compared.
            long npaDuration = VideoInfoReader.getInstance().readVideoInfoFromFile(rawAudioFile).audioDuration / 1000 / 1000;
            long pvvDuration = vi.videoDuration / 1000 / 1000;

            // The audio is cut only when it exceeds the video by more than one whole second: 62 s
            // of audio on a 60 s video is cut to 60 s, but 61 s of audio is kept whole.
            if (npaDuration - pvvDuration > 1) {
                // 裁剪音频到一致
                Log.d(TAG, "audioReplaceOnVideoFile: cut audio");

                // Here -ss and -t apply to the audio input, and only video is stream-copied, so
                // the audio is encoded with ffmpeg's default for the output.
                commandFormat = "-y|-i|%s|-ss|0|-t|%d|-i|%s|-map|0:v|-map|1:a|-c:v|copy|-metadata|%s|%s";

                builder.append(String.format(Locale.CHINA, commandFormat,
                        videoFile.getAbsolutePath(),
                        (int)Math.round(vi.videoDuration / 1000000.0),
                        tmpAudioFile.getAbsolutePath(),
                        "",
                        outputFile.getAbsolutePath()));
            } else {
                // 直接替换
                commandFormat = "-y|-i|%s|-i|%s|-map|0:v|-map|1:a|-c|copy|-metadata|%s|%s";

                // Both streams are copied without re-encoding.
                builder.append(String.format(Locale.CHINA, commandFormat,
                        videoFile.getAbsolutePath(),
                        tmpAudioFile.getAbsolutePath(),
                        "",
                        outputFile.getAbsolutePath()));
            }
        }

        String[] args = withMetadata(builder.toString().split("\\|"), metadataInfo);
        String cmd = TextUtils.join("|", args);
        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(650);
        }

        Log.d(TAG, "audioReplaceOnVideoFile: done " + ret);

        return ret;

    }

    /**
     * Execute an FFmpeg command line
     *
     * @param operation command arguments
     * @return 0 on success, -1 on failure
     */
    public int probeFile(String operation) {
        // Runs any space-separated command string and reduces the exit code to 0 (for 0 or 255) or
        // -1 instead of an ErrorCodes value.
        int res = FFmpegUtil.execute(operation);
        if (res == 0 || res == 255) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Writes a concat-demuxer list with one file '<absolute path>' line per input, joined by CRLF
     * with no separator after the last, then stream-copies the inputs into outputFile; -safe 0
     * lets that list hold absolute paths.
     */
    public int concatVideoFiles(File[] inputFiles, File outputFile) {
        String commandFormat = "file '%s'";

        StringBuilder fileList = new StringBuilder();

        for (int i = 0; i < inputFiles.length; ++i) {
            fileList.append(String.format(Locale.CHINA, commandFormat, inputFiles[i].getAbsolutePath()));

            if (i + 1 < inputFiles.length) {
                fileList.append("\r\n");
            }
        }

        // Always the same fileLists.txt in the cache directory, so each call overwrites the
        // previous list.
        File fileLists = FileUtil.getCacheFile(context, CACHE_DIR, "fileLists.txt");
        try {
            FileWriter fileWriter = new FileWriter(fileLists.getAbsolutePath());
            fileWriter.write(fileList.toString().toCharArray());
            fileWriter.close();
        }catch (Exception e ) {
            e.printStackTrace();
            // A failed write returns 602 before ffmpeg runs; a failed concat returns 601.
            return ErrorCodes.get(602);
        }

        commandFormat = "-y -f concat -safe 0 -i %s -c copy %s";
        String cmd = String.format(Locale.CHINA, commandFormat, fileLists.getAbsolutePath(), outputFile.getAbsolutePath());
        Log.d(TAG, "cmd_concat: " + cmd);

        int res = FFmpegUtil.execute(cmd);
        if (res == 0 || res == 255) {
            return res;
        }

        return ErrorCodes.get(601);
    }

    /**
     * startTime and maxTime are whole seconds, and a maxTime of 0 or less leaves out -t so the
     * audio runs to the end. For example, startTime 5 with maxTime 60 builds -y -ss 5 -t 60
     * -accurate_seek -i <in> ... <out>, with the seek placed before -i.
     */
    public int cutAudio(File inputFile, int startTime, int maxTime, File outputFile) {
        int ret = 0;

        String commandFormat = "-ss|%d";
        String cmd = String.format(Locale.CHINA, commandFormat, startTime);

        if (maxTime > 0) {
            commandFormat = "%s|-t|%d";
            cmd = String.format(Locale.CHINA, commandFormat, cmd, maxTime);
        }

        commandFormat = "-y|%s|-accurate_seek|-i|%s|-avoid_negative_ts|1|%s|-bsf:a|aac_adtstoasc|%s";

        cmd = String.format(Locale.CHINA, commandFormat, cmd, inputFile.getAbsolutePath(), getAudioOptions(), outputFile.getAbsolutePath());

        Log.d(TAG, "cmd_ss: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(630);
        }
        Log.d(TAG, "cutAudio: done " + ret);

        return ret;
    }

    /**
     * 裁剪视频
     *
     * @param inputFile
     * @param startSeconds
     * @param endSeconds
     * @param outputFile
     */
    @SuppressLint("DefaultLocale")
    public int cutVideoSeconds(File inputFile, int startSeconds, int endSeconds, File outputFile) {
        // Converts seconds to milliseconds for cutVideo; values above 2,147,483 seconds overflow
        // int.
        int startTime = startSeconds * 1000;
        int endTime = endSeconds * 1000;

        return cutVideo(inputFile, startTime, endTime, outputFile);
    }

    /**
     * 裁剪视频
     *
     * @param inputFile
     * @param startTime
     * @param endTime
     * @param outputFile
     */
    public int cutVideo(File inputFile, int startTime, int endTime, File outputFile) {
        // startTime and endTime are milliseconds, truncated to whole seconds for -ss and -t: 1500
        // and 4700 give -ss 1 -t 3.
        int ret = 0;

        int start = startTime;
        int end = endTime;
        CommentCodec codec = new CommentCodec();
        // When the input carries an audio-author comment, it is rebuilt and re-encoded so the cut
        // file keeps it; when the input has none, no -metadata flag is added.
        codec.readFrom(inputFile);

        String newComment = null;
        if (codec.audioAuthorName != null) {
            newComment = buildAudioComment(codec.audioTag, codec.audioAuthorId, codec.audioAuthorName);
            newComment = encodeComment(newComment, codec.comment);
        }

        // With stream copy the cut can only start on a keyframe, so the output may run longer than
        // requested; the duration check below deals with that.
        String commandFormat = "-y|-ss|%d|-t|%d|-i|%s|-c|copy|-avoid_negative_ts|1|%s";

        String cmd;

        if (newComment != null) {
            commandFormat = "-y|-ss|%d|-t|%d|-i|%s|-c|copy|-avoid_negative_ts|1|-metadata|%s|%s";
            cmd = String.format(Locale.CHINA, commandFormat, start / 1000, (end - start) / 1000, inputFile.getAbsolutePath(), "", outputFile.getAbsolutePath());
        } else {
            cmd = String.format(Locale.CHINA, commandFormat, start / 1000, (end - start) / 1000, inputFile.getAbsolutePath(), outputFile.getAbsolutePath());
        }

        String[] args = cmd.split("\\|");
        if (newComment != null) {
            args = withMetadata(args, newComment);
            cmd = TextUtils.join("|", args);
        }

        Log.d(TAG, "cmd_ss: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(620);
        }

        // Only exit code 0 triggers the length check; a 255 result is returned without it.
        if (ret == 0) {
            // 检查裁剪后的精度, 保持在1秒以内
            float cutDuration = VideoInfoReader.getInstance().readVideoInfoFromFile(outputFile).videoDuration / 1000.0f;
            int needDuration = endTime - startTime;

            if (cutDuration - needDuration > 1000) {
                // 使用精准切割
                Log.e(TAG, String.format(Locale.CHINA, "cutVideo: 精准裁剪 %s videoTime = %f needTime = %d", inputFile.getName(), cutDuration, needDuration));
                MediaTask task = new VideoCutTask(context, inputFile.getAbsolutePath(), outputFile.getAbsolutePath());
                task.setRange(startTime, endTime);
                return TaskScheduler.getInstance().submit(task);

            }
        }

        Log.d(TAG, "cutVideo: done " + ret);

        return ret;
    }

    /**
     * 禁用视频的声音
     *
     * @param inputFile
     * @param outputFile
     */
    public int disableAudioTrack(File inputFile, File outputFile) {
        int ret = 0;

        // ffmpeg -i test.mp4 -c:v copy -an new_test.mp4
        String commandFormat = "-y|-i|%s|-an|-c:v|copy|%s";

        // -an drops all audio while the video stream is copied; failures map to 660.
        String cmd = String.format(Locale.CHINA, commandFormat, inputFile.getAbsolutePath(), outputFile.getAbsolutePath());

        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(660);
        }

        Log.d(TAG, "disableAudioTrack: done " + ret);

        return ret;
    }

    /**
     * 禁用视频轨, 只保留音频
     *
     * @param origin 原始文件
     * @param target 输出的音频文件
     */
    public int disableVideoTrack(File origin, File target) {
        int ret = 0;

        // ffmpeg -i test.mp4 -vn test.aac
        String commandFormat = "-y|-i|%s|-vn|-c:a|copy|%s";

        // -vn drops video and copies the audio stream without re-encoding, so the target's
        // container must accept the source audio codec; failures map to 661.
        String cmd = String.format(Locale.CHINA, commandFormat, origin.getAbsolutePath(), target.getAbsolutePath());

        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(661);
        }

        Log.d(TAG, "disableVideoTrack: done " + ret);

        return ret;
    }

    public int extractKeyFrames(File inputFile, int outWidth, int outHeight, String outTempFilePrefix) {
        int ret = 0;

        Log.i(TAG, String.format(Locale.CHINA, "extractKeyFrame: VideoInfoReadUtil %s outSize=%dx%d",
                inputFile.getAbsolutePath(),
                outWidth,
                outHeight));

        VideoInfoReader.VideoInfo2 vi = VideoInfoReader.getInstance().readVideoInfo(inputFile.getAbsolutePath());

        float frameRate = vi.fps;
        if (frameRate > 60) {
            frameRate = 60;
        }

        int inputWidth = vi.width;
        int inputHeight = vi.height;

        // For landscape input, the requested height becomes the target width, and the height is
        // then recomputed from the source ratio with integer math. A 1920x1080 input with 360x640
        // requested gives 640x360, while a 1080x1920 input with the same request keeps width 360
        // and gets height 640. An inputWidth of 0 throws ArithmeticException.
        if (inputWidth > inputHeight) {
            outWidth = outHeight;
        }

        // 按原始宽高比计算输出高度
        outHeight = inputHeight * outWidth / inputWidth;

        Log.i(TAG, String.format(Locale.CHINA, "extractKeyFrame: alignFps = %d srcSize = %dx%d alignSize = %dx%d", (int)frameRate, vi.width, vi.height, outWidth, outHeight));

        // select=eq(pict_type\,I) keeps only intra frames, with the comma escaped for the filter
        // parser, and -vsync 2 stops frames being duplicated. %%02d becomes %02d, so images are
        // named prefix + key-01.jpg, key-02.jpg and so on. The prefix is joined directly, so a
        // directory prefix needs its trailing separator.
        String commandFormat = "-y|-i|%s|-vf|select=eq(pict_type\\,I)|-vsync|2|-s|%dx%d|%skey-%%02d.jpg";

        String cmd = String.format(Locale.CHINA, commandFormat, inputFile.getAbsolutePath(), outWidth, outHeight, outTempFilePrefix);

        Log.d(TAG, "cmd_select: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(610);
        }
        Log.d(TAG, "extractKeyFrame: done " + ret);

        return ret;
    }

    /**
     * 修改音频的播放速度
     *
     * @param inputFile
     * @param rate 播放速度倍数
     * @param outputFile 输出文件
     */
    public int modifyAudioSpeed(String inputFile, float rate, String outputFile) {
        int ret = 0;

        // rate is formatted with %f, so 1.5 gives atempo=1.500000; failures map to 665.
        String commandFormat = "-y|-i|%s|-af|atempo=%f|%s";

        String cmd = String.format(Locale.CHINA, commandFormat, inputFile, rate, outputFile);

        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(cmd.split("\\|"));
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(665);
        }

        Log.d(TAG, "modifyAudioFileSpeed: done " + ret);

        return ret;
    }

    /**
     * 调整视频的音量
     *
     * @param inputFile
     * @param volume 音量(0-100之间)
     * @param outputFile 输出的视频文件
     * @param audioName 音轨标签
     * @param audioAuthorId 音频作者ID
     * @param audioAuthorName 音频作者名称
     */
    public int modifyVideoVolume(File inputFile, int volume, File outputFile,
                                 String audioName, String audioAuthorId, String audioAuthorName) {
        int ret = 0;

        // The comment is merged with the input's existing one, and the volume filter changes only
        // the audio while the video is copied, so volume 80 gives volume=0.800000; failures map to
        // 662.
        String metadataInfo = buildAudioComment(audioName, audioAuthorId, audioAuthorName);

        metadataInfo = buildMetadata(metadataInfo, inputFile.getAbsolutePath());

        float factor = toVolumeRatio(volume);

        // ffmpeg -i 1.mp4 -c:v copy -filter_complex "volume=0.5" 17.mp4
        String commandFormat = "-y|-i|%s|-c:v|copy|-filter_complex|volume=%f|-metadata|%s|%s";

        String[] args = withMetadata(String.format(Locale.CHINA, commandFormat, inputFile.getAbsolutePath(), factor, "", outputFile.getAbsolutePath()).split("\\|"), metadataInfo);
        String cmd = TextUtils.join("|", args);

        Log.d(TAG, "cmd: " + cmd);

        int res = FFmpegUtil.executeArgs(args);
        if (res == 0 || res == 255) {
            ret = res;
        } else {
            ret = ErrorCodes.get(662);
        }

        Log.d(TAG, "modifyVideoVolume: done " + ret);

        return ret;
    }

    /**
     * 创建音频编辑器
     */
    public FfmpegEditor() { }

    /**
     * Makes sure the cache subdirectory exists before any method writes intermediate files there.
     */
    public FfmpegEditor(Context context) {
        this.context = context;
        FileUtil.ensureCacheDir(context, CACHE_DIR);
    }
}
