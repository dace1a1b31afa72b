/*
 * A future completed by its creator: it makes AbstractFuture's protected set, setException and
 * setFuture public, so a ListenableWorker can finish the Result it has already returned. Instances
 * come only from create().
 */
package app.selmera.message.work;

import androidx.annotation.Nullable;
import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Future whose result is completed from outside, e.g. by a worker.
 */
public class SettableFuture<V> extends AbstractFuture<V> {

    private SettableFuture() {}

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
