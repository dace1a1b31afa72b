/*
 * Keeps one download request's parameters (worker, product id, file URL, MD5, type and the
 * caller's callback) until a sync job reports back. When onResult fires, it passes the outcome and
 * these values to ImplAgencyPayWorker.forwardResult. That method either runs the download lookup
 * again or fails the caller's callback.
 */
package app.selmera.comp.pay.utils;

import androidx.work.WorkInfo;

import workcallback.WorkCallback;
import workcallback.WorkInfoCallback;

public final class ImplAgencyPayCallback implements WorkCallback {

    public final ImplAgencyPayWorker worker;
    public final long productId;
    public final String fileUrl;
    public final String fileMd5;
    public final int type;
    public final WorkInfoCallback callback;

    public ImplAgencyPayCallback(ImplAgencyPayWorker worker, long productId, String fileUrl, String fileMd5, int type, WorkInfoCallback callback) {
        this.worker = worker;
        this.productId = productId;
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        ImplAgencyPayWorker.forwardResult(worker, productId, fileUrl, fileMd5, type, callback, success);
    }

    @Override
    public void onWorkInfoChanged(WorkInfo workInfo) {
        // Adds no behaviour of its own; it defers to the default WorkCallback implementation.
        WorkCallback.super.onWorkInfoChanged(workInfo);
    }
}
