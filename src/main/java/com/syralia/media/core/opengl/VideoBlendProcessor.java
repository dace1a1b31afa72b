/*
 * Produces a video at the destination path from a source video while applying filters chosen by
 * time range and an optional paster overlay. The decoder's callbacks turn each decoded bitmap and
 * audio buffer into a task on a small bounded queue, and one filter thread runs the tasks in
 * order. A video task selects the filter whose range covers its pts, builds the filter group
 * around movieWriter on first use, renders, and waits until the writer's pts callback reaches that
 * pts; an audio task goes straight to movieWriter. A task carrying TIMESTAMP_NONE ends the stream,
 * and movieWriter's onStop then stops the thread and releases resources. For c2_2 filters, image
 * frames are decoded on a separate handler thread and loaded into the filter.
 */
package com.syralia.media.core.opengl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.syralia.ffmpeg.LTPasterManager;
import com.syralia.ffmpeg.LTPasterPreviewer;
import com.syralia.ffmpeg.LTVideoDecoder;
import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.util.BitmapUtil;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.d_2;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.filter.c1_2;
import jp.co.cyberagent.android.gpuimage.filter.c2_2;
import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class VideoBlendProcessor {

    final String TAG = VideoBlendProcessor.class.getSimpleName();

    // pts that marks the end of the decoded stream
    private static final int TIMESTAMP_NONE = -541478725;

    /**
     * Created on the first blend and reused; blending is true while a posted blend runnable is
     * decoding, and the filter thread posts no other blend until it clears.
     */
    Handler blendHandler;
    volatile boolean blending;

    /**
     * Guards currentFilter between the filter thread's swap and the blend thread's check-and-load.
     */
    private final Object filterLock = new Object();
    /**
     * Shared by the decoder callbacks and the filter thread; adds, polls and the empty-queue wait
     * run under its monitor, which also carries the wake-up for new tasks.
     */
    private final Queue<Task2> taskQueue = new LinkedList<>();
    private volatile boolean stopped = false;
    /**
     * Producers wait here when the queue holds more than three tasks; the filter thread notifies
     * it after every poll, and stop notifies it too.
     */
    private final Object queueFullLock = new Object();
    /**
     * The writer's pts callback notifies this lock, and runTaskForVideo waits on it for at most
     * 500 ms at a time.
     */
    private final Object encodeLock = new Object();

    LTVideoDecoder decoder;

    private FrameCallback callback;
    private String srcPath;
    private String dstPath;
    private c1_2 movieWriter;
    private c0_2 currentFilter;
    private f_2 renderer;
    private b_2 gpuImage;
    // 多个滤镜的集合
    private d0_2 filterGroup;
    /**
     * Read from the decoder right after startDecoder, and used both for the paster previewer and
     * to rotate blend images.
     */
    int videoRotate;
    private LTPasterManager pasterManager;
    private LTPasterPreviewer pasterPreviewer;
    private c2_2 blendFilter;

    public interface FrameCallback {
        void onComplete();
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Only start reads these, so a call after start does not change decoding.
     */
    public void setTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Scanned in list order on each video frame; the first entry whose range covers the pts wins.
     */
    private List<TimedFilterEntry> filterConfigs;

    public VideoBlendProcessor(String srcVideoPath, String dstVideoPath, List<TimedFilterEntry> configs) {
        srcPath = srcVideoPath;
        dstPath = dstVideoPath;
        filterConfigs = configs;
        taskQueue.clear();
        initDecoder();
    }

    public void setPasterManager(LTPasterManager manager) {
        pasterManager = manager;
    }

    public void start() {
        // The filter thread is already running when the decoder starts delivering tasks.
        startFilterThread();
        // With the defaults of 0 and 0 this condition is true, so setDecodeTimeZone(0, 0) is
        // called; it is skipped only for a negative start with an end not above it.
        if (startTime >= 0 || endTime > startTime) {
            decoder.setDecodeTimeZone(startTime, endTime);
        }
        decoder.startDecoder();
        videoRotate = decoder.videoRotate;
    }

    private boolean enqueueTask(Task2 taskObject) {
        // After stop, tasks are refused and the caller recycles any bitmap.
        if (stopped)
            return false;
        synchronized (queueFullLock) {
            // With four or more queued, the producer waits once for a poll or stop, then adds
            // without rechecking the size.
            if (!stopped && taskQueue.size() > 3) {
                try {
                    queueFullLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean b;
        synchronized (taskQueue) {
            b = taskQueue.add(taskObject);
            // Wakes the filter thread if it is waiting on an empty queue.
            taskQueue.notify();
        }
        return b;
    }

    /**
     * Drains what is left after the filter thread exits, recycling each video bitmap; audio
     * buffers are simply dropped.
     */
    private void clearTasks() {
        while (true) {
            if (!taskQueue.isEmpty()) {
                Task2 task;
                synchronized (taskQueue) {
                    task = taskQueue.poll();
                }
                if (task == null) {
                    break;
                }
                if (task instanceof VideoTask) {
                    Bitmap bitmap = ((VideoTask) task).bitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * The end-of-stream marker is a VideoTask with pts TIMESTAMP_NONE and no bitmap.
     */
    private class Task2 {
        long pts;
    }

    private class VideoTask extends Task2 {
        Bitmap bitmap;
        int width;
        int height;
    }

    private class AudioTask extends Task2 {
        ByteBuffer buffer;
    }

    private void initDecoder() {
        decoder = new LTVideoDecoder(srcPath, new LTVideoDecoder.DecoderCallback() {
            @Override
            public void onDecodedFrame(Bitmap bitmap, long pTSMs) {
                enqueueFrame(bitmap, pTSMs);
            }

            @Override
            public void onDecoderStart() {

            }

            @Override
            public void onAudioFrame(ByteBuffer bufferE, long pTSMs) {
                // The audio data is copied into a task-owned buffer of the same capacity before
                // the timestamp check.
                ByteBuffer buffer = ByteBuffer.allocate(bufferE.capacity()).put(bufferE);

                AudioTask audioTask = new AudioTask();
                // Audio with the end-marker pts is discarded; only onDecoderEnd queues the end of
                // stream.
                if (pTSMs != TIMESTAMP_NONE) {
                    audioTask.buffer = buffer;
                    audioTask.pts = pTSMs;
                    enqueueTask(audioTask);
                }
            }

            @Override
            public void onProgress(long pTSMs) {

            }

            @Override
            public void onPreviewFrame(Bitmap bitmap, long pTSMs) {
                Log.d(TAG, "onPreviewFrame: " + pTSMs);
            }

            @Override
            public void onDecoderEnd(int result) {
                Log.d(TAG, "onDecoderEnd: " + result);
                // End of decoding is queued as a video task, so it runs after every frame already
                // queued.
                enqueueFrame(null, TIMESTAMP_NONE);
            }

            @Override
            public void onRgbaFrame(IntBuffer byteBuffer, long pTSMs) {

            }

            @Override
            public void onError(int result) {
                Log.e(TAG, "onError: " + result);
            }
        });

        decoder.setLT_MAX_DECODER_TIME(60 * 1000);
        decoder.setBackMode(true);
    }

    /**
     * Invoked from movieWriter's onStop, by which point filterGroup and renderer exist because
     * initMovieWriter creates them with movieWriter. The callback is notified first, then the
     * decoder is stopped, the blend looper quit, c() called on the group and renderer, and the
     * paster previewer released.
     */
    private void releaseResources() {
        if (callback != null) {
            callback.onComplete();
        }
        decoder.stopDecoder();
        if (blendHandler != null) {
            blendHandler.getLooper().quit();
        }
        filterGroup.c();
        renderer.c();
        if (pasterPreviewer != null) {
            pasterPreviewer.release();
        }
    }

    /**
     * Runs once, on the first video frame, with that frame's size; the group starts with
     * movieWriter as its only filter, and gpuImage and renderer are built over it.
     */
    private void initMovieWriter(int w, int h) {
        movieWriter = new c1_2();
        movieWriter.m0(new d_2() {
            @Override
            public void a() {
                Log.d(TAG, "gpuImageMovieWriter onRecordFailure: ");
            }

            @Override
            public void b() {
                Log.d(TAG, "gpuImageMovieWriter onPrepare: ");
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "gpuImageMovieWriter onFinish: ");
            }

            @Override
            public void onStart() {
                Log.d(TAG, "gpuImageMovieWriter onStart: ");
            }

            @Override
            public void onStop() {
                Log.d(TAG, "gpuImageMovieWriter onStop: " + Thread.currentThread().getName());
                // Ends the filter thread loop before resources are released.
                stop();
                releaseResources();
            }
        });
        // Records the latest pts reported through this callback and wakes the wait in
        // runTaskForVideo.
        movieWriter.I = new jp.co.cyberagent.android.gpuimage.encoder.d_2.b_2() {

            @Override
            public void a(long ptsMs) {
                encodedPts = ptsMs;
                synchronized (encodeLock) {
                    encodeLock.notify();
                }
            }
        };
// 初始化过滤器组
        filterGroup = new d0_2();

        filterGroup.O(true);

        // Added first; later filters go in at index 0 or at size-1, so movieWriter stays last in
        // the group.
        filterGroup.addFilter(movieWriter);

        gpuImage = new b_2(filterGroup);
        renderer = new f_2(w, h);
        renderer.k(gpuImage);
    }

    private void updateFilter(int width, int height, long ptsMs) {
        // On the first video frame this creates the pipeline and calls p0 with the destination
        // path and frame size.
        if (renderer == null) {
            initMovieWriter(width, height);
            movieWriter.p0(dstPath, width, height, false);
        }

        c0_2 newFilter = null;
        // Bounds are inclusive on both ends and compared with the frame pts as is. E.g. entries A
        // 0..1000 and B 1000..2000 with pts 1000 pick A, the first match. If nothing matches,
        // newFilter is null and currentConfig keeps its last value.
        for (TimedFilterEntry timedFilterEntry : filterConfigs) {
            if (ptsMs >= timedFilterEntry.startTimeNs && ptsMs <= timedFilterEntry.endTimeNs) {
                newFilter = timedFilterEntry.filter;
                currentConfig = timedFilterEntry;
                break;
            }
        }

        c0_2 oldFilter = currentFilter;
        // A swap removes the old filter and inserts the new one at index 0; gpuImage and the
        // renderer are rebound only when a new filter exists.
        if (oldFilter != newFilter) {
            filterGroup.removeFilter(oldFilter);
            filterGroup.addFilter(0, newFilter);
            if (newFilter != null) {
                newFilter.ifNeedInit();
                gpuImage.P(filterGroup);
                renderer.k(gpuImage);
            }

            // Written under filterLock so the blend runnable's check-and-load does not interleave
            // with the swap.
            synchronized (filterLock) {
                currentFilter = newFilter;
            }
        }
    }

    /**
     * Returns 0 with no paster manager, or a negative prepare result, after which pasterPreviewer
     * is null again so the next frame retries.
     */
    private int updatePaster(int width, int height, long ptsMs) {
        if (pasterManager == null) {
            return 0;
        }
        if (pasterPreviewer == null) {
            pasterPreviewer = new LTPasterPreviewer(pasterManager, width, height, videoRotate);
            int reti = pasterPreviewer.prepare();
            if (reti < 0) {
                pasterPreviewer.release();
                pasterPreviewer = null;
                return reti;
            }
// 新建贴纸过滤器
            blendFilter = new c2_2();
            blendFilter.c0(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            blendFilter.ifNeedInit();

            // Inserted at size-1, after any timed filter at index 0 and just before movieWriter.
            filterGroup.addFilter(filterGroup.getFilters().size() - 1, blendFilter);
            gpuImage.P(filterGroup);
            renderer.k(gpuImage);
        }
        if (currentFilter != null) {
            if (!blendFilter.F) {
                blendFilter.f0(Rotation.NORMAL, false, true);
            }
        } else {
            if (blendFilter.F) {
                blendFilter.f0(Rotation.NORMAL, false, false);
            }
        }
        // Each video frame loads the paster bitmap for its own pts into blendFilter.
        Bitmap bitmap = pasterPreviewer.getFrameBitmap(ptsMs);
        blendFilter.d0(bitmap, false);
        return 0;
    }

    /**
     * Last entry matched by updateFilter; processVideoBlend reads its effect and start.
     */
    TimedFilterEntry currentConfig;

    /**
     * Index of the last image posted for blending; -1 means none, so the next blend always posts.
     */
    int blendIndex = -1;

    private void processVideoBlend(final long ptsMs, final int width, final int height) {
        final BlendSequence sequence = currentConfig.effect;
        int fps = sequence.svgFps;
        // Frame index from elapsed time at svgFps, using integer milliseconds per frame, wrapped
        // by the map size. E.g. svgFps 25 gives 40 ms; pts 1000 with start 200 gives 800/40 = 20,
        // and 12 entries give index 8.
        int i = (int) ((ptsMs - currentConfig.startTimeNs) / (1000 / fps));
        int index = i % sequence.svgFrames.size();
        boolean find = false;
        // If that key is absent, the search walks down to the nearest lower key present and gives
        // up below 0.
        while (true) {
            if (sequence.svgFrames.containsKey(index)) {
                find = true;
                break;
            }
            index--;
            if (index < 0) {
                break;
            }
        }
        if (!find) {
            Log.w(TAG, "processVideoBlend: findSuitableIndex false");
            return;
        }
        final String path = sequence.svgFrames.get(index);
        if (blendHandler == null) {
            HandlerThread thread = new HandlerThread("VideoBlendThread");
            thread.start();
            blendHandler = new Handler(thread.getLooper());
        }
        // A repeat of the last posted index, or a blend still in progress, skips this frame;
        // blendIndex is left unchanged when busy, so a later frame posts it.
        if (blendIndex == index) {
            return;
        }
        if (blending) {
            return;
        }
        blendIndex = index;
        blendHandler.post(new Runnable() {
            @Override
            public void run() {
                blending = true;
                // Decodes the image, rotates it against the video rotation, then center-crops and
                // scales it to the frame size; the recycle flag and the recycle call free the
                // intermediate bitmaps.
                Bitmap bitmapRotate = BitmapUtil.decodeBitmap(path);
                Bitmap bitmap = rotateBitmap(bitmapRotate, videoRotate, true);
                Bitmap bitmapCropScale = BitmapUtil.centerCropScale(bitmap, width, height);
                bitmap.recycle();
                synchronized (filterLock) {
                    // The filter may have changed while decoding, so the image is loaded only if
                    // the current filter is still a c2_2.
                    if (currentFilter != null && currentFilter instanceof c2_2) {
                        ((c2_2) currentFilter).c0(bitmapCropScale);
                    }
                }
                blending = false;
            }
        });
    }

    /**
     * Frames are copied into the task; the end marker carries no bitmap and a zero size.
     */
    private void enqueueFrame(Bitmap bitmap, long pTSMs) {
        VideoTask task = new VideoTask();
        if (pTSMs != TIMESTAMP_NONE) {
            task.bitmap = Bitmap.createBitmap(bitmap);
            task.pts = pTSMs;
            task.width = bitmap.getWidth();
            task.height = bitmap.getHeight();
        } else {
            task.pts = pTSMs;
        }
        if (!enqueueTask(task)) {
            if (task.bitmap != null) {
                task.bitmap.recycle();
            }
        }
    }

    /**
     * Maps 90 to 270, 270 to 90 and 180 to itself; any other value returns the source bitmap as
     * is, unrecycled.
     */
    private Bitmap rotateBitmap(Bitmap srcBitmap, int rotation, boolean recycle) {
        int degree = 0;
        switch (rotation) {
            case 90:
                degree = 270;
                break;
            case 180:
                degree = 180;
                break;
            case 270:
                degree = 90;
                break;
            default:
        }
        if (degree != 0) {
            return BitmapUtil.rotateBitmap(srcBitmap, degree, recycle);
        } else {
            return srcBitmap;
        }
    }

    /**
     * Written from the writer's pts callback and read on the filter thread, hence volatile.
     */
    volatile long encodedPts;
    volatile long targetPts;

    /**
     * movieWriter exists only after the first video frame, so audio tasks run before then are not
     * passed on.
     */
    private void runTaskForAudio(AudioTask task) {
        long ptsMs = task.pts;
        ByteBuffer buffer = task.buffer;
        Log.d(TAG, "---- runTaskForAudio: ptsMs = " + ptsMs + " encodeOutPts = " + encodedPts);
        if (movieWriter != null)
            movieWriter.l0(buffer, ptsMs);
        Log.d(TAG, String.format("---- runTaskForAudio: ptsMs = %d done", ptsMs));

    }

    private void runTaskForVideo(VideoTask task) {
        Bitmap bitmap = task.bitmap;
        long ptsMs = task.pts;
        int width = task.width;
        int height = task.height;
        // With no writer, no video frame ever arrived, so the callback fires here; otherwise
        // completion comes through movieWriter's onStop after r0.
        if (ptsMs == TIMESTAMP_NONE) {
            if (movieWriter == null) {
                stop();
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            movieWriter.r0();
            renderer.f();
            return;
        }

        updateFilter(width, height, ptsMs);
        updatePaster(width, height, ptsMs);

        final c0_2 curFilter;
        if (currentFilter != null) {
            currentFilter.D(ptsMs);
        }
        curFilter = currentFilter;

        // With no timed filter, forgetting the blend index makes the next blend reload its image.
        if (curFilter == null && blendIndex != -1) {
            blendIndex = -1;
        }
        if (curFilter instanceof c2_2) {
            processVideoBlend(ptsMs, width, height);
        }

        movieWriter.D(ptsMs);
        gpuImage.S(bitmap, true);

        // Waits in slices of up to 500 ms and renders again while the writer's pts lags, so a
        // notify sent before the wait starts costs at most one slice. E.g. target 400 with
        // encodedPts 360 keeps looping until the callback reports 400 or later, or stop is called.
        renderer.f();
        targetPts = ptsMs;
        // keep rendering until the encoder has caught up with this frame
        while (!stopped && encodedPts < targetPts) {
            synchronized (encodeLock) {
                try {
                    encodeLock.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (encodedPts < targetPts) {
                renderer.f();
            }
        }
    }

    /**
     * Both 0 by default, which start still passes to the decoder.
     */
    private int startTime = 0;
    private int endTime = 0;

    private Thread filterThread;

    /**
     * Each loop waits while the queue is empty, polls one task, wakes a blocked producer, then
     * runs the task; stopped is checked before and after, so the current task finishes. On exit
     * the queue is drained and ltSmoothDestroy runs on this thread.
     */
    public void startFilterThread() {
        Log.d(TAG, "FilterSubThread: start");
        stopped = false;
        filterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (taskQueue) {
                        // A single wait, not a loop; an early wake-up polls null and is skipped by
                        // the null check.
                        if (taskQueue.isEmpty() && !stopped) {
                            try {
                                taskQueue.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (stopped)
                        break;

                    Task2 taskObject;
                    synchronized (taskQueue) {
                        taskObject = taskQueue.poll();
                    }

                    synchronized (queueFullLock) {
                        queueFullLock.notify();
                    }
                    if (taskObject != null) {
                        if (taskObject instanceof VideoTask) {
                            runTaskForVideo((VideoTask) taskObject);
                        } else {
                            // Only VideoTask and AudioTask are ever queued, so every other task is
                            // audio.
                            runTaskForAudio((AudioTask) taskObject);
                        }
                    }
                    if (stopped)
                        break;
                }
                Log.d(TAG, "FilterSubThread: stop");
                clearTasks();

                VideoConvertNative.ltSmoothDestroy();
            }
        });
        filterThread.setName("filterSubThread");
        filterThread.start();
    }

    public void stop() {
        // Wakes both a producer blocked on a full queue and the filter thread, which exits after
        // any task in progress.
        stopped = true;
        synchronized (queueFullLock) {
            queueFullLock.notify();
        }
        synchronized (taskQueue) {
            taskQueue.notify();
        }
    }

    /**
     * Separate from releaseResources; calls c() on each non-null configured filter.
     */
    public void releaseFilters() {
        for (TimedFilterEntry config : filterConfigs) {
            if (config.filter != null) {
                config.filter.c();
            }
        }
    }

}
