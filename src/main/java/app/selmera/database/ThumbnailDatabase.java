/*
 * Keeps a table of cached thumbnails through a ThumbnailDao, where each row links an md5 to a
 * path, a url or media key, and optionally the image bytes. Every save method first looks the row
 * up by md5 and then replaces it, so md5 acts as the identity of a cached thumbnail. Reads look
 * rows up by path, md5 or url. Cleanup drops rows whose md5 no longer appears in content held by
 * the profile repository.
 */
package app.selmera.database;

import android.text.TextUtils;
import android.util.Log;

import app.selmera.database.bean.Thumbnail;
import app.selmera.database.dao.ThumbnailDao;

import java.util.List;

/**
 * Helper methods for storing and querying thumbnails.
 */
public class ThumbnailDatabase {

    private ThumbnailDao thumbnailDao;

    private static final String thumbnailLogTag = "ThumbnailDatabase";

    public ThumbnailDatabase(ThumbnailDao thumbnailDao) {
        this.thumbnailDao = thumbnailDao;
    }

    /** Forgets every stored thumbnail, as clearing the cache does. */
    public void clear() {
        thumbnailDao.deleteAll();
    }

    /**
     * Deletes each row whose path contains its own md5 when no typed profile content matches that
     * md5. The md5 is wrapped in % so the match is a substring one, and rows whose path lacks the
     * md5 are kept. Any exception stops the scan, but rows already deleted stay deleted, and the
     * error is logged with the elapsed time instead of being thrown.
     */
    public void clearRedundantThumbnails() {
        Log.d("clear-thumbnail", "start clear redundancy thumbnail");
        long now = System.currentTimeMillis();
        List<Thumbnail> all = thumbnailDao.loadAll();
        try {
            for (Thumbnail thumbnail : all) {
                if (thumbnail.getPath().contains(thumbnail.getMd5())) {
                    if (!DatabaseManager.getProfileRepository().hasTypedContent("%" + thumbnail.getMd5() + "%")) {
                        thumbnailDao.delete(thumbnail);
                    }
                }
            }
            long consumeTime = System.currentTimeMillis() - now;
            Log.d("clear-thumbnail", "consume " + consumeTime);
        } catch (Exception e) {
            long consumeTime = System.currentTimeMillis() - now;
            Log.e("clear-thumbnail", "consume " + consumeTime);
            Log.e("clear-thumbnail", "clear thumbnail error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null or empty path returns null without a query. Otherwise the method returns the bytes of
     * the row with exactly this path, which are null for a row saved without bytes.
     */
    public byte[] getThumbnailBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Thumbnail thumbnail = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Path.eq(path)).unique();
        if (thumbnail != null) {
            return thumbnail.getThumbnail();
        }
        return null;
    }

    public String getPathByMd5(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        Thumbnail thumbnail = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Md5.eq(md5)).unique();
        if (thumbnail != null) {
            return thumbnail.getPath();
        }
        return null;
    }

    /**
     * The key is matched against the url column, which saveThumbnailRecord fills from mediaKey.
     */
    public String getThumbnailPathByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Thumbnail thumbnail = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Url.eq(key)).unique();
        if (thumbnail != null) {
            return thumbnail.getPath();
        }
        return null;
    }

    /**
     * Records where a thumbnail lives without touching any stored bytes, putting the media key in
     * the url column.
     */
    public void saveThumbnailRecord(String mediaKey, String path, String md5) {
        Thumbnail commitInfo = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Md5.eq(md5)).unique();
        if (commitInfo == null) {
            commitInfo = new Thumbnail();
        }
        commitInfo.setPath(path);
        commitInfo.setUrl(mediaKey);
        commitInfo.setMd5(md5);
        thumbnailDao.insertOrReplace(commitInfo);
    }

    /**
     * Here the media key is stored as the path, not the url, so getThumbnailBytes finds these
     * bytes by that key. The url keeps its earlier value, if any.
     */
    public void saveThumbnailBytes(byte[] result, String mediaKey, String md5) {
        Thumbnail commitInfo = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Md5.eq(md5)).unique();
        if (commitInfo == null) {
            commitInfo = new Thumbnail();
        }
        commitInfo.setPath(mediaKey);
        commitInfo.setThumbnail(result);
        commitInfo.setMd5(md5);
        thumbnailDao.insertOrReplace(commitInfo);
    }

    /**
     * Sets path, url, bytes and md5 together, so the row can be read by key through
     * getThumbnailBytes and by thumbnailUrl through getThumbnailPathByKey.
     */
    public void saveThumbnailWithUrl(byte[] thumbnailResult, String thumbnailUrl, String key, String md5) {
        Thumbnail commitInfo = thumbnailDao.queryBuilder().where(ThumbnailDao.Properties.Md5.eq(md5)).unique();
        if (commitInfo == null) {
            commitInfo = new Thumbnail();
        }
        commitInfo.setPath(key);
        commitInfo.setThumbnail(thumbnailResult);
        commitInfo.setUrl(thumbnailUrl);
        commitInfo.setMd5(md5);
        thumbnailDao.insertOrReplace(commitInfo);
    }
}
