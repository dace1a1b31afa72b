/*
 * Renders a PAG animation frame by frame into an encoder surface to make an MP4, after swapping
 * caller bitmaps into its editable image layers. The caller loads a file with loadPagFile,
 * supplies bitmaps and a listener, then calls encodeMp4Out. That method fills the image layers,
 * sends a preview bitmap, and starts a thread running encodeFrames. encodeFrames writes any
 * embedded audio to a cache file, builds the player on the encoder's input surface, steps progress
 * across the whole duration and reports through the listener; the loaded PAGFile and encoder
 * objects are fields shared by these steps.
 */
package com.syralia.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.model.LTSurfaceRecord;
import com.syralia.ffmpeg.util.BitmapUtil;
import com.syralia.ffmpeg.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGLayer;
import org.libpag.PAGPlayer;
import org.libpag.PAGSurface;
import org.libpag.PAGText;
import org.libpag.PAGView;

public class PagVideoEncoder {
    private static final String TAG = "f";

    private PagEncodeListener encodeListener;
    private String pagPath;
    List<Bitmap> customImages;

    private final static int ERROR_CODE_FAILED = -1;
    private final static int ERROR_CODE_INVALID = -2;
    private final static int CANCEL_CODE = 255;
    private final static String PAG_CACHE_DIR = "/ffmpeg/pagcache/";

    private Context context;
    private LTSurfaceRecord surfaceRecord;
    private PAGPlayer pagPlayer;
    private PAGSurface pagSurface;
    private PAGFile pagFile;
    private int width, height;
    private int frameRate, encodeFrameRate;
    private int encodeState = 0;
    /**
     * Checked against CANCEL_CODE on each pass of the encode loop; encodeMp4Out resets it to 0
     * before starting.
     */
    int cancelFlag = 0;
    private int bitrateDefault = 2000 * 1000;

    public interface PagEncodeListener {
        void onFrame(Bitmap bitmap);

        void onProgress(double per);

        void onFinished(String mp4Out);

        void onAudioExtracted(String audio);

        void onVideoError(int error);
    }

    public PagVideoEncoder(Context context) {
        Log.d(TAG, "++ LTImageVideo2: ");
        this.context = context;
        FileUtil.ensureCacheDir(context, PAG_CACHE_DIR);
    }

