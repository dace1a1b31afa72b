/*
 * Empty static handlers that UploadCallback's default onResponse and onFailure forward to, so
 * those events do nothing unless overridden.
 */
package app.selmera.base.network;

/** Default no-op handlers for {@link UploadClient.UploadCallback}. */
public final class UploadCallbacks {
    public static void dispatchFailure(final UploadClient.UploadCallback listener,Exception e){
    }
    public static void dispatchResponse(final UploadClient.UploadCallback listener,CancelableCall call){
    }
}
