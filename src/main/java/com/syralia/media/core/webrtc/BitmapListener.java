package com.syralia.media.core.webrtc;

import android.graphics.Bitmap;

/**
 * Hears a picture taken from the camera; the bitmap may be null when none could be made.
 */
public interface BitmapListener {
    void onBitmap(Bitmap bitmap);
}
