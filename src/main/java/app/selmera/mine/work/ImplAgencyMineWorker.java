/*
 * Routed worker implementation that packs upload arguments into WorkManager Data. It queues
 * UploadImgWorker as unique work named user-picture. Because the policy is REPLACE, a new call
 * replaces any pending or running work under that name.
 */
package app.selmera.mine.work;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.selmera.base.work.UploadImgWorker;
import app.selmera.lib_agency.work.BaseImplWorker;

import com.alibaba.android.arouter.facade.annotation.Route;

import workcallback.WorkListener;

@Route(path = "/Mine/agency_worker")
public class ImplAgencyMineWorker extends BaseImplWorker {

    @Override
    public void enqueueChain(WorkListener listener, String userId, String accountType, boolean needThumbPic, boolean showError, String... filePaths) {
        // userId is stored under the key url and accountType under param, so readers must use
        // these keys rather than the parameter names.
        Data data = new Data.Builder()
                .putString("url", userId)
                .putStringArray("path", filePaths)
                .putBoolean("hasErrToast", showError)
                .putBoolean("hasThumbnail", needThumbPic)
                .putString("param", accountType)
                .build();
        enqueueUnique(UploadImgWorker.class, "user-picture", data, ExistingWorkPolicy.REPLACE, listener);
    }
}
