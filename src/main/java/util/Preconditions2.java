/*
 * Static-only null check: throws NullPointerException carrying the message, otherwise returns the
 * argument for inline use.
 */
package util;

import java.util.Objects;

public final class Preconditions2 {
    private Preconditions2() { throw new AssertionError("No instances.");}

    public static <T> T requireNonNull(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }
}
