/*
 * Java side of a native face tracker, kept as one process-wide instance. startTracking opens a
 * native session sized to the frame and sets the shared landmarkScale. track then feeds it frames
 * and rebuilds the face list from per-index native queries. Landmarks of a face seen in the
 * previous frame under the same tracking id are smoothed against that frame's values. getFaces
 * exposes the latest list, and after release track does nothing.
 */
package com.brimevio.main.hyperlandmark.jni;

import java.util.ArrayList;
import java.util.List;

public class FaceTracking {
    /**
     * Factor that callers apply to native landmark values. It is 4 by default and reset by each
     * startTracking.
     */
    public static int landmarkScale;
    /**
     * Native session handle; 0 means no session is open.
     */
    private long session;
    private List<TrackedFace> faces;
    /**
     * Counts frames that reached the native update, so the first one skips comparison with
     * previous faces.
     */
    private int frameCount = 0;


    /**
     * Holder idiom: the instance is created on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final FaceTracking INSTANCE = new FaceTracking();
    }

    public static FaceTracking getInstance() {
        return InstanceHolder.INSTANCE;
    }


    static {
        System.loadLibrary("zeuseesTracking-lib");
        landmarkScale = 4; //720p
    }

    public void startTracking(String pathModel, int height, int width) {
        // Closing any open session first lets this be called again whenever the frame size
        // changes.
        this.release(); //release previous
        session = createSession(pathModel);
        faces = new ArrayList<>();
        // Scale chosen by height: 720 gives 4, 540 gives 2, anything else gives 1.
        if (height == 720) {
            landmarkScale = 4;
        } else if (height == 540) {
            landmarkScale = 2;
        } else {
            landmarkScale = 1;
        }
        initTracker(height, width, landmarkScale, session);

    }


    public void track(byte[] data, int height, int width, int rotate, boolean flip) {
        // Without a session, the previous face list is left untouched.
        if (session == 0) {
            return;
        }
        update(data, height, width, rotate, flip, session);
        int len = getTrackingNum(session);
        List<TrackedFace> temp = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            // rect is read as left, top, width, height by the TrackedFace constructor below.
            int[] rect = getTrackingLocationByIndex(i, session);
            int tracking_id = getTrackingIDByIndex(i, session);
            int[] landmark = getTrackingLandmarkByIndex(i, session);
            float[] euler = getEulerAngleByIndex(i, session);
            int tracking_id_alt = -1;

            if (frameCount > 0) {
                int idx = this.findFaceIndexById(faces, tracking_id);
                // isSimilarLandmark both tests the match and, when the faces are close, overwrites
                // landmark in place with the average of both frames. -2 records that match.
                tracking_id_alt = (idx == -1) ? -1 : (isSimilarLandmark(faces.get(idx).landmarks, landmark) ? -2 : -1);
                if (idx != -1 && faces.get(idx).matchedPrevious)
                    keepLandmark(faces.get(idx).landmarks, landmark);
            }

            TrackedFace face = new TrackedFace(rect[0], rect[1], rect[2], rect[3], landmark, tracking_id);
            face.pitch = euler[0];
            face.yaw = euler[1];
            face.roll = euler[2];
            face.matchedPrevious = tracking_id_alt == -2;
            temp.add(face);
        }
        // The old list is emptied and replaced, so a list obtained earlier from getFaces ends up
        // empty.
        faces.clear();
        faces = temp;
        frameCount++;
    }

    /**
     * Linear search that returns the index of the first face with the id, or -1.
     */
    public int findFaceIndexById(List<TrackedFace> faces, int tracking_id) {
        int idx = -1;
        for (int i = 0; i < faces.size(); i++) {
            if (faces.get(i).trackingId == tracking_id) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public List<TrackedFace> getFaces() {
        return faces;
    }

    /**
     * Sums absolute differences over all 212 coordinates. Below 424, the current values become the
     * integer mean with the previous ones and true is returned. Example: every coordinate off by 1
     * gives 212, so the points are averaged.
     */
    public boolean isSimilarLandmark(int[] landmark_prev, int[] landmark_curr) {
        int diff = 0;
        for (int i = 0; i < 106 * 2; i++) {
            diff += Math.abs(landmark_curr[i] - landmark_prev[i]);
        }
        if (diff < 212) {
            for (int i = 0; i < 106 * 2; i++) {
                int cur = landmark_curr[i];
                int prev = landmark_prev[i];

                landmark_curr[i] = (cur + prev) / 2;
            }
            return true;
        } else if (diff < 424) {
            for (int i = 0; i < 106 * 2; i++) {
                int cur = landmark_curr[i];
                int prev = landmark_prev[i];

                landmark_curr[i] = (cur + prev) / 2;
            }
            return true;
        }

        return false;
    }

    public void keepLandmark(int[] landmark_prev, int[] landmark_curr) {
        for (int i = 0; i < 106 * 2; i++) {
            int cur = landmark_curr[i];

            landmark_curr[i] = cur;
        }
    }




    /**
     * Does nothing when no session is open; the face list is kept.
     */
    public void release() {
        if (this.session != 0) {
            releaseSession(this.session);
            this.session = 0;
        }
    }


    /**
     * track calls the per-index queries only with indices below getTrackingNum for the same
     * session.
     */
    public static native long createSession(String modelDir);

    public static native void initTracker(int width, int height, int scale, long session);

    public static native int getTrackingNum(long session);

    public static native int[] getTrackingLocationByIndex(int index, long session);

    public static native float[] getEulerAngleByIndex(int index, long session);

    public static native int[] getTrackingLandmarkByIndex(int index, long session);

    public static native int getTrackingIDByIndex(int index, long session);

    public static native int[] getAttributeByIndex(int index, long session);

    public static native void update(byte[] data, int width, int height, int orient, boolean frontCam, long session);

    public static native void releaseSession(long session);
}
