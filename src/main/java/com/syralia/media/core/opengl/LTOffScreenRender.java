/*
 * Renders camera frames through the shared filter group off screen and passes the result to a
 * FrameCallback. The RtcFilterHost hooks it overrides drive it. The first onRotationChanged builds
 * the rendering objects at the preset size (720x1280 unless setPreSize ran first) and applies the
 * rotation. It then runs the tasks that onReset and onFilterSet queued in the meantime. With
 * renderMode fixed at NORMAL, a FaceTrackingFilter is appended as the chain's last stage and
 * forwards its frames to the callback, while onFrameFiltered feeds it each frame's timestamp and
 * rotation.
 */
package com.syralia.media.core.opengl;

import android.content.Context;

import com.syralia.media.core.filter.FaceTrackingFilter;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class LTOffScreenRender extends RtcFilterHost {
    private final String tag=LTOffScreenRender.class.getSimpleName();
    private f_2 fboHelper;
    private b_2 gpuRenderer;
    /**
     * Receives every output frame; the deliver helpers skip delivery when it is null.
     */
    FrameCallback frameCallback;
    private FaceTrackingFilter outputFilter;
    /**
     * Work queued by onReset and onFilterSet; it runs only inside onRotationChanged, after the
     * rendering objects exist.
     */
    private final Queue<Runnable> pendingTasks;
    private ByteBuffer fboBuffer;
    protected final RendMode renderMode=RendMode.NORMAL;
    /**
     * Size used by initRender on the first onRotationChanged; setPreSize calls made after that
     * have no effect.
     */
    private int preWidth=720;
    private int preHeight=1280;

    protected enum RendMode {
        NORMAL, FBO, PBO
    }

    public interface FrameCallback {
        /**
         * Called with each rendered output frame.
         *
         * @param buffer byte buffer.
         * @param rowStride the row stride bytes.
         * @param pixelStride the pixel stride bytes.
         * @param width the frame width.
         * @param height the frame height.
         * @param rotate the frame rotate.
         * @param timeNs the frame timestamp.
         */
        void onFrame(ByteBuffer buffer, int rowStride, int pixelStride, int width, int height, int rotate, long timeNs);
    }

    public LTOffScreenRender(Context context, FrameCallback frameCallback) {
        super(context);
        this.frameCallback = frameCallback;
        pendingTasks = new LinkedList<>();
    }

    /**
     * Only 270 selects ROTATION_270; any other value, e.g. 0 or 90, selects ROTATION_90. The value
     * goes into the inherited filterIndex so onRotationChanged can skip an unchanged rotation.
     */
    private void applyRotation(int rotate) {
        if (rotate == 270) {
            gpuRenderer.V(Rotation.ROTATION_270, false, false);
        } else {
            gpuRenderer.V(Rotation.ROTATION_90, false, false);
        }
        filterIndex = rotate;
    }

    private void deliverFboFrame(ByteBuffer buffer, int rowStride, int pixelStride, int outputWidth, int outputHeight, int rotate, long timeNs) {
        if (frameCallback != null) {
            frameCallback.onFrame(buffer, rowStride, pixelStride, outputWidth, outputHeight, rotate, timeNs);
        }
    }

    private void deliverPboFrame(ByteBuffer buffer, int rowStride, int pixelStride, int width, int height, int rotate, long timeNs) {
        if (frameCallback != null) {
            frameCallback.onFrame(buffer, rowStride, pixelStride, width, height, rotate, timeNs);
        }
    }

    /**
     * The output filter joins the group before the renderer is built from that group, so it ends
     * up as the chain's last stage.
     */
    private void initRender(int width, int height, int rotate) {
        if (renderMode == RendMode.NORMAL) {
            outputFilter = new FaceTrackingFilter();
            filterManager.getFilterGroup().addFilter(outputFilter);
            if (outputFilter != null) {
                outputFilter.setFrameCallback(frameCallback::onFrame);
                outputFilter.setReadSize(width, height);
            }
        }
        gpuRenderer = new b_2(filterManager.getFilterGroup());
        applyRotation(rotate);
        fboHelper = new f_2(width, height);
        fboHelper.k(gpuRenderer);
        fboHelper.j(gpuRenderer);
    }

    private void renderFrame(IntBuffer buffer, int width, int height, long timeNs, int rotate) {
        if (renderMode == RendMode.FBO) {
            fboHelper.m(buffer, width, height);
            // Allocated on first use and then reused at 4 bytes per pixel, e.g. 720x1280 gives
            // 3,686,400 bytes and a row stride of 2,880.
            if(fboBuffer==null)
                fboBuffer = ByteBuffer.allocate(width * height * 4);
            fboHelper.d(fboBuffer, width, height);
            deliverFboFrame(fboBuffer, width * 4, 4, width, height, rotate, timeNs);
        } else if (renderMode == RendMode.PBO) {
            fboHelper.n(buffer, width, height);
            b_2.k_2 pboBuffer = fboHelper.e(width, height);
            if (pboBuffer.a != null) {
                deliverPboFrame(pboBuffer.a, pboBuffer.b, pboBuffer.c, width, height, rotate, timeNs);
            }
        } else {
            outputFilter.D(timeNs);
            outputFilter.setRotation(rotate);
            fboHelper.l(buffer, width, height);
        }
    }

    private void runPendingTasks() {
        // The while loop re-checks the size, so tasks queued while the queue drains also run in
        // this pass, in FIFO order.
        if (pendingTasks.size() > 0) {
            while (pendingTasks.size() > 0) {
                Runnable r = pendingTasks.poll();
                if (r != null) {
                    r.run();
                }
            }
        }
    }

    @Override
    void onFilterAdded(c0_2 filter) {
        d0_2 filterGroup = filterManager.getFilterGroup();
        // Inserts at size minus one, keeping the current last filter at the tail; after initRender
        // that is the output filter, so added filters run before it.
        filterGroup.addFilter(filterGroup.getFilters().size() - 1, filter);
    }

    @Override
    void onDestroyed() {
        if (fboHelper != null) {
            fboHelper.c();
        }
    }

    @Override
    void onFrameFiltered(int width, int height, long timeNs, int rotate) {
        // Requires initRender to have run, since fboHelper and outputFilter are created there.
        if (renderMode == RendMode.NORMAL) {
            outputFilter.D(timeNs);
            outputFilter.setRotation(rotate);
        }
        if (renderMode != RendMode.FBO && renderMode != RendMode.PBO) {
            fboHelper.o(width, height);
            fboHelper.f();
        }
    }

    @Override
    void onRotationChanged(int rotate) {
        // The first rotation event builds everything at the preset size and already applies this
        // rotation, so the check below then finds it equal.
        if (fboHelper == null) {
            initRender(preWidth, preHeight, rotate);
        }
        if (filterIndex != rotate) {
            applyRotation(rotate);
        }
        // Queued tasks run only after initialisation has been attempted above.
        runPendingTasks();
    }

    @Override
    void onReset() {
        // Deferred until the next onRotationChanged, where it re-sends the group's current output
        // size to the group.
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                d0_2 filterGroup = filterManager.getFilterGroup();
                filterGroup.onOutputSizeChanged(filterGroup.getOutputWidth(), filterGroup.getOutputHeight());
            }
        });
    }

    @Override
    void onFilterSet(final c0_2 filter) {
        // Deferred like onReset; when run, it calls ifNeedInit on the filter and passes the whole
        // group to the renderer again.
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                if (fboHelper != null) {
                    filter.ifNeedInit();
                    gpuRenderer.P(filterManager.getFilterGroup());
                    fboHelper.k(gpuRenderer);
                }
            }
        });
    }

    public void setPreSize(int width, int height) {
        this.preWidth = width;
        this.preHeight = height;
    }
}
