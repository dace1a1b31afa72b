package app.selmera.database;

import android.database.Cursor;

import app.selmera.database.bean.Emoji;
import app.selmera.database.beanextra.EmojiExt;
import app.selmera.database.dao.EmojiDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes EMOJI through emojiDao. Types: 0 the user's collected emojis, 1 the big-emoji
 * set (catalog -1), 2 the sticker packs, each under its catalog.
 */
public class MessageRepository {

    private final EmojiDao emojiDao;

    public MessageRepository(EmojiDao emojiDao) {
        this.emojiDao = emojiDao;
    }

    public void addCustomEmoji(String path, int type) {
        Emoji emoji = new Emoji();
        emoji.setPath(path);
        emoji.setType(type);
        emoji.setCreated(System.currentTimeMillis());
        emojiDao.insert(emoji);
    }

    /** Drops the cached entities, so the next reads see what the last writes stored. */
    public void commit() {
        emojiDao.detachAll();
    }

    public long count() {
        return emojiDao.count();
    }

    public long countByType(int type) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type)).count();
    }

    /** The user's collected emojis. */
    public long countEmojis() {
        return countByType(0);
    }

    public void deleteAllEmoji() {
        emojiDao.deleteAll();
    }

    public void deleteByType(int type) {
        emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        emojiDao.detachAll();
    }

    public void deleteEmoji(Emoji emoji) {
        emojiDao.delete(emoji);
    }

    public Emoji findEmoji(int type, String md5, long catalogId) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type), EmojiDao.Properties.Md5.eq(md5),
                EmojiDao.Properties.CatalogId.eq(catalogId)).limit(1).unique();
    }

    public Emoji findEmojiByPath(int type, String path, long catalogId) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type), EmojiDao.Properties.Path.eq(path),
                EmojiDao.Properties.CatalogId.eq(catalogId)).limit(1).unique();
    }

    public List<Emoji> findEmojis(String url, int type) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.Url.eq(url), EmojiDao.Properties.Type.eq(type)).list();
    }

    /** The paths of one catalog's emojis of the type, in the catalog's order. */
    public List<String> queryEmojis(int type, long catalogId) {
        List<String> paths = new ArrayList<>();
        for (Emoji emoji : emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type), EmojiDao.Properties.CatalogId.eq(catalogId))
                .orderAsc(EmojiDao.Properties.Sort).list()) {
            paths.add(emoji.getPath());
        }
        return paths;
    }

    public List<String> getCatalogEmojiPaths(int type, long catalogId) {
        return queryEmojis(type, catalogId);
    }

    /**
     * One entry per sticker pack in the language (or stored without one), in pack order; its
     * icon is the pack's first emoji.
     */
    public List<EmojiExt> getEmojiCatalogs(String lang) {
        String sql = "SELECT " + EmojiDao.Properties.CatalogId.columnName + ", " + EmojiDao.Properties.CatalogName.columnName
                + ", " + EmojiDao.Properties.Path.columnName + ", MIN(" + EmojiDao.Properties.Sort.columnName + ") FROM "
                + EmojiDao.TABLENAME + " WHERE " + EmojiDao.Properties.Type.columnName + " = ? AND ("
                + EmojiDao.Properties.Lang.columnName + " = ? OR " + EmojiDao.Properties.Lang.columnName + " IS NULL) GROUP BY "
                + EmojiDao.Properties.CatalogId.columnName + " ORDER BY MIN(" + EmojiDao.Properties.ParentSort.columnName + ")";
        List<EmojiExt> catalogs = new ArrayList<>();
        try (Cursor cursor = emojiDao.getDatabase().rawQuery(sql, new String[]{"2", lang == null ? "" : lang})) {
            while (cursor.moveToNext()) {
                EmojiExt catalog = new EmojiExt();
                catalog.catalogId = cursor.getLong(0);
                catalog.catalogName = cursor.getString(1);
                catalog.catalogPath = cursor.getString(2);
                catalog.catalogIcon = catalog.catalogPath;
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

    /** The emojis of the type, oldest first. */
    public List<Emoji> getEmojiList(int type) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.Type.eq(type)).orderAsc(EmojiDao.Properties.Created).list();
    }

    public List<Emoji> getEmojis() {
        return emojiDao.loadAll();
    }

    public List<Emoji> getEmojis(int type) {
        return getEmojiList(type);
    }

    public List<Emoji> getEmojisByCatalog(long catalogId) {
        return emojiDao.queryBuilder().where(EmojiDao.Properties.CatalogId.eq(catalogId)).orderAsc(EmojiDao.Properties.Sort).list();
    }

    public void insertAll(List<Emoji> emojis) {
        emojiDao.insertInTx(emojis);
    }

    public void insertEmoji(Emoji emoji) {
        emojiDao.insert(emoji);
    }

    public void markEmojiDeleted(String path, int type) {
        emojiDao.queryBuilder().where(EmojiDao.Properties.Path.eq(path), EmojiDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        emojiDao.detachAll();
    }

    public void saveEmoji(Emoji emoji) {
        emojiDao.insertOrReplace(emoji);
    }

    /** Replaces the catalog's emojis with the list. */
    public void saveEmojis(long catalogId, List<Emoji> emojis) {
        emojiDao.queryBuilder().where(EmojiDao.Properties.CatalogId.eq(catalogId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        emojiDao.detachAll();
        emojiDao.insertOrReplaceInTx(emojis);
    }

    public void updateEmoji(Emoji emoji) {
        emojiDao.update(emoji);
    }
}
