/*
 * Callbacks for an encoder becoming ready, starting and stopping.
 */
package com.syralia.media.core.mediacodec;

public interface EncoderStateListener {
    void onReady();

    void onStart();

    void onStop();
}
