/*
 * Static entry point that receives a location listener and the error it hit.
 */
package app.selmera.base.listener;

public final class ErrorReporter {

    public static void onLocationError(LocationListener locationListener, Throwable throwable) {
    }

}
