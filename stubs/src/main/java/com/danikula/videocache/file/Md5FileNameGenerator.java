/*
 * Stand-in for AndroidVideoCache's file.Md5FileNameGenerator (the library is not served by Maven
 * Central): names a URL's cache file by the MD5 hex of the URL, keeping the URL's file extension.
 */
package com.danikula.videocache.file;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {

    public String generate(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String name = md5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
