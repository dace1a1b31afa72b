/*
 * Resolves downloadable production files and keeps production catalogs in sync.
 * enqueueWithProgress first accepts a local file whose size matches the stored record. Failing
 * that, it queues a DownloadProductionWorker with a URL and MD5 from the database or the caller.
 * If neither works, it calls ensureFrameVersions to queue SyncProductionWorker jobs. An
 * ImplAgencyPayCallback carries the request through the sync, and on success retryOrFail repeats
 * the lookup. The shared lastSyncTime blocks another sync within 5 seconds, which keeps that retry
 * from looping.
 */
package app.selmera.comp.pay.utils;

import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.CachePathUtil;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.pay.work.DownloadProductionWorker;
import app.selmera.comp.pay.work.SyncProductionWorker;
import app.selmera.database.bean.Production;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib_agency.work.BaseImplWorker;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;

import workcallback.OutputCallback;
import workcallback.WorkCallback;
import workcallback.WorkInfoCallback;
import workcallback.WorkListener;

/**
 * Registers the class with ARouter under this path so other modules can obtain it through the
 * router.
 */
@Route(path = "/Pay/agency_worker")
public class ImplAgencyPayWorker extends BaseImplWorker {

    /**
     * Milliseconds of the last successful sync result, set only by retryOrFail; 0 means none yet
     * and disables the throttle.
     */
    private long lastSyncTime = 0;

    @Override
    public void recordDuration(long avatarVersion, long bubbleVersion) {
        // Passes no callback, so the outcome of any queued sync is not reported back.
        ensureFrameVersions(avatarVersion, bubbleVersion, null);
    }

