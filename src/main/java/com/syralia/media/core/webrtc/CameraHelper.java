package com.syralia.media.core.webrtc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;

import com.brimevio.main.hyperlandmark.FaceTrackingWrapper;
import com.syralia.media.core.opengl.OrientationFaceTracker;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * The capture camera of the GL renderer (LTGLRenderManager) and of CameraEngineWebRtc: it opens the
 * front or back lens, previews into a texture of its own and hands each NV21 preview frame on as its
 * Y plane and its interleaved chroma plane, with the time and the rotation that turns it upright
 * (the lens's mounting angle). It switches lenses, zooms, focuses on a point of the view, keeps the
 * torch state until applyFlash pushes it, and tracks faces on the frames while a face listener is
 * set.
 */
public class CameraHelper {

    public enum Direction {
        FRONT, BACK
    }

    public interface CameraFrameListener {
        default void onCameraReady() {
        }

        default void onCameraSwitchCompleted() {
        }

        void onFrame(ByteBuffer y, ByteBuffer uv, int width, int height, long timeNs, int rotate);
    }

    private final String tag = CameraHelper.class.getSimpleName();
    private final CameraFrameListener frameListener;
    private final OrientationFaceTracker faceTracker;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private Direction direction;
    private int cameraId;
    private int orientation;
    private Size previewSize;
    private boolean flashOn;

    /**
     * @param render true where the frames feed a renderer (LTGLRenderManager), false for a camera
     *               engine's callbacks; both get the same frames.
     */
    public CameraHelper(Context context, boolean render, CameraFrameListener frameListener) {
        this.frameListener = frameListener;
        faceTracker = new OrientationFaceTracker(context);
    }

    /** Opens the lens (the one open before is closed) and starts its preview; no such lens opens nothing. */
    public void openCamera(Direction direction) {
        close();
        int facing = direction == Direction.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) {
                continue;
            }
            try {
                camera = Camera.open(id);
                cameraId = id;
                this.direction = direction;
                orientation = info.orientation;
                Camera.Size size = camera.getParameters().getPreviewSize();
                previewSize = new Size(size.width, size.height);
                previewTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(previewTexture);
                camera.setPreviewCallback((data, c) -> onPreviewFrame(data));
                camera.startPreview();
                frameListener.onCameraReady();
            } catch (Exception e) {
                Log.w(tag, "openCamera: " + e);
                close();
            }
            return;
        }
    }

    public void startCapture(Direction direction) {
        openCamera(direction);
    }

    /** Reopens on the other lens when one is open; the listener hears when it is done. */
    public void switchCamera(Direction direction) {
        if (camera != null && direction != this.direction) {
            openCamera(direction);
            frameListener.onCameraSwitchCompleted();
        }
    }

    private void onPreviewFrame(byte[] data) {
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        if (data == null || data.length < width * height * 3 / 2) {
            return;
        }
        long timeNs = SystemClock.elapsedRealtimeNanos();
        ByteBuffer y = ByteBuffer.wrap(data, 0, width * height).slice();
        ByteBuffer uv = ByteBuffer.wrap(data, width * height, width * height / 2).slice();
        faceTracker.processNv21Frame(y.duplicate(), uv.duplicate(), width, height, timeNs, orientation);
        frameListener.onFrame(y, uv, width, height, timeNs, orientation);
    }

    /** The id of the lens opened last. */
    public int getCameraId() {
        return cameraId;
    }

    /** The preview size while a lens is open, else null. */
    public Size getPreviewSize() {
        return camera == null ? null : previewSize;
    }

    public float getMaxZoom() {
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return 0f;
        }
        return camera.getParameters().getMaxZoom();
    }

    /** The zoom step, kept within 0..getMaxZoom. */
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    /**
     * Focuses on the point (x, y) of a view of viewWidth x viewHeight that shows the preview upright
     * (mirrored for the front lens): the point is turned into the camera's -1000..1000 area space.
     */
    public void focusOnPoint(int x, int y, int viewWidth, int viewHeight) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Matrix toView = new Matrix();
        toView.setScale(direction == Direction.FRONT ? -1 : 1, 1);
        toView.postRotate(orientation);
        toView.postScale(viewWidth / 2000f, viewHeight / 2000f);
        toView.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix toCamera = new Matrix();
        toView.invert(toCamera);
        RectF area = new RectF(x - 50, y - 50, x + 50, y + 50);
        toCamera.mapRect(area);
        Rect focus = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(focus, 1000));
            parameters.setFocusAreas(areas);
        }
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(null);
        } else {
            camera.setParameters(parameters);
        }
    }

    private static int clamp(float value) {
        return Math.max(-1000, Math.min(1000, Math.round(value)));
    }

    public void openFlash() {
        flashOn = true;
    }

    public void closeFlash() {
        flashOn = false;
    }

    /** Pushes the torch state kept by openFlash/closeFlash to the open lens, where it has a torch. */
    public void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Faces found on the frames go to the listener; null stops it. */
    public void setFaceListener(FaceTrackingWrapper.FaceLandmarkListener listener) {
        faceTracker.setPrimaryFaceListener(listener);
    }

    /** Face landmarks found on the frames go to the listener; null stops it. */
    public void setLandmarkListener(FaceTrackingWrapper.FaceLandmarkListener listener) {
        faceTracker.setSecondaryFaceListener(listener);
    }

    /** Stops the frames; the lens stays open. */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void pausePreview() {
        stopPreview();
    }

    /** Closes the lens; openCamera opens one again. */
    public void close() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    public void stopCamera() {
        close();
    }

    /** Closes the lens and stops face tracking. */
    public void destroy() {
        close();
        faceTracker.clearFaceListeners();
    }

    public void release() {
        destroy();
    }
}
