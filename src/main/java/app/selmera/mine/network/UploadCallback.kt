/*
 * Callback contract that reports upload progress as an integer, then either success or failure.
 */
package app.selmera.mine.network

interface UploadCallback {
    fun onProgress(progress: Int)
    fun onSuccess()
    fun onFailure()
}
