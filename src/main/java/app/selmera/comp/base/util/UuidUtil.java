/*
 * Produces random UUID strings, either whole or cut down to a prefix.
 */
package app.selmera.comp.base.util;

import java.util.UUID;

/**
 * UUID工具类
 */
public class UuidUtil {

    /**
     * 生成UUID
     *
     * @return 一个永不重复的UUID，形如：9675dbbf-b5ed-4560-822a-b6fd524e8462
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取指定长度的uuid名称
     *
     * @param len : 截取的uuid名称长度，必须在1-36字符之内
     * @return uuid名称
     */
    public static String generateTruncated(int len) {
        String uuidKey = generate();
        // The string form is 36 characters, so len must be between 1 and 36; a len of 8 returns
        // the first block of hex digits.
        if (len < 1 || len > uuidKey.length())
            throw new IndexOutOfBoundsException("获取UUID，非法长度");
        return uuidKey.substring(0, len);
    }
}
