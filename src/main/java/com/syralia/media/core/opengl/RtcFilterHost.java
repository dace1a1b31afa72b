/*
 * Runs YUV frames, as I420 planes or NV21 arrays, through a filter pipeline on one background
 * thread per format. Each push hands the frame to a three-slot ring buffer and posts one runnable
 * for it. That runnable passes the frame through the orientation face tracker, loads it into a YUV
 * input filter kept at index 0 of the filter manager's group, and calls onFrameFiltered while
 * holding the shared lock. A listener on the filter manager connects face makeup and sticker
 * filters to the tracker's secondary and primary face slots. The hook methods are empty in this
 * class, so any rendering or output is left to a same-package subclass; prepareDestroy ends the
 * pipeline with a flag and posted teardown.
 */
package com.syralia.media.core.opengl;

import android.content.Context;
import android.util.Log;

import com.syralia.media.core.filter.FaceMakeupFilter;
import com.syralia.media.core.filter.FaceStickerFilter;
import com.syralia.media.core.filter.GPUImageYUVFilter;
import com.syralia.media.core.ringbuffer.I420RingBufferManager;
import com.syralia.media.core.ringbuffer.NV21RingBufferManager;

import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;

public class RtcFilterHost {

    private final String TAG = RtcFilterHost.class.getSimpleName();

    protected Context appContext;
    /**
     * Sees every frame before the YUV filter does, and forwards face data to whichever face
     * listeners the filter manager's listener has set.
     */
    protected OrientationFaceTracker filterChain;
    protected LTRTCFilterManager filterManager;

    protected int filterIndex = 0;
    /**
     * Set once by prepareDestroy and never cleared here; frame work checks it and drops the frame.
     */
    private boolean preparingDestroy;
    /**
     * Both ring buffers stay null until the first frame of their format arrives, and
     * prepareDestroy uses that to choose where teardown runs.
     */
    protected I420RingBufferManager i420Buffers;
    protected NV21RingBufferManager nv21Buffers;
    /**
     * Created by whichever frame path runs first, with that path's YUV type, and not replaced
     * afterwards.
     */
    protected GPUImageYUVFilter yuvFilter;
    /**
     * Held around onFrameFiltered and around addCustomFilter in the listener, so adding a custom
     * filter never overlaps handing a frame on.
     */
    private final Object lock;

    public RtcFilterHost(Context context) {
        appContext = context;
        filterChain = new OrientationFaceTracker(context);
        lock = new Object();
        setupFilterManager();
    }

    private void setupFilterManager() {
        filterManager = new LTRTCFilterManager();
        filterManager.initFilters(appContext);
        filterManager.setListener(new LTRTCFilterManager.FilterStateListener() {
            @Override
            public void onCustomFilterAdded() {
            }

            @Override
            public void onCodeEffectAdded(c0_2 filter) {
                // An added code effect fires both hooks, onFilterAdded before onFilterSet.
                onFilterAdded(filter);
                onFilterSet(filter);
            }

            @Override
            public void onFaceMakeupUpdated(FaceMakeupFilter faceMakeupFilter, boolean removed) {
                // A live makeup filter takes the tracker's secondary face slot; removal clears the
                // slot so detected faces are no longer sent to the removed filter.
                if (!removed) {
                    filterChain.setSecondaryFaceListener(faceMakeupFilter::onFaceDetected);
                } else {
                    filterChain.setSecondaryFaceListener(null);
                }
            }

            @Override
            public void onFaceStickerUpdated(FaceStickerFilter faceStickerFilter, boolean removed) {
                // Same pattern as makeup, but stickers use the primary slot.
                if (!removed) {
                    filterChain.setPrimaryFaceListener(faceStickerFilter::setFaceData);
                } else {
                    filterChain.setPrimaryFaceListener(null);
                }
            }

            @Override
            public void onCodeEffectRemoved(c0_2 customFilter) {
                // Taken with the frame lock, so this cannot run while a buffer thread is inside
                // onFrameFiltered.
                synchronized (lock) {
                    filterManager.addCustomFilter(customFilter);
                }
            }
        });
    }

    /**
     * Empty in this class; the frame paths call onFilterSet once, when they create the YUV filter.
     */
    void onFilterSet(c0_2 filter) {
    }

    void onFilterAdded(c0_2 filter) {
    }

    void onReset() {
    }

    private void destroyFilters() {
        // The hook runs first, then the face listeners are detached before the filters are
        // destroyed, so the tracker stops calling into them.
        onDestroyed();

        filterChain.clearFaceListeners();
        filterManager.destroyFilters();
    }

    /**
     * The flag is set first, so frame runnables already queued drop their frames. The teardown
     * then runs on each buffer thread that exists, which then stops, or right here when neither
     * exists.
     */
    void prepareDestroy() {
        preparingDestroy = true;
        if (nv21Buffers != null || i420Buffers != null) {
            // destroy on the buffer threads so no frame is being filtered meanwhile
            if (nv21Buffers != null) {
                nv21Buffers.post(new Runnable() {
                    @Override
                    public void run() {
                        destroyFilters();
                    }
                });
                nv21Buffers.release();
            }
            // When both ring buffers exist, destroyFilters is posted to each, so it runs once on
            // each thread.
            if (i420Buffers != null) {
                i420Buffers.post(new Runnable() {
                    @Override
                    public void run() {
                        destroyFilters();
                    }
                });
                i420Buffers.release();
            }
        } else {
            // No ring buffer was ever created, so no frame runnable can be running and teardown
            // happens on the caller's thread.
            destroyFilters();
        }
    }

    void onDestroyed() {

    }

