/*
 * Keeps locally installed uni mini programs in step with a server list, and can also open one by
 * key. With a "key" input it looks up a stored UniProgram, downloads and installs its package only
 * if the SDK lacks it, and returns appId and subLink as output data. Without a key it fetches the
 * program list, rewrites the database rows, then downloads any package that is missing or whose
 * version differs. refreshPrograms runs for every entry before any download, so forced deletions
 * happen before downloadIfNeeded checks whether the program exists.
 */
package app.selmera.comp.uniapp.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.StoragePaths
import app.selmera.base.network.FileDownloader
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.uniapp.R
import app.selmera.comp.uniapp.bean.MiniProgResponse
import app.selmera.comp.uniapp.network.uniApiService
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.UniProgram
import app.selmera.lib.base.util.Md5Utils
import io.dcloud.feature.sdk.DCUniMPSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class UniProgramDownloadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val logTag = "uni_app/download"

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        // Log all stored programs
        DatabaseManager.getStatsRepository().loadAll()?.let { programs ->
            Log.d(logTag, "当前所有的小程序: ${programs.map { "${it.key}-${it.appId}" }}")
        }

        // Launch a single program by key, downloading it first if it is not installed
        val key = inputData.getString("key")
        // A non-empty key means launch mode, which always returns here and never reaches the list
        // sync below.
        if (!key.isNullOrEmpty()) {
            // An unknown key still ends in success, but with no output data.
            val program = DatabaseManager.getStatsRepository().findByKey(key)
                ?: return@withContext Result.success()

            if (DCUniMPSDK.getInstance().isExistsApp(program.appId)) {
                return@withContext Result.success(
                    Data.Builder()
                        .put("appId", program.appId)
                        .put("subLink", program.subLink)
                        .build()
                )
            }

            // A failed download shows a toast and still returns success, only without appId, so
            // callers must check the output data rather than the result type.
            return@withContext try {
                downloadAndInstall(program.appId, program.url, program.md5)
                Result.success(
                    Data.Builder()
                        .put("appId", program.appId)
                        .put("subLink", program.subLink)
                        .build()
                )
            } catch (e: Exception) {
                Log.d(logTag, e.message.toString())
                ToastUtils.showRes(R.string.error_load_uni_app)
                Result.success()
            }
        }

        // Fetch list of programs from server, keeping only those for platform 11
        val result = requestApi(
            { uniApiService.getMiniProgList() },
            { list -> list?.filter { it.platforms?.contains(11) == true } },
            false
        )

        // Only a zero code changes the database; any other code leaves rows and packages as they
        // were.
        if (result.code == 0) {
            val data = result.data
            // Mark-and-sweep: every row is flagged old, refreshPrograms re-inserts listed ones
            // with old = false, and deleteOld drops the rest, so this order must be kept.
            DatabaseManager.getStatsRepository().markAllOld()
            data?.forEach { refreshPrograms(it) }
            DatabaseManager.getStatsRepository().deleteOld()

            // Log updated programs
            DatabaseManager.getStatsRepository().loadAll()?.let { programs ->
                Log.d(logTag, "更新后所有的小程序: ${programs.map { "${it.key}-${it.appId}" }}")
            }

            // An exception escapes forEach, so one failed package skips every program after it in
            // the list.
            try {
                data?.forEach { downloadIfNeeded(it) }
                Log.d(logTag, "保存成功")
            } catch (e: Exception) {
                Log.d(logTag, e.message.toString())
            }
        }

        return@withContext Result.success()
    }

    private fun refreshPrograms(data: MiniProgResponse) {
        // Forced entries have their installed directory removed, so downloadIfNeeded then sees
        // them as absent and downloads them again.
        if (data.force) {
            val basePath = DCUniMPSDK.getInstance().getAppBasePath(BaseApplication.getContext())
            basePath?.let {
                val baseDir = File(it)
                if (baseDir.isDirectory) {
                    baseDir.listFiles()
                        ?.firstOrNull { dir -> dir.name == data.appid }
                        ?.deleteRecursively()
                }
            }
        }

        // Each pos entry becomes its own row sharing the same appId, url and md5; a null pos
        // inserts nothing, so that program's rows are swept by deleteOld.
        data.pos?.map { po ->
            UniProgram().apply {
                appId = data.appid
                key = po.key
                url = data.url
                md5 = data.md5
                subLink = po.subLink
                versionCode = data.versionCode
                old = false
            }
        }?.let {
            DatabaseManager.getStatsRepository().insertAll(it)
        }
    }

    private fun downloadIfNeeded(data: MiniProgResponse) {
        Log.d(logTag, "更新信息: $data")
        if (DCUniMPSDK.getInstance().isExistsApp(data.appid)) {
            val info = DCUniMPSDK.getInstance().getAppVersionInfo(data.appid)
            Log.d(logTag, "资源信息: $info")
            // Missing version info gives -1. For example, with server versionCode 5, an installed
            // code of 5 returns early, while 4 or -1 triggers a download.
            val versionCode = info?.getInt("code") ?: -1
            if (data.versionCode == versionCode) {
                Log.d(logTag, "资源已存在，且不需要更新")
                return
            }
        }
        Log.d(logTag, "资源不存在或需要更新，开始下载")
        downloadAndInstall(data.appid, data.url, data.md5)
    }

    private fun downloadAndInstall(appId: String, url: String, md5: String) {
        val targetFile = CachePathUtil.toFile(StoragePaths.splashDir, "$appId.wgt")
        val tempFile = FileDownloader(url).download("application/octet-stream")
            ?: error("下载失败")
        // The md5 check is exact string equality against Md5Utils output, so the server value must
        // match its format and case.
        if (md5 != Md5Utils.md5File(tempFile)) error("md5校验失败")
        // Overwrite lets a newer package replace an earlier .wgt with the same appId.
        tempFile.copyTo(targetFile, overwrite = true)
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(
            appId,
            targetFile.absolutePath
        ) { code, _ ->
            return@releaseWgtToRunPathFromePath when (code) {
                // Only callback code 1 counts as a successful release, and the copied .wgt is then
                // deleted.
                1 -> targetFile.delete()
                else -> error("释放资源失败：${code}")
            }
        }
    }
}
