/*
 * First step of the log upload chain. It packs log files into a new zip named by the current time
 * in the log directory. It then passes the zip's absolute path on as "CONTENT" for the
 * pre-authorize step. The work succeeds only if the zip helper reports true.
 */
package app.selmera.mine.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.selmera.base.manager.StoragePaths
import app.selmera.lib.base.util.FileZipUtils
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

/**
 * 描述：文件上传第一个工作任务：文件收集
 */
class LogFileCollectWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    @Throws(IOException::class)
    override fun doWork(): Result {
        //创建zip文件，写入日志文件
        val dirs = StoragePaths
        val zipFile = File(dirs.logDir, "${System.currentTimeMillis()}.zip")
        if (!zipFile.exists()) {
            zipFile.createNewFile()
        }
        val universalLogDir = dirs.universalLogDir
        // Above 5 MB (5,242,880 bytes) only up to five entries are zipped, taken from the end of
        // the listFiles array. The platform does not define that array's order, so these are not
        // necessarily the newest files.
        val flag = if (FileUtils.sizeOf(universalLogDir) > 5 * 1024 * 1024) {
            val lastFiles: MutableList<File> = ArrayList()
            for (i in universalLogDir.listFiles().size - 1 downTo 0) {
                lastFiles.add(universalLogDir.listFiles()[i])
                if (lastFiles.size >= 5) break
            }
            FileZipUtils.zipFiles(lastFiles, zipFile)
        } else {
            FileZipUtils.zipDirectory(dirs.universalLogDir, zipFile)
        }
        val output = workDataOf(
            "CONTENT" to zipFile.absolutePath
        )
        return if (flag) Result.success(output) else Result.failure()
    }
}
