/*
 * WorkManager worker that downloads a product's zip file, checks it against an MD5, unzips it into
 * a directory named by that MD5 and saves the resulting path and size on the Production record.
 * startWork validates the input Data, then runs the download on WorkerThreadPool.DOWNLOAD_EXECUTOR
 * through an RxJava Observable. The success or error callback completes the SettableFuture that
 * startWork returned to WorkManager. A cached file whose MD5 already matches skips the network,
 * and onStopped disposes the subscription.
 */
package app.selmera.comp.pay.work

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import app.selmera.base.manager.StoragePaths
import app.selmera.base.network.FileDownloader
import app.selmera.base.util.CachePathUtil
import app.selmera.comp.base.util.FileUtils2
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.Production
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib.base.util.Md5Utils
import app.selmera.lib_agency.WorkerThreadPool

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

/**
 * 下载商品文件并解压;
 */
class DownloadProductionWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : ListenableWorker(appContext, workerParams) {

    /**
     * Completed by the input check, by onDownloadSuccess or by onDownloadError; WorkManager waits
     * on this future rather than on startWork returning.
     */
    private var resultFuture = SettableFuture.create<Result>()
    private var disposable: Disposable? = null
    private var outputBuilder = Data.Builder()
    override fun startWork(): ListenableFuture<Result> {
        val productionId = inputData.getLong(WORKER_PARAM_ID, -1)
        val productionType = inputData.getInt(WORKER_PARAM_TYPE, -1)
        val productionUrl: String? = inputData.getString(WORKER_PARAM_URL)
        val productionMd5: String? = inputData.getString(WORKER_PARAM_MD5)
        // Missing id or type keys fall back to -1, so absent or empty inputs fail at once without
        // any download.
        if (productionId == -1L || productionType == -1 || productionUrl.isNullOrEmpty() || productionMd5.isNullOrEmpty()) {
            resultFuture.set(Result.failure())
            return resultFuture
        }
        // An IOException thrown inside emitDownload is routed by Observable.create to the error
        // callback; with no observeOn, both callbacks run on the download executor thread.
        disposable = Observable.create { emitter: ObservableEmitter<String> ->
            emitDownload(productionMd5, productionUrl, emitter)
        }
            .subscribeOn(Schedulers.from(WorkerThreadPool.DOWNLOAD_EXECUTOR))
            .subscribe({ path: String ->
                onDownloadSuccess(productionId, productionType, productionUrl, productionMd5, path)
            }) { error: Throwable -> onDownloadError(error) }
        return resultFuture
    }

    private fun emitDownload(productMd5: String, productUrl: String, emitter: ObservableEmitter<String>) {
        val localPath = downloadProduction(productMd5, productUrl)
        emitter.onNext(localPath)
    }

    private fun onDownloadSuccess(
        productIdentity: Long,
        productType: Int,
        downloadUrl: String,
        downloadMd5: String,
        path: String
    ) {
        // The path measured here is the unzip directory returned by unzipProduction, not the zip
        // file.
        val size: Long = FileUtils2.getFileSize(File(path), null)
        (DatabaseManager.getTagRepository().getProduction(productIdentity, productType) ?: Production()).apply {
            this.path = path
            this.size = size
            fileUrl = downloadUrl
            fileMd5 = downloadMd5
            type = productType
            productionId = productIdentity
            DatabaseManager.getTagRepository().saveProduction(this)
        }

        // The caller reads the unzipped directory path and the success flag from these output
        // keys.
        outputBuilder.putString(WORKER_OUT_DATA, path)
        outputBuilder.putBoolean(WORKER_OUT_IS_SUCCESS, true)
        resultFuture.set(Result.success(outputBuilder.build()))
    }

    private fun onDownloadError(error: Throwable) {
        LogUtils.logError("下载商品文件出错：" + error.message)
        resultFuture.set(Result.failure())
    }

    private fun downloadProduction(productMd5: String, productUrl: String): String {
        // The cache file is named by the expected MD5, so an earlier complete download is unzipped
        // directly when its hash still matches.
        val file = CachePathUtil.toFile(StoragePaths.productionDir, productMd5)
        if (file != null && file.exists()) {
            if (Md5Utils.md5File(file) == productMd5) {
                return unzipProduction(file, productMd5)
            }
        }
        val downloadFile = FileDownloader(productUrl, file, null, 120).download("application/octet-stream")
        if (!downloadFile.exists() || downloadFile.length() == 0L) throw IOException("文件不存在了")
        val downloadMd5 = Md5Utils.md5File(downloadFile)
        var zipFile = downloadFile
        // The literal "unknown" skips verification: the file is renamed to its real hash when
        // possible, and kept under its old name if the rename fails; any other mismatch aborts
        // with an IOException.
        if (productMd5 == "unknown") {
            val renamedFile = CachePathUtil.toFile(StoragePaths.productionDir, downloadMd5)
            if (renamedFile != null && downloadFile.renameTo(renamedFile)) zipFile = renamedFile
        } else if (productMd5 != downloadMd5) {
            throw IOException("md5不一致")
        }
        // downloadMd5 equals productMd5 on the verified path, and on the "unknown" path it is the
        // file's actual hash, so the unzip directory is always named by the content hash.
        return unzipProduction(zipFile, downloadMd5)
    }

    /**
     * 解压下载的文件
     */
    private fun unzipProduction(productFile: File, productionMd5: String): String {
        val unzipDir = CachePathUtil.toFileInDir(StoragePaths.universalProductionDir, productionMd5)
        FileUtils2.unzipFile(productFile.absolutePath, unzipDir.absolutePath, true)
        // Only the directory's existence is checked, not its contents.
        if (!unzipDir.exists()) throw IOException("解压失败")
        return unzipDir.absolutePath
    }

    override fun onStopped() {
        super.onStopped()
        // Disposing stops the subscription, so neither callback runs after WorkManager stops the
        // work.
        if (disposable != null) disposable!!.dispose()
    }

    /**
     * Keys for the worker's input and output Data, shared with the code that enqueues it and reads
     * its result.
     */
    companion object {
        const val WORKER_PARAM_ID = "worker_param_id"
        const val WORKER_PARAM_TYPE = "worker_param_type"
        const val WORKER_PARAM_MD5 = "worker_param_md5"
        const val WORKER_PARAM_URL = "worker_param_url"
        const val WORKER_OUT_IS_SUCCESS = "worker_out_is_success"
        const val WORKER_OUT_DATA = "worker_out_data"
    }
}