    /**
     * Returns false when the file has no audio or the write fails, and true once the buffer is
     * written; a failed write can leave a partial file at audioPath.
     */
    public static boolean extractAudioFile(PAGFile pagFile, String audioPath) {
        Log.d(TAG, "-- extractAudioFile: " + audioPath);

        ByteBuffer audioBuffer = pagFile.audioBytes();
        if (audioBuffer == null) {
            return false;
        }
        Log.d(TAG, "encodeMp4out: pag has audio");

        try (FileChannel channel = new FileOutputStream(audioPath).getChannel()) {
            channel.write(audioBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static int countCustomImagesInFile(String pagPath) {
        return countCustomImages(PAGFile.Load(pagPath));
    }

    /**
     * Only element 0 of each editable index's layer array is inspected, so an index whose array is
     * empty would throw here.
     */
    static int countCustomImages(PAGFile pagFile) {
        int count = 0;
        for (int i = 0; i < pagFile.numImages(); i++) {
            // 5: image layers
            PAGLayer[] imageLayerList = pagFile.getLayersByEditableIndex(i, 5);
            String layerName = imageLayerList[0].layerName();
            Log.d(TAG, "getPagCustomImagesCount: " + layerName);
            if (layerName.contains("ltdemo")) {
                count++;
            }
        }
        return count;
    }

    /**
     * The player and encoder are built on each call and released when it ends. The audio cache name comes from the
     * file digest, so the same file always maps to the same path.
     */
    private void encodeFrames(final String mp4Out) {
        if (pagPlayer == null) {
            File pagFile = new File(this.pagPath);
            String md5 = FileUtil.fileDigest(pagFile, 16);
            String audioPath = this.context.getCacheDir() + PAG_CACHE_DIR + md5 + ".aac";
            // Audio is written before the encoder is created, so onAudioExtracted reaches the
            // listener before any onProgress call.
            boolean hasAudio = extractAudioFile(this.pagFile, audioPath);
            if (hasAudio) {
                if (encodeListener != null) {
                    encodeListener.onAudioExtracted(audioPath);
                }
            }
            surfaceRecord = new LTSurfaceRecord(mp4Out);
            int bitrate = VideoConvertNative.ltalculateuitableEncodeBitrate(width, height, frameRate);
            surfaceRecord.prepareEncoder(width, height, bitrate, frameRate, encodeFrameRate);
            surfaceRecord.setExternalMode(true);

            pagPlayer = new PAGPlayer();
            // The encoder's input surface is the PAG render target, so each flush in the loop
            // draws into the encoder.
            pagSurface = PAGSurface.FromSurface(surfaceRecord.getEncoderSurface());
            pagPlayer.setSurface(pagSurface);
            pagPlayer.setComposition(this.pagFile);
        }

        // One frame's step in the units of duration: 1,000,000 divided by the frame rate. At 25
        // fps the step is 40000, so a duration of 2,000,000 is rendered at 0, 40000, … 2,000,000,
        // which is 51 frames because the end is included.
        double ft = 1000.0 * 1000 / pagFile.frameRate();
        double curDuration = 0;
        long duration = pagFile.duration();
        // Each pass drains with false, renders at curDuration/duration and tags the frame with
        // curDuration; a CANCEL_CODE flag ends the loop, but the tail still drains, releases and
        // reports onFinished.
        while (curDuration <= duration && cancelFlag != CANCEL_CODE) {
            surfaceRecord.drainEncoder(false);
            pagPlayer.setProgress(curDuration / duration);
            pagPlayer.flush();
            surfaceRecord.updateExternalPts((long) curDuration);

            double per = pagPlayer.getProgress();
            if (encodeListener != null) {
                encodeListener.onProgress(per);
            }
            Log.d(TAG, String.format("onPagStep: per = %2f curDuration = %d", per, (long) curDuration));

            curDuration += ft;
        }

        surfaceRecord.drainEncoder(true);
        surfaceRecord.releaseEncoder();
        pagPlayer.release();
        pagSurface.release();
        // Nulling the player makes the next call rebuild the encoder and player for its own output
        // path.
        pagPlayer = null;
        if (encodeListener != null) {
            encodeListener.onFinished(mp4Out);
        }
    }

    /**
     * 替换图片
     */
    public static void replaceImages(List<Bitmap> bitmaps, PAGFile pagFile) {
        int num = pagFile.numImages();
        for (int i = 0; i < num; i++) {
            PAGLayer[] imageLayerList = pagFile.getLayersByEditableIndex(i, 5);
            String layerName = imageLayerList[0].layerName();
            if (layerName.contains("ltdemo")) {
                // A name such as "ltdemo3.png" becomes "ltdemo3", then 3 from the text after its
                // first six characters; a name without a dot or without digits there throws. Index
                // 3 with two bitmaps picks (3-1)%2 = 0, so indexes wrap around the list.
                String name = layerName.substring(0, layerName.lastIndexOf("."));
                int idx = Integer.parseInt(name.substring(6));

                Bitmap bt = bitmaps.get((idx - 1) % bitmaps.size());
                float width = imageLayerList[0].getBounds().width();
                float height = imageLayerList[0].getBounds().height();

                bt = BitmapUtil.centerCropScale(bt, (int) width, (int) height);
                pagFile.replaceImage(i, PAGImage.FromBitmap(bt));
            }
        }
    }

    public void loadPagFile(String pagPath) {
        this.pagPath = pagPath;
        pagFile = PAGFile.Load(pagPath);
        this.width = pagFile.width();
        this.height = pagFile.height();
        // The rate is truncated, so 29.97 becomes 29 for both encoder rates. Must run before
        // encodeMp4Out or getCustomImageCount, which read pagFile.
        this.frameRate = this.encodeFrameRate = (int) (pagFile.frameRate());
    }

    public void encodeMp4Out(final String out) {
        Log.d(TAG, "-- encodeMp4Out: " + out);
        // customImages must be set and non-empty: replaceImages divides by its size and the
        // preview reads element 0.
        replaceImages(this.customImages, pagFile);
        if (encodeListener != null) {
            int width = (int) (pagFile.getLayersByEditableIndex(0, 5) [0].getBounds().width());
            int height = (int) (pagFile.getLayersByEditableIndex(0, 5) [0].getBounds().height());
            Bitmap pagBitmap = BitmapUtil.centerCropScale(customImages.get(0), width, height);
            encodeListener.onFrame(pagBitmap);
        }
        cancelFlag = 0;
        // The call returns at once; listener callbacks from encodeFrames arrive on this new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                encodeFrames(out);
            }
        }).start();
    }

    public int getCustomImageCount() {
        return countCustomImages(pagFile);
    }

    public void setEncodeListener(PagEncodeListener encodeListener) {
        this.encodeListener = encodeListener;
    }

    public void setCustomImages(List<Bitmap> bitmapList) {
        Log.d(TAG, "-- setCustomImages: ");
        this.customImages = bitmapList;
    }

    /**
     * 未添加水印，仅记录日志
     */
    public void setWaterMaskFileUrl(String path) {
        Log.d(TAG, "-- setWaterMaskFileUrl: ");
    }

    /**
     * Only text index 0 changes, applied through the given view; null arguments or a file without
     * texts leave everything as is.
     */
    void replaceText(PAGFile mFile, PAGView mPAGView) {
        if (mFile == null || mPAGView == null) {
            return;
        }
        int num = mFile.numTexts();
        if (num <= 0) {
            return;
        }
        PAGText pagText = mFile.getTextData(0);
        pagText.text = "替换测试";
        mPAGView.setTextData(0, pagText);
    }
}
