/*
 * Deletes every UpgradeTable row whose Upgrade flag is true, by querying those rows and deleting
 * them one entity at a time.
 */
package app.selmera.database;

import app.selmera.database.bean.UpgradeTable;
import app.selmera.database.dao.UpgradeTableDao;

import java.util.List;

public class UpgradeTableCleaner {

    private UpgradeTableDao upgradeTableDao;

    public UpgradeTableCleaner(UpgradeTableDao upgradeTableDao){
        this.upgradeTableDao = upgradeTableDao;
    }

    public void clearUpgradeTables(){
        List<UpgradeTable> lis = upgradeTableDao.queryBuilder().where(
                UpgradeTableDao.Properties.Upgrade.eq(true)
        ).build().list();

        // No flagged rows means nothing is deleted.
        if(lis == null || lis.isEmpty()){
            return;
        }else{
            for(UpgradeTable upgrade : lis){
                upgradeTableDao.delete(upgrade);
            }
        }

    }

}
