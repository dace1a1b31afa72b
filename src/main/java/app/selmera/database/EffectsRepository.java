/*
 * Stores effect rows that are matched in practice by the triple of type, class id and source id.
 * addIfAbsent inserts only when find sees no row with that triple, and deleteMatching removes rows
 * by the same triple in one DELETE statement. The other methods read by id, type or state, or pass
 * entities straight to the DAO.
 */
package app.selmera.database;

import androidx.annotation.Nullable;

import app.selmera.database.bean.Effects;
import app.selmera.database.dao.EffectsDao;

import java.util.List;

public class EffectsRepository {
    private EffectsDao effectsDao;

    public EffectsRepository(EffectsDao effectsDao) {
        this.effectsDao = effectsDao;
    }

    public boolean exists(int type, long classId, long parentId) {
        return null != find(type, classId, parentId);
    }

    /**
     * The effect's source id is matched against the parentId parameter of exists. Returns false,
     * inserting nothing, when a match already exists.
     */
    public boolean addIfAbsent(Effects effects) {
        if (exists(effects.getType(), effects.getClassId(), effects.getSourceId())) {
            return false;
        }
        effectsDao.insert(effects);
        return true;
    }

    /**
     * When several rows share the triple, the first in query order is returned.
     */
    @Nullable
    public Effects find(int type, long classId, long parentId) {
        List<Effects> effects = effectsDao
                .queryBuilder()
                .where(EffectsDao.Properties.ClassId.eq(classId),
                        EffectsDao.Properties.Type.eq(type),
                        EffectsDao.Properties.SourceId.eq(parentId))
                .build()
                .list();
        if (null != effects && effects.size() > 0) {
            return effects.get(0);
        }
        return null;
    }

    public Effects getById(long id) {
        List<Effects> effects = effectsDao.queryBuilder()
                .where(EffectsDao.Properties.Id.eq(id)).build().list();
        if (null != effects && effects.size() > 0) {
            return effects.get(0);
        }
        return null;
    }

    @Nullable
    public List<Effects> getByType(int type) {
        return effectsDao
                .queryBuilder()
                .where(EffectsDao.Properties.Type.eq(type))
                .build()
                .list();
    }

    public List<Effects> getActive() {
        return effectsDao
                .queryBuilder()
                .where(EffectsDao.Properties.State.eq(1))
                .build()
                .list();
    }


    /**
     * Deletes in SQL without clearing cached entities, so objects loaded earlier still exist in
     * memory after their rows are gone.
     */
    public void deleteMatching(int type, Long classId, long sourceId) {
        effectsDao
                .queryBuilder()
                .where(EffectsDao.Properties.ClassId.eq(classId),
                        EffectsDao.Properties.Type.eq(type),
                        EffectsDao.Properties.SourceId.eq(sourceId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void remove(Effects effects) {
        effectsDao.delete(effects);
    }

    public void clearEffects() {
        effectsDao.deleteAll();
    }


    public void updateEffect(Effects effects) {
        effectsDao.update(effects);
    }

}
