/*
 * Immutable snapshot of a load state, carrying a Status, optional data, a timestamp and an
 * optional message; because the constructor is private, instances come only from the static
 * factories, and none of them produces IDLE.
 */
package app.selmera.base.mvvm.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {

    @NonNull public final Status status;
    @Nullable public final T data;
    public final long timestamp;
    @Nullable public final String message;
    private Resource(@NonNull Status status, @Nullable T data, long timestamp,
                     @Nullable String message) {
        this.status = status;
        this.data = data;
        this.timestamp = timestamp;
        this.message = message;
    }

    /**
     * Each short factory delegates to its At variant with timestamp 0.
     */
    public static <T> Resource<T> success(@NonNull T data) {
       return successAt(data, 0);
    }
    public static <T> Resource<T> successAt(@NonNull T data, long timestamp) {
        return new Resource<>(Status.SUCCESS, data, timestamp, null);
    }
    public static <T> Resource<T> firstSuccess(@NonNull T data) {
        return firstSuccessAt(data, 0);
    }
    public static <T> Resource<T> firstSuccessAt(@NonNull T data, long timestamp) {
        return new Resource<>(Status.FIRST_SUCCESS, data, timestamp, null);
    }

    /**
     * Paging markers carry neither data nor message, only the status.
     */
    public static <T> Resource<T> loadMoreComplete() {
        return loadMoreCompleteAt(0);
    }
    public static <T> Resource<T> loadMoreCompleteAt(long timestamp) {
        return new Resource<>(Status.LOAD_MORE_COMPLETE, null, timestamp, null);
    }

    public static <T> Resource<T> loadMoreEnd() {
        return loadMoreEndAt(0);
    }
    public static <T> Resource<T> loadMoreEndAt(long timestamp) {
        return new Resource<>(Status.LOAD_MORE_END, null, timestamp, null);
    }



    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return errorAt(msg, data, 0);
    }
    /**
     * ERROR is the only status whose factory fills message; data may still be passed along with
     * it.
     */
    public static <T> Resource<T> errorAt(String msg, @Nullable T data, long timestamp) {
        return new Resource<>(Status.ERROR, data, timestamp, msg);
    }


    public static <T> Resource<T> loading(@Nullable T data) {
        return loadingAt(data, 0);
    }
    public static <T> Resource<T> loadingAt(@Nullable T data, long timestamp) {
        return new Resource<>(Status.LOADING, data, timestamp, null);
    }

}
