/*
 * Computes lowercase hex MD5 digests of byte arrays, files and strings with one shared
 * MessageDigest created when the class loads. The array and file methods stream input through a
 * DigestInputStream that feeds the shared digester. digest() then yields 16 bytes, which
 * bytesToHex turns into 32 characters. Every public method is static synchronized, so callers
 * queue on the class lock and the shared digester is used by one thread at a time.
 */
package app.selmera.lib.base.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Index i holds the hex character for value i, so a 4-bit nibble maps straight to its digit.
     */
    protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    protected static MessageDigest digester = null;

    static {
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // For byte 0xA7 (-89), masking with 0xf0 leaves 0xA0, shifting gives 10 and so 'a', and
        // the low nibble 7 gives '7'. The masks drop the sign-extended bits, so the index stays
        // within 0..15.
        char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
        char c1 = HEX_DIGITS[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    /**
     * 将字节数组转换成MD5值
     * @param bytes 字节数组
     * @return MD5的十六进制字符串, 失败时返回空串
     */
    public static synchronized String md5(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            digestInputStream = new DigestInputStream(byteArrayInputStream, digester);
            // Reads use 16 KB chunks. The data is thrown away because DigestInputStream updates
            // the digest as a side effect of each read.
            byte[] buffer = new byte[1024 * 16];
            // 读取全部内容以更新摘要
            while (digestInputStream.read(buffer) > 0) { }
            // getMessageDigest returns the digester passed in above, and digest() resets it
            // afterwards, so the next call starts fresh.
            digester = digestInputStream.getMessageDigest();
            // 获取摘要
            return bytesToHex(digester.digest());
        } catch (Exception e) {
        } finally {
            try {
                digestInputStream.close();
            } catch (Exception ignored) { }
            try {
                byteArrayInputStream.close();
            } catch (Exception ignored) { }

        }
        // Reached only after an exception was caught, giving the empty-string failure result.
        return "";
    }

    private static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

    private static String bytesToHex(byte[] bytes, int m, int n) {
        // m is the start offset and n the count. Each byte becomes two characters, hence capacity
        // 2*n; for a 16-byte digest that means 32.
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++){
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    /**
     * 将文件转换成MD5值
     * @param file 文件
     * @return MD5的十六进制字符串, 失败时返回空串
     */
    public static synchronized String md5File(File file) {
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            digestInputStream = new DigestInputStream(fileInputStream, digester);
            // A 256 KB buffer reduces the number of reads on large files.
            byte[] buffer = new byte[256 * 1024];
            // 读取文件全部内容以更新摘要
            while (digestInputStream.read(buffer) > 0) { }
            digester = digestInputStream.getMessageDigest();
            // 获取摘要
            return bytesToHex(digester.digest());
        } catch (Exception e) {
            // Resetting drops partial input from a failed read, so the next call does not hash
            // leftovers.
            if (digester != null) {
                digester.reset();
            }
        } finally {
            try {
                digestInputStream.close();
            } catch (Exception ignored) { }
            try {
                fileInputStream.close();
            } catch (Exception ignored) { }

        }
        return "";
    }

    /**
     * 将字符串转换成MD5值
     * @param s 字符串
     * @return MD5的十六进制字符串
     */
    public static synchronized String md5String(String s) {
        // getBytes uses the default charset, which on Android is UTF-8, so the same text hashes
        // the same across devices.
        byte bt[] = s.getBytes();
        // A single update followed by digest hashes the whole array; digest also resets the
        // digester for the next call.
        digester.update(bt);
        return bytesToHex(digester.digest());
    }

}
