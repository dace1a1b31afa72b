/*
 * Adapts one image's upload to UploadClient's callback interface. It carries the caller's
 * function, the image's index and its pre-upload URL, and forwards progress with all three to
 * UploadImageUtil.reportProgress. It passes itself with the response or the exception to
 * UploadCallbacks. All fields are final, so each instance serves a single image.
 */
package app.selmera.base.util;

import app.selmera.base.bean.ImagePreUploadUrl;
import app.selmera.base.network.CancelableCall;
import app.selmera.base.network.UploadClient;
import app.selmera.base.network.UploadCallbacks;

import kotlin.jvm.functions.Function2;

public final class ImageUploadCallback implements UploadClient.UploadCallback {
    public final Function2 callback;
    public final int index;
    public final ImagePreUploadUrl preUploadUrl;

    public ImageUploadCallback(Function2 callback, int index, ImagePreUploadUrl preUploadUrl) {
        this.callback = callback;
        this.index = index;
        this.preUploadUrl = preUploadUrl;
    }

    @Override
    public final void onProgress(int progress) {
        UploadImageUtil.reportProgress(callback, index, preUploadUrl, progress);
    }

    @Override
    public void onResponse(CancelableCall cancelableCall) {
        UploadCallbacks.dispatchResponse(this, cancelableCall);
    }

    @Override
    public void onFailure(Exception exc) {
        UploadCallbacks.dispatchFailure(this, exc);
    }
}
