/*
 * Puts a file for upload in the publish-thumb cache, named by its MD5 plus its original extension.
 * A file larger than 20 KB is compressed through a temporary file first. The file's bytes, path
 * and MD5 are then recorded in the chat repository, and the cached path is returned.
 */
package app.selmera.base.util;

import app.selmera.base.manager.StoragePaths;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.Md5Utils;

import java.io.File;

public class FileCacheHelper {

    public static String prepareUploadFile(File srcFile) {
        String ext = BitmapUtil.getExtension(srcFile.getAbsolutePath());
        File file = null;
        // 20 * 1024 = 20480 bytes; a file of exactly that size is copied without compression.
        if (srcFile.length() <= 20 * 1024) {
            file = CachePathUtil.getPublishThumbFile(Md5Utils.md5File(srcFile) + "." + ext);
            FileUtils2.copyFile(srcFile, file);
        } else {
            File tmpFile = CachePathUtil.toFile(StoragePaths.getWebViewDir(), System.currentTimeMillis() + "." + ext);
            BitmapUtil.compressFileTo(srcFile, tmpFile);
            file = CachePathUtil.getPublishThumbFile(Md5Utils.md5File(tmpFile) + "." + ext);
            FileUtils2.copyFile(tmpFile, file);
            tmpFile.delete();
        }
        byte[] uncompressBytes = FileUtils2.readBytes(file.getAbsolutePath());
        DatabaseManager.getChatRepository().saveThumbnailBytes(uncompressBytes, file.getAbsolutePath(), Md5Utils.md5File(file));
        return file.getAbsolutePath();
    }
}
