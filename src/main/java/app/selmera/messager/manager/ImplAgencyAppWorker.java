/*
 * Routed agency worker: startWork registers three sync worker classes with the base class and then
 * calls runNextWorker, while clearPendingWork cancels work through WorkManager.
 */
package app.selmera.messager.manager;

import androidx.work.WorkManager;

import app.selmera.contact.work.SyncFriendWorker;
import app.selmera.contact.work.SyncUserInfoWorker;
import app.selmera.lib_agency.work.BaseImplWorker;
import app.selmera.mine.work.SyncMySettingWorker;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Main/agency_worker")
public class ImplAgencyAppWorker extends BaseImplWorker {

    @Override
    public void clearPendingWork() {
        // Cancels every job known to the default WorkManager instance, not only the sync workers
        // queued by startWork.
        WorkManager.getInstance().cancelAllWork();
    }

    @Override
    public synchronized void startWork() {
        addWorkerClasses(SyncFriendWorker.class, SyncUserInfoWorker.class, SyncMySettingWorker.class);
        runNextWorker();
    }

}
