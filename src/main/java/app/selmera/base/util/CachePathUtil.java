package app.selmera.base.util;

import android.text.TextUtils;

import java.io.File;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;

/**
 * Files by their use: each getter gives the file of that name in the folder StoragePaths names for
 * that kind, creating the folder when it is missing (the file itself is not created).
 */
public class CachePathUtil {

    /** The file of that name in dir; dir is created when missing. */
    public static File toFile(File dir, String name) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File toFileInDir(File dir, String name) {
        return toFile(dir, name);
    }

    public static File createFileInDir(File dir, String name) {
        return toFile(dir, name);
    }

    /** A new, not yet existing file for a photo taken for the avatar. */
    public static File createAvatarPhotoFile() {
        return toFile(StoragePaths.getAvatarDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getCacheFile(String name) {
        return toFile(BaseApplication.getContext().getCacheDir(), name);
    }

    public static File getAudioFile(String name) {
        return toFile(StoragePaths.getUserAudioDir(), name);
    }

    public static File getImageFile(String name) {
        return toFile(StoragePaths.getUserImageDir(), name);
    }

    public static File getMsgFile(String name) {
        return toFile(StoragePaths.getUserFileDir(), name);
    }

    public static File getCallShowFile(String name) {
        return toFile(StoragePaths.getCallShowVideoDir(), name);
    }

    public static File getDownloadFile(String name) {
        return toFile(StoragePaths.getDownloadDir(), name);
    }

    public static File getEmojiFile(String name) {
        return toFile(StoragePaths.getEmojiDir(), name);
    }

    public static File getProductionFile(String name) {
        return toFile(StoragePaths.getProductionDir(), name);
    }

    public static File getPublishFile(String name) {
        return toFile(StoragePaths.getPublishCompressDir().getParentFile(), name);
    }

    public static File getPublishCompFile(String name) {
        return toFile(StoragePaths.getPublishCompressDir(), name);
    }

    public static File getPublishThumbFile(String name) {
        return toFile(StoragePaths.getPublishThumbnailDir(), name);
    }

    public static File getThumbnailFile(String name) {
        return toFile(StoragePaths.getThumbnailDir(), name);
    }

    /** True for a path on this device (a file path or a file:// or content:// uri), false for a url. */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return path.startsWith("/") || path.startsWith("file://") || path.startsWith("content://");
    }

    /** Points the per-user message folders at the user now logged in. */
    public static void refreshMsgDirs() {
        StoragePaths.setSpecificUser(AppPreferences.getInstance().getNowUserId());
    }
}
