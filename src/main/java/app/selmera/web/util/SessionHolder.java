/*
 * Holds one process-wide string, null until set, in a lazily created single instance shared by
 * every getInstance caller.
 */
package app.selmera.web.util;

public class SessionHolder {
    private static SessionHolder instance;

    private String value;

    public static SessionHolder getInstance() {
        if (instance == null) {
            instance = new SessionHolder();
        }
        return instance;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
