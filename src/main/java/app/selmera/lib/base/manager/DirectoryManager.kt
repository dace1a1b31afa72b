package app.selmera.lib.base.manager

import android.content.Context
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * The app's folders (created on demand), and the total size of a set of folders, reported to a
 * listener now and again whenever a file in them changes.
 */
object DirectoryManager {

    /** Receives the size in bytes of the folders it was registered for. */
    interface Listener {
        fun onStart()
        fun onSizeCalculated(size: Long)
        fun onComplete()
        fun onError()
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val observers = mutableMapOf<File, MutableList<FileObserver>>()

    /** [subPath] under the app's external files folder of [type] (the internal one without storage). */
    @JvmStatic
    fun getExternalAppDir(context: Context, type: String?, subPath: String): File {
        val base = context.getExternalFilesDir(type) ?: File(context.filesDir, type ?: "")
        return File(base, subPath).apply { mkdirs() }
    }

    /** [name] under the app's internal files folder. */
    @JvmStatic
    fun getAppDir(context: Context, name: String): File = File(context.filesDir, name).apply { mkdirs() }

    /** Reports the total size of [dirs] now, and again after each change inside them. */
    @JvmStatic
    fun registerListener(dirs: Set<File>, listener: Listener) {
        val recalculate = { calculate(dirs, listener) }
        synchronized(observers) {
            for (dir in dirs) {
                val observer = object : FileObserver(dir, CREATE or DELETE or MODIFY or MOVED_FROM or MOVED_TO) {
                    override fun onEvent(event: Int, path: String?) = recalculate()
                }
                observer.startWatching()
                observers.getOrPut(dir) { mutableListOf() }.add(observer)
            }
        }
        recalculate()
    }

    /** Stops the reports for every listener registered on these folders. */
    @JvmStatic
    fun unregisterAll(dirs: Set<File>) {
        synchronized(observers) {
            for (dir in dirs) {
                observers.remove(dir)?.forEach { it.stopWatching() }
            }
        }
    }

    private fun calculate(dirs: Set<File>, listener: Listener) {
        executor.execute {
            mainHandler.post { listener.onStart() }
            try {
                val size = dirs.sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
                mainHandler.post {
                    listener.onSizeCalculated(size)
                    listener.onComplete()
                }
            } catch (e: Exception) {
                mainHandler.post { listener.onError() }
            }
        }
    }
}
