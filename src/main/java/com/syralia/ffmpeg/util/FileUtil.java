/*
 * File helpers: copying a file, making and resolving cache folders under the app cache directory,
 * deleting a file or a whole directory tree, and producing an MD5 digest as text. The cache
 * constants are suffixes that ensureCacheDir and getCacheFile append to Context.getCacheDir().
 * Call ensureCacheDir before writing a file returned by getCacheFile into that folder. Deletion
 * reports success as a boolean and prints each outcome to standard output.
 */
package com.syralia.ffmpeg.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

    private final String tag = FileUtil.class.getSimpleName();

    /**
     * Each constant starts with "/" because it is joined by string concatenation onto the cache
     * directory path. They are not standalone absolute paths.
     */
    public static final String cacheRoot = "/ffmpeg/cache";
    public static final String pngCacheDir = "/ffmpeg/cache/paster/png";
    public static final String gifCacheDir = "/ffmpeg/cache/paster/gif";
    public static final String watermaskCacheDir = "/ffmpeg/cache/paster/watermask";
    public static final String videoCutCacheDir = "/ffmpeg/cache/videoCut";
    public static final String svgaCacheDir = "/ffmpeg/cache/paster/svga";


    /**
     * Returns 0 on success and -1 on any exception, such as a missing input or an unwritable
     * output. An existing output file is overwritten.
     */
    public static int copyFile(String inFileName, String outFileName) {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(inFileName);
            fos = new FileOutputStream(outFileName);
            int c;
            byte[] buffer = new byte[1024];
            while ((c = fis.read(buffer)) > 0) {
                fos.write(buffer,0,c);
            }
            // Closing here lets a failed flush or close land in the catch and yield -1. Closing
            // again in finally has no further effect on streams that are already closed.
            fis.close();
            fos.close();
            return 0;
        } catch (Exception ignored){
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
        return -1;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static File getCacheFile(Context ctx, String folder, String name) {
        // folder is appended as text, so it must begin with a separator, as the cache constants
        // do.
        return new File(ctx.getCacheDir() + folder, name);
    }

    public static boolean deletePath(String filePath){
        File file = new File(filePath);
        if(!file.exists()){
            System.out.println("删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (file.isFile())
                return deleteFile(filePath);
            else
                return deleteDirectory(filePath);
        }
    }

    /**
     * 删除目录及目录下的文件
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if(!dirFile.exists() || !dirFile.isDirectory()){
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        boolean deleted = true;
        //删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // The loop stops at the first child that cannot be deleted. Entries removed before that
        // point stay deleted, and the directory itself is kept.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                deleted = deleteFile(files[i].getAbsolutePath());
                if (!deleted) {break;}
            }
            //删除子目录
            else if (files[i].isDirectory()) {
                deleted = deleteDirectory(files[i].getAbsolutePath());
                if (!deleted) {break;}
            }
        }

        if (!deleted) {
            System.out.println("删除目录失败！");
            return false;
        }

        //删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFile(String filePath){
        File file = new File(filePath);
        // A path naming a directory also returns false here, so use deletePath or deleteDirectory
        // for those.
        if(file.exists() && file.isFile()) {
            if(file.delete()){
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            }else{
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        }else{
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * Returns null when the path is not a regular file, MD5 is unavailable, or reading fails. base
     * is the radix for the text, for example 16 for hex.
     */
    public static String fileDigest(File file, int base) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(in);
            return null;
        }
        // Signum 1 reads the digest bytes as an unsigned magnitude, so the text is never negative.
        // Leading zeros are dropped: a digest starting with 0x0f gives 31 hex characters instead
        // of 32.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(base);
    }

    public static void ensureCacheDir(Context ctx, String dir){
        // mkdirs also creates any missing parent folders. Its result is ignored, so a failure
        // shows up only when the folder is first used.
        File pngCacheDirFile = new File(ctx.getCacheDir() + dir);
        if (!pngCacheDirFile.exists()) {
            pngCacheDirFile.mkdirs();
        }
    }
}
