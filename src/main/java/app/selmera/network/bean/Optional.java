package app.selmera.network.bean;

/**
 * Carries a response's data, which may be null, through RxJava streams that do not accept null.
 */
public class Optional<T> {
    private final T data;

    public Optional(T data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null;
    }

    public T get() {
        return data;
    }
}
