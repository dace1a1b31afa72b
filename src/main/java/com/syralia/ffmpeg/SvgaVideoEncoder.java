/*
 * Turns an SVGA animation into an MP4 through a native encoder task addressed by a handle. The
 * caller sets the file and render size, decodes it so the parsed entity and its size and frame
 * data are stored, sets custom bitmaps, then calls encodeMp4Out. That method swaps the bitmaps
 * into the entity's image map, configures and prepares the native task, and starts a thread that
 * draws every frame onto an offscreen canvas and pushes each with a timestamp. The view's own
 * animation callback can also push frames. onEncodeFinished ends the task either by cancel or by
 * end-of-stream, then clears the shared handle.
 */
package com.syralia.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.util.BitmapUtil;
import com.syralia.ffmpeg.util.FileUtil;
import com.opensource.svgaplayerext.SVGACallback;
import com.opensource.svgaplayerext.SVGAImageView;
import com.opensource.svgaplayerext.SVGAParser;
import com.opensource.svgaplayerext.SVGAVideoEntity;
import com.opensource.svgaplayerext.utils.SVGARect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SvgaVideoEncoder {
    private final String TAG = SvgaVideoEncoder.class.getSimpleName();
    public SVGAImageView svgaView;
    private EncodeListener encodeListener;
    private String svgaPath;
    private String mp4OutPath;
    List<Bitmap> customImages;
    private File waterMaskFile;
    private String waterMaskPath;
    /**
     * 0 means no live task; volatile because the render thread, the view callback and stop read it
     * from different threads, and it is cleared after join or a failed prepare.
     */
    private volatile long encodeHandle;
    private int frameCount;
    private int videoWidth;
    private int videoHeight;
    private int fps;
    private final static int ERROR_CODE_FAILED = -1;
    private final static int ERROR_CODE_INVALID = -2;
    private final static int CANCEL_CODE = 255;
    private final static String SVGA_AUDIO_CACHE_DIR = "/ffmpeg/svgaaudiocache/";
    private Context context;
    /**
     * Frame number last seen by onStep, reset to 0 before each encode so a frame reported twice is
     * pushed once.
     */
    private int lastStep = 0;
    volatile int cancelFlag = 0;
    private int renderWidth, renderHeight;

    public interface EncodeListener {
        void onFrame(Bitmap bitmap);

        void onProgress(double per);

        void onFinished(String mp4Out);

        void onVideoError(int error);
    }

    public interface DecodeCallback {
        void onComplete();

        void onError();
    }

    /**
     * Created on the first render at that call's video size and kept for later encodes.
     */
    private Bitmap frameBitmap;
    private Canvas frameCanvas;
    SVGAVideoEntity videoEntity;

    public SvgaVideoEncoder(Context context) {
        Log.d(TAG, "++ LTImageVideo: ");
        this.context = context;
        svgaView = new SVGAImageView(context);
        svgaView.setBackgroundColor(Color.TRANSPARENT);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                Log.d(TAG, "onPause: ");
            }

            @Override
            public void onFinished() {
                onEncodeFinished();
            }

            @Override
            public void onRepeat() {
                Log.d(TAG, "onRepeat: ");
                // Stopping on the first repeat keeps an animated run to one pass.
                svgaView.stopAnimation();
            }

            @Override
            public void onStep(int frame, double percentage) {
                Log.d(TAG, "onStep: " + frame + " percentage: " + percentage);
                // Nothing is pushed for a repeated frame, a missing drawing cache or a cleared
                // handle.
                if (lastStep == frame) {
                    return;
                }
                lastStep = frame;
                Bitmap bitmap = svgaView.getDrawingCache();
                if (bitmap == null) {
                    return;
                }
                if (encodeHandle == 0) {
                    return;
                }
                if (encodeListener != null) {
                    encodeListener.onProgress(percentage);
                }
                if (encodeHandle != 0) {
                    VideoConvertNative.ltSvgaMp4PushVideoFrame(encodeHandle, bitmap, frameTimeMs(frame));
                }
            }
        });
        svgaView.setDrawingCacheEnabled(true);
    }

    private void parseSvgaFile(String svgaPath, final DecodeCallback callback) {
        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                videoEntity = svgaVideoEntity;

                SVGARect videoSize = svgaVideoEntity.getVideoSize();
                Log.d(TAG, String.format("onComplete: %fx%f frames = %d fps = %d"
                        , videoSize.getWidth(), videoSize.getHeight()
                        , svgaVideoEntity.getFrames()
                        , svgaVideoEntity.getFPS()));

                fps = svgaVideoEntity.getFPS();
                frameCount = svgaVideoEntity.getFrames();
                videoWidth = (int) videoSize.getWidth();
                videoHeight = (int) videoSize.getHeight();

                ViewGroup.LayoutParams layoutParams = svgaView.getLayoutParams();
                // A render size of 0 from setSvgaUrl falls back to the animation's own size, so
                // 0x0 with a 750x1334 video lays the view out at 750x1334.
                if (renderWidth == 0) {
                    renderWidth = videoWidth;
                }
                if (renderHeight == 0) {
                    renderHeight = videoHeight;
                }

                layoutParams.width = renderWidth;
                layoutParams.height = renderHeight;
                svgaView.setLayoutParams(layoutParams);

                // The entity is handed to the view before the callback fires, so an onComplete
                // caller can step or render frames at once.
                svgaView.setVideoItem(svgaVideoEntity);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError() {
                Log.e(TAG, "onError: decodeFromInputStream ");
                if (callback != null) {
                    callback.onError();
                }
            }
        };
        SVGAParser parser = (SVGAParser.Companion.shareParser());
        parser.init(context);
        try {
            parser.decodeFromInputStream(new FileInputStream(svgaPath), svgaPath, parseCompletion, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private long frameTimeMs(int frame) {
        // Frames count from 1: at 25 fps frame 1 maps to 0 ms and frame 3 to (1000/25)*2 = 80 ms;
        // frame 0 would give -40 and is clamped to 0.
        long frameTime = (long) ((1000f / fps) * (frame - 1));
        return frameTime < 0 ? 0 : frameTime;
    }

    private void onEncodeFinished() {
        Log.d(TAG, "onFinished: ");
        // A cancelled task is cancelled and joined with no onFinished call; a normal end pushes
        // end-of-stream, waits for the task, then reports the output path. Both branches clear the
        // handle, so a second call takes neither join path.
        if (cancelFlag == CANCEL_CODE) {
            if (encodeHandle != 0) {
                Log.d(TAG, "onFinished: ltSvgaMp4TaskCancel");
                VideoConvertNative.ltSvgaMp4TaskCancel(encodeHandle, CANCEL_CODE);
                VideoConvertNative.ltSvgaMp4TaskJoin(encodeHandle);
                encodeHandle = 0;
            }
        } else {
            if (encodeHandle != 0) {
                Log.d(TAG, "onFinished: ltSvgaMp4TaskJoin");
                VideoConvertNative.ltSvgaMp4PushVideoEofFrame(encodeHandle);
                VideoConvertNative.ltSvgaMp4TaskJoin(encodeHandle);
                encodeHandle = 0;

                if (encodeListener != null) {
                    encodeListener.onFinished(mp4OutPath);
                }
            } else {
                if (encodeListener != null) {
                    // Reached when the run ends without cancel and with no task; the code passed
                    // is -2 minus 253, which is -255.
                    encodeListener.onVideoError(ERROR_CODE_INVALID - 253);
                }
            }
        }
        Log.d(TAG, "onFinished: done");
    }

    private void renderFrames() {
        if (frameBitmap == null) {
            frameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frameBitmap);
        }

        // Frames are drawn in order onto frameCanvas and pushed from frameBitmap; frame 10 of 50
        // reports 0.2. Cancel breaks out and still reaches onEncodeFinished, while a cleared
        // handle returns without it.
        for (int i = 1; i <= frameCount; i++) {
            if (cancelFlag == CANCEL_CODE) {
                break;
            }
            svgaView.stepToFrame2(i, frameCanvas);
            if (frameBitmap == null) {
                return;
            }

            if (encodeHandle == 0) {
                return;
            }
            double prePre = (double) i / frameCount;

            if (encodeListener != null) {
                encodeListener.onProgress(prePre);
            }
            if (encodeHandle != 0) {
                VideoConvertNative.ltSvgaMp4PushVideoFrame(encodeHandle, frameBitmap, frameTimeMs(i));
            }
        }

        onEncodeFinished();
    }

    /**
     * 替换图片
     */
    public static void replaceImages(List<Bitmap> bitmaps, SVGAVideoEntity entity) {
        HashMap<String, Bitmap> hashMap = entity.getImagesHashMap();
        List<String> keysList = entity.getImagesKeysList();
        for (int i = 0; i < keysList.size(); i++) {
            String keyName = keysList.get(i);

            // Each key is read as the number after its first six characters, so a key without
            // digits there throws; key 4 with three bitmaps uses (4-1)%3 = 0. The new bitmap takes
            // the size of the one it replaces and is written back into the entity's own map.
            int idx = Integer.parseInt(keyName.substring(6));

            Bitmap bt = bitmaps.get((idx - 1) % bitmaps.size());

            // replace
            Bitmap oldBitmap = hashMap.get(keyName);
            Bitmap newBitmap = BitmapUtil.centerCropScale(bt, oldBitmap.getWidth(), oldBitmap.getHeight());
            hashMap.put(keyName, newBitmap);
        }
    }

    public void setCustomImages(List<Bitmap> bitmapList) {
        Log.d(TAG, "-- setCustomImages: ");
        customImages = bitmapList;
    }

    /**
     * Only records the path and render size; decodeSvgaFile must follow before encoding or
     * counting images.
     */
    public void setSvgaUrl(File svgaFile, int renderWidth, int renderHeight) {
        Log.d(TAG, String.format("-- setSvgaUrl: %s rend_size = %dx%d", svgaFile.getAbsolutePath(), renderWidth, renderHeight));
        this.svgaPath = svgaFile.getAbsolutePath();
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
    }

    public void setWaterMaskFileUrl(String waterMaskPath) {
        Log.d(TAG, "-- setWaterMaskFileUrl: ");
    }

    public void stop() {
        Log.d(TAG, "-- stop: ");
        // Set only while a task exists; renderFrames checks it before each frame, so the frame in
        // progress is still pushed.
        if (encodeHandle != 0) {
            cancelFlag = CANCEL_CODE;
        }
    }

    public void decodeSvgaFile(final DecodeCallback callback) {
        Log.d(TAG, "-- decodeSvgaFile: ");
        parseSvgaFile(svgaPath, new DecodeCallback() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    public void encodeMp4Out(final File mp4Out) {
        Log.d(TAG, "-- encodeMp4out: " + mp4Out.getAbsolutePath());
        mp4OutPath = mp4Out.getAbsolutePath();

        try {
            replaceImages(customImages, this.videoEntity);
            if (encodeListener != null) {
                // Any exception from replacement or the preview is logged and the method returns
                // before a native task exists, with no listener callback.
                Bitmap bitmap = customImages.get(0);
                bitmap = BitmapUtil.centerCropScale(bitmap, (int) videoEntity.getVideoSize().getWidth(), (int) videoEntity.getVideoSize().getHeight());
                encodeListener.onFrame(bitmap);
            }
        } catch (Exception e) {
            Log.e(TAG, "encodeMp4out: ", e);
            return;
        }
        videoEntity.disableAudioPlay();

        // Native setup order here: create, output path, optional audio, video type and encode
        // info, optional watermark, then prepare.
        encodeHandle = VideoConvertNative.ltSvgaMp4Create();
        VideoConvertNative.ltSvgaMp4SetOutputUrl(encodeHandle, mp4Out.getAbsolutePath());
        HashMap<String, File> audioFileHashMap = videoEntity.getAudioFileMap();
        if (!audioFileHashMap.isEmpty()) {
            Log.d(TAG, "encodeMp4out: svga has audio");

            // Only the first file in the audio map is attached.
            String audioPath = audioFileHashMap.values().toArray()[0].toString();
            VideoConvertNative.ltSvgaMp4SetAudioSourceUrl(encodeHandle, audioPath);
            VideoConvertNative.ltSvgaMp4SetAudioEncodeInfo(encodeHandle, 44100, 2, 16);
        }

        int width = videoWidth;
        int height = videoHeight;
        // Output rate is capped at 25: a 30 fps source encodes at 25 and passes 75 as the next
        // argument, while a 15 fps source stays at 15 and passes 45.
        int fps_out = Math.min(fps, 25);
        long bitrate = VideoConvertNative.ltalculateuitableEncodeBitrate(width, height, fps_out);
        VideoConvertNative.ltSvgaMp4SetVideoEncodeType(encodeHandle, false, false, 0);
        VideoConvertNative.ltSvgaMp4SetVideoEncodeInfo(encodeHandle, width, height, fps_out, fps_out * 3, bitrate);

        // 配置水印图片
        if (waterMaskPath != null) {
            Bitmap waterMaskBitmap = BitmapFactory.decodeFile(waterMaskPath, null);
            int pasterWidth = waterMaskBitmap.getWidth();
            int pasterHeight = waterMaskBitmap.getHeight();
            int sampleSize = 4;
            // The watermark is scaled to a quarter of the video width with its aspect ratio kept:
            // a 720-wide video and a 400x100 image give 180x45.
            int tempWidth = width / sampleSize;
            int tempHeight = tempWidth * pasterHeight / pasterWidth;
            waterMaskBitmap = BitmapUtil.scaleBitmap(waterMaskBitmap, tempWidth, tempHeight, true);
            try {
                waterMaskFile = FileUtil.getCacheFile(context, "/ffmpeg/cache/paster/png", "imageVideoWaterMark.png");
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(waterMaskFile));
                waterMaskBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Earlier paster configs are cleared so this watermark file is the only one attached.
            VideoConvertNative.ltSvgaMp4ClearStaticPasterConfigs(encodeHandle);
            VideoConvertNative.ltSvgaMp4AddStaticPasterConfig(encodeHandle, waterMaskFile.getAbsolutePath(),
                    8, 8, 0, 0f, 0f);
        }

        // Reset before prepare so a stop from an earlier run cannot end this one.
        cancelFlag = 0;
        // prepare
        int res = VideoConvertNative.ltSvgaMp4TaskPrepare(encodeHandle);
        // A failed prepare clears the handle and reports ERROR_CODE_FAILED; otherwise frames
        // render on a new thread and the listener hears from that thread.
        if (res < 0) {
            encodeHandle = 0;
            if (encodeListener != null) {
                encodeListener.onVideoError(ERROR_CODE_FAILED);
            }
        } else {
            lastStep = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    renderFrames();
                }
            }).start();
        }
    }

    public int getSvgaCustomImageCount() {
        Log.d(TAG, "-- getSvgaCustomImageCount: ");
        // Needs a finished decodeSvgaFile, since videoEntity is set only in its completion
        // callback.
        return videoEntity.onGetCustomImagesCount();
    }

    public void setEncodeListener(EncodeListener encodeListener) {
        this.encodeListener = encodeListener;
    }
}
