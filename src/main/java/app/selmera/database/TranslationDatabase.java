/*
 * Saves and looks up Translation rows through a TranslationDao, using insertOrReplace for writes
 * and the seq column for reads.
 */
package app.selmera.database;

import app.selmera.database.bean.Translation;
import app.selmera.database.dao.TranslationDao;

/**
 * Helper methods for storing and querying translations.
 */
public class TranslationDatabase {

    private TranslationDao translationDao;

    private static final String articleLogTag = "ArticleDatabase";

    public TranslationDatabase(TranslationDao translationDao) {
        this.translationDao = translationDao;
    }

    public void saveTranslation(Translation article) {
        translationDao.insertOrReplace(article);
    }

    /**
     * Returns the one translation with this seq, or null when there is none.
     */
    public Translation getTranslation(long seq) {
        return translationDao
                .queryBuilder()
                .where(TranslationDao.Properties.Seq.eq(seq))
                .unique();
    }
}
