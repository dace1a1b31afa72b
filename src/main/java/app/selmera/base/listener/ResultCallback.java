package app.selmera.base.listener;

/**
 * Callback for an operation that succeeds or fails, carrying no data.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
