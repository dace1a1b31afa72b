/*
 * Wraps a ProductionDao to read and write Production rows, each identified by a production id and
 * a type and carrying an expiry time. Writes go through insertOrReplace, so saving a row whose key
 * already exists overwrites it instead of adding a duplicate.
 */
package app.selmera.database;

import app.selmera.database.bean.Production;
import app.selmera.database.dao.ProductionDao;

import java.util.Iterator;
import java.util.List;

/**
 * Helper methods for storing and querying productions.
 */
public class ProductionDatabase {

    private ProductionDao productionDao;

    public ProductionDatabase(ProductionDao productionDao) {
        this.productionDao = productionDao;
    }

    /**
     * Returns the two given ids in order, setting a slot to 0 when a matching row has expired. An
     * expire of 0 means the row never expires. A row whose expire is at or before
     * currentTimeMillis zeroes slot 0 if its type is 2 and slot 1 if its type is 1, whichever id
     * it matched. Example: ids 5 and 7, a type-1 row for 7 with expire 1000, and now 2000 give {5,
     * 0}. With no rows the result is {5, 7}.
     */
    public Long[] getValidProductionIds(long appModuleId, long appModuleId1, long currentTimeMillis) {
        List<Production> list = productionDao.queryBuilder().whereOr(ProductionDao.Properties.ProductionId.eq(appModuleId), ProductionDao.Properties.ProductionId.eq(appModuleId1)).list();
        Long[] longs = new Long[]{appModuleId, appModuleId1};
        Iterator<Production> iterator = list.iterator();
        while (iterator.hasNext()) {
            Production next = iterator.next();
            if (next.getExpire() != 0 && next.getExpire() <= currentTimeMillis) {
                if (next.getType() == 2) {
                    longs[0] = 0L;
                } else if (next.getType() == 1) {
                    longs[1] = 0L;
                }
            } else {
                iterator.remove();
            }
        }
        return longs;
    }

    public void saveProduction(Production production) {
        productionDao.insertOrReplace(production);
    }

    public void saveProductions(List<Production> productions) {
        productionDao.insertOrReplaceInTx(productions);
    }

    /**
     * Finds the single row with this id and type, or null when none matches.
     */
    public Production getProduction(long relationId, int type) {
        return productionDao
                .queryBuilder()
                .where(ProductionDao.Properties.ProductionId.eq(relationId),
                        ProductionDao.Properties.Type.eq(type))
                .build()
                .unique();
    }

    /**
     * Reuses the stored row for this id and type when there is one, so the replace keeps that
     * row's key. Otherwise a fresh row is inserted.
     */
    public void updateProductionExpire(long relationId, int type, long expire) {
        Production commitInfo = getProduction(relationId, type);
        if (null == commitInfo) {
            commitInfo = new Production();
        }
        commitInfo.setExpire(expire);
        commitInfo.setProductionId(relationId);
        commitInfo.setType(type);
        productionDao.insertOrReplace(commitInfo);
    }
}
