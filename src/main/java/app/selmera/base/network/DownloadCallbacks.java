/*
 * Static hooks taking a download listener and an event; each body is empty, so nothing reaches the
 * listener.
 */
package app.selmera.base.network;

import java.io.IOException;

public final class DownloadCallbacks {

    public static void notifyStart(FileDownloader.DownloadListener2 listener) {
    }

    public static void notifyProgress(FileDownloader.DownloadListener2 listener, int progress) {
    }

    public static void notifyError(FileDownloader.DownloadListener2 listener, IOException e) {
    }

}