    @Override
    public void enqueueWithProgress(long productId, String url, String fileMd5, int type, WorkInfoCallback callback) {
        // An id of 0 fails at once: a WorkCallback gets onResult(false) and a WorkListener gets
        // worker_out_is_success false.
        if (productId == 0) {
            if (callback instanceof WorkCallback) {
                ((WorkCallback) callback).onResult(false);
            } else if (callback instanceof WorkListener) {
                ((WorkListener) callback).onOutputData(new Data.Builder().putBoolean("worker_out_is_success", false).build());
            }
            return;
        }
        Production p = DatabaseManager.getTagRepository().getProduction(productId, type);
        if (p != null) {
            if(!TextUtils.isEmpty(p.getPath())){
                // Keeps only the stored file's name and places it under the universal production
                // directory, whatever directory the record held.
                p.setPath(CachePathUtil.toFileInDir(StoragePaths.getUniversalProductionDir(),new File(p.getPath()).getName()).getAbsolutePath());
            }
            // The file counts as present only when its size equals the record's size; a 1,024-byte
            // record with a 900-byte file falls through. WorkCallback is checked first, so a
            // callback of several kinds gets only onResult(true).
            if (!TextUtils.isEmpty(p.getPath()) && FileUtils2.getFileSize(new File(p.getPath()), null) == p.getSize()) {
                if (callback instanceof WorkCallback) {
                    ((WorkCallback) callback).onResult(true);
                } else if (callback instanceof OutputCallback) {
                    ((OutputCallback) callback).onOutput(p.getPath());
                } else if (callback instanceof WorkListener) {
                    ((WorkListener) callback).onOutputData(new Data.Builder()
                            .putString("worker_out_data", p.getPath())
                            .putBoolean("worker_out_is_immediately", true)
                            .putBoolean("worker_out_is_success", true)
                            .build());
                }
                return;
            }
            // A record lacking either URL or MD5 cannot be downloaded and falls through to the
            // sync at the end.
            if (!TextUtils.isEmpty(p.getFileUrl()) && !TextUtils.isEmpty(p.getFileMd5())) {
                Data inputData = new Data.Builder()
                        .putLong("worker_param_id", p.getProductionId())
                        .putString("worker_param_url", p.getFileUrl())
                        .putString("worker_param_md5", p.getFileMd5())
                        .putInt("worker_param_type", type)
                        .build();
                // The unique name is productId-type, for example "42-1", and KEEP leaves an
                // already queued download of that name in place.
                enqueueUnique(DownloadProductionWorker.class, productId + "-" + type, inputData, ExistingWorkPolicy.KEEP, callback);
                return;
            }
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileMd5)) {
            // With no stored record, the caller's URL and MD5 are used under the same unique name.
            Data inputData = new Data.Builder()
                    .putLong("worker_param_id", productId)
                    .putString("worker_param_url", url)
                    .putString("worker_param_md5", fileMd5)
                    .putInt("worker_param_type", type)
                    .build();
            enqueueUnique(DownloadProductionWorker.class, productId + "-" + type, inputData, ExistingWorkPolicy.KEEP, callback);
            return;
        }
        // Versions of 0 force both catalog syncs; the wrapper calls retryOrFail when a sync
        // reports.
        ensureFrameVersions(0, 0, new ImplAgencyPayCallback(this, productId, url, fileMd5, type, callback));
    }

    private void retryOrFail(long productId, String url, String fileMd5, int type, WorkInfoCallback callback, boolean success) {
        if (success) {
            // Stamping the time here makes the retried call's own fallback hit the 5-second
            // throttle and fail, rather than syncing again.
            lastSyncTime = System.currentTimeMillis();
            enqueueWithProgress(productId, url, fileMd5, type, callback);
        } else if (callback instanceof WorkCallback) {
            ((WorkCallback) callback).onResult(false);
        } else if (callback instanceof WorkListener) {
            ((WorkListener) callback).onOutputData(new Data.Builder().putBoolean("worker_out_is_success", false).build());
        }
    }

    public void ensureFrameVersions(long avatarFrameVersion, long bubbleVersion, WorkCallback afterSync) {
        // skip when a sync was started less than 5 seconds ago
        if (lastSyncTime > 0 && System.currentTimeMillis() - lastSyncTime < 5000) {
            // When skipped here, afterSync gets false.
            if (afterSync != null) {
                // Reports false, which for an ImplAgencyPayCallback ends the request as failed.
                afterSync.onResult(false);
            }
            return;
        }
        boolean isNeedSync = false;
        // A null parse of the account's ext JSON forces both syncs below.
        AccountExt ext = GsonUtils.fromJson(DatabaseManager.getAccountManager().getAccount().getExt(), AccountExt.class);
        // Syncs type 2 when the stored version is below the requested one or either is 0. For
        // example, stored 5 with requested 7 syncs, but stored 5 with requested 3 does not.
        if (ext == null || ext.avatarFrameVersion < avatarFrameVersion || ext.avatarFrameVersion == 0 || avatarFrameVersion == 0) {
            isNeedSync = true;
            Data inputData = new Data.Builder()
                    .putInt("worker_param_type", 2)
                    .build();
            enqueueUnique(SyncProductionWorker.class, String.valueOf(2), inputData, ExistingWorkPolicy.KEEP, afterSync);
        }
        // Same rule for type 1 under the unique name "1", with the same afterSync callback.
        if (ext == null || ext.bubbleFrameVersion < bubbleVersion || ext.bubbleFrameVersion == 0 || bubbleVersion == 0) {
            isNeedSync = true;
            Data inputData = new Data.Builder()
                    .putInt("worker_param_type", 1)
                    .build();
            enqueueUnique(SyncProductionWorker.class, String.valueOf(1), inputData, ExistingWorkPolicy.KEEP, afterSync);
        }
        // Without a needed sync, afterSync still gets false so the request finishes instead of
        // waiting.
        if (!isNeedSync && afterSync != null) {
            afterSync.onResult(false);
        }
    }

    /**
     * Static bridge that lets ImplAgencyPayCallback reach the private retryOrFail.
     */
    public static void forwardResult(ImplAgencyPayWorker implAgencyPayWorker, long productId, String url, String fileMd5, int type, WorkInfoCallback callback, boolean success) {
        implAgencyPayWorker.retryOrFail(productId, url, fileMd5, type, callback, success);
    }
}
