/*
 * Callbacks for a running byte count, and for a total with a done flag.
 */
package app.selmera.base.network;

/**
 * @Description: 进度条捕捉
 */

public interface ProgressListener2 {
    void onBytes(long donwloadBytes);
    void onProgress(long totalBytes, boolean done);
}
