package app.selmera.base.listener;

/**
 * Callback signalling when a task starts and when it completes.
 */
public interface TaskCallback {

    void onStart();

    void onComplete();

}
