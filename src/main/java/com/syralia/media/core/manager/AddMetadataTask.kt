/*
 * Writes author metadata into a new output file with FfmpegEditor, choosing the video or audio
 * variant by author type. It then posts AddMetadataResultCallback with the resulting status, and
 * that callback routes the outcome to onSuccess or onError.
 */
package com.syralia.media.core.manager

import android.content.Context
import com.syralia.ext.toMainThreadRunnable
import com.syralia.ffmpeg.FfmpegEditor
import com.syralia.helper.ExecTimeHelper
import com.syralia.media.core.bean.MediaMeta
import java.io.File

class AddMetadataTask(
    private val context: Context,
    private val meta: MediaMeta,
    private val sourceFilePath: String,
    private val outputFile: File,
    private val onError: ((Int) -> Unit)?,
    private val onSuccess: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val startTime = ExecTimeHelper().record("addMetadataInfo")
        val mobileFFmpegModel = FfmpegEditor(context)
        // Only AUTHOR_TYPE_IN_STEP uses addVideoMetadata, which takes no tag; every other author
        // type goes through addAudioMetadata with meta.tag.
        val dealStatus: Int = if (meta.authorType == MediaMeta.AUTHOR_TYPE_IN_STEP) {
            mobileFFmpegModel.addVideoMetadata(sourceFilePath, meta.authorId, meta.authorName, outputFile.absolutePath)
        } else {
            mobileFFmpegModel.addAudioMetadata(sourceFilePath, meta.tag, meta.authorId, meta.authorName, outputFile.absolutePath)
        }
        startTime.record("addMetadataInfo").toString()

        toMainThreadRunnable(AddMetadataResultCallback(dealStatus, onError, onSuccess, outputFile))
    }
}
