/*
 * Stand-in for the video encoder of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no encoder): only its listener, told the time of each encoded frame.
 */
package jp.co.cyberagent.android.gpuimage.encoder;

public class d_2 {

    public interface b_2 {
        /** A frame with this presentation time, in milliseconds, has been encoded. */
        void a(long ptsMs);
    }
}
