/*
 * Passes one image file or a list of paths to the chain started by e.n with the shared context, a
 * value of 100 and a filter that returns false for empty paths and for paths ending in .gif in any
 * case. Results come back through an f_2 object: c hands each resulting file to the success
 * callback, and onError passes the exception message, or "unknown", to the error callback. For a
 * list, a counter shared by both callbacks decides when the collected files are delivered.
 */
package com.syralia.utils

import android.text.TextUtils
import java.io.File
import java.util.Locale
import top.zibin.luban.e
import top.zibin.luban.f_2

object ImageCompressor {

    /**
     * A missing file reports "no exist" and returns; otherwise results arrive only through the f_2
     * callbacks.
     */
    fun compressFile(file: File, onError: ((errorMsg: String) -> Unit)? = null,  onSuccess: (compressedFile: File) -> Unit){
        if(!file.exists()){
            onError?.invoke("no exist")
            return
        }
        // GIF files are not compressed
        e.n(appContext).o(file).l(100).i { path ->
            if (TextUtils.isEmpty(path)) false else !path.lowercase(Locale.getDefault()).endsWith(
                ".gif"
            )
        }.t(object : f_2 {
            override fun onStart() { }
            override fun c(file: File) {
                onSuccess.invoke(file)
            }
            override fun onError(e: Throwable) {
                e.printStackTrace()
                onError?.invoke(e.message ?: "unknown")
            }
        }).m()
    }

    fun compressFilePath(filePath: String?, onFailure: ((errorMsg: String) -> Unit)? = null, onSuccess: (compressedFile: File) -> Unit) {
        // A null path is replaced rather than rejected, and the result still goes through
        // compressFile's existence check.
        compressFile(File(filePath?:""),onFailure,onSuccess)
    }

    fun compressFileList(fileData: MutableList<String>,onError: ((errorMsg: String) -> Unit)? =null,onSuccess: (compressedFileList: List<File>)->Unit){
        // Without this early return onSuccess would never run, because the count is compared only
        // inside the callbacks.
        if(fileData.isEmpty()){
            onError?.invoke("no exist")
            return
        }
        val output: MutableList<File> = mutableListOf<File>()
        // Counts successes and failures alike. Example: with 3 paths, one error and two files, the
        // third callback sees 3 and delivers a list of 2 files.
        var handledCount = 0
        e.n(appContext).q(fileData).l(100).i { path ->
            if (TextUtils.isEmpty(path)) false else !path.lowercase(Locale.getDefault()).endsWith(
                ".gif"
            )
        }
            .t(object : f_2 {
                override fun onStart() {
                }

                override fun c(file: File) {
                    handledCount++
                    output.add(file)
                    LogUtils.logInfo("${output.size} file:${file.absoluteFile}")
                    if(handledCount == fileData.size){
                        onSuccess.invoke(output)
                    }
                }

                // A failure still counts toward the total, so the files gathered so far are
                // delivered after the error message.
                override fun onError(e: Throwable) {
                    handledCount++
                    e.printStackTrace()
                    onError?.invoke(e.message ?: "unknown")
                    if(handledCount == fileData.size){
                        onSuccess.invoke(output)
                    }
                }
            }).m()
    }
}
