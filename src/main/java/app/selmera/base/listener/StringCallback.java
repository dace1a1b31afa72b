package app.selmera.base.listener;

/**
 * Single-method callback that hands a String result back to its caller.
 */
public interface StringCallback {
    void onResult(String result);
}
