/*
 * Turns a protobuf ByteString into a String using the platform default charset.
 */
package app.selmera.remote.util;

import com.google.protobuf.ByteString;

public final class ByteStringConverter {
    public static String bytesToString(MessageEntityConverter context, ByteString value) {
        return new String(value.toByteArray());
    }
}
