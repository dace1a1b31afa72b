/*
 * Upload caps: 5 × 1024 × 1024 = 5,242,880 bytes per file, and five uploads.
 */
package app.selmera.mine.work

object VideoUploadLimits {
    const val maxFileSize: Int = 5 * 1024 * 1024 //5M
    const val maxUploadCount: Int = 5
}
