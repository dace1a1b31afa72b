/*
 * Stand-in for the movie writer filter of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class). It sits last in a filter group and passes the picture
 * through. There is no encoder behind it here: each frame drawn while recording is reported done
 * to the encoder listener, and audio is dropped, so no file is written. Members keep the names
 * their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.d_2;

public class c1_2 extends c0_2 {

    /** Told the time of each encoded frame. */
    public jp.co.cyberagent.android.gpuimage.encoder.d_2.b_2 I;
    private d_2 listener;
    private volatile boolean recording;

    public void m0(d_2 listener) {
        this.listener = listener;
    }

    /** Starts recording width x height frames to the file at path. */
    public void p0(String path, int width, int height, boolean withAudio) {
        recording = true;
        if (listener != null) {
            listener.b();
            listener.onStart();
        }
    }

    /** Audio samples with their time, in milliseconds. */
    public void l0(ByteBuffer buffer, long ptsMs) {
    }

    /** Stops recording. */
    public void r0() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.onStop();
            listener.onFinish();
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (recording && I != null) {
            I.a(m);
        }
    }
}
