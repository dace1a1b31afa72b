/*
 * Holds one tracked face: its box, tracking id, Euler angles and a flat array of 106 x,y landmark
 * pairs.
 */
package com.brimevio.main.hyperlandmark.jni;

public class TrackedFace {
    public float pitch, yaw, roll;
    public int left, bottom, right, top, width, height;
    public int trackingId;
    public int[] landmarks;
    public int reserved1, reserved2, reserved3, reserved4;

    public boolean matchedPrevious;

    /**
     * Box given by corners, from which width and height are derived; landmarks start as a zeroed
     * array.
     */
    TrackedFace(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.height = bottom - top;
        this.width = right - left;

        this.landmarks = new int[106 * 2];
        reserved3 = reserved4 = 0;
    }

    /**
     * Box given by origin and size, from which right and bottom are derived. The landmark array is
     * kept by reference.
     */
    TrackedFace(int left, int top, int width, int height, int[] landmarks, int id) {
        this.left = left;
        this.top = top;
        this.right = left + width;
        this.bottom = top + height;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks;
        this.trackingId = id;
        reserved3 = reserved4 = 0;
    }

}
