/*
 * Gates bridge methods through isAvailable, which here always returns true.
 */
package app.selmera.web.util;

public abstract class BaseJSBridge {

    protected boolean isAvailable() {
        return true;
    }
}
