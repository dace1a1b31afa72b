/*
 * Feeds camera frames in I420 or NV21 form into a ring buffer, runs the native face tracker on
 * each frame and turns its landmarks into output-space points for listeners. Each public process
 * call pushes one frame, then posts a task that pops a frame, restarts the tracker if the frame
 * size changed, tracks, remaps coordinates and notifies listeners. The tracker size is kept in
 * static fields, so every wrapper instance shares it along with the FaceTracking singleton.
 * release clears that size, so the next frame starts a new session. Model assets are copied once
 * per class load, on the first construction.
 */
package com.brimevio.main.hyperlandmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.syralia.ffmpeg.libnative.VideoConvertNative;
import com.syralia.ffmpeg.util.BitmapUtil;
import com.syralia.media.core.ringbuffer.NV21RingBufferManager;
import com.brimevio.main.hyperlandmark.jni.FaceTracking;
import com.brimevio.main.hyperlandmark.jni.TrackedFace;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class FaceTrackingWrapper {
    private final String tag = FaceTrackingWrapper.class.getSimpleName();
    /**
     * Static, so only the first wrapper created copies the model assets.
     */
    private static boolean initialized = false;

    /**
     * Size the native tracker was last started with. It is zero until the first frame and after
     * release, which makes updateTrackerSize restart the tracker.
     */
    private static int trackWidth, trackHeight;
    /**
     * When true, each incoming frame is also converted into a bitmap, and landmarks are drawn onto
     * a rotated copy of it.
     */
    private boolean drawDebug = false;


    public FaceTrackingWrapper(Context context) {
        Log.d(tag, "++FaceTrackingWarpper: ");
        if (!initialized) {
            loadModels(context);
            initialized = true;
        }
    }

    private void loadModels(Context context) {
        FaceTrackingAssets.INSTANCE.copyAssets(context, "ZeuseesFaceTracking", FaceTrackingAssets.INSTANCE.getTrackingDir());
    }

    /**
     * Set by setListeners; while null, results are computed but dropped.
     */
    private List<FaceLandmarkListener> listeners;

    private void notifyListeners(List<FaceLandMark> faceLandMarkList) {
        // The field is read once, so the loop keeps iterating the same list even if setListeners
        // replaces it meanwhile.
        List<FaceLandmarkListener> listeners = this.listeners;
        if (listeners != null) {
            for (FaceLandmarkListener landmarkListener : listeners) {
                if (landmarkListener != null) {
                    landmarkListener.onFaceLandmarks(faceLandMarkList);
                }
            }
        }
    }

    /**
     * Restarts the native session only when the size differs from the last one. startTracking
     * takes height before width and picks landmarkScale from that height.
     */
    private void updateTrackerSize(int width, int height) {
        if (trackWidth != width || trackHeight != height) {
            FaceTracking.getInstance().startTracking(FaceTrackingAssets.INSTANCE.getTrackingDir() + "/models", height, width);
            trackWidth = width;
            trackHeight = height;
        }
    }


    private void dispatchFaces(List<TrackedFace> trackedFaceList, int angle, boolean mirror) {
        List<FaceLandMark> faceLandMarkList = new LinkedList<>();
        // Output space is the tracker frame transposed: a 1280x720 frame gives width 720 and
        // height 1280.
        int width = this.trackHeight;
        int height = this.trackWidth;

        for (TrackedFace trackedFace : trackedFaceList) {
            int len = trackedFace.landmarks.length;
            float[] mappedPoints = new float[len];
            for (int i = 0; i < len / 2; i++) {
                float x, y;
                // map the tracker's landmark coordinates into the output orientation
                switch (angle) {
                    case 0:
                        // Example at angle 0 with width 720, height 1280 and scale 4: a landmark
                        // (100, 50) maps to x = 720 - 200 = 520 and y = 1280 - 400 = 880.
                        x = width - 1.0f * trackedFace.landmarks[i * 2 + 1] * FaceTracking.landmarkScale;
                        y = height - 1.0f * trackedFace.landmarks[i * 2] * FaceTracking.landmarkScale;
                        break;
                    case 180:
                        x = 1.0f * trackedFace.landmarks[i * 2 + 1] * FaceTracking.landmarkScale;
                        y = 1.0f * trackedFace.landmarks[i * 2] * FaceTracking.landmarkScale;
                        break;
                    case 270:
                        x = 1.0f * trackedFace.landmarks[i * 2] * FaceTracking.landmarkScale;
                        y = height - 1.0f * trackedFace.landmarks[i * 2 + 1] * FaceTracking.landmarkScale;
                        break;
                    case 90:
                    // Any angle other than 0, 180 and 270 uses the 90 mapping.
                    default:
                        x = width - 1.0f * trackedFace.landmarks[i * 2] * FaceTracking.landmarkScale;
                        y = 1.0f * trackedFace.landmarks[i * 2 + 1] * FaceTracking.landmarkScale;
                        break;
                }
                mappedPoints[2 * i] = x;
                mappedPoints[2 * i + 1] = y;
            }

            FaceLandMark fl = new FaceLandMark();
            fl.points = mappedPoints;
            fl.pitch = trackedFace.pitch;
            fl.yaw = trackedFace.yaw;
            fl.roll = trackedFace.roll;
            // The reported size is the transposed one, matching the space the points were mapped
            // into.
            fl.width = this.trackHeight;
            fl.height = this.trackWidth;
            fl.angle = angle;
            fl.mirror = mirror;
            faceLandMarkList.add(fl);

            if (drawDebug) {
                // Debug only: draws on a copy of the last converted frame, turned a quarter turn
                // to match the transposed points.
                Bitmap bg90 = BitmapUtil.rotateBitmap(this.bitmap, 90, false);
                drawFaceLandmark(bg90, fl);
            }
        }
        notifyListeners(faceLandMarkList);
    }


    /**
     * Variant used by the Rotated and NV21 ByteBuffer entry points. It also folds the frame's own
     * rotation into the mapping.
     */
    private void dispatchRotatedFaces(List<TrackedFace> trackedFaceList, int angle, boolean mirror, int rotate) {
        List<FaceLandMark> faceLandMarkList = new LinkedList<>();
        int width = this.trackHeight;
        int height = this.trackWidth;

        for (TrackedFace trackedFace : trackedFaceList) {
            int len = trackedFace.landmarks.length;
            float[] mappedPoints = new float[len];
            for (int i = 0; i < len / 2; i++) {
                float x, y;
                // Unlike dispatchFaces, scaling happens first, and the angle switch then remaps
                // the already scaled x and y.
                x = 1.0f * trackedFace.landmarks[i * 2] * FaceTracking.landmarkScale;
                y = 1.0f * trackedFace.landmarks[i * 2 + 1] * FaceTracking.landmarkScale;
                switch (angle) {
                    case 0:
                        float tmp = x;
                        x = y;
                        y = tmp;
                        break;
                    case 180:
                        // The temporary keeps the old x, since the new y is computed from it after
                        // the new x comes from y.
                        float flipped = width - y;
                        y = height - x;
                        x = flipped;
                        break;
                    case 270:
                        x = width - x;
                        break;
                    default:
                        y = height - y;
                        break;
                }
                // A rotate of 90 also flips both axes, a half turn about the centre. With width
                // 720, x 100 becomes 620.
                if (rotate == 90) {
                    x = width - x;
                    y = height - y;
                }
                mappedPoints[2 * i] = x;
                mappedPoints[2 * i + 1] = y;
            }

            FaceLandMark fl = new FaceLandMark();
            fl.points = mappedPoints;
            fl.pitch = trackedFace.pitch;
            fl.yaw = trackedFace.yaw;
            fl.roll = trackedFace.roll;
            fl.width = this.trackHeight;
            fl.height = this.trackWidth;
            fl.angle = angle;
            // Here mirror comes from the frame rotation and is true only for 270, whatever the
            // mirror argument was.
            fl.mirror = rotate == 270;
            faceLandMarkList.add(fl);

            if (drawDebug) {
                Bitmap bg90 = BitmapUtil.rotateBitmap(this.bitmap, rotate, false);
                drawFaceLandmark(bg90, fl);
                // The rotated copy is only drawn on, so it is recycled right away.
                bg90.recycle();
            }
        }
        notifyListeners(faceLandMarkList);
    }

    /**
     * Debug frame image, created once at the first frame's size and then reused.
     */
    private Bitmap bitmap;

    /**
     * Identical to processI420 except that results go through dispatchRotatedFaces.
     */
    public void processI420Rotated(final ByteBuffer yByteBuffer, final int yStride,
                            final ByteBuffer uByteBuffer, final int uStride,
                            final ByteBuffer vByteBuffer, final int vStride,
                            int width, int height, long timestamp, int rotate, final int angle, final boolean mirror) {
        if (drawDebug) {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            VideoConvertNative.ltI420ToBitmap(yByteBuffer, yStride, uByteBuffer, uStride, vByteBuffer, vStride, bitmap);
        }
        ensureRingBuffer(width, height);

        // A frame the ring buffer refuses is logged and dropped; no tracking task is posted for
        // it.
        if (!ringBuffer.pushI420ByteBuffer(yByteBuffer, yStride, uByteBuffer, uStride, vByteBuffer, vStride, width, height, timestamp, rotate)) {
            Log.w(tag, "faceProcess: pushI420ByteBuffer false");
            return;
        }
        processFrame(angle, mirror, rotate, true);
    }

    /**
     * Pushes a planar I420 frame with per-plane strides, then tracks it with the plain mapping.
     */
    public void processI420(final ByteBuffer yByteBuffer, final int yStride,
                            final ByteBuffer uByteBuffer, final int uStride,
                            final ByteBuffer vByteBuffer, final int vStride,
                            int width, int height, long timestamp, int rotate, final int angle, final boolean mirror) {
        if (drawDebug) {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            VideoConvertNative.ltI420ToBitmap(yByteBuffer, yStride, uByteBuffer, uStride, vByteBuffer, vStride, bitmap);
        }
        ensureRingBuffer(width, height);

        if (!ringBuffer.pushI420ByteBuffer(yByteBuffer, yStride, uByteBuffer, uStride, vByteBuffer, vStride, width, height, timestamp, rotate)) {
            Log.w(tag, "faceProcess: pushI420ByteBuffer false");
            return;
        }
        processFrame(angle, mirror, rotate, false);
    }

    /**
     * Takes NV21 as separate luma and interleaved chroma buffers, and maps results like
     * processI420Rotated.
     */
    public void processNV21Buffer(final ByteBuffer yByteBuffer,
                                  final ByteBuffer uvByteBuffer,
                                  int width, int height, long timestamp, int rotate, final int angle, final boolean mirror) {
        if (drawDebug) {
            if (this.bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            VideoConvertNative.ltNV21ToBitmap(yByteBuffer, uvByteBuffer, bitmap);
        }
        ensureRingBuffer(width, height);

        if (!ringBuffer.pushNV21ByteBuffer(yByteBuffer, uvByteBuffer, width, height, timestamp, rotate)) {
            Log.w(tag, "faceProcessNV21ByteBuffer: pushNV21Buffer false");
            return;
        }
        processFrame(angle, mirror, rotate, true);
    }

    /**
     * Byte-array NV21 input; it never feeds the debug bitmap and uses the plain mapping.
     */
    public void processNV21Bytes(final byte[] bytes, int width, int height, long timestamp, int rotate, final int angle, final boolean mirror) {
        ensureRingBuffer(width, height);
        if (!ringBuffer.pushNV21Bytes(bytes, width, height, timestamp, rotate)) {
            Log.w(tag, "faceProcessNV21Bytes: pushNV21Buffer false");
            return;
        }
        processFrame(angle, mirror, rotate, false);
    }

    /**
     * Frees the native session and zeroes the shared size, so the next processed frame calls
     * startTracking again. The ring buffer is kept.
     */
    public void release() {
        FaceTracking.getInstance().release();
        trackWidth = 0;
        trackHeight = 0;
    }

    public void setListeners(List<FaceLandmarkListener> ltBrimevioFaceListeners) {
        // The list is stored by reference, so later additions to it are seen by notifyListeners.
        this.listeners = ltBrimevioFaceListeners;
    }

    public interface FaceLandmarkListener {
        void onFaceLandmarks(List<FaceLandMark> faceLandmarks);
    }

    /**
     * One face in output space. points holds x,y pairs; width and height are the transposed
     * tracker size; angle and mirror record the mapping used.
     */
    public class FaceLandMark {
        public float[] points;
        public float[] auxPoints;
        public int width;
        public int height;
        public float pitch, yaw, roll;
        public int angle;
        public Boolean mirror;
    }

    NV21RingBufferManager ringBuffer;

    /**
     * Builds the manager only on the first call, with that call's size. Later frames of another
     * size reuse the same manager.
     */
    private void ensureRingBuffer(int width, int height) {

        if (ringBuffer == null) {
            ringBuffer = new NV21RingBufferManager(3, width, height, false);
            ringBuffer.setName("NV21RingBufferManager");
        }
    }

    /**
     * Labels each point with its index in white text, then overlays the points as red dots.
     */
    private void drawFaceLandmark(Bitmap bitmap, FaceLandMark faceLandmark) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(10);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < faceLandmark.points.length / 2; i++) {
            float x = faceLandmark.points[2 * i];
            float y = faceLandmark.points[2 * i + 1];
            canvas.drawText(String.format("%d", i), x, y, paint);
        }

        drawPoints(bitmap, faceLandmark.points);
        Log.d(tag, "previewFaceLandMark: done");
    }

    /**
     * Hands the tracking work to the ring buffer's post method. The task pops a frame, tracks it
     * and recycles it, and the rotated flag picks the mapping.
     */
    private void processFrame(final int angle, final boolean mirror, final int rotate, final boolean rotated) {
        ringBuffer.post(new Runnable() {
            @Override
            public void run() {
                // Pops whichever frame the buffer yields next; that frame carries its own size and
                // rotation.
                NV21RingBufferManager.NV21Frame nv21Frame = (NV21RingBufferManager.NV21Frame) ringBuffer.popFrame();
                int width = nv21Frame.getWidth();
                int height = nv21Frame.getHeight();
                int length = nv21Frame.getLength();
                // Shadows the rotate argument: the rotation stored with the popped frame is what
                // reaches dispatchRotatedFaces.
                int rotate = nv21Frame.getRotate();
                byte[] bytes = nv21Frame.getBuffer().array();

                updateTrackerSize(width, height);
                // The tracker takes height before width and receives the caller's angle and mirror
                // values.
                FaceTracking.getInstance().track(bytes, height, width, angle, mirror);
                List<TrackedFace> trackingResult = FaceTracking.getInstance().getFaces();
                if (rotated) {
                    dispatchRotatedFaces(trackingResult, angle, mirror, rotate);
                } else {
                    dispatchFaces(trackingResult, angle, mirror);
                }

                // Returns the frame storage only after the landmarks have been copied into new
                // arrays.
                ringBuffer.recycleFrame(nv21Frame);
            }
        });
    }


    private Bitmap drawPoints(Bitmap bitmap, float[] points) {

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        // Canvas.drawPoints reads the array as x,y pairs, so the landmark layout passes straight
        // through.
        canvas.drawPoints(points, paint);

        return bitmap;
    }

    /**
     * Strokes a red rectangle outline between the two corners onto the given bitmap and returns
     * that same bitmap.
     */
    private Bitmap drawRect(Bitmap bitmap, float x1, float y1, float x2, float y2) {

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        canvas.drawRect(x1, y1, x2, y2, paint);
        return bitmap;
    }

    /**
     * Writes small blue text at the given baseline point and returns that same bitmap.
     */
    private Bitmap drawText(Bitmap bitmap, float x, float y, String text) {

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(7);
        paint.setColor(Color.BLUE);
        canvas.drawText(text, x, y, paint);


        return bitmap;
    }
}
