/*
 * Runs face landmark detection on camera frames only while at least one face listener is
 * registered. Setting a listener creates the FaceTrackingWrapper on first use and passes it both
 * listeners. It also enables an orientation listener that snaps the device angle to 0, 90, 180 or
 * 270. Clearing both listeners turns detection off and drops the orientation listener but keeps
 * the wrapper. Each process method returns at once when detection is off; otherwise it derives a
 * face rotation from the snapped angle and the camera orientation and forwards the planes to the
 * wrapper.
 */
package com.syralia.media.core.opengl;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.brimevio.main.hyperlandmark.FaceTrackingWrapper;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class OrientationFaceTracker {
    private final int maxFaces=1;
    private FaceTrackingWrapper landmarkDetector;
    private boolean enabled=false;
    private int frameWidth;
    private int frameHeight;
    private ByteBuffer scratchY;
    private ByteBuffer scratchU;
    private ByteBuffer scratchV;
    /**
     * Written by the orientation listener and read by the rotation helpers; it stays 0 until a
     * reading falls inside one of the snapping windows.
     */
    private int deviceOrientation=0;
    OrientationEventListener orientationListener;
    private Context context;

    public OrientationFaceTracker(Context context){
        this.context=context;
    }
    /**
     * For camera orientation 270 the sideways angles swap: device 90 gives 270 and 270 gives 90,
     * while 0 and 180 pass through. Any other camera orientation returns the device angle
     * unchanged.
     */
    private int getRotation(int deviceCameraOrient) {
        int faceOrt;
        if (deviceCameraOrient == 270) {
            faceOrt = (deviceOrientation != 90 && deviceOrientation != 270) ? deviceOrientation : (360 - deviceOrientation);
        } else {
            faceOrt = deviceOrientation;
        }
        return faceOrt % 360;
    }

    /**
     * For camera orientation 270 and device 90, 180 + (360 - 90) = 450, and 450 % 360 = 90. Device
     * 270 likewise gives 270, so every snapped angle comes back as it was.
     */
    private int getRotationOffset(int deviceCameraOrient) {
        int faceOrt;
        if (deviceCameraOrient == 270) {
            faceOrt = (deviceOrientation != 90 && deviceOrientation != 270) ? deviceOrientation : (180 + (360 - deviceOrientation));
        } else {
            faceOrt = deviceOrientation;
        }
        return faceOrt % 360;
    }

    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private void ensureOrientationListener() {
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationEventListener(this.context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // -1 is OrientationEventListener's unknown value and maps to 0. Each window
                    // spans 10 degrees either side of a right angle and maps to that angle plus
                    // 90, e.g. 95 gives 180 and 275 gives 0. Readings between windows keep the
                    // previous value.
                    if (orientation == -1) {
                        OrientationFaceTracker.this.deviceOrientation = 0;
                    } else if (orientation > 350 || orientation < 10) {
                        OrientationFaceTracker.this.deviceOrientation = 90;
                    } else if (orientation > 80 && orientation < 100) {
                        OrientationFaceTracker.this.deviceOrientation = 180;
                    } else if (orientation > 170 && orientation < 190) {
                        OrientationFaceTracker.this.deviceOrientation = 270;
                    } else if (orientation > 260 && orientation < 280) {
                        OrientationFaceTracker.this.deviceOrientation = 0;
                    }
                }
            };
        }
        // Runs on every listener update. The listener is enabled only if the sensor can report
        // orientation; otherwise it stays off and the angle keeps its last value.
        if (this.orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void updateFaceListeners(FaceTrackingWrapper.FaceLandmarkListener primaryListener, FaceTrackingWrapper.FaceLandmarkListener secondaryListener) {
        if (primaryListener == null && secondaryListener == null) {
            enabled = false;
            if (landmarkDetector != null) {
                landmarkDetector.setListeners(null);
            }
            disableOrientationListener();
        } else {
            if (landmarkDetector == null) {
                landmarkDetector = new FaceTrackingWrapper(this.context);
            }
            // Both slots go in, in this order, even when one of them is null.
            List<FaceTrackingWrapper.FaceLandmarkListener> list = new LinkedList<>();
            list.add(primaryListener);
            list.add(secondaryListener);
            landmarkDetector.setListeners(list);
            ensureOrientationListener();
            enabled = true;
        }
    }

    public void processFrameWithOffset(ByteBuffer srcBufferY, int srcBufferStrideY,
                                       ByteBuffer srcBufferU, int srcBufferStrideU,
                                       ByteBuffer srcBufferV, int srcBufferStrideV,
                                       int srcBufferWidth, int srcBufferHeight,
                                       long timeNs, int rotate) {
        // This check also covers landmarkDetector, which is non-null whenever enabled is true.
        if (!enabled) {
            return;
        }
        // rotate is passed through as the camera orientation alongside the derived rotation.
        int rotation = getRotationOffset(rotate);
        landmarkDetector.processI420Rotated(srcBufferY, srcBufferStrideY, srcBufferU, srcBufferStrideU, srcBufferV, srcBufferStrideV,
                srcBufferWidth, srcBufferHeight, timeNs, rotate, rotation, true);
    }

    public void processFrame(ByteBuffer srcBufferY, int srcBufferStrideY,
                             ByteBuffer srcBufferU, int srcBufferStrideU,
                             ByteBuffer srcBufferV, int srcBufferStrideV,
                             int srcBufferWidth, int srcBufferHeight,
                             long timeNs, int rotate) {
        if (!enabled) {
            return;
        }
        int rotation = getRotation(rotate);
        landmarkDetector.processI420(srcBufferY, srcBufferStrideY, srcBufferU, srcBufferStrideU, srcBufferV, srcBufferStrideV,
                srcBufferWidth, srcBufferHeight, timeNs, rotate, rotation, true);
    }

    public void processNv21Frame(ByteBuffer y, ByteBuffer uv, int width, int height, long timeNs, int orientation){
        if(!enabled)
            return;
        int rotation = getRotation(orientation);
        landmarkDetector.processNV21Buffer(y, uv, width, height, timeNs, orientation, rotation, true);
    }

    /**
     * Goes through both setters, so each outgoing listener gets its empty list and the final
     * update turns detection off.
     */
    public void clearFaceListeners() {
        setPrimaryFaceListener(null);
        setSecondaryFaceListener(null);
    }

    FaceTrackingWrapper.FaceLandmarkListener primaryFaceListener;
    public void setPrimaryFaceListener(FaceTrackingWrapper.FaceLandmarkListener listener){
        // The outgoing listener receives an empty landmark list before it is replaced by null.
        if(listener==null && primaryFaceListener !=null){
            primaryFaceListener.onFaceLandmarks(new LinkedList<>());
        }
        primaryFaceListener =listener;
        updateFaceListeners(primaryFaceListener, secondaryFaceListener);
    }

    FaceTrackingWrapper.FaceLandmarkListener secondaryFaceListener;
    public void setSecondaryFaceListener(FaceTrackingWrapper.FaceLandmarkListener listener){
        if(listener==null && secondaryFaceListener !=null){
            secondaryFaceListener.onFaceLandmarks(new LinkedList<>());
        }
        secondaryFaceListener=listener;
        updateFaceListeners(primaryFaceListener, secondaryFaceListener);
    }
}
