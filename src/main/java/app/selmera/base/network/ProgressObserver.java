/*
 * Abstract RxJava Observer that is also its own Disposable. It maps onSubscribe, onNext and
 * onError onto onStart, onItem and onFailure and ignores onComplete. The upstream Disposable sits
 * in an AtomicReference that dispose clears. updateProgress turns byte counts into whole percents
 * and forwards only rises.
 */
package app.selmera.base.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ProgressObserver<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> disposable = new AtomicReference<>();

    private int lastProgress = 0;

    public void updateProgress(long writtenBytes, long totalBytes) {
        // Example: 2,500 of 10,000 bytes gives 25; multiplying first keeps small fractions from
        // truncating to 0.
        int progress = (int) (100 * writtenBytes / totalBytes);
        if (progress > lastProgress) {
            lastProgress = progress;
            onProgress(progress);
        }
    }

    public abstract void onDisposed();

    public abstract void onStart();

    public abstract void onProgress(int progress);

    public abstract void onFailure(Throwable e);

    public abstract void onItem(T item);

    @Override
    public void dispose() {
        DisposableHelper.dispose(disposable);
        // onDisposed runs on every dispose call, even when the observer is already disposed.
        onDisposed();
    }

    @Override
    public boolean isDisposed() {
        return disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        // do nothing
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onItem(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable, so onStart runs once per observer.
        if (EndConsumerHelper.setOnce(this.disposable, d, getClass())) {
            onStart();
        }
    }
}
