/*
 * ProgressObserver whose one non-empty hook logs each rising upload percentage at debug level;
 * start, item, failure and disposal hooks do nothing.
 */
package app.selmera.base.network;

import app.selmera.lib.base.util.LogUtils;

public class UploadProgressObserver<T> extends ProgressObserver<T> {

    @Override
    public void onDisposed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {
        LogUtils.logDebug("upload progress : " + progress);
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onItem(T item) {

    }
}
