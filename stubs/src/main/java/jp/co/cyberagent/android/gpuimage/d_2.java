/*
 * Stand-in for the movie writer's listener of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class).
 */
package jp.co.cyberagent.android.gpuimage;

public interface d_2 {
    /** Recording failed. */
    void a();

    /** The writer is prepared. */
    void b();

    void onStart();

    void onStop();

    void onFinish();
}