    /**
     * The ring buffer is created from the first frame's size. Every accepted push posts one runnable
     * that takes one frame, so frames are filtered in push order.
     */
    void pushI420Frame(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU, ByteBuffer srcV, int strideV, final int width, final int height, final int rotation, final long timestampNs) {
        // Only the first frame's width and height size the three slots; later pushes reuse this
        // manager with no size check here.
        if (i420Buffers == null) {
            i420Buffers = new I420RingBufferManager(3, width, height);
            i420Buffers.startThread("I420RingBufferManager");
        }
        // A rejected push returns before posting, so each posted runnable matches one accepted
        // frame and its takeFrame has a frame to take.
        if (!i420Buffers.pushI420ByteBuffer(srcY, strideY, srcU, strideU, srcV, strideV, width, height, timestampNs, rotation)) {
            Log.w(TAG, "I420RingBufferManager: pushI420ByteBuffer false");
            return;
        }
        i420Buffers.post(new Runnable() {
            @Override
            public void run() {
                I420RingBufferManager.I420Frame frame = (I420RingBufferManager.I420Frame) i420Buffers.takeFrame();
                int filterWidth = frame.getWidth();
                int filterHeight = frame.getHeight();
                long ptsUs = frame.getTimestamp();
                int rotation = frame.getRotation();
                ByteBuffer srcY = frame.getY();
                ByteBuffer srcU = frame.getU();
                ByteBuffer srcV = frame.getV();
                if (preparingDestroy) {
                    Log.w(TAG, "filterI420Buffer: prepareDestroy drop frame");
                    return;
                }
                // The taken frame's planes are passed with chroma strides of half the width, e.g.
                // 320 for a 640-wide frame; the strides given to the push are not reused here.
                filterChain.processFrame(srcY, filterWidth, srcU, filterWidth / 2, srcV, filterWidth / 2, filterWidth, filterHeight, ptsUs, rotation);

                // Insertion at index 0 happens once, on the first frame, and onFilterSet hears
                // about the YUV filter only then.
                if (yuvFilter == null) {
                    yuvFilter = new GPUImageYUVFilter(appContext, GPUImageYUVFilter.YUVType.I420);

                    // the YUV input filter takes the first place in the group
                    filterManager.getFilterGroup().addFilter(0, yuvFilter);
                    onFilterSet(yuvFilter);
                }

                // Called on every frame with its rotation, not only when the value changes.
                onRotationChanged(rotation);
                yuvFilter.loadI420ByteBuffers(srcY, srcU, srcV, filterWidth, filterHeight);

                synchronized (lock) {
                    onFrameFiltered(filterWidth, filterHeight, ptsUs, rotation);
                }

                // Returning the slot last keeps the frame's buffers valid through the tracker, the
                // YUV load and onFrameFiltered.
                i420Buffers.recycleFrame(frame);
            }
        });
    }

    void onRotationChanged(int rotation){

    }

    void onFrameFiltered(int filterWidth, int filterHeight, long ptsUs, int rotation){

    }

    /**
     * Same flow as pushI420Frame with a single byte array; the filtering itself is done by
     * syncFilterNV21 on the NV21 thread.
     */
    void pushNV21Frame(final byte[] buffer, final int width, final int height, final long timestampNs, int rotation) {
        if (nv21Buffers == null) {
            nv21Buffers = new NV21RingBufferManager(3, width, height, true);
            nv21Buffers.startThread("NV21RingBufferManager");
        }
        boolean push = nv21Buffers.pushNV21Buffer(buffer, width, height, timestampNs, rotation);
        if (!push) {
            Log.w(TAG, "NV21RingBufferManager: pushNV21Buffer false");
            return;
        }
        nv21Buffers.post(new Runnable() {
            @Override
            public void run() {
                NV21RingBufferManager.NV21Frame frame = (NV21RingBufferManager.NV21Frame) nv21Buffers.takeFrame();
                int filterWidth = frame.getWidth();
                int filterHeight = frame.getHeight();
                long ptsUs = frame.getTimestamp();
                int rotation = frame.getRotation();

                // The frame exposes luma and interleaved chroma as two separate buffers.
                ByteBuffer buffer = frame.getY();
                ByteBuffer bufferUV = frame.getUV();

                // The slot is recycled even when syncFilterNV21 drops the frame during destroy.
                syncFilterNV21(buffer, bufferUV, filterWidth, filterHeight, ptsUs, rotation);

                nv21Buffers.recycleFrame(frame);
            }
        });
    }

    /**
     * Runs the same steps as the I420 runnable (destroy check, tracker, lazy YUV filter at index
     * 0, rotation hook, load, locked onFrameFiltered), but creates the YUV filter with the NV21
     * type.
     */
    void syncFilterNV21(final ByteBuffer buffer, final ByteBuffer bufferUV, final int filterWidth, final int filterHeight, final long ptsUs, final int rotation) {
        if (preparingDestroy) {
            Log.w(TAG, "syncFilterNV21ByteBuffer: prepareDestroy drop frame");
            return;
        }
        filterChain.processNv21Frame(buffer, bufferUV, filterWidth, filterHeight, ptsUs, rotation);
        if (yuvFilter == null) {
            yuvFilter = new GPUImageYUVFilter(appContext, GPUImageYUVFilter.YUVType.NV21);
            filterManager.getFilterGroup().addFilter(0, yuvFilter);
            onFilterSet(yuvFilter);
        }

        onRotationChanged(rotation);
        yuvFilter.loadNV21ByteBuffers(buffer, bufferUV, filterWidth, filterHeight);

        synchronized (lock) {
            onFrameFiltered(filterWidth, filterHeight, ptsUs, rotation);
        }
    }

    public LTRTCFilterManager getFilterManager() {
        return filterManager;
    }
}
