/*
 * Static handlers that take an UploadListener and do nothing; UploadListener's own defaults are
 * separate empty bodies.
 */
package app.selmera.base.network;

/** Default no-op handlers for {@link UploadClient.UploadListener}. */
public final class UploadListeners {
    public static void dispatchCancel(final UploadClient.UploadListener listener){
    }
    public static void dispatchProgress(final UploadClient.UploadListener listener,int percent){
    }
    public static void dispatchResponse(final UploadClient.UploadListener listener,CancelableCall call){
    }
}
