/*
 * Lazily creates one shared ExecutorHelper with five core and five maximum threads, using
 * double-checked locking on a volatile field.
 */
package app.selmera.base.util;

public class ExecutorProvider {
    static volatile ExecutorHelper instance;

    public static ExecutorHelper getInstance() {
        if (instance == null) {
            synchronized (ExecutorProvider.class) {
                if (instance == null) {
                    //全局线程池  5 5
                    instance = new ExecutorHelper(5, 5);

                }
            }
        }
        return instance;
    }
}
