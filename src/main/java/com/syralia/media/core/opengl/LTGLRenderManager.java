package com.syralia.media.core.opengl;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.syralia.media.core.mediacodec.EncoderStateListener;
import com.syralia.media.core.webrtc.CameraHelper;

import java.nio.ByteBuffer;

/**
 * Use render engine implements interactive interfaces to outside
 *
 */
public class LTGLRenderManager {
    private final String tag=LTGLRenderManager.class.getSimpleName();
    private final Context context;
    //camera manager
    private CameraHelper cameraHelper;
    //render engine
    private RenderEngine renderEngine;
    //render ready listener
    private RenderReadyListener renderCallback;

    /**
     * Only stores the context. onCreate must run before any other method, because cameraHelper and
     * renderEngine stay null until then.
     */
    public LTGLRenderManager(Context context) {
        Log.d(tag,"++LTGLRenderManager: ");
        this.context = context;
    }

    /**
     * Stop the camera capture preview.
     */
    public void stopPreview() {
        cameraHelper.stopPreview();
    }

    /**
     * camera direction enum
     */
    public enum CameraDirection{
        FRONT,BACK
    }

    /**
     * Set the camera orientation
     * @param direction front or back
     */
    public void setCameraDirection(CameraDirection direction){
        // Anything other than BACK, null included, selects the front camera.
        if(direction==CameraDirection.BACK){
            cameraHelper.switchCamera(CameraHelper.Direction.BACK);
        }else{
            cameraHelper.switchCamera(CameraHelper.Direction.FRONT);
        }
    }

    /**
     * callback when init
     */
    public void onCreate() {
        Log.d(tag,"--onCreate: ");
//        camera capture manager
        cameraHelper = new CameraHelper(context, true, new CameraHelper.CameraFrameListener() {
            @Override
            public void onCameraSwitchCompleted() {
                Log.d(tag,"onCameraSwitchCompleted: ");
            }

            @Override
            public void onFrame(ByteBuffer y, ByteBuffer uv, int width, int height, long timeNs, int rotate) {
                // renderEngine is assigned only after this helper is built. This relies on frames
                // arriving only after capture starts in onStart.
                renderEngine.onCameraFrame(y, uv, width, height, timeNs, rotate);
            }
        });
//        render engine
        renderEngine = new RenderEngine(context);
        // setRenderCallback must be called before onCreate. A listener set later is never given
        // the preview view or the filter manager.
        if(renderCallback!=null){
            renderCallback.onPreviewViewReady(renderEngine.getPreviewView());
            renderCallback.onFilterManagerReady(renderEngine.getFilterManager());
        }
    }

    /**
     * callback when destroyed
     */
    public void onDestroy() {
        Log.d(tag,"--onDestroy: ");
        // The camera is released first so it stops feeding frames before the engine is released.
        cameraHelper.release();
        renderEngine.release();
    }

    /**
     * callback when the page started
     */
    public void onStart() {
        Log.d(tag,"--onStart: ");
        // Always reopens the front camera, regardless of an earlier setCameraDirection.
        cameraHelper.startCapture(CameraHelper.Direction.FRONT);
    }

    /**
     * callback when the page stopped
     */
    public void onStop() {
        Log.d(tag,"--onStop: ");
        cameraHelper.stopCamera();
    }

    /**
     * Start recording the capture video
     * @param path output path
     * @param width video width
     * @param height video height
     * @param frameRate frame rate
     * @param gopSize gop size
     * @param bitratePerSec bit rate of encoding video
     * @param recordMic whether to record microphone audio
     * @param stateListener recording state listener
     */
    public void startRecording(String path, int width, int height, int frameRate, int gopSize,
               int bitratePerSec,boolean recordMic, EncoderStateListener stateListener) {
        renderEngine.startRecording(path, width, height, frameRate, gopSize, bitratePerSec,recordMic,stateListener);
    }

    /**
     * set the render ready listener
     * @param callback the listener to notify
     */
    public void setRenderCallback(RenderReadyListener callback) {
        renderCallback=callback;
    }

    /**
     * render ready listener
     */
    public interface RenderReadyListener{
        /**
         * the image widget preview ready
         * @param view image widget view
         */
        void onPreviewViewReady(FrameLayout view);

        /**
         * filter manager ready
         * @param manager the filter manager
         */
        void onFilterManagerReady(LTRTCFilterManager manager);
    }

    /**
     * Pause recording
     */
    public void pauseRecording() {
        renderEngine.pauseRecording();
    }

    /**
     * Resume recording
     */
    public void resumeRecording() {
        renderEngine.resumeRecording();
    }
}
