/*
 * Stores word animation resources keyed by resource id, each carrying a list of wasteSeq values.
 * findAvailableResourceId returns the first resource matching a keyword whose list lacks a given
 * sequence, and addWasteSeq appends a sequence to a resource's list. saveWordAnims copies the
 * stored lists onto incoming rows before replacing them, so a refresh does not lose recorded
 * sequences.
 */
package app.selmera.database;

import app.selmera.database.bean.WordAnim;
import app.selmera.database.dao.WordAnimDao;

import java.util.ArrayList;
import java.util.List;

public class WordAnimManager {

    private WordAnimDao wordAnimDao;

    public WordAnimManager(WordAnimDao wordAnimDao) {
        this.wordAnimDao = wordAnimDao;
    }

    public void deleteByResourceIds(List<Integer> resourceIds) {
        // Matches any of the given ids; all matches are removed in one transaction, and nothing is
        // deleted when no row matches.
        List<WordAnim> res = wordAnimDao.queryBuilder()
                .where(WordAnimDao.Properties.ResourceId.in(resourceIds))
                .list();
        if (res != null && !res.isEmpty()) {
            wordAnimDao.deleteInTx(res);
        }
    }

    public void saveWordAnims(List<WordAnim> wordAnims) {
        if (wordAnims == null || wordAnims.isEmpty()) {
            return;
        }
        for (WordAnim w : wordAnims) {
            //保存前保留已有记录的wasteSeq字段
            WordAnim old = wordAnimDao.queryBuilder().where(WordAnimDao.Properties.ResourceId.eq(w.getResourceId())).unique();
            if (old != null) {
                w.setWasteSeq(old.getWasteSeq());
            }
        }
        // All rows are inserted or replaced in one transaction after the lists have been carried
        // over.
        wordAnimDao.insertOrReplaceInTx(wordAnims);
    }

    public List<WordAnim> getAllWordAnims() {
        return wordAnimDao.loadAll();
    }

    public int findAvailableResourceId(String keyword, long wasteSeq) {
        // The keyword is wrapped in wildcards, so it matches anywhere in the stored keyword.
        List<WordAnim> res = wordAnimDao.queryBuilder()
                .where(WordAnimDao.Properties.Keyword.like("%" + keyword + "%"))
                .list();

        for (WordAnim w : res) {
            // Example: a resource whose list is [5, 7] is skipped for wasteSeq 7 but returned for
            // 8. The method returns -1 when every match has been used.
            if (w.getWasteSeq() == null || !w.getWasteSeq().contains(wasteSeq)) {
                return w.getResourceId();
            }
        }

        return -1;
    }

    public void addWasteSeq(int resourceId, long wasteSeq) {
        WordAnim w = wordAnimDao.queryBuilder().where(WordAnimDao.Properties.ResourceId.eq(resourceId)).unique();
        List<Long> wasteSeqs = w.getWasteSeq();
        // A null list is replaced by a new one so the first sequence can be stored.
        if(wasteSeqs == null){
            wasteSeqs = new ArrayList<>();
        }
        wasteSeqs.add(wasteSeq);
        w.setWasteSeq(wasteSeqs);
        wordAnimDao.update(w);
    }
}
