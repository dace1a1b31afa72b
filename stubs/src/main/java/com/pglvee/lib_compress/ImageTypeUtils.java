/*
 * Stand-in for lib_compress's ImageTypeUtils (com.pglvee.lib_compress, a private module that is
 * not served): the MIME type of an image file read from its first bytes, "unknow" when the file
 * cannot be read or is no known image type.
 */
package com.pglvee.lib_compress;

import java.io.FileInputStream;
import java.io.IOException;

public final class ImageTypeUtils {

    private ImageTypeUtils() {
    }

    public static String getMimeType(String filePath) {
        byte[] h = new byte[12];
        int n;
        try (FileInputStream in = new FileInputStream(filePath)) {
            n = in.read(h);
        } catch (IOException | NullPointerException e) {
            return "unknow";
        }
        if (n >= 3 && (h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8 && (h[2] & 0xff) == 0xFF) {
            return "image/jpeg";
        }
        if (n >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return "image/png";
        }
        if (n >= 6 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return "image/gif";
        }
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return "image/webp";
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return "image/bmp";
        }
        return "unknow";
    }
}
