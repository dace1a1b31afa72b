package app.selmera.network.util;

import android.util.Base64;

/**
 * Base64 text (no line breaks) for binary payloads carried in JSON.
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
